/*
 * Shows a device's software version and name, fetched through the parent DeviceSet4DirectFragment
 * with request code 20503. Tapping either line opens the parent's text popup with that line's full
 * text. initCreat registers with LiveDataBusController under the class name, binds the views and
 * then sends the request. The reply fills both lines in handleMessage. onDestroyView removes the
 * registration using the same key.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

/**
 * 基本信息：软件版本和设备名称（20503），点一行弹出全文
 */
public class DeviceBaseInfo4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> {
    TextView mVersion;
    TextView mName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_base_info_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("DeviceBaseInfo4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.device_base_info_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.device_base_info), this);
        mVersion = view.findViewById(R.id.device_base_info_version);
        mName = view.findViewById(R.id.device_base_info_name);
        mVersion.setOnClickListener(this);
        mName.setOnClickListener(this);
        // The request goes out only after both TextViews are bound, because the 20503 reply writes
        // to them directly.
        getMyParentFragment().getDeviceBaseInfo(20503);
    }

    @Override
    public void onSingleClick(View v) {
        // Only the two lines have this listener, so any view that is not mVersion is the name line
        // and gets the device-name title.
        String title = mActivity.getResources().getString(v == mVersion ? R.string.software_version : R.string.device_name);
        // The popup is first built with the tapped line's full text and then shown with the tapped
        // view passed in.
        getMyParentFragment().initTextWindow(mActivity, title, ((TextView) v).getText().toString());
        getMyParentFragment().showTextWindow(v);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 20503) {
            if (msg.arg1 == 0) {
                // On success (arg1 0) the result is cast to a String array with the version at
                // index 0 and the name at index 1, so it must hold at least two entries.
                String[] baseInfo = (String[]) ((I8HReplayRequsetBean) msg.obj).getResultData();
                mVersion.setText(baseInfo[0]);
                mName.setText(baseInfo[1]);
            } else {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.http_error_code_1001));
            }
        }
        return false;
    }

    @Override
    public void leftClick() {
        // The activity's back action runs only when flagLeftClick returns false; the base
        // leftClick runs in either case.
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister("DeviceBaseInfo4DirectFragment", this, null);
        super.onDestroyView();
    }
}
