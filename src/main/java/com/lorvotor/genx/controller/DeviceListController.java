/*
 * Keeps the signed-in account's cloud devices in a map keyed by iotId that holds them in insertion
 * order, and runs cloud calls for them: listing, renaming and invoking device services. Each of
 * these requests goes through send. send runs the call on a single background thread, packs the
 * reply into a Message and posts it to the main thread. A missing login is passed as a null call
 * and reported as a failure. Replies for request codes registered in SUCCESS_BEANS are parsed with
 * Gson into Parcelable beans; other replies stay JSON text. The device map is changed in
 * main-thread callbacks, and changes are announced on LiveDataBusController under the key
 * AliyunDeviceListFragment.
 */
package com.lorvotor.genx.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.cloud.IoTCloud;
import com.google.gson.Gson;
import com.lorvotor.genx.R;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.AliyunChannelEncodeBean;
import com.lorvotor.genx.model.AliyunIoTResponse;
import com.lorvotor.genx.model.AsyncMessageBean;
import com.lorvotor.genx.model.AudioBean;
import com.lorvotor.genx.model.ChannelAbilityBean;
import com.lorvotor.genx.model.ChannelEcondeAbilityBean;
import com.lorvotor.genx.model.DeviceAbilityBean;
import com.lorvotor.genx.model.DeviceInfoBean;
import com.lorvotor.genx.model.EbikeParam;
import com.lorvotor.genx.model.FaceLibBean;
import com.lorvotor.genx.model.FacePic4HVRBean;
import com.lorvotor.genx.model.FacePicBean;
import com.lorvotor.genx.model.NVRChildDeviceInfoBean;
import com.lorvotor.genx.model.PersonBean;
import com.lorvotor.genx.model.PersonLinkBean;
import com.lorvotor.genx.model.PersonResultBean;
import com.lorvotor.genx.model.RecordPlanBean;
import com.lorvotor.genx.model.ResultBean;
import com.lorvotor.genx.model.UserInfoBean;
import com.lorvotor.genx.model.VoiceConfigBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云端设备：登录账号下的设备（getDeviceMap，按 iotId），改昵称，和对设备服务的调用 aliyunService。
 * 请求在后台线程发往云端，回复在主线程交给回调：what 为请求码（设备离线为 6205），arg1 0 成功 1 失败，
 * arg2 为请求的 Method，obj 为 ParcelablePoolObject（iotId、ailyunServiceRequest、success_msg 或 error_msg）
 */
public class DeviceListController extends BaseController {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static DeviceListController mDeviceListController;
    // 各请求码回复中 success_msg 的类型；不在表中的请求码，success_msg 为回复的 JSON 文本
    private static final Map<Integer, Class<? extends Parcelable>> SUCCESS_BEANS = new HashMap<>();
    /**
     * Iteration follows the order in which devices appeared in the last cloud list reply.
     */
    private final Map<String, DeviceInfoBean> mDeviceMap = new LinkedHashMap<>();
    /**
     * A single thread runs requests one at a time in submission order. Each reply is posted to the
     * main thread as it finishes, so callbacks arrive in the same order the requests were sent.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Used only inside send's background task, which runs on the single executor thread.
     */
    private final Gson gson = new Gson();

    static {
        putSuccessBean(NVRChildDeviceInfoBean.class, 65686);
        putSuccessBean(AliyunChannelEncodeBean.class, 65575, 65578, 65651, 65653);
        putSuccessBean(ChannelEcondeAbilityBean.class, 65652, 65654, 65577, 65579);
        putSuccessBean(ChannelAbilityBean.class, 65574, 65650, 65655);
        putSuccessBean(RecordPlanBean.class, 65580);
        putSuccessBean(PersonResultBean.class, 65793, 65796, 65800, 65808, 65893);
        putSuccessBean(ResultBean.class, 65860, 65906, 65923, 65904, 65905);
        // 智能设置（DeviceAIFragmentPersenter 的请求码）
        putSuccessBean(PersonBean.DataBean.class, 65792, 65809);
        putSuccessBean(EbikeParam.DataBean.class, 65799);
        putSuccessBean(AudioBean.DataBean.class, 65794, 65892);
        putSuccessBean(PersonLinkBean.DataBean.class, 65795, 65801);
        putSuccessBean(DeviceAbilityBean.class, 65810, 65894);
        putSuccessBean(VoiceConfigBean.class, 65859);
        putSuccessBean(FaceLibBean.class, 65897);
        putSuccessBean(FacePicBean.class, 65907);
        putSuccessBean(FacePic4HVRBean.class, 65908);
        putSuccessBean(AsyncMessageBean.class, 65909, 65910, 65895, 65896, 65922);
    }

