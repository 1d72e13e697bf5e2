/*
 * Shows a small dialog for renaming one device, looked up either in DeviceListController (type 0)
 * or in IPDirectConnectionController (type 1). Callers set the device id and the type before the
 * views are created, because initCreat reads both to find the device and prefill its name. On
 * confirm the input is trimmed and checked against the old name and every stored name. It can then
 * be sent to the device as a channel name, and is finally handed to whichever known parent
 * fragment hosts the dialog. Cancel and view destruction both tell list-type parents to clear
 * their held device bean.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.DeviceListController;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.model.DeviceInfoBean;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.TransControlV2Bean;
import com.lorvotor.genx.ui.baseui.BaseDialogFragment;
import com.lorvotor.genx.util.OSDUtil;
import com.lorvotor.genx.util.ToastUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑云端设备名称输入弹框
 */

public class DeviceNameEditDialogFragment extends BaseDialogFragment {
    public static final String TAG = "DeviceNameEditDialogFragment";
    @BindView(R.id.device_name_edit_cancle)
    TextView deviceNameEditCancle;
    @BindView(R.id.device_name_select_icon)
    ImageView deviceNameSelectIcon;
    @BindView(R.id.device_name_select_tv)
    TextView deviceNameSelectTv;
    @BindView(R.id.device_name_edit_sure)
    TextView deviceNameEditSure;
    @BindView(R.id.device_name_text)
    TextView deviceNameText;
    @BindView(R.id.device_name_edit_edit_name)
    EditText deviceNameEditEditName;//输入的设备昵称
    @BindView(R.id.device_name_edit_clear)
    ImageView device_name_edit_clear;
    /**
     * Set only on the type 0 path; stays null when the lookup fails or the type is 1.
     */
    private DeviceInfoBean deviceInfoBean;
    /**
     * Set only on the type 1 path, from the direct-connection controller.
     */
    private I8HDeviceInfo deviceInfo;
    private String mDeviceId;
    /**
     * When true, confirm also pushes the new name to the device as a channel name; it is forced to
     * false whenever the checkbox is hidden.
     */
    private boolean syncChannelName = true;
    final int TYPE_DEVICE = 0;
    final int TYPE_I8H = 1;

    /**
     * Any value other than TYPE_DEVICE takes the direct-connection paths throughout the class.
     */
    int type = TYPE_DEVICE;


