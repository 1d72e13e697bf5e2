/*
 * Lets the user pick how to add a device and opens the chosen page as a child fragment in
 * add_device_choose_layout_fl. Each of the three choice rows is wired to onSingleClick, which adds
 * a new child for that row. While a child is open, back presses go to it first, and the child is
 * removed when it does not handle them. Loading-dialog messages 65592 and 65593 are forwarded to
 * HomeAcitivty, so mActivity must be that activity.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lorvotor.genx.R;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.view.TitleView;

/**
 * 添加设备：选择添加方式，选中的方式作为子页面打开在 add_device_choose_layout_fl
 */
public class AddDeviceChooseAddTypeFragment extends BaseFragment<BaseFragment> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_choose_add_type;
    }

    @Override
    public void initCreat() {
        TitleView titleView = getView().findViewById(R.id.add_device_choose_layout_title);
        titleView.initTitleView(R.mipmap.arrow_left_white, getString(R.string.add_device_title), this);
        titleView.setLayoutBg(R.color.base_blue);
        // Only these three rows get this fragment as click listener, so onSingleClick checks just
        // these ids; any other id does nothing.
        getView().findViewById(R.id.add_device_choose_layout_ip).setOnClickListener(this);
        getView().findViewById(R.id.add_device_choose_layout_lan).setOnClickListener(this);
        getView().findViewById(R.id.add_device_choose_layout_wifi).setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.add_device_choose_layout_ip) {
            // Each click adds a fresh child instance; the string is the tag the child is added
            // under in the container.
            addFragment(new IPConnectionIPFragment(), R.id.add_device_choose_layout_fl, "IPConnectionIPFragment");
        } else if (v.getId() == R.id.add_device_choose_layout_lan) {
            addFragment(new IPConnectionSearchFragment(), R.id.add_device_choose_layout_fl, "IPConnectionSearchFragment");
        } else if (v.getId() == R.id.add_device_choose_layout_wifi) {
            addFragment(new AddDeviceLANDeviceWifiFragment(), R.id.add_device_choose_layout_fl, AddDeviceLANDeviceWifiFragment.TAG);
        }
    }

    /**
     * Wi-Fi 配网：交给设备的家里 Wi-Fi 名字和密码
     */
    public String getSSID() {
        // The text is trimmed, so spaces around the Wi-Fi name are dropped; an empty field gives
        // an empty string.
        return ((EditText) getView().findViewById(R.id.add_device_choose_layout_ssid)).getText().toString().trim();
    }

    public String getPassword() {
        // The password is not trimmed, so leading or trailing spaces are kept as typed.
        return ((EditText) getView().findViewById(R.id.add_device_choose_layout_password)).getText().toString();
    }

    /**
     * 子页面的加载框：65592 打开，65593 关闭，arg1 为 key
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 65592:
                ((HomeAcitivty) mActivity).creatLoadDialog((String) msg.obj, msg.arg1);
                break;
            case 65593:
                ((HomeAcitivty) mActivity).cancleLoadDialog(msg.arg1);
                break;
        }
        // Returns false in every case; codes other than 65592 and 65593 are ignored.
        return false;
    }

    /**
     * 有子页面时先交给子页面，子页面不处理就关掉它
     */
    @Override
    public boolean onBackPressed() {
        Fragment currentFragment = getFragment(R.id.add_device_choose_layout_fl);
        if (currentFragment != null) {
            // The child's own result decides: true means it used the back press, false means this
            // fragment removes it. Either way true is returned, so the activity does not also go
            // back.
            if (!((BaseFragment) currentFragment).onBackPressed()) {
                removeFragment(R.id.add_device_choose_layout_fl);
            }
            return true;
        }
        return false;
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
