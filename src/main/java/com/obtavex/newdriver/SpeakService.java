package com.obtavex.newdriver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obtavex.newdriver.util.TTSController;

public class SpeakService extends Service {
    private static final String TAG = "speakingService";
    /**
     * Static so that stopSpeaking works without a service instance. It stays null until the first
     * onCreate, and stopSpeaking checks for that.
     */
    protected static TTSController mTtsManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
        Log.i(TAG, "ExampleService-onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The text arrives under the extra "key", as set by MyNativeModule.speaking. A restart by
        // the system brings no intent and so no text. init() brings speech back after
        // YDAmapNavi.destroyAMapNavi has destroyed the shared controller.
        String value = intent == null ? null : intent.getStringExtra("key");
        mTtsManager.init();
        mTtsManager.speaking(value);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i(TAG, "ExampleService-onStart");
        super.onStart(intent, startId);
    }

    public static void stopSpeaking() {
        if (mTtsManager != null) {
            mTtsManager.stopSpeaking();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "ExampleService-onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "ExampleService-onDestroy");
        super.onDestroy();
    }
}
