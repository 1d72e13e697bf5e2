/*
 * Edits one cloud NVR channel through ChannelSetNVRFragmentPresenter: stream encoding, the
 * recording plan, and the info of the child device on a given channel. setDeviceInfoBean must be
 * called before initCreat, because every request uses mIotId. Requests go out through mPersenter,
 * and replies come back as messages in handleMessage through the LiveDataBusController
 * registration. Encode replies fill six spinners in showEncode, and saveEncode writes the chosen
 * values back into the same JSON before sending. mStreamType is shared by the click handler, the
 * reply filter and showEncode, so a reply for the stream not on show is dropped.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.AliyunChannelEncodeBean;
import com.lorvotor.genx.model.ChannelEcondeAbilityBean;
import com.lorvotor.genx.model.ChannelEncodeBean;
import com.lorvotor.genx.model.DeviceInfoBean;
import com.lorvotor.genx.model.NVRChildDeviceInfoBean;
import com.lorvotor.genx.model.RecordPlanBean;
import com.lorvotor.genx.presenter.ChannelSetNVRFragmentPresenter;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.baseui.BasePresenterFragment;
import com.lorvotor.genx.view.TitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端 NVR 通道设置：编码（主/子码流）、录像计划、通道子设备信息
 */
public class ChannelSetNVRFragment extends BasePresenterFragment<ChannelSetNVRFragmentPresenter> {
    public static final String TAG = "ChannelSetNVRFragment";
    // 编码参数名（AliyunChannelEncodeBean 的字段）与能力名（ChannelEcondeAbilityBean 的字段），一一对应
    private static final String[] ENCODE_KEYS = {"AVType", "Resolution", "FrameRate", "BitType", "Bitrate", "VideoEncType"};
    /**
     * The two arrays differ only at index 4 ("Bitrate" against "BitRate"). Index i in both arrays,
     * in SPINNER_IDS, mEncodeSpinners and mEncodeValues always means the same parameter, and index
     * 4 is the bit rate everywhere below.
     */
    private static final String[] ABILITY_KEYS = {"AVType", "Resolution", "FrameRate", "BitType", "BitRate", "VideoEncType"};
    // 码率值最高位为 1 表示自定义码率（低位为 Kbps）
    private static final int CUSTOM_BIT_RATE = 0x80000000;
    private static final int[] SPINNER_IDS = {R.id.channel_set_nvr_av_type, R.id.channel_set_nvr_resolution, R.id.channel_set_nvr_frame_rate,
            R.id.channel_set_nvr_bit_type, R.id.channel_set_nvr_bitrate, R.id.channel_set_nvr_video_enc_type};
    /**
     * One spinner for each entry of SPINNER_IDS, looked up in initCreat.
     */
    private final Spinner[] mEncodeSpinners = new Spinner[SPINNER_IDS.length];
    // 每个下拉框选项对应的值
    private final List<List<Integer>> mEncodeValues = new ArrayList<>();
    private DeviceInfoBean mDeviceInfoBean;
    private String mIotId;
    // 当前显示的码流 0 主码流 1 子码流
    private int mStreamType = 0;
    /**
     * Gson copy of the encode bean last shown; saveEncode does nothing while this is null, that
     * is, before any encode reply has been shown.
     */
    private JSONObject mEncodeJson;
    /**
     * Kept from the last 65580 reply, so saving can reuse its RecordMode and RecordSched.
     */
    private RecordPlanBean mRecordPlanBean;
    private int mChannel;
    private View mEncodeLayout;
    private View mRecordLayout;
    private TextView mMainTv;
    private TextView mSubTv;
    private EditText mCustomBitrate;
    private EditText mRecordTime;
    private EditText mPreRecordTime;
    private EditText mChannelEdit;
    private TextView mChannelInfo;

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        mDeviceInfoBean = deviceInfoBean;
        mIotId = deviceInfoBean.getDeviceId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel_set_nvr_layout;
    }

    @Override
    public ChannelSetNVRFragmentPresenter creatPersenter() {
        return new ChannelSetNVRFragmentPresenter();
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("ChannelSetNVRFragment", this, null);
        View view = getView();
        TitleView title = view.findViewById(R.id.channel_set_nvr_title);
        title.initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.channel_setting), this);
        mEncodeLayout = view.findViewById(R.id.channel_set_nvr_encode_layout);
        mRecordLayout = view.findViewById(R.id.channel_set_nvr_record_layout);
        mMainTv = view.findViewById(R.id.channel_set_nvr_main);
        mSubTv = view.findViewById(R.id.channel_set_nvr_sub);
        mCustomBitrate = view.findViewById(R.id.channel_set_nvr_custom_bitrate);
        mRecordTime = view.findViewById(R.id.channel_set_nvr_record_time);
        mPreRecordTime = view.findViewById(R.id.channel_set_nvr_pre_record_time);
        mChannelEdit = view.findViewById(R.id.channel_set_nvr_channel);
        mChannelInfo = view.findViewById(R.id.channel_set_nvr_channel_info);
        for (int i = 0; i < SPINNER_IDS.length; i++) {
            mEncodeSpinners[i] = view.findViewById(SPINNER_IDS[i]);
        }
        // Shows the custom bit rate field only when the chosen bit-rate option has the high bit
        // set.
        mEncodeSpinners[4].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                mCustomBitrate.setVisibility((mEncodeValues.get(4).get(position) & CUSTOM_BIT_RATE) != 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        int[] clickIds = {R.id.channel_set_nvr_encode, R.id.channel_set_nvr_record, R.id.channel_set_nvr_main, R.id.channel_set_nvr_sub,
                R.id.channel_set_nvr_encode_save, R.id.channel_set_nvr_record_save, R.id.channel_set_nvr_channel_query};
        for (int id : clickIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        // 先取通道能力，支持编码时接着取两个码流的编码能力和编码参数
        mPersenter.getDeviceSetAbility(mIotId);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.channel_set_nvr_encode:
                // The encode view always opens on the main stream.
                mStreamType = 0;
                // Goes through this fragment's own 65592 case to open a loading dialog under key
                // 65576; the 65575/65578 case closes it when encode data arrives.
                handleMessage(Message.obtain(null, 65592, 65576, 0));
                mPersenter.getDeviceSetAbility(mIotId, 65650);
                break;
            case R.id.channel_set_nvr_record:
                // The 65655 reply is answered in handleMessage by requesting the recording plan,
                // which comes back as 65580.
                mPersenter.getDeviceSetAbility(mIotId, 65655);
                break;
            case R.id.channel_set_nvr_main:
                // mStreamType is set before the request, so the encode reply case accepts only
                // this stream's data.
                mStreamType = 0;
                mPersenter.getDeviceEcode(mIotId, 0);
                break;
            case R.id.channel_set_nvr_sub:
                mStreamType = 1;
                mPersenter.getDeviceEcode(mIotId, 1);
                break;
            case R.id.channel_set_nvr_encode_save:
                saveEncode();
                break;
            case R.id.channel_set_nvr_record_save:
                saveRecordPlan();
                break;
            case R.id.channel_set_nvr_channel_query:
                // An empty field is ignored. The number is kept in mChannel because the 65686
                // reply is looked up by it.
                if (!TextUtils.isEmpty(mChannelEdit.getText())) {
                    mChannel = Integer.parseInt(mChannelEdit.getText().toString());
                    // The old info is cleared, so a failed query does not leave another channel's
                    // data on screen.
                    mChannelInfo.setText("");
                    mPersenter.getNVRChildDeviceInfo(mDeviceInfoBean, mChannel);
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 65592:
                ((HomeAcitivty) mActivity).creatLoadDialog(mActivity.getResources().getString(R.string.loading_data), msg.arg1);
                break;
            case 65593:
                if (msg.arg1 == -1) {
                    // 设备离线：关掉本页打开的所有加载框
                    for (int key : new int[]{0, 65575, 65576, 65578, 65580}) {
                        ((HomeAcitivty) mActivity).cancleLoadDialog(key);
                    }
                } else {
                    ((HomeAcitivty) mActivity).cancleLoadDialog(msg.arg1);
                }
                break;
            case 65575:
            case 65578:
                // 65576 是本页点编码时打开的，编码参数到了就关掉
                ((HomeAcitivty) mActivity).cancleLoadDialog(65576);
                // 65575 carries stream 0 and 65578 carries stream 1. For example, with the sub
                // stream on show, a 65575 reply only closes the dialog.
                if ((msg.what == 65575 ? 0 : 1) == mStreamType) {
                    showEncode(((ChannelEncodeBean) msg.obj).getmAliyunChannelEncodeBean());
                }
                break;
            case 65655:
                mPersenter.deviceRecordingPlan(mIotId, 1);
                break;
            case 65580:
                // The record layout becomes visible only here, after a plan has been received.
                mRecordPlanBean = (RecordPlanBean) msg.obj;
                mRecordTime.setText(String.valueOf(mRecordPlanBean.getRecordTime()));
                mPreRecordTime.setText(String.valueOf(mRecordPlanBean.getPreRecordTime()));
                mRecordLayout.setVisibility(View.VISIBLE);
                break;
            case 65686:
                // The info is read from the presenter by mChannel, not from the message, and is
                // shown only when arg1 is 0 and the presenter has an entry.
                NVRChildDeviceInfoBean info = mPersenter.getNVRChildDeviceInfo(mChannel);
                if (msg.arg1 == 0 && info != null) {
                    mChannelInfo.setText(mActivity.getResources().getString(R.string.channel_device_info,
                            info.getDVRName(), info.getModel(), info.getSerialNo(), info.getSoftwareVersion()));
                }
                break;
        }
        return false;
    }

    /**
     * 按设备给的能力列表填下拉框，并选中当前值
     */
    private void showEncode(AliyunChannelEncodeBean bean) {
        // The ability list follows mStreamType, so the bean is matched against the main or the
        // child stream's options.
        ChannelEcondeAbilityBean ability = mStreamType == 0 ? mPersenter.getChannelEcondeAbilityBeanMain(mIotId)
                : mPersenter.getChannelEcondeAbilityBeanChild(mIotId);
        // If either is missing, the encode layout stays as it was.
        if (bean == null || ability == null) {
            return;
        }
        Gson gson = new Gson();
        try {
            // Passing both beans through Gson gives JSON keyed by their serialized field names,
            // and ENCODE_KEYS and ABILITY_KEYS index those names.
            mEncodeJson = new JSONObject(gson.toJson(bean));
            JSONObject abilityJson = new JSONObject(gson.toJson(ability));
            mEncodeValues.clear();
            for (int i = 0; i < ENCODE_KEYS.length; i++) {
                // Each ability entry is an array of [name, value] pairs; a missing key gives "[]"
                // and so an empty spinner.
                JSONArray items = new JSONArray(abilityJson.optString(ABILITY_KEYS[i], "[]"));
                List<String> names = new ArrayList<>();
                List<Integer> values = new ArrayList<>();
                int value = mEncodeJson.optInt(ENCODE_KEYS[i]);
                int selected = 0;
                for (int j = 0; j < items.length(); j++) {
                    names.add(items.getJSONArray(j).getString(0));
                    values.add(items.getJSONArray(j).getInt(1));
                    // An exact value match selects the option. For the bit rate, an option that
                    // shares the high bit with the current value also matches: a current
                    // 0x80000000 | 1500 equals no listed value, but it matches an option whose
                    // value has that bit. With no match, position 0 is chosen; with several
                    // matches, the last one wins.
                    if (values.get(j) == value || (i == 4 && (value & values.get(j) & CUSTOM_BIT_RATE) != 0)) {
                        selected = j;
                    }
                }
                // Lists are added in key order, so list i in mEncodeValues holds the values of
                // spinner i, by position.
                mEncodeValues.add(values);
                mEncodeSpinners[i].setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, names));
                mEncodeSpinners[i].setSelection(selected);
            }
            int bitrate = mEncodeJson.optInt("Bitrate");
            // Shows the Kbps part of a custom rate: 0x80000000 | 1500 displays 1500, and a plain
            // rate clears the field.
            mCustomBitrate.setText((bitrate & CUSTOM_BIT_RATE) != 0 ? String.valueOf(bitrate & ~CUSTOM_BIT_RATE) : "");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Highlights the tab of the stream now on show.
        mMainTv.setSelected(mStreamType == 0);
        mSubTv.setSelected(mStreamType == 1);
        mEncodeLayout.setVisibility(View.VISIBLE);
    }

    private void saveEncode() {
        if (mEncodeJson == null) {
            return;
        }
        try {
            for (int i = 0; i < ENCODE_KEYS.length; i++) {
                // Each spinner position is mapped back to its value through mEncodeValues.
                int value = mEncodeValues.get(i).get(mEncodeSpinners[i].getSelectedItemPosition());
                // A custom option needs the typed rate; an empty field ends the save without
                // sending anything.
                if (i == 4 && (value & CUSTOM_BIT_RATE) != 0) {
                    if (TextUtils.isEmpty(mCustomBitrate.getText())) {
                        return;
                    }
                    // The OR keeps the high bit: typing 2048 with option 0x80000000 stores
                    // 0x80000000 | 2048.
                    value |= Integer.parseInt(mCustomBitrate.getText().toString());
                }
                mEncodeJson.put(ENCODE_KEYS[i], value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The edited JSON is turned back into the bean, so fields not in ENCODE_KEYS keep the
        // values from the last reply.
        mPersenter.setDeviceEncode(mIotId, new Gson().fromJson(mEncodeJson.toString(), AliyunChannelEncodeBean.class));
    }

    private void saveRecordPlan() {
        // Nothing is sent until a plan has been loaded and both time fields are filled in.
        if (mRecordPlanBean == null || TextUtils.isEmpty(mRecordTime.getText()) || TextUtils.isEmpty(mPreRecordTime.getText())) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Method", 2);
            // RecordMode and RecordSched are copied unchanged from the loaded plan; only the two
            // times come from the form.
            jsonObject.put("RecordMode", mRecordPlanBean.getRecordMode());
            jsonObject.put("RecordTime", Integer.parseInt(mRecordTime.getText().toString()));
            jsonObject.put("PreRecordTime", Integer.parseInt(mPreRecordTime.getText().toString()));
            jsonObject.put("RecordSched", mRecordPlanBean.getRecordSched());
            mPersenter.setDeviceRecordingPlan(mIotId, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        LiveDataBusController.getInstance().removeRegister("ChannelSetNVRFragment", this, null);
        super.onDestroyView();
    }
}
