/*
 * Device-information menu with four entries: basic, network, channel and disk info. The first
 * three ask the parent DeviceSet4DirectFragment to open the matching page straight away. The disk
 * entry first shows the parent's progress bar and requests disk data with code 20514. The reply
 * arrives through the LiveDataBusController registration made in initCreat. handleMessage then
 * hides the bar and either opens the disk page with the returned list or shows an error toast.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.DiskParam;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

import java.util.List;

/**
 * 设备信息菜单：基本信息、网络信息、通道信息、硬盘信息
 */
public class DeviceBaseInfoOption4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_base_info_option_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("DeviceBaseInfoOption4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.device_info_option_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.device_info), this);
        // All four entries share this fragment as their listener, so onSingleClick tells them
        // apart by view id.
        view.findViewById(R.id.device_info_option_base).setOnClickListener(this);
        view.findViewById(R.id.device_info_option_network).setOnClickListener(this);
        view.findViewById(R.id.device_info_option_channel).setOnClickListener(this);
        view.findViewById(R.id.device_info_option_disk).setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.device_info_option_base) {
            getMyParentFragment().creatDeviceBaseInfoFragment();
        } else if (v.getId() == R.id.device_info_option_network) {
            getMyParentFragment().creatNetworkInfoFragment();
        } else if (v.getId() == R.id.device_info_option_channel) {
            getMyParentFragment().creatChannelInfoFragment();
        } else if (v.getId() == R.id.device_info_option_disk) {
            // The bar is shown under the same code, 20514, as the request, and handleMessage hides
            // it under that code.
            getMyParentFragment().showProgressBar(20514);
            getMyParentFragment().getDiskInfo(20514);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 20514) {
            // Hiding comes before the result check, so the bar goes away on failure as well as on
            // success.
            getMyParentFragment().dissProgressBar(20514);
            if (msg.arg1 == 0) {
                // On success the result data is cast unchecked to a list of disk entries and
                // passed straight to the new page.
                getMyParentFragment().creatDiskInfoFragment((List<DiskParam.DataBean.HDInfoListBean>) ((I8HReplayRequsetBean) msg.obj).getResultData());
            } else {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.http_error_code_1001));
            }
        }
        return false;
    }

    @Override
    public void leftClick() {
        // The activity's back action runs only when flagLeftClick returns false; the base
        // leftClick runs either way.
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onDestroyView() {
        // Removes the registration added in initCreat; the key string must match the one used
        // there.
        LiveDataBusController.getInstance().removeRegister("DeviceBaseInfoOption4DirectFragment", this, null);
        super.onDestroyView();
    }
}
