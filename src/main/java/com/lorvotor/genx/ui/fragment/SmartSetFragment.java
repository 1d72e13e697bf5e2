/*
 * Edits one detection mode on channel 1 of a device through the parent DeviceAIFragment's
 * presenter. setEbike picks electric-bike or person mode before initCreat, which then sends read
 * requests built by payload and length. Each reply reaches handleMessage and fills the matching
 * widget. The save button builds write requests from the same widgets and sends them for the same
 * mode. Each request body is JSON text sent with its UTF-8 byte length.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.model.AudioBean;
import com.lorvotor.genx.model.DeviceAbilityBean;
import com.lorvotor.genx.model.EbikeParam;
import com.lorvotor.genx.model.PersonBean;
import com.lorvotor.genx.model.PersonLinkBean;
import com.lorvotor.genx.presenter.DeviceAIFragmentPersenter;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 人形侦测或电动车侦测（通道 1）：经 TransControlv2 读写设备的侦测参数（frmVideoPersonPara / frmEBikeCfg）、
 * 声音（frmAudioPara）和告警联动（frmDetectLinkPara，联动类型人形 16、电动车 21），并显示设备的智能能力
 */
public class SmartSetFragment extends BaseFragment<DeviceAIFragment> {
    public static final String TAG = "SmartSetFragment";
    /**
     * Chooses the title, the link type and which presenter calls run; read in initCreat and on
     * every save.
     */
    private boolean mEbike;
    private TextView mAbility;
    private CheckBox mEnable;
    private EditText mSensitivity;
    private CheckBox mSound;
    private CheckBox mRecord;
    private CheckBox mSnapshot;
    private CheckBox mVoice;

    /**
     * true 电动车侦测，false 人形侦测；在 initCreat 之前设置
     */
    public void setEbike(boolean ebike) {
        mEbike = ebike;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_set_layout;
    }

