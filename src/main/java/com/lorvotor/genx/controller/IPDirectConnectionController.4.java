package com.lorvotor.genx.controller;

import android.os.Message;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.model.AlarmGetBean;
import com.lorvotor.genx.model.AliyunChannelEncodeBean;
import com.lorvotor.genx.model.AudioBean;
import com.lorvotor.genx.model.ChannelEcondeAbilityBean;
import com.lorvotor.genx.model.ChannelEncodeBean;
import com.lorvotor.genx.model.ChannelListInfoBean;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.PersonLinkBean;
import com.lorvotor.genx.model.ResultBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends JSON requests to a device through I8HAPI.TranData and parses the JSON reply. Every request
 * has the shape {"Type":0,"Dev":1,"Ch":n,"Data":{...}}. The Message-based methods report through
 * msg.arg1: 0 means success and the bean carries the result, 1 means failure. msg.arg2 is then -10
 * when the device answered with a nonzero Result or no Data, and otherwise the SDK's last error
 * code. The methods that return a value give back null, or a partly filled bean, instead.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {
    LinkedBlockingDeque<Message> messageQueue;
    Integer counter;
    Gson gson;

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
            int isS10 = I8HAPI.TranData(bean.getUserHandler(), "frmDevicePara", getJsonObject.toString().getBytes(), bytes, lenArray);
            String jsonString = "=getAlarmSupportRes==1111=" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            if (isS10 == 1) {
                // The reply is decoded from the whole 2 MiB buffer, so the unused tail after the
                // JSON is decoded too. Cutting at the last "}" drops that tail. The first
                // character is dropped and both braces are put back, so only the text between the
                // outer braces reaches the parser. If the reply holds no "}", lastIndexOf gives -1
                // and substring(1, -1) throws. The catch below then reports it as a failure.
                String detectJsonString = new String(bytes, "UTF-8");
                int detectLastIndex = detectJsonString.lastIndexOf("}");
                String strS10 = detectJsonString.substring(1, detectLastIndex);
                detectJsonString = "{" + strS10 + "}";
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
            String jsonString = "==e=====" + e.toString();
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
            int isS10 = I8HAPI.TranData(bean.getUserHandler(), "frmGetAlarmInfo", getJsonObject.toString().getBytes(), bytes, lenArray);
            String jsonString = "=getAlarmTypeRes==1111=" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            if (isS10 == 1) {
                // Same trimming as in getAlarmSupportRes. A reply with no "}" throws here and ends
                // in the catch block.
                String detectJsonString = new String(bytes, "UTF-8");
                int detectLastIndex = detectJsonString.lastIndexOf("}");
                String strS10 = detectJsonString.substring(1, detectLastIndex);
                detectJsonString = "{" + strS10 + "}";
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
            String jsonString = "==e=====" + e.toString();
        }
    }

    /**
     * Reads the audio settings of one channel. Returns null when userid is 0, when TranData does
     * not return 1, or when parsing throws. In every case the caller gets null rather than an
     * error code.
     */
    public AudioBean getAudioPara(long userid, int channel) {
        AudioBean mAlarmGetBean = null;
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
            String jsonString = "getAudioPara===jsonObject===" + getJsonObject.toString();
            int isS10 = I8HAPI.TranData(userid, "frmAudioPara", getJsonObject.toString().getBytes(), bytes, lenArray);
            jsonString = "=getAudioPara=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            if (isS10 == 1) {
                String detectJsonString = new String(bytes, "UTF-8");
                int detectLastIndex = detectJsonString.lastIndexOf("}");
                String strS10 = detectJsonString.substring(1, detectLastIndex);
                detectJsonString = "{" + strS10 + "}";
                mAlarmGetBean = gson.fromJson(detectJsonString, AudioBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAlarmGetBean;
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
            int isS10 = I8HAPI.TranData(bean.getUserHandler(), "frmVideoCompressAbility", bean.getContext().getBytes(), encodeBytes, lenArray);
            String jsonString = "=getChannelEcondeAbilityRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(encodeBytes);
            if (isS10 == 1) {
                String channelsString = new String(encodeBytes, "UTF-8");
                int a = channelsString.lastIndexOf("}");
                String strS10 = channelsString.substring(1, a);
                channelsString = "{" + strS10 + "}";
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
            String jsonString = "==e=====" + e.toString();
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
            int isS10 = I8HAPI.TranData(bean.getUserHandler(), command, bean.getContext().getBytes(), encodeBytes, lenArray);
            String jsonString = "=getChannelEcondeConfigRes=bytes==" + I8HAPI.GetLastError() + "=======" + new String(encodeBytes);
            if (isS10 == 1) {
                String channelsString = new String(encodeBytes, "UTF-8");
                int a = channelsString.lastIndexOf("}");
                String strS10 = channelsString.substring(1, a);
                channelsString = "{" + strS10 + "}";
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
            String jsonString = "==e=====" + e.toString();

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
                int isS10_1 = I8HAPI.TranData(userid, "frmVideoIPCSetPara", getJsonObject.toString().getBytes(), bytes, lenArray);
                String jsonString = "=getChannelInfo=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
                String mrs = "";
                if (isS10_1 == 1) {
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
                int isS10_2 = I8HAPI.TranData(userid, "frmVideoIPCSetPara", getJsonObject2P.toString().getBytes(), bytes2, lenArray2);
                String jsonString2 = "=getChannelInfo=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes2);
                String mrs2 = "";
                if (isS10_2 == 1) {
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
                String jsonString3 = "=getChannelInfo=main==" + mainrate + "=======" + subrate;
                byte[] bytes3 = new byte[1024];
                int[] lenArray3 = new int[2];
                JSONObject getJsonObject3 = new JSONObject();
                JSONObject getJsonObject4 = new JSONObject();
                getJsonObject4.put("AbilityType", 0);
                getJsonObject3.put("Type", 0);
                getJsonObject3.put("Dev", 1);
                getJsonObject3.put("Ch", 1);
                getJsonObject3.put("Data", getJsonObject4);
                int isS10_3 = I8HAPI.TranData(userid, "frmVideoCompressAbility", getJsonObject3.toString().getBytes(), bytes3, lenArray3);
                String jsonString4 = "=getChannelInfo=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes3);
                if (isS10_3 == 1) {
                    String detectJsonString = new String(bytes3, "UTF-8");
                    int detectLastIndex = detectJsonString.lastIndexOf("}");
                    String strS10 = detectJsonString.substring(1, detectLastIndex);
                    detectJsonString = "{" + strS10 + "}";
                    JSONObject resultObject = new JSONObject(detectJsonString);
                    if (resultObject.getInt("Result") == 0) {
                        JSONObject secondObject = resultObject.getJSONObject("Data");
                        JSONArray bitrateList = secondObject.getJSONArray("Bitrate");
                        HashMap<Integer, String> temp = new HashMap<>();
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
                        String channelName = "CH01";
                        temp_channel.setChannelName(channelName);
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
                String jsonString = "getChannelInfo===jsonObject===" + getJsonObject.toString();
                int isS10 = I8HAPI.TranData(userid, "frmBitRate", getJsonObject.toString().getBytes(), bytes, lenArray);
                jsonString = "=getChannelInfo=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
                if (isS10 == 1) {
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
                            int temp = i + 1;
                            String channels = "";
                            if (temp < 10) {
                                channels = "CH0" + temp;
                            } else {
                                channels = "CH" + temp;
                            }
                            temp_channel.setStatus(1);
                            temp_channel.setChannel(i + 1);
                            temp_channel.setChannelName(channels);
                            int count1 = item.getInt("MainRate_kb");
                            int count2 = item.getInt("AuxRate_kb");
                            temp_channel.setMainRate(count1 + "Kbs");
                            temp_channel.setSubRate(count2 + "Kbs");
                            list.add(temp_channel);
                        }
                        bean.setChannelStatus(list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            String jsonString = "=Exception===" + e.toString();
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
            JSONObject getJsonObject4 = new JSONObject();
            getJsonObject4.put("DetectLinkType", areanumber);
            getJsonObject4.put("AlarmTimeType", 1);
            getJsonObject.put("Type", 0);
            getJsonObject.put("Dev", 1);
            getJsonObject.put("Ch", channel);
            getJsonObject.put("Data", getJsonObject4);
            String jsonString = "getDetectLinkPara===jsonObject===" + getJsonObject.toString();
            int isS10 = I8HAPI.TranData(userid, "frmDetectLinkPara", getJsonObject.toString().getBytes(), bytes, lenArray);
            jsonString = "=getDetectLinkPara=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
            if (isS10 == 1) {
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
}
