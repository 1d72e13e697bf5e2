/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the view itself, so
 * isViewFromObject is a plain identity check. instantiateItem and destroyItem only attach and
 * detach that view.
 */
package com.lorvotor.genx.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 图片翻页：每页是列表里的一个 View
 */
public class PicSwitchAdapter extends PagerAdapter {
    private List<View> mViewList;

    public PicSwitchAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        // The same view object is reused for its page. It must have been removed in destroyItem
        // before it is added again, because a view can have only one parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
