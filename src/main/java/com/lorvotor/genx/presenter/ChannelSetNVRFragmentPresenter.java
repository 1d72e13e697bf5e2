/*
 * Fetches, caches and hands to the view the per-channel settings of a device through Aliyun IoT
 * service calls: channel ability, encode ability and encode config for the main (StreamType 0) and
 * child (StreamType 1) streams, the recording plan, and NVR child device info by channel. Each
 * request goes through DeviceListController.aliyunService with a numeric request code and this
 * presenter as callback. CallBack switches on that code, writes the result as JSON into the DB
 * under user id, iotId and a service name, fills the in-memory maps, and forwards results with
 * MessageToView. Several getters first replay a DB-cached value and then query the device. Replies
 * chain: a channel ability reply that reports encode support requests encode abilities, and an
 * encode ability reply can in turn request the encode config.
 */
package com.lorvotor.genx.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.google.gson.Gson;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.DeviceListController;
import com.lorvotor.genx.controller.UserInfoController;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.AliyunChannelEncodeBean;
import com.lorvotor.genx.model.AliyunIoTResponse;
import com.lorvotor.genx.model.AliyunServiceQueryBean;
import com.lorvotor.genx.model.ChannelAbilityBean;
import com.lorvotor.genx.model.ChannelEcondeAbilityBean;
import com.lorvotor.genx.model.ChannelEncodeBean;
import com.lorvotor.genx.model.DeviceInfoBean;
import com.lorvotor.genx.model.NVRChildDeviceInfoBean;
import com.lorvotor.genx.model.RecordPlanBean;
import com.lorvotor.genx.model.TransControlV2NVRBean;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.util.OSDUtil;
import com.lorvotor.genx.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the HttpResultCallBack of every aliyunService call it makes, so each reply
 * comes back into CallBack. The four maps below are only added to, never cleared, so their entries
 * last as long as the presenter.
 */
public class ChannelSetNVRFragmentPresenter extends BaseFragmentPersenter implements HttpResultCallBack {
    /**
     * Main-stream encode abilities keyed by iotId, filled by successful 65652 or 65577 replies and
     * by DB rows loaded in getDeviceEcodeAbility, and read through
     * getChannelEcondeAbilityBeanMain.
     */
    Map<String,ChannelEcondeAbilityBean> encodeAbilityMain = new HashMap<>();
    /**
     * Child-stream encode abilities keyed by iotId, filled by successful 65654 or 65579 replies
     * and by DB rows loaded in getDeviceEcodeAbility.
     */
    Map<String,ChannelEcondeAbilityBean> encodeAbilityChild = new HashMap<>();
    /**
     * Channel abilities keyed by iotId, from 65650, 65655 and 65574 replies and from the DB row in
     * getDeviceSetAbility; a reply without a success_msg parcelable stores null here.
     */
    Map<String,ChannelAbilityBean> channelAbilities = new HashMap<>();
    /**
     * NVR child device info keyed by the channel number read back from the request payload's Ch
     * field; only a successful 65686 reply writes to it, and a later reply for the same channel
     * replaces the entry.
     */
    Map<Integer, NVRChildDeviceInfoBean> nvrChildDeviceInfos = new HashMap<>();
    /**
     * The lifecycle hooks do nothing, so no request is cancelled when the view pauses or is
     * destroyed.
     */
    @Override
    public void onCreat() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestory() {

    }

