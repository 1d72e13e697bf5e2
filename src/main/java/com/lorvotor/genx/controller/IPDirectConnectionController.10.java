package com.lorvotor.genx.controller;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.TimeSetBean;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.util.TimeUtils;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps I8HAPI calls for devices reached by direct IP. Requests are JSON built with org.json.
 * Device replies land in fixed byte buffers, and each reply is parsed for its integer "Result"
 * field, where 0 means success.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    /**
     * Lock object for deviceMap; the device-name update only reads and changes that map while
     * holding it.
     */
    Integer syncLock;
    Map<String, I8HDeviceInfo> deviceMap;

    LinkedBlockingDeque<Message> messageQueue;
    Integer counter;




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
            byte[] jsonStr = new byte[1024];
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


            String log = "=setTimeConfig=bytes==" + json.toString();
            // The first call sets the NTP parameters. The second call, below, sets the clock
            // itself. They are independent, so a failure here does not stop the clock from being
            // set.
            int ret = I8HAPI.TranData(loginHandler, "frmNetNtpPara", json.toString().getBytes(), jsonStr, len);

            String log2 = "=setTimeConfig=bytes==" + I8HAPI.GetLastError() + "=======" + new String(jsonStr);

            if (ret == 1) {
                String retstr = new String(jsonStr, "UTF-8");
                // The reply sits in a 1024-byte buffer padded after the JSON text. Cutting at the
                // last "}" drops that padding before parsing, and the first character is replaced
                // by "{". If no "}" is present, substring throws, the exception is caught, and the
                // result stays false.
                retstr = "{" + retstr.substring(1, retstr.lastIndexOf("}")) + "}";
                JSONObject bUIParam = new JSONObject(retstr);
                result1 = bUIParam.getInt("Result") == 0;
            }


            byte[] jsonStr1 = new byte[1024];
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


            String log4 = "=setTimeConfig=bytes10==" + json1.toString();
            int ret1 = I8HAPI.TranData(loginHandler, "frmDeviceTimeCtrl", json1.toString().getBytes(), jsonStr1, len1);

            String log5 = "=setTimeConfig=bytes10==" + I8HAPI.GetLastError() + "=======" + new String(jsonStr1);

            if (ret1 == 1) {
                String retstr11 = new String(jsonStr1, "UTF-8");
                retstr11 = "{" + retstr11.substring(1, retstr11.lastIndexOf("}")) + "}";
                JSONObject bUIParam1 = new JSONObject(retstr11);
                result2 = bUIParam1.getInt("Result") == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String log6 = "=Exception===" + e.toString();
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
            byte[] jsonStr = new byte[1024];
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


            String log = "=setTimeConfig4NVR=bytes==" + json.toString();
            int ret = I8HAPI.TranData(loginHandler, "frmNetNtpPara", json.toString().getBytes(), jsonStr, len);

            String log2 = "=setTimeConfig4NVR=bytes==" + I8HAPI.GetLastError() + "=======" + new String(jsonStr);

            if (ret == 1) {
                String retstr = new String(jsonStr, "UTF-8");
                retstr = "{" + retstr.substring(1, retstr.lastIndexOf("}")) + "}";
                JSONObject bUIParam = new JSONObject(retstr);
                result1 = bUIParam.getInt("Result") == 0;
            }


            byte[] jsonStr1 = new byte[1024];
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


            String log4 = "=setTimeConfig=bytes10==" + json1.toString();
            int ret1 = I8HAPI.TranData(loginHandler, "frmDeviceTimeCtrl", json1.toString().getBytes(), jsonStr1, len1);

            String log5 = "=setTimeConfig=bytes10==" + I8HAPI.GetLastError() + "=======" + new String(jsonStr1);

            if (ret1 == 1) {
                String retstr11 = new String(jsonStr1, "UTF-8");
                retstr11 = "{" + retstr11.substring(1, retstr11.lastIndexOf("}")) + "}";
                JSONObject bUIParam1 = new JSONObject(retstr11);
                result2 = bUIParam1.getInt("Result") == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String log6 = "=Exception===" + e.toString();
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


            byte[] jsonStr = new byte[bufLen];
            int[] len = new int[2];
            String keyStr = "";

            // getTime() is used as a selector here: 1 sends the humanoid parameter key, and any
            // other value sends a pass-through IPC command.
            if (bean.getTime() == 1) {
                keyStr = "frmHumanoidPara";
            } else {
                keyStr = "frmTranIPCCmd";
            }


            int ret = I8HAPI.TranData(bean.getUserHandler(), keyStr, bean.getContext().getBytes(), jsonStr, len);
            String log2 = "=setVideoPersonRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(jsonStr);
            if (ret == 1) {
                String retstr = new String(jsonStr, "UTF-8");
                retstr = "{" + retstr.substring(1, retstr.lastIndexOf("}")) + "}";
                JSONObject bUIParam = new JSONObject(retstr);
                boolean isSuccess = bUIParam.getInt("Result") == 0;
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
            String logobj = "==e=====" + e.toString();
        }


    }


    /**
     * 这是 视频设置的
     */
    public void setVideohideRes(Message msg) {
        try {
            I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
            int bufLen = 1024 * 2048;


            byte[] jsonStr = new byte[bufLen];
            int[] len = new int[2];
            String keyStr = "";

            // Same selector rule as setVideoPersonRes: 1 chooses the video-hide key, anything else
            // the pass-through command.
            if (bean.getTime() == 1) {
                keyStr = "frmVideoHidePara";
            } else {
                keyStr = "frmTranIPCCmd";
            }


            int ret = I8HAPI.TranData(bean.getUserHandler(), keyStr, bean.getContext().getBytes(), jsonStr, len);
            String log2 = "=setVideohideRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(jsonStr);
            if (ret == 1) {
                String retstr = new String(jsonStr, "UTF-8");
                retstr = "{" + retstr.substring(1, retstr.lastIndexOf("}")) + "}";
                JSONObject bUIParam = new JSONObject(retstr);
                boolean isSuccess = bUIParam.getInt("Result") == 0;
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
            String logobj = "==e=====" + e.toString();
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
        String log = "setVoice" + I8HAPI.GetLastError() + "=======" + iRet + "======" + jsonPlaybackTime.toString();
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
        String beginLog = "realplay begin(" + stat + ")-------" + loginHandler;

        long handler = I8HAPI.RealPlay(loginHandler, username, pwd, stat, context);
        String str = "realplay end(" + stat + ")" + handler + ":" + I8HAPI.GetLastError();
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

        String log2 = "PlayBackByTime stat:" + jsonPlaybackTime.toString();
        // If building the JSON fails, the exception is only logged and whatever fields were
        // already set are still sent.
        long playbackhandler = I8HAPI.PlayBackByTimev2(handler, jsonPlaybackTime.toString(), context);
        String log3 = "PlayBackByTime" + I8HAPI.GetLastError() + "======" + playbackhandler;

        return playbackhandler;
    }


    /**
     * IPC variant of startReplay. Start and stop times are moved back by the default zone's raw
     * offset and sent with ZoneTime 0. The window still ends at local 23:59:59 of the start day.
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
            // The raw offset excludes daylight saving. For UTC+8 it is 28,800,000 ms, so a local
            // start of 09:30:00 is sent as 01:30:00.
            long timeZOne = TimeZone.getDefault().getRawOffset();

            // For positive offsets, an early-morning start can move to the previous calendar day,
            // e.g. local 03:00 in UTC+8 becomes 19:00 the day before.
            time1 = time1 - timeZOne;
            String timezoneStr = "=====timezone===" + timeZOne + "=======" + time1;

            String[] timeArr2 = TimeUtils.millisecondToTimev2(time1).split("-");


            // Builds "yyyyMMdd235959" from the local date. The parsed value is multiplied by 1000,
            // so it is taken to be in seconds. It is then shifted by the same raw offset as the
            // start time: local 23:59:59 in UTC+8 becomes 15:59:59.
            String etime = timeArr[0] + timeArr[1] + timeArr[2] + "235959";
            long etimel = TimeUtils.dateToMillisecondv2(etime);
            etimel = etimel * 1000 - timeZOne;
            String strETime = TimeUtils.millisecondToTimev2(etimel);
            String[] timeArrE = strETime.split("-");

            String logstr = "=====etime===" + strETime;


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

        String log2 = "startReplay4IPC stat:" + jsonPlaybackTime.toString();

        long playbackhandler = I8HAPI.PlayBackByTimev2(loginHandler, jsonPlaybackTime.toString(), fragContext);

        String log5 = "startReplay4IPC" + I8HAPI.GetLastError() + "======" + playbackhandler;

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
        int ret = I8HAPI.StopRealPlay(handler);
        String str = "realplay end(" + ret + ")" + handler + ":" + I8HAPI.GetLastError();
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

    enum I8HStatus {
        I8H_UNINITIALIZED, I8H_INITIALIZING, I8H_INITIALIZED
    }

}
