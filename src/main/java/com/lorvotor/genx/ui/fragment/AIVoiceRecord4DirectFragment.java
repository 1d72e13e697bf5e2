/*
 * Lets the user add a named voice to the AI voice list of a directly connected device. On save it
 * takes the list held by the alarm-output page, found by tag in the parent's child manager,
 * appends an entry and passes the whole list to the parent to write. The 20577 reply shows success
 * or failure in a toast and asks the parent to reload the voice config, which refreshes the output
 * page's list. Registration with the LiveData bus lasts from initCreat to onDestroyView.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.VoiceListBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * AI 语音录入：在告警输出页的语音列表后加一条，整表写回设备（20577）
 */
public class AIVoiceRecord4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> {
    EditText mName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_voice_record_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("AIVoiceRecord4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.voice_record_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.ai_voice_record), this);
        mName = view.findViewById(R.id.voice_record_name);
        view.findViewById(R.id.voice_record_save).setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        String name = mName.getText().toString().trim();
        // Found by tag, so the output page must have been added under its class name as tag and
        // still be present.
        AIVoiceAlarmOutput4DirectFragment output = (AIVoiceAlarmOutput4DirectFragment) getMyParentFragment().getChildManager().findFragmentByTag("AIVoiceAlarmOutput4DirectFragment");
        // With an empty name or no output page, nothing is sent.
        if (TextUtils.isEmpty(name) || output == null) {
            return;
        }
        // Copied, so the output page's list changes only when the config is read again.
        List<VoiceListBean> voiceList = new ArrayList<>(output.getVoiceList());
        // The id is the new size, e.g. two voices give id 3; the last argument is 0 for every new
        // entry.
        voiceList.add(new VoiceListBean(voiceList.size() + 1, name, 0));
        getMyParentFragment().setAIVoiceConfig(voiceList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 20577) {
            // arg1 0 marks a reply carrying a Boolean result; any other arg1 counts as failure.
            boolean ok = msg.arg1 == 0 && (boolean) ((I8HReplayRequsetBean) msg.obj).getResultData();
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(ok ? R.string.save_success : R.string.save_failed));
            // Reloading the config refreshes the voice list on the output page.
            getMyParentFragment().getAIVoiceConfig();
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
        LiveDataBusController.getInstance().removeRegister("AIVoiceRecord4DirectFragment", this, null);
        super.onDestroyView();
    }
}
