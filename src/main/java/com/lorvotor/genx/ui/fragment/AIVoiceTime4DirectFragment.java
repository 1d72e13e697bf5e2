/*
 * Shows and saves the AI voice linkage arming schedule of a direct device. initCreat asks the
 * parent for the current settings, and the 20578 reply fills the enable checkbox and the schedule
 * text. Save writes back the same data object with only the enable flag changed. After a 20579
 * reply a toast reports the result and the settings are read again.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.VoiceLinkTimeBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

/**
 * AI 语音联动布防时间：读（20578），开关保存（20579）后重读
 */
public class AIVoiceTime4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> {
    CheckBox mEnable;
    TextView mSched;
    /**
     * Last data read; null until a successful 20578 reply, so save does nothing before then. A
     * failed reread sets it back to null.
     */
    VoiceLinkTimeBean.DataBean mDataBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_voice_time_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("AIVoiceTime4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.voice_time_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.ai_voice_time), this);
        mEnable = view.findViewById(R.id.voice_time_enable);
        mSched = view.findViewById(R.id.voice_time_sched);
        view.findViewById(R.id.voice_time_save).setOnClickListener(this);
        getMyParentFragment().getAIVoiceLinkBean();
    }

    @Override
    public void onSingleClick(View v) {
        if (mDataBean == null) {
            return;
        }
        // Only the enable flag changes; the schedule is sent back as it was read.
        mDataBean.setEnable(mEnable.isChecked() ? 1 : 0);
        getMyParentFragment().setAIVoiceLinkBean(mDataBean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A non-zero arg1 gives a null result, treated as failure or no data.
        Object result = msg.arg1 == 0 ? ((I8HReplayRequsetBean) msg.obj).getResultData() : null;
        if (msg.what == 20578) {
            mDataBean = result == null ? null : ((VoiceLinkTimeBean) result).getData();
            // A null result leaves the previously shown checkbox and text as they were.
            if (mDataBean != null) {
                mEnable.setChecked(mDataBean.getEnable() == 1);
                // Each schedule entry goes on its own line.
                mSched.setText(mDataBean.getSched() == null ? "" : TextUtils.join("\n", mDataBean.getSched()));
            }
        } else if (msg.what == 20579) {
            // Boolean.TRUE.equals counts a null result as a failure.
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(Boolean.TRUE.equals(result) ? R.string.save_success : R.string.save_failed));
            getMyParentFragment().getAIVoiceLinkBean();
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
        // The key matches the one registered in initCreat.
        LiveDataBusController.getInstance().removeRegister("AIVoiceTime4DirectFragment", this, null);
        super.onDestroyView();
    }
}
