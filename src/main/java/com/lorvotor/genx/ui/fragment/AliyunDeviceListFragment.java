/*
 * Shows the cloud devices of the signed-in account as a list and lets the user open a device's
 * settings or rename it. initCreat registers with LiveDataBusController and asks
 * DeviceListController for the list. The list is redrawn each time message 65568 arrives, always
 * from the controller's device map and never from the message itself. Renaming opens
 * DeviceNameEditDialogFragment, and failures of the rename request come back through CallBack. The
 * bus key must match the one removed in onDestroyView.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.DeviceListController;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.controller.UserInfoController;
import com.lorvotor.genx.http.httproom.HttpResultCallBack;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.AliyunIoTResponse;
import com.lorvotor.genx.model.DeviceInfoBean;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;

/**
 * 首页：登录账号下的云端设备。点设备打开设置（DeviceSetFragment2）
 */
public class AliyunDeviceListFragment extends BaseFragment<BaseFragment> implements HttpResultCallBack {
    public static final String TAG = "AliyunDeviceListFragment";
    @BindView(R.id.aliyun_device_list_tip)
    TextView aliyunDeviceListTip;
    @BindView(R.id.aliyun_device_list_ll)
    LinearLayout aliyunDeviceListLl;
    // 正在改名的设备，改名框关闭时清空
    private DeviceInfoBean mAliyunDeviceBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_aliyun_device_list_layout;
    }

    @Override
    public void initCreat() {
        // Registration happens before the sign-in check, so the fragment gets bus messages even
        // when no list is requested.
        LiveDataBusController.getInstance().addRegister("AliyunDeviceListFragment", this, null);
        // With no user info the tip shows not_signed_in and no list request is made, so the list
        // stays empty.
        if (UserInfoController.getInstance().getUserInfoBean() == null) {
            aliyunDeviceListTip.setText(mActivity.getResources().getString(R.string.not_signed_in));
            return;
        }
        DeviceListController.getInstance().getDeviceList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The null check skips messages that arrive while the bound layout field is cleared.
        if (msg.what == 65568 && aliyunDeviceListLl != null) {
            // A non-zero arg1 is an error whose text is in obj; the list is still redrawn from
            // what the controller already holds.
            if (msg.arg1 != 0) {
                ToastUtils.getToastUtils().showToast(mActivity, (String) msg.obj);
            }
            showDevices();
        }
        return false;
    }

    private void showDevices() {
        // The list is rebuilt from scratch, so repeated 65568 messages do not duplicate rows.
        aliyunDeviceListLl.removeAllViews();
        for (DeviceInfoBean bean : DeviceListController.getInstance().getDeviceMap().values()) {
            View item = getLayoutInflater().inflate(R.layout.item_aliyun_device, aliyunDeviceListLl, false);
            TextView name = item.findViewById(R.id.item_aliyun_device_name);
            // The nickname comes first; an empty or null nickname falls back to the device name.
            name.setText(TextUtils.isEmpty(bean.getDeviceNickName()) ? bean.getDeviceName() : bean.getDeviceNickName());
            // The bean is carried on the view tag, so onSingleClick knows which device was tapped
            // without an index.
            name.setTag(bean);
            name.setOnClickListener(this);
            View edit = item.findViewById(R.id.item_aliyun_device_edit);
            edit.setTag(bean);
            edit.setOnClickListener(this);
            aliyunDeviceListLl.addView(item);
        }
        // The tip is cleared when at least one row was added and shows no_device otherwise.
        aliyunDeviceListTip.setText(aliyunDeviceListLl.getChildCount() == 0 ? mActivity.getResources().getString(R.string.no_device) : "");
    }

    @Override
    public void onSingleClick(View v) {
        // The tag is set in showDevices on both the name view and the edit view, the only views
        // given this listener.
        DeviceInfoBean bean = (DeviceInfoBean) v.getTag();
        if (v.getId() == R.id.item_aliyun_device_name) {
            DeviceSetFragment2 deviceSetFragment2 = new DeviceSetFragment2();
            deviceSetFragment2.setDeviceId(bean.getDeviceId());
            ((HomeAcitivty) mActivity).addFragment(deviceSetFragment2, "DeviceSetFragment2");
        } else if (v.getId() == R.id.item_aliyun_device_edit) {
            creatShowEditName(bean);
        }
    }

    /**
     * 同一时间只改一个设备：改名框关闭（setAliyunDeviceBeanToNull）之前不再打开
     */
    private void creatShowEditName(DeviceInfoBean bean) {
        if (mAliyunDeviceBean != null) {
            return;
        }
        mAliyunDeviceBean = bean;
        DeviceNameEditDialogFragment deviceNameEditDialogFragment = new DeviceNameEditDialogFragment();
        // Only the device id is passed to the dialog; mAliyunDeviceBean just marks that a dialog
        // is open.
        deviceNameEditDialogFragment.setDeviceId(bean.getDeviceId());
        deviceNameEditDialogFragment.setType(0);
        // showNow commits at once, so the dialog is attached before this method returns.
        deviceNameEditDialogFragment.showNow(getChildFragmentManager(), "DeviceNameEditDialogFragment");
    }

    /**
     * 改名框确定后在云端改名，成功后列表随 65568 重新显示
     */
    public void editDeviceName(String deviceId, String newName) {
        DeviceListController.getInstance().editDeviceNickName(deviceId, newName, this);
    }

    public void setAliyunDeviceBeanToNull() {
        mAliyunDeviceBean = null;
    }

    @Override
    public void CallBack(Message message) {
        // A zero arg1 is success and shows nothing here.
        if (message.arg1 != 0) {
            // error_msg may hold a plain message or an AliyunIoTResponse; anything that is not a
            // String is cast to AliyunIoTResponse.
            Object error = ((ParcelablePoolObject) message.obj).getData().get("error_msg");
            if (error instanceof String) {
                ToastUtils.getToastUtils().showToast(mActivity, (String) error);
            } else {
                ToastUtils.getToastUtils().showToastAliyunError(mActivity, (AliyunIoTResponse) error);
            }
        }
    }

    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister("AliyunDeviceListFragment", this, null);
        super.onDestroyView();
    }
}
