package com.lorvotor.genx.controller;

import android.os.Message;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.model.AudioBean;
import com.lorvotor.genx.model.ChannelListInfoBean;
import com.lorvotor.genx.model.CruiseListBean;
import com.lorvotor.genx.model.DaylightSavingTimeBean;
import com.lorvotor.genx.model.DiskParam;
import com.lorvotor.genx.model.EbikeParam;
import com.lorvotor.genx.model.FindFileByTranDateBean;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HDevicePermissionBean;
import com.lorvotor.genx.model.I8HPermissionBean;
import com.lorvotor.genx.model.I8HPtzControlBean;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.I8HTransRequestBean;
import com.lorvotor.genx.model.I8HVideoeffectBean;
import com.lorvotor.genx.model.NetCardCollectionBean;
import com.lorvotor.genx.model.NetCardInfoBean;
import com.lorvotor.genx.model.PersonBean;
import com.lorvotor.genx.model.PersonLinkBean;
import com.lorvotor.genx.model.StartVoiceCom;
import com.lorvotor.genx.model.TimeSetBean;
import com.lorvotor.genx.model.UserInfoBean;
import com.lorvotor.genx.model.VoiceAlarmLinkBean;
import com.lorvotor.genx.model.VoiceConfigBean;
import com.lorvotor.genx.model.VoiceLinkTimeBean;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.util.TimeUtils;
import com.lorvotor.genx.util.TimeZoneUtil;
import com.lorvotor.genx.view.timebar.TimeRuleView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs blocking I8H SDK calls for one Message at a time, selected by msg.what, and reports the
 * outcome in that same Message. Across the cases, arg1 is 0 on success and 1 on failure. On
 * failure, arg2 normally carries I8HAPI.GetLastError(). Any payload goes back either in msg.obj or
 * in the request bean's result data.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    Integer syncLock;
    Integer count;
    /**
     * Shared parser used by the EBike, person, person link, audio, voice time and alarm link
     * cases. It must be assigned before those cases run. A null instance throws there, and the
     * catch-all failure branch reports it.
     */
    Gson gson;

    /**
     * Performs the SDK call synchronously on the caller's thread and returns the same Message with
     * arg1, arg2 and obj rewritten. Codes not listed reach the default branch and come back
     * unchanged. Casts of msg.obj, JSON parse errors and SDK exceptions thrown inside a case are
     * all turned into arg1 = 1, unless a case catches them itself.
     */
    private Message takeRunMessage(Message msg) {
        String resultMsg;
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
                                    msg.arg1 = 1;
                                }
                            } else {
                                msg.arg1 = 1;
                                msg.arg2 = 2457;
                            }
                        } else {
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
                    // resultMsg is overwritten at each stage, so it only holds the last stage
                    // reached.
                    resultMsg = "I8H_TASK_SET_COLOR_INFO=" + new Gson().toJson(transRequest);
                    int result = I8HAPI.TranData(transRequest.getUserHandler(), transRequest.getUrl(), transRequest.getContext().getBytes(), transRequest.getResult(), transRequest.getResultSize());
                    resultMsg = "I8H_TASK_SET_COLOR_INFO result=" + result;
                    if (result == 1) {
                        byte[] bytes = transRequest.getResult();
                        byte[] data = Arrays.copyOfRange(bytes, 0, transRequest.getResultSize()[0]);
                        String r = new String(data);
                        resultMsg = "I8H_TASK_SET_COLOR_INFO result1=" + r;
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(r).getAsJsonObject();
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
                    String json = new Gson().toJson(ptzControl) + "**" + result;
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
                    String stop = "=I8H_REPLAY_STOP===" + I8HAPI.GetLastError() + "====" + res + "========" + replayRequest.getUserHandler();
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
                            // array. A buffer without ']' makes substring throw. The local catch
                            // only prints that error, so arg1 keeps the 0 set just above.
                            String jso = strs.substring(1, strs.lastIndexOf("]"));
                            jso = "[" + jso + "]";
                            String resultMsg3 = new String("=I8H_REPLAY_FINDFILE_NVR=result_stringv2==" + jso);
                            JSONArray jsonArray = new JSONArray(jso);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is re-parsed as an object carrying
                                // "StartTime" and "StopTime" strings. A missing key throws into
                                // the local catch.
                                JSONObject f = new JSONObject(jsonArray.get(i).toString());
                                String start = f.getString("StartTime");
                                String end = f.getString("StopTime");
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
                        String resultMsg3 = new String("==findFile==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
                    } catch (Exception e) {
                        e.printStackTrace();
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
                        int result21 = I8HAPI.FindFile4Monthly(request.getUserHandler(), request.getChannel(), Integer.valueOf(year), Integer.valueOf(month), days, intArray2);
                        if (result21 == 1) {
                            msg.arg1 = 0;
                            // On success, arg2 carries the first int the SDK wrote rather than an
                            // error code.
                            msg.arg2 = intArray2[0];
                        } else {
                            msg.arg1 = 1;
                            msg.arg2 = I8HAPI.GetLastError();
                        }
                        String resultMsg2 = "==findFile4Month==" + I8HAPI.GetLastError() + "=======" + intArray2[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 20493: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    String MSG = "frmVideoRecordsQuery";
                    try {
                        // 2 MiB buffer. The reply is a JSON object, so it is cut at the last '}'
                        // and the braces are restored before Gson reads it.
                        byte[] bytes = new byte[2 * 1024 * 1024];
                        int[] intArray = new int[2];
                        if (I8HAPI.TranData(request.getUserHandler(), MSG, request.getContext().getBytes(), bytes, intArray) == 1) {
                            List<TimeRuleView.TimePart> timeParts = new ArrayList<>();
                            msg.arg1 = 0;
                            String strs = new String(bytes, "UTF-8");
                            String jso = strs.substring(1, strs.lastIndexOf("}"));
                            jso = "{" + jso + "}";
                            String resultMsg3 = new String("=I8H_REPLAY_FINDFILE_IPC=result_stringv2==" + jso);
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
                        String resultMsg3 = "==findFile==" + I8HAPI.GetLastError() + "=======" + new String(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String resultMsg3 = "=========" + e.toString();
                    }
                    break;
                }
                case 20494: { // 智能能力
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    byte[] bytes = new byte[1024];
                    int[] intArray = new int[2];
                    List<String> data = new ArrayList<>();
                    String msg3 = "frmGetSmartAbility";
                    // The request's time field doubles as a mode flag here. A value of 1 sends the
                    // dedicated command name; any other value sends the call as "frmTranIPCCmd".
                    if (request.getTime() != 1) {
                        msg3 = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), msg3, request.getContext().getBytes(), bytes, intArray);
                    resultMsg = new String("=I8H_AI_GET_SMART_ABILITY=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    String MSG = "frmEBikeCfg";
                    // Same mode flag as the smart ability case: time 1 selects "frmEBikeCfg".
                    if (request.getTime() != 1) {
                        MSG = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), MSG, request.getContext().getBytes(), bytes, intArray);
                    resultMsg = new String("=I8H_AI_GET_EBIKE_CFG=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    String MSG = "frmEBikeCfg";
                    if (request.getTime() != 1) {
                        MSG = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), MSG, request.getContext().getBytes(), bytes, intArray);
                    resultMsg = new String("=I8H_AI_SET_EBIKE_CFG=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    String MSG = "frmDetectLinkPara";
                    // Time 1 selects "frmDetectLinkPara"; any other value wraps the call as
                    // "frmTranIPCCmd".
                    if (request.getTime() != 1) {
                        MSG = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), MSG, request.getContext().getBytes(), bytes, intArray);
                    resultMsg = new String("=I8H_AI_GET_LINK_PARA=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    String MSG = "frmDetectLinkPara";
                    if (request.getTime() != 1) {
                        MSG = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), MSG, request.getContext().getBytes(), bytes, intArray);
                    resultMsg = new String("=I8H_AI_SET_LINK_PARA=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_AI_GET_AUDIO_PARA=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_AI_SET_AUDIO_PARA=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    String MSG = "frmVideoPersonPara";
                    // Time 1 selects "frmVideoPersonPara"; any other value wraps the call as
                    // "frmTranIPCCmd".
                    if (request.getTime() != 1) {
                        MSG = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), MSG, request.getContext().getBytes(), bytes, intArray);
                    resultMsg = new String("=I8H_AI_GET_PERSON_CFG=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    String MSG = "frmVideoPersonPara";
                    if (request.getTime() != 1) {
                        MSG = "frmTranIPCCmd";
                    }
                    int result = I8HAPI.TranData(request.getUserHandler(), MSG, request.getContext().getBytes(), bytes, intArray);
                    resultMsg = new String("=I8H_AI_SET_PERSON_CFG=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_BASEINFO=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                                resultMsg = new String("=getDeviceBaseInfo=bytes==" + I8HAPI.GetLastError() + "=======" + new String(factoryBytes));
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
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmNetworkSettings", request.getContext().toString().getBytes(), bytes, intArray);
                    resultMsg = new String("=I8H_DEVICE_SET_NETINFO_IPC=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_NETINFO_CARD=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                                resultMsg = "getNetCard4NVR===temp===" + gson.toJson(item);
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
                    resultMsg = new String("=I8H_DEVICE_SET_NETINFO_NVR=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                        resultMsg = new String("=I8H_DEVICE_SET_CHANNEL_INFO=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                            resultMsg = new String("=I8H_DEVICE_SET_CHANNEL_INFO=bytes==" + I8HAPI.GetLastError() + "=======" + new String(subBytes));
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
                                resultMsg = new String("=I8H_DEVICE_SET_CHANNEL_INFO=main==" + mainRate + "=======" + subRate);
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
                                resultMsg = new String("=I8H_DEVICE_SET_CHANNEL_INFO=bytes==" + I8HAPI.GetLastError() + "=======" + new String(abilityBytes));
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
                                        new HashMap<>();
                                        for (int i = 0; i < bitrates.length(); i++) {
                                            JSONArray item = bitrates.getJSONArray(i);
                                            int value = (Integer) item.get(1);
                                            if (mainRate == value) {
                                                mainRateStr = (String) item.get(0);
                                            }
                                            int value1 = (Integer) item.get(1);
                                            if (subRate == value1) {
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
                        resultMsg = new String("I8H_DEVICE_SET_CHANNEL_INFO===jsonObject===" + jsonObject.toString());
                        int ret = I8HAPI.TranData(request.getUserHandler(), "frmBitRate", jsonObject.toString().getBytes(), bytes, intArray);
                        resultMsg = new String("=I8H_DEVICE_SET_CHANNEL_INFO=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = "I8H_START_VOICECOM result=" + handler + "=========" + I8HAPI.GetLastError();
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
                    resultMsg = new String("=I8H_REALPLAY_VOICE===" + I8HAPI.GetLastError() + "====" + ret);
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
                    resultMsg = new String("=I8H_REPLAY_VOICE===" + I8HAPI.GetLastError() + "====" + ret);
                    break;
                }
                case 20545: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    // An empty JSON object is sent as the parameter. The control code comes from
                    // the request's channel field.
                    int ret = I8HAPI.PlayBackControl(request.getUserHandler(), request.getChannel(), new JSONObject().toString());
                    resultMsg = new String("=I8H_REPLAY_PAUSE===" + I8HAPI.GetLastError() + "====" + ret);
                    break;
                }
                case 20537: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    JSONObject obj = new JSONObject();
                    // The speed value travels in the request's channel field and is sent under
                    // control code 5.
                    obj.put("Speed", request.getChannel());
                    int ret = I8HAPI.PlayBackControl(request.getUserHandler(), 5, obj.toString());
                    resultMsg = new String("=I8H_REPLAY_SPEED===" + I8HAPI.GetLastError() + "====" + ret);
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
                        try {
                            FileOutputStream fileOutStr = new FileOutputStream(file);
                            fileOutStr.write(data, 0, data.length);
                            fileOutStr.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // arg2 carries the SDK return value, which is 1 on this branch.
                        msg.arg1 = 0;
                        msg.arg2 = result;
                    }
                    resultMsg = new String("=I8H_REPLAY_SCREE_SHOT===" + I8HAPI.GetLastError() + "====" + result + "======" + request.getContext());
                    break;
                }
                case 20547: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    resultMsg = new String("I8H_REPLAY_START_IPC stat:" + request.getContext());
                    long handler1 = I8HAPI.PlayBackByTimev2(request.getUserHandler(), request.getContext(), request.getRequstData());
                    resultMsg = new String("I8H_REPLAY_START_IPC===" + I8HAPI.GetLastError() + "======" + handler1);
                    // arg1 is always 0 here. Success is judged from the playback handle put in the
                    // result data, where a 0 from the SDK is passed back as is.
                    msg.arg1 = 0;
                    request.setResultData(handler1);
                    break;
                }
                case 20548: {
                    I8HReplayRequsetBean request = (I8HReplayRequsetBean) msg.obj;
                    resultMsg = new String("I8H_REPLAY_START_NVR stat:" + request.getContext());
                    long handler = I8HAPI.PlayBackByTimev2(request.getUserHandler(), request.getContext(), request.getRequstData());
                    resultMsg = new String("I8H_REPLAY_START_NVR===" + I8HAPI.GetLastError() + "======" + handler);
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
                    resultMsg = new String("=I8H_DEVICE_SET_DISK_INFO=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                                int up = 0;
                                // When both keys are present, "DiskType" wins because it is read
                                // second.
                                if (object.has("HDType")) {
                                    up = object.getInt("HDType");
                                    bean.setHDType(up);
                                }
                                if (object.has("DiskType")) {
                                    up = object.getInt("DiskType");
                                    bean.setHDType(up);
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
                    resultMsg = new String("=I8H_DEVICE_SET_DISK_FORMAT=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_DISK_PROGRESS=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
                    // Stays 0 when the transfer succeeds but the device Result is non-zero, or
                    // when no disk number matches.
                    int pro = 0;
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
                                        pro = jsonObject1.getInt("DiskProgress");
                                    }
                                }
                            } else {
                                pro = object.getInt("CurFormatDiskProgress");
                            }
                        }
                        msg.arg1 = 0;
                        request.setResultData(pro);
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
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_REBOOT=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_DST_IPC=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_DST_NVR=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_DST_IPC_SET=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_DST_NVR_SET=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_IPC=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // The offset stays at 0 hours and 0 minutes when the NTP read returns a
                        // non-zero Result. The clock read still runs.
                        int t1 = 0;
                        int t2 = 0;
                        if (jsonObject.getInt("Result") == 0) {
                            JSONObject object1 = jsonObject.getJSONObject("Data");
                            t1 = object1.getInt("TimeOffsetHour");
                            t2 = object1.getInt("TimeOffsetMinute");
                            timeSetBean.setEnableNTP(object1.getInt("EnableNTP"));
                            timeSetBean.setNTPServer(object1.getString("NTPServer"));
                            timeSetBean.setTimeInterval(object1.getInt("TimeInterval"));
                            // Stored as total minutes. Example: 8 hours 30 minutes gives 8 * 60 +
                            // 30 = 510.
                            timeSetBean.setTimeZone(t1 * 60 + t2);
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
                        resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_IPC=bytes10==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                                String t1Str = "";
                                if (t1 < 10) {
                                    t1Str = "0" + t1;
                                } else {
                                    t1Str = "" + t1;
                                }
                                String t2Str = "";
                                if (t2 < 10) {
                                    t2Str = "0" + t2;
                                } else {
                                    t2Str = "" + t2;
                                }
                                // Builds "YYYY-MM-DDTHH:MM:SS+HH:MM", with every part except the
                                // year padded to two digits, and the offset taken from the NTP
                                // reply. Example: hour 9, minute 7, second 2 with an offset of 5
                                // hours 30 minutes give "T09:07:02+05:30".
                                String timeStr = year + "-" + monthStr + "-" + dayStr + "T" + hourStr + ":" + minStr + ":" + secStr + "+" + t1Str + ":" + t2Str;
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
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_IPC_SET=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        // times starts as the NTP write outcome and is set to true if the clock
                        // write succeeds. The result data is therefore true when either write
                        // reported Result 0.
                        boolean times = jsonObject.getInt("Result") == 0;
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
                        resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_IPC_SET=bytes10==" + jsonObject1.toString());
                        ret = I8HAPI.TranData(request.getUserHandler(), "frmDeviceTimeCtrl", jsonObject1.toString().getBytes(), bytes, intArray);
                        resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_IPC_SET=bytes10==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
                        if (ret == 1) {
                            String strs1 = new String(bytes, "UTF-8");
                            String jso1 = strs1.substring(1, strs1.lastIndexOf("}"));
                            jso1 = "{" + jso1 + "}";
                            JSONObject jsonObject2 = new JSONObject(jso1);
                            if (jsonObject2.getInt("Result") == 0) {
                                times = true;
                            }
                            // arg1 = 0 needs only the clock transfer to succeed; the combined
                            // device outcome is in the result data.
                            msg.arg1 = 0;
                            request.setResultData(times);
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
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_NVR_SET=bytes==" + request.getContext());
                    int ret = I8HAPI.TranData(request.getUserHandler(), "frmNetNtpPara", request.getContext().getBytes(), bytes, intArray);
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_NVR_SET=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        boolean times = jsonObject.getInt("Result") == 0;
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
                        resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_NVR_SET=bytes10==" + jsonObject1.toString());
                        ret = I8HAPI.TranData(request.getUserHandler(), "frmDeviceTimeCtrl", jsonObject1.toString().getBytes(), bytes, intArray);
                        resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_NVR_SET=bytes10==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
                        if (ret == 1) {
                            String strs1 = new String(bytes, "UTF-8");
                            String jso1 = strs1.substring(1, strs1.lastIndexOf("}"));
                            jso1 = "{" + jso1 + "}";
                            JSONObject jsonObject2 = new JSONObject(jso1);
                            if (jsonObject2.getInt("Result") == 0) {
                                times = true;
                            }
                            msg.arg1 = 0;
                            request.setResultData(times);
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
                    resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_NVR=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
                    TimeSetBean timeSetBean = null;
                    if (ret == 1) {
                        String strs = new String(bytes, "UTF-8");
                        String jso = strs.substring(1, strs.lastIndexOf("}"));
                        jso = "{" + jso + "}";
                        JSONObject jsonObject = new JSONObject(jso);
                        if (jsonObject.getInt("Result") == 0) {
                            // The bean is created only when the NTP read returned Result 0.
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
                        resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_NVR=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
                        String time = "";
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
                                        time = object.getString("TimeZoneDescribe");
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
                            resultMsg = new String("=I8H_DEVICE_SET_DEVICE_TIME_NVR=bytes10==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                                    String timeStr = year + "-" + monthStr + "-" + dayStr + "T" + hourStr + ":" + minStr + ":" + secStr + time.replace("(UTC", "").replace(")", "");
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
                    resultMsg = new String("=I8H_DEVICE_SET_AI_VOICE_CONFIG=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_AI_VOICE_CONFIG_SET=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_AI_VOICE_TIME=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_AI_VOICE_TIME_SET=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_SMART_ABILITY=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                                }
                                if (object.has("DetectWire")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string2));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(2);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("DetectRegion") || object.has("ElectronFence")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string4));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(3);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("ObjectRegion")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string5));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(4);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("SoundDetect")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string15));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(5);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("SmartMotion")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string11));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(6);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }

                                if (object.has("VideoDiagnose")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string14));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(7);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("DetectFire")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string13));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(8);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("DetectPlate")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string12));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(9);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("DetectFace")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string16));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(10);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }

                                if (object.has("Retrograde")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string7));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(11);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("HighDensity")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string8));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(12);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("MaxHeight")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string9));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(13);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("ScenceChange")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string10));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(15);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("DetectPerson")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string17));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(16);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("DetectAbsent")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string18));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(17);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
                                }
                                if (object.has("EBike")) {
                                    bean.setAlarm(AApplication.getInstance().getString(R.string.voice_string19));
                                    bean.setAlarmTimeType(1);
                                    bean.setDetectLinkType(21);
                                    bean.setCheck(false);
                                    alarmLinkBeans.add(bean);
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
                    resultMsg = new String("=I8H_DEVICE_SET_ALARM_LINK=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
                    resultMsg = new String("=I8H_DEVICE_SET_ALARM_LINK_SET=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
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
            resultMsg = "=========" + e.toString();
        }
        return msg;
    }

}