    /**
     * Registers the one class for every listed code. Putting the same code again would replace its
     * earlier class.
     */
    private static void putSuccessBean(Class<? extends Parcelable> bean, int... codes) {
        for (int code : codes) {
            SUCCESS_BEANS.put(code, bean);
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot create separate instances.
     */
    public static synchronized DeviceListController getInstance() {
        if (mDeviceListController == null) {
            mDeviceListController = new DeviceListController();
        }
        return mDeviceListController;
    }

    /**
     * Returns the live map, not a copy, so callers see later refreshes, and any change they make
     * alters the stored devices.
     */
    public Map<String, DeviceInfoBean> getDeviceMap() {
        return mDeviceMap;
    }

    public DeviceInfoBean getDeviceInfoBean(String iotId) {
        // Returns null when iotId was not in the last successfully loaded list.
        return mDeviceMap.get(iotId);
    }

    /**
     * 取账号下的设备，放进 getDeviceMap；完成后以 65568 通知 AliyunDeviceListFragment（arg1 0 成功，失败时 obj 为错误文字）
     */
    public void getDeviceList() {
        // Login is read from preferences on every call rather than cached.
        final UserInfoBean user = UserInfoController.getInstance().getUserInfoBean();
        // When signed out, stale devices are dropped, and neither a request nor a bus message is
        // sent.
        if (user == null) {
            mDeviceMap.clear();
            return;
        }
        // iotId and args are null here, so send records "{}" as the request and 0 as arg2.
        send(65568, null, null, new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                return IoTCloud.listBindingDevices(user.getUserId());
            }
        }, new HttpResultCallBack() {
            @Override
            public void CallBack(Message message) {
                // Only a successful reply replaces the map; after a failure the previous devices
                // stay.
                if (message.arg1 == 0) {
                    // Cleared before parsing, so devices missing from the new reply disappear.
                    mDeviceMap.clear();
                    try {
                        // 65568 is not in SUCCESS_BEANS, so success_msg holds the reply's data as
                        // JSON text, parsed here as an array.
                        JSONArray list = new JSONArray(((ParcelablePoolObject) message.obj).getData().getString("success_msg"));
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            DeviceInfoBean bean = new DeviceInfoBean();
                            // getString throws when an entry lacks iotId, which ends the loop. For
                            // example, if the third entry has no iotId, the first two stay in the
                            // map and the rest are skipped.
                            bean.setDeviceId(item.getString("iotId"));
                            // optString and optInt give "" and 0 for missing fields, so those
                            // never stop the loop.
                            bean.deviceName = item.optString("deviceName");
                            bean.deviceNickName = item.optString("nickName");
                            bean.setDeviceType(item.optInt("deviceType"));
                            bean.setChannelNum(item.optInt("ChannelNum"));
                            // A repeated iotId overwrites the earlier bean but keeps that entry's
                            // original position.
                            mDeviceMap.put(bean.getDeviceId(), bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sent on success and on failure alike. arg1 mirrors the request result, and obj
                // carries the error text only when arg1 is 1.
                LiveDataBusController.getInstance().sendBusMessage("AliyunDeviceListFragment",
                        Message.obtain(null, 65568, message.arg1, 0, message.arg1 == 0 ? null : errorText(message)));
            }
        });
    }

    /**
     * 在云端改设备昵称，回复以 65569 交给 cb；成功时同时改 getDeviceMap 里的设备，并让列表重新显示
     */
    public void editDeviceNickName(final String iotId, final String nickName, final HttpResultCallBack cb) {
        final UserInfoBean user = UserInfoController.getInstance().getUserInfoBean();
        // With no user the call is null, so send reports not signed in with arg1 1 without
        // contacting the cloud.
        send(65569, iotId, null, user == null ? null : new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                return IoTCloud.setDeviceNickName(user.getUserId(), iotId, nickName);
            }
        }, new HttpResultCallBack() {
            @Override
            public void CallBack(Message message) {
                // Only a device already in the map is updated in place; the list is not reloaded
                // from the cloud.
                if (message.arg1 == 0 && mDeviceMap.containsKey(iotId)) {
                    mDeviceMap.get(iotId).deviceNickName = nickName;
                    // Uses the same code and arg1 0 as a successful getDeviceList, with no error
                    // text.
                    LiveDataBusController.getInstance().sendBusMessage("AliyunDeviceListFragment", Message.obtain(null, 65568, 0, 0));
                }
                // cb runs after the local update, so the map already holds the new nickname when
                // cb sees the reply.
                if (cb != null) {
                    cb.CallBack(message);
                }
            }
        });
    }

    /**
     * 调用设备 iotId 的服务 service，参数 args（可为 null）。未登录时不发出，回调失败并返回 false
     */
    public boolean aliyunService(int code, final String iotId, final String service, final JSONObject args, HttpResultCallBack cb) {
        final UserInfoBean user = UserInfoController.getInstance().getUserInfoBean();
        // code becomes message.what unchanged, and send uses it to decide whether success_msg is
        // parsed into a bean.
        send(code, iotId, args, user == null ? null : new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                // A fresh JSONObject is built from the text of args when the call runs, so
                // IoTCloud receives its own object.
                return IoTCloud.invokeService(user.getUserId(), iotId, service, args == null ? null : new JSONObject(args.toString()));
            }
        }, cb);
        // The return value reflects only whether a user was found; the request result still
        // arrives through cb.
        return user != null;
    }

    /**
     * call 在后台线程向云端请求（null 为未登录），结果整理成回调消息后在主线程交给 cb
     */
    private void send(final int code, final String iotId, final JSONObject args, final Callable<JSONObject> call, final HttpResultCallBack cb) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The bundle records iotId and the request text first, so a callback can match any
                // reply, failures included, to its request.
                ParcelablePoolObject pool = new ParcelablePoolObject();
                pool.getData().putString("iotId", iotId);
                pool.getData().putString("ailyunServiceRequest", args == null ? "{}" : args.toString());
                // arg1 starts at 1 and becomes 0 only on a code-200 reply, so every other path
                // reports failure. arg2 is the request's Method, or 0 when absent: for example,
                // args {"Method":3} gives 3.
                final Message message = Message.obtain(null, code, 1, args == null ? 0 : args.optInt("Method"), pool);
                try {
                    JSONObject response = call == null ? null : call.call();
                    // A null response only happens when no call was given, which callers use to
                    // mean no signed-in user.
                    if (response == null) {
                        pool.getData().putString("error_msg", AApplication.getInstance().getString(R.string.not_signed_in));
                    } else if (response.getInt("code") == 200) {
                        // data is kept as JSON text whether it is an object or an array.
                        String data = response.get("data").toString();
                        // For example, a 65580 reply's data is parsed into a RecordPlanBean, while
                        // a 65568 reply stays text.
                        if (SUCCESS_BEANS.containsKey(code)) {
                            pool.getData().putParcelable("success_msg", gson.fromJson(data, SUCCESS_BEANS.get(code)));
                        } else {
                            pool.getData().putString("success_msg", data);
                        }
                        message.arg1 = 0;
                    } else {
                        // Only cloud code 6205 replaces what; other error codes keep the request
                        // code. For example, a 65580 request answered with 6205 arrives with what
                        // 6205, and arg2 still holds the Method.
                        if (response.getInt("code") == 6205) {
                            message.what = 6205;
                        }
                        // On this path error_msg is a Parcelable, but elsewhere it is a String;
                        // errorText handles both.
                        AliyunIoTResponse error = new AliyunIoTResponse();
                        error.setLocalizedMsg(response.optString("localizedMsg"));
                        pool.getData().putParcelable("error_msg", error);
                    }
                } catch (Exception e) {
                    // Any exception leaves arg1 at 1: a network error, a reply without a code
                    // field or a Gson parse error.
                    pool.getData().putString("error_msg", e.toString());
                }
                // Posted to the main looper, so callbacks can update views and mDeviceMap on the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.CallBack(message);
                        }
                    }
                });
            }
        });
    }

    private static String errorText(Message message) {
        // A cloud error reply yields its localized message; otherwise the stored String is used,
        // such as the not-signed-in text or an exception's toString.
        Object error = ((ParcelablePoolObject) message.obj).getData().get("error_msg");
        return error instanceof AliyunIoTResponse ? ((AliyunIoTResponse) error).getLocalizedMsg() : String.valueOf(error);
    }
}
