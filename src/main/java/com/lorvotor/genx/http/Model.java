package com.lorvotor.genx.http;

import android.os.Message;

import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;

/**
 * 账户服务器请求：请求码在 what，请求 JSON 在 Bundle 的 httpRequest，结果经 HttpResultCallBack 带回
 */
public class Model {
    private static Model mModel;

    public static synchronized Model peekInstance() {
        if (mModel == null) {
            mModel = new Model();
        }
        return mModel;
    }

    public ParcelablePoolObject getPoolObject() {
        return new ParcelablePoolObject();
    }

    public void request(Message message, HttpResultCallBack callBack) {
        // 网络请求由账户服务器部分实现
    }
}
