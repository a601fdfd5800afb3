/*
 * Serves a caller-supplied list of BaseFragment pages to a ViewPager, taking each tab title from
 * the fragment's getTitle, and reports zero pages until a list is set.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the list it is given, not a copy, and calls notifyDataSetChanged so the pager asks
     * getCount again; a null list makes the pager empty.
     */
    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
        this.notifyDataSetChanged();
    }

    public List<BaseFragment> getFragments() {
        return this.fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments == null ? null : this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.fragments == null ? "" : this.fragments.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return this.fragments == null ? 0 : this.fragments.size();
    }
}
