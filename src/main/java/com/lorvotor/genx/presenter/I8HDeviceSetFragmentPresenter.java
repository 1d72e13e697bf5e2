/*
 * Builds JSON request strings for device settings and queues each one on the
 * IPDirectConnectionController singleton as a Message. The Message's what is the caller's request
 * type and its obj is an I8HReplayRequsetBean. Every read shares one empty-data body through
 * addReadTask, so the request type alone tells them apart. Writes carry a Data object, built with
 * JSONObject or serialized by Gson, and most keep the source bean in requstData. The methods only
 * enqueue; nothing here waits for or reads a reply.
 */
package com.lorvotor.genx.presenter;

import android.os.Message;

import com.google.gson.Gson;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.model.DaylightSavingTimeBean;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.PersonLinkBean;
import com.lorvotor.genx.model.TimeSetBean;
import com.lorvotor.genx.model.VoiceLinkTimeBean;
import com.lorvotor.genx.model.VoiceListBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直连设备设置：每个方法组好请求（I8HReplayRequsetBean），按传入的请求类型放进控制器的任务队列；
 * 回复由控制器按类型经 LiveDataBusController 发给对应页面
 */
public class I8HDeviceSetFragmentPresenter extends BaseFragmentPersenter {

    /**
     * 请求体 {"Type":type,"Dev":1,"Ch":ch,"Data":data}，type 0 读，1 写
     */
    private String creatContext(int type, int ch, Object data) {
        // A HashMap, so the key order in the JSON text is not guaranteed.
        Map<String, Object> map = new HashMap<>();
        map.put("Type", type);
        map.put("Dev", 1);
        map.put("Ch", ch);
        map.put("Data", data);
        // A JSONObject passed as data is nested as an object. For example, creatContext(0, 1, {})
        // yields the keys Type 0, Dev 1, Ch 1 and Data {}.
        return new JSONObject(map).toString();
    }

    /**
     * Packs everything into one bean. time is a general int slot that some callers use for a disk
     * number or a restore mode instead of a time.
     */
    private void addTask(long userHandler, String context, int channel, int time, Object requstData, int requstType) {
        I8HReplayRequsetBean bean = new I8HReplayRequsetBean();
        bean.setUserHandler(userHandler);
        bean.setContext(context);
        bean.setChannel(channel);
        bean.setTime(time);
        bean.setRequstData(requstData);
        // The Message has no target Handler. It only carries requstType in what and the bean in
        // obj to the controller's queue.
        IPDirectConnectionController.getInstance().addTask(Message.obtain(null, requstType, bean));
    }

    /**
     * Every read uses the same body, with Type 0, Ch 1 and empty Data. The channel argument goes
     * only into the bean, never into the Ch key.
     */
    private void addReadTask(long userHandler, int channel, int time, int requstType) {
        addTask(userHandler, creatContext(0, 1, new JSONObject()), channel, time, null, requstType);
    }

    public void deviceReboot(long userHandler, int requstType) {
        // Queued as a read-shaped request; only requstType tells it apart from other reads.
        addReadTask(userHandler, 1, 0, requstType);
    }

    /**
     * chanNum 为 1 时版本号取自 frmDevicePara，否则另取 GetFactoryInfo
     */
    public void getDeviceBaseInfo(long userHandler, int chanNum, int requstType) {
        addReadTask(userHandler, chanNum, 0, requstType);
    }

    public void getDiskInfo(long userHandler, int requstType) {
        addReadTask(userHandler, 1, 0, requstType);
    }

    /**
     * chanNum 为 1 时在进度列表里找盘号 diskNo 的进度，否则取当前格式化盘的进度
     */
    public void getDiskProgress(long userHandler, int diskNo, int chanNum, int requstType) {
        // diskNo travels in the time slot. For example, getDiskProgress(h, 2, 1, t) queues channel
        // 1 with time 2.
        addReadTask(userHandler, chanNum, diskNo, requstType);
    }

    public void getChannelInfo(long userHandler, int chanNum, int requstType) {
        addReadTask(userHandler, chanNum, 0, requstType);
    }

