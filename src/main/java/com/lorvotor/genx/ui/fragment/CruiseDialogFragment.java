/*
 * Dialog whose title shows the cruise number. setCruiseInt must be called before the view is
 * created, because onViewCreated reads mCruiseInt once to fill the title.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.ui.baseui.BaseDialogFragment;

/**
 * 巡航对话框：显示巡航号
 */
public class CruiseDialogFragment extends BaseDialogFragment {
    int mCruiseInt;

    public void setCruiseInt(int cruiseInt) {
        this.mCruiseInt = cruiseInt;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cruise_dialog_layout;
    }

    @Override
    public void initCreat() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.cruise_dialog_title)).setText(getString(R.string.cruise_number, mCruiseInt));
    }
}