    /**
     * Read by initCreat, so it must be set before the dialog's views are created.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_name_edit_layout;
    }

    @Override
    public int[] getDialogWH() {
        // Width and height in pixels, taken from dimension resources so the dialog size follows
        // screen density.
        return new int[]{mActivity.getResources().getDimensionPixelSize(R.dimen.dp_315), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_190)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadWindowEditDialogStyle);

    }


    @Override
    public void initCreat() {
        // Starts checked; the branches below switch it off wherever the checkbox is hidden.
        syncChannelName = true;
        deviceNameEditEditName.setFocusable(true);
        deviceNameEditEditName.setFocusableInTouchMode(true);
        deviceNameEditEditName.requestFocus();
        if (type == TYPE_DEVICE) {
            deviceInfoBean = DeviceListController.getInstance().getDeviceInfoBean(mDeviceId);
            if (deviceInfoBean == null) {
                // On a failed lookup both device fields stay null, so onSingleClick later answers
                // every button with a data-error toast.
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.deviceInfo_error));
            } else {
                // The nickname is used whenever it is non-null, so an empty nickname is shown as
                // empty; checkDeviceNewName instead falls back to the device name on empty as
                // well.
                String tempName = deviceInfoBean.getDeviceNickName() == null ? deviceInfoBean.getDeviceName() : deviceInfoBean.getDeviceNickName();
                deviceNameEditEditName.setText(tempName);
                deviceNameEditEditName.setSelection(tempName.length());
                device_name_edit_clear.setVisibility(View.VISIBLE);
                // 设备类型为1时才可同步通道名称
                if (deviceInfoBean.getDeviceType() == 1) {
                    deviceNameSelectIcon.setVisibility(View.VISIBLE);
                    deviceNameSelectTv.setVisibility(View.VISIBLE);
                } else {
                    syncChannelName = false;
                    deviceNameSelectIcon.setVisibility(View.INVISIBLE);
                    deviceNameSelectTv.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            deviceInfo = IPDirectConnectionController.getInstance().getDeviceInfo(mDeviceId);
            if (deviceInfo == null) {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.deviceInfo_error));
            } else {
                String tempName = deviceInfo.getDeviceName();
                deviceNameEditEditName.setText(tempName);
                deviceNameEditEditName.setSelection(deviceInfo.getDeviceName().length());
                deviceInfo = IPDirectConnectionController.getInstance().getDeviceInfo(mDeviceId);
                device_name_edit_clear.setVisibility(View.VISIBLE);
                // Direct-connection devices never sync a channel name, so the checkbox is always
                // hidden for them.
                syncChannelName = false;
                deviceNameSelectIcon.setVisibility(View.INVISIBLE);
                deviceNameSelectTv.setVisibility(View.INVISIBLE);
            }
        }

        deviceNameSelectIcon.setOnClickListener(this);
        deviceNameSelectTv.setOnClickListener(this);

        //监听输入框改变
        deviceNameEditEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text; GONE also removes it from the
                // layout.
                if (!TextUtils.isEmpty(s.toString())) {
                    device_name_edit_clear.setVisibility(View.VISIBLE);
                } else {
                    device_name_edit_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        deviceNameText.setText(mActivity.getResources().getString(R.string.edit_device_nickname_hint));
        deviceNameEditCancle.setOnClickListener(this);
        deviceNameEditSure.setOnClickListener(this);
        device_name_edit_clear.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setDimAmount(0.5f);//设置窗口外的屏幕透明度
    }

    /**
     * Returns an empty string when the name is accepted, otherwise the message of the first rule
     * it breaks. It scans every stored device of the current type for an equal display name, then
     * takes this device's own old name.
     */
    private String checkDeviceNewName(String newName) {//type=0设备，=1：i8h
        String oldDeviceName = "";
        boolean isHaveSame = false;//是否存在相同名称

        if (type == TYPE_DEVICE) {
            Iterator<Map.Entry<String, DeviceInfoBean>> entries = DeviceListController.getInstance().getDeviceMap().entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, DeviceInfoBean> entry = entries.next();

                // Entries marked with the group id "group" are skipped, so a group's name never
                // counts as a duplicate.
                if (!TextUtils.isEmpty(entry.getValue().getDeviceId4group()) && entry.getValue().getDeviceId4group().equals("group")) {
                    continue;
                }
                // The display name is the nickname, or the device name when the nickname is null
                // or empty.
                String oldName = entry.getValue().getDeviceNickName();
                if (TextUtils.isEmpty(oldName)) {
                    oldName = entry.getValue().getDeviceName();
                }

                if (!TextUtils.isEmpty(oldName) && oldName.equals(newName)) {
                    isHaveSame = true;
                    break;
                }
            }

            // This dialog's own device is also in the map, but a match on its own name is caught
            // first by the same-as-old check below.
            oldDeviceName = deviceInfoBean.deviceNickName;
            if (TextUtils.isEmpty(oldDeviceName)) {
                oldDeviceName = deviceInfoBean.deviceName;
            }

        } else {
            Iterator<Map.Entry<String, I8HDeviceInfo>> entries = IPDirectConnectionController.getInstance().getDeviceMap().entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, I8HDeviceInfo> entry = entries.next();

                String oldName = entry.getValue().getDeviceName();
                if (TextUtils.isEmpty(oldName)) {
                    oldName = entry.getValue().getDeviceName();
                }

                if (!TextUtils.isEmpty(oldName) && oldName.equals(newName)) {
                    isHaveSame = true;
                    break;
                }
            }