    /**
     * mode 为 1 时 FormatList 只传盘号，否则传盘类型和盘号
     */
    public void setDiskFormat(long userHandler, int diskNo, int diskType, int mode, int requstType) {
        try {
            JSONObject data = new JSONObject();
            JSONArray formatList = new JSONArray();
            // Mode 1 gives FormatList [diskNo] with no FormatNum. Any other mode gives FormatNum 1
            // and a list of one object: diskNo 3, type 0 and mode 2 give
            // {"FormatNum":1,"FormatList":[{"DiskType":0,"DiskId":3}]}.
            if (mode == 1) {
                formatList.put(diskNo);
            } else {
                formatList.put(new JSONObject().put("DiskType", diskType).put("DiskId", diskNo));
                data.put("FormatNum", 1);
            }
            data.put("FormatList", formatList);
            // Sent with Type 0, like the reads.
            addTask(userHandler, creatContext(0, 1, data), 1, 0, null, requstType);
        } catch (Exception e) {
            // A failure is only logged and nothing is queued, so the page gets no reply for this
            // request.
            e.printStackTrace();
        }
    }

    public void getNetInfo4IPC(long userHandler, int requstType) {
        addReadTask(userHandler, 1, 0, requstType);
    }

    public void getNetCard4NVR(long userHandler, int requstType) {
        addReadTask(userHandler, 1, 0, requstType);
    }

