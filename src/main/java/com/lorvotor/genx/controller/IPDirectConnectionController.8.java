package com.lorvotor.genx.controller;
import android.os.Message;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.http.Model;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.AudioBean;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HDevicePermissionBean;
import com.lorvotor.genx.model.I8HInitBean;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.I8HSNReplayRequestBean;
import com.lorvotor.genx.model.UserInfoBean;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.util.FileUtils;
import com.lorvotor.genx.util.I8HPermissionUtils;
import com.lorvotor.genx.util.NetWorkUtils;
import com.lorvotor.genx.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import org.json.JSONObject;

/**
 * This class routes SDK result messages by message.what to fragments looked up by name. It keeps
 * the direct-connection devices in deviceMap, keyed by serial number.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {


    /**
     * Status of the SDK initialization, set by initI8H.
     */
    enum I8HStatus {
        I8H_UNINITIALIZED, //未初始化
        I8H_INITIALIZING,
        I8H_INITIALIZED,
    }

    Integer syncLock;
    /**
     * Keyed by device serial number. querySqlI8HDeviceInfo updates it under syncLock.
     */
    Map<String, I8HDeviceInfo> deviceMap;
    LinkedBlockingDeque<Message> messageQueue;
    Integer taskLock;
    Gson gson;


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
                } else {
                    // Without a logged-in user the device is only kept in the local database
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
                                if ((Boolean) permissionBean.getPreviewPermission().get(index)) {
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
            String log = "loginDevice=======" + new String(szErrorMsg) + "===========" + i8HDeviceInfo.getPassWord();
            // A result of 0 is failure. Any other value is passed to formatI8HDeviceInfo as the
            // login handle.
            if (result != 0) {
                I8HDeviceInfo i8HDeviceInfo1 = formatI8HDeviceInfo(result, szErrorMsg, i8HDeviceInfo);
                // Only a serial already in deviceMap is refreshed. A device logged in here that is
                // not yet cached still returns true but is not added.
                if (deviceMap.get(i8HDeviceInfo1.getSerialNo()) != null) {
                    putDevice(i8HDeviceInfo1);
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
        // The return value reflects the capture only. An exception while writing the file is
        // printed and does not change it.
        if (result == 1) {
            // Only the first retLength[0] bytes of the 1 MiB buffer are image data. Example:
            // retLength[0] = 48000 writes 48000 bytes.
            buf = Arrays.copyOfRange(buf, 0, retLength[0]);
            String log = "click JPEG ssssss==" + retLength[0];
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(buf, 0, buf.length);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String log = "click JPEG failed==" + I8HAPI.GetLastError();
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
            int[] bytes = new int[2];
            int result = I8HAPI.TranData(obj.getUserHandler(), "frmGetAlarmInfo", obj.getContext().getBytes(), outBuffer, bytes);
            String log3 = "=setAlarmTypeRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(outBuffer);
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
            String log3 = "==e=====" + e.toString();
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
            Map<String, Object> map2 = new HashMap<>();
            map2.put("Type", 1);
            map2.put("Dev", 1);
            map2.put("Ch", channel);
            map2.put("Data", data);
            String txt = gson.toJson(map2);
            String log2 = "setAudioPara===jsonObject===" + txt;
            int result = I8HAPI.TranData(loginHandle, "frmAudioPara", txt.getBytes(), bytes, size);
            String log3 = "=setAudioPara=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            if (result != 1) {
                alert = -1;
            } else {
                String data1 = new String(bytes, "UTF-8");
                int index = data1.lastIndexOf("}");
                data1 = data1.substring(1, index);
                data1 = "{" + data1 + "}";
                JSONObject jsonObject = new JSONObject(data1);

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
            int[] bytes = new int[2];
            String context = "frmVideoCompressPara";
            // getTime() doubles as a selector here: a value of 1 sends frmVideoIPCSetPara instead
            // of frmVideoCompressPara.
            if (obj.getTime() == 1) {
                context = "frmVideoIPCSetPara";
            }
            int result = I8HAPI.TranData(obj.getUserHandler(), context, obj.getContext().getBytes(), outBuffer, bytes);
            String log3 = "=setChannelEcondeConfigRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(outBuffer);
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
            String log3 = "==e=====" + e.toString();
        }
    }

}
