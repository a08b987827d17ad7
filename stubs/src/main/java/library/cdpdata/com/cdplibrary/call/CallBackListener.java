// Stand-in for the CDP SDK's callback (the CDP identity service cannot be had here).
package library.cdpdata.com.cdplibrary.call;

public interface CallBackListener {
    void onSuccess(String obj);

    void onFailure(String errMsg);
}