    public void getNetInfo4NVR(long userHandler, String networkCard, int requstType) {
        try {
            // The index is sent as the given string. A null networkCard makes JSONObject.put
            // remove the key, which leaves Data as {}.
            addTask(userHandler, creatContext(0, 1, new JSONObject().put("NetworkCardIdx", networkCard)), 1, 0, null, requstType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTimeConfig4IPC(long userHandler, int requstType) {
        addReadTask(userHandler, 1, 0, requstType);
    }

    public void getTimeConfig4NVR(long userHandler, int requstType) {
        addReadTask(userHandler, 1, 0, requstType);
    }

    /**
     * 先写 NTP 参数（时区分钟拆成时和分），控制器再按 requstData 的 Time 写时钟
     */
    public void setTimeConfig4IPC(long userHandler, TimeSetBean timeSet, int requstType) {
        try {
            JSONObject data = ntpData(timeSet);
            // The minute offset is split with truncating division: 480 gives 8 h 0 min, and -210
            // gives -3 h -30 min.
            data.put("TimeOffsetHour", timeSet.getTimeZone() / 60);
            data.put("TimeOffsetMinute", timeSet.getTimeZone() % 60);
            // requstData keeps the whole bean, including Time, which this body does not contain.
            addTask(userHandler, creatContext(1, 1, data), 1, 0, timeSet, requstType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTimeConfig4NVR(long userHandler, TimeSetBean timeSet, int requstType) {
        try {
            JSONObject data = ntpData(timeSet);
            // The NVR receives the zone value unchanged under TimeZoneType, without splitting it
            // into hours and minutes.
            data.put("TimeZoneType", timeSet.getTimeZone());
            addTask(userHandler, creatContext(1, 1, data), 1, 0, timeSet, requstType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NTP part shared by both device kinds. A null NTPServer leaves that key out, because put with
     * a null value removes the mapping.
     */
    private JSONObject ntpData(TimeSetBean timeSet) throws Exception {
        JSONObject data = new JSONObject();
        data.put("EnableNTP", timeSet.getEnableNTP());
        data.put("NTPServer", timeSet.getNTPServer());
        data.put("TimeInterval", timeSet.getTimeInterval());
        return data;
    }

    public void getDstConfig4IPC(long userHandler, int requstType) {
        addReadTask(userHandler, 1, 0, requstType);
    }

    public void getDstConfig4NVR(long userHandler, int requstType) {
        addReadTask(userHandler, 1, 0, requstType);
    }

    /**
     * 偏移量（分钟）乘以 60 后下发
     */
    public void setDstConfig4IPC(long userHandler, DaylightSavingTimeBean dst, int requstType) {
        try {
            JSONObject data = new JSONObject();
            data.put("Enable", dst.getEnable());
            // Scaled for the IPC: getOffset() 60 is sent as 3600. The NVR variant sends the offset
            // unscaled.
            data.put("Offset", dst.getOffset() * 60);
            data.put("Type", dst.getType());
            // getStartDay() and getStopDay() must not be null. Otherwise a NullPointerException is
            // thrown, the catch logs it, and nothing is queued.
            data.put("StartDay", new JSONObject().put("MonthWeekDay", dst.getStartDay().getMonthWeekDay()).put("Time", dst.getStartDay().getTime()));
            data.put("StopDay", new JSONObject().put("MonthWeekDay", dst.getStopDay().getMonthWeekDay()).put("Time", dst.getStopDay().getTime()));
            addTask(userHandler, creatContext(1, 1, data), 1, 0, dst, requstType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDstConfig4NVR(long userHandler, DaylightSavingTimeBean dst, int requstType) {
        try {
            JSONObject data = new JSONObject();
            data.put("EnableDST", dst.getEnable());
            // The offset is not multiplied here, unlike in setDstConfig4IPC.
            data.put("DSTBias", dst.getOffset());
            data.put("DSTMode", dst.getType());
            data.put("BeginPoint", dstPoint(dst.getStartDay()));
            data.put("EndPoint", dstPoint(dst.getStopDay()));
            addTask(userHandler, creatContext(1, 1, data), 1, 0, dst, requstType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject dstPoint(DaylightSavingTimeBean.DayBean day) throws Exception {
        // Maps the DayBean's month, week, weekday, hour and minute onto the NVR's key names Month,
        // WeekNo, WeekDate, Hour and Min.
        return new JSONObject().put("Month", day.getMonth()).put("WeekNo", day.getWeek()).put("WeekDate", day.getDay())
                .put("Hour", day.getHour()).put("Min", day.getMinute());
    }

    /**
     * chanNum 放在 time 里：1 恢复参数，其它恢复系统配置（大于 1 时再重启）
     */
    public void deviceRestoreDefault(long userHandler, int chanNum, int requstType) {
        // The channel is fixed at 1 and the mode travels in the time slot, so chanNum 2 is queued
        // with time 2.
        addReadTask(userHandler, 1, chanNum, requstType);
    }

    public void getAIVoiceConfig(long userHandler, int requstType) {
        addReadTask(userHandler, 1, 0, requstType);
    }

    public void setAIVoiceConfig(long userHandler, List<VoiceListBean> voiceList, int requstType) {
        Map<String, Object> data = new HashMap<>();
        // Gson writes each VoiceListBean as an object with Id, Name and Duration. With Gson's
        // defaults, a null Name is left out.
        data.put("ResList", voiceList);
        addTask(userHandler, gsonContext(1, data), 1, 0, voiceList, requstType);
    }

    public void getSmartAbility(long userHandler, int channel, int requstType) {
        addReadTask(userHandler, channel, 0, requstType);
    }

    public void getDetectLinkPara(long userHandler, int channel, int detectLinkType, int requstType) {
        try {
            // This read sends Data with DetectLinkType and AlarmTimeType 1, and, unlike
            // addReadTask, puts the real channel in the Ch key.
            JSONObject data = new JSONObject().put("DetectLinkType", detectLinkType).put("AlarmTimeType", 1);
            addTask(userHandler, creatContext(0, channel, data), channel, 0, null, requstType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDetectLinkPara(long userHandler, int channel, PersonLinkBean.DataBean dataBean, int requstType) {
        // Channel goes both into the Ch key and into the bean; the bean also rides along as
        // requstData.
        addTask(userHandler, gsonContext(channel, dataBean), channel, 0, dataBean, requstType);
    }

    public void getAIVoiceTime(long userHandler, int requstType) {
        addReadTask(userHandler, 1, 0, requstType);
    }

    public void setAIVoiceTime(long userHandler, VoiceLinkTimeBean.DataBean dataBean, int requstType) {
        // Sends Enable and Sched exactly as they are set on the bean.
        addTask(userHandler, gsonContext(1, dataBean), 1, 0, dataBean, requstType);
    }

    /**
     * 写请求，Data 为 Gson 转出的 bean
     */
    private String gsonContext(int ch, Object data) {
        // Type is always 1 here. Gson serializes the beans field by field using their field names,
        // whereas creatContext passes data to JSONObject.
        Map<String, Object> map = new HashMap<>();
        map.put("Type", 1);
        map.put("Dev", 1);
        map.put("Ch", ch);
        map.put("Data", data);
        return new Gson().toJson(map);
    }
}
