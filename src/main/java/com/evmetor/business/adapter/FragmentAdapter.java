/*
 * Serves the pager a fixed list of fragments, one page per entry, in list order.
 */
package com.evmetor.business.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 功能：订单分类页的 Fragment 适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentAdapter(FragmentManager manager, List<Fragment> fragments) {
		super(manager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The list is kept by reference, so its order is the page order and its size is the page
		// count.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
