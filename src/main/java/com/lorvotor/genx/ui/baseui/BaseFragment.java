/*
 * Base for every page. It inflates the subclass layout, binds it with ButterKnife, calls initCreat
 * once the view exists, and unbinds when the view goes. Clicks are split into single and fast
 * clicks against one shared timestamp. Title-bar left clicks are timed separately, so a subclass
 * can ignore a repeated back tap. It also wraps the child fragment manager for pushing and
 * removing pages in a container, and exposes the parent fragment cast to T.
 */
package com.lorvotor.genx.ui.baseui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorvotor.genx.view.TitleView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页面的基类。T 是 getMyParentFragment() 返回的父页面类型。
 * 视图由 ButterKnife 绑定后调用 initCreat；点击分为 onSingleClick（正常）和 onFastClick（500ms 内的连点）。
 */
public abstract class BaseFragment<T> extends Fragment implements View.OnClickListener, Handler.Callback, TitleView.OnTitleClick {
    private static final long FAST_CLICK_TIME = 500;
    protected FragmentActivity mActivity;
    private Unbinder mUnbinder;
    /**
     * Time of the last accepted single click; fast clicks leave it unchanged.
     */
    private long mLastClickTime;
    /**
     * Written by leftClick and read by flagLeftClick.
     */
    private long mLastLeftClickTime;

    public abstract int getLayoutId();

    public abstract void initCreat();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // 拦截点击，避免穿透到下层页面
        view.setClickable(true);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreateView, so getView() already returns the view, which
        // subclasses use in initCreat.
        initCreat();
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
        // Within 500 ms of the last single click the tap goes to onFastClick, and the timestamp is
        // not reset.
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

    @Override
    public boolean handleMessage(Message msg) {
        // The default returns false, meaning the message was not handled.
        return false;
    }

    /**
     * 返回键先交给页面，true 表示已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 标题栏左键，记下时间供 flagLeftClick 判断连点
     */
    @Override
    public void leftClick() {
        mLastLeftClickTime = System.currentTimeMillis();
    }

    /**
     * 上一次左键点击还在 500ms 内时为 true
     */
    public boolean flagLeftClick() {
        // Subclasses call this before super.leftClick(), so it compares against the previous left
        // click. Example: clicks at 0 and 400 ms make the second call return true.
        return System.currentTimeMillis() - mLastLeftClickTime < FAST_CLICK_TIME;
    }

    @SuppressWarnings("unchecked")
    public T getMyParentFragment() {
        // Unchecked cast: a wrong T throws ClassCastException only where the result is used as T.
        // It is null when the page has no parent fragment.
        return (T) getParentFragment();
    }

    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    public void addFragment(Fragment fragment, int containerId, String tag) {
        // Committed synchronously, so getFragment(containerId) finds it right away.
        getChildFragmentManager().beginTransaction().add(containerId, fragment, tag).commitNowAllowingStateLoss();
    }

    public void removeFragment(int containerId) {
        // Only the topmost fragment in the container is removed; anything beneath stays.
        Fragment fragment = getFragment(containerId);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    public Fragment getFragment(int containerId) {
        return getChildFragmentManager().findFragmentById(containerId);
    }
}
