/*
 * Shows the AI voice alarm output settings of a directly connected device and lets the user switch
 * voice linkage for one detection type. On creation it registers with the LiveData bus under its
 * class name and asks the parent settings page for smart abilities and voice config; replies
 * arrive in handleMessage by msg.what. The link-type reply picks the first listed type and starts
 * the linkage read, whose data the checkbox edits and writes back; a save result triggers a
 * reread. The voice list parsed from the config is kept for the record page, which finds this page
 * by tag.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.PersonLinkBean;
import com.lorvotor.genx.model.VoiceAlarmLinkBean;
import com.lorvotor.genx.model.VoiceConfigBean;
import com.lorvotor.genx.model.VoiceListBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * AI 语音告警输出：可联动的侦测类型（20580），第一种类型的语音联动开关（20581 读，20582 写），
 * 设备上的语音（20576），进入录音和布防时间页面
 */
public class AIVoiceAlarmOutput4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> {
    TextView mLinks;
    TextView mVoices;
    CheckBox mVoiceLink;
    /**
     * Detect link type of the first entry in the last 20580 reply; reused to reread linkage after
     * a save.
     */
    int mLinkType;
    /**
     * Linkage data from the last 20581 reply; it is null before that reply or after a failed one,
     * and then a checkbox click sends nothing.
     */
    PersonLinkBean.DataBean mLinkData;
    /**
     * Replaced by a new list on each 20576 reply, so a list handed out earlier keeps its old
     * contents.
     */
    List<VoiceListBean> mVoiceList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_voice_alarm_output_layout;
    }

    @Override
    public void initCreat() {
        // This key must match the one passed to removeRegister in onDestroyView.
        LiveDataBusController.getInstance().addRegister("AIVoiceAlarmOutput4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.voice_output_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.ai_voice_alarm_output), this);
        mLinks = view.findViewById(R.id.voice_output_links);
        mVoices = view.findViewById(R.id.voice_output_voices);
        mVoiceLink = view.findViewById(R.id.voice_output_link);
        mVoiceLink.setOnClickListener(this);
        view.findViewById(R.id.voice_output_record).setOnClickListener(this);
        view.findViewById(R.id.voice_output_time).setOnClickListener(this);
        // Both requests are answered later through handleMessage.
        getMyParentFragment().getSmartAbility();
        getMyParentFragment().getAIVoiceConfig();
    }

    /**
     * Returns the held list itself; AIVoiceRecord4DirectFragment copies it before appending.
     */
    public List<VoiceListBean> getVoiceList() {
        return mVoiceList;
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.voice_output_record) {
            getMyParentFragment().creatVoiceRecordFragment();
        } else if (v.getId() == R.id.voice_output_time) {
            getMyParentFragment().creatVoiceTimeFragment();
        } else if (mLinkData != null) {
            mLinkData.setVoice(mVoiceLink.isChecked() ? 1 : 0);
            getMyParentFragment().setAlarmLink(mLinkData);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A result exists only when arg1 is 0 and obj is a reply bean; otherwise it is null, and
        // each case treats that as failure or an empty list.
        Object result = msg.arg1 == 0 && msg.obj instanceof I8HReplayRequsetBean ? ((I8HReplayRequsetBean) msg.obj).getResultData() : null;
        switch (msg.what) {
            case 20580:
                List<String> names = new ArrayList<>();
                if (result != null && ((VoiceAlarmLinkBean) result).getAlarmLinkList() != null) {
                    for (VoiceAlarmLinkBean.AlarmLinkBean link : ((VoiceAlarmLinkBean) result).getAlarmLinkList()) {
                        names.add(link.getAlarm());
                    }
                    if (!names.isEmpty()) {
                        // Only the first type drives the checkbox. Example: types [A, B] list both
                        // names, but the checkbox label and linkage read use A.
                        mLinkType = ((VoiceAlarmLinkBean) result).getAlarmLinkList().get(0).getDetectLinkType();
                        mVoiceLink.setText(names.get(0));
                        getMyParentFragment().getAlarmLink(mLinkType);
                    }
                }
                // With no names the text is cleared.
                mLinks.setText(TextUtils.join("\n", names));
                break;
            case 20581:
                // A failed read clears mLinkData and leaves the box unchecked.
                mLinkData = result == null ? null : ((PersonLinkBean) result).getData();
                mVoiceLink.setChecked(mLinkData != null && mLinkData.getVoice() == 1);
                break;
            case 20582:
                // Boolean.TRUE.equals counts a null or non-Boolean result as a failure.
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(Boolean.TRUE.equals(result) ? R.string.save_success : R.string.save_failed));
                // Rereads the linkage so the checkbox shows what the device now holds.
                getMyParentFragment().getAlarmLink(mLinkType);
                break;
            case 20576:
                mVoiceList = new ArrayList<>();
                if (result != null && ((VoiceConfigBean) result).getResList() != null) {
                    // The resList payload is parsed by Gson into voice beans through a TypeToken
                    // for the generic list type.
                    mVoiceList = new Gson().fromJson(((VoiceConfigBean) result).getResList(), new TypeToken<List<VoiceListBean>>() {
                    }.getType());
                }
                List<String> voices = new ArrayList<>();
                for (VoiceListBean voice : mVoiceList) {
                    voices.add(voice.getName());
                }
                mVoices.setText(TextUtils.join("\n", voices));
                break;
        }
        return false;
    }

    @Override
    public void leftClick() {
        // Ignores a second back tap within 500 ms of the previous one; the tap time is recorded
        // either way.
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views are released, so no bus message reaches this page after
        // its views are gone.
        LiveDataBusController.getInstance().removeRegister("AIVoiceAlarmOutput4DirectFragment", this, null);
        super.onDestroyView();
    }
}
