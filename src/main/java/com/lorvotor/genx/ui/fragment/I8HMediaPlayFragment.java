/*
 * Live view of one directly connected device on channel 1, with the PTZ panel shown as a child
 * fragment. initCreat registers on the bus, starts the stream and keeps its handle. onDestroyView
 * unregisters and stops the stream. The panel calls the public methods here, which wrap moves,
 * presets and cruise requests into Messages queued on IPDirectConnectionController.
 * setI8HDeviceInfo must be called before the view is created, because every request reads from
 * that device info.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HPtzControlBean;
import com.lorvotor.genx.model.I8HTransRequestBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.FileUtils;
import com.lorvotor.genx.util.ToastUtils;

import java.io.File;

/**
 * 直连设备的实时预览：打开时开始通道的实时流，离开时停止；云台面板 I8HMediaPTZControlFragment 作为子页面打开和关闭。
 * 面板的云台命令作为任务 36 发给设备，巡航请求 65689 读取 / 65690 删除 / 65692 存预置点 / 65693 开始停止，
 * 设备回复经总线 "I8HMediaPlayFragment" 回来后交给面板的 handleMessage。
 */
public class I8HMediaPlayFragment extends BaseFragment<BaseFragment> {
    public static final String TAG = "I8HMediaPlayFragment";

    @BindView(R.id.media_play_layout_ptz)
    TextView mediaPlayLayoutPtz;

