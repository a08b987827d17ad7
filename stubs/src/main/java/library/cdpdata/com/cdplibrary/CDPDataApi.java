// Stand-in for the CDP SDK, an identity service and a face-liveness device that cannot be had
// here. init answers from its input: an empty kid fails; any other kid gets an answer whose
// product lists are empty, as the stand-in knows no products. The liveness screen is
// InteractiveActivity.
package library.cdpdata.com.cdplibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;

import library.cdpdata.com.cdplibrary.bean.BaseModel;
import library.cdpdata.com.cdplibrary.bean.CheckUserModel;
import library.cdpdata.com.cdplibrary.call.CallBackListener;

public class CDPDataApi {
    public static final int REQUEST_CODE_LIVENESS = 0x2d1;
    /** The extra of the liveness screen's result that holds its compare result as JSON. */
    public static final String EXTRA_COMPARE_RESULT = "compareResult";

    private static final CDPDataApi INSTANCE = new CDPDataApi();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CDPDataApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final String kid, final CallBackListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (kid == null || kid.trim().isEmpty()) {
                    listener.onFailure("初始化失败: kid为空");
                    return;
                }
                BaseModel<CheckUserModel> answer = new BaseModel<>();
                answer.code = "0000";
                answer.message = "success";
                answer.success = true;
                answer.data = new CheckUserModel();
                answer.data.interfaceProductOne = new ArrayList<>();
                answer.data.interfaceProductTwo = new ArrayList<>();
                listener.onSuccess(new Gson().toJson(answer));
            }
        });
    }

    public void startInteractiveActivity(Activity activity, Application application) {
        activity.startActivityForResult(new Intent(activity, InteractiveActivity.class), REQUEST_CODE_LIVENESS);
    }
}
