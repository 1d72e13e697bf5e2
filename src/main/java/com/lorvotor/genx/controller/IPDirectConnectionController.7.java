package com.lorvotor.genx.controller;

import android.os.Message;
import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.TimeSetBean;
import com.lorvotor.genx.model.VideoPersonBean;
import com.lorvotor.genx.model.VideohideBean;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the I8HAPI TranData request/response exchange for time settings, user permission and
 * per-channel parameter queries. The gson field must be set before these methods are used.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    I8HAPI i8hApi;

    Gson gson;

    LinkedBlockingDeque<Message> messageQueue;
    Integer counter;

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
            String ntpLog = "=getTimeConfig=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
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
            String timeLog = "=getChannelInfo=bytes10==" + I8HAPI.GetLastError() + "=======" + new String(bytes10);
            if (1 == iRet10) {
                String data_ = new String(bytes10, "UTF-8");
                data_ = data_.substring(1, data_.lastIndexOf("}"));
                data_ = "{" + data_ + "}";
                JSONObject mJsonObject10 = new JSONObject(data_);
                int nRespond10 = mJsonObject10.getInt("Result");
                if (0 == nRespond10) {
                    mJsonObject10 = mJsonObject10.getJSONObject("Data");
                    JSONArray mArrage = mJsonObject10.getJSONArray("Time");
                    // The Time array is read as year, month, day, hour, minute, second. An element
                    // that is not an Integer throws ClassCastException, which is caught, so Time
                    // is left unset.
                    int iYear = (int) mArrage.get(0);
                    int iMonth = (int) mArrage.get(1);
                    int iDay = (int) mArrage.get(2);
                    int iH = (int) mArrage.get(3);
                    int iMin = (int) mArrage.get(4);
                    int iSec = (int) mArrage.get(5);
                    String sM = iMonth < 10 ? ("0" + iMonth) : ("" + iMonth);
                    String sD = iDay < 10 ? ("0" + iDay) : ("" + iDay);
                    String sH = iH < 10 ? ("0" + iH) : ("" + iH);
                    String sMin = iMin < 10 ? ("0" + iMin) : ("" + iMin);
                    String sSec = iSec < 10 ? ("0" + iSec) : ("" + iSec);
                    String sBH = iHour < 10 ? ("0" + iHour) : ("" + iHour);
                    String sBM = iMinute < 10 ? ("0" + iMinute) : ("" + iMinute);
                    // Each field is zero-padded to two digits, and the offset always gets a "+"
                    // prefix. For example, hour 9, minute 7, second 2 and offset 8/0 give
                    // "T09:07:02+08:00". A failed NTP request yields "+00:00".
                    mTimeSetBean.setTime(iYear + "-" + sM + "-" + sD + "T" + sH + ":" + sMin + ":" + sSec + "+" + sBH + ":" + sBM);
                }

            }
            String beanLog = "=getChannelInfo=mTimeSetBean==" + gson.toJson(mTimeSetBean);
        } catch (Exception e) {
            e.printStackTrace();
            String errorLog = "=Exception===" + e.toString();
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
            String ntpLog = "=getTimeConfig=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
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
            String zoneLog = "=getTimeConfig=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes0);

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
            String timeLog = "=getTimeConfig=bytes10==" + I8HAPI.GetLastError() + "=======" + new String(bytes10);
            if (1 == iRet10) {
                String data_ = new String(bytes10, "UTF-8");
                data_ = data_.substring(1, data_.lastIndexOf("}"));
                data_ = "{" + data_ + "}";
                JSONObject mJsonObject10 = new JSONObject(data_);
                int nRespond10 = mJsonObject10.getInt("Result");
                if (0 == nRespond10) {
                    mJsonObject10 = mJsonObject10.getJSONObject("Data");
                    JSONArray mArrage = mJsonObject10.getJSONArray("Time");
                    int iYear = (int) mArrage.get(0);
                    int iMonth = (int) mArrage.get(1);
                    int iDay = (int) mArrage.get(2);
                    int iH = (int) mArrage.get(3);
                    int iMin = (int) mArrage.get(4);
                    int iSec = (int) mArrage.get(5);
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
                    mTimeSetBean.setTime(sTime);
                }

            }
            String beanLog = "=gettimeconfignvr=mTimeSetBean==" + gson.toJson(mTimeSetBean);
        } catch (Exception e) {
            e.printStackTrace();
            String errorLog = "=Exception===" + e.toString();
        }

        return mTimeSetBean;
    }

    /**
     * 获取用户权限
     */
    public void getUserPermission(final I8HDeviceInfo info) {
        // A null info is ignored. A false result leaves the permission type untouched.
        if (info != null) {
            // IPC devices use queryDeviceUserName; every other device type uses
            // queryDeviceUserNameAlt.
            Boolean b = info.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC
                    ? queryDeviceUserName(info) : queryDeviceUserNameAlt(info);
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
            String resultLog = "=getVideoPersonRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);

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
            String errorLog = "==e=====" + e.toString();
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
            String resultLog = "=getVideohideRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);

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
            String errorLog = "==e=====" + e.toString();
        }

    }
}
