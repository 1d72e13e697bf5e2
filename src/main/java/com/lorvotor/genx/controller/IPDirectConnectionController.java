package com.lorvotor.genx.controller;

import android.os.Bundle;
import android.os.Message;
import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.http.Model;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.ParameterVerifyBean;
import com.lorvotor.genx.model.UserInfoBean;
import com.lorvotor.genx.other.MyApplication;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.util.EncryptionUtil;
import com.lorvotor.genx.util.I8HPermissionUtils;
import com.lorvotor.genx.util.MapBlockingQueue;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that manages devices reached by direct IP. It keeps the known devices in deviceMap,
 * logs them in on a background loop, and sends add, edit and list requests through Model with this
 * object as the result callback.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {
    private final String TAG = "IPDirectController";
    I8HAPI i8hApi = new I8HAPI();
    Integer syncLock = 1;
    Map<String, I8HDeviceInfo> deviceMap = new HashMap<>();
    LinkedBlockingDeque<Message> messageQueue = new LinkedBlockingDeque<>();
    boolean running = false;
    Integer addLock = 1;
    private Map<String, I8HDeviceInfo> addMap = new HashMap<>();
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
    private static IPDirectConnectionController mIPDirectConnectionController = null;
    Integer counter = 0;
    Gson gson = new Gson();
    private final CompositeDisposable mCom;

    /**
     * Order matters: running must be true before loginTask subscribes, because the login loop
     * checks it before its first take and would end at once if it were false.
     */
    public IPDirectConnectionController() {
        mCom = new CompositeDisposable();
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
            ArrayList<String> s = new ArrayList<>();
            s.add(userID);
            s.add(userInfoBean.getToken());
            s.add(MyApplication.getMyApplication().getString(R.string.app_vendor));
            ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(s);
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
                I8HDeviceInfo i = addMap.get(i8HDeviceInfo.getSerialNo());
                if (i != null)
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
        for (I8HDeviceInfo device1 : newDevice) {
            I8HDeviceInfo oldDevice1 = oldDevice.get(device1.getSerialNo());
            if (oldDevice1 == null) {
                DB.getInstance().insterOrUpdataI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean().getUserId(), device1.getSerialNo(),
                        device1.getIp(), device1.getPort(), device1.getUserName(),
                        device1.getPassWord(), device1.getDeviceName(), device1.getDVRType());
            } else {
                // Only the user name, password and name are compared, so a change of IP, port or
                // type alone is not written.
                boolean isEquals = (oldDevice1.getUserName().equals(device1.getUserName()) && oldDevice1.getPassWord().equals(device1.getPassWord()) && oldDevice1.getDeviceName().equals(device1.getDeviceName()));
                if (!isEquals) {
                    DB.getInstance().updataI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean().getUserId(), device1.getSerialNo(),
                            device1.getIp(), device1.getPort(), device1.getUserName(),
                            device1.getPassWord(), device1.getDeviceName(), device1.getDVRType());
                }
            }
        }
        // This is a linear search of newDevice for each old entry, O(n*m).
        for (Map.Entry<String, I8HDeviceInfo> entry : oldDevice.entrySet()) {
            boolean isExist = false;
            for (I8HDeviceInfo device1 : newDevice) {
                if (device1.getSerialNo().equals(entry.getKey())) {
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
     * chars. Connection fields from the arguments then overwrite whatever the JSON held.
     */
    private I8HDeviceInfo formatI8HDeviceInfo(long operator, byte[] data, String deviceName, String ip, String port, String userName, String passWord)
    {
        I8HDeviceInfo i8HDeviceInfo = null;
        try {
            String prodata = new String(data, "UTF-8");
            int len = prodata.lastIndexOf("}");
            String jsdata = prodata.substring(0,len+1);

            Gson gson = new Gson();
            String logText = "formatI8HDeviceInfo=" + jsdata;
            i8HDeviceInfo = gson.fromJson(jsdata, I8HDeviceInfo.class);
            i8HDeviceInfo.setDeviceName(deviceName);
            i8HDeviceInfo.setOperator(operator);
            i8HDeviceInfo.setIp(ip);
            // A non-numeric port throws NumberFormatException, which is not caught here. loginTask
            // always passes getPort() + "", so it is numeric there.
            i8HDeviceInfo.setPort(Integer.parseInt(port));
            i8HDeviceInfo.setUserName(userName);
            i8HDeviceInfo.setPassWord(passWord);
            i8HDeviceInfo.setIsLogin(1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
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
                    // A zero handle means the login failed. State 3 makes loginTaskRun queue the
                    // device again on its next pass.
                    if (operator == 0) {
                        isLogin = 3;
                    } else {
                        i8HDeviceInfo = formatI8HDeviceInfo(operator, data,
                                i8HDeviceInfo.getDeviceName(), i8HDeviceInfo.getIp(),
                                i8HDeviceInfo.getPort() + "", i8HDeviceInfo.getUserName(), i8HDeviceInfo.getPassWord());
                        isLogin = 1;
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
                        mCom.remove(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        mCom.remove(disposable);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCom.add(d);
                        disposable = d;
                    }

                    @Override
                    public void onNext(I8HDeviceInfo value) {
                        // Results for serial numbers no longer in deviceMap are dropped. A success
                        // replaces the stored object, while a failure only updates the state on
                        // the existing one.
                        I8HDeviceInfo device1 = deviceMap.get(value.getSerialNo());
                        if (device1 != null) {
                            if (value.getIsLogin() == 1) {
                                deviceMap.put(value.getSerialNo(), value);
                                // device1's user name matches value's, because formatI8HDeviceInfo
                                // copies the user name across.
                                if ("admin".equals(device1.getUserName()))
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
                                device1.setIsLogin(value.getIsLogin());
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
        synchronized (counter) {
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
}
