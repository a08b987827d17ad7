/*
 * Generic response wrapper with code, message, success flag, sequence number and a typed data
 * payload, mapped from JSON keys by Gson and passable through a Parcel.
 */
package com.obtavex.newdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseModel<T> implements Parcelable {
    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String msg;
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public T data;
    @SerializedName("seqNo")
    public String seqNo;

    public BaseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.seqNo);
        // The class name is written before the payload so the reading constructor can get a class
        // loader for it; data must be non-null and Parcelable, or this call throws.
        dest.writeString(this.data.getClass().getName());
        dest.writeParcelable((Parcelable) this.data, flags);
    }

    protected BaseModel(Parcel in) {
        // Fields are read in exactly the order writeToParcel wrote them: code, message, success
        // byte, seqNo, class name, data.
        this.code = in.readString();
        this.msg = in.readString();
        this.success = in.readByte() != 0;
        this.seqNo = in.readString();
        String dataClass = in.readString();
        try {
            this.data = in.readParcelable(Class.forName(dataClass).getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<BaseModel> CREATOR = new Parcelable.Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel source) {
            return new BaseModel(source);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };
}
