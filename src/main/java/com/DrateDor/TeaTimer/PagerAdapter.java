package com.DrateDor.TeaTimer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Both fragments are created once and then reused. getItem(0) and getItem(1) in MainActivity
 * always reach the instances that the pager shows, also those it restores after a recreation.
 */
public class PagerAdapter extends FragmentPagerAdapter {
	private Fragment main;
	private Fragment list;

	public PagerAdapter(FragmentManager fm) {
		super(fm);
		this.main = CountdownFragment.newInstance();
		this.list = TeaListFragment.newInstance();
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment toReturn;
		// Any position other than 0 returns the tea list.
		if (position == 0) {
			Logger.LogInfo("PagerAdapter get main. is null: "
					+ (this.main == null ? "true" : "false"));
			if (this.main == null)
				this.main = CountdownFragment.newInstance();
			toReturn = this.main;
		} else {
			Logger.LogInfo("PagerAdapter get list. is null: "
					+ (this.list == null ? "true" : "false"));
			if (this.list == null)
				this.list = TeaListFragment.newInstance();
			toReturn = this.list;
		}
		return toReturn;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		if (position == 0)
			this.main = fragment;
		else
			this.list = fragment;
		return fragment;
	}
}
