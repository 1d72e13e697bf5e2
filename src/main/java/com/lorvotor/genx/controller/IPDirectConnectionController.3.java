package com.lorvotor.genx.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.http.Model;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.FindFileByTranDateBean;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.I8HSNReplayRequestBean;
import com.lorvotor.genx.model.IPConnnectionSearchBean;
import com.lorvotor.genx.model.ParameterVerifyBean;
import com.lorvotor.genx.model.UserInfoBean;
import com.lorvotor.genx.other.MyApplication;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.util.EncryptionUtil;
import com.lorvotor.genx.util.TimeUtils;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.timebar.TimeRuleView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPDirectConnectionController extends BaseController implements HttpResultCallBack  {

    I8HAPI i8hApi ;
    /**
     * This lock guards deviceMap and the processing of each queued message.
     */
    Integer syncLock;
    Map<String, I8HDeviceInfo> deviceMap;
    LinkedBlockingDeque<Message> messageQueue;
    boolean running;

    private Map<String,I8HDeviceInfo> addMap;

    Integer addLock;

    Integer counter;

    enum  I8HStatus {
        I8H_UNINITIALIZED,
        I8H_INITIALIZING,
        I8H_INITIALIZED,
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

            String debugResult = "=deviceRestoreDefault==="+I8HAPI.GetLastError()+"======="+new String(szCMDResp);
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
                String temp = new String(szCMDResp, "UTF-8");
                JSONObject respones = new JSONObject("{"+temp.substring(1,temp.lastIndexOf("}"))+"}");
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
            String debugError = "==e====="+e.toString();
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
            String debugRequest = "==findfile=="+jsonObject;
            int bytes = I8HAPI.FindFilev2(lHandle, jsonObject.toString(),szOutBuf);
            String debugResponse = "==bytes=="+I8HAPI.GetLastError()+"======="+new String(szOutBuf);
            // A FindFilev2 return value of 1 is treated as success. Any other value leaves the
            // list empty.
            if (bytes == 1) {
                String result_string = new String(szOutBuf, "UTF-8");
                // The fixed buffer is larger than the reply, so everything after the last ']' is
                // cut off, including any padding bytes. The first character is replaced with '['
                // so the text parses as a JSON array.
                String resultString = "["+result_string.substring(1,result_string.lastIndexOf("]"))+"]";
                String debugResult = "==result_stringv2=="+resultString;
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
                String debugList = "==list=="+new Gson().toJson(list);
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
            int count = lpRecordCount[0];
            String debugResult = "==findFile4Month=="+I8HAPI.GetLastError()+"======="+count;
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
            String debugRequest = "findFileByTranData===jsonObject==="+jsonObject.toString();
            int bResult = I8HAPI.TranData(lHandle,"frmVideoRecordsQuery", jsonObject.toString().getBytes(), szCMDResp, lpCMDRespLen);
            String debugResponse = "=findFileByTranData=bytes=="+I8HAPI.GetLastError()+"======="+new String(szCMDResp);
            if (bResult == 1) {
                String result_string = new String(szCMDResp, "UTF-8");
                // The same trimming as in findFile, but for a JSON object: keep the text between
                // the first character and the last '}', then wrap it in braces.
                result_string = "{"+result_string.substring(1,result_string.lastIndexOf("}"))+"}";
                String debugResult = "=findFileByTranData=result_stringv2=="+result_string;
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
                String debugList = "=findFileByTranData=list=="+new Gson().toJson(list);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
}
