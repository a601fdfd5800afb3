package com.zenteto.mp3cutter.ringtonemakerfree.creation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.h;
import android.support.v4.app.k;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;

import java.util.List;

/**
 * Pager adapter backed by a fragment list that setFragments replaces as a whole.
 */
public class CreationPagerAdapter extends k
{
	// ---------------------------------------------------------------------------------------------
	// PRIVATE ATTRIBUTE---------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private List<BaseFragment>	fragments;

	// ---------------------------------------------------------------------------------------------
	// CONSTRUCTOR------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	public CreationPagerAdapter(h fm)
	{
		super(fm);
	}

	// ---------------------------------------------------------------------------------------------
	// OVERRIDE METHOD---------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	@Override
	public Fragment a(int position)
	{
		// Null when no list is set; an out-of-range position on a set list throws
		// IndexOutOfBoundsException.
		return getFragment(position);
	}

	@Override
	public int b()
	{
		// Zero pages until setFragments is given a list.
		return (fragments == null) ? 0 : fragments.size();
	}

	@Override
	public CharSequence b(int position)
	{
		// Each page title comes from its fragment; with no list the title is empty.
		if (fragments != null)
		{
			return fragments.get(position).getTitle();
		}
		return "";
	}

	// ---------------------------------------------------------------------------------------------
	// PUBLIC METHOD----------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	public void setFragments(List<BaseFragment> fragments)
	{
		this.fragments = fragments;
		// The list is assigned first so that c() already sees the new fragments.
		c();
	}

	public BaseFragment getFragment(int position)
	{
		return (fragments == null) ? null : fragments.get(position);
	}
}
