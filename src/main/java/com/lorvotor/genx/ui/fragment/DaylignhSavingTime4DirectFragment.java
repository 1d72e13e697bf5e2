/*
 * Reads and edits the daylight-saving setting of a directly connected device through the parent
 * DeviceSet4DirectFragment. initCreat registers on LiveDataBusController and asks the parent for
 * the config. handleMessage fills the form from the reply and keeps the bean in mDstBean. Saving
 * writes the form into that bean and sends it, and each save reply starts a fresh read, so the
 * form shows what the device stored.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.DaylightSavingTimeBean;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

/**
 * 夏令时：读（20528 IPC / 20529 NVR），保存（20530/20531）后重读
 */
public class DaylignhSavingTime4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> {
    CheckBox mEnable;
    EditText mOffset;
    TextView mPeriod;
    /**
     * The last bean read from the device. It is null until a read succeeds and again after a
     * failed read, and while it is null saving does nothing.
     */
    DaylightSavingTimeBean mDstBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daylight_saving_time_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("DaylignhSavingTime4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.dst_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.daylight_saving_time), this);
        mEnable = view.findViewById(R.id.dst_enable);
        mOffset = view.findViewById(R.id.dst_offset);
        mPeriod = view.findViewById(R.id.dst_period);
        view.findViewById(R.id.dst_save).setOnClickListener(this);
        getMyParentFragment().getDstConfig();
    }

    @Override
    public void onSingleClick(View v) {
        // The save button is the only view this fragment registers for clicks; without a loaded
        // bean the click does nothing.
        if (mDstBean == null) {
            return;
        }
        mDstBean.setEnable(mEnable.isChecked() ? 1 : 0);
        // Putting "0" in front turns an empty field into 0 and leaves digits unchanged: "30"
        // becomes "030", which parses as 30.
        mDstBean.setOffset(Integer.parseInt("0" + mOffset.getText().toString().trim()));
        // Only enable and offset come from the form; the start and stop days go back as they were
        // read.
        getMyParentFragment().setDstConfig(mDstBean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20528:
            case 20529:
                // A failed read clears the bean, so later saves are ignored until a read succeeds.
                mDstBean = msg.arg1 == 0 ? (DaylightSavingTimeBean) ((I8HReplayRequsetBean) msg.obj).getResultData() : null;
                if (mDstBean == null) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.http_error_code_1001));
                    break;
                }
                mEnable.setChecked(mDstBean.getEnable() == 1);
                mOffset.setText(String.valueOf(mDstBean.getOffset()));
                mPeriod.setText(dayText(mDstBean.getStartDay()) + " - " + dayText(mDstBean.getStopDay()));
                break;
            case 20530:
            case 20531:
                // The result data is unboxed to boolean; the success toast shows only when arg1 is
                // 0 and the device reports true.
                if (msg.arg1 == 0 && (boolean) ((I8HReplayRequsetBean) msg.obj).getResultData()) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.save_success));
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.save_failed));
                }
                // The config is read again in both cases, so the form shows what the device holds.
                getMyParentFragment().getDstConfig();
                break;
        }
        return false;
    }

    private String dayText(DaylightSavingTimeBean.DayBean day) {
        // Formats one boundary day as month, week, day, hour and minute, in that order.
        return mActivity.getResources().getString(R.string.dst_day_describe, day.getMonth(), day.getWeek(), day.getDay(), day.getHour(), day.getMinute());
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
        LiveDataBusController.getInstance().removeRegister("DaylignhSavingTime4DirectFragment", this, null);
        super.onDestroyView();
    }
}
