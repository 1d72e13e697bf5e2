package com.lorvotor.genx.controller;
import android.os.Message;
import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.LightConfigResultBean;
import com.lorvotor.genx.model.MirrorFlipbean;
import com.lorvotor.genx.model.NVRChildDeviceInfoBean;
import com.lorvotor.genx.model.NetCardCollectionBean;
import com.lorvotor.genx.model.NetCardInfoBean;
import com.lorvotor.genx.model.OSDBean;
import com.lorvotor.genx.model.PersonBean;
import com.lorvotor.genx.model.RecordPlanBean;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Controller that queries device settings through I8HAPI.TranData. Each call sends a JSON request
 * object and parses the JSON text the device writes back into a byte buffer. Direct-return methods
 * hand back null or an empty list on failure. Message-based methods report through the Message
 * itself: arg1 is 0 on success and 1 on failure, and arg2 carries an error code. On success the
 * decoded bean goes into the request bean via setResultData.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {
    LinkedBlockingDeque<Message> messageQueue;
    private I8HStatus nowI8HStatus;
    Gson gson;
    Integer counter;

    enum I8HStatus {
        I8H_UNINITIALIZED,
        I8H_INITIALIZING,
        I8H_INITIALIZED
    }

    /**
     * Returns null when the handle is 0, when TranData does not return 1, when Result is nonzero,
     * or when any parse step throws.
     */
    public NetCardCollectionBean getNetCard4NVR(long userHandler) {
        NetCardCollectionBean mNetCardCollectionBean = null;
        if (userHandler == 0) {
            return null;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());
            // The request is a fixed envelope of Type, Dev, Ch and a Data object, and the command
            // name picks what is read. The bytes come from getBytes() with the platform default
            // charset, which is UTF-8 on Android, so they match the UTF-8 decoding of the reply.
            iResult = I8HAPI.TranData(userHandler, "frmNetWorkCap", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                // The whole 1024-byte buffer is decoded, so unused trailing bytes become
                // characters too. Cutting at the last "}" drops them. For example,
                // "?\"Result\":0}" followed by zeros becomes "{\"Result\":0}". If no "}" is
                // present, lastIndexOf returns -1 and substring throws, which lands in the catch
                // below.
                String str = new String(bufferpar, "UTF-8");
                // the reply's first character is replaced so the payload parses as a JSON object
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                // getInt throws when Result is missing, so a reply without it is treated as a
                // failure, not a success.
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    mNetCardCollectionBean = new NetCardCollectionBean();
                    List<NetCardCollectionBean.NetCardsBean> netCardsBeanList = new ArrayList<>();

                    JSONObject datajsonobject = jsonObject_config.getJSONObject("Data");
                    JSONArray netInterfaceCap = datajsonobject.getJSONArray("NetInterfaceCap");
                    for (int i = 0; i < netInterfaceCap.length(); i++) {
                        // Each NetInterfaceCap entry is itself an array. Index 0 is read as the
                        // description and index 1 as the interface name. A non-string element
                        // fails the cast and ends parsing in the catch.
                        JSONArray temp = netInterfaceCap.getJSONArray(i);

                        NetCardCollectionBean.NetCardsBean net4ChBean = new NetCardCollectionBean.NetCardsBean();
                        net4ChBean.setDescribe((String) temp.get(0));
                        net4ChBean.setIfName((String) temp.get(1));

                        netCardsBeanList.add(net4ChBean);

                    }
                    mNetCardCollectionBean.setNetCards(netCardsBeanList);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mNetCardCollectionBean;
    }

    /**
     * Unlike the no-argument queries, the card is chosen by NetworkCardIdx in Data, passed through
     * as the caller's string. Every field below is read with getString or getInt, so each key is
     * required in the reply.
     */
    public NetCardInfoBean getNetInfo4NVR(long userHandler, String network_card) {
        NetCardInfoBean netCardInfoBean = null;
        if (userHandler == 0) {
            return null;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("NetworkCardIdx", network_card);

            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", jsonObjectData);
            iResult = I8HAPI.TranData(userHandler, "frmNetSetting_multi", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    netCardInfoBean = new NetCardInfoBean();

                    JSONObject datajsonobject = jsonObject_config.getJSONObject("Data");
                    netCardInfoBean.setDefaultRoute(datajsonobject.getString("DefaultRoute"));
                    netCardInfoBean.setIP(datajsonobject.getString("DVRIP"));
                    netCardInfoBean.setDHCP(datajsonobject.getInt("UseDhcp"));

                    netCardInfoBean.setNetmask(datajsonobject.getString("DVRIPMask"));
                    netCardInfoBean.setMacAddress(datajsonobject.getString("MACAddr"));
                    netCardInfoBean.setHTTPPort(datajsonobject.getInt("HttpPortNo"));
                    netCardInfoBean.setRTSPPort(datajsonobject.getInt("RtspPort"));
                    // This NVR reply spells the key "RtmpPort", while the IPC reply in
                    // getNetInfo4IPC uses "RTMPPort". Keep both spellings when editing either
                    // method.
                    netCardInfoBean.setRTMPPort(datajsonobject.getInt("RtmpPort"));
                    netCardInfoBean.setAutoDNS(datajsonobject.getInt("AutoGetDnsAddr"));
                    netCardInfoBean.setMainDNS(datajsonobject.getString("DnsServer1IpAddr"));
                    netCardInfoBean.setSubDNS(datajsonobject.getString("DnsServer2IpAddr"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netCardInfoBean;
    }

    /**
     * IPC variant of getNetInfo4NVR. It reads "frmNetworkSettings" with no card index, and its
     * reply has a different RTMP key spelling and no auto-DNS field.
     */
    public NetCardInfoBean getNetInfo4IPC(long userHandler) {
        NetCardInfoBean netCardInfoBean = null;
        if (userHandler == 0) {
            return null;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(userHandler, "frmNetworkSettings", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    netCardInfoBean = new NetCardInfoBean();

                    JSONObject datajsonobject = jsonObject_config.getJSONObject("Data");

                    netCardInfoBean.setDefaultRoute(datajsonobject.getString("DefaultRoute"));
                    netCardInfoBean.setIP(datajsonobject.getString("DVRIP"));
                    netCardInfoBean.setDHCP(datajsonobject.getInt("UseDhcp"));
                    netCardInfoBean.setNetmask(datajsonobject.getString("DVRIPMask"));
                    netCardInfoBean.setMacAddress(datajsonobject.getString("MACAddr"));
                    netCardInfoBean.setHTTPPort(datajsonobject.getInt("HttpPortNo"));
                    netCardInfoBean.setRTSPPort(datajsonobject.getInt("RtspPort"));
                    netCardInfoBean.setRTMPPort(datajsonobject.getInt("RTMPPort"));
                    // This reply is not read for an auto-DNS flag, so the bean always gets 0 here.
                    netCardInfoBean.setAutoDNS(0);
                    netCardInfoBean.setMainDNS(datajsonobject.getString("DnsServer1IpAddr"));
                    netCardInfoBean.setSubDNS(datajsonobject.getString("DnsServer2IpAddr"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netCardInfoBean;
    }

    /**
     * Returns null when the handle is 0 or the call or parse fails. Result is not checked here.
     */
    public PersonBean getPersonCfg(long mUserHandle, int channelNum) {
        PersonBean mPersonBean = null;
        if (mUserHandle == 0) {
            return null;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channelNum);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(mUserHandle, "frmVideoPersonPara", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                // Gson maps the whole reply object, top-level Result and Data included, onto
                // PersonBean. Keys with no matching field are ignored by Gson.
                mPersonBean = gson.fromJson(str_Configpar, PersonBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPersonBean;
    }

    /**
     * Never returns null. A zero handle or any failure yields an empty list, so callers can
     * iterate without a null check.
     */
    public List<String> getSmartAbility(long mLoginID, int channelNum) {
        List<String> mSmartAbilityList = new ArrayList<>();

        if (mLoginID == 0) {
            return mSmartAbilityList;
        }
        int iBufferSize = 1024;
        byte[] bufferpar = new byte[iBufferSize];
        int[] int_value = new int[2];
        JSONObject jsonObject = new JSONObject();
        int iResult;
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channelNum);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(mLoginID, "frmGetSmartAbility", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";

                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                // optInt returns 0 when Result is absent, so a reply with no Result counts as
                // success here, unlike the getInt checks in the other methods.
                int createRet = jsonObject_config.optInt("Result");
                if (createRet == 0) {
                    JSONArray jsar = jsonObject_config.getJSONObject("Data").getJSONArray("List");
                    for (int i = 0; i < jsar.length(); i++) {
                        JSONObject jsobj = jsar.getJSONObject(i);
                        // One list entry can contribute both names. Nothing removes repeats, so
                        // the same name can appear more than once if several entries carry it.
                        if (jsobj.has("EBike")) {
                            mSmartAbilityList.add("EBike");
                        }
                        if (jsobj.has("DetectPerson")) {
                            mSmartAbilityList.add("DetectPerson");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSmartAbilityList;
    }

    public I8HStatus getNowI8HStatus() {
        return nowI8HStatus;
    }

    /**
     * Reads the mirror/flip mode for the request's channel. Failure codes are -10 when the device
     * replied but Result was nonzero or Data was missing, and I8HAPI.GetLastError() when TranData
     * failed or an exception was thrown.
     */
    public void getMirrorFlipRes(Message message) {
        try {
            // message.obj must be an I8HReplayRequsetBean. Any other type throws
            // ClassCastException, which the catch reports as arg1 = 1.
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int channelNum = i8HReplayRequsetBean.getChannel();
            i8HReplayRequsetBean.getTime();
            MirrorFlipbean mirrorFlipbean = new MirrorFlipbean();
            // 2 * 1024 * 1024 = 2,097,152 bytes, allocated fresh on every call.
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            JSONObject jsonObject = new JSONObject();
            int iResult;
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channelNum);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", jsonObject.toString().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject dataobj = jsonObject_config.getJSONObject("Data");
                        if (dataobj.has("MinorMode")) {
                            mirrorFlipbean.setMinorMode(dataobj.getInt("MinorMode"));
                        } else {
                            // -1 marks that the device sent no MinorMode, keeping it distinct from
                            // any value the device did send.
                            mirrorFlipbean.setMinorMode(-1);
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
                // arg1 is set to 0 only on this path. Every failure branch above returns before
                // reaching it.
                message.arg1 = 0;
                i8HReplayRequsetBean.setResultData(mirrorFlipbean);
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * Two round trips, both required. "frmImageCapability" is sent with the caller-supplied
     * context text and fills the support fields. "frmVideoParaEx" is then built here for the
     * channel and fills the light and day/night fields. The result is published only after both
     * succeed.
     */
    public void getLightConfigRes(Message message) {
        try {
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            int iResult;
            int channelNum = i8HReplayRequsetBean.getChannel();
            int time = i8HReplayRequsetBean.getTime();
            LightConfigResultBean lightConfigResultBean = new LightConfigResultBean();
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmImageCapability", i8HReplayRequsetBean.getContext().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject dataobj = jsonObject_config.getJSONObject("Data");
                        if (dataobj.has("SupportTWDR")) {
                            lightConfigResultBean.setSupportTWDR(dataobj.getInt("SupportTWDR"));
                        } else {
                            lightConfigResultBean.setSupportTWDR(0);
                        }
                        if (dataobj.has("SupportLights")) {
                            JSONArray jsonarray = dataobj.getJSONArray("SupportLights");
                            // An empty SupportLights array fails the whole call with -10, while a
                            // missing SupportLights key is accepted as an empty list.
                            if (jsonarray.length() > 0) {
                                List<String> slist = new ArrayList<>();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    slist.add((String) jsonarray.get(i));
                                }
                                lightConfigResultBean.setSupportLights(slist);
                            } else {
                                message.arg1 = 1;
                                message.arg2 = -10;
                                return;
                            }
                        } else {
                            lightConfigResultBean.setSupportLights(new ArrayList<>());
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
                return;
            }
            // The second request gets its own buffer, so nothing left over from the first reply
            // can be parsed again.
            byte[] bufferpar2 = new byte[iBufferSize];
            int[] int_value2 = new int[2];
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channelNum);
            jsonObject.put("Data", new JSONObject());
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoParaEx", jsonObject.toString().getBytes(), bufferpar2, int_value2);
            if (iResult == 1) {
                String str = new String(bufferpar2, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject dataobj = jsonObject_config.getJSONObject("Data");
                        // Absent keys fall back to "" for LightType and to 0 for the numeric
                        // fields, so callers cannot tell a missing key from a reported zero.
                        if (dataobj.has("LightType")) {
                            lightConfigResultBean.setLightType(dataobj.getString("LightType"));
                        } else {
                            lightConfigResultBean.setLightType("");
                        }
                        if (dataobj.has("IcrLightMode")) {
                            lightConfigResultBean.setIcrLightMode(dataobj.getInt("IcrLightMode"));
                        } else {
                            lightConfigResultBean.setIcrLightMode(0);
                        }
                        if (dataobj.has("IcrLightAue")) {
                            lightConfigResultBean.setIcrLightAue(dataobj.getInt("IcrLightAue"));
                        } else {
                            lightConfigResultBean.setIcrLightAue(0);
                        }
                        if (dataobj.has("DayNightMode")) {
                            // The nested object repeats the name "DayNightMode" for its mode
                            // field. If the outer key is missing, setDayNightMode is never called
                            // on the result bean.
                            JSONObject dayNightMode = dataobj.getJSONObject("DayNightMode");
                            LightConfigResultBean.DayNightMode mDayNightMode = new LightConfigResultBean.DayNightMode();
                            if (dayNightMode.has("DayNightMode")) {
                                mDayNightMode.setDayNightMode(dayNightMode.getInt("DayNightMode"));
                            } else {
                                mDayNightMode.setDayNightMode(0);
                            }
                            if (dayNightMode.has("Delay")) {
                                mDayNightMode.setDelay(dayNightMode.getInt("Delay"));
                            } else {
                                mDayNightMode.setDelay(0);
                            }
                            // the threshold keys are spelled differently depending on the request's time flag
                            if (time == 1) {
                                if (dayNightMode.has("NightToDayThreshold")) {
                                    mDayNightMode.setNightToDayThreshold(dayNightMode.getInt("NightToDayThreshold"));
                                } else {
                                    mDayNightMode.setNightToDayThreshold(0);
                                }
                                if (dayNightMode.has("DayToNightThreshold")) {
                                    mDayNightMode.setDayToNightThreshold(dayNightMode.getInt("DayToNightThreshold"));
                                } else {
                                    mDayNightMode.setDayToNightThreshold(0);
                                }
                            } else {
                                if (dayNightMode.has("NighttoDayThreshold")) {
                                    mDayNightMode.setNightToDayThreshold(dayNightMode.getInt("NighttoDayThreshold"));
                                } else {
                                    mDayNightMode.setNightToDayThreshold(0);
                                }
                                if (dayNightMode.has("DaytoNightThreshold")) {
                                    mDayNightMode.setDayToNightThreshold(dayNightMode.getInt("DaytoNightThreshold"));
                                } else {
                                    mDayNightMode.setDayToNightThreshold(0);
                                }
                            }
                            lightConfigResultBean.setDayNightMode(mDayNightMode);
                        }
                        // Success is only reported here, after both replies parsed. An early
                        // return leaves the capability fields filled in a bean that is never
                        // published.
                        message.arg1 = 0;
                        i8HReplayRequsetBean.setResultData(lightConfigResultBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * The caller supplies the request text through getContext(). Only the "OSD" object inside Data
     * is mapped to OSDBean, so Data must contain an "OSD" object.
     */
    public void getOSDInfoRes(Message message) {
        try {
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            int iResult;
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmSingleLineOSD", i8HReplayRequsetBean.getContext().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";

                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject jsonObject = jsonObject_config.getJSONObject("Data");
                        // getJSONObject throws when "OSD" is absent. That exception goes to the
                        // catch below, which sets neither arg1 nor arg2.
                        OSDBean mOSDBean = gson.fromJson(jsonObject.getJSONObject("OSD").toString(), OSDBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBean.setResultData(mOSDBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the caller's context text with "frmTranIPCCmd" and maps the whole Data object, not a
     * sub-key, onto NVRChildDeviceInfoBean.
     */
    public void getNVRChildDeviceInfoRes(Message message) {
        try {
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            int iResult;
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmTranIPCCmd", i8HReplayRequsetBean.getContext().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";
                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject jsonObject = jsonObject_config.getJSONObject("Data");
                        NVRChildDeviceInfoBean nvrChildDeviceInfoBean = gson.fromJson(jsonObject.toString(), NVRChildDeviceInfoBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBean.setResultData(nvrChildDeviceInfoBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                } else {
                    message.arg1 = 1;
                    message.arg2 = -10;
                    return;
                }
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

    /**
     * Reads the record plan using the caller-supplied request text. Each field is copied only when
     * its key exists, so absent keys leave RecordPlanBean's own defaults in place.
     */
    public void getRecordPlanRes(Message message) {
        try {
            I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
            int iBufferSize = 2 * 1024 * 1024;
            byte[] bufferpar = new byte[iBufferSize];
            int[] int_value = new int[2];
            int iResult;
            int time = i8HReplayRequsetBean.getTime();
            i8HReplayRequsetBean.getChannel();
            RecordPlanBean recordPlanBean = null;
            iResult = I8HAPI.TranData(i8HReplayRequsetBean.getUserHandler(), "frmVideoPlanPara", i8HReplayRequsetBean.getContext().getBytes(), bufferpar, int_value);
            if (iResult == 1) {
                String str = new String(bufferpar, "UTF-8");
                String str_Configpar = "{" + str.substring(1, str.lastIndexOf("}")) + "}";

                JSONObject jsonObject_config = new JSONObject(str_Configpar);
                int createRet = jsonObject_config.getInt("Result");
                if (createRet == 0) {
                    if (jsonObject_config.has("Data")) {
                        JSONObject jsonobject = jsonObject_config.getJSONObject("Data");
                        if (time == 1) {
                            recordPlanBean = new RecordPlanBean();
                            if (jsonobject.has("RecordTime"))
                                recordPlanBean.setRecordTime(jsonobject.getInt("RecordTime"));
                            if (jsonobject.has("PreRecordTime"))
                                recordPlanBean.setPreRecordTime(jsonobject.getInt("PreRecordTime"));
                            if (jsonobject.has("RecordMode"))
                                recordPlanBean.setRecordMode(jsonobject.getInt("RecordMode"));
                            if (jsonobject.has("RecordSched")) {
                                JSONArray RecordSchedArray = jsonobject.getJSONArray("RecordSched");
                                // The schedule is kept as JSON array text, not parsed into fields.
                                recordPlanBean.setRecordSched(RecordSchedArray.toString());
                            }
                        } else {
                            recordPlanBean = new RecordPlanBean();
                            if (jsonobject.has("RecordTime"))
                                recordPlanBean.setRecordTime(jsonobject.getInt("RecordTime"));
                            if (jsonobject.has("PreRecordTime"))
                                recordPlanBean.setPreRecordTime(jsonobject.getInt("PreRecordTime"));
                            if (jsonobject.has("RecordMode"))
                                recordPlanBean.setRecordMode(jsonobject.getInt("RecordMode"));
                            if (jsonobject.has("RecordSched")) {
                                JSONArray RecordSchedArray = jsonobject.getJSONArray("RecordSched");
                                recordPlanBean.setRecordSched(RecordSchedArray.toString());
                            }
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = -10;
                        return;
                    }
                }
                // This line runs whenever TranData returned 1 and the Data check did not return
                // early.
                message.arg1 = 0;
                i8HReplayRequsetBean.setResultData(recordPlanBean);
            } else {
                message.arg1 = 1;
                message.arg2 = I8HAPI.GetLastError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = 1;
            message.arg2 = I8HAPI.GetLastError();
        }
    }

}
