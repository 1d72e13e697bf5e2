/*
 * Settings page for a cloud device, found in DeviceListController by the id passed to setDeviceId
 * before initCreat. It shows the device's display name in the title and in the name row. The
 * channel row is shown only for device type 1. The channel and AI rows open ChannelSetNVRFragment
 * or DeviceAIFragment through HomeAcitivty. The name row opens a DeviceNameEditDialogFragment as a
 * child dialog. editDeviceName sends a new nickname to DeviceListController with this fragment as
 * the callback, and CallBack then refreshes the name or shows the error.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.DeviceListController;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.AliyunIoTResponse;
import com.lorvotor.genx.model.DeviceInfoBean;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

/**
 * 云端设备的设置：改名、NVR 通道设置、智能设置
 */
public class DeviceSetFragment2 extends BaseFragment<BaseFragment> implements HttpResultCallBack {
    public static final String TAG = "DeviceSetFragment2";
    @BindView(R.id.device_set2_layout_title)
    TitleView deviceSet2LayoutTitle;
    @BindView(R.id.device_set2_layout_name)
    TextView deviceSet2LayoutName;
    @BindView(R.id.device_set2_layout_channel)
    TextView deviceSet2LayoutChannel;
    @BindView(R.id.device_set2_layout_ai)
    TextView deviceSet2LayoutAi;
    private String mDeviceId;
    private DeviceInfoBean deviceInfoBean;

    /**
     * 在 initCreat 之前设置，设备按此 iotId 从 DeviceListController 取
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_set2_layout;
    }

    @Override
    public void initCreat() {
        deviceSet2LayoutTitle.setTitleColor(R.color.font_base_color);
        deviceSet2LayoutTitle.setLayoutBg(R.color.white);
        // If no device matches mDeviceId, initCreat stops here: no name is shown and no row gets a
        // click listener.
        deviceInfoBean = DeviceListController.getInstance().getDeviceInfoBean(mDeviceId);
        if (deviceInfoBean == null) {
            return;
        }
        showName();
        // 通道设置只对 NVR（类型 1）
        deviceSet2LayoutChannel.setVisibility(deviceInfoBean.getDeviceType() == 1 ? View.VISIBLE : View.GONE);
        deviceSet2LayoutName.setOnClickListener(this);
        deviceSet2LayoutChannel.setOnClickListener(this);
        deviceSet2LayoutAi.setOnClickListener(this);
    }

    /**
     * 标题和改名一栏显示设备当前名称
     */
    private void showName() {
        // The nickname is used unless it is null or empty, in which case the device name is used;
        // for example, nickname "" and name "Cam1" give "Cam1".
        String name = TextUtils.isEmpty(deviceInfoBean.getDeviceNickName()) ? deviceInfoBean.getDeviceName() : deviceInfoBean.getDeviceNickName();
        deviceSet2LayoutTitle.initTitleView(R.mipmap.arrow_left, name, this);
        // The name row reads as the localized label, two spaces, then the name.
        deviceSet2LayoutName.setText(mActivity.getResources().getString(R.string.device_name) + "  " + name);
    }

    @Override
    public void leftClick() {
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.device_set2_layout_name) {
            creatShowEditName();
        } else if (v.getId() == R.id.device_set2_layout_channel) {
            ChannelSetNVRFragment channelSetNVRFragment = new ChannelSetNVRFragment();
            channelSetNVRFragment.setDeviceInfoBean(deviceInfoBean);
            ((HomeAcitivty) mActivity).addFragment(channelSetNVRFragment, ChannelSetNVRFragment.TAG);
        } else if (v.getId() == R.id.device_set2_layout_ai) {
            DeviceAIFragment deviceAIFragment = new DeviceAIFragment();
            // The AI page receives only the id, while the channel page above receives the bean
            // itself.
            deviceAIFragment.setDeviceId(mDeviceId);
            ((HomeAcitivty) mActivity).addFragment(deviceAIFragment, DeviceAIFragment.TAG);
        }
    }

    /**
     * 改名框是本页的子页面，确定后回到 editDeviceName
     */
    private void creatShowEditName() {
        // If a dialog with this tag is already attached to the child manager, no second one is
        // opened, so a quick double tap opens only one.
        if (getChildFragmentManager().findFragmentByTag("DeviceNameEditDialogFragment") != null) {
            return;
        }
        DeviceNameEditDialogFragment deviceNameEditDialogFragment = new DeviceNameEditDialogFragment();
        deviceNameEditDialogFragment.setDeviceId(mDeviceId);
        deviceNameEditDialogFragment.setType(0);
        // showNow commits the dialog at once, so the tag lookup above already finds it on the next
        // tap.
        deviceNameEditDialogFragment.showNow(getChildFragmentManager(), "DeviceNameEditDialogFragment");
    }

    /**
     * 改名框确定后在云端改名，成功后显示新名称
     */
    public void editDeviceName(String deviceId, String newName) {
        // The result comes back later through CallBack on this fragment.
        DeviceListController.getInstance().editDeviceNickName(deviceId, newName, this);
    }

    @Override
    public void CallBack(Message message) {
        // arg1 0 means success; showName re-reads the name from the held deviceInfoBean rather
        // than from newName.
        if (message.arg1 == 0) {
            // The refresh is skipped once the binding has nulled the view fields, for example when
            // the reply arrives after the view is gone.
            if (deviceSet2LayoutName != null) {
                showName();
            }
            return;
        }
        // On failure the error_msg entry is either a String, shown as is, or else cast to
        // AliyunIoTResponse and shown through the Aliyun error toast.
        Object error = ((ParcelablePoolObject) message.obj).getData().get("error_msg");
        if (error instanceof String) {
            ToastUtils.getToastUtils().showToast(mActivity, (String) error);
        } else {
            ToastUtils.getToastUtils().showToastAliyunError(mActivity, (AliyunIoTResponse) error);
        }
    }
}
