/*
 * Home list of the directly connected devices held by IPDirectConnectionController. On creation it
 * registers on the bus under "I8HDeviceFragment", loads the stored devices for the current user
 * and shows the controller's list. Bus messages 65701 and 20490 reload the list. A tap opens live
 * view, or settings when the settings icon is tapped. A long press opens a rename dialog, which
 * reports back through editDeviceName. The bus registration is removed in onDestroyView.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.adapter.I8HDeviceAdapter;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.controller.UserInfoController;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.UserInfoBean;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.baseui.BaseFragment;

/**
 * 首页：直连设备列表（名字、序列号、是否登录），收到 65701 / 20490 时刷新；右上角进入添加设备
 */
public class I8HDeviceFragment extends BaseFragment<BaseFragment> implements I8HDeviceAdapter.OnItemClick {
    private I8HDeviceAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_i8h_device;
    }

    @Override
    public void initCreat() {
        // Registering under this name is what routes 65701 and 20490 to handleMessage.
        // onDestroyView must remove the same name.
        LiveDataBusController.getInstance().addRegister("I8HDeviceFragment", this, null);
        RecyclerView recyclerView = getView().findViewById(R.id.i8h_device_layout_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new I8HDeviceAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        getView().findViewById(R.id.i8h_device_layout_add).setOnClickListener(this);
        // 第一次取实例时控制器启动任务队列和登录队列；读出保存的设备，由登录队列在后台登录
        UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
        // When no user info exists, devices are read under user id "0".
        IPDirectConnectionController.getInstance().querySqlI8HDeviceInfo(userInfoBean != null ? userInfoBean.getUserId() : "0");
        // This shows whatever the controller holds right now. Devices loaded or logged in later
        // appear through the bus refresh in handleMessage.
        updataDeviceList();
    }

    private void updataDeviceList() {
        // The adapter receives the controller's list object as returned, with no filtering.
        mAdapter.setData(IPDirectConnectionController.getInstance().getDeviceList());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 65701:
            case 20490:
                updataDeviceList();
                break;
        }
        return false;
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.i8h_device_layout_add) {
            ((HomeAcitivty) mActivity).addFragment(new AddDeviceChooseAddTypeFragment(), "AddDeviceChooseAddTypeFragment");
        }
    }

    @Override
    public void onItemClick(I8HDeviceInfo info, View view) {
        // Only the settings icon opens settings. Any other view reported by the item opens live
        // view for that device.
        if (view.getId() == R.id.item_i8h_device_set) {
            DeviceSet4DirectFragment setFragment = new DeviceSet4DirectFragment();
            setFragment.setI8HDeviceInfo(info);
            ((HomeAcitivty) mActivity).addFragment(setFragment, "DeviceSet4DirectFragment");
            return;
        }
        I8HMediaPlayFragment playFragment = new I8HMediaPlayFragment();
        playFragment.setI8HDeviceInfo(info);
        ((HomeAcitivty) mActivity).addFragment(playFragment, "I8HMediaPlayFragment");
    }

    @Override
    public void onItemLongClick(I8HDeviceInfo info) {
        // This guards against a second long press opening another rename dialog. showNow commits
        // at once, so the tag is already findable by the next press.
        if (getChildFragmentManager().findFragmentByTag("DeviceNameEditDialogFragment") != null) {
            return;
        }
        DeviceNameEditDialogFragment deviceNameEditDialogFragment = new DeviceNameEditDialogFragment();
        deviceNameEditDialogFragment.setDeviceId(info.getSerialNo());
        deviceNameEditDialogFragment.setType(1);
        deviceNameEditDialogFragment.showNow(getChildFragmentManager(), "DeviceNameEditDialogFragment");
    }

    /**
     * 改名对话框回调：按序列号在控制器里找设备后改名，找不到不处理
     */
    public void editDeviceName(String deviceId, String newName) {
        I8HDeviceInfo i8HDeviceInfo = IPDirectConnectionController.getInstance().getDeviceInfo(deviceId);
        if (i8HDeviceInfo == null) {
            return;
        }
        // The rename goes through the controller, which owns the device list the adapter shows.
        IPDirectConnectionController.getInstance().editDeviceName(i8HDeviceInfo, newName);
    }

    @Override
    public void onDestroyView() {
        // The fragment unregisters before super so that no bus message reaches it after its views
        // are gone.
        LiveDataBusController.getInstance().removeRegister("I8HDeviceFragment", this, null);
        super.onDestroyView();
    }
}
