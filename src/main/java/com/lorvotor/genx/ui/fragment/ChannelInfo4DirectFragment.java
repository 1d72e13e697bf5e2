/*
 * Shows the main and sub stream bit rates of every channel of a directly connected device, one
 * line per channel. initCreat registers on LiveDataBusController and asks the parent
 * DeviceSet4DirectFragment for channel info with code 20513. handleMessage reads the reply as
 * message 20513, whose obj is an I8HReplayRequsetBean that wraps a ChannelListInfoBean.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.ChannelListInfoBean;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

/**
 * 通道信息：每个通道的主、子码流码率（20513）
 */
public class ChannelInfo4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> {
    TextView mInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel_info_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("ChannelInfo4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.channel_info_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.channel_info), this);
        mInfo = view.findViewById(R.id.channel_info_text);
        // The parent must already be attached, because the request goes through
        // getMyParentFragment().
        getMyParentFragment().getChannelInfo(20513);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 20513) {
            // An arg1 of 0 means success; any other value shows the generic error toast and leaves
            // the text as it was.
            if (msg.arg1 == 0) {
                ChannelListInfoBean bean = (ChannelListInfoBean) ((I8HReplayRequsetBean) msg.obj).getResultData();
                StringBuilder text = new StringBuilder();
                // A null status list gives an empty text, not an error.
                if (bean.getChannelStatus() != null) {
                    for (ChannelListInfoBean.ChannelStatusBean status : bean.getChannelStatus()) {
                        text.append(mActivity.getResources().getString(R.string.channel_info_describe, status.getChannelName(), status.getMainRate(), status.getSubRate())).append('\n');
                    }
                }
                // trim removes the newline after the last channel, so two channels give exactly
                // two lines.
                mInfo.setText(text.toString().trim());
            } else {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.http_error_code_1001));
            }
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
        LiveDataBusController.getInstance().removeRegister("ChannelInfo4DirectFragment", this, null);
        super.onDestroyView();
    }
}
