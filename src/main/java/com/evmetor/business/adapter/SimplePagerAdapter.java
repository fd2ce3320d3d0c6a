/*
 * Provides the shared ViewPager plumbing for list-backed pages: page count, view-as-key matching
 * and removal. Subclasses add instantiateItem, building each page's view from list and context and
 * loading pictures through imageUtils.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evmetor.business.constant.ConstantParam;
import com.huahan.hhbaseutils.HHImageUtils;

import java.util.List;

/**
 * 功能：ViewPager 适配器基类，子类只需创建每一页的视图
 */
public abstract class SimplePagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected List<T> list;
	/**
	 * Each adapter instance gets its own reference to the image helper for the cache location in
	 * ConstantParam.IMAGE_SAVE_CACHE.
	 */
	protected HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);

	public SimplePagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the pager shows no pages instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
