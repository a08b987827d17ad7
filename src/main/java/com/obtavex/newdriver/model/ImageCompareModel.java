/*
 * Adds a numeric score to BaseModel; its Parcel form carries only that score, since writeToParcel
 * and the reading constructor override the base ones without calling them.
 */
package com.obtavex.newdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageCompareModel extends BaseModel implements Parcelable {

    @SerializedName("score")
    public double score;

    public ImageCompareModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.score);

    }

    /**
     * The implicit super() call uses BaseModel's empty constructor, so inherited fields come back
     * null or false after unparceling.
     */
    protected ImageCompareModel(Parcel in) {
        this.score = in.readDouble();

    }

    public static final Parcelable.Creator<ImageCompareModel> CREATOR = new Parcelable.Creator<ImageCompareModel>() {
        @Override
        public ImageCompareModel createFromParcel(Parcel source) {
            return new ImageCompareModel(source);
        }

        @Override
        public ImageCompareModel[] newArray(int size) {
            return new ImageCompareModel[size];
        }
    };
}
