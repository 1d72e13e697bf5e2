/*
 * Base for dialog fragments. Subclasses give a layout and an init hook that runs after ButterKnife
 * binds the inflated view. They may also give a width and height, applied to the dialog window
 * each time it starts. Clicks are split into normal clicks and rapid repeats, and the bindings are
 * released when the view is destroyed.
 */
package com.lorvotor.genx.ui.baseui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 对话框基类：ButterKnife 绑定后调用 initCreat，窗口大小取 getDialogWH()（像素，null 为默认）
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final long FAST_CLICK_TIME = 500;
    protected FragmentActivity mActivity;
    private Unbinder mUnbinder;
    private long mLastClickTime;

    public abstract int getLayoutId();

    public abstract void initCreat();

    public int[] getDialogWH() {
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws.
        mActivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // initCreat runs before the view is returned, so getView() is still null inside it;
        // subclasses must work through the bound fields.
        initCreat();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        int[] wh = getDialogWH();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (wh != null && window != null) {
            // wh[0] is the width and wh[1] the height, in pixels; this is done in onStart because
            // the dialog window exists by then.
            window.setLayout(wh[0], wh[1]);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // A fast click does not move mLastClickTime. Example: clicks at 1000, 1300 and 1600 ms are
        // single (1000), fast (300 < 500) and single (600 ≥ 500).
        if (now - mLastClickTime < FAST_CLICK_TIME) {
            onFastClick(v);
        } else {
            mLastClickTime = now;
            onSingleClick(v);
        }
    }

    public void onSingleClick(View v) {
    }

    public void onFastClick(View v) {
    }
}
