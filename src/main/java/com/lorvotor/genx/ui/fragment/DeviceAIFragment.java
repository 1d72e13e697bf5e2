/*
 * Hosts the AI setting pages of one cloud device. setDeviceId must be called before initCreat,
 * which loads the device bean from DeviceListController. Each menu row opens a new child page in
 * device_ai_layout_container, and the children use getPersenter() to reach the device. Presenter
 * messages open or close loading dialogs on HomeAcitivty and are then passed to the topmost child.
 * Back presses remove children one at a time before the page itself is left.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.DeviceListController;
import com.lorvotor.genx.model.DeviceInfoBean;
import com.lorvotor.genx.presenter.DeviceAIFragmentPersenter;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.ui.baseui.BasePresenterFragment;
import com.lorvotor.genx.view.TitleView;

/**
 * 云端设备的智能设置（DeviceAIFragmentPersenter 的页面）：人脸库、声音告警、人形侦测、电动车侦测。
 * 子页面压在 device_ai_layout_container 里，经 getPersenter() 发请求；presenter 的消息先在这里开关加载框，
 * 再交给最上层的子页面
 */
public class DeviceAIFragment extends BasePresenterFragment<DeviceAIFragmentPersenter> {
    public static final String TAG = "DeviceAIFragment";
    private String mDeviceId;
    private DeviceInfoBean deviceInfoBean;

    /**
     * 在 initCreat 之前设置，设备按此 iotId 从 DeviceListController 取
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Null until initCreat has run.
     */
    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public DeviceAIFragmentPersenter getPersenter() {
        return mPersenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_ai_layout;
    }

    @Override
    public DeviceAIFragmentPersenter creatPersenter() {
        return new DeviceAIFragmentPersenter();
    }

    @Override
    public void initCreat() {
        deviceInfoBean = DeviceListController.getInstance().getDeviceInfoBean(mDeviceId);
        TitleView title = getView().findViewById(R.id.device_ai_layout_title);
        title.setTitleColor(R.color.font_base_color);
        title.setLayoutBg(R.color.white);
        title.initTitleView(R.mipmap.arrow_left, getString(R.string.ai_setting), this);
        getView().findViewById(R.id.device_ai_layout_face).setOnClickListener(this);
        getView().findViewById(R.id.device_ai_layout_voice).setOnClickListener(this);
        getView().findViewById(R.id.device_ai_layout_person).setOnClickListener(this);
        getView().findViewById(R.id.device_ai_layout_ebike).setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        BaseFragment fragment;
        if (v.getId() == R.id.device_ai_layout_face) {
            fragment = new FaceLibFragment();
        } else if (v.getId() == R.id.device_ai_layout_voice) {
            fragment = new AIVoiceFragment();
        } else {
            fragment = new SmartSetFragment();
            ((SmartSetFragment) fragment).setEbike(v.getId() == R.id.device_ai_layout_ebike);
        }
        // Each child is tagged with its class's simple name.
        addFragment(fragment, R.id.device_ai_layout_container, fragment.getClass().getSimpleName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 65592) {
            ((HomeAcitivty) mActivity).creatLoadDialog(getString(R.string.loading_data), msg.arg1);
            // Open requests stop here and are not passed to the child.
            return false;
        }
        // 65593 关 arg1 的加载框；结果消息关自己的（人脸搜索成功时不发 65593）
        ((HomeAcitivty) mActivity).cancleLoadDialog(msg.what == 65593 ? msg.arg1 : msg.what);
        // Only the topmost child sees the message, and only if it is a BaseFragment; with no child
        // open, the message is used only to close a dialog.
        Fragment top = getFragment(R.id.device_ai_layout_container);
        if (top instanceof BaseFragment) {
            ((BaseFragment) top).handleMessage(msg);
        }
        // Always false, whatever the child returned.
        return false;
    }

    /**
     * 返回键先关最上层的子页面
     */
    @Override
    public boolean onBackPressed() {
        if (getFragment(R.id.device_ai_layout_container) == null) {
            // With no child open, false lets the caller handle the back press.
            return false;
        }
        // Each press removes one child.
        removeFragment(R.id.device_ai_layout_container);
        return true;
    }

    @Override
    public void leftClick() {
        // When flagLeftClick() returns false, the activity's back handling runs; the base
        // leftClick runs in both cases.
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }
}
