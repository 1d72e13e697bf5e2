package com.lorvotor.genx.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorvotor.genx.R;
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
        getView().findViewById(R.id.add_device_choose_layout_ip).setOnClickListener(this);
        getView().findViewById(R.id.add_device_choose_layout_lan).setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.add_device_choose_layout_ip) {
            addFragment(new IPConnectionIPFragment(), R.id.add_device_choose_layout_fl, "IPConnectionIPFragment");
        } else if (v.getId() == R.id.add_device_choose_layout_lan) {
            addFragment(new IPConnectionSearchFragment(), R.id.add_device_choose_layout_fl, "IPConnectionSearchFragment");
        }
    }

    // ---- Wi-Fi 配网添加（AddDeviceLANDeviceWifiFragment 作为子页面，取 getSSID()/getPassword()）由配网部分加在这里 ----

    /**
     * 有子页面时先交给子页面，子页面不处理就关掉它
     */
    @Override
    public boolean onBackPressed() {
        Fragment currentFragment = getFragment(R.id.add_device_choose_layout_fl);
        if (currentFragment != null) {
            if (!((BaseFragment) currentFragment).onBackPressed()) {
                removeFragment(R.id.add_device_choose_layout_fl);
            }
            return true;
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
}