    /**
     * Single entry for all replies: what is the request code given to aliyunService, arg1 is 0 on
     * success, and in the encode and record cases arg2 of 2 makes the result come from the request
     * string rather than from the reply parcelable.
     */
    @Override
    public void CallBack(Message message) {
        // Read before the switch, so every message, even one that ends in default, must carry a
        // ParcelablePoolObject in obj or this line throws.
        Bundle bundle =((ParcelablePoolObject)message.obj).getData();
        switch (message.what){
            // Reply to getNVRChildDeviceInfo; the view receives arg1 0 when the info was stored
            // and arg1 1 with a toast otherwise.
            case 65686:
                // Message.obtain(Handler, int, Object) puts 65686 into obj as an Integer, so
                // unlike the other 65593 messages the code does not travel in arg1.
                MessageToView(Message.obtain(null,
                        65593,
                        65686));
                int statusCode = message.arg1;
                if(statusCode==0){
                    NVRChildDeviceInfoBean mNVRChildDeviceInfoBean = bundle.getParcelable("success_msg");
                    if (mNVRChildDeviceInfoBean!=null){
                        String ailyunServiceRequest = bundle.getString("ailyunServiceRequest");
                        try {
                            // The channel is taken from the request, not from the reply: Payload
                            // is read as a string and parsed again, so a request of
                            // {"Payload":"{\"Ch\":3}"} stores the bean under key 3.
                            JSONObject jsonObjectAily = new JSONObject(ailyunServiceRequest);
                            if (jsonObjectAily.has("Payload")){
                                JSONObject jsonObject = new JSONObject(jsonObjectAily.getString("Payload"));
                                if(jsonObject.has("Ch")){
                                    int channel = jsonObject.getInt("Ch");
                                    nvrChildDeviceInfos.put(channel,mNVRChildDeviceInfoBean);
                                    MessageToView(Message.obtain(null,
                                            65686,
                                            0,0));
                                }else {
                                    MessageToView(Message.obtain(null,
                                            65686,1,0));
                                    ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                    AApplication.getInstance().getResources().getString(R.string.please_check_whether_channel_device_connected_properly));
                                }
                            }else {
                                MessageToView(Message.obtain(null,
                                        65686,
                                        1,0));
                                ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                AApplication.getInstance().getResources().getString(R.string.please_check_whether_channel_device_connected_properly));
                            }
                            // Returning here keeps the success path and the two handled failures
                            // from falling into the generic failure below; a JSONException skips
                            // this return, so malformed request JSON ends in that failure path.
                            return;                        
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }                    
                }
                // Reached when arg1 is non-zero, when success_msg is null, or after a JSON parse
                // error.
                MessageToView(Message.obtain(null,
                        65686,1,0));
                ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                AApplication.getInstance().getResources().getString(R.string.please_check_whether_channel_device_connected_properly));
                return;
            // Sends 65593 with arg1 -1 and shows the offline toast; no request code is passed on,
            // so the view cannot tell which request failed.
            case 6205:
                MessageToView(Message.obtain(null,
                        65593,
                        -1,0));
                ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                AApplication.getInstance().getResources().getString(R.string.device_offline));
                return;
            // Main encode config reply, for both the explicit request code 65651 and the code
            // 65575 used by setDeviceEncode and the cached getter.
            case 65651:
            case 65575:
                // Both codes are released because getDeviceEcode marks its request with 65575 even
                // when it sends code 65651, so the view may hold either one.
                MessageToView(Message.obtain(null,
                        65593,
                        65651,0));
                MessageToView(Message.obtain(null,
                        65593,
                        65575,0));
                if(message.arg1==0){
                    Gson gson = new Gson();
                    AliyunChannelEncodeBean mAliyunChannelEncodeBean = null;
                    // With arg2 of 2 the bean is rebuilt from the request string kept in the
                    // bundle, and a set-success toast is shown; otherwise the parsed reply
                    // parcelable is used.
                    if (message.arg2==2){
                        mAliyunChannelEncodeBean = gson.fromJson(bundle.getString("ailyunServiceRequest"),AliyunChannelEncodeBean.class);
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                AApplication.getInstance().getResources().getString(R.string.set_encode_success));
                    }else {
                        mAliyunChannelEncodeBean = bundle.getParcelable("success_msg");
                    }
                    String iotid = bundle.getString("iotId");
                    // Wrapping the bean with its iotId means the cached JSON row carries the
                    // device id when getDeviceEcode replays it later.
                    ChannelEncodeBean mChannelEncodeBean = new ChannelEncodeBean();
                    mChannelEncodeBean.setIotid(iotid);                    
                    mChannelEncodeBean.setmAliyunChannelEncodeBean(mAliyunChannelEncodeBean);
                    String encodeStr = gson.toJson(mChannelEncodeBean);
                    //存入数据库                    
                    DB.getInstance().insterOrUpdataAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                            bundle.getString("iotId"), "service_DeviceEncode_main",encodeStr);
                    // The view always gets code 65575 with the bean in obj, whichever of the two
                    // codes arrived, so a live reply looks the same as the cached replay in
                    // getDeviceEcode.
                    Message msg = Message.obtain(null,
                            65575,0,0,mChannelEncodeBean);
                    MessageToView(msg);
                }else {
                    // error_msg is expected to be either a plain String or an AliyunIoTResponse;
                    // anything else fails the cast in the else branch.
                    Object errorMsg = bundle.get("error_msg");
                    if (errorMsg instanceof String){
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                (String)errorMsg);
                    }else {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                 ((AliyunIoTResponse) errorMsg).getLocalizedMsg());
                    }                    
                }
                return;
            // Child-stream counterpart of the case above: it releases 65653 and 65578, caches
            // under service_DeviceEncode_child and hands the view code 65578.
            case 65653:
            case 65578:
                MessageToView(Message.obtain(null,
                        65593,
                        65653,0));
                MessageToView(Message.obtain(null,
                        65593,
                        65578,0));
                if(message.arg1==0){
                    Gson gson = new Gson();
                    AliyunChannelEncodeBean mAliyunChannelEncodeBean = null;
                    if (message.arg2==2){
                        mAliyunChannelEncodeBean = gson.fromJson(bundle.getString("ailyunServiceRequest"),AliyunChannelEncodeBean.class);
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                AApplication.getInstance().getResources().getString(R.string.set_encode_success));
                    }else {
                        mAliyunChannelEncodeBean = bundle.getParcelable("success_msg");
                    }
                    String iotid = bundle.getString("iotId");
                    ChannelEncodeBean mChannelEncodeBean = new ChannelEncodeBean();
                    mChannelEncodeBean.setIotid(iotid);
                    mChannelEncodeBean.setmAliyunChannelEncodeBean(mAliyunChannelEncodeBean);
                    String encodeStr = gson.toJson(mChannelEncodeBean);
                    //存入数据库
                    DB.getInstance().insterOrUpdataAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                            bundle.getString("iotId"), "service_DeviceEncode_child",encodeStr);
                    Message msg = Message.obtain(null,
                            65578,0,0,mChannelEncodeBean);
                    MessageToView(msg);
                }else {
                    Object errorMsg = bundle.get("error_msg");
                    if (errorMsg instanceof String){
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                (String)errorMsg);
                    }else {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                 ((AliyunIoTResponse) errorMsg).getLocalizedMsg());
                    }                    
                }
                return;
            // Main encode ability reply; 65652 comes from both getDeviceEcodeAbility overloads and
            // chains on, while 65577 only caches.
            case 65652:
            case 65577:
                if(message.arg1==0){
                    Gson gson = new Gson();
                    ChannelEcondeAbilityBean mEcondeAbilityBean = bundle.getParcelable("success_msg");
                    // The same addCustomBitRate2 call is made when a cached row is loaded, so the
                    // map holds the same shape whether the bean came from the device or from the
                    // DB.
                    mEcondeAbilityBean.addCustomBitRate2();
                    encodeAbilityMain.put(bundle.getString("iotId"),mEcondeAbilityBean);
                    String encodeStr = gson.toJson(mEcondeAbilityBean);
                    //存入数据库
                    DB.getInstance().insterOrUpdataAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                            bundle.getString("iotId"), "service_DeviceEncodeAbility_main",encodeStr);
                    // Chains to the uncached getDeviceEcode with request code 65575 and stream 0,
                    // so the encode config is fetched only after its ability is known.
                    if (message.what==65652){
                        getDeviceEcode(bundle.getString("iotId"), 65575,0);
                    }
                }else {
                    Object errorMsg = bundle.get("error_msg");
                    if (errorMsg instanceof String){
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                (String)errorMsg);
                    }else {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                 ((AliyunIoTResponse) errorMsg).getLocalizedMsg());
                    }
                    // Only the chained request sends 65593 with 65576 on failure, since only it
                    // has a follow-up request that will now never start.
                    if (message.what==65652) {
                        MessageToView(Message.obtain(null,
                                65593,
                                65576,0));
                    }
                }
                return;
            // Child counterpart: it caches under service_DeviceEncodeAbility_child, and a 65654
            // reply chains to getDeviceEcode with request code 65653 and stream 1.
            case 65654:
            case 65579:
                if(message.arg1==0){
                    Gson gson = new Gson();
                    ChannelEcondeAbilityBean mEcondeAbilityBean = bundle.getParcelable("success_msg");
                    mEcondeAbilityBean.addCustomBitRate2();
                    encodeAbilityChild.put(bundle.getString("iotId"),mEcondeAbilityBean);
                    String encodeStr = gson.toJson(mEcondeAbilityBean);
                    //存入数据库
                    DB.getInstance().insterOrUpdataAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                            bundle.getString("iotId"), "service_DeviceEncodeAbility_child",encodeStr);
                    if (message.what==65654){
                        getDeviceEcode(bundle.getString("iotId"), 65653,1);
                    }
                }else {
                    Object errorMsg = bundle.get("error_msg");
                    if (errorMsg instanceof String){
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                (String)errorMsg);
                    }else {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                 ((AliyunIoTResponse) errorMsg).getLocalizedMsg());
                    }
                    if (message.what==65654) {
                        MessageToView(Message.obtain(null,
                                65593,
                                65576,0));
                    }
                }
                return;
            // Channel ability reply for three request codes: 65650 and 65655 from
            // getDeviceSetAbility(iotId, messageWhat), and 65574 from the cached
            // getDeviceSetAbility.
            case 65650:
            case 65655:
            case 65574:
                if(message.arg1==0){
                    Gson gson = new Gson();
                    // May be null; the null is still put into the map, and Gson serializes it, so
                    // the DB row holds the JSON literal null.
                    ChannelAbilityBean channelAbility = bundle.getParcelable("success_msg");
                    channelAbilities.put(bundle.getString("iotId"),channelAbility);
                    String encodeStr = gson.toJson(channelAbility);
                    //存入数据库
                    DB.getInstance().insterOrUpdataAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                            bundle.getString("iotId"), "service_ChannelAbility",encodeStr);
                    // 65655 only checks recording support: it sends 65655 with arg1 0 when
                    // RecordConfig is supported, and otherwise shows the not-supported toast.
                    if (message.what==65655) {
                        if (null != channelAbility && channelAbility.isHasRecordConfig()) {
                            Message recordPlanMsg = Message.obtain(null, message.what, 0, 0);
                            MessageToView(recordPlanMsg);
                        } else {
                            if (message.what == 65655) {
                                ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                        AApplication.getInstance().getResources().getString(R.string.equipment_not_supported));
                            }
                        }
                    }else {                        
                        if (null != channelAbility && channelAbility.isHasEncodeConfig()) {
                            // 65650 fetches main ability only and chains on to the main config.
                            // Any other code uses the cached variant for both streams, child
                            // first, whose replies chain on to each stream's encode config.
                            if (message.what==65650) {
                                getDeviceEcodeAbility(bundle.getString("iotId"), 65652,0);
                            }else {
                                getDeviceEcodeAbility(bundle.getString("iotId"),1);
                                getDeviceEcodeAbility(bundle.getString("iotId"),0);
                            }
                        } else {
                            // Only 65650 reports missing encode support to the user; a 65574 reply
                            // without encode support leaves the view untouched.
                            if (message.what == 65650) {
                                ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                        AApplication.getInstance().getResources().getString(R.string.equipment_not_supported));
                                MessageToView(Message.obtain(null,
                                        65593,
                                        65576,0));
                            }
                        }
                    }
                }else {
                    Object errorMsg = bundle.get("error_msg");
                    if (errorMsg instanceof String){
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                (String)errorMsg);
                    }else {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                 ((AliyunIoTResponse) errorMsg).getLocalizedMsg());
                    }
                    // As in the ability cases, only 65650 starts a chain, so only its failure
                    // sends 65593 with 65576.
                    if (message.what==65650) {
                        MessageToView(Message.obtain(null,
                                65593,
                                65576,0));
                    }
                }
                return;
            // Recording plan reply for both deviceRecordingPlan and setDeviceRecordingPlan, which
            // share request code 65580.
            case 65580:                
                MessageToView(Message.obtain(null,
                    65593,
                    message.what,0));
                if(message.arg1==0){
                    Gson gson = new Gson();
                    RecordPlanBean mDeviceRecordPlanBean = null;
                    // With arg2 of 2 the plan is rebuilt from the request JSON and
                    // parseRecordSched is run on it before the success toast; the parcelable path
                    // skips that call.
                    if (message.arg2==2){
                        mDeviceRecordPlanBean = gson.fromJson(bundle.getString("ailyunServiceRequest"),RecordPlanBean.class);
                        mDeviceRecordPlanBean.parseRecordSched();
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                AApplication.getInstance().getResources().getString(R.string.set_recording_plan_success));
                    }else {
                        mDeviceRecordPlanBean = bundle.getParcelable("success_msg");
                    }
                    // The iotId is set before serializing, so the cached row carries it when
                    // deviceRecordingPlan replays the plan.
                    mDeviceRecordPlanBean.setIotid(bundle.getString("iotId"));
                    String planStr = gson.toJson(mDeviceRecordPlanBean);
                    //存入数据库
                    DB.getInstance().insterOrUpdataAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                            bundle.getString("iotId"), "service_recording_plan",planStr);

                    Message msg = Message.obtain(null,
                            65580,0,0,mDeviceRecordPlanBean);
                    MessageToView(msg);

                }else {
                    Object errorMsg = bundle.get("error_msg");

                    if (errorMsg instanceof String){
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                (String)errorMsg);
                    }else {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(),
                                 ((AliyunIoTResponse) errorMsg).getLocalizedMsg());
                    }
                }
                return;
            default:
                break;
        }
    }

    /**
     * The payload is the bean's Gson JSON plus Method 2, so the Gson field names of
     * AliyunChannelEncodeBean become the EncodeConfig keys. StreamType 0 picks code 65575 and any
     * other value picks 65578, and the reply lands in the matching encode case, which saves it and
     * sends it to the view.
     */
    public void setDeviceEncode(String iotId,AliyunChannelEncodeBean mAliyunChannelEncodeBean){
        Gson gson = new Gson();
        try {
            String toJson = gson.toJson(mAliyunChannelEncodeBean);
            JSONObject jsonObject =new JSONObject(toJson);
            jsonObject.put("Method",2);
            if (mAliyunChannelEncodeBean.getStreamType()==0){
                DeviceListController.getInstance().aliyunService(65575, iotId, "EncodeConfig", jsonObject, this);
                MessageToView(Message.obtain(null,
                        65592,
                        65575,0));
            }else {
                DeviceListController.getInstance().aliyunService(65578, iotId, "EncodeConfig", jsonObject, this);
                MessageToView(Message.obtain(null,
                        65592,
                        65578,0));
            }                
        } catch (JSONException e) {
            e.printStackTrace();
        }            
    }

    /**
     * Cached read of the encode config; the second argument is a stream type, not a request code,
     * despite sharing the two-argument shape of other helpers.
     */
    public void getDeviceEcode(String iotId,int streamType){
        getDeviceEcode(iotId,streamType,true);
    }

    /**
     * Uncached request with a caller-chosen code, used by the ability chain as (65575, 0) and
     * (65653, 1). The 65592 marker follows the stream type rather than messageWhat, which is why
     * the encode reply cases release both of their codes.
     */
    public void getDeviceEcode(String iotId,int messageWhat,int streamType){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Method",1);
            jsonObject.put("StreamType",streamType);
        } catch (JSONException e) {
            e.printStackTrace();
            // Even on a JSON failure the request below is still sent, with whatever fields were
            // added, after the view has been told with 65576.
            if (messageWhat==65651||messageWhat==65653) {
                MessageToView(Message.obtain(null,
                        65593,
                        65576,0));
            }
        }
        DeviceListController.getInstance().aliyunService(messageWhat, iotId, "EncodeConfig", jsonObject, this);
        MessageToView(Message.obtain(null,
                65592,
                streamType==0?65575:65578,0));
    }

    /**
     * Replays the cached main or child encode config to the view first, as 65575 or 65578, then
     * decides whether to ask the device.
     */
    public void getDeviceEcode(String iotId,int streamType,boolean isUseCache){
        AliyunServiceQueryBean aliyunServiceQueryBean = null;
        // With isUseCache false the query bean stays null, so the freshness check below always
        // sends a request.
        if (isUseCache){
            if (streamType==0){
                aliyunServiceQueryBean = DB.getInstance().queryAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),iotId,"service_DeviceEncode_main");
                if (aliyunServiceQueryBean!=null&&!TextUtils.isEmpty(aliyunServiceQueryBean.getContent())){
                    Gson gson = new Gson();
                    ChannelEncodeBean mChannelEncodeBean = gson.fromJson(aliyunServiceQueryBean.getContent(),ChannelEncodeBean.class);
                    Message msg = Message.obtain(null,
                            65575,0,0,mChannelEncodeBean);
                    MessageToView(msg);
                }
            }else {
                aliyunServiceQueryBean = DB.getInstance().queryAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),iotId,"service_DeviceEncode_child");
                if (aliyunServiceQueryBean!=null&&!TextUtils.isEmpty(aliyunServiceQueryBean.getContent())){
                    Gson gson = new Gson();
                    ChannelEncodeBean mChannelEncodeBean = gson.fromJson(aliyunServiceQueryBean.getContent(),ChannelEncodeBean.class);
                    Message msg = Message.obtain(null,
                            65578,0,0,mChannelEncodeBean);
                    MessageToView(msg);
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Method",1);
            jsonObject.put("StreamType",streamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A request goes out when there is no cached row or when its stored time, parsed as
        // milliseconds, is more than 1 ms before now; for example, time 1000 and now 1002 give 2 >
        // 1, so a request is sent. A non-numeric time makes Long.parseLong throw, and a row with
        // empty content still goes through this check.
        if (aliyunServiceQueryBean==null||(System.currentTimeMillis()-Long.parseLong(aliyunServiceQueryBean.getTime()))>1L){
            if(streamType==0){
                DeviceListController.getInstance().aliyunService(65575, iotId, "EncodeConfig", jsonObject, this);
                MessageToView(Message.obtain(null,
                        65592,
                        65575,0));
            }else {
                DeviceListController.getInstance().aliyunService(65578, iotId, "EncodeConfig", jsonObject, this);
                MessageToView(Message.obtain(null,
                        65592,
                        65578,0));
            }
        }
    }

    /**
     * Cached ability read: it always consults the DB, puts a non-empty row into the matching map
     * without notifying the view, and sends no 65592 marker. Its request codes 65652 and 65654 are
     * the chaining ones, so a live reply also fetches that stream's encode config.
     */
    public void getDeviceEcodeAbility(String iotId,int streamType){
        AliyunServiceQueryBean aliyunServiceQueryBean = null;        
        if (streamType==0){
            aliyunServiceQueryBean = DB.getInstance().queryAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(), iotId, "service_DeviceEncodeAbility_main");
        }else {
            aliyunServiceQueryBean = DB.getInstance().queryAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(), iotId, "service_DeviceEncodeAbility_child");
        }        
        if (aliyunServiceQueryBean!=null&&!TextUtils.isEmpty(aliyunServiceQueryBean.getContent())){
            Gson gson = new Gson();
            ChannelEcondeAbilityBean mEcondeAbilityBean = gson.fromJson(aliyunServiceQueryBean.getContent(),ChannelEcondeAbilityBean.class);
            mEcondeAbilityBean.addCustomBitRate2();
            if(streamType==0){
                encodeAbilityMain.put(iotId,mEcondeAbilityBean);
            }else {
                encodeAbilityChild.put(iotId,mEcondeAbilityBean);
            }
        }
        // The ability payload carries only StreamType, with no Method field, unlike the encode
        // config requests.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StreamType",streamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same freshness rule as the encode getter: no row, or a stored time more than 1 ms in the
        // past, triggers a request.
        if (aliyunServiceQueryBean==null||(System.currentTimeMillis()-Long.parseLong(aliyunServiceQueryBean.getTime()))>1L){
            if(streamType==0){
                DeviceListController.getInstance().aliyunService(65652, iotId, "EncodeConfigAbility", jsonObject, this);
            }else {
                DeviceListController.getInstance().aliyunService(65654, iotId, "EncodeConfigAbility", jsonObject, this);
            }
        }
    }    
   
    /**
     * Uncached ability request with a caller-chosen code; only 65652 and 65654 chain on to the
     * encode config in CallBack.
     */
    public void getDeviceEcodeAbility(String iotId,int messageWhat,int streamType){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StreamType",streamType);
        } catch (JSONException e) {
            e.printStackTrace();
            if (messageWhat==65654||messageWhat==65652) {
                MessageToView(Message.obtain(null,
                        65593,
                        65576,0));
            }
        }
        DeviceListController.getInstance().aliyunService(messageWhat, iotId, "EncodeConfigAbility", jsonObject, this);
    }

    /**
     * Loads the cached channel ability into channelAbilities only, without notifying the view,
     * then requests it with code 65574 and a null payload if the row is missing or stale. The
     * 65574 reply, when encode is supported, goes on to the cached ability reads for both streams.
     */
    public void  getDeviceSetAbility(String iotId){
        AliyunServiceQueryBean aliyunServiceQueryBean = DB.getInstance().queryAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),iotId,"service_ChannelAbility");
        if (aliyunServiceQueryBean!=null&&!TextUtils.isEmpty(aliyunServiceQueryBean.getContent())){
            Gson gson = new Gson();
            ChannelAbilityBean channelAbility = gson.fromJson(aliyunServiceQueryBean.getContent(),ChannelAbilityBean.class);
            channelAbilities.put(iotId,channelAbility);
        }
        if (aliyunServiceQueryBean==null||(System.currentTimeMillis()-Long.parseLong(aliyunServiceQueryBean.getTime()))>1L){
            DeviceListController.getInstance().aliyunService(65574, iotId, "ChannelAbility", null, this);
        }
    }

    /**
     * Uncached ability request; the caller's code decides the reply branch, 65655 for the
     * recording check and 65650 for the encode chain.
     */
    public void getDeviceSetAbility(String iotId,int messageWhat){
        DeviceListController.getInstance().aliyunService(messageWhat, iotId, "ChannelAbility", null, this);
    }

    /**
     * Recording plan read with cache replay on; action becomes the request's Method value.
     */
    public void deviceRecordingPlan(String iotId,int action){
        deviceRecordingPlan(iotId,action,true);      
    }

    /**
     * The cached plan is only replayed when isUseCache is true, but the RecordConfig request below
     * is always sent, with no freshness check, so the view can receive 65580 twice.
     */
    public void deviceRecordingPlan(String iotId,int action,boolean isUseCache){
        AliyunServiceQueryBean aliyunServiceQueryBeanRecordPlan = DB.getInstance().queryAliyunService(UserInfoController.getInstance().getUserInfoBean().getUserId(),iotId,"service_recording_plan");
        if (isUseCache&&aliyunServiceQueryBeanRecordPlan!=null&&!TextUtils.isEmpty(aliyunServiceQueryBeanRecordPlan.getContent())){
            Gson gson = new Gson();
            RecordPlanBean mDeviceRecordPlanBean = gson.fromJson(aliyunServiceQueryBeanRecordPlan.getContent(),RecordPlanBean.class);
            Message msg = Message.obtain(null,
                    65580,0,0,mDeviceRecordPlanBean);
            MessageToView(msg);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Method",action);
            DeviceListController.getInstance().aliyunService(65580, iotId, "RecordConfig", jsonObject, this);
            MessageToView(Message.obtain(null,
                    65592,
                    65580,0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the caller's JSON unchanged under code 65580, so the reply goes through the same case
     * as a read and is saved to the DB like one.
     */
    public void setDeviceRecordingPlan(String iotId ,JSONObject jsonObject){
        DeviceListController.getInstance().aliyunService(65580, iotId, "RecordConfig", jsonObject, this);
        MessageToView(Message.obtain(null,
                65592,
                65580,0));
    }

    /**
     * These getters return null until a reply or a cached row has filled the map for that iotId.
     */
    public ChannelEcondeAbilityBean getChannelEcondeAbilityBeanMain(String iotId) {
        return encodeAbilityMain.get(iotId);
    }

    public ChannelEcondeAbilityBean getChannelEcondeAbilityBeanChild(String iotId) {
        return encodeAbilityChild.get(iotId);
    }

    public ChannelAbilityBean getChannelAbilityBean(String iotId) {
        return channelAbilities.get(iotId);
    }

    /**
     * 获取NVR子设备信息
     * @param mDeviceInfoBean
     * @param channel
     */
    public void getNVRChildDeviceInfo(DeviceInfoBean mDeviceInfoBean, int channel){        
        // OSDUtil builds the TransControlV2NVRBean for the channel; it is turned into JSON through
        // Gson and sent as a TransControlv2 call addressed by the device id. The 65686 reply reads
        // the channel back from the request's Payload Ch field.
        TransControlV2NVRBean transControlV2NVRBean = OSDUtil.creatTransControlV2NVRBeanGetChildDeviceInfo(channel);
        try {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(transControlV2NVRBean);
            JSONObject jsonObject = new JSONObject(jsonStr);
            DeviceListController.getInstance().aliyunService(65686, mDeviceInfoBean.getDeviceId(), "TransControlv2", jsonObject, this);
            // As with the reply, this three-argument obtain puts 65686 into obj rather than arg1.
            MessageToView(Message.obtain(null,
                    65592,
                    65686));
        } catch (JSONException e) {
            e.printStackTrace();            
        }
    }

    /**
     * Returns null for a channel whose 65686 reply has not yet succeeded.
     */
    public NVRChildDeviceInfoBean getNVRChildDeviceInfo(int channel){        
        if (null!=nvrChildDeviceInfos){
            return nvrChildDeviceInfos.get(channel);
        }
        return null;
    }
}
