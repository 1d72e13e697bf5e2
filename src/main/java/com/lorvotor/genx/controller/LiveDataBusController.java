/*
 * Delivers messages to listeners registered under string keys, each on its own Looper. addRegister
 * wraps a callback in a Handler bound to the given looper, or to the main looper when none is
 * given. sendBusMessage queues one copy of the message per handler under the key, so each listener
 * handles it later on its own looper's thread. Access to the registration map is synchronized on
 * the instance.
 */
package com.lorvotor.genx.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息总线：页面按类名注册，sendBusMessage 把 Message 在注册的 Looper（null 为主线程）上交给它的 handleMessage
 */
public class LiveDataBusController extends BaseController {
    private static LiveDataBusController mLiveDataBusController;
    /**
     * A key may hold several handlers. Registering the same callback twice delivers every message
     * to it twice.
     */
    private final Map<String, List<Handler>> mRegisters = new HashMap<>();

    public static synchronized LiveDataBusController getInstance() {
        if (mLiveDataBusController == null) {
            mLiveDataBusController = new LiveDataBusController();
        }
        return mLiveDataBusController;
    }

    public synchronized void addRegister(String key, Handler.Callback callback, Looper looper) {
        List<Handler> handlers = mRegisters.get(key);
        if (handlers == null) {
            handlers = new ArrayList<>();
            mRegisters.put(key, handlers);
        }
        handlers.add(new BusHandler(looper == null ? Looper.getMainLooper() : looper, callback));
    }

    /**
     * Matches by callback identity and removes every handler with that callback under the key,
     * whatever looper it runs on.
     */
    public synchronized void removeRegister(String key, Handler.Callback callback, Looper looper) {
        List<Handler> handlers = mRegisters.get(key);
        if (handlers == null) {
            return;
        }
        // Walking backwards means removing index i does not shift the entries still to be checked.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (((BusHandler) handlers.get(i)).mCallback == callback) {
                handlers.remove(i);
            }
        }
    }

    public synchronized void sendBusMessage(String key, Message msg) {
        List<Handler> handlers = mRegisters.get(key);
        // With no listener under the key, the message is dropped.
        if (handlers == null) {
            return;
        }
        for (Handler handler : handlers) {
            // Each handler gets its own copy because a Message can be queued only once. The
            // caller's msg itself is never queued, and obj is the same object in every copy.
            Message copy = Message.obtain(msg);
            copy.setTarget(handler);
            copy.sendToTarget();
        }
    }

    /**
     * Sends to each key in list order, and each key takes the lock separately.
     */
    public void sendBusMessage(List<String> keys, Message msg) {
        for (String key : keys) {
            sendBusMessage(key, msg);
        }
    }

    private static class BusHandler extends Handler {
        final Handler.Callback mCallback;

        BusHandler(Looper looper, Handler.Callback callback) {
            super(looper);
            this.mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            mCallback.handleMessage(msg);
        }
    }
}
