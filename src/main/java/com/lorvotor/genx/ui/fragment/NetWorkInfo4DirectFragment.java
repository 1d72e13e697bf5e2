/*
 * Shows a device's network settings through the parent DeviceSet4DirectFragment. initCreat asks
 * the parent for either the single channel's info or the list of network cards, passing the reply
 * code to use. handleMessage turns a card list into clickable rows and requests the first card,
 * and turns card info into one formatted text.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.NetCardCollectionBean;
import com.lorvotor.genx.model.NetCardInfoBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

/**
 * 网络信息：IPC 直接读（20504）；NVR 先读网卡（20505），再读选中的网卡（20512）
 */
public class NetWorkInfo4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> {
    LinearLayout mCards;
    TextView mInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_network_info_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("NetWorkInfo4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.network_info_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.network_info), this);
        mCards = view.findViewById(R.id.network_info_cards);
        mInfo = view.findViewById(R.id.network_info_text);
        // A channel count of exactly 1 takes the IPC path; any other count, including 0, asks for
        // cards.
        if (getMyParentFragment().getI8HDeviceInfo().getChanNum() == 1) {
            getMyParentFragment().getNetInfo4IPC(20504);
        } else {
            getMyParentFragment().getNetCard4NVR(20505);
        }
    }

    @Override
    public void onSingleClick(View v) {
        // Only card rows use this listener; each row's tag holds its card's ifName, which picks
        // the card to query.
        getMyParentFragment().getNetInfo4NVR((String) v.getTag(), 20512);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 20504 && msg.what != 20505 && msg.what != 20512) {
            return false;
        }
        // A non-zero arg1 and a null result both end in the same error toast, leaving the screen
        // unchanged.
        Object result = msg.arg1 == 0 ? ((I8HReplayRequsetBean) msg.obj).getResultData() : null;
        if (result == null) {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.http_error_code_1001));
        } else if (msg.what == 20505) {
            // Old rows are removed so a repeated card reply replaces the list instead of appending
            // to it.
            mCards.removeAllViews();
            for (NetCardCollectionBean.NetCardsBean card : ((NetCardCollectionBean) result).getNetCards()) {
                TextView cardView = (TextView) mActivity.getLayoutInflater().inflate(R.layout.item_network_card, mCards, false);
                cardView.setText(card.getDescribe());
                cardView.setTag(card.getIfName());
                cardView.setOnClickListener(this);
                mCards.addView(cardView);
            }
            // Selects the first card automatically; with no cards, no info request is made and the
            // text stays as it was.
            if (mCards.getChildCount() > 0) {
                onSingleClick(mCards.getChildAt(0));
            }
        } else {
            NetCardInfoBean info = (NetCardInfoBean) result;
            // Serves both the IPC reply and a card reply: DHCP 1 shows "DHCP", any other value
            // "Static", followed by the eight values in format order.
            mInfo.setText(mActivity.getResources().getString(R.string.network_info_describe, info.getDHCP() == 1 ? "DHCP" : "Static",
                    info.getIP(), info.getNetmask(), info.getDefaultRoute(), info.getMacAddress(), info.getMainDNS(), info.getSubDNS(),
                    info.getHTTPPort(), info.getRTSPPort()));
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
        LiveDataBusController.getInstance().removeRegister("NetWorkInfo4DirectFragment", this, null);
        super.onDestroyView();
    }
}