    /**
     * Gives the operator handle, user name, password and serial number to every request and file
     * path. If it is null, initCreat fails.
     */
    I8HDeviceInfo mI8HDeviceInfo;
    /**
     * The fixed channel used for the stream, PTZ commands, transfer requests and capture file
     * names.
     */
    int mChannel = 1;
    /**
     * 0 means no stream was started. The value is passed to stopRealPlay when the view goes away.
     */
    long mRealPlayHandle;
    /**
     * 巡航是否在运行，面板每次打开时从这里读取
     */
    boolean mCruiseUse = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_play_layout;
    }

    public void setI8HDeviceInfo(I8HDeviceInfo i8hDeviceInfo) {
        this.mI8HDeviceInfo = i8hDeviceInfo;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("I8HMediaPlayFragment", this, null);
        mediaPlayLayoutPtz.setOnClickListener(this);
        mRealPlayHandle = IPDirectConnectionController.getInstance().startRealPlay(mI8HDeviceInfo.getOperator(), mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), mChannel, this);
        // A zero handle only shows a toast. The page stays open, and stopRealPlay still receives 0
        // on exit.
        if (mRealPlayHandle == 0) {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.live_view_failed));
        }
    }

    @Override
    public void onSingleClick(View v) {
        // The panel is added only while its container is empty, so repeated taps never stack
        // panels.
        if (v.getId() == R.id.media_play_layout_ptz && getFragment(R.id.media_play_layout_ptz_fl) == null) {
            addFragment(new I8HMediaPTZControlFragment(), R.id.media_play_layout_ptz_fl, I8HMediaPTZControlFragment.TAG);
        }
    }

    /**
     * 云台面板打开时返回键先关闭面板
     */
    @Override
    public boolean onBackPressed() {
        if (getFragment(R.id.media_play_layout_ptz_fl) != null) {
            removeFragment(R.id.media_play_layout_ptz_fl);
            // Returning true tells the caller the back press was used to close the panel.
            return true;
        }
        return false;
    }

    public void onCloseViewImage() {
        onBackPressed();
    }

    /**
     * 巡航请求的回复交给云台面板，arg1 0 为成功
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 65689:
            case 65690:
            case 65692:
            case 65693:
                // A reply that arrives after the panel has closed finds no fragment and is
                // dropped.
                I8HMediaPTZControlFragment ptzControlFragment = (I8HMediaPTZControlFragment) getFragment(R.id.media_play_layout_ptz_fl);
                if (ptzControlFragment != null) {
                    ptzControlFragment.handleMessage(msg);
                }
                break;
        }
        return false;
    }

    public boolean getCruiseUse() {
        return mCruiseUse;
    }

    public void setCruiseUse(boolean cruiseUse) {
        this.mCruiseUse = cruiseUse;
    }

    /**
     * 按下方向或镜头键：开始转动
     */
    public void onRemoteListener(int cmd, int speed, int state) {
        ptzControl(cmd, 0, speed);
    }

    /**
     * 松开：停止同一个命令
     */
    public void onRemoteListenerStop(int cmd, int speed, int state) {
        ptzControl(cmd, 1, speed);
    }

    /**
     * 调用预置点：PTZControl 的速度参数带预置点号
     */
    public void callPresetPoint(int cmd, int type, int point) {
        ptzControl(cmd, 0, point);
    }

    /**
     * Builds the control bean with stop 0 to start or 1 to stop. The third value fills the speed
     * slot, which callPresetPoint reuses for the preset number. The bean is queued as task 36, and
     * no reply to it is handled in this class.
     */
    private void ptzControl(int cmd, int stop, int speed) {
        I8HPtzControlBean i8HPtzControlBean = new I8HPtzControlBean();
        i8HPtzControlBean.setUserId(mI8HDeviceInfo.getOperator());
        i8HPtzControlBean.setChannel(mChannel);
        i8HPtzControlBean.setCommand(cmd);
        i8HPtzControlBean.setStop(stop);
        i8HPtzControlBean.setSpeed(speed);
        IPDirectConnectionController.getInstance().addTask(Message.obtain(null, 36, i8HPtzControlBean));
    }

    public void getCruise(int cruiseInt) {
        // Type 0 reads. For example, cruiseInt 2 sends Data {"CruiseNo":2}.
        tranData(65689, "frmPTZCruise", 0, "{\"CruiseNo\":" + cruiseInt + "}");
    }

    public void deletCruise(int cruiseInt) {
        // Type 1 writes an empty Cruise array under that cruise number.
        tranData(65690, "frmPTZCruise", 1, "{\"CruiseNo\":" + cruiseInt + ",\"Cruise\":[]}");
    }

    /**
     * mode 1 开始，0 停止
     */
    public void useCruise(int cruiseInt, int mode) {
        // For example, cruise 1 with mode 1 sends {"CruiseNo":1,"Running":1}.
        tranData(65693, "frmPTZCruise", 1, "{\"CruiseNo\":" + cruiseInt + ",\"Running\":" + mode + "}");
    }

    /**
     * 把当前画面存成巡航 1 的预置点 presetNo，并抓一张本地图片给这个预置点的格子显示
     */
    public void setPreset(int presetNo) {
        // The capture is requested before the preset write is queued. Both use the current
        // channel.
        IPDirectConnectionController.getInstance().screenShot(getLocalCaptureFile(presetNo), mI8HDeviceInfo.getOperator(), mChannel);
        // The preset is always written under cruise 1, whatever cruise the panel shows.
        tranData(65692, "frmPTZPreset", 1, "{\"CruiseNo\":1,\"PresetNo\":" + presetNo + "}");
    }

    /**
     * 预置点的本地抓图路径，没有抓图时为 ""
     */
    public String getLocalCaptureURL(int presetNo) {
        File file = getLocalCaptureFile(presetNo);
        // The panel gets "" when no file exists yet for that preset.
        return file.exists() ? file.getAbsolutePath() : "";
    }

    File getLocalCaptureFile(int presetNo) {
        // For example, serial S, channel 1 and preset 3 give the storage path followed by
        // S_1_cruise_3.jpg.
        return new File(FileUtils.getFileStoragePath() + mI8HDeviceInfo.getSerialNo() + "_" + mChannel + "_cruise_" + presetNo + ".jpg");
    }

    /**
     * 透传命令 url，请求 {"Type":0 读 / 1 写,"Dev":1,"Ch":通道,"Data":data}
     */
    private void tranData(int code, String url, int type, String data) {
        I8HTransRequestBean i8HTransRequestBean = new I8HTransRequestBean();
        i8HTransRequestBean.setUserHandler(mI8HDeviceInfo.getOperator());
        i8HTransRequestBean.setUrl(url);
        i8HTransRequestBean.setContext("{\"Type\":" + type + ",\"Dev\":1,\"Ch\":" + mChannel + ",\"Data\":" + data + "}");
        // A new 8 KiB result buffer and a one-element size array are made for each request, so
        // queued tasks never share them.
        i8HTransRequestBean.setResult(new byte[8 * 1024]);
        i8HTransRequestBean.setResultSize(new int[1]);
        // code becomes msg.what, and the device's reply comes back under the same code to
        // handleMessage.
        IPDirectConnectionController.getInstance().addTask(Message.obtain(null, code, i8HTransRequestBean));
    }

    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister("I8HMediaPlayFragment", this, null);
        // The stream is stopped with whatever handle initCreat got, including 0 after a failed
        // start. The handle is then reset.
        IPDirectConnectionController.getInstance().stopRealPlay(mRealPlayHandle);
        mRealPlayHandle = 0;
        super.onDestroyView();
    }
}
