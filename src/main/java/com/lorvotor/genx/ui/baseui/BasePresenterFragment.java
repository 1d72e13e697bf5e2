/*
 * Page base that owns a presenter: it is created and given this page in onCreate, then forwarded
 * resume, pause and destroy. onDestory is called before super.onDestroy().
 */
package com.lorvotor.genx.ui.baseui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorvotor.genx.presenter.BaseFragmentPersenter;

/**
 * 带 presenter 的页面：presenter 的 MessageToView 回到本页面的 handleMessage
 */
public abstract class BasePresenterFragment<P extends BaseFragmentPersenter> extends BaseFragment<BaseFragment> {
    protected P mPersenter;

    public abstract P creatPersenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // creatPersenter must not return null, since the next two calls dereference it.
        mPersenter = creatPersenter();
        mPersenter.setView(this);
        mPersenter.onCreat();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPersenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPersenter.onPause();
    }

    @Override
    public void onDestroy() {
        mPersenter.onDestory();
        super.onDestroy();
    }
}
