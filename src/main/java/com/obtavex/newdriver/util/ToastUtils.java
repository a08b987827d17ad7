package com.obtavex.newdriver.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short texts as Android toasts on the context last given.
 */
public class ToastUtils {
    private static ToastUtils instance;
    private Context context;

    public static ToastUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtils();
        }
        instance.context = context;
        return instance;
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
