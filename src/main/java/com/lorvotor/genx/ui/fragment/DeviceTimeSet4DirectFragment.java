/*
 * Device time page that reads the time configuration through the parent DeviceSet4DirectFragment
 * and writes it back. The user can edit the time, the NTP switch, the NTP server and the interval.
 * Replies arrive through the LiveDataBusController registration. Codes 20518 and 20519 carry the
 * configuration and fill the form. Codes 20520, 20521, 20558 and 20559 carry a save result, show a
 * toast and trigger a new read, so the form shows what the device now holds. mTimeSetBean keeps
 * the last configuration read and is edited in place before each write.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.TimeSetBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备时间：读（20518 IPC / 20519 NVR），保存（20520/20521），同步手机时间（20558/20559），保存后重读
 */
public class DeviceTimeSet4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> {
    EditText mTime;
    CheckBox mNtp;
    EditText mNtpServer;
    EditText mInterval;
    TimeSetBean mTimeSetBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_time_set_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("DeviceTimeSet4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.device_time_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.device_time), this);
        mTime = view.findViewById(R.id.device_time_time);
        mNtp = view.findViewById(R.id.device_time_ntp);
        mNtpServer = view.findViewById(R.id.device_time_ntp_server);
        mInterval = view.findViewById(R.id.device_time_interval);
        view.findViewById(R.id.device_time_save).setOnClickListener(this);
        view.findViewById(R.id.device_time_sync).setOnClickListener(this);
        // The first read is sent only after all four fields are bound, since the 20518/20519 reply
        // writes to them.
        getMyParentFragment().getTimeConfig();
    }

    @Override
    public void onSingleClick(View v) {
        // Both buttons do nothing until a read has succeeded; a failed read sets mTimeSetBean back
        // to null.
        if (mTimeSetBean == null) {
            return;
        }
        mTimeSetBean.setEnableNTP(mNtp.isChecked() ? 1 : 0);
        mTimeSetBean.setNTPServer(mNtpServer.getText().toString().trim());
        // Prefixing "0" makes an empty field parse as 0 and "15" parse as 015, which is 15;
        // non-digit text still throws NumberFormatException.
        mTimeSetBean.setTimeInterval(Integer.parseInt("0" + mInterval.getText().toString().trim()));
        if (v.getId() == R.id.device_time_save) {
            // Save sends the time typed into the field through setTimeConfig.
            mTimeSetBean.setTime(mTime.getText().toString().trim());
            getMyParentFragment().setTimeConfig(mTimeSetBean);
        } else {
            // Any other click is the sync button: the phone's current time, formatted yyyy-MM-dd
            // HH:mm:ss with Locale.US so the digits stay ASCII, replaces the typed time and is
            // sent through setTimeConfig2.
            mTimeSetBean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            getMyParentFragment().setTimeConfig2(mTimeSetBean);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20518:
            case 20519:
                // A failed read (arg1 not 0) gives null here, which shows the error toast and also
                // disables both buttons until the next good read.
                mTimeSetBean = msg.arg1 == 0 ? (TimeSetBean) ((I8HReplayRequsetBean) msg.obj).getResultData() : null;
                if (mTimeSetBean == null) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.http_error_code_1001));
                    break;
                }
                mTime.setText(mTimeSetBean.getTime());
                mNtp.setChecked(mTimeSetBean.getEnableNTP() == 1);
                mNtpServer.setText(mTimeSetBean.getNTPServer());
                mInterval.setText(String.valueOf(mTimeSetBean.getTimeInterval()));
                break;
            case 20520:
            case 20521:
            case 20558:
            case 20559:
                // Success needs both arg1 0 and a true boolean result; anything else shows the
                // failure toast.
                if (msg.arg1 == 0 && (boolean) ((I8HReplayRequsetBean) msg.obj).getResultData()) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.save_success));
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.save_failed));
                }
                // The configuration is read again after success and after failure alike, so the
                // form is reloaded from the device.
                getMyParentFragment().getTimeConfig();
                break;
        }
        return false;
    }

    @Override
    public void leftClick() {
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister("DeviceTimeSet4DirectFragment", this, null);
        super.onDestroyView();
    }
}