            oldDeviceName = deviceInfo.getDeviceName();
            if (TextUtils.isEmpty(oldDeviceName)) {
                oldDeviceName = deviceInfo.getDeviceName();
            }
        }

        String checkResult = "";
        // Order decides the message: same as the old name, then empty, then a duplicate, then
        // longer than 64 characters. Example: with old name "Cam", input "Cam" gives the same-name
        // message even though "Cam" is in the map; input "" gives the empty message; 65 unique
        // characters give the length message. With an empty old name, empty input gives the
        // same-name message.
        if (oldDeviceName.equals(newName)) {
            checkResult = mActivity.getResources().getString(R.string.device_new_old_name_cannot_same);
        } else if (TextUtils.isEmpty(newName)) {
            checkResult = mActivity.getResources().getString(R.string.device_name_cannot_empty);
        } else if (!oldDeviceName.equals(newName) && isHaveSame) {
            checkResult = mActivity.getResources().getString(R.string.device_name_is_exsit);
        } else if (newName.length() > 64) {
            checkResult = mActivity.getResources().getString(R.string.device_name_length_error);
        }

        return checkResult;
    }


    /**
     * Wraps the name under "ChanName", builds a TransControlV2Bean through OSDUtil, then converts
     * it to JSON text with Gson and parses it into an org.json JSONObject, the type aliyunService
     * takes. The message goes out under "TransControlv2" with the fixed code 65674 and no
     * callback.
     */
    private void syncChannelName(String name) {
        JsonObject jsonAllObj = new JsonObject();
        jsonAllObj.addProperty("ChanName", name);
        TransControlV2Bean transControlV2Bean = OSDUtil.creatTransControlV2Bean(jsonAllObj);
        String result = new Gson().toJson(transControlV2Bean);
        try {
            JSONObject tempMessage = new JSONObject(result);
            DeviceListController.getInstance().aliyunService(65674, deviceInfoBean.getDeviceId(), "TransControlv2", tempMessage, null);
        } catch (JSONException e) {
            // A parse failure is only printed, and the rename on confirm still goes ahead.
            e.printStackTrace();
        }
    }

    @Override
    public void onSingleClick(View view) {
        // Runs before the switch, so when neither lookup succeeded every button, cancel included,
        // only shows the error toast.
        if (deviceInfoBean == null && deviceInfo == null) {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.data_error));
            return;
        }
        switch (view.getId()) {
            case R.id.device_name_edit_clear:
                deviceNameEditEditName.setText("");
                break;
            case R.id.device_name_edit_cancle:
                // Only the three list parent types are told to clear their held device bean; any
                // other parent gets nothing before the dismiss.
                Fragment tempFragment = getParentFragment();
                if (tempFragment instanceof DeviceListFragment) {
                    ((DeviceListFragment) tempFragment).setAliyunDeviceBeanToNull();
                } else if (tempFragment instanceof DeviceListFragment2) {
                    ((DeviceListFragment2) tempFragment).setAliyunDeviceBeanToNull();
                } else if (tempFragment instanceof AliyunDeviceListFragment) {
                    ((AliyunDeviceListFragment) tempFragment).setAliyunDeviceBeanToNull();
                }
                // The state-loss variant does not throw when the host's state has already been
                // saved.
                dismissAllowingStateLoss();
                break;
            case R.id.device_name_edit_sure:
                // Trimmed first, so outer spaces count neither toward duplicates nor toward the
                // 64-character limit.
                final String deviceNickName = deviceNameEditEditName.getText().toString().trim();
                String checkMessage = checkDeviceNewName(deviceNickName);
                if (!TextUtils.isEmpty(checkMessage)) {
                    ToastUtils.getToastUtils().showToast(mActivity, checkMessage);
                    return;
                }

                // The sync is sent before any parent is updated and whatever its outcome.
                if (syncChannelName) {
                    syncChannelName(deviceNickName);
                }

                // Only the first matching parent type receives the name. List parents also clear
                // their device bean; the I8H and settings parents only receive the name.
                Fragment targetFragment = getParentFragment();
                if (targetFragment instanceof DeviceListFragment) {
                    ((DeviceListFragment) targetFragment).editDeviceName(mDeviceId, deviceNickName);
                    ((DeviceListFragment) targetFragment).setAliyunDeviceBeanToNull();
                } else if (targetFragment instanceof DeviceListFragment2) {
                    ((DeviceListFragment2) targetFragment).editDeviceName(mDeviceId, deviceNickName);
                    ((DeviceListFragment2) targetFragment).setAliyunDeviceBeanToNull();
                } else if (targetFragment instanceof AliyunDeviceListFragment) {
                    ((AliyunDeviceListFragment) targetFragment).editDeviceName(mDeviceId, deviceNickName);
                    ((AliyunDeviceListFragment) targetFragment).setAliyunDeviceBeanToNull();
                } else if (targetFragment instanceof I8HDeviceFragment) {
                    ((I8HDeviceFragment) targetFragment).editDeviceName(mDeviceId, deviceNickName);
                } else if (targetFragment instanceof DeviceSet4DirectFragment) {
                    ((DeviceSet4DirectFragment) targetFragment).editDeviceName(mDeviceId, deviceNickName);
                } else if (targetFragment instanceof DeviceSetFragment2) {
                    ((DeviceSetFragment2) targetFragment).editDeviceName(mDeviceId, deviceNickName);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.device_name_select_icon:
            case R.id.device_name_select_tv:
                //是否同步机箱通道名称
                syncChannelName = !syncChannelName;
                if (syncChannelName) {
                    deviceNameSelectIcon.setBackgroundResource(R.mipmap.check_select_true);
                } else {
                    deviceNameSelectIcon.setBackgroundResource(R.mipmap.check_select_false);
                }
                break;
        }
    }

    @Override
    public void onFastClick(View view) {

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // For type 0 this puts the stored name back, replacing whatever text the edit box
        // restored; type 1 dialogs keep the restored text.
        if (deviceInfoBean != null) {
            String tempName = deviceInfoBean.getDeviceNickName() == null ? deviceInfoBean.getDeviceName() : deviceInfoBean.getDeviceNickName();
            deviceNameEditEditName.setText(tempName);
            deviceNameEditEditName.setSelection(tempName.length());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Repeats the cancel cleanup, so list parents clear their device bean however the dialog
        // goes away.
        Fragment tempFragment = getParentFragment();
        if (tempFragment instanceof DeviceListFragment) {
            ((DeviceListFragment) tempFragment).setAliyunDeviceBeanToNull();
        } else if (tempFragment instanceof DeviceListFragment2) {
            ((DeviceListFragment2) tempFragment).setAliyunDeviceBeanToNull();
        } else if (tempFragment instanceof AliyunDeviceListFragment) {
            ((AliyunDeviceListFragment) tempFragment).setAliyunDeviceBeanToNull();
        }
    }
}
