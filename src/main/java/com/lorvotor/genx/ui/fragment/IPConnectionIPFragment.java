/*
 * Form for adding a device by IP address. The add button checks that address, port, name and user
 * are filled, then passes all five values, password included, to the controller's loginDevice. The
 * result comes back on the bus under "IPConnectionIPFragment" as 20483 or 20550, and
 * showLoginResult shows it as a toast. Other classes in the package can also call showLoginResult.
 * initCreat registers on the bus and onDestroyView removes the registration.
 */
package com.lorvotor.genx.ui.fragment;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

/**
 * 按 IP 添加：地址、端口、名字、用户名、密码交给控制器登录；结果（20483）以提示显示
 */
public class IPConnectionIPFragment extends BaseFragment<AddDeviceChooseAddTypeFragment> {
    private EditText mIp;
    private EditText mPort;
    private EditText mName;
    private EditText mUser;
    private EditText mPassword;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ip_connection_ip;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("IPConnectionIPFragment", this, null);
        TitleView titleView = getView().findViewById(R.id.ip_connection_ip_layout_title);
        titleView.initTitleView(R.mipmap.arrow_left_white, getString(R.string.add_type_ip), this);
        titleView.setLayoutBg(R.color.base_blue);
        mIp = getView().findViewById(R.id.ip_connection_ip_layout_ip);
        mPort = getView().findViewById(R.id.ip_connection_ip_layout_port);
        mName = getView().findViewById(R.id.ip_connection_ip_layout_name);
        mUser = getView().findViewById(R.id.ip_connection_ip_layout_user);
        mPassword = getView().findViewById(R.id.ip_connection_ip_layout_password);
        getView().findViewById(R.id.ip_connection_ip_layout_add).setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.ip_connection_ip_layout_add) {
            String ip = mIp.getText().toString().trim();
            String port = mPort.getText().toString().trim();
            String name = mName.getText().toString().trim();
            String user = mUser.getText().toString().trim();
            // The password is neither checked nor trimmed, so it may be empty and any spaces in it
            // are kept.
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || TextUtils.isEmpty(name) || TextUtils.isEmpty(user)) {
                ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.ip_connection_fill));
                return;
            }
            // Nothing is shown here. Feedback comes only when the result message arrives in
            // handleMessage.
            IPDirectConnectionController.getInstance().loginDevice(ip, port, name, user, mPassword.getText().toString());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20483:
            case 20550:
                showLoginResult(mActivity, msg);
                break;
        }
        return false;
    }

    /**
     * 登录添加的结果：成功；控制器给出的文字（密码错误、已添加）；其他失败带错误码
     */
    static void showLoginResult(Context context, Message msg) {
        // arg1 0 means success. Otherwise, a String obj is shown as it is; any other obj shows the
        // failed text followed by arg2, so arg2 7 shows the failed text then 7.
        if (msg.arg1 == 0) {
            ToastUtils.getToastUtils().showToast(context, context.getString(R.string.ip_connection_added));
        } else if (msg.obj instanceof String) {
            ToastUtils.getToastUtils().showToast(context, (String) msg.obj);
        } else {
            ToastUtils.getToastUtils().showToast(context, context.getString(R.string.ip_connection_failed) + msg.arg2);
        }
    }

    @Override
    public void leftClick() {
        // The activity goes back only when flagLeftClick returns false; super.leftClick runs in
        // both cases.
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onDestroyView() {
        // The name removed here must match the one registered in initCreat, or login results would
        // still be sent to this fragment.
        LiveDataBusController.getInstance().removeRegister("IPConnectionIPFragment", this, null);
        super.onDestroyView();
    }
}