    @Override
    public void initCreat() {
        View view = getView();
        ((TitleView) view.findViewById(R.id.smart_set_layout_title)).initTitleView(R.mipmap.arrow_left, getString(mEbike ? R.string.ai_ebike : R.string.ai_person), this);
        mAbility = view.findViewById(R.id.smart_set_layout_ability);
        mEnable = view.findViewById(R.id.smart_set_layout_enable);
        mSensitivity = view.findViewById(R.id.smart_set_layout_sensitivity);
        mSound = view.findViewById(R.id.smart_set_layout_sound);
        mRecord = view.findViewById(R.id.smart_set_layout_record);
        mSnapshot = view.findViewById(R.id.smart_set_layout_snapshot);
        mVoice = view.findViewById(R.id.smart_set_layout_voice);
        view.findViewById(R.id.smart_set_layout_save).setOnClickListener(this);
        // 人形侦测的声音只读
        mSound.setEnabled(mEbike);
        DeviceAIFragmentPersenter persenter = getMyParentFragment().getPersenter();
        String iotId = getMyParentFragment().getDeviceInfoBean().getDeviceId();
        try {
            // The empty-data read body serves every read except the link read, which also names
            // the link type.
            String get = payload(0, new JSONObject());
            String getLink = payload(0, new JSONObject().put("DetectLinkType", mEbike ? 21 : 16));
            // The ability query is sent in both modes, with 65810 as its reply code.
            persenter.getDeviceSmartEable(65810, iotId, "frmGetSmartAbility", get, length(get));
            if (mEbike) {
                persenter.getDeviceEbike(iotId, "frmEBikeCfg", get, length(get));
                persenter.getDeviceEbikeLink(iotId, "frmDetectLinkPara", getLink, length(getLink));
                persenter.getDeviceEbikeVoice(iotId, "frmAudioPara", get, length(get), 65892);
            } else {
                persenter.getDevicePersonEable(iotId, "frmVideoPersonPara", get, length(get));
                persenter.getDevicePerson(iotId, "frmVideoPersonPara", get, length(get));
                persenter.getDevicePersonSound(iotId, "frmAudioPara", get, length(get));
                persenter.getDevicePersonLink(iotId, "frmDetectLinkPara", getLink, length(getLink));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备命令的请求：Type 0 读 / 1 写，通道 1
     */
    private static String payload(int type, JSONObject data) throws JSONException {
        // Keys Type, Dev, Ch and Data; with empty Data the compact JSON is 35 ASCII bytes whatever
        // the key order.
        return new JSONObject().put("Type", type).put("Dev", 1).put("Ch", 1).put("Data", data).toString();
    }

    private static int length(String payload) {
        // Counts bytes, not chars, so any non-ASCII text inside Data adds two or more bytes per
        // character.
        return payload.getBytes(StandardCharsets.UTF_8).length;
    }

    @Override
    public void onSingleClick(View v) {
        DeviceAIFragmentPersenter persenter = getMyParentFragment().getPersenter();
        String iotId = getMyParentFragment().getDeviceInfoBean().getDeviceId();
        String sensitivity = mSensitivity.getText().toString().trim();
        try {
            // Empty sensitivity text is sent as 0 and "5" as 5; each checkbox maps to 1 when
            // checked, else 0.
            String set = payload(1, new JSONObject().put("Enable", mEnable.isChecked() ? 1 : 0)
                    .put("Sensitivity", TextUtils.isEmpty(sensitivity) ? 0 : Integer.parseInt(sensitivity)));
            String setLink = payload(1, new JSONObject().put("DetectLinkType", mEbike ? 21 : 16).put("Record", mRecord.isChecked() ? 1 : 0)
                    .put("Snapshot", mSnapshot.isChecked() ? 1 : 0).put("Voice", mVoice.isChecked() ? 1 : 0));
            if (mEbike) {
                // Sound is written only in e-bike mode, where its checkbox is editable; person
                // mode saves detection and link only.
                String setSound = payload(1, new JSONObject().put("AudioEnable", mSound.isChecked() ? 1 : 0));
                persenter.setDeviceEbike(iotId, "frmEBikeCfg", set, length(set));
                persenter.setDeviceEbikeLink(iotId, "frmDetectLinkPara", setLink, length(setLink));
                // 65893 is the reply code passed for the sound write, as 65892 is for the sound
                // read.
                persenter.setDeviceEbikeVoice(iotId, "frmAudioPara", setSound, length(setSound), 65893);
            } else {
                persenter.setDevicePerson(iotId, "frmVideoPersonPara", set, length(set));
                persenter.setDevicePersonLink(iotId, "frmDetectLinkPara", setLink, length(setLink));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 65810:
                StringBuilder names = new StringBuilder(getString(R.string.ai_smart_ability));
                // Only map keys are listed and their values ignored; keys A and B give the label
                // directly followed by "A B".
                for (Map<String, Integer> item : ((DeviceAbilityBean) msg.obj).getList()) {
                    for (String name : item.keySet()) {
                        names.append(name).append(' ');
                    }
                }
                mAbility.setText(names.toString().trim());
                break;
            case 65809:
                // Person mode fills enable and sensitivity from two separate replies, 65809 and
                // 65792; e-bike mode gets both from 65799.
                mEnable.setChecked(((PersonBean.DataBean) msg.obj).getEnable() == 1);
                break;
            case 65792:
                mSensitivity.setText(String.valueOf(((PersonBean.DataBean) msg.obj).getSensitivity()));
                break;
            case 65799:
                mEnable.setChecked(((EbikeParam.DataBean) msg.obj).getEnable() == 1);
                mSensitivity.setText(String.valueOf(((EbikeParam.DataBean) msg.obj).getSensitivity()));
                break;
            case 65794:
            case 65892:
                // Both sound reply codes carry the same AudioBean data.
                mSound.setChecked(((AudioBean.DataBean) msg.obj).getAudioEnable() == 1);
                break;
            case 65795:
            case 65801:
                // Both link reply codes are read as PersonLinkBean data, whichever mode asked.
                PersonLinkBean.DataBean link = (PersonLinkBean.DataBean) msg.obj;
                mRecord.setChecked(link.getRecord() == 1);
                mSnapshot.setChecked(link.getSnapshot() == 1);
                mVoice.setChecked(link.getVoice() == 1);
                break;
            case 65796:
            case 65808:
                // 联动保存的结果文字
                ToastUtils.getToastUtils().showToast(mActivity, (String) msg.obj);
                break;
        }
        // Returns false for every code, handled or not.
        return false;
    }

    @Override
    public void leftClick() {
        // Goes back only when flagLeftClick returns false; super.leftClick runs either way.
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }
}
