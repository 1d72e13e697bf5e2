package com.lorvotor.genx.controller;
import android.os.Message;
import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.model.DaylightSavingTimeBean;
import com.lorvotor.genx.model.DiskParam;
import com.lorvotor.genx.model.EbikeParam;
import com.lorvotor.genx.model.I8HDeviceInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;

// Reads device base info, disk info and format progress, daylight saving time and
// e-bike settings from an I8H device over the SDK, parsing the JSON replies.
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {
    I8HAPI                         i8hApi;
    Integer                        syncLock;
    Map<String, I8HDeviceInfo>     deviceMap;
    LinkedBlockingDeque<Message>   messageQueue;
    Integer                        counter;
    Gson                           gson;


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

            String requestInfo = "getDeviceBaseInfo===jsonObject===" + jsonObject.toString();
            int ret = I8HAPI.TranData(devId, "frmDevicePara", jsonObject.toString().getBytes(), bytes, size);

            String replyInfo = "=getDeviceBaseInfo=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);

            if (ret == 1) {
                String str1 = new String(bytes, "utf-8");
                // Drops the first character and everything from the last '}' onward, then restores
                // both braces, so the zero bytes left in the 1024-byte buffer after the reply
                // never reach the parser. A reply with no '}' makes lastIndexOf return -1, so
                // substring throws and the catch leaves both entries empty.
                String str5 = str1.substring(1, str1.lastIndexOf("}"));
                str5 = "{" + str5 + "}";

                JSONObject jsonObject1 = new JSONObject(str5);
                int nRet = jsonObject1.getInt("Result");
                if (nRet == 0) {

                    JSONObject obj = jsonObject1.getJSONObject("Data");
                    // For cmd 1 the version comes from frmDevicePara as sent. For any other value
                    // it is read from GetFactoryInfo and given a "V" prefix, so a failed second
                    // call leaves only the name filled.
                    if (cmd == 1) {
                        String version = obj.getString("SoftwareVersion");
                        String dvrName = obj.getString("DVRName");
                        arr[0] = version;
                        arr[1] = dvrName;
                    } else {
                        String dvrName = obj.getString("DVRName");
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

                        String factoryReplyInfo = "=getDeviceBaseInfo=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);

                        if (ret == 1) {
                            String str3 = new String(bytes, "utf-8");
                            String str6 = str3.substring(1, str3.lastIndexOf("}"));
                            str6 = "{" + str6 + "}";

                            JSONObject jsonObject3 = new JSONObject(str6);
                            int nRet1 = jsonObject3.getInt("Result");
                            if (nRet1 == 0) {
                                JSONObject obj1 = jsonObject3.getJSONObject("Data");
                                String version = obj1.getString("SoftwareVersion");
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

            String requestInfo = "getDiskInfo===jsonObject===" + jsonObject.toString();

            int ret = I8HAPI.TranData(devId, "frmGetHDInfo", jsonObject.toString().getBytes(), bytes, size);
            String replyInfo = "=getDiskInfo=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            if (ret == 1) {
                String str1 = new String(bytes, "utf-8");
                String str5 = str1.substring(1, str1.lastIndexOf("}"));
                str5 = "{" + str5 + "}";

                JSONObject jsonObject1 = new JSONObject(str5);
                int nRet = jsonObject1.getInt("Result");
                if (nRet == 0) {
                    JSONObject obj   = jsonObject1.getJSONObject("Data");
                    JSONArray  array = obj.getJSONArray("HDInfoList");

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
        int    temp   = 0;
        byte[] bytes  = new byte[1024];
        int[]  size   = new int[2];
        int    result = 0;
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());

            String requestInfo = "getDiskProgress===jsonObject===" + jsonObject.toString();

            int ret = I8HAPI.TranData(devId, "frmGetHDFormatProgress", jsonObject.toString().getBytes(), bytes, size);
            String replyInfo = "=getDiskProgress=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            if (ret == 1) {
                String      str1         = new String(bytes, "utf-8");
                String      str5         = str1.substring(1, str1.lastIndexOf("}"));
                str5 = "{" + str5 + "}";
                JSONObject  jsonObject1  = new JSONObject(str5);
                int         nRet         = jsonObject1.getInt("Result");
                if (nRet == 0) {
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("Data");
                    if (isInside != 1) {
                        result = jsonObject2.getInt("CurFormatDiskProgress");
                    } else {
                        JSONArray array = jsonObject2.getJSONArray("ProgressList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            int        num    = object.getInt("DiskNo");
                            // If DiskNo repeats, the last match wins. If no entry matches, the
                            // result is 0.
                            if (num == qYProgress) {
                                temp = object.getInt("DiskProgress");
                            }
                        }
                        result = temp;
                    }
                }// end if
            }// end if
        } catch (Exception e) {
            e.printStackTrace();
            // 遍历进度列表出错时返回已取到的进度
            result = temp;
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
            String replyInfo = "=getDstConfig=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);

            if (ret == 1) {
                String str1 = new String(bytes, "utf-8");
                String str5 = str1.substring(1, str1.lastIndexOf("}"));
                str5 = "{" + str5 + "}";

                JSONObject jsonObject1 = new JSONObject(str5);
                if (jsonObject1 != null) {
                    int nRet = jsonObject1.getInt("Result");
                    if (nRet == 0) {
                        // The bean is created before its fields are read. A missing key after this
                        // point therefore returns a partly filled bean, not null.
                        mTimeSetBean = new DaylightSavingTimeBean();

                        JSONObject JsonInfo = jsonObject1.getJSONObject("Data");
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

            String beanInfo = "=getDstConfig=mTimeSetBean==" + gson.toJson(mTimeSetBean);

        } catch (Exception e) {
            e.printStackTrace();
            String exceptionInfo = "=Exception===" + e.toString();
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
            String replyInfo = "=getDstConfig4NVR=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);

            if (ret == 1) {
                String str1 = new String(bytes, "utf-8");
                String str5 = str1.substring(1, str1.lastIndexOf("}"));
                str5 = "{" + str5 + "}";

                JSONObject jsonObject1 = new JSONObject(str5);
                if (jsonObject1 != null) {
                    int nRet = jsonObject1.getInt("Result");
                    if (nRet == 0) {
                        // As in getDstConfig, a missing key after this point returns a partly
                        // filled bean, not null.
                        mTimeSetBean = new DaylightSavingTimeBean();

                        JSONObject JsonInfo = jsonObject1.getJSONObject("Data");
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

            String beanInfo = "=getDstConfig4NVR===" + gson.toJson(mTimeSetBean);
        } catch (Exception e) {
            e.printStackTrace();
            String exceptionInfo = "=Exception===" + e.toString();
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

            String requestInfo = "getEbikeCfg===jsonObject===" + jsonObject.toString();

            int ret = I8HAPI.TranData(devId, "frmEBikeCfg", jsonObject.toString().getBytes(), bytes, size);
            String replyInfo = "=getEbikeCfg=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);


            if (ret == 1) {
                String str1 = new String(bytes, "utf-8");
                String str5 = str1.substring(1, str1.lastIndexOf("}"));
                str5 = "{" + str5 + "}";

                // The whole reply, Result included, is mapped by Gson. Result is not checked here,
                // so a bean is returned even when the device reports an error. Null comes back
                // when devId is 0, when the call fails or when parsing throws.
                ebikeParam = gson.fromJson(str5, EbikeParam.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ebikeParam;
    }

    public I8HAPI getI8HApi() {
        return i8hApi;
    }

}// end of class
