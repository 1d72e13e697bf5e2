package com.lorvotor.genx.http.httproom;

import android.os.Message;

/**
 * 请求结果回调：what 为请求码，arg1 0 成功 1 失败，obj 为 ParcelablePoolObject
 */
public interface HttpResultCallBack {
    void CallBack(Message message);
}
