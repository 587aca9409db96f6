/*
 * Fragment pager adapter over parallel arrays of tab titles and prebuilt fragments; the page count
 * comes from the titles, so the fragment array needs at least as many entries.
 */
package com.wellavik.billiardsmate.Component.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class DgPagerAdapter extends FragmentStatePagerAdapter
{
	private String[] tabs;
	private Fragment[] fragments;

	public DgPagerAdapter(FragmentManager fm, String[] _tabs, Fragment[] fragments_)
	{
		super(fm);
		tabs = _tabs;
		fragments = fragments_;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return tabs[position];
	}

	@Override
	public int getCount()
	{
		return tabs.length;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments[position];
	}

	/**
	 * Does not call the superclass, so pages scrolled away are not removed by this adapter.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
	}

	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}

}
