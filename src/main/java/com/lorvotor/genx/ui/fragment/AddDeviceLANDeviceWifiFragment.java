/*
 * Walks the user through joining the device's own hotspot, finding the device there, sending it
 * the home Wi-Fi credentials, and then finding it again on the home network to log in by IP.
 * onSingleClick opens the system Wi-Fi settings and sets a flag. On return, onResume reads that
 * flag and checks the joined SSID, which starts initSearch. SearchCallBack posts each parsed
 * result to messageHandler, where what-code 0 carries a result, 1 the timeout and 2 the periodic
 * restart. In the SEARCH_AP stage the first hit is kept in list and configured by updataAdatper;
 * success switches status to SEARCH_WIFI and asks the user to rejoin the home SSID, after which
 * setWifiInfo2 searches again and startAddDevice runs when a serial number matches list.get(0).
 */
package com.lorvotor.genx.ui.fragment;

import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.google.gson.Gson;
import com.p2p.cloudclientsdk.SearchAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.model.SearchDeviceInfoBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.util.WifiUtil;
import com.lorvotor.genx.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * getMyParentFragment() supplies the home SSID and password and receives the progress and failure
 * messages sent throughout this class.
 */
public class AddDeviceLANDeviceWifiFragment extends BaseFragment<AddDeviceChooseAddTypeFragment> {
    public static final String TAG = "AddLANWifiFragment";
    @BindView(R.id.add_device_wifi_layout_title)
    TitleView addDeviceWifiLayoutTitle;
    @BindView(R.id.add_device_wifi_layout_tv1)
    TextView addDeviceWifiLayoutTv1;
    @BindView(R.id.add_device_wifi_layout_tv2)
    TextView addDeviceWifiLayoutTv2;
    @BindView(R.id.add_device_wifi_layout_tv3)
    TextView addDeviceWifiLayoutTv3;
    @BindView(R.id.add_device_wifi_layout_next)
    TextView addDeviceWifiLayoutNext;
    //回来时是否要判断
    boolean toGoWifiActivity = false;
    /**
     * Set when the user leaves to rejoin the home network after configuration. onResume tests
     * toGoWifiActivity first, so only one of the two checks runs per return.
     */
    boolean toGoWifiActivityForChangeOld = false;

    private WifiInfo nowWifiInfo;

    /**
     * Set once any search has started and reset only in initCreat, so onPause and onDestroyView
     * call StopSearch whenever a search began during this view's life.
     */
    boolean isStartSearch = false;
    //第二次搜索设备标识
    boolean secondSearchEquipment = false;

    /**
     * 搜索次数
     * */
    int searchCount=0;
    /**
     * SEARCH_AP while the phone is on the device hotspot, SEARCH_WIFI after configuration
     * succeeds. It decides how message 0 is handled and whether initSearch clears list.
     */
    private searchStage status=searchStage.SEARCH_AP;
    enum searchStage{
        SEARCH_AP,SEARCH_WIFI
    }

    //搜索列表
    List<SearchDeviceInfoBean> list=new ArrayList<>();
    //配置设备 Wi-Fi 的后台调用
    private Disposable mConfigDisposable;

