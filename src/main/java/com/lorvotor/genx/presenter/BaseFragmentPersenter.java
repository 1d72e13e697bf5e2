/*
 * Base presenter that delivers messages to a single view callback on the main thread, posting them
 * when called from another thread. onDestory clears the view, and messages that arrive after that
 * are dropped.
 */
package com.lorvotor.genx.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * presenter 基类：MessageToView 在主线程把消息交给页面的 handleMessage
 */
public class BaseFragmentPersenter {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Handler.Callback mView;

    public void setView(Handler.Callback view) {
        this.mView = view;
    }

    public void MessageToView(final Message msg) {
        // On the main thread the message is handled synchronously, before MessageToView returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mView != null) {
                mView.handleMessage(msg);
            }
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again when the posted task runs, because onDestory may have cleared the
                // view after the post.
                if (mView != null) {
                    mView.handleMessage(msg);
                }
            }
        });
    }

    public void onCreat() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
        mView = null;
    }
}
