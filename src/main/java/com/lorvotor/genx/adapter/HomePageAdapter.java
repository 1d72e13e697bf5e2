/*
 * Supplies the pages of a fragment pager from a list handed in through setData; position n maps
 * directly to the fragment at index n. Until setData is called the list is empty, and a null list
 * also counts as empty.
 */
package com.lorvotor.genx.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorvotor.genx.ui.baseui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {
    List<BaseFragment> fragments = new ArrayList<>();

    public HomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        return fragments.get(position);
    }

    /**
     * Stores the list as given, so later changes to it show through getCount and getItem.
     */
    public void setData(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }
}
