package com.zenteto.mp3cutter.ringtonemakerfree.select.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.h;
import android.support.v4.app.k;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;

import java.util.List;

/**
 * Pager over a replaceable list of fragments. With no list set, it reports zero pages, a null
 * fragment and an empty title.
 */
public class FragmentListPagerAdapter extends k {
    private List<BaseFragment> fragments;

    public FragmentListPagerAdapter(h fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
        this.c();
    }

    public List<BaseFragment> getFragments() {
        return this.fragments;
    }

    @Override
    public Fragment a(int position) {
        return this.fragments == null ? null : this.fragments.get(position);
    }

    @Override
    public CharSequence b(int position) {
        return this.fragments == null ? "" : this.fragments.get(position).getTitle();
    }

    @Override
    public int b() {
        return this.fragments == null ? 0 : this.fragments.size();
    }
}
