/*
 * Feeds a ViewPager one full-screen, center-cropped ImageView per drawable resource id in pics.
 * The pager asks instantiateItem for a position and destroyItem when it drops that page. The
 * ImageView itself is the page key, which isViewFromObject checks by identity.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 功能：启动页引导图适配器，每页一张图片
 */
public class FirstPagerAdapter extends PagerAdapter {
	private int[] pics;
	private Context context;

	public FirstPagerAdapter(int[] pics, Context context) {
		this.pics = pics;
		this.context = context;
	}

	@Override
	public int getCount() {
		// pics must not be null; an empty array gives a pager with no pages.
		return pics.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so identity is enough to match a
		// page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(pics[position]);
		// The pager depends on the page having been added to the container here before it is
		// returned.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
