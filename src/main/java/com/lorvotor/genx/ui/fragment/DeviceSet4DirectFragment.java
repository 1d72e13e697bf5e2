/*
 * Shows the settings screen for a device reached by direct IP connection: a list of setting rows
 * built from the device_set_array resource, a delete button, and a container,
 * device_set_layout_fl, into which sub-screens are added as child fragments. Row taps and
 * confirmation dialogs lead to presenter calls that each carry a numeric request type. Results
 * come back through handleMessage, which switches on msg.what to show toasts and to open or close
 * the host activity's loading dialog. Sub-screens call the public get/set methods here to reach
 * the device, and most of these choose an IPC or NVR variant by the channel count of
 * mI8HDeviceInfo. setI8HDeviceInfo must be called before any device request, since every one of
 * them reads the device's operator.
 */
package com.lorvotor.genx.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.lorvotor.genx.R;
import com.lorvotor.genx.adapter.DeviceSetAdapter;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.DaylightSavingTimeBean;
import com.lorvotor.genx.model.DeviceInfoBean;
import com.lorvotor.genx.model.DiskParam;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.PersonLinkBean;
import com.lorvotor.genx.model.TimeSetBean;
import com.lorvotor.genx.model.TitleItemBean;
import com.lorvotor.genx.model.VoiceLinkTimeBean;
import com.lorvotor.genx.model.VoiceListBean;
import com.lorvotor.genx.presenter.I8HDeviceSetFragmentPresenter;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.ui.baseui.BasePresenterFragment;
import com.lorvotor.genx.util.FragmentCheckUtil;
import com.lorvotor.genx.util.I8HPermissionUtils;
import com.lorvotor.genx.util.ScreenUtil;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Note: 设置 界面
 */
public class DeviceSet4DirectFragment extends BasePresenterFragment<I8HDeviceSetFragmentPresenter> implements DeviceSetAdapter.OnItemClick {
    /**
     * Name used for the LiveDataBusController registration; initCreat and onDestroyView each pass
     * the same literal string, which equals this value.
     */
    public static final String TAG = "DeviceSet4DirectFragment";
    /**
     * Child sub-screens, each created by its creat method on first use and then reused, so
     * reopening a screen adds the same instance again rather than a new one.
     */
    AIVoiceRecord4DirectFragment aiVoiceRecord4DirectFragment;
    AIVoiceAlarmOutput4DirectFragment aiVoiceAlarmOutput4DirectFragment;
    DiskInfo4DirectFragment mDiskInfo4DirectFragment;
    DaylignhSavingTime4DirectFragment mDaylignhSavingTime4DirectFragment;
    DeviceTimeSet4DirectFragment mDeviceTimeSet4DirectFragment;
    DeviceBaseInfoOption4DirectFragment mDeviceBaseInfoOption4DirectFragment;
    DeviceBaseInfo4DirectFragment mDeviceBaseInfo4DirectFragment;
    NetWorkInfo4DirectFragment mNetWorkInfo4DirectFragment;
    AIVoiceTime4DirectFragment aiVoiceTime4DirectFragment;
    ChannelInfo4DirectFragment mChannelInfo4DirectFragment;
    @BindView(R.id.device_set_layout_rl)
    RecyclerView deviceSetLayoutRl;
    @BindView(R.id.device_set_layout_title)
    TitleView deviceSetLayoutTitle;

