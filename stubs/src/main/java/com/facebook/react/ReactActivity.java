// Stand-in for React Native's ReactActivity. It starts the host's context on create and is the
// context's current activity while resumed; it renders no JavaScript.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    private ReactApplicationContext reactContext() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        reactContext().setCurrentActivity(null);
        super.onPause();
    }
}
