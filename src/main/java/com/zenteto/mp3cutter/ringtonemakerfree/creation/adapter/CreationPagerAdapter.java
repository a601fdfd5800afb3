/*
 * Feeds a ViewPager from a list of BaseFragment pages. The fragment at each index is both the page
 * and the source of its tab title. Until setFragments is called, or after it is given null, the
 * pager shows no pages.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;

import java.util.List;

public class CreationPagerAdapter extends FragmentPagerAdapter
{
	// ---------------------------------------------------------------------------------------------
	// PRIVATE ATTRIBUTE---------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private List<BaseFragment>	fragments;

	// ---------------------------------------------------------------------------------------------
	// CONSTRUCTOR------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	public CreationPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	// ---------------------------------------------------------------------------------------------
	// OVERRIDE METHOD---------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	@Override
	public Fragment getItem(int position)
	{
		return getFragment(position);
	}

	@Override
	public int getCount()
	{
		// The pager asks for the count first, so a null list yields zero pages and getItem and
		// getPageTitle are never called.
		return (fragments == null) ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		if (fragments != null)
		{
			// The tab title comes from the fragment itself, so the order of the list is the order
			// of the tabs.
			return fragments.get(position).getTitle();
		}
		// Empty title only when no list is set; with a list, a bad index throws instead.
		return "";
	}

	// ---------------------------------------------------------------------------------------------
	// PUBLIC METHOD----------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	public void setFragments(List<BaseFragment> fragments)
	{
		this.fragments = fragments;
		// The list is assigned first so that notifyDataSetChanged() already sees the new fragments.
		notifyDataSetChanged();
	}

	public BaseFragment getFragment(int position)
	{
		// Returns null only when no list is set; an index outside a set list throws
		// IndexOutOfBoundsException.
		return (fragments == null) ? null : fragments.get(position);
	}
}