    //搜索消息发送
    Handler messageHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main looper, so list, status and the counters are only touched on the
            // main thread.
            switch (msg.what){
                case 0://接受回调消息
                    // The first hotspot result is stored, the pending timeout and restart are
                    // removed and the search stopped, then the code falls through to updataAdatper
                    // to configure it.
                    if (status==searchStage.SEARCH_AP){//ap状态搜索
                        list.add((SearchDeviceInfoBean)msg.obj);
                        messageHandler.removeCallbacksAndMessages(null);
                        SearchAPI.StopSearch();
                    }else {//如果不是ap状态搜索 区分设备是否找到
                        // In the Wi-Fi stage a result counts only if its serial number equals the
                        // hotspot device's. Others are ignored while the search continues, and
                        // return skips updataAdatper.
                        if (list!=null&&list.size()>0&&list.get(0).getSerialNo().equals(((SearchDeviceInfoBean)msg.obj).getSerialNo())){
                            secondSearchEquipment=true;//第二次是否找到设备
                            messageHandler.removeCallbacksAndMessages(null);
                            startAddDevice(list.get(0));
                        }
                        return;
                    }
                    updataAdatper();
                    break;
                case 1://无数据
                   // Restarts are cancelled first so none fires after the timeout. In the Wi-Fi
                   // stage the retry dialog appears unless the device was matched. In the AP stage
                   // updataAdatper sees an empty list and reports failed_find_device.
                   messageHandler.removeMessages(2);
                   SearchAPI.StopSearch();
                   if (status!=searchStage.SEARCH_AP){//如果不是ap状态搜索,先搜索ap,如果没搜到,判断搜索wifi是否搜到
                       if (!secondSearchEquipment){
                           findDeviceFail();
                       }
                   }else {
                       updataAdatper();
                   }
                    break;
                case 2://十秒搜索一次
                        // Each restart stops and starts the search and schedules the next one.
                        // With 10 s restarts and the 60 s timeout removing message 2, one search
                        // gets about five restarts, so the cap of 11 is rarely reached.
                        if (searchCount<11){
                            searchCount++;
                            SearchAPI.StopSearch();
                            SearchAPI.StartSearchV2("wlan0",38001,AddDeviceLANDeviceWifiFragment.this);
                            sendDelaySearchMessage();
                        }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_wifi_layout;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.add_device_wifi_layout_next:
                if (mActivity!=null){
                    WifiUtil.openSystemWifi(mActivity);
                    // The flag is set after opening settings so that onResume, on the way back,
                    // checks which network was joined.
                    toGoWifiActivity=true;
                }
                break;
            case R.id.add_device_wifi_layout_tv3:
                initNofoundWifi();
                break;
        }
    }

    @Override
    public void onFastClick(View v) {

    }

    @Override
    public void initCreat() {
        // Init is paired with Uninit in onDestroyView. All stage state is reset so each new view
        // starts in SEARCH_AP with an empty list.
        SearchAPI.Init();
        toGoWifiActivity = false;
        toGoWifiActivityForChangeOld = false;
        isStartSearch = false;
        status=searchStage.SEARCH_AP;
        secondSearchEquipment = false;
        searchCount=0;
        list.clear();
        addDeviceWifiLayoutTitle.initTitleView(R.mipmap.arrow_left_white, mActivity.getResources().getString(R.string.connect_device_wifi), this);
        addDeviceWifiLayoutTv1.setText(mActivity.getResources().getString(R.string.connect_device_wifi));
        addDeviceWifiLayoutTv2.setText(mActivity.getResources().getString(R.string.connect_device_wifi_explanation2));
        addDeviceWifiLayoutNext.setOnClickListener(this);
        addDeviceWifiLayoutTv3.setOnClickListener(this);
    }

    @Override
    public void leftClick() {
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but acts only when one of the flags shows that the user was sent
        // to the Wi-Fi settings.
        if (toGoWifiActivity){
            setWifiInfo();
            toGoWifiActivity = false;
        } else if (toGoWifiActivityForChangeOld){
            setWifiInfo2();
            toGoWifiActivityForChangeOld = false;
        }
    }

    /**
     * 设置wifi信息
     * */
    private void setWifiInfo(){
        if (WifiUtil.checkWifiIsOpen()){
            nowWifiInfo = WifiUtil.getNowWifiInfo();
            // A null WifiInfo returns quietly, with no toast.
            if (nowWifiInfo == null){
                return;
            }
            String nowConnectedSSID = nowWifiInfo.getSSID();
            // Android reports SSIDs in double quotes, so a quoted name such as "Cam" becomes Cam.
            // Strings of two characters or fewer are left as they are.
            if (nowConnectedSSID.length()>2){
                if (nowConnectedSSID.charAt(0) == '"' && nowConnectedSSID.charAt(nowConnectedSSID.length()-1) == '"'){
                    nowConnectedSSID = nowConnectedSSID.substring(1, nowConnectedSSID.length()-1);
                }
            }
            // A plain substring check against two fixed names. Any other network only shows a
            // toast, and the user must tap next again.
            if (!nowConnectedSSID.contains("cctv_0227") && !nowConnectedSSID.contains("cctv_02dd")){
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.choose_correct_wifi_connection));
            }else {
                 initSearch();
            }
        }else {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.confirm_whether_wifi_turned_on));
        }
    }

    /**
     * 设置wifi信息
     * */
    private void setWifiInfo2(){
        if (WifiUtil.checkWifiIsOpen()){
            nowWifiInfo = WifiUtil.getNowWifiInfo();
            if (nowWifiInfo == null){
                return;
            }
            String nowConnectedSSID = nowWifiInfo.getSSID();
            if (nowConnectedSSID.length()>2){
                if (nowConnectedSSID.charAt(0) == '"' && nowConnectedSSID.charAt(nowConnectedSSID.length()-1) == '"'){
                    nowConnectedSSID = nowConnectedSSID.substring(1, nowConnectedSSID.length()-1);
                }
            }
            // An exact match with the parent's SSID resets the restart count and searches again.
            // Any other network reopens the reconnect dialog, so the user loops until the right
            // network is joined.
            if (getMyParentFragment().getSSID().equals(nowConnectedSSID)){
                    searchCount=0;
                    initSearch();
            }
            else{
                sureConnetionWifi();
            }
        }else {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.confirm_whether_wifi_turned_on));
        }
    }

    /**
     * 搜索设备的回调
     * */
    public void SearchCallBack(byte[] snMsg, int snOrIP, Object pUsr) {
        // The bytes are decoded with the platform default charset and parsed as JSON. Posting to
        // messageHandler moves the handling onto the main thread.
        String deviceInfo = new String(snMsg);
        Gson gson=new Gson();
        SearchDeviceInfoBean searchAPDeviceInfoModel = gson.fromJson(deviceInfo, SearchDeviceInfoBean.class);
        messageHandler.sendMessage(Message.obtain(null, 0, searchAPDeviceInfoModel));
    }

    /**
     * 没有找到设备,是否重试
     * */
    private void findDeviceFail() {
        // Result code 1: sure (the retry text) rechecks the network through setWifiInfo2, and
        // cancel sends the failure message to the parent.
        creatSureBigDialog(mActivity.getResources().getString(R.string.connect_wifi_no_find_device),
                mActivity.getResources().getString(R.string.connect_wifi_whether_search_again)+"\n"+mActivity.getResources().getString(R.string.connect_wifi_no_find_device_reason), 1);
    }

    /**
     * 配置设备,发送信息
     * */
    private void updataAdatper() {
        // An empty list means no device answered on the hotspot before the timeout.
        if (list.size()>0){
            searchCount=0;
            SearchDeviceInfoBean searchAPDeviceInfoModel = list.get(0);
            // Only list.get(0) is configured. BusinessModel is cast to short, so values outside
            // the short range wrap. The call blocks for up to 15 s, so it runs on an IO thread and
            // its return is handled on the main thread: 0, 15 or 25 moves on to the Wi-Fi stage,
            // and anything else is reported as a config error.
            String ssid = getMyParentFragment().getSSID();
            String password = getMyParentFragment().getPassword();
            mConfigDisposable = Observable.fromCallable(() -> SearchAPI.ConfigWIFIV2("wlan0",searchAPDeviceInfoModel.getLocalIP(),searchAPDeviceInfoModel.getSerialNo(),ssid,password,15000,(short)searchAPDeviceInfoModel.BusinessModel))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(configResult -> {
                        if (configResult==0||configResult==15||configResult==25){
                            changeLastWifi();
                            return;
                        }else {
                            getMyParentFragment().handleMessage(Message.obtain(null, 65593, 65691, 0));
                            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.wifi_config_error));
                        }
                    });
        }else {
            getMyParentFragment().handleMessage(Message.obtain(null, 65593, 65691, 0));
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.failed_find_device));
        }
    }

    /***
     * 配置好后修改手机wifi
     */
    private void changeLastWifi() {
        // The stage changes first so that the next search keeps list and matches against it
        // instead of clearing it.
        status= searchStage.SEARCH_WIFI;
        getMyParentFragment().getSSID();
        getMyParentFragment().getPassword();
        getMyParentFragment().handleMessage(Message.obtain(null,65593,65691,0));//wifi配置成功开始重连wifi
       sureConnetionWifi();
    }

    /***
     * 配置好后重连wifi
     */
    private void sureConnetionWifi() {
        // The %d placeholder in the string is replaced with the home SSID. Result code 0: sure
        // opens the Wi-Fi settings, and cancel rechecks the current network.
        creatSureDialog(mActivity.getResources().getString(R.string.connect_wifi_name).replace("%d",getMyParentFragment().getSSID()),0);
    }

    /**
     * 初始化搜索
     * */
    private void initSearch() {
        initSearch(true);
    }
    /**
     * 初始化搜索
     * */
    private void initSearch(boolean type) {
        // Posted on messageHandler, so onDestroyView cancels it. The 500 ms delay comes before
        // the search starts.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // In the Wi-Fi stage list.get(0) is the target to match, so it is cleared only in
                // the AP stage.
                if (status==searchStage.SEARCH_AP){
                    list.clear();
                }
                // Results come back through SearchCallBack on this instance.
                int startResult= SearchAPI.StartSearchV2("wlan0",38001,AddDeviceLANDeviceWifiFragment.this);
                isStartSearch=true;
                if ( startResult== 0){
                    getMyParentFragment().handleMessage(Message.obtain(null,65592,65691,0,mActivity.getResources().getString(R.string.device_searching)));
                    // type true gives 10 s restarts and a 60 s timeout. false gives a single 30 s
                    // timeout with no restarts. They replace those of an earlier search.
                    messageHandler.removeMessages(1);
                    messageHandler.removeMessages(2);
                    if (type) sendDelaySearchMessage();
                    messageHandler.sendEmptyMessageDelayed(1,type?60000:30000);
                }else {
                    // A non-zero start result shows a toast with the code appended, and no timeout
                    // is scheduled.
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.search)+mActivity.getResources().getString(R.string.failed)+startResult);
                }
            }
        },500);
    }
    /**
     * 家里 Wi-Fi 上找到了设备：停止搜索，关加载框，按 IP 登录添加（同 IPConnectionIPFragment），名字用序列号
     */
    private void startAddDevice(SearchDeviceInfoBean bean) {
        // Searching stops before the login so no further matches arrive. The port is turned into a
        // string for loginDevice.
        SearchAPI.StopSearch();
        getMyParentFragment().handleMessage(Message.obtain(null, 65593, 65691, 0));
        IPDirectConnectionController.getInstance().loginDevice(bean.getLocalIP(), bean.getPort() + "", bean.getSerialNo(), bean.getUserName(), bean.getPassWord());
    }

    /**
     * 10秒钟以后未搜到设备再搜索一次
     * */
    private void sendDelaySearchMessage() {
        messageHandler.sendEmptyMessageDelayed(2,10*1000);
    }

    /**
     * wifi内没有需要连接的设备
     * */
    private void initNofoundWifi() {
        // Result code 2 with empty button texts. selectSure and selectCancle have no case for 2,
        // so closing this dialog triggers nothing here.
        creatSureBigDialog(mActivity.getResources().getString(R.string.device_wifi_not_found), mActivity.getResources().getString(R.string.connect_wifi_no_find_wifi_reason) ,2,true);
    }


    @Override
    public void onDestroyView() {
        // Pending messages and a delayed search start are cleared, and a running configuration's
        // result is dropped, before StopSearch and Uninit, so no search can run after Uninit.
        messageHandler.removeCallbacksAndMessages(null);
        if (mConfigDisposable != null)
            mConfigDisposable.dispose();
        if (isStartSearch)
            SearchAPI.StopSearch();
        SearchAPI.Uninit();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the native search stops. Handler messages stay queued.
        if (isStartSearch)
            SearchAPI.StopSearch();
    }

    public void creatSureBigDialog(String title , String content, int curResult) {
        // The three-argument form labels the sure button with the retry text, and the
        // four-argument form leaves both labels empty. Both delegate to the six-argument form.
        creatSureBigDialog(title,content,AApplication.getInstance().getResources().getString(com.lorvotor.genx.R.string.retry),"",curResult,false);
    }
    public void creatSureBigDialog(String title , String content, int curResult,boolean test) {
        creatSureBigDialog(title,content,"","",curResult,true);
    }

    public void creatSureBigDialog(String title , String content,String strSure,String strCancle,int curResult,boolean bl) {
        SureCancleBigDialogFragment instence = SureCancleBigDialogFragment.getInstence();
        instence.initContent(title, content,strSure,strCancle,curResult,true);
        // Shown under the child fragment manager with a fixed tag.
        instence.show(getChildManager(),"SureCancleDialogFragment");
    }

    public void creatSureDialog(String content, int curResult) {
        SureCancleDialogFragment sureCancleDialogFragment = SureCancleDialogFragment.getInstence();
        sureCancleDialogFragment.initContent(content,curResult,true);
        sureCancleDialogFragment.show(getChildManager(),"SureCancleDialogFragment");
    }


    public void selectCancle(int curResult) {
        // Result codes come from the dialogs opened here: 0 from sureConnetionWifi and 1 from
        // findDeviceFail.
        switch (curResult) {
            case 0://返回
                setWifiInfo2();
                break;
            case 1://不重新搜索
                getMyParentFragment().handleMessage(Message.obtain(null,65593,65691,0));//失败
                break;
        }
    }

    public void selectSure(int curResult) {
        switch (curResult) {
            // Opening settings sets the flag so that onResume runs setWifiInfo2 on return.
            case 0://去连接wifi
                if (mActivity!=null){
                    WifiUtil.openSystemWifi(mActivity);
                    toGoWifiActivityForChangeOld = true;
                }
                break;
            case 1://重新搜索
                setWifiInfo2();
                break;
        }
    }
}
