package com.lorvotor.genx.controller;

import android.os.Message;
import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.model.DaylightSavingTimeBean;
import com.lorvotor.genx.model.EbikeParam;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.PersonBean;
import com.lorvotor.genx.model.PersonLinkBean;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps I8HAPI calls on a device handle. Each setter sends a JSON envelope of Type, Dev, Ch and
 * Data under a command name through TranData. A call counts as done only when TranData returns 1
 * and the reply's Result is 0.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    /**
     * Initialization states of the I8H layer. Here only setNowI8HStatus changes nowI8HStatus.
     */
    enum I8HStatus {
        I8H_UNINITIALIZED, I8H_INITIALIZING, I8H_INITIALIZED
    }

    LinkedBlockingDeque<Message> messageQueue;
    /**
     * Used by the Gson-based setters. If it is null, their toJson call throws and they return -1.
     */
    Gson gson;
    Integer counter;

    private I8HStatus nowI8HStatus;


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

            String s = "setDiskFormat===jsonObject===" + jsonObject.toString();
            // The reply is written into bytes, and the unused part of the 1024 bytes stays zero.
            int result = I8HAPI.TranData(handle, "frmHDFormat", jsonObject.toString().getBytes(), bytes, len);
            String bytes1 = "=setDiskFormat=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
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

            String s = "=setDstConfig===" + jsonObject.toString();
            int result = I8HAPI.TranData(handle, "frmDstPara", jsonObject.toString().getBytes(), bytes, len);
            String bytes1 = "=setDstConfig=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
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
            String s = "=Exception===" + e.toString();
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

            String s = "=setDstConfig4NVR===" + jsonObject.toString();
            int result = I8HAPI.TranData(handle, "frmDDSTPara", jsonObject.toString().getBytes(), bytes, len);
            String bytes1 = "=setDstConfig4NVR=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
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
            String s = "=Exception===" + e.toString();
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

            String result = gson.toJson(map);
            String s = "setEbikeCfg===jsonObject===" + result;
            int result1 = I8HAPI.TranData(handle, "frmEBikeCfg", result.getBytes(), bytes, len);
            String bytes1 = "=setEbikeCfg=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            switch (result1) {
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
            byte[] temp = new byte[1024 * 1024 * 2];
            int[] len = new int[2];
            int time = i8HReplayRequsetBean.getTime();
            int setPlan = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoPlanPara", i8HReplayRequsetBean.getContext().getBytes(), temp, len);
            String data1 = "=setRecordPlanRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(temp);

            if(setPlan == 1) {
                // 成功

                String data = new String(temp, "UTF-8");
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

            String s = "==e=====" + e.toString();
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
            byte[] temp = new byte[1024 * 1024 * 2];
            int[] len = new int[2];
            int channel = i8HReplayRequsetBean.getChannel();
            int time = i8HReplayRequsetBean.getTime();

            // The context is parsed before any device call, so a context that is not JSON fails
            // before anything is read or written.
            JSONObject jsonObject = new JSONObject(i8HReplayRequsetBean.getContext());

            // time > 1 时先读取当前参数，合并灯光相关字段后再下发
            if(time > 1) {

                byte[] datas = new byte[1024 * 1024 * 2];
                int[] leng = new int[2];

                JSONObject json = new JSONObject();
                json.put("Type", 0);
                json.put("Dev", 1);
                json.put("Ch", i8HReplayRequsetBean.getChannel());

                JSONObject json1 = new JSONObject();

                json.put("Data", json1);

                int result22 = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", json.toString().getBytes(), datas, leng);
                String data22 = "=getLightConfigRes==2222=" + I8HAPI.GetLastError() + "=======" + new String(datas);

                if(result22 == 1) {
                    // 成功

                    String data = new String(datas, "UTF-8");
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

                            JSONObject json8 = new JSONObject();
                            json8.put("Type", 1);
                            json8.put("Dev", 1);
                            json8.put("Ch", channel);
                            json8.put("Data", jsonObject1);

                            String s = "==setLightConfig=nvrrr=" + json8.toString();
                            // The merged request replaces the context, so the write below sends it
                            // instead of the caller's original JSON.
                            i8HReplayRequsetBean.setContext(json8.toString());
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
            int setPlan = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", i8HReplayRequsetBean.getContext().getBytes(), temp, len);
            String data1 = "=setLightConfigRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(temp);
            if(setPlan == 1) {
                // 成功

                String data = new String(temp, "UTF-8");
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

            String s = "==e=====" + e.toString();
        }


    }


    /**
     * Uses the same read, merge and write as setLightConfigRes, but it always reads first whatever
     * time is, and copies only MinorMode.
     */
    public void setMirrorFlipRes(Message message) {

        try {

            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            byte[] temp = new byte[1024 * 1024 * 2];
            int[] len = new int[2];
            int channel = i8HReplayRequsetBean.getChannel();
            int time = i8HReplayRequsetBean.getTime();

            JSONObject jsonObject = new JSONObject(i8HReplayRequsetBean.getContext());

            // 先读取当前参数，合并 MinorMode 后再下发
            byte[] datas = new byte[1024 * 1024 * 2];
            int[] leng = new int[2];
            JSONObject json = new JSONObject();
            json.put("Type", 0);
            json.put("Dev", 1);
            json.put("Ch", i8HReplayRequsetBean.getChannel());

            JSONObject json1 = new JSONObject();

            json.put("Data", json1);


            int result22 = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", json.toString().getBytes(), datas, leng);
            String data22 = "=setMirrorFlipRes==111=" + I8HAPI.GetLastError() + "=======" + new String(datas);

            if(result22 == 1) {
                // 成功

                String data = new String(datas, "UTF-8");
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

                        JSONObject json8 = new JSONObject();
                        json8.put("Type", 1);
                        json8.put("Dev", 1);
                        json8.put("Ch", channel);
                        json8.put("Data", jsonObject1);

                        String s = "==setMirrorFlipRes=nvrrr=" + json8.toString();
                        i8HReplayRequsetBean.setContext(json8.toString());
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

            int setPlan = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", i8HReplayRequsetBean.getContext().getBytes(), temp, len);
            String data1 = "=setMirrorFlipRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(temp);

            if(setPlan == 1) {
                // 成功

                String data = new String(temp, "UTF-8");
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

            String s = "==e=====" + e.toString();
        }


    }



    /**
     * Sends the context to frmSingleLineOSD with no read first. arg1 and arg2 follow the same
     * rules as setRecordPlanRes.
     */
    public void setOSDInfoRes(Message message) {

        try {

            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            byte[] temp = new byte[1024 * 1024 * 2];
            int[] len = new int[2];
            int setPlan = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmSingleLineOSD", i8HReplayRequsetBean.getContext().getBytes(), temp, len);
            String data1 = "=setOSDInfoRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(temp);
            if(setPlan == 1) {
                // 成功

                String data = new String(temp, "UTF-8");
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

            String s = "==e=====" + e.toString();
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

            String result = gson.toJson(map);
            String s = "setPersonCfg===jsonObject===" + result;
            int result1 = I8HAPI.TranData(handle, "frmVideoPersonPara", result.getBytes(), bytes, len);
            String bytes1 = "=setPersonCfg=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            switch (result1) {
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

            String result = gson.toJson(map);
            String s = "setEbikeLinkPara===jsonObject===" + result;
            int result1 = I8HAPI.TranData(handle, "frmDetectLinkPara", result.getBytes(), bytes, len);
            String bytes1 = "=setEbikeLinkPara=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            switch (result1) {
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
        String data = "setPause=========" + I8HAPI.GetLastError() + "=====" + result;

        if (result == 1) {
            return true;
        } else {
            return false;
        }
    }

}