    /**
     * Delete button; its click goes to onSingleClick, which opens a confirmation dialog keyed by
     * this view's id.
     */
    @BindView(R.id.device_set_layout_delet_device)
    TextView deviceSetLayoutDeletDevice;
    private DeviceSetAdapter deviceSetAdapter;
    private DeviceInfoBean deviceInfoBean;
    /**
     * Popup built by initTextWindow and shown by showTextWindow; it stays null until
     * initTextWindow has run.
     */
    PopupWindow mTextWindow;
    /**
     * Device this screen works on; every presenter call reads its operator, and most read its
     * channel count, where 1 selects the IPC variant and any other count the NVR one.
     */
    I8HDeviceInfo mI8HDeviceInfo;
    /**
     * Reset to 0 each time initCreat runs.
     */
    int deviceFirmwareUpgradeProgressFailCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_set_layout;
    }

    @Override
    public void initCreat() {
        // Registers for messages under this fragment's name; onDestroyView removes the same
        // registration, so the two strings must stay equal.
        LiveDataBusController.getInstance().addRegister("DeviceSet4DirectFragment", this, null);
        ((HomeAcitivty) mActivity).changeStatusColor(R.color.white);
        deviceSetLayoutTitle.setTitleColor(R.color.font_base_color);
        deviceSetLayoutTitle.setLayoutBg(R.color.white);
        deviceSetLayoutTitle.initTitleView(R.mipmap.arrow_left
                , mActivity.getResources().getString(R.string.device_setting), this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        deviceSetAdapter = new DeviceSetAdapter();
        deviceSetLayoutRl.setLayoutManager(linearLayoutManager);
        deviceSetLayoutRl.setAdapter(deviceSetAdapter);
        deviceSetAdapter.setListener(this);
        // The fragment itself is the listener, so taps on the button arrive in onSingleClick.
        deviceSetLayoutDeletDevice.setOnClickListener(this);
        deviceFirmwareUpgradeProgressFailCount = 0;
        // Rows are built last, after the adapter is attached, so setData fills a list that is
        // already set up.
        initItemData();
    }

    @Override
    public I8HDeviceSetFragmentPresenter creatPersenter() {
        return new I8HDeviceSetFragmentPresenter();
    }

    @Override
    public void OnItemViewClick(TitleItemBean item, int pos) {

        // Row types come from creatTitleBean: row 0 gives 513, row 1 gives 514, row 3 gives 515
        // and row 4 gives 577. Branches that need set or reset permission check mI8HDeviceInfo
        // first and do nothing when the check fails.
        switch (item.getItemType()) {

            case 528:
                // The alarm output screen opens only for a single-channel device; a device with,
                // say, 4 channels gets a not-supported toast instead.
                if (I8HPermissionUtils.checkPermissionHasSet(mI8HDeviceInfo)) {
                    if (mI8HDeviceInfo.getChanNum() == 1) {
                        creatVoiceAlarmOutputFragment();
                    } else {
                        ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.equipment_not_supported));
                    }
                }
                break;
            case 577:
                if (I8HPermissionUtils.checkPermissionHasSet(mI8HDeviceInfo))
                    creatDaylignhSavingTimeFragment();
                break;
            case 569:
                // Reset and restore do not run at once. They open a confirmation dialog carrying
                // the item type, and selectSure maps 568 to a reboot and 569 to a restore of
                // defaults.
                if (!I8HPermissionUtils.checkPermissionHasReset(mI8HDeviceInfo)) {
                    return;
                }
                CreatDialog(item.getItemType(), mActivity.getResources().getString(R.string.is_restore_default_device));
                break;
            case 515:
                if (I8HPermissionUtils.checkPermissionHasSet(mI8HDeviceInfo))
                    creatDeviceTimeSetFragment();
                break;
            case 568:
                if (!I8HPermissionUtils.checkPermissionHasReset(mI8HDeviceInfo)) {
                    return;
                }
                CreatDialog(item.getItemType(), mActivity.getResources().getString(R.string.is_reset_device));
                break;
            // Base info and name editing need no permission check.
            case 513:
                creatShowBaseInfo();
                break;
            case 514:
                creatShowEditName(mI8HDeviceInfo);
                break;
        }

    }

    /**
     * Each creat method follows one pattern. It builds the child once, then adds it to
     * device_set_layout_fl with its class name as tag only if it is not already added, so repeated
     * taps do not stack copies.
     */
    private void creatDaylignhSavingTimeFragment() {
        if (mDaylignhSavingTime4DirectFragment == null) {
            mDaylignhSavingTime4DirectFragment = new DaylignhSavingTime4DirectFragment();
        }

        if (!FragmentCheckUtil.fragmentIsAdd(mDaylignhSavingTime4DirectFragment)) {
            addFragment(mDaylignhSavingTime4DirectFragment, R.id.device_set_layout_fl, "DaylignhSavingTime4DirectFragment");
        }

    }

    private void creatDeviceTimeSetFragment() {
        if (mDeviceTimeSet4DirectFragment == null) {
            mDeviceTimeSet4DirectFragment = new DeviceTimeSet4DirectFragment();
        }

        if (!FragmentCheckUtil.fragmentIsAdd(mDeviceTimeSet4DirectFragment)) {
            addFragment(mDeviceTimeSet4DirectFragment, R.id.device_set_layout_fl, "DeviceTimeSet4DirectFragment");
        }
    }


    /**
     * Opens the base info options screen; the detail screen itself is added by
     * creatDeviceBaseInfoFragment.
     */
    private void creatShowBaseInfo() {
        if (mDeviceBaseInfoOption4DirectFragment == null) {
            mDeviceBaseInfoOption4DirectFragment = new DeviceBaseInfoOption4DirectFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mDeviceBaseInfoOption4DirectFragment)) {
            addFragment(mDeviceBaseInfoOption4DirectFragment, R.id.device_set_layout_fl, "DeviceBaseInfoOption4DirectFragment");
        }
    }

    /**
     * Returns quietly when no device is set. Otherwise it returns early if a dialog with the same
     * tag already sits in the child fragment manager, so a double tap opens one dialog.
     */
    private void creatShowEditName(I8HDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        DeviceNameEditDialogFragment deviceNameEditDialogFragment = new DeviceNameEditDialogFragment();
        if (FragmentCheckUtil.dialogFragmentIsShow(deviceNameEditDialogFragment) || getChildFragmentManager().findFragmentByTag("DeviceNameEditDialogFragment") != null) {
            return;
        }
        // The serial number is what identifies the device to the dialog. showNow adds the dialog
        // synchronously, so its tag can be found right after.
        deviceNameEditDialogFragment.setDeviceId(deviceInfo.getSerialNo());
        deviceNameEditDialogFragment.setType(1);
        deviceNameEditDialogFragment.showNow(getChildFragmentManager(), "DeviceNameEditDialogFragment");
    }

    /**
     * Opens a confirm/cancel dialog that carries messageType. selectSure switches on the same
     * values: the delete button's view id, 568 and 569.
     */
    private void CreatDialog(int messageType, String contan) {
        SureCancleDialogFragment sureCancleDialogFragment = new SureCancleDialogFragment();
        sureCancleDialogFragment.initContent(contan, messageType);
        sureCancleDialogFragment.show(getChildManager(), "SureCancleDialogFragment");
    }

    /**
     * Reads the row titles and keeps only those for which creatTitleBean returns a bean; the
     * remaining rows appear in resource order.
     */
    private void initItemData() {
        String[] titles = mActivity.getResources().getStringArray(R.array.device_set_array);
        ArrayList<TitleItemBean> itemBeans = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            TitleItemBean itemBean = creatTitleBean(titles[i], i);
            if (itemBean != null) {
                itemBeans.add(itemBean);
            }
        }
        deviceSetAdapter.setData(itemBeans);
    }

    /**
     * Maps a title to a row type by comparing it with fixed indexes of device_set_array; pos is
     * not used. Example: the title at index 3 gets type 515 with a right-arrow icon.
     */
    private TitleItemBean creatTitleBean(String title, int pos) {
        int itemViewType;
        TitleItemBean bean = new TitleItemBean();

        // Entries 2 and 5..13 of device_set_array are not shown in direct-connection mode
        if (!mActivity.getResources().getStringArray(R.array.device_set_array)[0].equals(title)) {
            if (mActivity.getResources().getStringArray(R.array.device_set_array)[1].equals(title)) {
                itemViewType = 514;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[2].equals(title)) {
                return null;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[3].equals(title)) {
                itemViewType = 515;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[4].equals(title)) {
                itemViewType = 577;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[5].equals(title)) {
                return null;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[6].equals(title)) {
                return null;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[7].equals(title)) {
                return null;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[8].equals(title)) {
                return null;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[9].equals(title)) {
                return null;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[10].equals(title)) {
                return null;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[11].equals(title)) {
                return null;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[12].equals(title)) {
                return null;
            } else if (mActivity.getResources().getStringArray(R.array.device_set_array)[13].equals(title)) {
                return null;
            } else {
                // Titles beyond index 13 get a bean set up by init() with no arguments, so the row
                // gets none of the title, icon or type set below.
                bean.init();
                return bean;
            }
        } else {
            // Index 0 is the base info row.
            itemViewType = 513;
        }
        // The right-gray arrow icon is shared by every row built here.
        bean.init(title, R.mipmap.arrow_right_gray, itemViewType);
        return bean;
    }

    /**
     * Builds the info popup but does not show it; showTextWindow does that. Size comes from con's
     * screen: a 1080 by 1920 screen gives a width of 810 and a height of 1920*7/24 = 560, with
     * multiplication done before the integer division.
     */
    public void initTextWindow(Context con, String contanTitle, String contan) {

        View contentView = ((LayoutInflater) AApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pup_showinfo, null);
        int hight = ScreenUtil.getSrceenHeightv2(con) * 7 / 24;
        int wight = ScreenUtil.getSrceenWidth(con) * 3 / 4;
        mTextWindow = new PopupWindow(contentView, wight, hight);
        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, close
        // it.
        mTextWindow.setFocusable(true);
        mTextWindow.setOutsideTouchable(true);
        TextView showinfo_tv1 = contentView.findViewById(R.id.pup_showinfo_tv1);
        TextView showinfo_tv2 = contentView.findViewById(R.id.pup_showinfo_tv2);
        showinfo_tv1.setText(contanTitle);
        showinfo_tv2.setText(contan);
        RelativeLayout showinfo_rl = contentView.findViewById(R.id.pup_showinfo_rl);

        // A tap on the content area also closes the popup.
        showinfo_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTextWindow.dismiss();
            }
        });

    }

    /**
     * Back goes first to the sub-screen shown in device_set_layout_fl; if that child does not
     * handle it, the child is removed. Either way the press counts as handled. False is returned
     * only when no child is shown, so the host then handles it.
     */
    @Override
    public boolean onBackPressed() {
        Fragment currentFragment;
        currentFragment = getFragment(R.id.device_set_layout_fl);
        if (currentFragment != null) {
            // Casts the child, so every fragment added to device_set_layout_fl must extend
            // BaseFragment.
            BaseFragment baseFragment = (BaseFragment) currentFragment;
            //切换是否处理
            boolean handled = baseFragment.onBackPressed();
            if (handled) {
                return true;
            } else {
                removeFragment(R.id.device_set_layout_fl);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        // Undoes initCreat: drops the LiveDataBusController registration, then, after super,
        // restores the base_blue status colour.
        LiveDataBusController.getInstance().removeRegister("DeviceSet4DirectFragment", this, null);
        super.onDestroyView();
        ((HomeAcitivty) mActivity).changeStatusColor(R.color.base_blue);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Result handler for request types sent from this screen and its children; it returns false
     * for every message, including the ones it handles.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Opening and closing the loading dialog both use arg1 as the key. That key is the
            // request type passed to showProgressBar or dissProgressBar, so each request closes
            // its own dialog.
            case 65592:
                ((HomeAcitivty) mActivity).creatLoadDialog(mActivity.getResources().getString(R.string.loading_data), msg.arg1);
                break;
            case 65593:
                ((HomeAcitivty) mActivity).cancleLoadDialog(msg.arg1);
                break;
            // Delete result: arg1 0 means success and leaves the screen through leftClick.
            // Otherwise error_msg from the payload is shown only when it is a String, and other
            // failures show nothing.
            case 20489:
                if (msg.arg1 == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.delete_success));
                    leftClick();
                } else {
                    Object error = ((ParcelablePoolObject) msg.obj).getData().get("error_msg");
                    if (error instanceof String) {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(), (String) error);
                    }
                }
                break;
            // Name edit result, handled like the delete result but the screen stays open.
            case 20490:
                if (msg.arg1 == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.edit_device_nickname_success));
                } else {
                    Object error = ((ParcelablePoolObject) msg.obj).getData().get("error_msg");
                    if (error instanceof String) {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(), (String) error);
                    }
                }
                break;
            // Reboot result. It first closes the loading dialog keyed by 20517 through a direct
            // recursive call. On arg1 0 the payload's result is unboxed as a boolean, and only
            // true gives a toast; a non-zero arg1 shows a generic error.
            case 20517:
                handleMessage(Message.obtain(null, 65593, msg.what, 0));
                if (msg.arg1 == 0) {
                    I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
                    if ((boolean) bean.getResultData()) {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(), AApplication.getInstance().getResources().getString(R.string.device_reset_success));
                    }
                } else {
                    ToastUtils.getToastUtils().showToast(AApplication.getInstance(), AApplication.getInstance().getString(R.string.http_error_code_1001));
                }
                break;
            // Restore-default result, same flow as the reboot result but keyed by 20614.
            case 20614:
                handleMessage(Message.obtain(null, 65593, msg.what, 0));
                if (msg.arg1 == 0) {
                    I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
                    if ((boolean) bean.getResultData()) {
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(), AApplication.getInstance().getResources().getString(R.string.device_restore_default_success));
                    }
                } else {
                    ToastUtils.getToastUtils().showToast(AApplication.getInstance(), AApplication.getInstance().getString(R.string.http_error_code_1001));
                }
                break;

        }
        return false;
    }

    public I8HDeviceInfo getI8HDeviceInfo() {
        return mI8HDeviceInfo;
    }

    public void setI8HDeviceInfo(I8HDeviceInfo i8hDeviceInfo) {
        this.mI8HDeviceInfo = i8hDeviceInfo;
    }

    /**
     * Goes back through the activity unless flagLeftClick reports the click as already taken, then
     * runs the base behaviour in both cases.
     */
    @Override
    public void leftClick() {
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onFastClick(View v) {

    }

    /**
     * Only the delete button is handled; its dialog is keyed by the button's view id, which
     * selectSure matches in order to delete the device.
     */
    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.device_set_layout_delet_device) {
            CreatDialog(v.getId(), mActivity.getResources().getString(R.string.is_delet_device));
        }
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }


    /**
     * Needs initTextWindow to have run first; a null anchor view is ignored.
     */
    public void showTextWindow(View view) {
        if (view != null)
            mTextWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Forwards to the presenter with the caller's request type; selectSure passes 20517, the value
     * handleMessage matches for the reboot result. Nothing happens when there is no presenter.
     */
    public void deviceReboot(int requstType) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.deviceReboot(mI8HDeviceInfo.getOperator(), requstType);
    }

    /**
     * Like the forwarding methods below, this checks only the presenter, so mI8HDeviceInfo must
     * already be set.
     */
    public void getDeviceBaseInfo(int requstType) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.getDeviceBaseInfo(mI8HDeviceInfo.getOperator(), mI8HDeviceInfo.getChanNum(), requstType);
    }

    public void getDiskInfo(int requstType) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.getDiskInfo(mI8HDeviceInfo.getOperator(), requstType);
    }

    /**
     * Sends the disk type together with the device's channel count.
     */
    public void getDiskProgress(int diskType, int requstType) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.getDiskProgress(mI8HDeviceInfo.getOperator(), diskType, mI8HDeviceInfo.getChanNum(), requstType);
    }

    /**
     * Hands the disk list and the device to the child before adding it. When the child is already
     * added, the method returns early and the list already shown is not replaced.
     */
    public void creatDiskInfoFragment(List<DiskParam.DataBean.HDInfoListBean> diskInfoList) {
        if (mDiskInfo4DirectFragment == null) {
            mDiskInfo4DirectFragment = new DiskInfo4DirectFragment();
        }
        if (FragmentCheckUtil.fragmentIsAdd(mDiskInfo4DirectFragment)) {
            return;
        }
        mDiskInfo4DirectFragment.setDiskParamList(diskInfoList);
        mDiskInfo4DirectFragment.setDeviceBean(mI8HDeviceInfo);
        addFragment(mDiskInfo4DirectFragment, R.id.device_set_layout_fl, "DiskInfo4DirectFragment");
    }

    /**
     * Sends code 65592 with the request type as arg1 through the presenter's MessageToView; the
     * 65592 case in handleMessage opens a loading dialog with that key.
     */
    public void showProgressBar(int what) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.MessageToView(Message.obtain(null, 65592, what, 0));
    }

    /**
     * Counterpart that sends 65593, the code handleMessage uses to close the loading dialog keyed
     * by what.
     */
    public void dissProgressBar(int what) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.MessageToView(Message.obtain(null, 65593, what, 0));
    }

    public void creatChannelInfoFragment() {
        if (mChannelInfo4DirectFragment == null) {
            mChannelInfo4DirectFragment = new ChannelInfo4DirectFragment();
        }
        if (FragmentCheckUtil.fragmentIsAdd(mChannelInfo4DirectFragment)) {
            return;
        }
        addFragment(mChannelInfo4DirectFragment, R.id.device_set_layout_fl, "ChannelInfo4DirectFragment");
    }

    public void getChannelInfo(int requstType) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.getChannelInfo(mI8HDeviceInfo.getOperator(), mI8HDeviceInfo.getChanNum(), requstType);
    }

    /**
     * Formatting sends the disk type, the format type and the channel count in one request.
     */
    public void setDiskFormat(int diskType, int formatType, int requestType) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.setDiskFormat(mI8HDeviceInfo.getOperator(), diskType, formatType, mI8HDeviceInfo.getChanNum(), requestType);
    }

    /**
     * Works on the device found by deviceIdentity in IPDirectConnectionController rather than on
     * mI8HDeviceInfo, and does nothing when the controller has no such device.
     */
    public void editDeviceName(String deviceIdentity, String newName) {
        I8HDeviceInfo i8HDeviceInfo = IPDirectConnectionController.getInstance().getDeviceInfo(deviceIdentity);
        if (i8HDeviceInfo == null) {
            return;
        }
        IPDirectConnectionController.getInstance().editDeviceName(i8HDeviceInfo, newName);
    }

    /**
     * Checks both the device and the presenter. A device with a channel count of 1 uses the IPC
     * call with request 20518; any other count, such as 8, uses the NVR call with 20519.
     */
    public void getTimeConfig() {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        if (mI8HDeviceInfo.getChanNum() == 1) {
            mPersenter.getTimeConfig4IPC(mI8HDeviceInfo.getOperator(), 20518);
        } else {
            mPersenter.getTimeConfig4NVR(mI8HDeviceInfo.getOperator(), 20519);
        }
    }

    /**
     * Same IPC/NVR choice as getTimeConfig, with request types 20520 and 20521.
     */
    public void setTimeConfig(TimeSetBean timeSet) {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        if (mI8HDeviceInfo.getChanNum() == 1) {
            mPersenter.setTimeConfig4IPC(mI8HDeviceInfo.getOperator(), timeSet, 20520);
        } else {
            mPersenter.setTimeConfig4NVR(mI8HDeviceInfo.getOperator(), timeSet, 20521);
        }

    }

    /**
     * Same presenter calls as setTimeConfig but with request types 20558 and 20559, so a reply to
     * this call can be told apart from a reply to setTimeConfig.
     */
    public void setTimeConfig2(TimeSetBean timeSet) {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        if (mI8HDeviceInfo.getChanNum() == 1) {
            mPersenter.setTimeConfig4IPC(mI8HDeviceInfo.getOperator(), timeSet, 20558);
        } else {
            mPersenter.setTimeConfig4NVR(mI8HDeviceInfo.getOperator(), timeSet, 20559);
        }

    }

    /**
     * NVR network query for a single channel, which is passed as a string.
     */
    public void getNetInfo4NVR(String chinnel, int requstType) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.getNetInfo4NVR(mI8HDeviceInfo.getOperator(), chinnel, requstType);

    }

    public void getNetCard4NVR(int requstType) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.getNetCard4NVR(mI8HDeviceInfo.getOperator(), requstType);

    }

    public void getNetInfo4IPC(int requstType) {
        if (mPersenter == null) {
            return;
        }
        mPersenter.getNetInfo4IPC(mI8HDeviceInfo.getOperator(), requstType);
    }

    public void creatNetworkInfoFragment() {
        if (mNetWorkInfo4DirectFragment == null) {
            mNetWorkInfo4DirectFragment = new NetWorkInfo4DirectFragment();
        }
        if (FragmentCheckUtil.fragmentIsAdd(mNetWorkInfo4DirectFragment)) {
            return;
        }
        addFragment(mNetWorkInfo4DirectFragment, R.id.device_set_layout_fl, "NetWorkInfo4DirectFragment");
    }

    /**
     * Daylight saving read: IPC with 20528 for one channel, NVR with 20529 otherwise.
     */
    public void getDstConfig() {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        if (mI8HDeviceInfo.getChanNum() == 1) {
            mPersenter.getDstConfig4IPC(mI8HDeviceInfo.getOperator(), 20528);
        } else {
            mPersenter.getDstConfig4NVR(mI8HDeviceInfo.getOperator(), 20529);
        }
    }

    /**
     * Daylight saving write, with 20530 or 20531 chosen the same way.
     */
    public void setDstConfig(DaylightSavingTimeBean dst) {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        if (mI8HDeviceInfo.getChanNum() == 1) {
            mPersenter.setDstConfig4IPC(mI8HDeviceInfo.getOperator(), dst, 20530);
        } else {
            mPersenter.setDstConfig4NVR(mI8HDeviceInfo.getOperator(), dst, 20531);
        }

    }

    public void creatDeviceBaseInfoFragment() {
        if (mDeviceBaseInfo4DirectFragment == null) {
            mDeviceBaseInfo4DirectFragment = new DeviceBaseInfo4DirectFragment();
        }
        if (FragmentCheckUtil.fragmentIsAdd(mDeviceBaseInfo4DirectFragment)) {
            return;
        }
        addFragment(mDeviceBaseInfo4DirectFragment, R.id.device_set_layout_fl, "DeviceBaseInfo4DirectFragment");
    }


    /**
     * Called only from selectSure for type 569. It uses request 20614, which handleMessage matches
     * in order to toast the restore result.
     */
    private void restoreDefault() {
        if (mPersenter == null) {
            return;
        }
        mPersenter.deviceRestoreDefault(mI8HDeviceInfo.getOperator(), mI8HDeviceInfo.getChanNum(), 20614);
    }

    /**
     * Runs the confirmed action for a dialog opened by CreatDialog. Deletion goes straight to
     * IPDirectConnectionController, while reboot and restore go through the presenter; any other
     * value does nothing.
     */
    public void selectSure(int messageType) {
        switch (messageType) {
            case R.id.device_set_layout_delet_device://删除设备
                IPDirectConnectionController.getInstance().deletI8hDeivce(mI8HDeviceInfo);
                break;
            case 568:
                deviceReboot(20517);
                break;
            case 569:
                restoreDefault();
                break;
        }
    }

    public void creatVoiceRecordFragment() {
        if (aiVoiceRecord4DirectFragment == null) {
            aiVoiceRecord4DirectFragment = new AIVoiceRecord4DirectFragment();
        }
        if (FragmentCheckUtil.fragmentIsAdd(aiVoiceRecord4DirectFragment)) {
            return;
        }
        addFragment(aiVoiceRecord4DirectFragment, R.id.device_set_layout_fl, "AIVoiceRecord4DirectFragment");
    }

    /**
     * AI voice requests use fixed request types: 20576 to read and 20577 to write, 20578 and 20579
     * for link time, 20580 for ability, and 20581 and 20582 for detection links.
     */
    public void getAIVoiceConfig() {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        mPersenter.getAIVoiceConfig(mI8HDeviceInfo.getOperator(), 20576);
    }

    public void setAIVoiceConfig(List<VoiceListBean> voiceListAll) {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        mPersenter.setAIVoiceConfig(mI8HDeviceInfo.getOperator(), voiceListAll, 20577);
    }

    /**
     * The caller's requstType is passed together with the fixed 20581; the constant 1 is passed in
     * the same position by setAlarmLink and getSmartAbility.
     */
    public void getAlarmLink(int requstType) {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        mPersenter.getDetectLinkPara(mI8HDeviceInfo.getOperator(), 1, requstType, 20581);
    }

    public void setAlarmLink(PersonLinkBean.DataBean dataBean) {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        mPersenter.setDetectLinkPara(mI8HDeviceInfo.getOperator(), 1, dataBean, 20582);
    }

    public void getSmartAbility() {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        mPersenter.getSmartAbility(mI8HDeviceInfo.getOperator(), 1, 20580);
    }

    /**
     * 该方法获取联动信息的布控时间配置
     */
    public void getAIVoiceLinkBean() {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        mPersenter.getAIVoiceTime(mI8HDeviceInfo.getOperator(), 20578);
    }


    public void setAIVoiceLinkBean(VoiceLinkTimeBean.DataBean dataBean) {
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mPersenter == null) {
            return;
        }
        mPersenter.setAIVoiceTime(mI8HDeviceInfo.getOperator(), dataBean, 20579);
    }

    /**
     * AI 语音联动时间界面
     */
    public void creatVoiceTimeFragment() {
        if (aiVoiceTime4DirectFragment == null) {
            aiVoiceTime4DirectFragment = new AIVoiceTime4DirectFragment();
        }
        if (FragmentCheckUtil.fragmentIsAdd(aiVoiceTime4DirectFragment)) {
            return;
        }
        addFragment(aiVoiceTime4DirectFragment, R.id.device_set_layout_fl, "AIVoiceTime4DirectFragment");
    }

    /**
     * Reached from row type 528 after the set-permission check and the single-channel check.
     */
    public void creatVoiceAlarmOutputFragment() {
        if (aiVoiceAlarmOutput4DirectFragment == null) {
            aiVoiceAlarmOutput4DirectFragment = new AIVoiceAlarmOutput4DirectFragment();
        }
        if (FragmentCheckUtil.fragmentIsAdd(aiVoiceAlarmOutput4DirectFragment)) {
            return;
        }
        addFragment(aiVoiceAlarmOutput4DirectFragment, R.id.device_set_layout_fl, "AIVoiceAlarmOutput4DirectFragment");
    }

    /**
     * Key listener for a dialog. It shows the waiting toast on every key event and consumes the
     * first back press (repeat count 0), so back does not close the dialog; other keys pass on.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            ToastUtils.getToastUtils().showToast(mActivity, AApplication.getInstance().getResources().getString(R.string.firmware_upgrade_waiting));//升级中，请等待
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };
}
