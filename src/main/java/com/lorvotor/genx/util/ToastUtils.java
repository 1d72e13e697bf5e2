/*
 * A lazily created singleton that shows short toasts, including a cloud response's localized
 * message.
 */
package com.lorvotor.genx.util;

import android.content.Context;
import android.widget.Toast;

import com.lorvotor.genx.model.AliyunIoTResponse;

public class ToastUtils {
    private static ToastUtils mToastUtils;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ToastUtils getToastUtils() {
        if (mToastUtils == null) {
            mToastUtils = new ToastUtils();
        }
        return mToastUtils;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastAliyunError(Context context, AliyunIoTResponse response) {
        showToast(context, response.getLocalizedMsg());
    }
}
