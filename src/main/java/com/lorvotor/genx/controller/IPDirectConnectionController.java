package com.lorvotor.genx.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.http.Model;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.AlarmGetBean;
import com.lorvotor.genx.model.AliyunChannelEncodeBean;
import com.lorvotor.genx.model.AudioBean;
import com.lorvotor.genx.model.ChannelEcondeAbilityBean;
import com.lorvotor.genx.model.ChannelEncodeBean;
import com.lorvotor.genx.model.ChannelListInfoBean;
import com.lorvotor.genx.model.CruiseListBean;
import com.lorvotor.genx.model.DaylightSavingTimeBean;
import com.lorvotor.genx.model.DiskParam;
import com.lorvotor.genx.model.EbikeParam;
import com.lorvotor.genx.model.FindFileByTranDateBean;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HDevicePermissionBean;
import com.lorvotor.genx.model.I8HInitBean;
import com.lorvotor.genx.model.I8HPermissionBean;
import com.lorvotor.genx.model.I8HPtzControlBean;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.I8HSNReplayRequestBean;
import com.lorvotor.genx.model.I8HTransRequestBean;
import com.lorvotor.genx.model.I8HVideoeffectBean;
import com.lorvotor.genx.model.IPConnnectionSearchBean;
import com.lorvotor.genx.model.LightConfigResultBean;
import com.lorvotor.genx.model.MirrorFlipbean;
import com.lorvotor.genx.model.NVRChildDeviceInfoBean;
import com.lorvotor.genx.model.NetCardCollectionBean;
import com.lorvotor.genx.model.NetCardInfoBean;
import com.lorvotor.genx.model.OSDBean;
import com.lorvotor.genx.model.ParameterVerifyBean;
import com.lorvotor.genx.model.PersonBean;
import com.lorvotor.genx.model.PersonLinkBean;
import com.lorvotor.genx.model.RecordPlanBean;
import com.lorvotor.genx.model.ResultBean;
import com.lorvotor.genx.model.StartVoiceCom;
import com.lorvotor.genx.model.TimeSetBean;
import com.lorvotor.genx.model.UserInfoBean;
import com.lorvotor.genx.model.VideoPersonBean;
import com.lorvotor.genx.model.VideohideBean;
import com.lorvotor.genx.model.VoiceAlarmLinkBean;
import com.lorvotor.genx.model.VoiceConfigBean;
import com.lorvotor.genx.model.VoiceLinkTimeBean;
import com.lorvotor.genx.other.MyApplication;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.util.EncryptionUtil;
import com.lorvotor.genx.util.FileUtils;
import com.lorvotor.genx.util.I8HPermissionUtils;
import com.lorvotor.genx.util.MapBlockingQueue;
import com.lorvotor.genx.util.NetWorkUtils;
import com.lorvotor.genx.util.TimeUtils;
import com.lorvotor.genx.util.TimeZoneUtil;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.util.Utils;
import com.lorvotor.genx.view.timebar.TimeRuleView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingDeque;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that manages devices reached by direct IP. It keeps the known devices in deviceMap,
 * logs them in on a background loop, and sends add, edit and list requests through Model with this
 * object as the result callback.
 *
 * Sends JSON requests to a device through I8HAPI.TranData and parses the JSON reply. Every request
 * has the shape {"Type":0,"Dev":1,"Ch":n,"Data":{...}}. The Message-based methods report through
 * msg.arg1: 0 means success and the bean carries the result, 1 means failure. msg.arg2 is then -10
 * when the device answered with a nonzero Result or no Data, and otherwise the SDK's last error
 * code. The methods that return a value give back null, or a partly filled bean, instead.
 *
 * This class routes SDK result messages by message.what to fragments looked up by name.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {
    private final String TAG = "IPDirectController";
    I8HAPI i8hApi = new I8HAPI();
    /**
     * This lock guards deviceMap and the processing of each queued message.
     */
    Integer syncLock = 1;
    /**
     * Keyed by device serial number. querySqlI8HDeviceInfo updates it under syncLock.
     */
    Map<String, I8HDeviceInfo> deviceMap = new HashMap<>();
    LinkedBlockingDeque<Message> messageQueue = new LinkedBlockingDeque<>();
    boolean running = false;
    Integer addLock = 1;
    private Map<String, I8HDeviceInfo> addMap = new HashMap<>();
    /**
     * Status of the SDK initialization, set by initI8H.
     */
    enum I8HStatus
    {
        I8H_UNINITIALIZED,  // 未初始化
        I8H_INITIALIZING,   // 初始化中
        I8H_INITIALIZED,    // 已初始化
    }
    private I8HStatus nowI8HStatus = I8HStatus.I8H_UNINITIALIZED;
    /**
     * Login queue keyed by serial number, with a capacity of 128.
     */
    private MapBlockingQueue waitLogMap = new MapBlockingQueue(128);
    private static volatile IPDirectConnectionController mIPDirectConnectionController = null;
    Integer loginLock = 0;
    Integer count;
    Integer taskLock;
    /**
     * Shared parser used by the EBike, person, person link, audio, voice time and alarm link
     * cases and by the Gson-based setters.
     */
    Gson gson = new Gson();
    private final CompositeDisposable mCompositeDisposable;

    /**
     * Order matters: running must be true before loginTask subscribes, because the login loop
     * checks it before its first take and would end at once if it were false.
     */
    public IPDirectConnectionController() {
        mCompositeDisposable = new CompositeDisposable();
        setNowI8HStatus(I8HStatus.I8H_UNINITIALIZED);
        initI8H();
        setTaskRunFlag(true);
        taskRun();
        loginTask();
    }

    /**
     * The first call builds the instance, and building it starts the background tasks; later calls
     * return the same object.
     */
    public static IPDirectConnectionController getInstance() {
        if(mIPDirectConnectionController == null) {
            synchronized(IPDirectConnectionController.class) {
                if(mIPDirectConnectionController == null)
                    mIPDirectConnectionController = new IPDirectConnectionController();
            }
        }
        return mIPDirectConnectionController;
    }

    /**
     * Requests the device list for userID. state and encode come from the result computed over
     * userId, token and vendor. The uid is also kept in the bundle, separately from the JSON.
     */
    private void queryI8HDeviceInfo(String userID)
    {
        try {
            UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
            ParcelablePoolObject parcelablePoolObject = Model.peekInstance().getPoolObject();
            Bundle bundle = parcelablePoolObject.getData();
            JSONObject jsonObject = new JSONObject();
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(userID);
            stringList.add(userInfoBean.getToken());
            stringList.add(MyApplication.getMyApplication().getString(R.string.app_vendor));
            ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(stringList);
            jsonObject.put("userId", userID);
            jsonObject.put("vendor", MyApplication.getMyApplication().getString(R.string.app_vendor));
            jsonObject.put("token", userInfoBean.getToken());
            jsonObject.put("state", parameterVerifyBean.randomIndexString);
            jsonObject.put("encode", parameterVerifyBean.md5VerifyString);
            bundle.putString("uid", userID);
            bundle.putString("httpRequest", jsonObject.toString());
            Message message = Message.obtain(null, 20487, 1, 0, parcelablePoolObject);
            Model.peekInstance().request(message, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends each serial number to the server at most once for as long as addMap holds it. The
     * check and the put share addLock, so two threads cannot both pass for the same serial number.
     */
    private void addI8hDeviceToService(I8HDeviceInfo i8HDeviceInfo)
    {
        try {
            synchronized (addLock)
            {
                I8HDeviceInfo queued = addMap.get(i8HDeviceInfo.getSerialNo());
                if (queued != null)
                {
                    return;
                }
                else
                {
                    addMap.put(i8HDeviceInfo.getSerialNo(), i8HDeviceInfo);
                }
            }
            UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
            ParcelablePoolObject parcelablePoolObject = Model.peekInstance().getPoolObject();
            Bundle bundle = parcelablePoolObject.getData();
            JSONObject jsonObject = new JSONObject();
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(userInfoBean.getUserId());
            stringList.add(userInfoBean.getToken());
            stringList.add(i8HDeviceInfo.getSerialNo());
            stringList.add(i8HDeviceInfo.getIp());
            stringList.add(i8HDeviceInfo.getPort() + "");
            stringList.add(i8HDeviceInfo.getUserName());
            stringList.add(i8HDeviceInfo.getPassWord());
            stringList.add(i8HDeviceInfo.getDeviceName());
            stringList.add(i8HDeviceInfo.getDVRType() + "");
            stringList.add(MyApplication.getMyApplication().getString(R.string.app_vendor));
            ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(stringList);
            jsonObject.put("userId", userInfoBean.getUserId());
            jsonObject.put("vendor", MyApplication.getMyApplication().getString(R.string.app_vendor));
            jsonObject.put("token", userInfoBean.getToken());
            jsonObject.put("state", parameterVerifyBean.randomIndexString);
            jsonObject.put("encode", parameterVerifyBean.md5VerifyString);
            jsonObject.put("serialNo", i8HDeviceInfo.getSerialNo());
            jsonObject.put("ip", i8HDeviceInfo.getIp());
            // In the add request, port and type are sent as strings; the edit request sends them
            // as numbers.
            jsonObject.put("port", i8HDeviceInfo.getPort() + "");
            jsonObject.put("nickName", i8HDeviceInfo.getDeviceName());         // 设备名字
            jsonObject.put("userName", i8HDeviceInfo.getUserName() );        // 用户名
            jsonObject.put("password", i8HDeviceInfo.getPassWord());        // 密码
            jsonObject.put("type", i8HDeviceInfo.getDVRType() + "");                  // 设备类型
            bundle.putString("httpRequest", jsonObject.toString());
            // The device travels with the request so the response handler can tell which device
            // was added.
            bundle.putParcelable("Parcelable", i8HDeviceInfo);
            Message message = Message.obtain(null, 20488, 1, 0, parcelablePoolObject);
            Model.peekInstance().request(message, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The signed list here puts vendor before the DVR type, the reverse of the order in
     * addI8hDeviceToService.
     */
    private void editI8hDeviceToService(I8HDeviceInfo i8HDeviceInfo, String newDeviceName)
    {
        try {
            UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
            ParcelablePoolObject parcelablePoolObject = Model.peekInstance().getPoolObject();
            Bundle bundle = parcelablePoolObject.getData();
            JSONObject jsonObject = new JSONObject();
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(userInfoBean.getUserId());
            stringList.add(userInfoBean.getToken());
            stringList.add(i8HDeviceInfo.getSerialNo());
            stringList.add(i8HDeviceInfo.getIp());
            stringList.add(i8HDeviceInfo.getPort() + "");
            stringList.add(i8HDeviceInfo.getUserName());
            stringList.add(i8HDeviceInfo.getPassWord());
            stringList.add(newDeviceName);
            stringList.add(MyApplication.getMyApplication().getString(R.string.app_vendor));
            stringList.add(i8HDeviceInfo.getDVRType() + "");
            ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(stringList);
            jsonObject.put("userId", userInfoBean.getUserId());
            jsonObject.put("vendor", MyApplication.getMyApplication().getString(R.string.app_vendor));
            jsonObject.put("token", userInfoBean.getToken());
            jsonObject.put("state", parameterVerifyBean.randomIndexString);
            jsonObject.put("encode", parameterVerifyBean.md5VerifyString);
            jsonObject.put("serialNo", i8HDeviceInfo.getSerialNo());
            jsonObject.put("ip", i8HDeviceInfo.getIp());
            jsonObject.put("port", i8HDeviceInfo.getPort());
            jsonObject.put("nickName", newDeviceName);         // 最新的设备名字
            jsonObject.put("userName", i8HDeviceInfo.getUserName() );        // 用户名
            jsonObject.put("password", i8HDeviceInfo.getPassWord());        // 密码
            jsonObject.put("type", i8HDeviceInfo.getDVRType());                  // 设备类型
            bundle.putString("httpRequest", jsonObject.toString());
            Message message = Message.obtain(null, 20490, 1, 0, parcelablePoolObject);
            Model.peekInstance().request(message, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean deleteSql(String userID, String serialNo)
    {
        DB.getInstance().deletI8HDeviceInfo(userID, serialNo);
        return true;
    }

    /**
     * Writes the device locally under the current user, or under "0" when no user is signed in. In
     * the "0" case the device is never sent to the server. An existing row is updated; otherwise
     * the device is inserted.
     */
    private boolean addSql(I8HDeviceInfo i8HDeviceInfo)
    {
        UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
        String userID = "0";
        if (userInfoBean != null)
        {
            userID = userInfoBean.getUserId();
        }
        if(DB.getInstance().queryI8HDeviceInfoExist(userID, i8HDeviceInfo.getSerialNo()))
        {
            DB.getInstance().updataI8HDeviceInfo(userID, i8HDeviceInfo.getSerialNo(),
                    i8HDeviceInfo.getIp(), i8HDeviceInfo.getPort(), i8HDeviceInfo.getUserName(),
                    i8HDeviceInfo.getPassWord(), i8HDeviceInfo.getDeviceName(), i8HDeviceInfo.getDVRType());
        }
        else
        {
            DB.getInstance().insterOrUpdataI8HDeviceInfo(userID, i8HDeviceInfo.getSerialNo(),
                    i8HDeviceInfo.getIp(), i8HDeviceInfo.getPort(), i8HDeviceInfo.getUserName(),
                    i8HDeviceInfo.getPassWord(), i8HDeviceInfo.getDeviceName(), i8HDeviceInfo.getDVRType());
        }

        if(!"0".equals(userID))
        {
            addI8hDeviceToService(i8HDeviceInfo);
        }
        return true;
    }

    public static boolean checkIsSerialNo(String serialNo) {
        try {
            SystemController.getInstance().getmDeviceBatchBean().getMap().get(serialNo.substring(0,4));
        }catch (Exception e)
        {
        }

        return true;
    }

    /**
     * Merges the local map (oldDevice) with the list in newDevice by serial number. Entries only
     * in newDevice are inserted, entries in both are updated when they differ, and entries only in
     * oldDevice are sent to the server. This needs a logged-in user, and it needs non-null user
     * name, password and device name on the old entries.
     */
    private void compareDeviceList(Map<String, I8HDeviceInfo> oldDevice, ArrayList<I8HDeviceInfo> newDevice)
    {
        for (I8HDeviceInfo serverDevice : newDevice) {
            I8HDeviceInfo localDevice = oldDevice.get(serverDevice.getSerialNo());
            if (localDevice == null) {
                DB.getInstance().insterOrUpdataI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean().getUserId(), serverDevice.getSerialNo(),
                        serverDevice.getIp(), serverDevice.getPort(), serverDevice.getUserName(),
                        serverDevice.getPassWord(), serverDevice.getDeviceName(), serverDevice.getDVRType());
            } else {
                // Only the user name, password and name are compared, so a change of IP, port or
                // type alone is not written.
                boolean isEquals = (localDevice.getUserName().equals(serverDevice.getUserName()) && localDevice.getPassWord().equals(serverDevice.getPassWord()) && localDevice.getDeviceName().equals(serverDevice.getDeviceName()));
                if (!isEquals) {
                    DB.getInstance().updataI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean().getUserId(), serverDevice.getSerialNo(),
                            serverDevice.getIp(), serverDevice.getPort(), serverDevice.getUserName(),
                            serverDevice.getPassWord(), serverDevice.getDeviceName(), serverDevice.getDVRType());
                }
            }
        }
        // This is a linear search of newDevice for each old entry, O(n*m).
        for (Map.Entry<String, I8HDeviceInfo> entry : oldDevice.entrySet()) {
            boolean isExist = false;
            for (I8HDeviceInfo serverDevice : newDevice) {
                if (serverDevice.getSerialNo().equals(entry.getKey())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                addI8hDeviceToService(entry.getValue());
            }
        }
    }

    /**
     * data must hold a JSON object ending in '}'. Everything after the last '}' is cut off. For
     * example, "{\"a\":1}" followed by zero bytes gives lastIndexOf 6, which keeps the first 7
     * chars. Connection fields from the arguments then overwrite whatever the JSON held. Data that
     * does not hold such an object gives null.
     */
    private I8HDeviceInfo formatI8HDeviceInfo(long operator, byte[] data, String deviceName, String ip, String port, String userName, String passWord)
    {
        I8HDeviceInfo i8HDeviceInfo = null;
        try {
            String prodata = new String(data, "UTF-8");
            int len = prodata.lastIndexOf("}");
            String jsdata = prodata.substring(0,len+1);

            Gson gson = new Gson();
            i8HDeviceInfo = gson.fromJson(jsdata, I8HDeviceInfo.class);
            i8HDeviceInfo.setDeviceName(deviceName);
            i8HDeviceInfo.setOperator(operator);
            i8HDeviceInfo.setIp(ip);
            // A non-numeric port also gives null. loginTask always passes getPort() + "", so it is
            // numeric there.
            i8HDeviceInfo.setPort(Integer.parseInt(port));
            i8HDeviceInfo.setUserName(userName);
            i8HDeviceInfo.setPassWord(passWord);
            i8HDeviceInfo.setIsLogin(1);
        } catch (Exception e) {
            e.printStackTrace();
            i8HDeviceInfo = null;
        }
        return i8HDeviceInfo;
    }

    /**
     * Same parsing as the overload above, but the name and connection fields are copied from an
     * existing device.
     */
    private I8HDeviceInfo formatI8HDeviceInfo(long operator, byte[] data, I8HDeviceInfo i8HDeviceInfo)
    {
        I8HDeviceInfo i8HDeviceInfoNew = null;
        try {
            String prodata = new String(data, "UTF-8");
            int len = prodata.lastIndexOf("}");
            String jsdata = prodata.substring(0,len+1);
            Gson gson = new Gson();
            i8HDeviceInfoNew = gson.fromJson(jsdata, I8HDeviceInfo.class);
            i8HDeviceInfoNew.setDeviceName(i8HDeviceInfo.getDeviceName());
            i8HDeviceInfoNew.setOperator(operator);
            i8HDeviceInfoNew.setIp(i8HDeviceInfo.getIp());
            i8HDeviceInfoNew.setPort(i8HDeviceInfo.getPort());
            i8HDeviceInfoNew.setUserName(i8HDeviceInfo.getUserName());
            i8HDeviceInfoNew.setPassWord(i8HDeviceInfo.getPassWord());
            i8HDeviceInfoNew.setIsLogin(1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return i8HDeviceInfoNew;
    }

    /**
     * Runs one endless loop on an IO thread and delivers results on the main thread. Login states
     * used here: 2 while an attempt runs, 1 after success, 3 after failure.
     */
    private void loginTask()
    {
        Observable.create(new ObservableOnSubscribe<I8HDeviceInfo>() {     // 事件源Observable
            @Override
            public void subscribe(ObservableEmitter<I8HDeviceInfo> emitter) throws Exception
            {
                while (running) {
                    // Blocks until loginTaskRun queues a device. running is checked only after
                    // each take returns, so clearing it ends the loop only after one more device
                    // is taken.
                    I8HDeviceInfo i8HDeviceInfo = (I8HDeviceInfo) waitLogMap.take();
                    // Login fills this fixed 1024-byte buffer with the device's JSON reply,
                    // followed by unused bytes.
                    byte[] data = new byte[1024];
                    i8HDeviceInfo.setIsLogin(2);
                    long operator = I8HAPI.Login(i8HDeviceInfo.getIp(), i8HDeviceInfo.getPort(),
                            i8HDeviceInfo.getUserName(), i8HDeviceInfo.getPassWord(), data);
                    int isLogin = 0;
                    // A zero handle, or a reply that cannot be read, means the login failed. State 3
                    // makes loginTaskRun queue the device again on its next pass.
                    if (operator == 0) {
                        isLogin = 3;
                    } else {
                        I8HDeviceInfo loggedIn = formatI8HDeviceInfo(operator, data,
                                i8HDeviceInfo.getDeviceName(), i8HDeviceInfo.getIp(),
                                i8HDeviceInfo.getPort() + "", i8HDeviceInfo.getUserName(), i8HDeviceInfo.getPassWord());
                        if (loggedIn != null) {
                            i8HDeviceInfo = loggedIn;
                            isLogin = 1;
                        } else {
                            I8HAPI.Logout(operator);
                            isLogin = 3;
                        }
                    }
                    i8HDeviceInfo.setIsLogin(isLogin);
                    emitter.onNext(i8HDeviceInfo);   // 发送事件
                }
            }
        }).subscribeOn(Schedulers.io())         // 将事件源的工作线程设为 IO 线程
                .observeOn(AndroidSchedulers.mainThread())      // 将事件的消费线程设为 Android 主线程
                .subscribe(new Observer<I8HDeviceInfo>() { // 订阅并处理事件
                    Disposable disposable;
                    @Override
                    public void onComplete() {
                        notifyI8HDeviceFragment();
                        disposable.dispose();
                        mCompositeDisposable.remove(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        mCompositeDisposable.remove(disposable);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        disposable = d;
                    }

                    @Override
                    public void onNext(I8HDeviceInfo value) {
                        // Results for serial numbers no longer in deviceMap are dropped. A success
                        // replaces the stored object, while a failure only updates the state on
                        // the existing one.
                        I8HDeviceInfo stored = deviceMap.get(value.getSerialNo());
                        if (stored != null) {
                            if (value.getIsLogin() == 1) {
                                deviceMap.put(value.getSerialNo(), value);
                                // stored and value have the same user name, because formatI8HDeviceInfo
                                // copies the user name across.
                                if ("admin".equals(stored.getUserName()))
                                {
                                    I8HPermissionUtils.creatAdminPermission(value);
                                }
                                else
                                {
                                    getUserPermission(value);
                                }
                            }
                            else
                            {
                                stored.setIsLogin(value.getIsLogin());
                            }
                            notifyI8HDeviceFragment();
                        }
                    }
                });
    }

    /**
     * Queues every device in state 3 unless its serial number is already waiting, so each device
     * is queued at most once.
     */
    private void loginTaskRun()
    {
        synchronized (loginLock) {
            for (I8HDeviceInfo i8HDeviceInfo : deviceMap.values()) {
                try {
                    if (i8HDeviceInfo.getIsLogin() == 3) {
                        if (waitLogMap.get(i8HDeviceInfo.getSerialNo()) == null) {
                            waitLogMap.put(i8HDeviceInfo.getSerialNo(), i8HDeviceInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void setTaskRunFlag(boolean running)
    {
        this.running = running;
    }

    /**
     * Performs the SDK call synchronously on the caller's thread and returns the same Message with
     * arg1, arg2 and obj rewritten. Codes not listed reach the default branch and come back
     * unchanged. Casts of msg.obj, JSON parse errors and SDK exceptions thrown inside a case are
     * all turned into arg1 = 1, unless a case catches them itself.
     */
    private Message takeRunMessage(Message msg) {
        try {
            switch (msg.what) {
                case 20483: {//登录
                    byte[] result = new byte[1024];
                    I8HDeviceInfo data = (I8HDeviceInfo) msg.obj;
                    // The incoming bean is marked with state 2 before the blocking login, so it
                    // carries that state whatever the outcome.
                    data.setIsLogin(2);
                    // The SDK writes device details into the 1 KiB result buffer. A returned
                    // handle of 0 means the login failed.
                    long handler = I8HAPI.Login(data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(), result);
                    if (handler != 0) {
                        // Without a signed-in user, the stored device list is looked up under user
                        // id "0".
                        UserInfoBean bean = UserInfoController.getInstance().getUserInfoBean();
                        String userId = "0";
                        if (bean != null) {
                            userId = bean.getUserId();
                        }
                        I8HDeviceInfo deviceInfo = formatI8HDeviceInfo(handler, result, data.getDeviceName(), data.getIp(), "" + data.getPort(), data.getUserName(), data.getPassWord());
                        // The device is accepted when its serial is null, shorter than four
                        // characters, or passes checkIsSerialNo. Any other serial is rejected with
                        // arg2 = 2456, and the serial string goes in msg.obj for the caller to
                        // show.
                        if (deviceInfo.getSerialNo() == null || deviceInfo.getSerialNo().length() < 4 || checkIsSerialNo(deviceInfo.getSerialNo())) {
                            // A serial already stored for this user is rejected with arg2 = 2457.
                            // This way one user never gets the same device added twice.
                            if (DB.getInstance().queryI8HDeviceInfo(userId).get(deviceInfo.getSerialNo()) == null) {
                                // Set to 1 before the insert, so the stored row and the announced
                                // device both carry the logged-in state.
                                deviceInfo.setIsLogin(1);
                                // The device is announced and returned only after the database
                                // insert succeeds. A failed insert reports arg1 = 1, and this
                                // branch writes no code into arg2.
                                if (addSql(deviceInfo)) {
                                    addDeviceAndNotify(deviceInfo);
                                    msg.arg1 = 0;
                                    msg.obj = deviceInfo;
                                } else {
                                    I8HAPI.Logout(handler);
                                    msg.arg1 = 1;
                                }
                            } else {
                                I8HAPI.Logout(handler);
                                msg.arg1 = 1;
                                msg.arg2 = 2457;
                            }
                        } else {
                            I8HAPI.Logout(handler);
                            msg.arg1 = 1;
                            msg.arg2 = 2456;
                            msg.obj = deviceInfo.getSerialNo();
                        }
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                // Same login as the case above, but nothing is checked against the database or
                // stored. Only the freshly built device info is returned.
                case 20550: {
                    byte[] result = new byte[1024];
                    I8HDeviceInfo data = (I8HDeviceInfo) msg.obj;
                    data.setIsLogin(2);
                    long handler = I8HAPI.Login(data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(), result);
                    if (handler != 0) {
                        I8HDeviceInfo deviceInfo = formatI8HDeviceInfo(handler, result, data.getDeviceName(), data.getIp(), "" + data.getPort(), data.getUserName(), data.getPassWord());
                        deviceInfo.setIsLogin(1);
                        msg.arg1 = 0;
                        msg.obj = deviceInfo;
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20481:
                    // Discovery runs on the "wlan0" interface, with msg.obj passed straight to the
                    // SDK. The SDK signals success with 1.
                    if (I8HAPI.StartDiscovery("wlan0", msg.obj) == 1) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                case 20482:
                    if (I8HAPI.StopDiscovery() == 1) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                case 20484: {
                    I8HTransRequestBean transRequest = (I8HTransRequestBean) msg.obj;
                    // The response buffer and its length holder come from the request bean.
                    // getResultSize()[0] is the number of valid bytes the SDK wrote. The buffer is
                    // cut to that length before decoding, so padding never reaches the parser.
                    if (I8HAPI.TranData(transRequest.getUserHandler(), transRequest.getUrl(), transRequest.getContext().getBytes(), transRequest.getResult(), transRequest.getResultSize()) == 1) {
                        byte[] bytes = transRequest.getResult();
                        byte[] result = Arrays.copyOfRange(bytes, 0, transRequest.getResultSize()[0]);
                        String resultData = new String(result);
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(resultData).getAsJsonObject();
                        // Success needs Result == 0 and a Data.VideoEffect object. Anything else
                        // reports arg2 = -1 with the localized data error text, meaning the
                        // transfer worked but the content was unusable.
                        if (jsonObject.has("Result") && jsonObject.get("Result").getAsInt() == 0 && jsonObject.has("Data") && jsonObject.get("Data").getAsJsonObject().has("VideoEffect")) {
                            I8HVideoeffectBean bean = new Gson().fromJson(jsonObject.get("Data").getAsJsonObject().get("VideoEffect").getAsJsonObject(), I8HVideoeffectBean.class);
                            transRequest.setResultData(bean);
                            msg.arg1 = 0;
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = -1;
                            transRequest.setErrorMsg(AApplication.getInstance().getResources().getString(R.string.data_error));
                        }
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20485: {
                    I8HTransRequestBean transRequest = (I8HTransRequestBean) msg.obj;
                    int result = I8HAPI.TranData(transRequest.getUserHandler(), transRequest.getUrl(), transRequest.getContext().getBytes(), transRequest.getResult(), transRequest.getResultSize());
                    if (result == 1) {
                        byte[] bytes = transRequest.getResult();
                        byte[] data = Arrays.copyOfRange(bytes, 0, transRequest.getResultSize()[0]);
                        String reply = new String(data);
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(reply).getAsJsonObject();
                        // A non-zero device Result here puts GetLastError() in arg2, whereas the
                        // read case above puts -1.
                        if (jsonObject.has("Result") && jsonObject.get("Result").getAsInt() == 0) {
                            msg.arg1 = 0;
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                            transRequest.setErrorMsg(AApplication.getInstance().getResources().getString(R.string.data_error));
                        }
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20486:
                case 20549:
                case 65689:
                case 65690:
                case 65692:
                // Shared handling for several transfer codes. Only 65689 decodes Data into a
                // CruiseListBean. The others report success as soon as Result == 0 and Data is
                // present.
                case 65693: {
                    I8HTransRequestBean transRequest = (I8HTransRequestBean) msg.obj;
                    if (I8HAPI.TranData(transRequest.getUserHandler(), transRequest.getUrl(), transRequest.getContext().getBytes(), transRequest.getResult(), transRequest.getResultSize()) == 1) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(new String(Arrays.copyOfRange(transRequest.getResult(), 0, transRequest.getResultSize()[0]))).getAsJsonObject();
                        if (jsonObject.has("Result") && jsonObject.get("Result").getAsInt() == 0 && jsonObject.has("Data")) {
                            Gson gson = new Gson();
                            JsonObject data = jsonObject.get("Data").getAsJsonObject();
                            if (msg.what == 65689) {
                                CruiseListBean bean = gson.fromJson(data, CruiseListBean.class);
                                transRequest.setResultData(bean);
                            }
                            msg.arg1 = 0;
                        } else {
                            // A device reply without Result 0 or without Data reports -1 in arg2
                            // and the localized data error on the request.
                            msg.arg1 = 1;
                            msg.arg2 = -1;
                            transRequest.setErrorMsg(AApplication.getInstance().getResources().getString(R.string.data_error));
                        }
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 36: {
                    I8HPtzControlBean ptzControl = (I8HPtzControlBean) msg.obj;
                    // A return of 1 means the PTZ command was accepted; any other value reads the
                    // SDK error.
                    int result = I8HAPI.PTZControl(ptzControl.getUserId(), ptzControl.getChannel(), ptzControl.getCommand(), ptzControl.getStop(), ptzControl.getSpeed());
                    if (result == 1) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20536: {
                    I8HReplayRequsetBean replayRequest = (I8HReplayRequsetBean) msg.obj;
                    int res = I8HAPI.StopPlayBack(replayRequest.getUserHandler());
                    if (res == 1) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                        // On a failed stop, the playback handle is put into the result data so the
                        // caller still knows which session it tried to close.
                        replayRequest.setResultData(replayRequest.getUserHandler());
                    }
                    break;
                }
                case 20492: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    try {
                        // 2 MiB buffer for the file list. The string is built from the whole
                        // buffer, including the trailing zero bytes, so it is trimmed below.
                        byte[] bytes = new byte[2 * 1024 * 1024];
                        if (I8HAPI.FindFilev2(request.getUserHandler(), request.getContext(), bytes) == 1) {
                            List<TimeRuleView.TimePart> timeParts = new ArrayList<>();
                            msg.arg1 = 0;
                            String strs = new String(bytes, "UTF-8");
                            // Keeps everything between the first character and the last ']' and
                            // puts the brackets back, which drops the zero padding after the
                            // array. A buffer without ']' makes substring throw, and the local
                            // catch reports a failure.
                            String jso = strs.substring(1, strs.lastIndexOf("]"));
                            jso = "[" + jso + "]";
                            JSONArray jsonArray = new JSONArray(jso);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is re-parsed as an object carrying
                                // "StartTime" and "StopTime" strings. A missing key throws into
                                // the local catch.
                                JSONObject record = new JSONObject(jsonArray.get(i).toString());
                                String start = record.getString("StartTime");
                                String end = record.getString("StopTime");
                                TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                                // Each segment is stored relative to the request's reference time.
                                // The int cast applies to the converted value before the
                                // subtraction. Example: a start converted to 7200 with a reference
                                // time of 3600 gives startTime 3600.
                                timePart.startTime = (int) TimeUtils.dateToMillisecondv2(start) - request.getTime();
                                timePart.endTime = (int) TimeUtils.dateToMillisecondv2(end) - request.getTime();
                                timeParts.add(timePart);
                            }
                            request.setResultData(timeParts);
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.arg1 = 1;
                    }
                    break;
                }
                case 20491: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    try {
                        int intArray2[] = new int[2];
                        // The context is split on "-" as year, then month. A missing part stays
                        // "0".
                        String[] times = request.getContext().split("-");
                        String year = "0";
                        String month = "0";

                        if (times.length > 0) {
                            year = times[0];
                        }
                        if (times.length > 1) {
                            month = times[1];
                            if (month.startsWith("0")) {
                                month = month.replace("0", "");
                            }
                        }
                        // The month length from getDaysByYearMonth goes into the query along with
                        // the year and month. A non-numeric part makes Integer.valueOf throw,
                        // which the local catch only prints.
                        int days = TimeUtils.getDaysByYearMonth(Integer.valueOf(year), Integer.valueOf(month));
                        int result = I8HAPI.FindFile4Monthly(request.getUserHandler(), request.getChannel(), Integer.valueOf(year), Integer.valueOf(month), days, intArray2);
                        if (result == 1) {
                            msg.arg1 = 0;
                            // On success, arg2 carries the first int the SDK wrote rather than an
                            // error code.
                            msg.arg2 = intArray2[0];
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 20493: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    String command = "frmVideoRecordsQuery";
                    try {
                        // 2 MiB buffer. The reply is a JSON object, so it is cut at the last '}'
                        // and the braces are restored before Gson reads it.
                        byte[] bytes = new byte[2 * 1024 * 1024];
                        int[] intArray = new int[2];
                        if (I8HAPI.TranData(request.getUserHandler(), command, request.getContext().getBytes(), bytes, intArray) == 1) {
                            List<TimeRuleView.TimePart> timeParts = new ArrayList<>();
                            msg.arg1 = 0;
                            String strs = new String(bytes, "UTF-8");
                            String jso = strs.substring(1, strs.lastIndexOf("}"));
                            jso = "{" + jso + "}";
                            // Reads Data.SearchResults. A null bean, a non-zero Result or a
                            // missing Data leaves timeParts empty, and the case still reports
                            // success.
                            FindFileByTranDateBean fileByTranDateBean = new Gson().fromJson(jso, FindFileByTranDateBean.class);
                            if (fileByTranDateBean != null && fileByTranDateBean.getResult() == 0 && fileByTranDateBean.getData() != null) {
                                List<FindFileByTranDateBean.DataBean.SearchResultsBean> searchResultsBeans = fileByTranDateBean.getData().getSearchResults();
                                for (int i = 0; i < searchResultsBeans.size(); i++) {
                                    FindFileByTranDateBean.DataBean.SearchResultsBean searchResultsBean = searchResultsBeans.get(i);
                                    if (searchResultsBean != null && searchResultsBean.getRecords() != null) {
                                        List<List<Integer>> records = searchResultsBean.getRecords();
                                        for (int j = 0; j < records.size(); j++) {
                                            List<Integer> recordsBean = records.get(j);
                                            int fileStartTime = 0;
                                            int fileEndTime = 0;
                                            // A record is a list of integers: index 1 is the
                                            // start, index 2 the end, and index 4 a value combined
                                            // with the local time zone offset. Shorter records
                                            // keep 0 for a missing start or end.
                                            if (recordsBean != null && recordsBean.size() >= 2) {
                                                fileStartTime = recordsBean.get(1);
                                            }
                                            if (recordsBean != null && recordsBean.size() >= 3) {
                                                fileEndTime = recordsBean.get(2);
                                            }
                                            // Only the first record of each search result adjusts
                                            // the reference time. Later records are measured
                                            // against the adjusted value.
                                            if (j == 0) {
                                                int fileTime = -1;
                                                if (recordsBean != null && recordsBean.size() >= 5) {
                                                    fileTime = recordsBean.get(4);
                                                }
                                                int timeZone = TimeZoneUtil.getTimeZoneOffset();
                                                // -1 means index 4 was absent, and the reference
                                                // time is kept. Otherwise the combination with the
                                                // local offset is scaled by 60. Example: fileTime
                                                // 120 with timeZone 60 moves the reference time
                                                // forward by (60 + 120) * 60 = 10800. Example:
                                                // fileTime -300 with timeZone -300 subtracts (300 -
                                                // (-300)) * 60 = 36000.
                                                if (fileTime != -1) {
                                                    if (fileTime <= 0) {
                                                        request.setTime(request.getTime() - (Math.abs(fileTime) - timeZone) * 60);
                                                    } else {
                                                        request.setTime(request.getTime() + (timeZone + Math.abs(fileTime)) * 60);
                                                    }
                                                }
                                            }
                                            TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                                            // Bounds are relative to the reference time as
                                            // adjusted above, not to the value the request arrived
                                            // with.
                                            timePart.startTime = fileStartTime - request.getTime();
                                            timePart.endTime = fileEndTime - request.getTime();
                                            timeParts.add(timePart);
                                        }
                                    }
                                }
                            }
                            request.setResultData(timeParts);
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.arg1 = 1;
                    }
                    break;
                }
                case 20494: { // 智能能力
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    List<String> data = new ArrayList<>();
                    String command = "frmGetSmartAbility";
                    // The request's time field doubles as a mode flag here. A value of 1 sends the
                    // dedicated command name; any other value sends the call as "frmTranIPCCmd".
                    if (request.getTime() != 1) {
                        command = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), command, request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        // Same trimming as elsewhere: drop the first character and everything from
                        // the last '}', then restore the braces, so the zero padding of the 1 KiB
                        // buffer never reaches the parser. With no '}' in the buffer, substring
                        // throws and the catch-all reports failure.
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // optInt yields 0 when "Result" is absent. A reply without it is therefore
                        // treated as success, and Data.List must then be present.
                        if (jsonObject.optInt("Result") == 0) {
                            JSONArray arr = jsonObject.getJSONObject("Data").getJSONArray("List");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                // One list entry may add several names. The same name appears more
                                // than once when several entries carry it.
                                if (obj.has("EBike")) {
                                    data.add("EBike");
                                }
                                if (obj.has("DetectPerson")) {
                                    data.add("DetectPerson");
                                }
                                if (obj.has("Humanoid")) {
                                    data.add("Humanoid");
                                }
                            }
                        }
                        // A non-zero Result still reports arg1 = 0, with an empty list as result
                        // data.
                        msg.arg1 = 0;
                        request.setResultData(data);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20495: {  //labe bike 配置获取
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    String command = "frmEBikeCfg";
                    // Same mode flag as the smart ability case: time 1 selects "frmEBikeCfg".
                    if (request.getTime() != 1) {
                        command = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), command, request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        // Parsed with the shared gson field into an EbikeParam. Result is not
                        // checked before the bean is returned.
                        EbikeParam param = gson.fromJson(jso, EbikeParam.class);
                        msg.arg1 = 0;
                        request.setResultData(param);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20496: {  //labe bike 配置
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    String command = "frmEBikeCfg";
                    if (request.getTime() != 1) {
                        command = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), command, request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject obj = new JSONObject(jso);
                        // For configuration writes, arg1 reflects only the transfer. The device's
                        // own Result code goes in arg2, so arg1 = 0 alone does not mean the
                        // setting was applied.
                        result = obj.getInt("Result");
                        msg.arg1 = 0;
                        msg.arg2 = result;
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20497: {  //人形侦测参数获取
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    String command = "frmDetectLinkPara";
                    // Time 1 selects "frmDetectLinkPara"; any other value wraps the call as
                    // "frmTranIPCCmd".
                    if (request.getTime() != 1) {
                        command = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), command, request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        PersonLinkBean bean = gson.fromJson(jso, PersonLinkBean.class);
                        msg.arg1 = 0;
                        request.setResultData(bean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20498: {  //人形侦测参数配置
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    String command = "frmDetectLinkPara";
                    if (request.getTime() != 1) {
                        command = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), command, request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject obj = new JSONObject(jso);
                        // As with the EBike write, arg2 carries the device Result and arg1 only
                        // the transfer outcome.
                        result = obj.getInt("Result");
                        msg.arg1 = 0;
                        msg.arg2 = result;
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20499: {  //音频配置获取
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    // No mode flag here; the audio command name is always sent directly.
                    int result = I8HAPI.TranData(request.getUserHandler(), "frmAudioPara", request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        AudioBean bean = gson.fromJson(jso, AudioBean.class);
                        msg.arg1 = 0;
                        request.setResultData(bean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20500: {  //音频配置配置
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    int result = I8HAPI.TranData(request.getUserHandler(), "frmAudioPara", request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject obj = new JSONObject(jso);
                        // arg2 carries the device Result; arg1 = 0 only means the transfer went
                        // through.
                        result = obj.getInt("Result");
                        msg.arg1 = 0;
                        msg.arg2 = result;
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20501: {  //人形配置获取
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    String command = "frmVideoPersonPara";
                    // Time 1 selects "frmVideoPersonPara"; any other value wraps the call as
                    // "frmTranIPCCmd".
                    if (request.getTime() != 1) {
                        command = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), command, request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        PersonBean bean = gson.fromJson(jso, PersonBean.class);
                        msg.arg1 = 0;
                        request.setResultData(bean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20502: {  //人形配置配置
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    String command = "frmVideoPersonPara";
                    if (request.getTime() != 1) {
                        command = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), command, request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject obj = new JSONObject(jso);
                        // arg2 carries the device Result; arg1 = 0 only means the transfer went
                        // through.
                        result = obj.getInt("Result");
                        msg.arg1 = 0;
                        msg.arg2 = result;
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20503: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    // [0] software version, [1] device name
                    String[] baseInfo = {"", ""};
                    int result = I8HAPI.TranData(request.getUserHandler(), "frmDevicePara", request.getContext().getBytes(), bytes, intArray);
                    if (result == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        if (jsonObject.getInt("Result") == 0) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            // The channel field acts as a flag. With 1, both the version and the
                            // name come from frmDevicePara. With any other value, only the name
                            // comes from there, and GetFactoryInfo is asked for the version, which
                            // is prefixed with "V".
                            if (request.getChannel() == 1) {
                                String version = object.getString("SoftwareVersion");
                                String name = object.getString("DVRName");
                                baseInfo[0] = version;
                                baseInfo[1] = name;
                            } else {
                                baseInfo[1] = object.getString("DVRName");
                                byte[] factoryBytes = new byte[1024];
                                int[] factoryArray = new int[2];
                                // Request body for the version query: Type 0, Dev 1, Ch 1 and an
                                // empty Data object.
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("Type", 0);
                                jsonObject1.put("Dev", 1);
                                jsonObject1.put("Ch", 1);
                                jsonObject1.put("Data", new JSONObject());
                                int factoryResult = I8HAPI.TranData(request.getUserHandler(), "GetFactoryInfo", jsonObject1.toString().getBytes(), factoryBytes, factoryArray);
                                // If the version query fails or returns a non-zero Result, the
                                // version stays "" while the name is still returned.
                                if (factoryResult == 1) {
                                    String strs1 = new String(factoryBytes, "UTF-8");
                                    String jso1 = strs1.substring(1, strs1.lastIndexOf("}"));
                                    jso1 = "{" + jso1 + "}";
                                    JSONObject jsonObject2 = new JSONObject(jso1);
                                    if (jsonObject2.getInt("Result") == 0) {
                                        baseInfo[0] = "V" + jsonObject2.getJSONObject("Data").getString("SoftwareVersion");
                                    }
                                }
                            }
                        }
                        // A non-zero Result from frmDevicePara returns two empty strings, still
                        // with arg1 = 0.
                        msg.arg1 = 0;
                        request.setResultData(baseInfo);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20504: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmNetworkSettings", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        NetCardInfoBean netCardInfoBean = null;
                        if (jsonObject.getInt("Result") == 0) {
                            netCardInfoBean = new NetCardInfoBean();
                            JSONObject object = jsonObject.getJSONObject("Data");
                            netCardInfoBean.setDefaultRoute(object.getString("DefaultRoute"));
                            netCardInfoBean.setIP(object.getString("DVRIP"));
                            netCardInfoBean.setDHCP(object.getInt("UseDhcp"));
                            netCardInfoBean.setNetmask(object.getString("DVRIPMask"));
                            netCardInfoBean.setMacAddress(object.getString("MACAddr"));
                            netCardInfoBean.setHTTPPort(object.getInt("HttpPortNo"));
                            netCardInfoBean.setRTSPPort(object.getInt("RtspPort"));
                            // This reply spells the key "RTMPPort", while the multi-card reply
                            // below uses "RtmpPort". getInt throws on a missing key, so each
                            // spelling has to match its own reply.
                            netCardInfoBean.setRTMPPort(object.getInt("RTMPPort"));
                            // This reply is not read for an auto-DNS flag, so the value is fixed
                            // at 0. The multi-card variant below reads "AutoGetDnsAddr".
                            netCardInfoBean.setAutoDNS(0);
                            netCardInfoBean.setMainDNS(object.getString("DnsServer1IpAddr"));
                            netCardInfoBean.setSubDNS(object.getString("DnsServer2IpAddr"));
                        }
                        // A non-zero Result returns a null bean with arg1 = 0, so the receiver has
                        // to handle null.
                        msg.arg1 = 0;
                        request.setResultData(netCardInfoBean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20505: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmNetWorkCap", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        NetCardCollectionBean collectionBean = null;
                        if (jsonObject.getInt("Result") == 0) {
                            collectionBean = new NetCardCollectionBean();
                            List<NetCardCollectionBean.NetCardsBean> netCards = new ArrayList<>();
                            JSONArray arr = jsonObject.getJSONObject("Data").getJSONArray("NetInterfaceCap");
                            for (int i = 0; i < arr.length(); i++) {
                                // Each NetInterfaceCap entry is an array of [description,
                                // interface name]. A non-string item makes the cast throw, and the
                                // whole case fails in the catch-all.
                                JSONArray item = arr.getJSONArray(i);
                                NetCardCollectionBean.NetCardsBean netCard = new NetCardCollectionBean.NetCardsBean();
                                netCard.setDescribe((String) item.get(0));
                                netCard.setIfName((String) item.get(1));
                                netCards.add(netCard);
                            }
                            collectionBean.setNetCards(netCards);
                        }
                        msg.arg1 = 0;
                        request.setResultData(collectionBean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20512: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    // 10 KiB buffer, ten times the size used for the single-card reply.
                    byte[] bytes = new byte[10240];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmNetSetting_multi", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        NetCardInfoBean netCardInfoBean = null;
                        if (jsonObject.getInt("Result") == 0) {
                            netCardInfoBean = new NetCardInfoBean();
                            JSONObject object = jsonObject.getJSONObject("Data");
                            netCardInfoBean.setDefaultRoute(object.getString("DefaultRoute"));
                            netCardInfoBean.setIP(object.getString("DVRIP"));
                            netCardInfoBean.setDHCP(object.getInt("UseDhcp"));
                            netCardInfoBean.setNetmask(object.getString("DVRIPMask"));
                            netCardInfoBean.setMacAddress(object.getString("MACAddr"));
                            netCardInfoBean.setHTTPPort(object.getInt("HttpPortNo"));
                            netCardInfoBean.setRTSPPort(object.getInt("RtspPort"));
                            netCardInfoBean.setRTMPPort(object.getInt("RtmpPort"));
                            // Unlike the single-card read, the auto-DNS flag comes from the reply.
                            netCardInfoBean.setAutoDNS(object.getInt("AutoGetDnsAddr"));
                            netCardInfoBean.setMainDNS(object.getString("DnsServer1IpAddr"));
                            netCardInfoBean.setSubDNS(object.getString("DnsServer2IpAddr"));
                        }
                        msg.arg1 = 0;
                        request.setResultData(netCardInfoBean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20513: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[2 * 1024 * 1024];
                    int[] intArray = new int[2];
                    ChannelListInfoBean channelListInfoBean = new ChannelListInfoBean();
                    // The channel field acts as a flag. With 1, a single CH01 entry is built from
                    // three calls: main rate, sub rate, and the named rate table. With any other
                    // value, "frmBitRate" is asked for all channels at once.
                    if (request.getChannel() == 1) {
                        List<ChannelListInfoBean.ChannelStatusBean> statusList = new ArrayList<>();
                        ChannelListInfoBean.ChannelStatusBean statusBean = new ChannelListInfoBean.ChannelStatusBean();
                        // main stream bitrate
                        JSONObject mainRequest = new JSONObject();
                        JSONObject mainData = new JSONObject();
                        // AbilityType 0 asks for the main stream, and 1 in the next request for
                        // the sub stream. Both go through "frmVideoIPCSetPara".
                        mainData.put("AbilityType", 0);
                        mainRequest.put("Type", 0);
                        mainRequest.put("Dev", 1);
                        mainRequest.put("Ch", 1);
                        mainRequest.put("Data", mainData);
                        int ret = I8HAPI.TranData(request.getUserHandler(), "frmVideoIPCSetPara", mainRequest.toString().getBytes(), bytes, intArray);
                        if (ret == 1) {
                            String strs = new String(bytes, "UTF-8");
                            String jso = strs.substring(1, strs.lastIndexOf("}"));
                            jso = "{" + jso + "}";
                            JSONObject jsonObject = new JSONObject(jso);
                            int mainRate;
                            String mainRateStr;
                            if (jsonObject.getInt("Result") == 0) {
                                mainRate = jsonObject.getJSONObject("Data").getInt("VideoBitrate");
                                // The sign bit marks a rate given directly in kbps, and masking it
                                // off leaves the number. Example: 0x80000400 becomes 1024 and is
                                // shown as "1024Kbps". Without the bit, the text stays "" unless
                                // the rate table below has a matching value.
                                if ((0x80000000 & mainRate) < 0) {
                                    mainRate &= 0x7fffffff;
                                    mainRateStr = mainRate + "Kbps";
                                } else {
                                    mainRateStr = "";
                                }
                            } else {
                                mainRateStr = "";
                                mainRate = 0;
                            }
                            // sub stream bitrate
                            byte[] subBytes = new byte[1024];
                            int[] subArray = new int[2];
                            JSONObject subRequest = new JSONObject();
                            JSONObject subData = new JSONObject();
                            subData.put("AbilityType", 1);
                            subRequest.put("Type", 0);
                            subRequest.put("Dev", 1);
                            subRequest.put("Ch", 1);
                            subRequest.put("Data", subData);
                            ret = I8HAPI.TranData(request.getUserHandler(), "frmVideoIPCSetPara", subRequest.toString().getBytes(), subBytes, subArray);
                            if (ret == 1) {
                                String strs1 = new String(subBytes, "UTF-8");
                                String jso1 = strs1.substring(1, strs1.lastIndexOf("}"));
                                jso1 = "{" + jso1 + "}";
                                JSONObject jsonObject1 = new JSONObject(jso1);
                                int subRate;
                                String subRateStr;
                                if (jsonObject1.getInt("Result") == 0) {
                                    subRate = jsonObject1.getJSONObject("Data").getInt("VideoBitrate");
                                    // Same sign-bit rule as the main stream. Example: 0x80000200
                                    // becomes 512 and "512Kbps".
                                    if ((0x80000000 & subRate) < 0) {
                                        subRate &= 0x7fffffff;
                                        subRateStr = subRate + "Kbps";
                                    } else {
                                        subRateStr = "";
                                    }
                                } else {
                                    subRateStr = "";
                                    subRate = 0;
                                }
                                // bitrate names
                                byte[] abilityBytes = new byte[1024];
                                int[] abilityArray = new int[2];
                                JSONObject abilityRequest = new JSONObject();
                                JSONObject abilityData = new JSONObject();
                                abilityData.put("AbilityType", 0);
                                abilityRequest.put("Type", 0);
                                abilityRequest.put("Dev", 1);
                                abilityRequest.put("Ch", 1);
                                abilityRequest.put("Data", abilityData);
                                ret = I8HAPI.TranData(request.getUserHandler(), "frmVideoCompressAbility", abilityRequest.toString().getBytes(), abilityBytes, abilityArray);
                                if (ret == 1) {
                                    String strs2 = new String(abilityBytes, "UTF-8");
                                    String jso2 = strs2.substring(1, strs2.lastIndexOf("}"));
                                    jso2 = "{" + jso2 + "}";
                                    JSONObject jsonObject2 = new JSONObject(jso2);
                                    if (jsonObject2.getInt("Result") == 0) {
                                        // Each Bitrate entry is [name, value]. A value equal to
                                        // the main or sub rate replaces that rate's text with the
                                        // name. Both checks run on every entry, so a later match
                                        // overwrites an earlier one.
                                        JSONArray bitrates = jsonObject2.getJSONObject("Data").getJSONArray("Bitrate");
                                        for (int i = 0; i < bitrates.length(); i++) {
                                            JSONArray item = bitrates.getJSONArray(i);
                                            int value = (Integer) item.get(1);
                                            if (mainRate == value) {
                                                mainRateStr = (String) item.get(0);
                                            }
                                            if (subRate == value) {
                                                subRateStr = (String) item.get(0);
                                            }
                                        }
                                        // The status fields are filled only when the table read
                                        // returns Result 0. The bean is added to the list either
                                        // way, so a failed table read still yields one entry.
                                        statusBean.setStatus(1);
                                        statusBean.setChannel(1);
                                        statusBean.setChannelName("CH01");
                                        statusBean.setMainRate(mainRateStr);
                                        statusBean.setSubRate(subRateStr);
                                    }
                                    statusList.add(statusBean);
                                    channelListInfoBean.setChannelStatus(statusList);
                                    msg.arg1 = 0;
                                    request.setResultData(channelListInfoBean);
                                } else {
                                    // Each of the three calls is required. A transfer failure at
                                    // any step reports arg1 = 1 and returns no channel list.
                                    msg.arg1 = 1;
                                    msg.arg2 = I8HAPI.GetLastError();
                                }
                            } else {
                                msg.arg1 = 1;
                                msg.arg2 = I8HAPI.GetLastError();
                            }
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Type", 0);
                        jsonObject.put("Dev", 1);
                        jsonObject.put("Ch", 1);
                        jsonObject.put("Data", new JSONObject());
                        int ret = I8HAPI.TranData(request.getUserHandler(), "frmBitRate", jsonObject.toString().getBytes(), bytes, intArray);
                        if (ret == 1) {
                            String strs = new String(bytes, "UTF-8");
                            String jso = strs.substring(1, strs.lastIndexOf("}"));
                            jso = "{" + jso + "}";
                            JSONObject jsonObject1 = new JSONObject(jso);
                            if (jsonObject1.getInt("Result") == 0) {
                                JSONArray arr = jsonObject1.getJSONObject("Data").getJSONArray("BitrateInfo");
                                List<ChannelListInfoBean.ChannelStatusBean> statusList = new ArrayList<>();
                                // The index is incremented before the name is built, so channels
                                // are numbered from 1. Index 0 becomes "CH01", and index 9 becomes
                                // "CH10".
                                int i = 0;
                                while (i < arr.length()) {
                                    ChannelListInfoBean.ChannelStatusBean statusBean = new ChannelListInfoBean.ChannelStatusBean();
                                    JSONObject object = arr.getJSONObject(i);
                                    i++;
                                    String channelName;
                                    if (i < 10) {
                                        channelName = "CH0" + i;
                                    } else {
                                        channelName = "CH" + i;
                                    }
                                    statusBean.setStatus(1);
                                    statusBean.setChannel(i);
                                    statusBean.setChannelName(channelName);
                                    // The device gives these rates in kb. They are shown with a
                                    // "Kbs" suffix and without any sign-bit handling.
                                    statusBean.setMainRate(object.getInt("MainRate_kb") + "Kbs");
                                    statusBean.setSubRate(object.getInt("AuxRate_kb") + "Kbs");
                                    statusList.add(statusBean);
                                }
                                channelListInfoBean.setChannelStatus(statusList);
                            }
                            // A non-zero Result still returns an empty ChannelListInfoBean with
                            // arg1 = 0.
                            msg.arg1 = 0;
                            request.setResultData(channelListInfoBean);
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                    }
                    break;
                }
                case 20532: {
                    StartVoiceCom voiceCom = (StartVoiceCom) msg.obj;
                    // A handle of 0 means the talk session did not start. A non-zero handle is
                    // stored on the request for the later stop call.
                    long handler = I8HAPI.StartVoiceCom(voiceCom.getUserId(), voiceCom.getChannel(), voiceCom.getAudioType(), voiceCom.getCallBack());
                    if (handler == 0L) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    } else {
                        msg.arg1 = 0;
                        voiceCom.setResult(handler);
                    }
                    break;
                }
                case 20533:
                    // msg.obj must be the Long handle from the start call; a ClassCastException
                    // lands in the catch-all. A return of 0 is treated as failure.
                    if (I8HAPI.StopVoiceCom(((Long) msg.obj).longValue()) == 0L) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    } else {
                        msg.arg1 = 0;
                    }
                    break;
                case 20552: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    int ret = I8HAPI.ControlRealPlay(request.getUserHandler(), request.getChannel(), request.getContext());
                    if (ret != 1) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20554:
                case 20555: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    // Each failure exits early with break, so result data is set only when the
                    // transfer, the Result check and the conversion all succeed.
                    if (I8HAPI.TranData(request.getUserHandler(), "frmUserRights_V2", request.getContext().getBytes(), bytes, intArray) != 1) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                        break;
                    }
                    String strs = new String(bytes, "UTF-8");
                    String jso = strs.substring(1, strs.lastIndexOf("}"));
                    jso = "{" + jso + "}";
                    JSONObject jsonObject = new JSONObject(jso);
                    if (jsonObject.getInt("Result") != 0) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                        break;
                    }
                    String data = jsonObject.getString("Data");
                    I8HPermissionBean permissionBean = new Gson().fromJson(data, I8HPermissionBean.class);
                    I8HDevicePermissionBean devicePermission;
                    // The same permissions reply is converted by device type: 20555 goes through
                    // the IPC mapping, 20554 through the NVR mapping. A null from either mapping
                    // is reported as failure.
                    if (msg.what == 20555) {
                        devicePermission = I8HDevicePermissionBean.ipcPermissionToDevicePermission(permissionBean);
                    } else {
                        devicePermission = I8HDevicePermissionBean.nvrPermissionToDevicePermission(permissionBean);
                    }
                    if (devicePermission == null) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                        break;
                    }
                    msg.arg1 = 0;
                    request.setResultData(devicePermission);
                    break;
                }
                case 20544: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    int ret = I8HAPI.PlayBackControl(request.getUserHandler(), request.getChannel(), request.getContext());
                    if (ret != 1) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20545: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    // An empty JSON object is sent as the parameter. The control code comes from
                    // the request's channel field.
                    int ret = I8HAPI.PlayBackControl(request.getUserHandler(), request.getChannel(), new JSONObject().toString());
                    if (ret != 1) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20537: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    JSONObject obj = new JSONObject();
                    // The speed value travels in the request's channel field and is sent under
                    // control code 5.
                    obj.put("Speed", request.getChannel());
                    int ret = I8HAPI.PlayBackControl(request.getUserHandler(), 5, obj.toString());
                    if (ret != 1) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20546: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[2 * 1024 * 1024];
                    int[] intArray = new int[2];
                    // The JPEG arrives in a 2 MiB buffer, and intArray[0] holds its length. Only
                    // those bytes are written to the file whose path is the context string.
                    int result = I8HAPI.CaptureJPEGPicture(request.getUserHandler(), request.getChannel(), bytes, intArray);
                    if (result != 1) {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    } else {
                        byte[] data = Arrays.copyOfRange(bytes, 0, intArray[0]);
                        File file = new File(request.getContext());
                        try (FileOutputStream fileOutStr = new FileOutputStream(file)) {
                            fileOutStr.write(data, 0, data.length);
                            fileOutStr.flush();
                            // arg2 carries the SDK return value, which is 1 on this branch.
                            msg.arg1 = 0;
                            msg.arg2 = result;
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg.arg1 = 1;
                        }
                    }
                    break;
                }
                case 20547: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    long handler = I8HAPI.PlayBackByTimev2(request.getUserHandler(), request.getContext(), request.getRequstData());
                    // arg1 is always 0 here. Success is judged from the playback handle put in the
                    // result data, where a 0 from the SDK is passed back as is.
                    msg.arg1 = 0;
                    request.setResultData(handler);
                    break;
                }
                case 20548: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    long handler = I8HAPI.PlayBackByTimev2(request.getUserHandler(), request.getContext(), request.getRequstData());
                    // As in the IPC start, arg1 is always 0, and the handle in the result data is
                    // what tells success.
                    msg.arg1 = 0;
                    request.setResultData(handler);
                    break;
                }
                case 20514: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    List<DiskParam.DataBean.HDInfoListBean> list = new ArrayList<>();
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmGetHDInfo", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        if (jsonObject.getInt("Result") == 0) {
                            JSONArray arr = jsonObject.getJSONObject("Data").getJSONArray("HDInfoList");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = arr.getJSONObject(i);
                                DiskParam.DataBean.HDInfoListBean bean = new DiskParam.DataBean.HDInfoListBean();
                                int hdType = 0;
                                // When both keys are present, "DiskType" wins because it is read
                                // second.
                                if (object.has("HDType")) {
                                    hdType = object.getInt("HDType");
                                    bean.setHDType(hdType);
                                }
                                if (object.has("DiskType")) {
                                    hdType = object.getInt("DiskType");
                                    bean.setHDType(hdType);
                                }
                                // "Capacity", "HDNo" and "FreeSpace" are required. A missing one
                                // throws, and the whole case fails.
                                int capacity = object.getInt("Capacity");
                                bean.setHDNo(object.getInt("HDNo"));
                                bean.setCapacity(capacity);
                                bean.setFreeSpace(object.getInt("FreeSpace"));
                                // Disks reporting zero or negative capacity are left out of the
                                // list.
                                if (capacity > 0) {
                                    list.add(bean);
                                }
                            }
                        }
                        // A non-zero Result returns an empty list with arg1 = 0.
                        msg.arg1 = 0;
                        request.setResultData(list);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20515: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmHDFormat", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // Result data is true only when the device reported Result 0. arg1 = 0
                        // just means the transfer went through.
                        boolean res1 = jsonObject.getInt("Result") == 0;
                        msg.arg1 = 0;
                        request.setResultData(res1);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20516: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmGetHDFormatProgress", request.getContext().getBytes(), bytes, intArray);
                    // Stays 0 when the transfer succeeds but the device Result is non-zero, or
                    // when no disk number matches.
                    int progress = 0;
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        if (jsonObject.getInt("Result") == 0) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            // The channel field acts as a flag. With 1, the per-disk progress list
                            // is searched for the disk number carried in the request's time field.
                            // With any other value, a single current-format progress is read.
                            if (request.getChannel() == 1) {
                                JSONArray arr = object.getJSONArray("ProgressList");
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonObject1 = arr.getJSONObject(i);
                                    int index = jsonObject1.getInt("DiskNo");
                                    if (index == request.getTime()) {
                                        progress = jsonObject1.getInt("DiskProgress");
                                    }
                                }
                            } else {
                                progress = object.getInt("CurFormatDiskProgress");
                            }
                        }
                        msg.arg1 = 0;
                        request.setResultData(progress);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20517: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];

                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmDeviceReboot", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // True only for device Result 0. A reboot request whose reply fails to
                        // arrive ends in the failure branch instead.
                        boolean res1 = jsonObject.getInt("Result") == 0;
                        msg.arg1 = 0;
                        request.setResultData(res1);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20528: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    // Daylight saving read in the form whose offset is converted by division and
                    // whose start and stop days arrive as ready-made strings.
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmDstPara", request.getContext().getBytes(), bytes, intArray);
                    DaylightSavingTimeBean daylightSavingTimeBean = null;
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        if (jsonObject.getInt("Result") == 0) {
                            daylightSavingTimeBean = new DaylightSavingTimeBean();
                            JSONObject object = jsonObject.getJSONObject("Data");
                            daylightSavingTimeBean.setEnable(object.getInt("Enable"));
                            // Example: 3600 from the device is stored as 60.
                            daylightSavingTimeBean.setOffset(object.getInt("Offset") / 60);   //分钟单位
                            daylightSavingTimeBean.setType(object.getInt("Type"));
                            DaylightSavingTimeBean.DayBean startDay = new DaylightSavingTimeBean.DayBean();
                            startDay.setMonthWeekDay(object.getJSONObject("StartDay").getString("MonthWeekDay"));
                            startDay.setTime(object.getJSONObject("StartDay").getString("Time"));
                            DaylightSavingTimeBean.DayBean stopDay = new DaylightSavingTimeBean.DayBean();
                            stopDay.setMonthWeekDay(object.getJSONObject("StopDay").getString("MonthWeekDay"));
                            stopDay.setTime(object.getJSONObject("StopDay").getString("Time"));
                            daylightSavingTimeBean.setStartDay(startDay);
                            daylightSavingTimeBean.setStopDay(stopDay);
                            daylightSavingTimeBean.getStartDay().parseMonthWeekDay();
                            daylightSavingTimeBean.getStartDay().parseTime();
                            daylightSavingTimeBean.getStopDay().parseMonthWeekDay();
                            daylightSavingTimeBean.getStopDay().parseTime();
                        }
                        msg.arg1 = 0;
                        // A non-zero Result returns null with arg1 = 0.
                        request.setResultData(daylightSavingTimeBean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20529: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    DaylightSavingTimeBean daylightSavingTimeBean = null;
                    // Daylight saving read that uses "frmDDSTPara". Its begin and end points
                    // arrive as separate numbers and are packed into strings below.
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmDDSTPara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        if (jsonObject.getInt("Result") == 0) {
                            daylightSavingTimeBean = new DaylightSavingTimeBean();
                            JSONObject object = jsonObject.getJSONObject("Data");
                            daylightSavingTimeBean.setEnable(object.getInt("EnableDST"));
                            // DSTBias is stored as received, without the division applied to
                            // "Offset" in the other read.
                            daylightSavingTimeBean.setOffset(object.getInt("DSTBias"));
                            daylightSavingTimeBean.setType(object.getInt("DSTMode"));
                            DaylightSavingTimeBean.DayBean startDay = new DaylightSavingTimeBean.DayBean();
                            JSONObject obj2 = object.getJSONObject("BeginPoint");
                            int month = obj2.getInt("Month");
                            int weekNo = obj2.getInt("WeekNo");
                            int weekDate = obj2.getInt("WeekDate");
                            int hour = obj2.getInt("Hour");
                            int min = obj2.getInt("Min");
                            String monthStr = "";
                            String weekNoStr = "";
                            String weekDateStr = "";
                            String hourStr = "";
                            String minStr = "";
                            // Each number is padded to two digits so these strings share the
                            // fixed-width layout handed to parseMonthWeekDay and parseTime.
                            // Example: month 3, week 2 and weekday 0 give "030200". Hour 2 and
                            // minute 0 give "020000".
                            if (month < 10) {
                                monthStr = "0" + month;
                            } else {
                                monthStr = "" + month;
                            }
                            if (weekNo < 10) {
                                weekNoStr = "0" + weekNo;
                            } else {
                                weekNoStr = "" + weekNo;
                            }
                            if (weekDate < 10) {
                                weekDateStr = "0" + weekDate;
                            } else {
                                weekDateStr = "" + weekDate;
                            }
                            if (hour < 10) {
                                hourStr = "0" + hour;
                            } else {
                                hourStr = "" + hour;
                            }
                            if (min < 10) {
                                minStr = "0" + min;
                            } else {
                                minStr = "" + min;
                            }
                            startDay.setMonthWeekDay(monthStr + weekNoStr + weekDateStr);
                            startDay.setTime(hourStr + minStr + "00");
                            DaylightSavingTimeBean.DayBean stopDay = new DaylightSavingTimeBean.DayBean();
                            // The end point goes through the same two-digit padding, using the
                            // EndPoint values.
                            obj2 = object.getJSONObject("EndPoint");
                            month = obj2.getInt("Month");
                            weekNo = obj2.getInt("WeekNo");
                            weekDate = obj2.getInt("WeekDate");
                            hour = obj2.getInt("Hour");
                            min = obj2.getInt("Min");
                            monthStr = "";
                            weekNoStr = "";
                            weekDateStr = "";
                            hourStr = "";
                            minStr = "";
                            if (month < 10) {
                                monthStr = "0" + month;
                            } else {
                                monthStr = "" + month;
                            }
                            if (weekNo < 10) {
                                weekNoStr = "0" + weekNo;
                            } else {
                                weekNoStr = "" + weekNo;
                            }
                            if (weekDate < 10) {
                                weekDateStr = "0" + weekDate;
                            } else {
                                weekDateStr = "" + weekDate;
                            }
                            if (hour < 10) {
                                hourStr = "0" + hour;
                            } else {
                                hourStr = "" + hour;
                            }
                            if (min < 10) {
                                minStr = "0" + min;
                            } else {
                                minStr = "" + min;
                            }
                            stopDay.setMonthWeekDay(monthStr + weekNoStr + weekDateStr);
                            stopDay.setTime(hourStr + minStr + "00");
                            daylightSavingTimeBean.setStartDay(startDay);
                            daylightSavingTimeBean.setStopDay(stopDay);
                            daylightSavingTimeBean.getStartDay().parseMonthWeekDay();
                            daylightSavingTimeBean.getStartDay().parseTime();
                            daylightSavingTimeBean.getStopDay().parseMonthWeekDay();
                            daylightSavingTimeBean.getStopDay().parseTime();
                        }

                        // A non-zero Result returns null with arg1 = 0.
                        msg.arg1 = 0;
                        request.setResultData(daylightSavingTimeBean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20530: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmDstPara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // True only when the device reported Result 0. arg1 reflects only the
                        // transfer.
                        boolean ipcResult = jsonObject.getInt("Result") == 0;
                        msg.arg1 = 0;
                        request.setResultData(ipcResult);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20531: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmDDSTPara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // True only when the device reported Result 0. arg1 reflects only the
                        // transfer.
                        boolean ipcResult = jsonObject.getInt("Result") == 0;
                        msg.arg1 = 0;
                        request.setResultData(ipcResult);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20518: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    TimeSetBean timeSetBean = new TimeSetBean();
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmNetNtpPara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // The offset stays at 0 hours and 0 minutes when the NTP read returns a
                        // non-zero Result. The clock read still runs.
                        int offsetHour = 0;
                        int offsetMinute = 0;
                        if (jsonObject.getInt("Result") == 0) {
                            JSONObject object1 = jsonObject.getJSONObject("Data");
                            offsetHour = object1.getInt("TimeOffsetHour");
                            offsetMinute = object1.getInt("TimeOffsetMinute");
                            timeSetBean.setEnableNTP(object1.getInt("EnableNTP"));
                            timeSetBean.setNTPServer(object1.getString("NTPServer"));
                            timeSetBean.setTimeInterval(object1.getInt("TimeInterval"));
                            // Stored as total minutes. Example: 8 hours 30 minutes gives 8 * 60 +
                            // 30 = 510.
                            timeSetBean.setTimeZone(offsetHour * 60 + offsetMinute);
                        }
                        // New buffers for the second call, so bytes left over from the NTP reply
                        // cannot end up in the clock reply.
                        bytes = new byte[1024];
                        intArray = new int[2];
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("Type", 0);
                        jsonObject1.put("Dev", 1);
                        jsonObject1.put("Ch", 1);
                        jsonObject1.put("Data", new JSONObject());
                        ret = I8HAPI.TranData(request.getUserHandler(), "frmDeviceTimeCtrl", jsonObject1.toString().getBytes(), bytes, intArray);
                        if (ret == 1) {
                            strs = new String(bytes, "UTF-8");
                            jso = strs.substring(1, strs.lastIndexOf("}"));
                            jso = "{" + jso + "}";
                            jsonObject = new JSONObject(jso);
                            if (jsonObject.getInt("Result") == 0) {
                                JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("Time");
                                // "Time" is an integer array of year, month, day, hour, minute and
                                // second. A non-integer element makes the cast throw.
                                int year = (Integer) jsonArray.get(0);
                                int month = (Integer) jsonArray.get(1);
                                int day = (Integer) jsonArray.get(2);
                                int hour = (Integer) jsonArray.get(3);
                                int min = (Integer) jsonArray.get(4);
                                int sec = (Integer) jsonArray.get(5);
                                String monthStr = "";
                                String dayStr = "";
                                String hourStr = "";
                                String minStr = "";
                                String secStr = "";
                                if (month < 10) {
                                    monthStr = "0" + month;
                                } else {
                                    monthStr = "" + month;
                                }
                                if (day < 10) {
                                    dayStr = "0" + day;
                                } else {
                                    dayStr = "" + day;
                                }
                                if (hour < 10) {
                                    hourStr = "0" + hour;
                                } else {
                                    hourStr = "" + hour;
                                }
                                if (min < 10) {
                                    minStr = "0" + min;
                                } else {
                                    minStr = "" + min;
                                }
                                if (sec < 10) {
                                    secStr = "0" + sec;
                                } else {
                                    secStr = "" + sec;
                                }
                                // Builds "YYYY-MM-DDTHH:MM:SS+HH:MM", with every part except the
                                // year padded to two digits, and the offset taken from the NTP
                                // reply. Example: hour 9, minute 7, second 2 with an offset of 5
                                // hours 30 minutes give "T09:07:02+05:30"; -5/-30 give "-05:30".
                                String timeStr = year + "-" + monthStr + "-" + dayStr + "T" + hourStr + ":" + minStr + ":" + secStr + (offsetHour < 0 || offsetMinute < 0 ? "-" : "+") + (Math.abs(offsetHour) < 10 ? "0" : "") + Math.abs(offsetHour) + ":" + (Math.abs(offsetMinute) < 10 ? "0" : "") + Math.abs(offsetMinute);
                                timeSetBean.setTime(timeStr);
                            }
                            // Success depends only on the clock call. A non-zero NTP Result still
                            // yields a bean with the clock time and no NTP fields.
                            msg.arg1 = 0;
                            request.setResultData(timeSetBean);
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20520:
                case 20558: {
                    String sec = "0";
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    // The time to write comes from the TimeSetBean in the request data. It needs
                    // at least 19 characters, with the date in the first 10 and the time at
                    // positions 11 to 18. Otherwise substring throws and the catch-all reports
                    // failure.
                    TimeSetBean timeSetBean = (TimeSetBean) request.getRequstData();
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmNetNtpPara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // succeeded starts as the NTP write outcome and is set to true if the clock
                        // write succeeds. The result data is therefore true when either write
                        // reported Result 0.
                        boolean succeeded = jsonObject.getInt("Result") == 0;
                        // 300 ms pause between the NTP write and the clock write. An interrupt
                        // here throws and is reported as a failure.
                        Thread.sleep(300);
                        bytes = new byte[1024];
                        intArray = new int[2];
                        JSONObject jsonObject1 = new JSONObject();
                        String time = timeSetBean.getTime();
                        String[] dateStrs = time.substring(0, 10).split("-");
                        String[] timeStrs = time.substring(11, 19).split(":");
                        String year = dateStrs.length > 0 ? dateStrs[0] : "0";
                        String month = dateStrs.length > 1 ? dateStrs[1].startsWith("0") ? dateStrs[1].replace("0", "") : dateStrs[1] : "0";
                        String day = dateStrs.length > 2 ? dateStrs[2].startsWith("0") ? dateStrs[2].replace("0", "") : dateStrs[2] : "0";
                        String hour = "0";
                        String min = "0";
                        if (timeStrs.length > 0) {
                            hour = timeStrs[0].startsWith("0") ? timeStrs[0].replace("0", "") : timeStrs[0];
                            // A part of "00" becomes empty once its zeros are removed, and is put
                            // back to "0" so Integer.valueOf does not throw.
                            if (TextUtils.isEmpty(hour)) {
                                hour = "0";
                            }
                        }
                        if (timeStrs.length > 1) {
                            min = timeStrs[1].startsWith("0") ? timeStrs[1].replace("0", "") : timeStrs[1];
                            if (TextUtils.isEmpty(min)) {
                                min = "0";
                            }
                        }
                        if (timeStrs.length > 2) {
                            // Seconds keep the default "0" when the part is absent or reduces to
                            // empty.
                            String s = timeStrs[2].startsWith("0") ? timeStrs[2].replace("0", "") : timeStrs[2];
                            if (!TextUtils.isEmpty(s)) {
                                sec = s;
                            }
                        }
                        JSONObject obj1 = new JSONObject();
                        JSONArray array = new JSONArray();
                        array.put(Integer.valueOf(year));
                        array.put(Integer.valueOf(month));
                        array.put(Integer.valueOf(day));
                        array.put(Integer.valueOf(hour));
                        array.put(Integer.valueOf(min));
                        array.put(Integer.valueOf(sec));
                        obj1.put("Time", array);
                        // Type is 1 here, against 0 when the same clock command is read.
                        jsonObject1.put("Type", 1);
                        jsonObject1.put("Dev", 1);
                        jsonObject1.put("Ch", 1);
                        jsonObject1.put("Data", obj1);
                        ret = I8HAPI.TranData(request.getUserHandler(), "frmDeviceTimeCtrl", jsonObject1.toString().getBytes(), bytes, intArray);
                        if (ret == 1) {
                            String strs1 = new String(bytes, "UTF-8");
                            String jso1 = strs1.substring(1, strs1.lastIndexOf("}"));
                            jso1 = "{" + jso1 + "}";
                            JSONObject jsonObject2 = new JSONObject(jso1);
                            if (jsonObject2.getInt("Result") == 0) {
                                succeeded = true;
                            }
                            // arg1 = 0 needs only the clock transfer to succeed; the combined
                            // device outcome is in the result data.
                            msg.arg1 = 0;
                            request.setResultData(succeeded);
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20521:
                case 20559: {
                    String sec = "0";
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    TimeSetBean timeSetBean = (TimeSetBean) request.getRequstData();
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmNetNtpPara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        boolean succeeded = jsonObject.getInt("Result") == 0;
                        // Same sequence as the write above: NTP parameters first, a 300 ms pause,
                        // then the clock. Again, the result data is true if either write reported
                        // Result 0.
                        Thread.sleep(300);
                        bytes = new byte[1024];
                        intArray = new int[2];
                        JSONObject jsonObject1 = new JSONObject();
                        String time = timeSetBean.getTime();
                        String[] dateStrs = time.substring(0, 10).split("-");
                        // Same length rule: at least 19 characters, or substring throws into the
                        // catch-all.
                        String[] timeStrs = time.substring(11, 19).split(":");
                        String year = dateStrs.length > 0 ? dateStrs[0] : "0";
                        String month = dateStrs.length > 1 ? dateStrs[1].startsWith("0") ? dateStrs[1].replace("0", "") : dateStrs[1] : "0";
                        String day = dateStrs.length > 2 ? dateStrs[2].startsWith("0") ? dateStrs[2].replace("0", "") : dateStrs[2] : "0";
                        String hour = "0";
                        String min = "0";
                        if (timeStrs.length > 0) {
                            hour = timeStrs[0].startsWith("0") ? timeStrs[0].replace("0", "") : timeStrs[0];
                            if (TextUtils.isEmpty(hour)) {
                                hour = "0";
                            }
                        }
                        if (timeStrs.length > 1) {
                            min = timeStrs[1].startsWith("0") ? timeStrs[1].replace("0", "") : timeStrs[1];
                            if (TextUtils.isEmpty(min)) {
                                min = "0";
                            }
                        }
                        if (timeStrs.length > 2) {
                            String s = timeStrs[2].startsWith("0") ? timeStrs[2].replace("0", "") : timeStrs[2];
                            if (!TextUtils.isEmpty(s)) {
                                sec = s;
                            }
                        }
                        JSONObject obj1 = new JSONObject();
                        JSONArray array = new JSONArray();
                        array.put(Integer.valueOf(year));
                        array.put(Integer.valueOf(month));
                        array.put(Integer.valueOf(day));
                        array.put(Integer.valueOf(hour));
                        array.put(Integer.valueOf(min));
                        array.put(Integer.valueOf(sec));
                        obj1.put("Time", array);
                        // Type 1 marks the write, as in the write above.
                        jsonObject1.put("Type", 1);
                        jsonObject1.put("Dev", 1);
                        jsonObject1.put("Ch", 1);
                        jsonObject1.put("Data", obj1);
                        ret = I8HAPI.TranData(request.getUserHandler(), "frmDeviceTimeCtrl", jsonObject1.toString().getBytes(), bytes, intArray);
                        if (ret == 1) {
                            String strs1 = new String(bytes, "UTF-8");
                            String jso1 = strs1.substring(1, strs1.lastIndexOf("}"));
                            jso1 = "{" + jso1 + "}";
                            JSONObject jsonObject2 = new JSONObject(jso1);
                            if (jsonObject2.getInt("Result") == 0) {
                                succeeded = true;
                            }
                            msg.arg1 = 0;
                            request.setResultData(succeeded);
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20519: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    // Time zone type from the NTP reply, kept to pick the matching description
                    // from the capability list. It stays 0 when that reply has a non-zero Result.
                    int timezone = 0;
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmNetNtpPara", request.getContext().getBytes(), bytes, intArray);
                    TimeSetBean timeSetBean = null;
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        if (jsonObject.getInt("Result") == 0) {
                            // The NTP fields are filled only when the NTP read returned Result 0.
                            timeSetBean = new TimeSetBean();
                            JSONObject object1 = jsonObject.getJSONObject("Data");
                            timezone = object1.getInt("TimeZoneType");
                            timeSetBean.setTimeZone(timezone);
                            timeSetBean.setEnableNTP(object1.getInt("EnableNTP"));
                            timeSetBean.setNTPServer(object1.getString("NTPServer"));
                            timeSetBean.setTimeInterval(object1.getInt("TimeInterval"));
                        }
                        // 1 MiB buffer for the time zone capability list, much larger than the
                        // other replies in this case.
                        bytes = new byte[1024 * 1024];
                        intArray = new int[2];
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("Type", 0);
                        jsonObject1.put("Dev", 1);
                        jsonObject1.put("Ch", 1);
                        jsonObject1.put("Data", new JSONObject());
                        ret = I8HAPI.TranData(request.getUserHandler(), "frmGetTimeZoneCap", jsonObject1.toString().getBytes(), bytes, intArray);
                        String zoneDescription = "";
                        if (ret == 1) {
                            strs = new String(bytes, "UTF-8");
                            jso = strs.substring(1, strs.lastIndexOf("}"));
                            jso = "{" + jso + "}";
                            JSONObject jsonObject2 = new JSONObject(jso);
                            if (jsonObject2.getInt("Result") == 0) {
                                JSONArray jsonArray1 = jsonObject2.getJSONObject("Data").getJSONArray("TimeZone");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject object = jsonArray1.getJSONObject(i);
                                    int type = object.getInt("TimeZoneType");
                                    // Stops at the first entry whose type matches. Without a match
                                    // the suffix stays "".
                                    if (type == timezone) {
                                        zoneDescription = object.getString("TimeZoneDescribe");
                                        break;
                                    }
                                }
                            }
                            bytes = new byte[1024];
                            intArray = new int[2];
                            jsonObject1 = new JSONObject();
                            jsonObject1.put("Type", 0);
                            jsonObject1.put("Dev", 1);
                            jsonObject1.put("Ch", 1);
                            jsonObject1.put("Data", new JSONObject());
                            ret = I8HAPI.TranData(request.getUserHandler(), "frmDeviceTimeCtrl", jsonObject1.toString().getBytes(), bytes, intArray);
                            if (ret == 1) {
                                strs = new String(bytes, "UTF-8");
                                jso = strs.substring(1, strs.lastIndexOf("}"));
                                jso = "{" + jso + "}";
                                jsonObject = new JSONObject(jso);
                                if (jsonObject.getInt("Result") == 0) {
                                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("Time");
                                    int year = (Integer) jsonArray.get(0);
                                    int month = (Integer) jsonArray.get(1);
                                    int day = (Integer) jsonArray.get(2);
                                    int hour = (Integer) jsonArray.get(3);
                                    int min = (Integer) jsonArray.get(4);
                                    int sec = (Integer) jsonArray.get(5);
                                    String monthStr = "";
                                    String dayStr = "";
                                    String hourStr = "";
                                    String minStr = "";
                                    String secStr = "";
                                    if (month < 10) {
                                        monthStr = "0" + month;
                                    } else {
                                        monthStr = "" + month;
                                    }
                                    if (day < 10) {
                                        dayStr = "0" + day;
                                    } else {
                                        dayStr = "" + day;
                                    }
                                    if (hour < 10) {
                                        hourStr = "0" + hour;
                                    } else {
                                        hourStr = "" + hour;
                                    }
                                    if (min < 10) {
                                        minStr = "0" + min;
                                    } else {
                                        minStr = "" + min;
                                    }
                                    if (sec < 10) {
                                        secStr = "0" + sec;
                                    } else {
                                        secStr = "" + sec;
                                    }
                                    // "(UTC" and ")" are removed from the description, leaving
                                    // only the offset text to append. Example: "(UTC+08:00)"
                                    // becomes "+08:00".
                                    String timeStr = year + "-" + monthStr + "-" + dayStr + "T" + hourStr + ":" + minStr + ":" + secStr + zoneDescription.replace("(UTC", "").replace(")", "");
                                    if (timeSetBean == null) timeSetBean = new TimeSetBean();
                                    timeSetBean.setTime(timeStr);
                                }
                                msg.arg1 = 0;
                                request.setResultData(timeSetBean);
                            } else {
                                msg.arg1 = 1;
                                msg.arg2 = I8HAPI.GetLastError();
                            }
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20576: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024 * 1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmAudioAlarmCfg", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        VoiceConfigBean config = new VoiceConfigBean();
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        int res = jsonObject.getInt("Result");
                        if (res == 0) {
                            // ResultCode is set only on Result 0. ResList is kept as raw JSON text
                            // for the receiver to parse.
                            config.setResultCode(res);
                            JSONArray array = jsonObject.getJSONObject("Data").getJSONArray("ResList");
                            config.setResList(array.toString());
                        }
                        // A non-zero Result still returns an otherwise empty config with arg1 = 0.
                        msg.arg1 = 0;
                        request.setResultData(config);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20577: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024 * 1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmAudioAlarmCfg", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // True only when the device reported Result 0; arg1 reflects only the
                        // transfer.
                        boolean res = jsonObject.getInt("Result") == 0;
                        msg.arg1 = 0;
                        request.setResultData(res);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20578: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024 * 1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmActionAlarmTimePara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // Called for its effect only: a reply without "Result" throws here, so the
                        // case fails before Gson fills the bean.
                        jsonObject.getInt("Result");
                        VoiceLinkTimeBean bean = gson.fromJson(jso, VoiceLinkTimeBean.class);
                        msg.arg1 = 0;
                        request.setResultData(bean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20579: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024 * 1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmActionAlarmTimePara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // True only when the device reported Result 0; arg1 reflects only the
                        // transfer.
                        boolean res = jsonObject.getInt("Result") == 0;
                        msg.arg1 = 0;
                        request.setResultData(res);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20580: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024 * 1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmGetSmartAbility", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        int res = jsonObject.getInt("Result");
                        VoiceAlarmLinkBean linkBean = new VoiceAlarmLinkBean();
                        if (res == 0) {
                            // Each List entry is checked against every known key. Each key present
                            // adds an entry with its own link type number, alarm time type 1 and
                            // the check flag off.
                            JSONArray array = jsonObject.getJSONObject("Data").getJSONArray("List");
                            List<VoiceAlarmLinkBean.AlarmLinkBean> alarmLinkBeans = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                VoiceAlarmLinkBean.AlarmLinkBean bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                if (object.has("CounterWire")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string1));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(1);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("DetectWire")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string2));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(2);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("DetectRegion") || object.has("ElectronFence")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string4));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(3);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("ObjectRegion")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string5));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(4);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("SoundDetect")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string15));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(5);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("SmartMotion")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string11));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(6);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }

                                if (object.has("VideoDiagnose")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string14));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(7);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("DetectFire")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string13));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(8);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("DetectPlate")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string12));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(9);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("DetectFace")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string16));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(10);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }

                                if (object.has("Retrograde")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string7));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(11);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("HighDensity")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string8));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(12);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("MaxHeight")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string9));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(13);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("ScenceChange")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string10));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(15);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("DetectPerson")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string17));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(16);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("DetectAbsent")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string18));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(17);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                                if (object.has("EBike")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string19));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(21);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                    bean = new VoiceAlarmLinkBean.AlarmLinkBean();
                                }
                            }
                            // Resultcode 0 and the list are set only when the device Result is 0.
                            // Otherwise an empty bean is returned with arg1 = 0.
                            linkBean.setResultcode(0);
                            linkBean.setAlarmLinkList(alarmLinkBeans);
                        }
                        msg.arg1 = 0;
                        request.setResultData(linkBean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = I8HAPI.GetLastError();
                    }
                    break;
                }
                case 20581: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024 * 1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmDetectLinkPara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // A reply without "Result" throws here, so the case fails before Gson
                        // fills the bean.
                        jsonObject.getInt("Result");
                        PersonLinkBean bean = gson.fromJson(jso, PersonLinkBean.class);
                        msg.arg1 = 0;
                        // arg2 carries the request's channel on both outcomes, so the receiver can
                        // match the reply to a channel. No SDK error code is reported in this
                        // case.
                        msg.arg2 = request.getChannel();
                        request.setResultData(bean);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = request.getChannel();
                    }
                    break;
                }
                case 20582: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024 * 1024];
                    int[] intArray = new int[2];
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmDetectLinkPara", request.getContext().getBytes(), bytes, intArray);
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        boolean res = jsonObject.getInt("Result") == 0;
                        msg.arg1 = 0;
                        // As in the read above, arg2 carries the channel on both outcomes, and the
                        // device outcome is in the result data.
                        msg.arg2 = request.getChannel();
                        request.setResultData(res);
                    } else {
                        msg.arg1 = 1;
                        msg.arg2 = request.getChannel();
                    }
                    break;
                }
                // These codes delegate to helper methods that take the whole Message and set arg1,
                // arg2 and any result data themselves.
                case 20584:
                case 20585:
                    getChannelEcondeAbilityRes(msg);
                    break;
                case 20592:
                case 20593:
                    getChannelEcondeConfigRes(msg);
                    break;
                case 20594:
                    setChannelEcondeConfigRes(msg);
                    break;
                case 20595:
                    getRecordPlanRes(msg);
                    break;
                case 20596:
                    setRecordPlanRes(msg);
                    break;
                case 20597:
                    getNVRChildDeviceInfoRes(msg);
                    break;
                case 20598:
                    getOSDInfoRes(msg);
                    break;
                case 20599:
                    setOSDInfoRes(msg);
                    break;
                case 20600:
                    getLightConfigRes(msg);
                    break;
                case 20601:
                    setLightConfigRes(msg);
                    break;
                case 20608:
                    getMirrorFlipRes(msg);
                    break;
                case 20609:
                    setMirrorFlipRes(msg);
                    break;
                case 20610:
                    getAlarmSupportRes(msg);
                    break;
                case 20611:
                    getAlarmTypeRes(msg);
                    break;
                case 20612:
                case 20613:
                    setAlarmTypeRes(msg);
                    break;
                case 20614:
                    deviceRestoreDefault(msg);
                    break;
                case 1048849:
                    getVideohideRes(msg);
                    break;
                case 1048850:
                    setVideohideRes(msg);
                    break;
                case 1048851:
                    getVideoPersonRes(msg);
                    break;
                case 1048852:
                    setVideoPersonRes(msg);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Every exception from any case lands here with arg1 = 1. arg2 is the SDK's last
            // error, which may be left over from an earlier call when the exception came from
            // parsing rather than from the SDK.
            msg.arg1 = 1;
            msg.arg2 = I8HAPI.GetLastError();
        }
        return msg;
    }

    /**
     * This is the worker loop. take() blocks on the io thread until a message arrives, and each
     * message is processed by takeRunMessage while holding syncLock. The result is handed to
     * handleMessage on the main thread. The loop checks running only after a take() returns.
     */
    private void taskRun(){
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(ObservableEmitter<Message> emitter) throws Exception {
                while (running){
                    Message message = messageQueue.take();
                    synchronized (syncLock){
                        emitter.onNext(takeRunMessage(message));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Message>() {
                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        disposable = d ;
                    }

                    @Override
                    public void onNext(Message msg) {
                        handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        compositeDisposable.remove(disposable);
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                        compositeDisposable.remove(disposable);
                    }
                });

    }

    @Override
    public void CallBack(Message msg) {

        ParcelablePoolObject parcelablePoolObject = (ParcelablePoolObject) msg.obj;
        Bundle data  = parcelablePoolObject.getData();
        switch (msg.what){
            case 20487:{
                String userId = data.getString("uid");
                if (msg.arg1 == 0){
                    // On a successful server query, the local DB is first reconciled with the
                    // server list. The re-read DB rows are then merged into deviceMap: missing
                    // serial numbers are added, and existing entries are replaced when user name,
                    // password or device name differ.
                    synchronized (syncLock){
                        // 如果服务器查询成功，删除并用服务器上n内容补齐本地缺失
                        compareDeviceList(DB.getInstance().queryI8HDeviceInfo(userId),
                                data.getParcelableArrayList("success_msg"));
                        Map<String, I8HDeviceInfo> tmpMap = DB.getInstance().queryI8HDeviceInfo(userId);
                        for (Map.Entry<String, I8HDeviceInfo> entry : tmpMap.entrySet()) {
                            I8HDeviceInfo check = deviceMap.get(entry.getKey());
                            if (check==null) {
                                deviceMap.put(entry.getKey(),entry.getValue());
                            }else {
                                if(!(check.getUserName().equals(entry.getValue().getUserName())
                                        &&check.getPassWord().equals(entry.getValue().getPassWord())
                                        &&check.getDeviceName().equals(entry.getValue().getDeviceName()))){
                                    deviceMap.put(entry.getKey(),entry.getValue());
                                }
                            }
                        }
                    }
                    // Login and the fragment refresh run after syncLock is released, on both the
                    // success and the failure path.
                    loginTaskRun();
                    notifyI8HDeviceFragment();
                }else{
                    // On failure, the local DB only fills gaps. Entries already in deviceMap are
                    // never overwritten here.
                    synchronized (syncLock) {
                        //如果服务器查询失败，用本地的补齐缺失的设备信息
                        Map<String, I8HDeviceInfo> tmpMap = DB.getInstance().queryI8HDeviceInfo(userId);
                        for (Map.Entry<String, I8HDeviceInfo> entry : tmpMap.entrySet()) {
                            I8HDeviceInfo check = deviceMap.get(entry.getKey());
                            if (check==null)
                                deviceMap.put(entry.getKey(),entry.getValue());
                        }
                    }
                    loginTaskRun();
                    notifyI8HDeviceFragment();
                }
                break;
            }
            case 20488:{
                I8HDeviceInfo i8HDeviceInfo = data.getParcelable("Parcelable");
                if (i8HDeviceInfo != null) {
                    // addMap has its own lock, addLock, separate from the syncLock that guards
                    // deviceMap.
                    synchronized (addLock){
                        addMap.remove(i8HDeviceInfo.getSerialNo());
                    }
                }
                break;
            }
            case 20489:{
                if (msg.arg1 == 0){
                    synchronized (syncLock){
                        // userId and serialNos are the values deletI8hDeivce stored in the request
                        // Bundle. They let the local DB and deviceMap drop the same serial numbers
                        // the server deleted.
                        String userId = data.getString("userId");
                        String serialNos = data.getString("serialNos");
                        try {
                            JSONArray jsonArray = new JSONArray(serialNos);
                            // If parsing fails partway, serial numbers handled before the failure
                            // stay deleted. The fragments are still notified.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String sn = jsonArray.getString(i);
                                deleteSql(userId, sn);
                                deviceMap.remove(sn);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        notifyI8HDeviceFragment();
                        sendToFragment("DeviceSet4DirectFragment", msg);
                    }
                }else {
                    sendToFragment("DeviceSet4DirectFragment", msg);
                }
                break;
            }
            case 20490:{
                if (msg.arg1 == 0){
                    synchronized (syncLock){
                        // The DB is updated from the request that was echoed back, not from the
                        // server reply. Its port field is a string and is parsed to int.
                        String httpRequest = data.getString("httpRequest");
                        try {
                            JSONObject jsonObjectHttpRequest = new JSONObject(httpRequest);
                            String serialNo = jsonObjectHttpRequest.getString("serialNo");
                            String userId = jsonObjectHttpRequest.getString("userId");
                            String ip = jsonObjectHttpRequest.getString("ip");
                            String port = jsonObjectHttpRequest.getString("port");
                            String userName = jsonObjectHttpRequest.getString("userName");
                            String password = jsonObjectHttpRequest.getString("password");
                            String deviceName = jsonObjectHttpRequest.getString("nickName");
                            int dvrType =  jsonObjectHttpRequest.getInt("type");
                            DB.getInstance().updataI8HDeviceInfo(userId,serialNo,ip,Integer.parseInt(port),userName,password,deviceName,dvrType);
                            deviceMap.get(serialNo).setDeviceName(deviceName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendToFragment("I8HDeviceFragment", msg);
                        sendToFragment("DeviceSet4DirectFragment", msg);
                    }
                }else {
                    sendToFragment("I8HDeviceFragment", msg);
                    sendToFragment("DeviceSet4DirectFragment", msg);

                }

                break;
            }

        }

    }

    public void DiscoveryCB(String json, Object userData){
        try {
            IPConnnectionSearchBean ipConnnectionSearchBean = new Gson().fromJson(json,IPConnnectionSearchBean.class);
            // Results are forwarded only when the serial number is non-empty and passes
            // checkIsSerialNo. Malformed JSON is silently dropped.
            if (!TextUtils.isEmpty(ipConnnectionSearchBean.getSerialNo())&&checkIsSerialNo(ipConnnectionSearchBean.getSerialNo())){
                LiveDataBusController.getInstance().sendBusMessage("IPConnectionSearchFragment",Message.obtain(null,65703,ipConnnectionSearchBean));
            }
        }catch (Exception e){

        }
    }

    public void ExceptionCB(int type, long handle, long subHandle, Object userData){

    }

    /**
     * This builds a request with the user name and queues it as message 20555 for the worker loop.
     * It returns false only if building the JSON fails.
     */
    Boolean requestDeviceUserName(I8HDeviceInfo i8HDeviceInfo){
        JSONObject jsonObject = new JSONObject();
        JSONObject dataBean;
        try {
            dataBean = new JSONObject();
            dataBean.put("UserName", i8HDeviceInfo.getUserName());

            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", dataBean);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        I8HSNReplayRequestBean i8HSNReplayRequestBean = new I8HSNReplayRequestBean();
        i8HSNReplayRequestBean.setUserHandler(i8HDeviceInfo.getOperator());
        i8HSNReplayRequestBean.setContext(jsonObject.toString());
        i8HSNReplayRequestBean.setSerialNo(i8HDeviceInfo.getSerialNo());
        addTask(Message.obtain(null,20555,i8HSNReplayRequestBean));
        return true;
    }

    void notifyI8HDeviceFragment(){
        ArrayList<String> keys = new ArrayList<>();
        keys.add("I8HDeviceFragment");
        sendToFragments(keys,Message.obtain(null, 65701));
    }

    void sendToFragment(String key,Message message){
        LiveDataBusController.getInstance().sendBusMessage(key,message);
    }

    void sendToFragments(List<String> keys, Message message){
        LiveDataBusController.getInstance().sendBusMessage(keys,message);
    }

    public void addTask(Message message){
        messageQueue.add(message);
    }

    /**
     * The request body is the same as in requestDeviceUserName, but it is queued as message 20554.
     */
    Boolean queryDeviceUserName(I8HDeviceInfo i8HDeviceInfo){
        JSONObject jsonObject = new JSONObject();
        JSONObject dataBean;
        try {
            dataBean = new JSONObject();
            dataBean.put("UserName", i8HDeviceInfo.getUserName());

            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", dataBean);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        I8HSNReplayRequestBean i8HSNReplayRequestBean = new I8HSNReplayRequestBean();
        i8HSNReplayRequestBean.setUserHandler(i8HDeviceInfo.getOperator());
        i8HSNReplayRequestBean.setContext(jsonObject.toString());
        i8HSNReplayRequestBean.setSerialNo(i8HDeviceInfo.getSerialNo());
        addTask(Message.obtain(null,20554,i8HSNReplayRequestBean));
        return true;
    }

    /**
     * The refresh is sent while syncLock is still held, unlike in CallBack.
     */
    void addDeviceAndNotify(I8HDeviceInfo i8HDeviceInfo){
        synchronized (syncLock){
            deviceMap.put(i8HDeviceInfo.getSerialNo(),i8HDeviceInfo);
            notifyI8HDeviceFragment();
        }
    }

    /**
     * Returns true only when the SDK is initialized. When it is uninitialized, initialization is
     * started and false is still returned, so callers have to retry later.
     */
    public boolean checkI8HStatus(){
        if (getNowI8HStatus() == I8HStatus.I8H_INITIALIZED){
            return true;
        }
        if (getNowI8HStatus() == I8HStatus.I8H_INITIALIZING){
            ToastUtils.getToastUtils().showToast(AApplication.getInstance(),AApplication.getInstance().getResources().getString(R.string.i8h_initializing));
        }else if (getNowI8HStatus() == I8HStatus.I8H_UNINITIALIZED){
            initI8H();
            ToastUtils.getToastUtils().showToast(AApplication.getInstance(),AApplication.getInstance().getResources().getString(R.string.i8h_initializing));
        }
        return false;
    }

    /**
     * Only messages still in the queue are discarded. A message already taken by the worker loop
     * is still processed.
     */
    public void clean(){
        synchronized (syncLock){
            deviceMap.clear();
            messageQueue.clear();
        }
    }

    void putDevice(I8HDeviceInfo i8HDeviceInfo){
        synchronized (syncLock){
            deviceMap.put(i8HDeviceInfo.getSerialNo(),i8HDeviceInfo);
        }
    }

    public void deletI8hDeivce(I8HDeviceInfo i8HDeviceInfo){
        try {
            UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
            // With no logged-in user, the device is stored under user id "0" and deleted only
            // locally. DeviceSet4DirectFragment then receives a 20489 message with arg1 0
            // directly, the same shape a successful server reply produces in CallBack.
            if (userInfoBean == null){
                synchronized (syncLock){
                    deleteSql("0",i8HDeviceInfo.getSerialNo());
                    deviceMap.remove(i8HDeviceInfo.getSerialNo());
                }
                notifyI8HDeviceFragment();
                sendToFragment("DeviceSet4DirectFragment", Message.obtain(null,20489, 0,0));
            }else{
                ParcelablePoolObject parcelablePoolObject = Model.peekInstance().getPoolObject();
                Bundle data = parcelablePoolObject.getData();

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(i8HDeviceInfo.getSerialNo());

                // The order of this list is what httParameterMd5 is computed over: userId, token,
                // serial number array as JSON text, vendor. Its outputs go into "state" and
                // "encode".
                ArrayList<String> list = new ArrayList<String>();
                list.add(userInfoBean.getUserId());
                list.add(userInfoBean.getToken());
                list.add(jsonArray.toString());
                list.add(MyApplication.getMyApplication().getString(R.string.app_vendor));
                ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(list);
                jsonObject.put("userId", userInfoBean.getUserId());
                jsonObject.put("vendor", MyApplication.getMyApplication().getString(R.string.app_vendor));
                jsonObject.put("token", userInfoBean.getToken());
                jsonObject.put("state", parameterVerifyBean.randomIndexString);
                jsonObject.put("encode", parameterVerifyBean.md5VerifyString);
                jsonObject.put("serialNos", jsonArray);
                // These Bundle entries travel with the request and are read back in CallBack case
                // 20489.
                data.putString("userId", userInfoBean.getUserId());
                data.putString("serialNos", jsonArray.toString());
                data.putString("httpRequest", jsonObject.toString());
                Message message = Message.obtain(null,20489, 1, 0, parcelablePoolObject);
                Model.peekInstance().request(message,this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deviceRestoreDefault(Message message){
        try {
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            // Reply buffer of 2097152 bytes, which is 2 MiB. The length array is passed to the SDK
            // alongside it.
            byte []szCMDResp = new byte[2097152];
            int []lpCMDRespLen = new int[2];
            String APIName =null;
            int time =i8HReplayRequsetBean.getTime();
            // A time of 1 selects the parameter restore. Any other value selects the system config
            // restore, and values above 1 also send a reboot.
            if(time==1){
                APIName = "frmParaSysRestore";
            }else{
                APIName = "frmSysConfigRestore";
            }
            int bResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), APIName, i8HReplayRequsetBean.getContext().getBytes(), szCMDResp, lpCMDRespLen);

            if(time>1){
                byte []szREBOOTResp = new byte[2097152];
                int []lpREBOOTRespLen = new int[2];
                JSONObject jsonObject = new JSONObject();
                JSONObject dataBean = new JSONObject();
                jsonObject.put("Type",0);
                jsonObject.put("Dev",1);
                jsonObject.put("Ch",1);
                jsonObject.put("Data", dataBean);
                // The reboot reply and its return value are not inspected. Only the restore result
                // decides arg1 and arg2.
                I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmDeviceReboot", jsonObject.toString().getBytes(), szREBOOTResp, lpREBOOTRespLen);
            }
            // Here arg1 = 0 means the call returned 1. Whether the device accepted the restore is
            // reported separately through resultData, which is true when Result is 0.
            if (bResult == 1) {
                String reply = new String(szCMDResp, "UTF-8");
                JSONObject respones = new JSONObject("{"+reply.substring(1,reply.lastIndexOf("}"))+"}");
                boolean isSuccess = respones.getInt("Result") == 0 ;
                message.arg1 = 0;
                i8HReplayRequsetBean.setResultData(isSuccess);
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }

        }catch (Exception e){
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }

    }

    public void editDeviceName(I8HDeviceInfo i8HDeviceInfo,String nicKName){
        UserInfoBean userInfoBean= UserInfoController.getInstance().getUserInfoBean();
        String userId= "0";
        if (userInfoBean != null)
            userId = userInfoBean.getUserId();
        // User id "0" covers both no logged-in user and a local account. That path updates the DB
        // and the cached entry in place. Otherwise the rename goes through the server.
        if ("0".equals(userId)){
            synchronized (syncLock){
                DB.getInstance().
                        updataI8HDeviceInfo(userId,
                                i8HDeviceInfo.getSerialNo(),
                                i8HDeviceInfo.getIp(),
                                i8HDeviceInfo.getPort(),
                                i8HDeviceInfo.getUserName(),
                                i8HDeviceInfo.getPassWord(),
                                nicKName,
                                i8HDeviceInfo.getDVRType());
                // This assumes the device is already present in deviceMap under its serial number.
                deviceMap.get(i8HDeviceInfo.getSerialNo()).setDeviceName(nicKName);
            }
            notifyI8HDeviceFragment();
            sendToFragment("I8HDeviceFragment", Message.obtain(null,20490, 0,0));
            sendToFragment("DeviceSet4DirectFragment", Message.obtain(null,20490, 0,0));

        }else editI8hDeviceToService(i8HDeviceInfo,nicKName);

    }

    public List<TimeRuleView.TimePart> findFile(long lHandle,String datetime,int Channell,int FileType,int IsAnd) {

        List<TimeRuleView.TimePart> list = new ArrayList<>();

        // A handle of 0 returns an empty list without calling the SDK.
        if (lHandle == 0) {
            return list;
        }

        // Reply buffer of 1048576 bytes, which is 1 MiB.
        byte[] szOutBuf = new byte[1048576];
        JSONObject jsonObject = new JSONObject();
        try {

            // This is the start of the requested day. Every record time below is shifted by it so
            // the time bar gets offsets within that day.
            int switchToDeviceTimeUTCSeconds = (int) (TimeUtils.dateToMillisecondv3(datetime + " 00:00:00") / 1000);

            String[] yearAndMonth = datetime.split("-");
            String year = "0";
            String month = "0";
            String day = "0";
            if(yearAndMonth.length>0){
                year = yearAndMonth[0];
            }
            if(yearAndMonth.length>1){
                // Only a leading zero is stripped, so "05" becomes "5" and "10" stays "10". A
                // month or day string holds at most one zero when it starts with "0", so replace()
                // removes only that one.
                month =yearAndMonth[1].startsWith("0")? yearAndMonth[1].replace("0", ""):yearAndMonth[1] ;
            }
            if(yearAndMonth.length>2){
                day = yearAndMonth[2].startsWith("0")? yearAndMonth[2].replace("0", ""):yearAndMonth[2];
            }
            JSONObject jsonObjectStartTime = new JSONObject();
            JSONObject jsonObjectStopTime = new JSONObject();
            jsonObjectStartTime.put("Year",Integer.valueOf(year));
            jsonObjectStartTime.put("Month",Integer.valueOf(month));
            jsonObjectStartTime.put("Day",Integer.valueOf(day));
            jsonObjectStartTime.put("Hour",0);
            jsonObjectStartTime.put("Minute",0);
            jsonObjectStartTime.put("Second",0);

            jsonObjectStopTime.put("Year",Integer.valueOf(year));
            jsonObjectStopTime.put("Month",Integer.valueOf(month));
            jsonObjectStopTime.put("Day",Integer.valueOf(day));
            jsonObjectStopTime.put("Hour",23);
            jsonObjectStopTime.put("Minute",59);
            jsonObjectStopTime.put("Second",59);

            jsonObject.put("Channel",Channell);
            jsonObject.put("FileType",FileType);
            jsonObject.put("IsAnd",IsAnd);

            jsonObject.put("StartTime",jsonObjectStartTime);
            jsonObject.put("StopTime",jsonObjectStopTime);
            int result = I8HAPI.FindFilev2(lHandle, jsonObject.toString(),szOutBuf);
            // A FindFilev2 return value of 1 is treated as success. Any other value leaves the
            // list empty.
            if (result == 1) {
                String result_string = new String(szOutBuf, "UTF-8");
                // The fixed buffer is larger than the reply, so everything after the last ']' is
                // cut off, including any padding bytes. The first character is replaced with '['
                // so the text parses as a JSON array.
                String resultString = "["+result_string.substring(1,result_string.lastIndexOf("]"))+"]";
                JSONArray array = new JSONArray(resultString);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = new JSONObject(array.get(i).toString());
                    String StartTime = item.getString("StartTime");
                    String StopTime = item.getString("StopTime");
                    TimeRuleView.TimePart timePart =  new TimeRuleView.TimePart();
                    // Times are stored as offsets from midnight of the requested day. They use the
                    // same units as switchToDeviceTimeUTCSeconds, so a record that starts exactly
                    // at midnight gets 0.
                    timePart.startTime = (int) TimeUtils.dateToMillisecondv2(StartTime) - switchToDeviceTimeUTCSeconds;
                    timePart.endTime = (int) TimeUtils.dateToMillisecondv2(StopTime) - switchToDeviceTimeUTCSeconds;
                    list.add(timePart);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取每天的录像情况
     */
    public int findFile4Month(long lHandle,String datetime,int Channell){
        // Returns 0 without calling the SDK when the handle is 0. If an exception is thrown, the
        // method returns whatever lpRecordCount[0] held, which is 0 unless the SDK already wrote
        // to it.
        if (lHandle == 0) {
            return 0;
        }
        int[] lpRecordCount = new int[2];
        try {
            int year;
            int month;
            String[] yearAndMonth = datetime.split("-");
            String yearStr = "0";
            String monthStr = "0";
            if (yearAndMonth.length > 0) {
                yearStr = yearAndMonth[0];
            }
            if (yearAndMonth.length > 1) {
                monthStr = yearAndMonth[1].startsWith("0") ? yearAndMonth[1].replace("0", "") : yearAndMonth[1];
            }
            year = Integer.valueOf(yearStr);
            month = Integer.valueOf(monthStr);
            // The number of days in the month is passed so the SDK covers the whole month.
            int nDays = TimeUtils.getDaysByYearMonth(year, month);


            I8HAPI.FindFile4Monthly(lHandle, Channell, year, month, nDays, lpRecordCount);
        }catch (Exception e){
            e.printStackTrace();
        }
        return lpRecordCount[0];
    }

    /**
     * 查询录像时间
     */

    public List<TimeRuleView.TimePart> findFileByTranData(long lHandle,String datetime,int Channell,int FileType) {

        List<TimeRuleView.TimePart> list = new ArrayList<>();

        if (lHandle == 0) {
            return list;
        }

        byte[] szCMDResp = new byte[1048576];
        int[] lpCMDRespLen = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {

            int switchToDeviceTimeUTCSeconds = (int) (TimeUtils.dateToMillisecondv3(datetime + " 00:00:00") / 1000);
            // Dashes are dropped, so "YYYY-MM-DD" becomes "YYYYMMDD". The start and stop then span
            // the whole local day, from "YYYYMMDD000000" to "YYYYMMDD235959".
            String param = datetime.replace("-","");
            jsonObject.put("Type",0);
            jsonObject.put("Dev",1);
            jsonObject.put("Ch",Channell);
            JSONObject jsonObjectData = new JSONObject();
            JSONArray jsonArrayChannels = new JSONArray();
            jsonArrayChannels.put(Channell);
            jsonObjectData.put("Channels",jsonArrayChannels);
            jsonObjectData.put("DeviceLocalDateTimeStart",param+"000000");
            jsonObjectData.put("DeviceLocalDateTimeStop",param+"235959");
            jsonObjectData.put("QueryType",FileType);
            jsonObject.put("Data",jsonObjectData);
            int bResult = I8HAPI.TranData(lHandle,"frmVideoRecordsQuery", jsonObject.toString().getBytes(), szCMDResp, lpCMDRespLen);
            if (bResult == 1) {
                String result_string = new String(szCMDResp, "UTF-8");
                // The same trimming as in findFile, but for a JSON object: keep the text between
                // the first character and the last '}', then wrap it in braces.
                result_string = "{"+result_string.substring(1,result_string.lastIndexOf("}"))+"}";
                FindFileByTranDateBean findFileByTranDateBean = new Gson().fromJson(result_string,FindFileByTranDateBean.class);
                // Records are read only when Result is 0. A missing Data or a null result entry is
                // skipped, not treated as an error.
                if(findFileByTranDateBean!=null&&findFileByTranDateBean.getResult() == 0){
                    if(findFileByTranDateBean.getData()!=null){
                        List<FindFileByTranDateBean.DataBean.SearchResultsBean> searchResults = findFileByTranDateBean.getData().getSearchResults();
                        for(int i=0;i<searchResults.size();i++){
                            FindFileByTranDateBean.DataBean.SearchResultsBean searchResultsBean = searchResults.get(i);
                            if(searchResultsBean!=null&&searchResultsBean.getRecords()!=null){
                                List<List<Integer>> records  = searchResultsBean.getRecords();
                                for(int j=0;j<records.size();j++){
                                    List<Integer> listRecords  = records.get(j);
                                    // Index 1 holds the start and index 2 the stop. A shorter
                                    // record leaves the missing value at 0, which becomes a
                                    // negative offset after the subtraction.
                                    int StartTime = 0;
                                    int StopTime = 0;
                                    if(listRecords!=null&&listRecords.size()>=2){
                                        StartTime = listRecords.get(1);
                                    }
                                    if(listRecords!=null&&listRecords.size()>=3){
                                        StopTime = listRecords.get(2);
                                    }
                                    TimeRuleView.TimePart timePart =  new TimeRuleView.TimePart();
                                    timePart.startTime = StartTime - switchToDeviceTimeUTCSeconds;
                                    timePart.endTime = StopTime - switchToDeviceTimeUTCSeconds;
                                    list.add(timePart);
                                }
                            }
                        }
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Asks the device for its parameters (frmDevicePara) and reports the alarm support in
     * ResultBean's code. The code is 1 only when Data.DeviceTypeString contains "ipc_guard", and
     * -1 in every other case. A -1 code still comes back with msg.arg1 = 0, so callers must read
     * the code and not just arg1.
     */
    public void getAlarmSupportRes(Message msg) {
        try {
            I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
            int channel = bean.getChannel();
            ResultBean mAlarmSuportBean = new ResultBean();
            mAlarmSuportBean.setCode(-1);
            // 2 MiB reply buffer (2 * 1024 * 1024 bytes). The methods that return a value use only
            // 1024 bytes.
            byte[] bytes = new byte[2097152];
            int[] lenArray = new int[2];
            JSONObject getJsonObject = new JSONObject();
            getJsonObject.put("Type", 0);
            getJsonObject.put("Dev", 1);
            getJsonObject.put("Ch", channel);
            getJsonObject.put("Data", new JSONObject());
            int ret = I8HAPI.TranData(bean.getUserHandler(), "frmDevicePara", getJsonObject.toString().getBytes(), bytes, lenArray);
            if (ret == 1) {
                // The reply is decoded from the whole 2 MiB buffer, so the unused tail after the
                // JSON is decoded too. Cutting at the last "}" drops that tail. The first
                // character is dropped and both braces are put back, so only the text between the
                // outer braces reaches the parser. If the reply holds no "}", lastIndexOf gives -1
                // and substring(1, -1) throws. The catch below then reports it as a failure.
                String detectJsonString = new String(bytes, "UTF-8");
                int detectLastIndex = detectJsonString.lastIndexOf("}");
                String body = detectJsonString.substring(1, detectLastIndex);
                detectJsonString = "{" + body + "}";
                JSONObject resultObject = new JSONObject(detectJsonString);
                int result = resultObject.getInt("Result");
                // The device answered but refused. Report -10 rather than the SDK error, which may
                // be unrelated.
                if (result != 0) {
                    msg.arg1 = 1;
                    msg.arg2 = -10;
                    return;
                }
                if (!resultObject.has("Data")) {
                    msg.arg1 = 1;
                    msg.arg2 = -10;
                    return;
                }
                JSONObject dataObject = resultObject.getJSONObject("Data");
                // A present but empty or non-matching DeviceTypeString leaves the -1 set above in
                // place.
                if (dataObject.has("DeviceTypeString")) {
                    String deviceStringType = dataObject.getString("DeviceTypeString");
                    if (!TextUtils.isEmpty(deviceStringType)) {
                        if (deviceStringType.contains("ipc_guard")) {
                            mAlarmSuportBean.setCode(1);
                        }
                    }
                } else {
                    mAlarmSuportBean.setCode(-1);
                }
                msg.arg1 = 0;
                bean.setResultData(mAlarmSuportBean);
            } else {
                msg.arg1 = 1;
                msg.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            // Parse errors also land here. arg2 then holds whatever the SDK last reported, not the
            // cause of the exception.
            e.printStackTrace();
            msg.arg1 = 1;
            msg.arg2 = I8HAPI.GetLastError();
        }
    }

    public void getAlarmTypeRes(Message msg) {
        try {
            I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
            int channel = bean.getChannel();
            byte[] bytes = new byte[2097152];
            int[] lenArray = new int[2];
            JSONObject getJsonObject = new JSONObject();
            getJsonObject.put("Type", 0);
            getJsonObject.put("Dev", 1);
            getJsonObject.put("Ch", channel);
            getJsonObject.put("Data", new JSONObject());
            int ret = I8HAPI.TranData(bean.getUserHandler(), "frmGetAlarmInfo", getJsonObject.toString().getBytes(), bytes, lenArray);
            if (ret == 1) {
                // Same trimming as in getAlarmSupportRes. A reply with no "}" throws here and ends
                // in the catch block.
                String detectJsonString = new String(bytes, "UTF-8");
                int detectLastIndex = detectJsonString.lastIndexOf("}");
                String body = detectJsonString.substring(1, detectLastIndex);
                detectJsonString = "{" + body + "}";
                // Result is read only to reject failures. The whole rebuilt object, Result
                // included, is handed to Gson below.
                JSONObject resultObject = new JSONObject(detectJsonString);
                int result = resultObject.getInt("Result");
                if (result != 0) {
                    msg.arg1 = 1;
                    msg.arg2 = -10;
                    return;
                }
                AlarmGetBean mAlarmGetBean = gson.fromJson(detectJsonString, AlarmGetBean.class);
                msg.arg1 = 0;
                bean.setResultData(mAlarmGetBean);
            } else {
                msg.arg1 = 1;
                msg.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.arg1 = 1;
            msg.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * Reads the audio settings of one channel. Returns null when userid is 0, when TranData does
     * not return 1, or when parsing throws. In every case the caller gets null rather than an
     * error code.
     */
    public AudioBean getAudioPara(long userid, int channel) {
        AudioBean audioBean = null;
        if (userid == 0) {
            return null;
        }
        byte[] bytes = new byte[1024];
        int[] lenArray = new int[2];
        JSONObject getJsonObject = new JSONObject();
        try {
            getJsonObject.put("Type", 0);
            getJsonObject.put("Dev", 1);
            getJsonObject.put("Ch", channel);
            getJsonObject.put("Data", new JSONObject());
            int ret = I8HAPI.TranData(userid, "frmAudioPara", getJsonObject.toString().getBytes(), bytes, lenArray);
            if (ret == 1) {
                String detectJsonString = new String(bytes, "UTF-8");
                int detectLastIndex = detectJsonString.lastIndexOf("}");
                String body = detectJsonString.substring(1, detectLastIndex);
                detectJsonString = "{" + body + "}";
                audioBean = gson.fromJson(detectJsonString, AudioBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioBean;
    }

    /**
     * bean.getContext() is sent as the request body as it stands. getTime() picks the reply
     * layout. With 1, the ability arrays sit directly under Data and each one is required. Any
     * other value reads them from Data.CompressAbility, and missing arrays become "". Each array
     * is stored as its JSON text. The BaudRate array goes into the AVType field.
     */
    public void getChannelEcondeAbilityRes(Message msg) {
        try {
            I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
            byte[] encodeBytes = new byte[2097152];
            int[] lenArray = new int[2];
            int ret = I8HAPI.TranData(bean.getUserHandler(), "frmVideoCompressAbility", bean.getContext().getBytes(), encodeBytes, lenArray);
            if (ret == 1) {
                String channelsString = new String(encodeBytes, "UTF-8");
                int lastIndex = channelsString.lastIndexOf("}");
                String body = channelsString.substring(1, lastIndex);
                channelsString = "{" + body + "}";
                JSONObject resultObject = new JSONObject(channelsString);
                int resultCode = resultObject.getInt("Result");
                if (resultCode == 0) {
                    ChannelEcondeAbilityBean mChannelEcondeAbilityBean = new ChannelEcondeAbilityBean();
                    if (!resultObject.has("Data")) {
                        msg.arg1 = 1;
                        msg.arg2 = -10;
                        return;
                    }
                    JSONObject dataObject = resultObject.getJSONObject("Data");
                    if (bean.getTime() == 1) {
                        mChannelEcondeAbilityBean.setResultCode(0);
                        // getJSONArray throws on a missing key. In this branch one absent array
                        // fails the whole call through the catch, with arg1 = 1.
                        JSONArray avTypeList = dataObject.getJSONArray("BaudRate");
                        String avTypeString = avTypeList.toString();
                        mChannelEcondeAbilityBean.setAVType(avTypeString);
                        JSONArray resolutionList = dataObject.getJSONArray("Resolution");
                        String resolutionString = resolutionList.toString();
                        mChannelEcondeAbilityBean.setResolution(resolutionString);
                        JSONArray fameRateList = dataObject.getJSONArray("FrameRate");
                        String frameRateString = fameRateList.toString();
                        mChannelEcondeAbilityBean.setFrameRate(frameRateString);
                        JSONArray bitTypeList = dataObject.getJSONArray("BitrateType");
                        String bitTypeString = bitTypeList.toString();
                        mChannelEcondeAbilityBean.setBitType(bitTypeString);
                        JSONArray bitRateList = dataObject.getJSONArray("Bitrate");
                        String bitRateString = bitRateList.toString();
                        mChannelEcondeAbilityBean.setBitRate(bitRateString);
                        JSONArray videoEncTypeList = dataObject.getJSONArray("VideoEncType");
                        String videoEncTypeString = videoEncTypeList.toString();
                        mChannelEcondeAbilityBean.setVideoEncType(videoEncTypeString);
                    } else {
                        JSONObject secondObject = dataObject.getJSONObject("CompressAbility");
                        mChannelEcondeAbilityBean.setResultCode(0);
                        if (secondObject.has("BaudRate")) {
                            JSONArray avTypeList = secondObject.getJSONArray("BaudRate");
                            String avTypeString = avTypeList.toString();
                            mChannelEcondeAbilityBean.setAVType(avTypeString);
                        } else {
                            mChannelEcondeAbilityBean.setAVType("");
                        }
                        if (secondObject.has("Resolution")) {
                            JSONArray resolutionList = secondObject.getJSONArray("Resolution");
                            String resolutionString = resolutionList.toString();
                            mChannelEcondeAbilityBean.setResolution(resolutionString);
                        } else {
                            mChannelEcondeAbilityBean.setResolution("");
                        }
                        if (secondObject.has("FrameRate")) {
                            JSONArray fameRateList = secondObject.getJSONArray("FrameRate");
                            String frameRateString = fameRateList.toString();
                            mChannelEcondeAbilityBean.setFrameRate(frameRateString);
                        } else {
                            mChannelEcondeAbilityBean.setFrameRate("");
                        }
                        if (secondObject.has("BitrateType")) {
                            JSONArray bitTypeList = secondObject.getJSONArray("BitrateType");
                            String bitTypeString = bitTypeList.toString();
                            mChannelEcondeAbilityBean.setBitType(bitTypeString);
                        } else {
                            mChannelEcondeAbilityBean.setBitType("");
                        }
                        if (secondObject.has("Bitrate")) {
                            JSONArray bitRateList = secondObject.getJSONArray("Bitrate");
                            String bitRateString = bitRateList.toString();
                            mChannelEcondeAbilityBean.setBitRate(bitRateString);
                        } else {
                            mChannelEcondeAbilityBean.setBitRate("");
                        }
                        if (secondObject.has("VideoEncType")) {
                            JSONArray videoEncTypeList = secondObject.getJSONArray("VideoEncType");
                            String videoEncTypeString = videoEncTypeList.toString();
                            mChannelEcondeAbilityBean.setVideoEncType(videoEncTypeString);
                        } else {
                            mChannelEcondeAbilityBean.setVideoEncType("");
                        }
                    }
                    msg.arg1 = 0;
                    bean.setResultData(mChannelEcondeAbilityBean);
                } else {
                    msg.arg1 = 1;
                    msg.arg2 = -10;
                }
            } else {
                msg.arg1 = 1;
                msg.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.arg1 = 1;
            msg.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * Reads the encode settings of one channel. When getTime() is 1 the request goes to
     * frmVideoIPCSetPara and the fields are read directly from Data. Otherwise it goes to
     * frmVideoCompressPara and the fields come from Data.CompressPara. Every field read with
     * getInt is required, so one missing field fails the call through the catch.
     */
    public void getChannelEcondeConfigRes(Message msg) {
        try {
            I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
            byte[] encodeBytes = new byte[2097152];
            String command = "";
            int[] lenArray = new int[2];
            int time = bean.getTime();
            int channel = bean.getChannel();
            if (time == 1) {
                command = "frmVideoIPCSetPara";
            } else {
                command = "frmVideoCompressPara";
            }
            int ret = I8HAPI.TranData(bean.getUserHandler(), command, bean.getContext().getBytes(), encodeBytes, lenArray);
            if (ret == 1) {
                String channelsString = new String(encodeBytes, "UTF-8");
                int lastIndex = channelsString.lastIndexOf("}");
                String body = channelsString.substring(1, lastIndex);
                channelsString = "{" + body + "}";
                JSONObject resultObject = new JSONObject(channelsString);
                int resultCode = resultObject.getInt("Result");
                ChannelEncodeBean mChannelEncodeBean = null;
                if (resultCode == 0) {
                    mChannelEncodeBean = new ChannelEncodeBean();
                    AliyunChannelEncodeBean mAliyunChannelEncodeBean = new AliyunChannelEncodeBean();
                    if (!resultObject.has("Data")) {
                        msg.arg1 = 1;
                        msg.arg2 = -10;
                        return;
                    }
                    JSONObject dataObject = resultObject.getJSONObject("Data");
                    if (time == 1) {
                        // Note the crossed mapping: the reply's AbilityType goes into the bean's
                        // stream type, and its StreamType goes into the AV type. The else branch
                        // does the same.
                        int AbilityType = dataObject.getInt("AbilityType");
                        mAliyunChannelEncodeBean.setStreamType(AbilityType);
                        int StreamType = dataObject.getInt("StreamType");
                        mAliyunChannelEncodeBean.setAVType(StreamType);
                        int Resolution = dataObject.getInt("Resolution");
                        mAliyunChannelEncodeBean.setResolution(Resolution);
                        int BitrateType = dataObject.getInt("BitrateType");
                        mAliyunChannelEncodeBean.setBitType(BitrateType);
                        int Bitrate = dataObject.getInt("VideoBitrate");
                        mAliyunChannelEncodeBean.setBitrate(Bitrate);
                        int VideoEncType = dataObject.getInt("VideoEncType");
                        mAliyunChannelEncodeBean.setVideoEncType(VideoEncType);
                        int FrameRate = dataObject.getInt("VideoFrameRate");
                        mAliyunChannelEncodeBean.setFrameRate(FrameRate);
                        int PicQuality = dataObject.getInt("PicQuality");
                        mAliyunChannelEncodeBean.setPicQuality(PicQuality);
                        int IFrameInterval = dataObject.getInt("IFrameInterval");
                        mAliyunChannelEncodeBean.setIFrameInterval(IFrameInterval);
                        int VideoH264Profile = dataObject.getInt("VideoH264Profile");
                        mAliyunChannelEncodeBean.setH264Profile(VideoH264Profile);
                        mChannelEncodeBean.setIotid(channel + "");
                        // The IPC path always names the channel CH01, whatever channel was asked
                        // for. Iotid still carries the real channel number.
                        String channels = "CH01";
                        mChannelEncodeBean.setChannelName(channels);
                    } else {
                        JSONObject secondObject = dataObject.getJSONObject("CompressPara");
                        int AbilityType = secondObject.getInt("AbilityType");
                        mAliyunChannelEncodeBean.setStreamType(AbilityType);
                        int StreamType = secondObject.getInt("StreamType");
                        mAliyunChannelEncodeBean.setAVType(StreamType);
                        int Resolution = secondObject.getInt("Resolution");
                        mAliyunChannelEncodeBean.setResolution(Resolution);
                        int BitrateType = secondObject.getInt("BitrateType");
                        mAliyunChannelEncodeBean.setBitType(BitrateType);
                        int Bitrate = secondObject.getInt("VideoBitrate");
                        mAliyunChannelEncodeBean.setBitrate(Bitrate);
                        int VideoEncType = secondObject.getInt("VideoEncType");
                        mAliyunChannelEncodeBean.setVideoEncType(VideoEncType);
                        int FrameRate = secondObject.getInt("VideoFrameRate");
                        mAliyunChannelEncodeBean.setFrameRate(FrameRate);
                        int PicQuality = secondObject.getInt("PicQuality");
                        mAliyunChannelEncodeBean.setPicQuality(PicQuality);
                        int IFrameInterval = secondObject.getInt("IFrameInterval");
                        mAliyunChannelEncodeBean.setIFrameInterval(IFrameInterval);
                        int VideoH264Profile = secondObject.getInt("VideoH264Profile");
                        mAliyunChannelEncodeBean.setH264Profile(VideoH264Profile);
                        // InBit is optional. When it is absent the bean keeps its default.
                        if (secondObject.has("InBit")) {
                            int InBit = secondObject.getInt("InBit");
                            mAliyunChannelEncodeBean.setInBit(InBit);
                        }
                        mChannelEncodeBean.setIotid(channel + "");
                        String channels = "";
                        // Pads one-digit channels to two digits: 7 gives "CH07", 12 gives "CH12".
                        if (channel < 10) {
                            channels = "CH0" + channel;
                        } else {
                            channels = "CH" + channel;
                        }
                        mChannelEncodeBean.setChannelName(channels);
                    }
                    mChannelEncodeBean.setmAliyunChannelEncodeBean(mAliyunChannelEncodeBean);
                } else {
                    msg.arg1 = 1;
                    msg.arg2 = -10;
                    return;
                }
                msg.arg1 = 0;
                bean.setResultData(mChannelEncodeBean);
            } else {
                msg.arg1 = 1;
                msg.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.arg1 = 1;
            msg.arg2 = I8HAPI.GetLastError();

        }
    }

    /**
     * Builds the bitrate summary for channel 1, or for all channels when streamType is not 1. A
     * userid of 0 returns null without calling the device. An exception part way through returns
     * the bean filled only up to that point. It may then have no channel list at all.
     */
    public ChannelListInfoBean getChannelInfo(long userid, int streamType) {
        if (userid == 0) {
            return null;
        }
        ChannelListInfoBean bean = new ChannelListInfoBean();
        int mainrate = 0;
        int subrate = 0;
        byte[] bytes = new byte[1024];
        int[] lenArray = new int[2];
        try {
            // The IPC path makes three requests. AbilityType 0 fetches the main stream bitrate and
            // AbilityType 1 the sub stream bitrate. frmVideoCompressAbility then fetches the table
            // that turns those values into labels. Each step goes on even when the one before it
            // failed; the rate then stays 0 and its label stays "".
            if (streamType == 1) {
                ChannelListInfoBean.ChannelStatusBean temp_channel = new ChannelListInfoBean.ChannelStatusBean();
                JSONObject getJsonObject = new JSONObject();
                JSONObject getJsonObject2 = new JSONObject();
                getJsonObject2.put("AbilityType", 0);
                getJsonObject.put("Type", 0);
                getJsonObject.put("Dev", 1);
                getJsonObject.put("Ch", 1);
                getJsonObject.put("Data", getJsonObject2);
                int mainRet = I8HAPI.TranData(userid, "frmVideoIPCSetPara", getJsonObject.toString().getBytes(), bytes, lenArray);
                String mrs = "";
                if (mainRet == 1) {
                    String channelsString = new String(bytes, "UTF-8");
                    int a = channelsString.lastIndexOf("}");
                    String strS10 = channelsString.substring(1, a);
                    channelsString = "{" + strS10 + "}";
                    JSONObject mRessultObject = new JSONObject(channelsString);
                    int resultCode = mRessultObject.getInt("Result");
                    if (resultCode == 0) {
                        JSONObject getDataObject = mRessultObject.getJSONObject("Data");
                        mainrate = getDataObject.getInt("VideoBitrate");
                        // the top bit marks a custom bitrate given in Kbps
                        if ((mainrate & 0x80000000) < 0) {
                            mainrate &= 0x7fffffff;
                            mrs = mainrate + "Kbps";
                        }
                    }
                }
                byte[] bytes2 = new byte[1024];
                int[] lenArray2 = new int[2];
                JSONObject getJsonObject2P = new JSONObject();
                JSONObject getJsonObject2P2 = new JSONObject();
                getJsonObject2P2.put("AbilityType", 1);
                getJsonObject2P.put("Type", 0);
                getJsonObject2P.put("Dev", 1);
                getJsonObject2P.put("Ch", 1);
                getJsonObject2P.put("Data", getJsonObject2P2);
                int subRet = I8HAPI.TranData(userid, "frmVideoIPCSetPara", getJsonObject2P.toString().getBytes(), bytes2, lenArray2);
                String mrs2 = "";
                if (subRet == 1) {
                    String channelsString2 = new String(bytes2, "UTF-8");
                    int b = channelsString2.lastIndexOf("}");
                    String strS10_2 = channelsString2.substring(1, b);
                    channelsString2 = "{" + strS10_2 + "}";
                    JSONObject mRessultObject2 = new JSONObject(channelsString2);
                    int resultCode2 = mRessultObject2.getInt("Result");
                    if (resultCode2 == 0) {
                        JSONObject getDataObject2 = mRessultObject2.getJSONObject("Data");
                        subrate = getDataObject2.getInt("VideoBitrate");
                        // Same custom-bitrate flag as the main stream. For example 0x80000200
                        // becomes 512, shown as "512Kbps".
                        if ((subrate & 0x80000000) < 0) {
                            subrate &= 0x7fffffff;
                            mrs2 = subrate + "Kbps";
                        }
                    }
                }
                byte[] bytes3 = new byte[1024];
                int[] lenArray3 = new int[2];
                JSONObject getJsonObject3 = new JSONObject();
                JSONObject getJsonObject4 = new JSONObject();
                getJsonObject4.put("AbilityType", 0);
                getJsonObject3.put("Type", 0);
                getJsonObject3.put("Dev", 1);
                getJsonObject3.put("Ch", 1);
                getJsonObject3.put("Data", getJsonObject4);
                int abilityRet = I8HAPI.TranData(userid, "frmVideoCompressAbility", getJsonObject3.toString().getBytes(), bytes3, lenArray3);
                if (abilityRet == 1) {
                    String detectJsonString = new String(bytes3, "UTF-8");
                    int detectLastIndex = detectJsonString.lastIndexOf("}");
                    String strS10 = detectJsonString.substring(1, detectLastIndex);
                    detectJsonString = "{" + strS10 + "}";
                    JSONObject resultObject = new JSONObject(detectJsonString);
                    if (resultObject.getInt("Result") == 0) {
                        JSONObject secondObject = resultObject.getJSONObject("Data");
                        JSONArray bitrateList = secondObject.getJSONArray("Bitrate");
                        // each entry is [label, value]; pick the labels of the current rates
                        for (int i = 0; i < bitrateList.length(); i++) {
                            JSONArray item = bitrateList.getJSONArray(i);
                            // A match in the table replaces the "Kbps" text set above. A value
                            // found nowhere in the table keeps that text. The (int) cast throws
                            // when the value is not an Integer, and that ends the whole method in
                            // the catch.
                            if (mainrate == (int) item.get(1)) {
                                mrs = (String) item.get(0);
                            }
                            if (subrate == (int) item.get(1)) {
                                mrs2 = (String) item.get(0);
                            }
                        }
                        // Status, channel and name are set only when the ability request succeeds.
                        // The entry is added to the list either way, so a failed third request
                        // still gives one entry with default fields.
                        temp_channel.setStatus(1);
                        temp_channel.setChannel(1);
                        temp_channel.setChannelName("CH01");
                        temp_channel.setMainRate(mrs);
                        temp_channel.setSubRate(mrs2);
                    }
                }
                List<ChannelListInfoBean.ChannelStatusBean> list = new ArrayList<>();
                list.add(temp_channel);
                bean.setChannelStatus(list);
            } else {
                // frmBitRate returns one BitrateInfo entry per channel. Channels are numbered from
                // 1 in array order, so the third entry becomes channel 3, "CH03". The Kb figures
                // are used as the device sends them.
                JSONObject getJsonObject = new JSONObject();
                getJsonObject.put("Type", 0);
                getJsonObject.put("Dev", 1);
                getJsonObject.put("Ch", 1);
                getJsonObject.put("Data", new JSONObject());
                int ret = I8HAPI.TranData(userid, "frmBitRate", getJsonObject.toString().getBytes(), bytes, lenArray);
                if (ret == 1) {
                    String channelsString = new String(bytes, "UTF-8");
                    int a = channelsString.lastIndexOf("}");
                    String strS10 = channelsString.substring(1, a);
                    channelsString = "{" + strS10 + "}";
                    JSONObject resultObject = new JSONObject(channelsString);
                    // With a nonzero Result the channel list is never set on the returned bean.
                    if (resultObject.getInt("Result") == 0) {
                        JSONObject secondObject = resultObject.getJSONObject("Data");
                        JSONArray bitrateList = secondObject.getJSONArray("BitrateInfo");
                        ChannelListInfoBean.ChannelStatusBean temp_channel;
                        List<ChannelListInfoBean.ChannelStatusBean> list = new ArrayList<>();
                        for (int i = 0; i < bitrateList.length(); i++) {
                            temp_channel = new ChannelListInfoBean.ChannelStatusBean();
                            JSONObject item = bitrateList.getJSONObject(i);
                            int channelNo = i + 1;
                            String channels = "";
                            if (channelNo < 10) {
                                channels = "CH0" + channelNo;
                            } else {
                                channels = "CH" + channelNo;
                            }
                            temp_channel.setStatus(1);
                            temp_channel.setChannel(i + 1);
                            temp_channel.setChannelName(channels);
                            int mainRateKb = item.getInt("MainRate_kb");
                            int subRateKb = item.getInt("AuxRate_kb");
                            temp_channel.setMainRate(mainRateKb + "Kbs");
                            temp_channel.setSubRate(subRateKb + "Kbs");
                            list.add(temp_channel);
                        }
                        bean.setChannelStatus(list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Reads the detect-link settings for one channel. areanumber is sent as DetectLinkType, and
     * AlarmTimeType is always 1. Returns null when userid is 0, when the request fails or when
     * parsing throws.
     */
    public PersonLinkBean getDetectLinkPara(long userid, int channel, int areanumber) {
        PersonLinkBean bean = null;
        if (userid == 0) {
            return null;
        }

        // 1024-byte reply buffer. The trimming below relies on a "}" landing inside it; if none
        // does, the substring call throws and null is returned.
        byte[] bytes = new byte[1024];
        int[] lenArray = new int[2];
        JSONObject getJsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("DetectLinkType", areanumber);
            data.put("AlarmTimeType", 1);
            getJsonObject.put("Type", 0);
            getJsonObject.put("Dev", 1);
            getJsonObject.put("Ch", channel);
            getJsonObject.put("Data", data);
            int ret = I8HAPI.TranData(userid, "frmDetectLinkPara", getJsonObject.toString().getBytes(), bytes, lenArray);
            if (ret == 1) {
                String channelsString = new String(bytes, "UTF-8");
                int a = channelsString.lastIndexOf("}");
                String strS10 = channelsString.substring(1, a);
                channelsString = "{" + strS10 + "}";
                bean = gson.fromJson(channelsString, PersonLinkBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Always returns a two-element array, never null: [0] is the software version and [1] is the
     * DVRName. An entry stays "" when devId is 0, a call fails, Result is non-zero or parsing
     * throws.
     */
    public String[] getDeviceBaseInfo(long devId, int cmd) {
        String arr[] = new String[2];
        arr[0] = "";
        arr[1] = "";
        //{"Type":0,"Dev":1,"Ch":1,"Data":{}} 参数是里面的DVRName
        if (devId == 0) {
            return arr;
        }
        // The reply must fit in 1024 bytes. The length the SDK writes into size is never read, so
        // the end of the reply is found by the last '}' instead.
        byte[] bytes = new byte[1024];
        int[] size = new int[2];

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());

            int ret = I8HAPI.TranData(devId, "frmDevicePara", jsonObject.toString().getBytes(), bytes, size);

            if (ret == 1) {
                String reply = new String(bytes, "utf-8");
                // Drops the first character and everything from the last '}' onward, then restores
                // both braces, so the zero bytes left in the 1024-byte buffer after the reply
                // never reach the parser. A reply with no '}' makes lastIndexOf return -1, so
                // substring throws and the catch leaves both entries empty.
                String replyJson = reply.substring(1, reply.lastIndexOf("}"));
                replyJson = "{" + replyJson + "}";

                JSONObject replyObject = new JSONObject(replyJson);
                int nRet = replyObject.getInt("Result");
                if (nRet == 0) {

                    JSONObject data = replyObject.getJSONObject("Data");
                    // For cmd 1 the version comes from frmDevicePara as sent. For any other value
                    // it is read from GetFactoryInfo and given a "V" prefix, so a failed second
                    // call leaves only the name filled.
                    if (cmd == 1) {
                        String version = data.getString("SoftwareVersion");
                        String dvrName = data.getString("DVRName");
                        arr[0] = version;
                        arr[1] = dvrName;
                    } else {
                        String dvrName = data.getString("DVRName");
                        arr[1] = dvrName;

                        // Fresh buffers for the second call, so bytes left from the first, longer
                        // reply cannot trail the second and shift the last '}'.
                        bytes = new byte[1024];
                        size = new int[2];

                        jsonObject = new JSONObject();
                        jsonObject.put("Type", 0);
                        jsonObject.put("Dev", 1);
                        jsonObject.put("Ch", 1);
                        jsonObject.put("Data", new JSONObject());

                        ret = I8HAPI.TranData(devId, "GetFactoryInfo", jsonObject.toString().getBytes(), bytes, size);

                        if (ret == 1) {
                            String factoryReply = new String(bytes, "utf-8");
                            String factoryJson = factoryReply.substring(1, factoryReply.lastIndexOf("}"));
                            factoryJson = "{" + factoryJson + "}";

                            JSONObject factoryObject = new JSONObject(factoryJson);
                            int factoryRet = factoryObject.getInt("Result");
                            if (factoryRet == 0) {
                                JSONObject factoryData = factoryObject.getJSONObject("Data");
                                String version = factoryData.getString("SoftwareVersion");
                                arr[0] = "V" + version;
                            }// end if
                        }
                    }
                }// end if
            }// end if
        } catch (Exception e) {
            e.printStackTrace();
        }// end try/catch
        return arr;
    }//end 获取本地设备的详细信息

    /**
     * 获取设备信息
     * id: 设备UID
     */
    public I8HDeviceInfo getDeviceInfo(String id) {
        // Null when no device is stored under this id.
        return deviceMap.get(id);
    }//end 获取设备信息

    /**
     * 获取设备列表
     **/
    public ArrayList<I8HDeviceInfo> getDeviceList() {
        // Returns a copy of the values, so changes to the list do not touch deviceMap.
        return new ArrayList<I8HDeviceInfo>(deviceMap.values());
    }//end 获取设备列表

    /**
     * 获取deviceMap
     **/
    public Map<String, I8HDeviceInfo> getDeviceMap() {
        // The lock covers only the return. The caller gets the live map and uses it outside the
        // lock.
        synchronized (syncLock) {
            return deviceMap;
        }
    }//end 获取deviceMap

    /***获取磁盘信息*/
    public List<DiskParam.DataBean.HDInfoListBean> getDiskInfo(long devId) {
        List<DiskParam.DataBean.HDInfoListBean> hdInfoListBeans = new ArrayList<>();
        // A devId of 0 is treated as no device, and nothing is sent.
        if (devId == 0) {
            return hdInfoListBeans;
        }
        byte[] bytes = new byte[1024];
        int[] size = new int[2];

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());

            int ret = I8HAPI.TranData(devId, "frmGetHDInfo", jsonObject.toString().getBytes(), bytes, size);
            if (ret == 1) {
                String reply = new String(bytes, "utf-8");
                String replyJson = reply.substring(1, reply.lastIndexOf("}"));
                replyJson = "{" + replyJson + "}";

                JSONObject replyObject = new JSONObject(replyJson);
                int nRet = replyObject.getInt("Result");
                if (nRet == 0) {
                    JSONObject data  = replyObject.getJSONObject("Data");
                    JSONArray  array = data.getJSONArray("HDInfoList");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        DiskParam.DataBean.HDInfoListBean hdInfoListBean = new DiskParam.DataBean.HDInfoListBean();
                        int hdType;
                        if (object.has("HDType")) {
                            hdType = object.getInt("HDType");
                            hdInfoListBean.setHDType(hdType);
                        }
                        // When a disk reports both keys, DiskType is applied last and wins over
                        // HDType.
                        if (object.has("DiskType")) {
                            hdType = object.getInt("DiskType");
                            hdInfoListBean.setHDType(hdType);
                        }
                        int capacity = object.getInt("Capacity");
                        int freeSpace;
                        int hdNo = object.getInt("HDNo");
                        hdInfoListBean.setHDNo(hdNo);
                        hdInfoListBean.setCapacity(capacity);
                        freeSpace = object.getInt("FreeSpace");
                        hdInfoListBean.setFreeSpace(freeSpace);
                        // Entries with zero or negative capacity are left out, so the list only
                        // holds disks that report space. An exception part way through the array
                        // returns the disks added before it.
                        if (capacity > 0) {
                            hdInfoListBeans.add(hdInfoListBean);
                        }
                    }
                }// end if
            }// end if
        } catch (Exception e) {
            e.printStackTrace();
        }// end try/catch
        return hdInfoListBeans;
    }

    // 磁盘格式化进度
    public int getDiskProgress(long devId, int qYProgress, int isInside) { // 1 取指定磁盘的进度，否则取当前格式化磁盘的进度
        // Returns 0 both for devId 0 and for a failed request, so callers cannot tell a failure
        // from a format that has not started.
        if (devId == 0) {
            return 0;
        }
        int    diskProgress = 0;
        byte[] bytes  = new byte[1024];
        int[]  size   = new int[2];
        int    result = 0;
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());

            int ret = I8HAPI.TranData(devId, "frmGetHDFormatProgress", jsonObject.toString().getBytes(), bytes, size);
            if (ret == 1) {
                String      reply        = new String(bytes, "utf-8");
                String      replyJson    = reply.substring(1, reply.lastIndexOf("}"));
                replyJson = "{" + replyJson + "}";
                JSONObject  replyObject  = new JSONObject(replyJson);
                int         nRet         = replyObject.getInt("Result");
                if (nRet == 0) {
                    JSONObject data = replyObject.getJSONObject("Data");
                    if (isInside != 1) {
                        result = data.getInt("CurFormatDiskProgress");
                    } else {
                        JSONArray array = data.getJSONArray("ProgressList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            int        diskNo = object.getInt("DiskNo");
                            // If DiskNo repeats, the last match wins. If no entry matches, the
                            // result is 0.
                            if (diskNo == qYProgress) {
                                diskProgress = object.getInt("DiskProgress");
                            }
                        }
                        result = diskProgress;
                    }
                }// end if
            }// end if
        } catch (Exception e) {
            e.printStackTrace();
            // 遍历进度列表出错时返回已取到的进度
            result = diskProgress;
        }// end try/catch
        return result;
    }// end getDiskProgress

    /** 获取夏令时数据         */
    public DaylightSavingTimeBean getDstConfig(long devId) {
        if (devId == 0) {
            return null;
        }
        DaylightSavingTimeBean mTimeSetBean = null;

        byte[] bytes = new byte[1024];
        int[] size = new int[2];

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());

            int ret = I8HAPI.TranData(devId, "frmDstPara", jsonObject.toString().getBytes(), bytes, size);

            if (ret == 1) {
                String reply = new String(bytes, "utf-8");
                String replyJson = reply.substring(1, reply.lastIndexOf("}"));
                replyJson = "{" + replyJson + "}";

                JSONObject replyObject = new JSONObject(replyJson);
                if (replyObject != null) {
                    int nRet = replyObject.getInt("Result");
                    if (nRet == 0) {
                        // The bean is created before its fields are read. A missing key after this
                        // point therefore returns a partly filled bean, not null.
                        mTimeSetBean = new DaylightSavingTimeBean();

                        JSONObject JsonInfo = replyObject.getJSONObject("Data");
                        mTimeSetBean.setEnable(JsonInfo.getInt("Enable"));
                        // Integer division of Offset by 60, e.g. 90 gives 1 and 59 gives 0. The
                        // NVR variant stores DSTBias without dividing.
                        mTimeSetBean.setOffset(JsonInfo.getInt("Offset") / 60);
                        mTimeSetBean.setType(JsonInfo.getInt("Type"));

                        DaylightSavingTimeBean.DayBean dayBean = new DaylightSavingTimeBean.DayBean();
                        dayBean.setMonthWeekDay(JsonInfo.getJSONObject("StartDay").getString("MonthWeekDay"));
                        dayBean.setTime(JsonInfo.getJSONObject("StartDay").getString("Time"));
                        DaylightSavingTimeBean.DayBean dayBean1 = new DaylightSavingTimeBean.DayBean();
                        dayBean1.setMonthWeekDay(JsonInfo.getJSONObject("StopDay").getString("MonthWeekDay"));
                        dayBean1.setTime(JsonInfo.getJSONObject("StopDay").getString("Time"));

                        mTimeSetBean.setStartDay(dayBean);
                        mTimeSetBean.setStopDay(dayBean1);
                        // Parsing runs only after both day beans are attached, because it goes
                        // through the getters.
                        mTimeSetBean.getStartDay().parseMonthWeekDay();
                        mTimeSetBean.getStartDay().parseTime();
                        mTimeSetBean.getStopDay().parseMonthWeekDay();
                        mTimeSetBean.getStopDay().parseTime();
                    }// end if
                }// end if
            }// end if

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTimeSetBean;
    }//end 获取夏令时数据

    /**
     * 获取夏令时数据 NVR
     */
    public DaylightSavingTimeBean getDstConfig4NVR(long devId) {
        if (devId == 0) {
            return null;
        }
        DaylightSavingTimeBean mTimeSetBean = null;


        byte[] bytes = new byte[1024];
        int[] size = new int[2];
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());

            int ret = I8HAPI.TranData(devId, "frmDDSTPara", jsonObject.toString().getBytes(), bytes, size);

            if (ret == 1) {
                String reply = new String(bytes, "utf-8");
                String replyJson = reply.substring(1, reply.lastIndexOf("}"));
                replyJson = "{" + replyJson + "}";

                JSONObject replyObject = new JSONObject(replyJson);
                if (replyObject != null) {
                    int nRet = replyObject.getInt("Result");
                    if (nRet == 0) {
                        // As in getDstConfig, a missing key after this point returns a partly
                        // filled bean, not null.
                        mTimeSetBean = new DaylightSavingTimeBean();

                        JSONObject JsonInfo = replyObject.getJSONObject("Data");
                        mTimeSetBean.setEnable(JsonInfo.getInt("EnableDST"));
                        mTimeSetBean.setOffset(JsonInfo.getInt("DSTBias"));
                        mTimeSetBean.setType(JsonInfo.getInt("DSTMode"));

                        int month;
                        int week;
                        int weekDay;
                        int startHour;
                        int startMinute;
                        int stopMonth;
                        int stopWeek;
                        int stopWeekDay;
                        int stopHour;
                        int stopMinute;

                        String monthStr;
                        String weekStr;
                        String weekDayStr;
                        String startHourStr;
                        String startMinuteStr;
                        String stopMonthStr;
                        String stopWeekStr;
                        String stopWeekDayStr;
                        String stopHourStr;
                        String stopMinuteStr;

                        JSONObject startDayJson = JsonInfo.getJSONObject("BeginPoint");
                        month = startDayJson.getInt("Month");
                        week = startDayJson.getInt("WeekNo");
                        weekDay = startDayJson.getInt("WeekDate");
                        startHour = startDayJson.getInt("Hour");
                        startMinute = startDayJson.getInt("Min");

                        // Each field is zero-padded to two digits, e.g. Month 3, WeekNo 2,
                        // WeekDate 0 give "030200". A value of 100 or more makes the string longer
                        // than six characters.
                        monthStr = "" + month;
                        if (month < 10) {
                            monthStr = "0" + month;
                        }

                        weekStr = "" + week;
                        if (week < 10) {
                            weekStr = "0" + week;
                        }

                        weekDayStr = "" + weekDay;
                        if (weekDay < 10) {
                            weekDayStr = "0" + weekDay;
                        }

                        startHourStr = "" + startHour;
                        if (startHour < 10) {
                            startHourStr = "0" + startHour;
                        }
                        startMinuteStr = "" + startMinute;
                        if (startMinute < 10) {
                            startMinuteStr = "0" + startMinute;
                        }

                        DaylightSavingTimeBean.DayBean dayBean = new DaylightSavingTimeBean.DayBean();
                        dayBean.setMonthWeekDay(monthStr + weekStr + weekDayStr);
                        // Seconds are always "00", e.g. Hour 2, Min 5 give "020500".
                        dayBean.setTime(startHourStr + startMinuteStr + "00");

                        JSONObject stopDayJson = JsonInfo.getJSONObject("EndPoint");
                        stopMonth = stopDayJson.getInt("Month");
                        stopWeek = stopDayJson.getInt("WeekNo");
                        stopWeekDay = stopDayJson.getInt("WeekDate");
                        stopHour = stopDayJson.getInt("Hour");
                        stopMinute = stopDayJson.getInt("Min");

                        stopMonthStr = "" + stopMonth;
                        if (stopMonth < 10) {
                            stopMonthStr = "0" + stopMonth;
                        }

                        stopWeekStr = "" + stopWeek;
                        if (stopWeek < 10) {
                            stopWeekStr = "0" + stopWeek;
                        }

                        stopWeekDayStr = "" + stopWeekDay;
                        if (stopWeekDay < 10) {
                            stopWeekDayStr = "0" + stopWeekDay;
                        }

                        stopHourStr = "" + stopHour;
                        if (stopHour < 10) {
                            stopHourStr = "0" + stopHour;
                        }
                        stopMinuteStr = "" + stopMinute;
                        if (stopMinute < 10) {
                            stopMinuteStr = "0" + stopMinute;
                        }

                        DaylightSavingTimeBean.DayBean dayBean1 = new DaylightSavingTimeBean.DayBean();
                        dayBean1.setMonthWeekDay(stopMonthStr + stopWeekStr + stopWeekDayStr);
                        dayBean1.setTime(stopHourStr + stopMinuteStr + "00");

                        mTimeSetBean.setStartDay(dayBean);
                        mTimeSetBean.setStopDay(dayBean1);
                        mTimeSetBean.getStartDay().parseMonthWeekDay();
                        mTimeSetBean.getStartDay().parseTime();
                        mTimeSetBean.getStopDay().parseMonthWeekDay();
                        mTimeSetBean.getStopDay().parseTime();
                    }// end if
                }// end if
            }// end if

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTimeSetBean;
    }

    /**
     * 获取电动车告警配置 EbikeParam
     * devId 设备ID  ch 通道
     *
     */
    public EbikeParam getEbikeCfg(long devId, int ch) {
        if (devId == 0) {
            return null;
        }

        byte[] bytes = new byte[1024];
        int[] size = new int[2];
        EbikeParam ebikeParam = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", ch);
            jsonObject.put("Data", new JSONObject());

            int ret = I8HAPI.TranData(devId, "frmEBikeCfg", jsonObject.toString().getBytes(), bytes, size);


            if (ret == 1) {
                String reply = new String(bytes, "utf-8");
                String replyJson = reply.substring(1, reply.lastIndexOf("}"));
                replyJson = "{" + replyJson + "}";

                // The whole reply, Result included, is mapped by Gson. Result is not checked here,
                // so a bean is returned even when the device reports an error. Null comes back
                // when devId is 0, when the call fails or when parsing throws.
                ebikeParam = gson.fromJson(replyJson, EbikeParam.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ebikeParam;
    }

    public I8HAPI getI8HApi() {
        return i8hApi;
    }

    /**
     * Returns null when the handle is 0, when TranData does not return 1, when Result is nonzero,
     * or when any parse step throws.
     */
    public NetCardCollectionBean getNetCard4NVR(long userHandler) {
        NetCardCollectionBean mNetCardCollectionBean = null;
        if (userHandler == 0) {
            return null;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());
            // The request is a fixed envelope of Type, Dev, Ch and a Data object, and the command
            // name picks what is read. The bytes come from getBytes() with the platform default
            // charset, which is UTF-8 on Android, so they match the UTF-8 decoding of the reply.
            iResult = I8HAPI.TranData(userHandler, "frmNetWorkCap", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                // The whole 1024-byte buffer is decoded, so unused trailing bytes become
                // characters too. Cutting at the last "}" drops them. For example,
                // "?\"Result\":0}" followed by zeros becomes "{\"Result\":0}". If no "}" is
                // present, lastIndexOf returns -1 and substring throws, which lands in the catch
                // below.
                String str = new String(bufferpar, "UTF-8");
                // the reply's first character is replaced so the payload parses as a JSON object
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                // getInt throws when Result is missing, so a reply without it is treated as a
                // failure, not a success.
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    mNetCardCollectionBean = new NetCardCollectionBean();
                    List<NetCardCollectionBean.NetCardsBean> netCardsBeanList = new ArrayList<>();

                    JSONObject datajsonobject = jsonObject_config.getJSONObject("Data");
                    JSONArray netInterfaceCap = datajsonobject.getJSONArray("NetInterfaceCap");
                    for (int i = 0; i < netInterfaceCap.length(); i++) {
                        // Each NetInterfaceCap entry is itself an array. Index 0 is read as the
                        // description and index 1 as the interface name. A non-string element
                        // fails the cast and ends parsing in the catch.
                        JSONArray temp = netInterfaceCap.getJSONArray(i);

                        NetCardCollectionBean.NetCardsBean net4ChBean = new NetCardCollectionBean.NetCardsBean();
                        net4ChBean.setDescribe((String) temp.get(0));
                        net4ChBean.setIfName((String) temp.get(1));

                        netCardsBeanList.add(net4ChBean);

                    }
                    mNetCardCollectionBean.setNetCards(netCardsBeanList);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mNetCardCollectionBean;
    }

    /**
     * Unlike the no-argument queries, the card is chosen by NetworkCardIdx in Data, passed through
     * as the caller's string. Every field below is read with getString or getInt, so each key is
     * required in the reply.
     */
    public NetCardInfoBean getNetInfo4NVR(long userHandler, String network_card) {
        NetCardInfoBean netCardInfoBean = null;
        if (userHandler == 0) {
            return null;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("NetworkCardIdx", network_card);

            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", jsonObjectData);
            iResult = I8HAPI.TranData(userHandler, "frmNetSetting_multi", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    netCardInfoBean = new NetCardInfoBean();

                    JSONObject datajsonobject = jsonObject_config.getJSONObject("Data");
                    netCardInfoBean.setDefaultRoute(datajsonobject.getString("DefaultRoute"));
                    netCardInfoBean.setIP(datajsonobject.getString("DVRIP"));
                    netCardInfoBean.setDHCP(datajsonobject.getInt("UseDhcp"));

                    netCardInfoBean.setNetmask(datajsonobject.getString("DVRIPMask"));
                    netCardInfoBean.setMacAddress(datajsonobject.getString("MACAddr"));
                    netCardInfoBean.setHTTPPort(datajsonobject.getInt("HttpPortNo"));
                    netCardInfoBean.setRTSPPort(datajsonobject.getInt("RtspPort"));
                    // This NVR reply spells the key "RtmpPort", while the IPC reply in
                    // getNetInfo4IPC uses "RTMPPort". Keep both spellings when editing either
                    // method.
                    netCardInfoBean.setRTMPPort(datajsonobject.getInt("RtmpPort"));
                    netCardInfoBean.setAutoDNS(datajsonobject.getInt("AutoGetDnsAddr"));
                    netCardInfoBean.setMainDNS(datajsonobject.getString("DnsServer1IpAddr"));
                    netCardInfoBean.setSubDNS(datajsonobject.getString("DnsServer2IpAddr"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netCardInfoBean;
    }

    /**
     * IPC variant of getNetInfo4NVR. It reads "frmNetworkSettings" with no card index, and its
     * reply has a different RTMP key spelling and no auto-DNS field.
     */
    public NetCardInfoBean getNetInfo4IPC(long userHandler) {
        NetCardInfoBean netCardInfoBean = null;
        if (userHandler == 0) {
            return null;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(userHandler, "frmNetworkSettings", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    netCardInfoBean = new NetCardInfoBean();

                    JSONObject datajsonobject = jsonObject_config.getJSONObject("Data");

                    netCardInfoBean.setDefaultRoute(datajsonobject.getString("DefaultRoute"));
                    netCardInfoBean.setIP(datajsonobject.getString("DVRIP"));
                    netCardInfoBean.setDHCP(datajsonobject.getInt("UseDhcp"));
                    netCardInfoBean.setNetmask(datajsonobject.getString("DVRIPMask"));
                    netCardInfoBean.setMacAddress(datajsonobject.getString("MACAddr"));
                    netCardInfoBean.setHTTPPort(datajsonobject.getInt("HttpPortNo"));
                    netCardInfoBean.setRTSPPort(datajsonobject.getInt("RtspPort"));
                    netCardInfoBean.setRTMPPort(datajsonobject.getInt("RTMPPort"));
                    // This reply is not read for an auto-DNS flag, so the bean always gets 0 here.
                    netCardInfoBean.setAutoDNS(0);
                    netCardInfoBean.setMainDNS(datajsonobject.getString("DnsServer1IpAddr"));
                    netCardInfoBean.setSubDNS(datajsonobject.getString("DnsServer2IpAddr"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netCardInfoBean;
    }

    /**
     * Returns null when the handle is 0 or the call or parse fails. Result is not checked here.
     */
    public PersonBean getPersonCfg(long mUserHandle, int channelNum) {
        PersonBean mPersonBean = null;
        if (mUserHandle == 0) {
            return null;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channelNum);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(mUserHandle, "frmVideoPersonPara", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                // Gson maps the whole reply object, top-level Result and Data included, onto
                // PersonBean. Keys with no matching field are ignored by Gson.
                mPersonBean = gson.fromJson(str_Configpar, PersonBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPersonBean;
    }

    /**
     * Never returns null. A zero handle or any failure yields an empty list, so callers can
     * iterate without a null check.
     */
    public List<String> getSmartAbility(long mLoginID, int channelNum) {
        List<String> mSmartAbilityList = new ArrayList<>();

        if (mLoginID == 0) {
            return mSmartAbilityList;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channelNum);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(mLoginID, "frmGetSmartAbility", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";

                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                // optInt returns 0 when Result is absent, so a reply with no Result counts as
                // success here, unlike the getInt checks in the other methods.
                int createRet = jsonObject_config.optInt("Result");
                if (createRet == 0) {
                    JSONArray jsar = jsonObject_config.getJSONObject("Data").getJSONArray("List");
                    for (int i = 0; i < jsar.length(); i++) {
                        JSONObject jsobj = jsar.getJSONObject(i);
                        // One list entry can contribute both names. Nothing removes repeats, so
                        // the same name can appear more than once if several entries carry it.
                        if (jsobj.has("EBike")) {
                            mSmartAbilityList.add("EBike");
                        }
                        if (jsobj.has("DetectPerson")) {
                            mSmartAbilityList.add("DetectPerson");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSmartAbilityList;
    }

    public I8HStatus getNowI8HStatus() {
        return nowI8HStatus;
    }

    /**
     * Reads the mirror/flip mode for the request's channel. Failure codes are -10 when the device
     * replied but Result was nonzero or Data was missing, and I8HAPI.GetLastError() when TranData
     * failed or an exception was thrown.
     */
    public void getMirrorFlipRes(Message message) {
        try {
            // message.obj must be an I8HReplayRequsetBean. Any other type throws
            // ClassCastException, which the catch reports as arg1 = 1.
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int channelNum = i8HReplayRequsetBean.getChannel();
            i8HReplayRequsetBean.getTime();
            MirrorFlipbean mirrorFlipbean = new MirrorFlipbean();
            // 2 * 1024 * 1024 = 2,097,152 bytes, allocated fresh on every call.
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            JSONObject jsonObject = new JSONObject();
            int iResult;
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channelNum);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject dataobj = jsonObject_config.getJSONObject("Data");
                        if (dataobj.has("MinorMode")) {
                            mirrorFlipbean.setMinorMode(dataobj.getInt("MinorMode"));
                        } else {
                            // -1 marks that the device sent no MinorMode, keeping it distinct from
                            // any value the device did send.
                            mirrorFlipbean.setMinorMode(-1);
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
                // arg1 is set to 0 only on this path. Every failure branch above returns before
                // reaching it.
                message.arg1 = 0;
                i8HReplayRequsetBean.setResultData(mirrorFlipbean);
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * Two round trips, both required. "frmImageCapability" is sent with the caller-supplied
     * context text and fills the support fields. "frmVideoParaEx" is then built here for the
     * channel and fills the light and day/night fields. The result is published only after both
     * succeed.
     */
    public void getLightConfigRes(Message message) {
        try {
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            int iResult;
            int channelNum = i8HReplayRequsetBean.getChannel();
            int time = i8HReplayRequsetBean.getTime();
            LightConfigResultBean lightConfigResultBean = new LightConfigResultBean();
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmImageCapability", i8HReplayRequsetBean.getContext().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject dataobj = jsonObject_config.getJSONObject("Data");
                        if (dataobj.has("SupportTWDR")) {
                            lightConfigResultBean.setSupportTWDR(dataobj.getInt("SupportTWDR"));
                        } else {
                            lightConfigResultBean.setSupportTWDR(0);
                        }
                        if (dataobj.has("SupportLights")) {
                            JSONArray jsonarray = dataobj.getJSONArray("SupportLights");
                            // An empty SupportLights array fails the whole call with -10, while a
                            // missing SupportLights key is accepted as an empty list.
                            if (jsonarray.length() > 0) {
                                List<String> slist = new ArrayList<>();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    slist.add((String) jsonarray.get(i));
                                }
                                lightConfigResultBean.setSupportLights(slist);
                            } else {
                                message.arg1 = 1;
                                message.arg2 = -10;
                                return;
                            }
                        } else {
                            lightConfigResultBean.setSupportLights(new ArrayList<>());
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
                return;
            }
            // The second request gets its own buffer, so nothing left over from the first reply
            // can be parsed again.
            byte[] bufferpar2 = new byte[iBufferSize];
            int[] int_value2 = new int[2];
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channelNum);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", jsonObject.toString().getBytes(), bufferpar2, int_value2);
            if (iResult == 1) {
                String str = new String(bufferpar2, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject dataobj = jsonObject_config.getJSONObject("Data");
                        // Absent keys fall back to "" for LightType and to 0 for the numeric
                        // fields, so callers cannot tell a missing key from a reported zero.
                        if (dataobj.has("LightType")) {
                            lightConfigResultBean.setLightType(dataobj.getString("LightType"));
                        } else {
                            lightConfigResultBean.setLightType("");
                        }
                        if (dataobj.has("IcrLightMode")) {
                            lightConfigResultBean.setIcrLightMode(dataobj.getInt("IcrLightMode"));
                        } else {
                            lightConfigResultBean.setIcrLightMode(0);
                        }
                        if (dataobj.has("IcrLightAue")) {
                            lightConfigResultBean.setIcrLightAue(dataobj.getInt("IcrLightAue"));
                        } else {
                            lightConfigResultBean.setIcrLightAue(0);
                        }
                        if (dataobj.has("DayNightMode")) {
                            // The nested object repeats the name "DayNightMode" for its mode
                            // field. If the outer key is missing, setDayNightMode is never called
                            // on the result bean.
                            JSONObject dayNightMode = dataobj.getJSONObject("DayNightMode");
                            LightConfigResultBean.DayNightMode mDayNightMode = new LightConfigResultBean.DayNightMode();
                            if (dayNightMode.has("DayNightMode")) {
                                mDayNightMode.setDayNightMode(dayNightMode.getInt("DayNightMode"));
                            } else {
                                mDayNightMode.setDayNightMode(0);
                            }
                            if (dayNightMode.has("Delay")) {
                                mDayNightMode.setDelay(dayNightMode.getInt("Delay"));
                            } else {
                                mDayNightMode.setDelay(0);
                            }
                            // the threshold keys are spelled differently depending on the request's time flag
                            if (time == 1) {
                                if (dayNightMode.has("NightToDayThreshold")) {
                                    mDayNightMode.setNightToDayThreshold(dayNightMode.getInt("NightToDayThreshold"));
                                } else {
                                    mDayNightMode.setNightToDayThreshold(0);
                                }
                                if (dayNightMode.has("DayToNightThreshold")) {
                                    mDayNightMode.setDayToNightThreshold(dayNightMode.getInt("DayToNightThreshold"));
                                } else {
                                    mDayNightMode.setDayToNightThreshold(0);
                                }
                            } else {
                                if (dayNightMode.has("NighttoDayThreshold")) {
                                    mDayNightMode.setNightToDayThreshold(dayNightMode.getInt("NighttoDayThreshold"));
                                } else {
                                    mDayNightMode.setNightToDayThreshold(0);
                                }
                                if (dayNightMode.has("DaytoNightThreshold")) {
                                    mDayNightMode.setDayToNightThreshold(dayNightMode.getInt("DaytoNightThreshold"));
                                } else {
                                    mDayNightMode.setDayToNightThreshold(0);
                                }
                            }
                            lightConfigResultBean.setDayNightMode(mDayNightMode);
                        }
                        // Success is only reported here, after both replies parsed. An early
                        // return leaves the capability fields filled in a bean that is never
                        // published.
                        message.arg1 = 0;
                        i8HReplayRequsetBean.setResultData(lightConfigResultBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * The caller supplies the request text through getContext(). Only the "OSD" object inside Data
     * is mapped to OSDBean, so Data must contain an "OSD" object.
     */
    public void getOSDInfoRes(Message message) {
        try {
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            int iResult;
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmSingleLineOSD", i8HReplayRequsetBean.getContext().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";

                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject jsonObject = jsonObject_config.getJSONObject("Data");
                        // getJSONObject throws when "OSD" is absent. That exception goes to the
                        // catch below, which reports a failure.
                        OSDBean mOSDBean = gson.fromJson(jsonObject.getJSONObject("OSD").toString(), OSDBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBean.setResultData(mOSDBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * Sends the caller's context text with "frmTranIPCCmd" and maps the whole Data object, not a
     * sub-key, onto NVRChildDeviceInfoBean.
     */
    public void getNVRChildDeviceInfoRes(Message message) {
        try {
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            int iResult;
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmTranIPCCmd", i8HReplayRequsetBean.getContext().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject jsonObject = jsonObject_config.getJSONObject("Data");
                        NVRChildDeviceInfoBean nvrChildDeviceInfoBean = gson.fromJson(jsonObject.toString(), NVRChildDeviceInfoBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBean.setResultData(nvrChildDeviceInfoBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * Reads the record plan using the caller-supplied request text. Each field is copied only when
     * its key exists, so absent keys leave RecordPlanBean's own defaults in place.
     */
    public void getRecordPlanRes(Message message) {
        try {
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            int iResult;
            int time = i8HReplayRequsetBean.getTime();
            i8HReplayRequsetBean.getChannel();
            RecordPlanBean recordPlanBean = null;
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoPlanPara", i8HReplayRequsetBean.getContext().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";

                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject jsonobject = jsonObject_config.getJSONObject("Data");
                        if (time == 1) {
                            recordPlanBean = new RecordPlanBean();
                            if (jsonobject.has("RecordTime"))
                                recordPlanBean.setRecordTime(jsonobject.getInt("RecordTime"));
                            if (jsonobject.has("PreRecordTime"))
                                recordPlanBean.setPreRecordTime(jsonobject.getInt("PreRecordTime"));
                            if (jsonobject.has("RecordMode"))
                                recordPlanBean.setRecordMode(jsonobject.getInt("RecordMode"));
                            if (jsonobject.has("RecordSched")) {
                                JSONArray RecordSchedArray = jsonobject.getJSONArray("RecordSched");
                                // The schedule is kept as JSON array text, not parsed into fields.
                                recordPlanBean.setRecordSched(RecordSchedArray.toString());
                            }
                        } else {
                            recordPlanBean = new RecordPlanBean();
                            if (jsonobject.has("RecordTime"))
                                recordPlanBean.setRecordTime(jsonobject.getInt("RecordTime"));
                            if (jsonobject.has("PreRecordTime"))
                                recordPlanBean.setPreRecordTime(jsonobject.getInt("PreRecordTime"));
                            if (jsonobject.has("RecordMode"))
                                recordPlanBean.setRecordMode(jsonobject.getInt("RecordMode"));
                            if (jsonobject.has("RecordSched")) {
                                JSONArray RecordSchedArray = jsonobject.getJSONArray("RecordSched");
                                recordPlanBean.setRecordSched(RecordSchedArray.toString());
                            }
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
                // This line runs only when the device answered Result 0 with Data.
                message.arg1 = 0;
                i8HReplayRequsetBean.setResultData(recordPlanBean);
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    public TimeSetBean getTimeConfig(final long userHandler) {
        TimeSetBean mTimeSetBean = null;
        if(userHandler == 0){
            return mTimeSetBean;
        }
        mTimeSetBean = new TimeSetBean();
        // frmNetNtpPara 获取NTP参数
        byte[] bytes = new byte[1024];
        int[] nType = new int[2];
        try {
            JSONObject mObject = new JSONObject();
            mObject.put("Type", 0);
            mObject.put("Dev", 1);
            mObject.put("Ch", 1);
            mObject.put("Data", new JSONObject());
            int iRet = I8HAPI.TranData(userHandler, "frmNetNtpPara", mObject.toString().getBytes(), bytes, nType);
            int iHour = 0, iMinute = 0;
            if (1 == iRet) {
                String data = new String(bytes, "UTF-8");
                // TranData fills a fixed 1024-byte buffer. This drops the first character and
                // everything from the last "}" on, including trailing zero bytes, then re-wraps
                // the rest in braces. A reply with no "}" makes substring throw, and the catch
                // below absorbs it.
                data = data.substring(1, data.lastIndexOf("}"));
                data = "{" + data + "}";
                JSONObject mJsonObject = new JSONObject(data);
                int nRespond = mJsonObject.getInt("Result");
                if (0 == nRespond) {
                    mJsonObject = mJsonObject.getJSONObject("Data");
                    iHour = mJsonObject.getInt("TimeOffsetHour");
                    iMinute = mJsonObject.getInt("TimeOffsetMinute");
                    mTimeSetBean.setEnableNTP(mJsonObject.getInt("EnableNTP"));
                    mTimeSetBean.setNTPServer(mJsonObject.getString("NTPServer"));
                    mTimeSetBean.setTimeInterval(mJsonObject.getInt("TimeInterval"));
                    // The offset is stored in minutes. For example, hour 8 and minute 30 give 8 *
                    // 60 + 30 = 510. If the NTP request fails, iHour and iMinute stay 0.
                    mTimeSetBean.setTimeZone(iHour * 60 + iMinute);
                }
            }

            // frmDeviceTimeCtrl 获取设备时间
            byte[] bytes10 = new byte[1024];
            int[] nType10 = new int[2];
            JSONObject mObject10 = new JSONObject();
            mObject10.put("Type", 0);
            mObject10.put("Dev", 1);
            mObject10.put("Ch", 1);
            mObject10.put("Data", new JSONObject());
            int iRet10 = I8HAPI.TranData(userHandler, "frmDeviceTimeCtrl", mObject10.toString().getBytes(), bytes10, nType10);
            if (1 == iRet10) {
                String data_ = new String(bytes10, "UTF-8");
                data_ = data_.substring(1, data_.lastIndexOf("}"));
                data_ = "{" + data_ + "}";
                JSONObject mJsonObject10 = new JSONObject(data_);
                int nRespond10 = mJsonObject10.getInt("Result");
                if (0 == nRespond10) {
                    mJsonObject10 = mJsonObject10.getJSONObject("Data");
                    JSONArray timeArray = mJsonObject10.getJSONArray("Time");
                    // The Time array is read as year, month, day, hour, minute, second. An element
                    // that is not an Integer throws ClassCastException, which is caught, so Time
                    // is left unset.
                    int iYear = (int) timeArray.get(0);
                    int iMonth = (int) timeArray.get(1);
                    int iDay = (int) timeArray.get(2);
                    int iH = (int) timeArray.get(3);
                    int iMin = (int) timeArray.get(4);
                    int iSec = (int) timeArray.get(5);
                    String sM = iMonth < 10 ? ("0" + iMonth) : ("" + iMonth);
                    String sD = iDay < 10 ? ("0" + iDay) : ("" + iDay);
                    String sH = iH < 10 ? ("0" + iH) : ("" + iH);
                    String sMin = iMin < 10 ? ("0" + iMin) : ("" + iMin);
                    String sSec = iSec < 10 ? ("0" + iSec) : ("" + iSec);
                    String sBH = iHour < 10 ? ("0" + iHour) : ("" + iHour);
                    String sBM = iMinute < 10 ? ("0" + iMinute) : ("" + iMinute);
                    // Each field is zero-padded to two digits, and the offset gets its sign in
                    // front. For example, hour 9, minute 7, second 2 and offset 8/0 give
                    // "T09:07:02+08:00", offset -5/-30 gives "-05:30". A failed NTP request yields "+00:00".
                    mTimeSetBean.setTime(iYear + "-" + sM + "-" + sD + "T" + sH + ":" + sMin + ":" + sSec + (iHour < 0 || iMinute < 0 ? "-" : "+") + (Math.abs(iHour) < 10 ? "0" : "") + Math.abs(iHour) + ":" + (Math.abs(iMinute) < 10 ? "0" : "") + Math.abs(iMinute));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A nonzero handle always returns a bean, even when every request failed. Only the fields
        // whose request returned 1 and Result 0 are filled.
        return mTimeSetBean;
    }

    /**
     * This is the NVR variant. The time zone is a TimeZoneType id looked up in the device's zone
     * list, not an offset in minutes. The method returns null when the handle is 0 or when no bean
     * was created.
     */
    public TimeSetBean getTimeConfig4NVR(final long userHandler) {
        TimeSetBean mTimeSetBean = null;
        if(userHandler == 0) return mTimeSetBean;

        // This stays 0 when the NTP request fails, so the zone lookup below then matches the entry
        // whose TimeZoneType is 0.
        int iTimeZoneType = 0;

        // frmNetNtpPara 获取NTP参数
        byte[] bytes = new byte[1024];
        int[] nType = new int[2];
        try {
            JSONObject mObject = new JSONObject();
            mObject.put("Type", 0);
            mObject.put("Dev", 1);
            mObject.put("Ch", 1);
            mObject.put("Data", new JSONObject());
            int iRet = I8HAPI.TranData(userHandler, "frmNetNtpPara", mObject.toString().getBytes(), bytes, nType);
            if (1 == iRet) {
                String data = new String(bytes, "UTF-8");
                data = data.substring(1, data.lastIndexOf("}"));
                data = "{" + data + "}";
                JSONObject mJsonObject = new JSONObject(data);
                int nRespond = mJsonObject.getInt("Result");
                if (0 == nRespond) {
                    mTimeSetBean = new TimeSetBean();
                    mJsonObject = mJsonObject.getJSONObject("Data");
                    iTimeZoneType = mJsonObject.getInt("TimeZoneType");
                    // Stores the zone id as-is; getTimeConfig stores minutes in this field
                    // instead.
                    mTimeSetBean.setTimeZone(iTimeZoneType);
                    mTimeSetBean.setEnableNTP(mJsonObject.getInt("EnableNTP"));
                    mTimeSetBean.setNTPServer(mJsonObject.getString("NTPServer"));
                    mTimeSetBean.setTimeInterval(mJsonObject.getInt("TimeInterval"));
                }
            }

            // frmGetTimeZoneCap 获取时区列表
            byte[] bytes0 = new byte[1024];
            int[] nType0 = new int[2];
            JSONObject mObject0 = new JSONObject();
            mObject0.put("Type", 0);
            mObject0.put("Dev", 1);
            mObject0.put("Ch", 1);
            mObject0.put("Data", new JSONObject());

            // This must run after the NTP request, because it matches against the iTimeZoneType
            // read there. It must also run before the time request, which appends the description
            // found here.
            int iRet0 = I8HAPI.TranData(userHandler, "frmGetTimeZoneCap", mObject0.toString().getBytes(), bytes0, nType0);

            String strTimeZoneDescribe = "";
            if (1 == iRet0) {
                String data = new String(bytes0, "UTF-8");
                data = data.substring(1, data.lastIndexOf("}"));
                data = "{" + data + "}";
                JSONObject mJsonObject = new JSONObject(data);
                int nRespond = mJsonObject.getInt("Result");
                if (0 == nRespond) {
                    if (mTimeSetBean == null) {
                        mTimeSetBean = new TimeSetBean();
                    }
                    mJsonObject = mJsonObject.getJSONObject("Data");
                    JSONArray jsonArray = mJsonObject.getJSONArray("TimeZone");
                    for(int j = 0; j < jsonArray.length(); j++){
                        JSONObject temp = jsonArray.getJSONObject(j);
                        // The first matching entry wins. If none matches, the description stays
                        // empty and the time string gets no offset.
                        if(temp.getInt("TimeZoneType") == iTimeZoneType){
                            strTimeZoneDescribe = temp.getString("TimeZoneDescribe");
                            break;
                        }
                    }
                }
            }

            // frmDeviceTimeCtrl 获取设备时间
            byte[] bytes10 = new byte[1024];
            int[] nType10 = new int[2];
            JSONObject mObject10 = new JSONObject();
            mObject10.put("Type", 0);
            mObject10.put("Dev", 1);
            mObject10.put("Ch", 1);
            mObject10.put("Data", new JSONObject());
            int iRet10 = I8HAPI.TranData(userHandler, "frmDeviceTimeCtrl", mObject10.toString().getBytes(), bytes10, nType10);
            if (1 == iRet10) {
                String data_ = new String(bytes10, "UTF-8");
                data_ = data_.substring(1, data_.lastIndexOf("}"));
                data_ = "{" + data_ + "}";
                JSONObject mJsonObject10 = new JSONObject(data_);
                int nRespond10 = mJsonObject10.getInt("Result");
                if (0 == nRespond10) {
                    mJsonObject10 = mJsonObject10.getJSONObject("Data");
                    JSONArray timeArray = mJsonObject10.getJSONArray("Time");
                    int iYear = (int) timeArray.get(0);
                    int iMonth = (int) timeArray.get(1);
                    int iDay = (int) timeArray.get(2);
                    int iH = (int) timeArray.get(3);
                    int iMin = (int) timeArray.get(4);
                    int iSec = (int) timeArray.get(5);
                    String sTime = "";
                    String sM = iMonth < 10 ? ("0" + iMonth) : ("" + iMonth);
                    String sD = iDay < 10 ? ("0" + iDay) : ("" + iDay);
                    String sH = iH < 10 ? ("0" + iH) : ("" + iH);
                    String sMin = iMin < 10 ? ("0" + iMin) : ("" + iMin);
                    String sSec = iSec < 10 ? ("0" + iSec) : ("" + iSec);
                    // Only "(UTC" and ")" are removed from the description. For example,
                    // "(UTC+08:00)" becomes "+08:00". Any other text in the description is
                    // appended unchanged.
                    sTime = iYear + "-" + sM + "-" + sD + "T" + sH + ":" + sMin + ":" + sSec + "" + strTimeZoneDescribe.replace("(UTC", "").replace(")", "");
                    if (mTimeSetBean == null) mTimeSetBean = new TimeSetBean();
                    mTimeSetBean.setTime(sTime);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mTimeSetBean;
    }

    /**
     * 获取用户权限
     */
    public void getUserPermission(final I8HDeviceInfo info) {
        // A null info is ignored. A false result leaves the permission type untouched.
        if (info != null) {
            // IPC devices use requestDeviceUserName (20555, IPC mapping); every other device type
            // uses queryDeviceUserName (20554, NVR mapping).
            Boolean b = info.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC
                    ? requestDeviceUserName(info) : queryDeviceUserName(info);
            if (b) {
                info.setPermissionType(I8HDeviceInfo.I8HPermissionType.GETING_PERMISSION);
                return;
            }
        }
    }

    /**
     * The result goes back through the message itself. arg1 is 0 with the parsed bean stored on
     * the request bean, or arg1 is 1 with arg2 set to I8HAPI.GetLastError().
     */
    public void getVideoPersonRes(Message message) {
        try {
            I8HReplayRequsetBean bean = (I8HReplayRequsetBean) message.obj;

            byte[] bytes = new byte[1024];
            int[] nType = new int[2];

            String cmd = "frmHumanoidPara";
            // A time value of 1 sends the command directly. Any other value routes the same
            // context through frmTranIPCCmd.
            if(bean.getTime() != 1){
                cmd = "frmTranIPCCmd";
            }

            // The context string is encoded with the platform default charset, while the reply is
            // decoded as UTF-8.
            int iRet = I8HAPI.TranData(bean.getUserHandler(), cmd, bean.getContext().getBytes(), bytes, nType);

            if (1 == iRet) {
                String data = new String(bytes, "UTF-8");
                data = data.substring(1, data.lastIndexOf("}"));
                data = "{" + data + "}";
                VideoPersonBean vpBean = gson.fromJson(data, VideoPersonBean.class);

                message.arg1 = 0;
                bean.setResultData(vpBean);
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A wrong obj type, a null bean, a null gson or a malformed reply all end here and are
            // reported as failure.
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * Same contract as getVideoPersonRes, using frmVideoHidePara and VideohideBean.
     */
    public void getVideohideRes(Message message) {
        try {
            I8HReplayRequsetBean bean = (I8HReplayRequsetBean) message.obj;

            byte[] bytes = new byte[1024];
            int[] nType = new int[2];

            String cmd = "frmVideoHidePara";
            if(bean.getTime() != 1){
                cmd = "frmTranIPCCmd";
            }

            int iRet = I8HAPI.TranData(bean.getUserHandler(), cmd, bean.getContext().getBytes(), bytes, nType);

            if (1 == iRet) {
                String data = new String(bytes, "UTF-8");
                data = data.substring(1, data.lastIndexOf("}"));
                data = "{" + data + "}";
                VideohideBean vpBean = gson.fromJson(data, VideohideBean.class);

                message.arg1 = 0;
                bean.setResultData(vpBean);
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }

    }

    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 20481:
            case 20482:
                sendToFragment("IPConnectionSearchFragment", message);
                return true;
            case 20483: {
                if (message.arg1 == 0) {
                    String uid = UserInfoController.getInstance().getUserInfoBean() != null ? UserInfoController.getInstance().getUserInfoBean().getUserId() : "0";
                    querySqlI8HDeviceInfo(uid);
                    notifyI8HDeviceFragment();
                    // message.obj may be an I8HDeviceInfo or a serial-number String. Either way it
                    // is reduced to the serial that keys deviceMap. Any other type throws
                    // ClassCastException here.
                    I8HDeviceInfo i8HDeviceInfo = deviceMap.get(message.obj instanceof I8HDeviceInfo ? ((I8HDeviceInfo) message.obj).getSerialNo() : (String) message.obj);
                    if (i8HDeviceInfo != null) {
                        // The "admin" user gets its permissions built locally. Any other user has
                        // them queried from the device.
                        if ("admin".equals(i8HDeviceInfo.getUserName())) {
                            I8HPermissionUtils.creatAdminPermission(i8HDeviceInfo);
                        } else {
                            getUserPermission(i8HDeviceInfo);
                        }

                    }
                    sendToFragment("IPConnectionIPFragment", message);
                    sendToFragment("IPConnectionSearchFragment", message);
                    return true;
                } else if (message.arg1 == 1 && message.arg2 == 9) {
                    // The error code is appended to the text. With arg2 9 the fragments get the
                    // failure string followed by "9".
                    message.obj = AApplication.getInstance().getResources().getString(R.string.operation_failed)+message.arg2;
                    sendToFragment("IPConnectionIPFragment", message);
                    sendToFragment("IPConnectionSearchFragment", message);
                    return true;
                } else if (message.arg1 == 1 && message.arg2 == 2457) {
                    message.obj = AApplication.getInstance().getResources().getString(R.string.device_added);
                    sendToFragment("IPConnectionIPFragment", message);
                    sendToFragment("IPConnectionSearchFragment", message);
                    return true;
                } else {
                    sendToFragment("IPConnectionIPFragment", message);
                    sendToFragment("IPConnectionSearchFragment", message);
                    return true;
                }
            }
            case 20484:
            case 20485:
            case 20486:
                sendToFragment("I8HMediaPlayFragment", message);
                return true;
            case 20491:
            case 20492:
            case 20493:
            case 20536:
                sendToFragment("PlayVideo4Direct", message);
                return true;
            case 20494:
                sendToFragment("DeviceAI4DirectFragment", message);
                sendToFragment("AIEbikeSet4DirectFragment", message);
                sendToFragment("AIPersonSet4DirectFragment", message);
                return true;
            case 20495:
                sendToFragment("AIEbikeSet4DirectFragment", message);
                return true;
            case 20496:
                sendToFragment("AIEbikeSet4DirectFragment", message);
                sendToFragment("AIEbikeZonesetting4DirectFragment", message);
                return true;
            case 20497:
                sendToFragment("AIEbikeSet4DirectFragment", message);
                sendToFragment("AIEbikeTheirTime4DirectFragment", message);
                sendToFragment("AIPersonSet4DirectFragment", message);
                sendToFragment("AIPersonTheirTime4DirectFragment", message);
                sendToFragment("AIVideoPerson4DirectFragment", message);
                return true;
            case 20498:
                sendToFragment("AIEbikeSet4DirectFragment", message);
                sendToFragment("AIEbikeTheirTime4DirectFragment", message);
                sendToFragment("AIPersonSet4DirectFragment", message);
                sendToFragment("AIPersonTheirTime4DirectFragment", message);
                sendToFragment("AIVideoPerson4DirectFragment", message);
                sendToFragment("AIVideoPersonTheirTime4DirectFragment", message);
                return true;
            case 20499:
            case 20500:
                sendToFragment("AIEbikeSet4DirectFragment", message);
                sendToFragment("AIPersonSet4DirectFragment", message);
                return true;
            case 20501:
                sendToFragment("AIPersonSet4DirectFragment", message);
                return true;
            case 20502:
                sendToFragment("AIPersonSet4DirectFragment", message);
                sendToFragment("AIPersonZonesetting4DirectFragment", message);
                return true;
            case 20503:
                sendToFragment("DeviceBaseInfo4DirectFragment", message);
                return true;
            case 20504:
            case 20505:
            case 20512:
                sendToFragment("NetWorkInfo4DirectFragment", message);
                return true;
            case 20513:
                sendToFragment("ChannelInfo4DirectFragment", message);
                return true;
            case 20514:
                sendToFragment("DeviceBaseInfoOption4DirectFragment", message);
                return true;
            case 20515:
            case 20516:
                sendToFragment("DiskInfo4DirectFragment", message);
                return true;
            case 20517:
            case 20614:
                sendToFragment("DeviceSet4DirectFragment", message);
                return true;
            case 20518:
            case 20519:
            case 20520:
            case 20521:
            case 20558:
            case 20559:
                sendToFragment("DeviceTimeSet4DirectFragment", message);
                return true;
            case 20528:
            case 20529:
            case 20530:
            case 20531:
                sendToFragment("DaylignhSavingTime4DirectFragment", message);
                return true;
            case 20532:
            case 20533:
            case 20549:
                sendToFragment("I8HMediaPlayFragment", message);
                return true;
            case 20546:
            case 20547:
            case 20548:
                sendToFragment("PlayVideo4Direct", message);
                return true;
            case 20550: {
                I8HDeviceInfo i8HDeviceInfo = (I8HDeviceInfo) message.obj;
                UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
                String uid = userInfoBean != null ? userInfoBean.getUserId() : "0";
                // With a logged-in user, a successful result is handed to addI8hDeviceToService
                // and returns without notifying the fragments. A failed result falls through to
                // the notification below.
                if (!"0".equals(uid)) {
                    if (message.arg1 == 0) {
                        addI8hDeviceToService(i8HDeviceInfo);
                        return true;
                    }
                } else if (message.arg1 == 0) {
                    // Without a logged-in user a logged-in device is only kept in the local database
                    boolean result = DB.getInstance().queryI8HDeviceInfoExist(uid,i8HDeviceInfo.getSerialNo());
                    if (result){
                        DB.getInstance().updataI8HDeviceInfo(uid, i8HDeviceInfo.getSerialNo(), i8HDeviceInfo.getIp(), i8HDeviceInfo.getPort(), i8HDeviceInfo.getUserName(), i8HDeviceInfo.getPassWord(), i8HDeviceInfo.getDeviceName(),i8HDeviceInfo.getDVRType());
                    }else {
                        DB.getInstance().insterOrUpdataI8HDeviceInfo(uid, i8HDeviceInfo.getSerialNo(), i8HDeviceInfo.getIp(), i8HDeviceInfo.getPort(), i8HDeviceInfo.getUserName(), i8HDeviceInfo.getPassWord(), i8HDeviceInfo.getDeviceName(),i8HDeviceInfo.getDVRType());
                    }
                }
                // On this error the fragments receive a String in obj instead of the
                // I8HDeviceInfo.
                if (message.arg1 == 1 && message.arg2 == 9)  message.obj = AApplication.getInstance().getResources().getString(R.string.password_error);
                sendToFragment("IPConnectionIPFragment", message);
                sendToFragment("IPConnectionSearchFragment", message);
                return true;
            }
            case 20554:
            case 20555: {
                I8HSNReplayRequestBean requestBean = (I8HSNReplayRequestBean) message.obj;
                if (message.arg1 == 0) {
                    String serialNo = requestBean.getSerialNo();
                    I8HDevicePermissionBean permissionBean = (I8HDevicePermissionBean) requestBean.getResultData();
                    I8HDeviceInfo i8HDeviceInfo = deviceMap.get(serialNo);
                    if (i8HDeviceInfo != null) {
                        i8HDeviceInfo.setPermissionType(I8HDeviceInfo.I8HPermissionType.OK_PERMISSION);
                        i8HDeviceInfo.setPermissionBean(permissionBean);
                        // For an NVR, collect the channels (1-based) the user may preview
                        if (i8HDeviceInfo.getDeviceType() == I8HDeviceInfo.I8HDeviceType.NVR) {
                            // Preview permission index 0 is channel 1. Example: [true, false,
                            // true] adds channels 1 and 3. The list is created only when the loop
                            // runs, so an empty permission list leaves it null. An existing list
                            // is appended to, not cleared.
                            for (int index = 0; index < permissionBean.getPreviewPermission().size(); index++) {
                                if (i8HDeviceInfo.getChannelList() == null) {
                                    i8HDeviceInfo.setChannelList(new ArrayList<>());
                                }
                                // A null element would throw NullPointerException on unboxing.
                                if (permissionBean.getPreviewPermission().get(index)) {
                                    i8HDeviceInfo.getChannelList().add(Integer.valueOf(index + 1));
                                }
                            }
                        }
                    }
                } else {
                    String serialNo = requestBean.getSerialNo();
                    I8HDeviceInfo i8HDeviceInfo = deviceMap.get(serialNo);
                    if (i8HDeviceInfo != null) {
                        i8HDeviceInfo.setPermissionType(I8HDeviceInfo.I8HPermissionType.NONE_PERMISSION);
                    }
                }
                // Permission results only update the cached device and reach no fragment.
                return true;
            }
            case 20576:
            case 20580:
            case 20581:
            case 20582:
                sendToFragment("AIVoiceAlarmOutput4DirectFragment", message);
                sendToFragment("AIEbikeSet4DirectFragment", message);
                sendToFragment("AIPersonSet4DirectFragment", message);
                sendToFragment("AIVideoHide4DirectFragment", message);
                sendToFragment("AIVideoPerson4DirectFragment", message);
                return true;
            case 20577:
                sendToFragment("AIVoiceRecord4DirectFragment", message);
                sendToFragment("AIVoiceRecord4DirectAIFragment", message);
                return true;
            case 20578:
            case 20579:
                sendToFragment("AIVoiceTime4DirectFragment", message);
                return true;
            case 20584:
            case 20585:
            case 20592:
            case 20593:
            case 20594:
                sendToFragment("ChannelEncodeSet4DirectFragment", message);
                return true;
            case 20595:
                sendToFragment("ChannelVideoSet4DirectFragment", message);
                sendToFragment("ChannelSet4DirectFragment", message);
                return true;
            case 20596:
                sendToFragment("ChannelVideoSet4DirectFragment", message);
                return true;
            case 20597:
                sendToFragment("ChannelChildInfoNVR4DirectFragment", message);
                return true;
            case 20598:
            case 20599: {
                sendToFragment("I8HMediaPlayShowControlFragment", message);
                return true;
            }
            case 20600:
            case 20601: {
                sendToFragment("I8HMediaLightConfigFragment", message);
                return true;
            }
            case 20608:
            case 20609: {
                sendToFragment("I8HMediaPlayPictureFlipFragment", message);
                sendToFragment("I8HMediaPlayFragment", message);
                return true;
            }
            case 20610:
            case 20611:
            case 20612:
            case 20613:
            case 65689:
            case 65690:
            case 65692:
            case 65693: {
                sendToFragment("I8HMediaPlayFragment", message);
                return true;
            }
            case 1048849:
            case 1048850:
                sendToFragment("AIVideoHide4DirectFragment", message);
                sendToFragment("AIVideohideTheirTime4DirectFragment", message);
                sendToFragment("AIVideohideZonesetting4DirectFragment", message);
                return true;
            case 1048851:
            case 1048852:
                sendToFragment("AIVideoPerson4DirectFragment", message);
                sendToFragment("AIVideoPersonZonesetting4DirectFragment", message);
                return true;

        }
        // Unlisted codes are also reported as handled.
        return true;
    }

    public void initI8H() {
        Gson gson = new Gson();
        I8HInitBean i8HInitBean = new I8HInitBean();
        String pemPath = FileUtils.getFileStoragePath() + "self.pem";
        File file = new File(pemPath);
        // The certificate is copied from assets only on first run. If the copy fails, the empty
        // file is deleted so the next call tries again. The path is passed to init either way.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!Utils.copyAssets("self.pem", pemPath)) {
                file.delete();
            }
        }
        i8HInitBean.init(pemPath);
        String i8HInit = gson.toJson(i8HInitBean);
        // The status reads initializing for the length of Initv2. Only a return of 1 counts as
        // initialized.
        setNowI8HStatus(I8HStatus.I8H_INITIALIZING);
        int result = I8HAPI.Initv2(i8HInit);
        setNowI8HStatus(result == 1 ? I8HStatus.I8H_INITIALIZED : I8HStatus.I8H_UNINITIALIZED);
        getI8HApi();

        // The exception callback is registered whether or not initialization succeeded.
        I8HAPI.SetExceptionCB(this);
    }

    public boolean loginDevice(I8HDeviceInfo i8HDeviceInfo) {
        if (checkI8HStatus()) {
            byte[] szErrorMsg = new byte[1024];
            long result = I8HAPI.Login(i8HDeviceInfo.getIp(), i8HDeviceInfo.getPort(), i8HDeviceInfo.getUserName(), i8HDeviceInfo.getPassWord(), szErrorMsg);
            // A result of 0 is failure. Any other value is passed to formatI8HDeviceInfo as the
            // login handle.
            if (result != 0) {
                I8HDeviceInfo loggedIn = formatI8HDeviceInfo(result, szErrorMsg, i8HDeviceInfo);
                // Only a serial already in deviceMap is refreshed. A device logged in here that is
                // not yet cached still returns true but is not added.
                if (deviceMap.get(loggedIn.getSerialNo()) != null) {
                    putDevice(loggedIn);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean loginDevice(String IP, String port, String DeviceName, String UserName, String PassWord) {
        if (checkI8HStatus()) {
            I8HDeviceInfo i8HDeviceInfo = new I8HDeviceInfo();
            i8HDeviceInfo.setIp(IP);
            // A non-numeric port throws NumberFormatException before anything is queued.
            i8HDeviceInfo.setPort(Integer.parseInt(port));
            i8HDeviceInfo.setDeviceName(DeviceName);
            i8HDeviceInfo.setUserName(UserName);
            i8HDeviceInfo.setPassWord(PassWord);
            i8HDeviceInfo.setIsLogin(3);

            addTask(Message.obtain(null, 20483, i8HDeviceInfo));

            // true means the login task was queued, not that the login succeeded.
            return true;
        } else {
            return false;
        }
    }

    public boolean logout(long loginHandle) {
        I8HAPI.Logout(loginHandle);
        return false;
    }

    public void querySqlI8HDeviceInfo(String uid) {
        // A uid of "0" means no logged-in user. Such devices come only from the local database.
        // Any other uid is loaded through the network query.
        if ("0".equals(uid)) {
            synchronized (syncLock) {
                Map<String, I8HDeviceInfo> deviceMapDB = DB.getInstance().queryI8HDeviceInfo(uid);
                // Database rows are merged only for serials not already in memory, so cached
                // entries are never overwritten. The lock is held only for this merge.
                for (Map.Entry<String, I8HDeviceInfo> entry : deviceMapDB.entrySet()) {
                    I8HDeviceInfo tempDevice = deviceMap.get(entry.getKey());
                    if (tempDevice == null) {
                        deviceMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            loginTaskRun();

            notifyI8HDeviceFragment();
        } else {
            if (NetWorkUtils.isNetSystemUsable(AApplication.getInstance())) {
                queryI8HDeviceInfo(uid);
            } else {
                // With no network, the failure is reported as 20487 with arg1 1, carrying the uid
                // so the caller knows which user it was for.
                ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
                obj.getData().putString("uid", uid);
                CallBack(Message.obtain(null, 20487, 1, 0, obj));
            }

        }

    }

    public boolean screenShot(File file, long m_lLoginHandle, int ChanelNum) {
        long result;
        byte[] buf = new byte[1024 * 1024];
        int[] retLength = new int[2];
        result = I8HAPI.CaptureJPEGPicture(m_lLoginHandle, ChanelNum, buf, retLength);
        // The return value is true only when the capture and the file write both succeed.
        if (result == 1) {
            // Only the first retLength[0] bytes of the 1 MiB buffer are image data. Example:
            // retLength[0] = 48000 writes 48000 bytes.
            buf = Arrays.copyOfRange(buf, 0, retLength[0]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(buf, 0, buf.length);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean searchDevice() {
        addTask(Message.obtain(null, 20481, this));
        return true;
    }

    public boolean searchDeviceStop() {
        addTask(Message.obtain(null, 20482, this));
        return true;
    }

    public void setAlarmTypeRes(Message message) {
        try {
            I8HReplayRequsetBean obj = (I8HReplayRequsetBean) message.obj;
            byte[] outBuffer = new byte[2048 * 1024];
            int[] len = new int[2];
            int result = I8HAPI.TranData(obj.getUserHandler(), "frmGetAlarmInfo", obj.getContext().getBytes(), outBuffer, len);
            // arg1 is 0 on success. It is 1 on failure, with arg2 holding the SDK's last error.
            if (result != 1) {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            } else {
                String data = new String(outBuffer, "UTF-8");
                int index = data.lastIndexOf("}");
                // The whole buffer is decoded, trailing zero bytes included. lastIndexOf("}")
                // finds the real end, substring(1, index) drops the outer braces, and they are
                // added back. Example: {"Result":0} followed by zeros gives "Result":0, then
                // {"Result":0}. With no "}" the index is -1, substring throws, and the catch
                // reports failure.
                data = data.substring(1, index);
                data = "{" + data + "}";

                JSONObject jsonObject = new JSONObject(data);

                int alert = jsonObject.getInt("Result");

                // A device Result of 0 means the setting was applied.
                boolean isSet = alert == 0 ? true : false;
                message.arg1 = 0;
                obj.setResultData(isSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    public int setAudioPara(long loginHandle, int channel, AudioBean.DataBean data) {
        // -1 is returned for a zero handle, a failed transfer or any exception. Otherwise the
        // return is the device's Result value.
        if (loginHandle == 0) {
            return -1;
        }
        byte[] bytes = new byte[1024];
        int[] size = new int[2];
        int alert = -1;
        try {
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("Type", 1);
            requestMap.put("Dev", 1);
            requestMap.put("Ch", channel);
            requestMap.put("Data", data);
            String txt = gson.toJson(requestMap);
            int result = I8HAPI.TranData(loginHandle, "frmAudioPara", txt.getBytes(), bytes, size);
            if (result != 1) {
                alert = -1;
            } else {
                String reply = new String(bytes, "UTF-8");
                int index = reply.lastIndexOf("}");
                reply = reply.substring(1, index);
                reply = "{" + reply + "}";
                JSONObject jsonObject = new JSONObject(reply);

                alert = jsonObject.getInt("Result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alert;
    }

    public void setChannelEcondeConfigRes(Message message) {
        try {
            I8HReplayRequsetBean obj = (I8HReplayRequsetBean) message.obj;
            byte[] outBuffer = new byte[2048 * 1024];
            int[] len = new int[2];
            String context = "frmVideoCompressPara";
            // getTime() doubles as a selector here: a value of 1 sends frmVideoIPCSetPara instead
            // of frmVideoCompressPara.
            if (obj.getTime() == 1) {
                context = "frmVideoIPCSetPara";
            }
            int result = I8HAPI.TranData(obj.getUserHandler(), context, obj.getContext().getBytes(), outBuffer, len);
            if (result != 1) {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            } else {
                String data = new String(outBuffer, "UTF-8");
                int index = data.lastIndexOf("}");
                data = data.substring(1, index);
                data = "{" + data + "}";


                JSONObject jsonObject = new JSONObject(data);

                int alert = jsonObject.getInt("Result");
                boolean isSet = alert == 0 ? true : false;
                message.arg1 = 0;
                obj.setResultData(isSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    public void setNowI8HStatus(I8HStatus s) {
        this.nowI8HStatus = s;
    }

    /**
     * Sends playback control code 5 with {"Speed": s}. There is no zero-handle check, and the
     * result is true only when PlayBackControl returns 1.
     */
    public boolean setSpeed(long handle, int s) {
        JSONObject json = new JSONObject();
        try {
            json.put("Speed", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int result = I8HAPI.PlayBackControl(handle, 5, json.toString());
        return result == 1;
    }

    /**
     * Formats one disk per call. Returns false for a zero handle, a failed TranData, a nonzero
     * Result or any exception.
     */
    public boolean setDiskFormat(long handle, int partitionNo, int diskType, int mode) {

        if (handle == 0) {
            return false;
        }
        boolean b = false;

        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject json = null;
            // Mode 1 sends FormatList as bare disk numbers, e.g. [2]. Any other mode sends objects
            // such as [{"DiskType":t,"DiskId":2}] and adds FormatNum 1.
            if (mode == 1) {
                // FormatList 只传盘位号
                json = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                jsonArray.put(partitionNo);

                json.put("FormatList", jsonArray);

                jsonObject.put("Type", 0);
                jsonObject.put("Dev", 1);
                jsonObject.put("Ch", 1);

                jsonObject.put("Data", json);
            } else {
                // FormatList 传盘类型和盘位号
                json = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                JSONObject json1 = new JSONObject();
                json1.put("DiskType", diskType);
                json1.put("DiskId", partitionNo);
                jsonArray.put(json1);

                json.put("FormatList", jsonArray);
                json.put("FormatNum", 1);

                jsonObject.put("Type", 0);
                jsonObject.put("Dev", 1);
                jsonObject.put("Ch", 1);

                jsonObject.put("Data", json);
            }

            // The reply is written into bytes, and the unused part of the 1024 bytes stays zero.
            int result = I8HAPI.TranData(handle, "frmHDFormat", jsonObject.toString().getBytes(), bytes, len);
            if(result == 1) {
                // 成功

                String data = new String(bytes, "UTF-8");
                // Cuts off everything after the last '}', which drops the zero bytes left in the
                // rest of the buffer, and replaces the first character with '{'. A reply holding
                // no '}' makes lastIndexOf return -1, so substring throws and the catch leaves b
                // false. Every other reply in this class is trimmed the same way.
                data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                JSONObject object = new JSONObject(data);
                int retValue = object.getInt("Result");

                if(retValue == 0) {

                    b = true;
                } else {
                    b = false;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;

    }

    /**
     * Writes DST settings through frmDstPara, with each point given as MonthWeekDay and Time. A
     * null start or stop day throws inside the try and yields false.
     */
    public boolean setDstConfig(long handle, DaylightSavingTimeBean bean) {

        if (handle == 0) {
            return false;
        }
        if (bean == null) {
            return false;
        }
        boolean b = false;

        byte[] bytes = new byte[1024];
        int[] len = new int[2];

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject json = new JSONObject();
            JSONObject startDay = new JSONObject();
            JSONObject stopDay = new JSONObject();

            startDay.put("MonthWeekDay", bean.getStartDay().getMonthWeekDay());
            startDay.put("Time", bean.getStartDay().getTime());

            stopDay.put("MonthWeekDay", bean.getStopDay().getMonthWeekDay());
            stopDay.put("Time", bean.getStopDay().getTime());

            // 偏移量乘以 60 后下发
            int offset = bean.getOffset();
            // The offset is scaled by 60 before sending, so 1 becomes 60 and 2 becomes 120.
            // setDstConfig4NVR sends its offset unscaled.
            offset = offset * 60;

            json.put("Enable", bean.getEnable());
            json.put("Offset", offset);
            json.put("Type", bean.getType());
            json.put("StartDay", startDay);
            json.put("StopDay", stopDay);

            jsonObject.put("Type", 1);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);

            jsonObject.put("Data", json);

            int result = I8HAPI.TranData(handle, "frmDstPara", jsonObject.toString().getBytes(), bytes, len);
            if(result == 1) {
                // 成功

                String data = new String(bytes, "UTF-8");
                data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                JSONObject object = new JSONObject(data);
                int retValue = object.getInt("Result");

                if(retValue == 0) {

                    b = true;
                } else {
                    b = false;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;

    }

    /**
     * NVR form of the DST write. It uses command frmDDSTPara and splits each point into Month,
     * WeekNo, WeekDate, Hour and Min.
     */
    public boolean setDstConfig4NVR(long handle, DaylightSavingTimeBean bean) {

        if (handle == 0) {
            return false;
        }
        if (bean == null) {
            return false;
        }
        boolean b = false;

        byte[] bytes = new byte[1024];
        int[] len = new int[2];

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject json = new JSONObject();
            JSONObject startDay = new JSONObject();
            JSONObject stopDay = new JSONObject();

            startDay.put("Month", bean.getStartDay().getMonth());
            startDay.put("WeekNo", bean.getStartDay().getWeek());
            startDay.put("WeekDate", bean.getStartDay().getDay());
            startDay.put("Hour", bean.getStartDay().getHour());
            startDay.put("Min", bean.getStartDay().getMinute());

            stopDay.put("Month", bean.getStopDay().getMonth());
            stopDay.put("WeekNo", bean.getStopDay().getWeek());
            stopDay.put("WeekDate", bean.getStopDay().getDay());
            stopDay.put("Hour", bean.getStopDay().getHour());
            stopDay.put("Min", bean.getStopDay().getMinute());

            json.put("EnableDST", bean.getEnable());
            // The offset goes out as it is, unlike the times-60 scaling in setDstConfig.
            json.put("DSTBias", bean.getOffset());
            json.put("DSTMode", bean.getType());
            json.put("BeginPoint", startDay);
            json.put("EndPoint", stopDay);

            jsonObject.put("Type", 1);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);

            jsonObject.put("Data", json);

            int result = I8HAPI.TranData(handle, "frmDDSTPara", jsonObject.toString().getBytes(), bytes, len);
            if(result == 1) {
                // 成功

                String data = new String(bytes, "UTF-8");
                data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                JSONObject object = new JSONObject(data);
                int retValue = object.getInt("Result");

                if(retValue == 0) {

                    b = true;
                } else {
                    b = false;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;

    }

    /**
     * Returns -1 for a zero handle, a failed TranData or an exception. Otherwise it returns the
     * device's Result unchanged, leaving the caller to test it for 0.
     */
    public int setEbikeCfg(long handle, int channel, EbikeParam.DataBean bean) {
        if (handle == 0) {
            return -1;
        }
        int b = -1;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];

        try {
            Map<String, Object> map = new HashMap();
            map.put("Type", 1);
            map.put("Dev", 1);
            map.put("Ch", channel);
            // Gson builds the Data object from the bean's fields, so those fields set the JSON
            // keys the device receives.
            map.put("Data", bean);

            String request = gson.toJson(map);
            int result = I8HAPI.TranData(handle, "frmEBikeCfg", request.getBytes(), bytes, len);
            switch (result) {
                case 1: // 成功

                    String data = new String(bytes, "UTF-8");
                    data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                    JSONObject object = new JSONObject(data);
                    b = object.getInt("Result");

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;

    }

    /**
     * Handles a queued request. message.obj must be an I8HReplayRequsetBean whose context is the
     * full JSON request. arg1 0 means the device replied, and resultData then holds whether Result
     * was 0. arg1 1 means the call failed, with arg2 taken from GetLastError.
     */
    public void setRecordPlanRes(Message message) {

        try {

            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            // The reply buffer here is 2 MB, compared with the 1024 bytes used by the direct
            // setters.
            byte[] reply = new byte[1024 * 1024 * 2];
            int[] len = new int[2];
            int time = i8HReplayRequsetBean.getTime();
            int setPlan = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoPlanPara", i8HReplayRequsetBean.getContext().getBytes(), reply, len);

            if(setPlan == 1) {
                // 成功

                String data = new String(reply, "UTF-8");
                data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                JSONObject object = new JSONObject(data);
                int retValue = object.getInt("Result");

                if(retValue == 0) {
                    // 成功

                    message.arg1 = 0;
                    i8HReplayRequsetBean.setResultData(true);

                } else {
                    // 失败

                    message.arg1 = 0;
                    i8HReplayRequsetBean.setResultData(false);
                }

            } else {
                // 失败

                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();

            }

        } catch (Exception e) {
            // A bad cast, a reply without Result or an unparsable reply also ends here. It is
            // reported as arg1 1 with the SDK's last error, even when the exception came from
            // parsing rather than from the SDK.
            e.printStackTrace();

            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }


    }

    /**
     * Writes frmVideoParaEx for the bean's channel. When time is above 1, it first reads the
     * current parameters and overlays only the light fields from the caller's context. That way
     * every other field keeps the device's own values.
     */
    public void setLightConfigRes(Message message) {

        try {

            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            byte[] reply = new byte[1024 * 1024 * 2];
            int[] len = new int[2];
            int channel = i8HReplayRequsetBean.getChannel();
            int time = i8HReplayRequsetBean.getTime();

            // The context is parsed before any device call, so a context that is not JSON fails
            // before anything is read or written.
            JSONObject jsonObject = new JSONObject(i8HReplayRequsetBean.getContext());

            // time > 1 时先读取当前参数，合并灯光相关字段后再下发
            if(time > 1) {

                byte[] currentReply = new byte[1024 * 1024 * 2];
                int[] currentLen = new int[2];

                JSONObject json = new JSONObject();
                json.put("Type", 0);
                json.put("Dev", 1);
                json.put("Ch", i8HReplayRequsetBean.getChannel());

                JSONObject json1 = new JSONObject();

                json.put("Data", json1);

                int readResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", json.toString().getBytes(), currentReply, currentLen);

                if(readResult == 1) {
                    // 成功

                    String data = new String(currentReply, "UTF-8");
                    data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                    JSONObject firstObject = new JSONObject(data);
                    int retValue = firstObject.getInt("Result");

                    if(retValue == 0) {

                        // If the reply has no Data, the context is left untouched and the caller's
                        // JSON is sent as it is.
                        if (firstObject.has("Data")) {

                            JSONObject jsonObject1 = firstObject.getJSONObject("Data");

                            // LightType, IcrLightMode, IcrLightAue and DayNightMode must all be
                            // present in the caller's Data. If one is missing it throws, and the
                            // catch reports arg1 1.
                            String lightType = jsonObject.getJSONObject("Data").getString("LightType");
                            jsonObject1.put("LightType", lightType);

                            int icrLightMode = jsonObject.getJSONObject("Data").getInt("IcrLightMode");
                            jsonObject1.put("IcrLightMode", icrLightMode);

                            int icrLightAue = jsonObject.getJSONObject("Data").getInt("IcrLightAue");
                            jsonObject1.put("IcrLightAue", icrLightAue);

                            JSONObject dayNightMode = jsonObject.getJSONObject("Data").getJSONObject("DayNightMode");
                            jsonObject1.put("DayNightMode", dayNightMode);

                            JSONObject writeRequest = new JSONObject();
                            writeRequest.put("Type", 1);
                            writeRequest.put("Dev", 1);
                            writeRequest.put("Ch", channel);
                            writeRequest.put("Data", jsonObject1);

                            // The merged request replaces the context, so the write below sends it
                            // instead of the caller's original JSON.
                            i8HReplayRequsetBean.setContext(writeRequest.toString());
                        }

                    } else {
                        // 失败

                        message.arg1 = 1;
                        // When the read succeeded but its Result was nonzero, arg2 is set to -10
                        // instead of GetLastError. Nothing is written in that case.
                        message.arg2 = -10;
                        return;
                    }

                } else {
                    // 失败

                    message.arg1 = 1;
                    message.arg2 = I8HAPI.GetLastError();
                    return;
                }

            }

            // When time is 1 or less, or the read returned no Data, the context goes out
            // unchanged.
            int result = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", i8HReplayRequsetBean.getContext().getBytes(), reply, len);
            if(result == 1) {
                // 成功

                String data = new String(reply, "UTF-8");
                data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                JSONObject object = new JSONObject(data);
                int retValue = object.getInt("Result");

                if(retValue == 0) {
                    // 成功

                    message.arg1 = 0;
                    i8HReplayRequsetBean.setResultData(true);

                } else {
                    // 失败

                    message.arg1 = 0;
                    i8HReplayRequsetBean.setResultData(false);
                }

            } else {
                // 失败

                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }

        } catch (Exception e) {
            e.printStackTrace();

            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }


    }

    /**
     * Uses the same read, merge and write as setLightConfigRes, but it always reads first whatever
     * time is, and copies only MinorMode.
     */
    public void setMirrorFlipRes(Message message) {

        try {

            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            byte[] reply = new byte[1024 * 1024 * 2];
            int[] len = new int[2];
            int channel = i8HReplayRequsetBean.getChannel();
            int time = i8HReplayRequsetBean.getTime();

            JSONObject jsonObject = new JSONObject(i8HReplayRequsetBean.getContext());

            // 先读取当前参数，合并 MinorMode 后再下发
            byte[] currentReply = new byte[1024 * 1024 * 2];
            int[] currentLen = new int[2];
            JSONObject json = new JSONObject();
            json.put("Type", 0);
            json.put("Dev", 1);
            json.put("Ch", i8HReplayRequsetBean.getChannel());

            JSONObject json1 = new JSONObject();

            json.put("Data", json1);


            int readResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", json.toString().getBytes(), currentReply, currentLen);

            if(readResult == 1) {
                // 成功

                String data = new String(currentReply, "UTF-8");
                data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                JSONObject firstObject = new JSONObject(data);
                int retValue = firstObject.getInt("Result");

                if(retValue == 0) {

                    if (firstObject.has("Data")) {

                        JSONObject jsonObject1 = firstObject.getJSONObject("Data");

                        // MinorMode must be an int in the caller's Data, or the catch reports arg1
                        // 1.
                        int minorMode = jsonObject.getJSONObject("Data").getInt("MinorMode");
                        jsonObject1.put("MinorMode", minorMode);

                        JSONObject writeRequest = new JSONObject();
                        writeRequest.put("Type", 1);
                        writeRequest.put("Dev", 1);
                        writeRequest.put("Ch", channel);
                        writeRequest.put("Data", jsonObject1);

                        i8HReplayRequsetBean.setContext(writeRequest.toString());
                    }

                } else {
                    // 失败

                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }

            } else {
                // 失败

                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
                return;
            }

            int result = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", i8HReplayRequsetBean.getContext().getBytes(), reply, len);

            if(result == 1) {
                // 成功

                String data = new String(reply, "UTF-8");
                data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                JSONObject object = new JSONObject(data);
                int retValue = object.getInt("Result");

                if(retValue == 0) {
                    // 成功

                    message.arg1 = 0;
                    i8HReplayRequsetBean.setResultData(true);

                } else {
                    // 失败

                    message.arg1 = 0;
                    i8HReplayRequsetBean.setResultData(false);
                }

            } else {
                // 失败

                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }

        } catch (Exception e) {
            e.printStackTrace();

            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }


    }

    /**
     * Sends the context to frmSingleLineOSD with no read first. arg1 and arg2 follow the same
     * rules as setRecordPlanRes.
     */
    public void setOSDInfoRes(Message message) {

        try {

            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            byte[] reply = new byte[1024 * 1024 * 2];
            int[] len = new int[2];
            int result = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmSingleLineOSD", i8HReplayRequsetBean.getContext().getBytes(), reply, len);
            if(result == 1) {
                // 成功

                String data = new String(reply, "UTF-8");
                data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                JSONObject jsonObject = new JSONObject(data);
                int retValue = jsonObject.getInt("Result");

                if(retValue == 0) {
                    // 成功

                    message.arg1 = 0;
                    i8HReplayRequsetBean.setResultData(true);

                } else {
                    // 失败

                    message.arg1 = 0;
                    i8HReplayRequsetBean.setResultData(false);
                }

            } else {
                // 失败

                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();

            }

        } catch (Exception e) {
            e.printStackTrace();

            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }


    }

    /**
     * Same return rules as setEbikeCfg, sent to frmVideoPersonPara.
     */
    public int setPersonCfg(long handle, int channel, PersonBean.DataBean bean) {
        if (handle == 0) {
            return -1;
        }
        int b = -1;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];

        try {
            Map<String, Object> map = new HashMap();
            map.put("Type", 1);
            map.put("Dev", 1);
            map.put("Ch", channel);
            map.put("Data", bean);

            String request = gson.toJson(map);
            int result = I8HAPI.TranData(handle, "frmVideoPersonPara", request.getBytes(), bytes, len);
            switch (result) {
                case 1: // 成功

                    String data = new String(bytes, "UTF-8");
                    data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                    JSONObject object = new JSONObject(data);
                    b = object.getInt("Result");

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Same return rules as setEbikeCfg, sent to frmDetectLinkPara.
     */
    public int setEbikeLinkPara(long handle, int channel, PersonLinkBean.DataBean bean) {
        if (handle == 0) {
            return -1;
        }
        int b = -1;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];

        try {
            Map<String, Object> map = new HashMap();
            map.put("Type", 1);
            map.put("Dev", 1);
            map.put("Ch", channel);
            map.put("Data", bean);

            String request = gson.toJson(map);
            int result = I8HAPI.TranData(handle, "frmDetectLinkPara", request.getBytes(), bytes, len);
            switch (result) {
                case 1: // 成功

                    String data = new String(bytes, "UTF-8");
                    data = "{" + data.substring(1, data.lastIndexOf("}")) + "}";

                    JSONObject object = new JSONObject(data);
                    b = object.getInt("Result");

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;

    }

    /**
     * @return PlayBackControl 返回 1 时为 true
     */
    public boolean setPause(long playHandle, int value) {

        // value is passed as the control code itself, not inside the JSON. There is no zero-handle
        // check.
        JSONObject json = new JSONObject();//参数，传空对象
        int result = I8HAPI.PlayBackControl(playHandle, value, json.toString());

        if (result == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置时区等信息。
     *
     * @param loginHandler 设备的句柄
     * @param timeSet      时区设置的数据模型
     * @return 是否成功。
     */
    public boolean setTimeConfig(long loginHandler, TimeSetBean timeSet) {

        // A zero login handle is treated as "not logged in", so nothing is sent.
        if (loginHandler == 0) {
            return false;
        }
        if (timeSet == null) {
            return false;
        }

        boolean result1 = false;
        boolean result2 = false;
        try {
            byte[] ntpReply = new byte[1024];
            int[] len = new int[2];

            JSONObject json = new JSONObject();
            JSONObject jsonData = new JSONObject();
            jsonData.put("EnableNTP", timeSet.getEnableNTP());
            jsonData.put("NTPServer", timeSet.getNTPServer());
            jsonData.put("TimeInterval", timeSet.getTimeInterval());
            // The zone value is in minutes and is split into whole hours and leftover minutes,
            // e.g. 330 gives 5 and 30. Java integer division truncates toward zero, so -330 gives
            // -5 and -30.
            jsonData.put("TimeOffsetHour", timeSet.getTimeZone() / 60);
            jsonData.put("TimeOffsetMinute", timeSet.getTimeZone() % 60);
            json.put("Type", 1);
            json.put("Dev", 1);
            json.put("Ch", 1);
            json.put("Data", jsonData);


            // The first call sets the NTP parameters. The second call, below, sets the clock
            // itself. They are independent, so a failure here does not stop the clock from being
            // set.
            int ret = I8HAPI.TranData(loginHandler, "frmNetNtpPara", json.toString().getBytes(), ntpReply, len);

            if (ret == 1) {
                String retstr = new String(ntpReply, "UTF-8");
                // The reply sits in a 1024-byte buffer padded after the JSON text. Cutting at the
                // last "}" drops that padding before parsing, and the first character is replaced
                // by "{". If no "}" is present, substring throws, the exception is caught, and the
                // result stays false.
                retstr = "{" + retstr.substring(1, retstr.lastIndexOf("}")) + "}";
                JSONObject replyObject = new JSONObject(retstr);
                result1 = replyObject.getInt("Result") == 0;
            }


            byte[] timeReply = new byte[1024];
            int[] len1 = new int[2];

            JSONObject json1 = new JSONObject();

            // The time is expected as "yyyy-MM-dd HH:mm:ss": characters 0 to 10 are the date and
            // 11 to 19 the time. A shorter string throws and the clock is not set, though an NTP
            // result already obtained is kept.
            String timeTmp = timeSet.getTime();
            String datestr = timeTmp.substring(0, 10);
            String timestr = timeTmp.substring(11, 19);
            String[] datearr = datestr.split("-");
            String[] timearr = timestr.split(":");

            String year = "0";
            String month = "0";
            String day = "0";
            String hour = "0";
            String minute = "0";
            String second = "0";


            if (datearr.length > 0) {
                year = datearr[0];
            }
            if (datearr.length > 1) {
                month = datearr[1];
                // Drops a leading zero, e.g. "05" becomes "5". Unlike the time fields below, there
                // is no fallback to "0" if the text becomes empty.
                if (month.startsWith("0")) {
                    month = month.replace("0", "");
                }
            }

            if (datearr.length > 2) {
                day = datearr[2];
                if (day.startsWith("0")) {
                    day = day.replace("0", "");
                }
            }

            if (timearr.length > 0) {
                hour = timearr[0];
                if (hour.startsWith("0")) {
                    hour = hour.replace("0", "");
                }
                // "00" becomes empty after the zeros are removed, so it is reset to "0" before
                // Integer.valueOf.
                if (TextUtils.isEmpty(hour)) {
                    hour = "0";
                }

            }

            if (timearr.length > 1) {
                minute = timearr[1];
                if (minute.startsWith("0")) {
                    minute = minute.replace("0", "");
                }
                if (TextUtils.isEmpty(minute)) {
                    minute = "0";
                }
            }

            if (timearr.length > 2) {
                second = timearr[2];
                if (second.startsWith("0")) {
                    second = second.replace("0", "");
                }
                if (TextUtils.isEmpty(second)) {
                    second = "0";
                }
            }

            JSONObject jsonData1 = new JSONObject();

            // The device expects the time as an ordered array: year, month, day, hour, minute,
            // second.
            JSONArray timeArr = new JSONArray();
            timeArr.put(Integer.valueOf(year));
            timeArr.put(Integer.valueOf(month));
            timeArr.put(Integer.valueOf(day));
            timeArr.put(Integer.valueOf(hour));
            timeArr.put(Integer.valueOf(minute));
            timeArr.put(Integer.valueOf(second));
            jsonData1.put("Time", timeArr);
            json1.put("Type", 1);
            json1.put("Dev", 1);
            json1.put("Ch", 1);
            json1.put("Data", jsonData1);


            int ret1 = I8HAPI.TranData(loginHandler, "frmDeviceTimeCtrl", json1.toString().getBytes(), timeReply, len1);

            if (ret1 == 1) {
                String timeReplyText = new String(timeReply, "UTF-8");
                timeReplyText = "{" + timeReplyText.substring(1, timeReplyText.lastIndexOf("}")) + "}";
                JSONObject replyObject = new JSONObject(timeReplyText);
                result2 = replyObject.getInt("Result") == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reports success if either the NTP call or the clock call returned Result 0, so a true
        // value does not mean both were applied.
        return result1 || result2;
    }

    /**
     * NVR variant of setTimeConfig. It sends the zone value unchanged as "TimeZoneType" instead of
     * splitting it into hour and minute offsets. The clock-setting step is the same.
     */
    public boolean setTimeConfig4NVR(long loginHandler, TimeSetBean timeSet) {

        if (loginHandler == 0) {
            return false;
        }
        if (timeSet == null) {
            return false;
        }

        boolean result1 = false;
        boolean result2 = false;
        try {
            byte[] ntpReply = new byte[1024];
            int[] len = new int[2];

            JSONObject json = new JSONObject();
            JSONObject jsonData = new JSONObject();
            jsonData.put("EnableNTP", timeSet.getEnableNTP());
            jsonData.put("NTPServer", timeSet.getNTPServer());
            jsonData.put("TimeInterval", timeSet.getTimeInterval());
            // Passed as given; there is no hour/minute split here.
            jsonData.put("TimeZoneType", timeSet.getTimeZone());
            json.put("Type", 1);
            json.put("Dev", 1);
            json.put("Ch", 1);
            json.put("Data", jsonData);


            int ret = I8HAPI.TranData(loginHandler, "frmNetNtpPara", json.toString().getBytes(), ntpReply, len);

            if (ret == 1) {
                String retstr = new String(ntpReply, "UTF-8");
                retstr = "{" + retstr.substring(1, retstr.lastIndexOf("}")) + "}";
                JSONObject replyObject = new JSONObject(retstr);
                result1 = replyObject.getInt("Result") == 0;
            }


            byte[] timeReply = new byte[1024];
            int[] len1 = new int[2];

            JSONObject json1 = new JSONObject();

            String timeTmp = timeSet.getTime();
            String datestr = timeTmp.substring(0, 10);
            String timestr = timeTmp.substring(11, 19);
            String[] datearr = datestr.split("-");
            String[] timearr = timestr.split(":");

            String year = "0";
            String month = "0";
            String day = "0";
            String hour = "0";
            String minute = "0";
            String second = "0";


            if (datearr.length > 0) {
                year = datearr[0];
            }
            if (datearr.length > 1) {
                month = datearr[1];
                if (month.startsWith("0")) {
                    month = month.replace("0", "");
                }
            }

            if (datearr.length > 2) {
                day = datearr[2];
                if (day.startsWith("0")) {
                    day = day.replace("0", "");
                }
            }

            if (timearr.length > 0) {
                hour = timearr[0];
                if (hour.startsWith("0")) {
                    hour = hour.replace("0", "");
                }
                if (TextUtils.isEmpty(hour)) {
                    hour = "0";
                }

            }

            if (timearr.length > 1) {
                minute = timearr[1];
                if (minute.startsWith("0")) {
                    minute = minute.replace("0", "");
                }
                if (TextUtils.isEmpty(minute)) {
                    minute = "0";
                }
            }

            if (timearr.length > 2) {
                second = timearr[2];
                if (second.startsWith("0")) {
                    second = second.replace("0", "");
                }
                if (TextUtils.isEmpty(second)) {
                    second = "0";
                }
            }

            JSONObject jsonData1 = new JSONObject();

            JSONArray timeArr = new JSONArray();
            timeArr.put(Integer.valueOf(year));
            timeArr.put(Integer.valueOf(month));
            timeArr.put(Integer.valueOf(day));
            timeArr.put(Integer.valueOf(hour));
            timeArr.put(Integer.valueOf(minute));
            timeArr.put(Integer.valueOf(second));
            jsonData1.put("Time", timeArr);
            json1.put("Type", 1);
            json1.put("Dev", 1);
            json1.put("Ch", 1);
            json1.put("Data", jsonData1);


            int ret1 = I8HAPI.TranData(loginHandler, "frmDeviceTimeCtrl", json1.toString().getBytes(), timeReply, len1);

            if (ret1 == 1) {
                String timeReplyText = new String(timeReply, "UTF-8");
                timeReplyText = "{" + timeReplyText.substring(1, timeReplyText.lastIndexOf("}")) + "}";
                JSONObject replyObject = new JSONObject(timeReplyText);
                result2 = replyObject.getInt("Result") == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result1 || result2;
    }

    /**
     * 这是 视频设置的
     */
    public void setVideoPersonRes(Message msg) {
        try {
            I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
            // 2 MiB reply buffer (2,097,152 bytes), much larger than the 1024 bytes used for time
            // settings.
            int bufLen = 1024 * 2048;


            byte[] reply = new byte[bufLen];
            int[] len = new int[2];
            String keyStr = "";

            // getTime() is used as a selector here: 1 sends the humanoid parameter key, and any
            // other value sends a pass-through IPC command.
            if (bean.getTime() == 1) {
                keyStr = "frmHumanoidPara";
            } else {
                keyStr = "frmTranIPCCmd";
            }


            int ret = I8HAPI.TranData(bean.getUserHandler(), keyStr, bean.getContext().getBytes(), reply, len);
            if (ret == 1) {
                String retstr = new String(reply, "UTF-8");
                retstr = "{" + retstr.substring(1, retstr.lastIndexOf("}")) + "}";
                JSONObject replyObject = new JSONObject(retstr);
                boolean isSuccess = replyObject.getInt("Result") == 0;
                // arg1 = 0 means the transfer itself worked. The device's own outcome is carried
                // in the bean's result data. On failure, arg1 = 1 and arg2 holds the SDK error
                // code.
                msg.arg1 = 0;
                bean.setResultData(isSuccess);
            } else {
                msg.arg1 = 1;
                msg.arg2 = I8HAPI.GetLastError();
            }


        } catch (Exception e) {
            e.printStackTrace();
            msg.arg1 = 1;
            msg.arg2 = I8HAPI.GetLastError();
        }


    }

    /**
     * 这是 视频设置的
     */
    public void setVideohideRes(Message msg) {
        try {
            I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
            int bufLen = 1024 * 2048;


            byte[] reply = new byte[bufLen];
            int[] len = new int[2];
            String keyStr = "";

            // Same selector rule as setVideoPersonRes: 1 chooses the video-hide key, anything else
            // the pass-through command.
            if (bean.getTime() == 1) {
                keyStr = "frmVideoHidePara";
            } else {
                keyStr = "frmTranIPCCmd";
            }


            int ret = I8HAPI.TranData(bean.getUserHandler(), keyStr, bean.getContext().getBytes(), reply, len);
            if (ret == 1) {
                String retstr = new String(reply, "UTF-8");
                retstr = "{" + retstr.substring(1, retstr.lastIndexOf("}")) + "}";
                JSONObject replyObject = new JSONObject(retstr);
                boolean isSuccess = replyObject.getInt("Result") == 0;
                msg.arg1 = 0;
                bean.setResultData(isSuccess);
            } else {
                msg.arg1 = 1;
                msg.arg2 = I8HAPI.GetLastError();
            }


        } catch (Exception e) {
            e.printStackTrace();
            msg.arg1 = 1;
            msg.arg2 = I8HAPI.GetLastError();
        }


    }

    /**
     * Sends one playback-control entry as a JSON array holding a single object. Returns true only
     * when the SDK returns 1.
     */
    public boolean setVoice(long loginHandler, int ctrlType, int channel, int streamType, int audioFlag) {
        JSONArray jsonPlaybackTime = new JSONArray();
        try {
            JSONObject jsonTempData = new JSONObject();
            jsonTempData.put("Channel", channel);
            jsonTempData.put("StreamType", streamType);
            jsonTempData.put("AudioFlag", audioFlag);
            jsonPlaybackTime.put(jsonTempData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int iRet = I8HAPI.PlayBackControl(loginHandler, ctrlType, jsonPlaybackTime.toString());
        return iRet == 1;
    }

    /**
     * 开始实时播放。
     *
     * @param loginHandler 设备句柄
     * @param context      实时对象
     */
    public long startRealPlay(long loginHandler, String username, String pwd, int channel, Fragment context) {

        // Requests the given channel with LinkMode 0.
        String stat = "{\"Channel\": " + channel + ",\"LinkMode\":0}";

        long handler = I8HAPI.RealPlay(loginHandler, username, pwd, stat, context);
        return handler;
    }

    /**
     * 开始回放
     *
     * @param handler   登录句柄真实
     * @param startTime 起始时间
     * @param channel   通道号
     * @param streamType
     * @param fileType
     * @param isAnd
     * @param userName
     * @param pwd
     * @param context   播放上下文
     * @return 回放的句柄
     */
    public long startReplay(long handler, long startTime, int channel, int streamType, int fileType, int isAnd, String userName, String pwd, Fragment context) {
        if (handler == 0) {
            return 0;
        }

        JSONObject jsonPlaybackTime = new JSONObject();
        JSONObject jsonStartTime = new JSONObject();
        JSONObject jsonStopTime = new JSONObject();

        try {
            // startTime is in seconds, so it is scaled to milliseconds for formatting. The
            // formatted text is expected to split on "-" into six fields: year, month, day, hour,
            // minute, second. Missing fields stay "0".
            String strTime = TimeUtils.millisecondToTimev2(startTime * 1000);
            String[] timeArr = strTime.split("-");

            String year = "0";
            String month = "0";
            String day = "0";
            String hour = "0";
            String minute = "0";
            String second = "0";

            if (timeArr.length > 0) {
                year = timeArr[0];
            }
            if (timeArr.length > 1) {
                month = timeArr[1];
                if (month.startsWith("0")) {
                    month = month.replace("0", "");
                }
            }


            if (timeArr.length > 2) {
                day = timeArr[2];
                if (day.startsWith("0")) {
                    day = day.replace("0", "");
                }
            }


            if (timeArr.length > 3) {
                hour = timeArr[3];
                if (hour.startsWith("0")) {
                    hour = hour.replace("0", "");
                }

                if (TextUtils.isEmpty(hour)) {
                    hour = "0";
                }
            }


            if (timeArr.length > 4) {
                minute = timeArr[4];
                if (minute.startsWith("0")) {
                    minute = minute.replace("0", "");
                }

                if (TextUtils.isEmpty(minute)) {
                    minute = "0";
                }
            }


            if (timeArr.length > 5) {
                second = timeArr[5];
                if (second.startsWith("0")) {
                    second = second.replace("0", "");
                }

                if (TextUtils.isEmpty(second)) {
                    second = "0";
                }
            }


            jsonStartTime.put("Year", Integer.valueOf(year));
            jsonStartTime.put("Month", Integer.valueOf(month));
            jsonStartTime.put("Day", Integer.valueOf(day));
            jsonStartTime.put("Hour", Integer.valueOf(hour));
            jsonStartTime.put("Minute", Integer.valueOf(minute));
            jsonStartTime.put("Second", Integer.valueOf(second));
            // Both ends are sent with ZoneTime 8 and the unshifted wall-clock fields. Compare
            // startReplay4IPC, which shifts the times and sends 0.
            jsonStartTime.put("ZoneTime", 8);


            jsonStopTime.put("Year", Integer.valueOf(year));
            jsonStopTime.put("Month", Integer.valueOf(month));
            jsonStopTime.put("Day", Integer.valueOf(day));
            // The playback window always ends at 23:59:59 on the start day.
            jsonStopTime.put("Hour", 23);
            jsonStopTime.put("Minute", 59);
            jsonStopTime.put("Second", 59);
            jsonStopTime.put("ZoneTime", 8);


            jsonPlaybackTime.put("Channel", channel);
            jsonPlaybackTime.put("StreamType", streamType);
            jsonPlaybackTime.put("LinkMode", 0);
            jsonPlaybackTime.put("IsAnd", isAnd);
            jsonPlaybackTime.put("FileType", fileType);
            jsonPlaybackTime.put("Username", userName);
            jsonPlaybackTime.put("Password", pwd);
            jsonPlaybackTime.put("SelfClean", 1);
            jsonPlaybackTime.put("StartTime", jsonStartTime);
            jsonPlaybackTime.put("StopTime", jsonStopTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If building the JSON fails, the exception is only logged and whatever fields were
        // already set are still sent.
        long playbackhandler = I8HAPI.PlayBackByTimev2(handler, jsonPlaybackTime.toString(), context);

        return playbackhandler;
    }

    /**
     * IPC variant of startReplay. Start and stop times are moved back by the default zone's
     * offset at the start time and sent with ZoneTime 0. The window still ends at local 23:59:59
     * of the start day.
     */
    public long startReplay4IPC(long loginHandler, long startTime, int channel, int streamType, int fileType, int isAnd, String username, String password, Fragment fragContext) {

        if (loginHandler == 0) {
            return 0;
        }

        JSONObject jsonPlaybackTime = new JSONObject();
        JSONObject jsonStartTime = new JSONObject();
        JSONObject jsonStopTime = new JSONObject();

        try {
            long time1 = startTime * 1000;

            // This unshifted split is used only to find the local calendar date for the end-of-day
            // stop time.
            String[] timeArr = TimeUtils.millisecondToTimev2(time1).split("-");
            // The zone's offset at the start time, daylight saving included. For UTC+8 it is
            // 28,800,000 ms, so a local start of 09:30:00 is sent as 01:30:00.
            long zoneOffset = TimeZone.getDefault().getOffset(time1);

            // For positive offsets, an early-morning start can move to the previous calendar day,
            // e.g. local 03:00 in UTC+8 becomes 19:00 the day before.
            time1 = time1 - zoneOffset;

            String[] timeArr2 = TimeUtils.millisecondToTimev2(time1).split("-");


            // Builds "yyyyMMdd235959" from the local date. The parsed value is multiplied by 1000,
            // so it is taken to be in seconds. It is then shifted by the same offset as the
            // start time: local 23:59:59 in UTC+8 becomes 15:59:59.
            String etime = timeArr[0] + timeArr[1] + timeArr[2] + "235959";
            long etimel = TimeUtils.dateToMillisecondv2(etime);
            etimel = etimel * 1000 - zoneOffset;
            String strETime = TimeUtils.millisecondToTimev2(etimel);
            String[] timeArrE = strETime.split("-");


            String year = "0";
            String month = "0";
            String day = "0";
            String hour = "0";
            String minute = "0";
            String second = "0";


            String eyear = "0";
            String emonth = "0";
            String eday = "0";
            String ehour = "0";
            String eminute = "0";
            String esecond = "0";


            // Start fields come from the shifted time (timeArr2), not from timeArr.
            if (timeArr2.length > 0) {
                year = timeArr2[0];
            }
            if (timeArr2.length > 1) {
                month = timeArr2[1];
                if (month.startsWith("0")) {
                    month = month.replace("0", "");
                }
            }


            if (timeArr2.length > 2) {
                day = timeArr2[2];
                if (day.startsWith("0")) {
                    day = day.replace("0", "");
                }
            }


            if (timeArr2.length > 3) {
                hour = timeArr2[3];
                if (hour.startsWith("0")) {
                    hour = hour.replace("0", "");
                }

                if (TextUtils.isEmpty(hour)) {
                    hour = "0";
                }
            }


            if (timeArr2.length > 4) {
                minute = timeArr2[4];
                if (minute.startsWith("0")) {
                    minute = minute.replace("0", "");
                }

                if (TextUtils.isEmpty(minute)) {
                    minute = "0";
                }
            }


            if (timeArr2.length > 5) {
                second = timeArr2[5];
                if (second.startsWith("0")) {
                    second = second.replace("0", "");
                }

                if (TextUtils.isEmpty(second)) {
                    second = "0";
                }
            }


            if (timeArrE.length > 0) {
                eyear = timeArrE[0];
            }
            if (timeArrE.length > 1) {
                emonth = timeArrE[1];
                if (emonth.startsWith("0")) {
                    emonth = emonth.replace("0", "");
                }
            }


            if (timeArrE.length > 2) {
                eday = timeArrE[2];
                if (eday.startsWith("0")) {
                    eday = eday.replace("0", "");
                }
            }


            if (timeArrE.length > 3) {
                ehour = timeArrE[3];
                if (ehour.startsWith("0")) {
                    ehour = ehour.replace("0", "");
                }
                if (TextUtils.isEmpty(ehour)) {
                    ehour = "0";
                }
            }


            if (timeArrE.length > 4) {
                eminute = timeArrE[4];
                if (eminute.startsWith("0")) {
                    eminute = eminute.replace("0", "");
                }
                if (TextUtils.isEmpty(eminute)) {
                    eminute = "0";
                }
            }


            if (timeArrE.length > 5) {
                esecond = timeArrE[5];
                if (esecond.startsWith("0")) {
                    esecond = esecond.replace("0", "");
                }
                if (TextUtils.isEmpty(esecond)) {
                    esecond = "0";
                }
            }


            jsonStartTime.put("Year", Integer.valueOf(year));
            jsonStartTime.put("Month", Integer.valueOf(month));
            jsonStartTime.put("Day", Integer.valueOf(day));
            jsonStartTime.put("Hour", Integer.valueOf(hour));
            jsonStartTime.put("Minute", Integer.valueOf(minute));
            jsonStartTime.put("Second", Integer.valueOf(second));
            // 0 here pairs with the offset subtraction above. Changing one without the other moves
            // the window by the zone offset.
            jsonStartTime.put("ZoneTime", 0);


            jsonStopTime.put("Year", Integer.valueOf(eyear));
            jsonStopTime.put("Month", Integer.valueOf(emonth));
            jsonStopTime.put("Day", Integer.valueOf(eday));
            jsonStopTime.put("Hour", Integer.valueOf(ehour));
            jsonStopTime.put("Minute", Integer.valueOf(eminute));
            jsonStopTime.put("Second", Integer.valueOf(esecond));
            jsonStopTime.put("ZoneTime", 0);


            jsonPlaybackTime.put("Channel", channel);
            jsonPlaybackTime.put("StreamType", streamType);
            jsonPlaybackTime.put("LinkMode", 0);
            jsonPlaybackTime.put("IsAnd", isAnd);
            jsonPlaybackTime.put("FileType", fileType);
            jsonPlaybackTime.put("Username", username);
            jsonPlaybackTime.put("Password", password);
            jsonPlaybackTime.put("SelfClean", 1);
            jsonPlaybackTime.put("StartTime", jsonStartTime);
            jsonPlaybackTime.put("StopTime", jsonStopTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long playbackhandler = I8HAPI.PlayBackByTimev2(loginHandler, jsonPlaybackTime.toString(), fragContext);

        return playbackhandler;
    }

    /**
     * 停止实时播放
     *
     * @param handler 实时播放句柄
     */
    public void stopRealPlay(long handler) {
        // Zero is treated as "no live stream", so the SDK is not called.
        if (handler == 0) {
            return;
        }
        I8HAPI.StopRealPlay(handler);
    }

    /**
     * Returns true only when StopPlayBack returns 1. The handle is passed on as given, even when
     * it is zero.
     */
    public boolean stopReplay(long handler) {
        boolean result1 = false;
        int ret = I8HAPI.StopPlayBack(handler);
        if (ret == 1) {
            result1 = true;
        }
        return result1;
    }

    /**
     * Copies device names from the local database into deviceMap, then tells the device fragment
     * to refresh.
     */
    public void updataDeviceListForLocal() {
        // With no logged-in user, rows are looked up under user id "0".
        String userId = "0";
        if (UserInfoController.getInstance().getUserInfoBean() != null) {
            userId = UserInfoController.getInstance().getUserInfoBean().getUserId();
        }
        Map<String, I8HDeviceInfo> map = DB.getInstance().queryI8HDeviceInfo(userId);
        Iterator<I8HDeviceInfo> it = map.values().iterator();
        // The database query runs before the lock is taken, so the lock covers only reads and
        // writes of deviceMap.
        synchronized (syncLock) {
            while (it.hasNext()) {
                I8HDeviceInfo localDeviceInfo = it.next();
                // Each serial from the local table is expected to already be in deviceMap, because
                // the lookup result is used without a null check.
                I8HDeviceInfo deviceInfo = deviceMap.get(localDeviceInfo.getSerialNo());
                // Only the name is updated, and only when it differs; the other fields in
                // deviceMap are left as they are.
                if (!deviceInfo.getDeviceName().equals(localDeviceInfo.getDeviceName())) {
                    deviceInfo.setDeviceName(localDeviceInfo.getDeviceName());
                }
            }

        }
        // Called after the lock is released, so the refresh does not run while deviceMap is
        // locked.
        notifyI8HDeviceFragment();
    }
}
