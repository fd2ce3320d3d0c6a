/*
 * Shows order lists as swipeable pages under a row of type titles. addDataToView fills the titles
 * from the order_type string array. It then creates four OrderTypeListFragment pages, each given a
 * "mark" argument from "1" to "4" that selects which orders it loads. A title click moves the
 * pager, and a page change moves the title highlight back, so both stay in step.
 */
package com.evmetor.business.frg;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.frag.HHBaseFragment;
import com.evmetor.business.R;
import com.evmetor.business.adapter.FragmentAdapter;
import com.evmetor.business.view.ScrollTypeView;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends HHBaseFragment implements ViewPager.OnPageChangeListener{
	
	//订单
	private ScrollTypeView typeView;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private FragmentAdapter adapter;
	private FragmentManager fragmentManager;

	@Override
	public View initView() {
		View view = View.inflate(getContext(), R.layout.fragment_order_list, null);
		typeView = HHViewHelper.getViewByID(view, R.id.stv_order);
		viewPager = HHViewHelper.getViewByID(view, R.id.vp_order);
		return view;
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		// The pages are managed by the activity's fragment manager, not by a child manager of this
		// fragment.
		fragmentManager = getActivity().getSupportFragmentManager();
		addDataToView();
	}

	@Override
	public void initListeners() {
		viewPager.addOnPageChangeListener(this);
		typeView.setOnTitleClickListener(new ScrollTypeView.OnTitleClickListener() {
			
			@Override
			public void onTitleClicked(int position) {
				viewPager.setCurrentItem(position, true);
			}
		});
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}
	
	private void addDataToView(){
		String[] name = getResources().getStringArray(R.array.order_type);
		List<String> list = new ArrayList<String>();
		for(int i = 0; i < name.length; i++){
			list.add(name[i]);
		}
		// Narrower screens, below a width of 720, pass 3 to addChildViews instead of 4.
		if (HHScreenUtils.getScreenWidth(getContext()) < 720) {
			typeView.addChildViews(list, 3);
		}else{
			typeView.addChildViews(list, 4);
		}
		fragments = new ArrayList<Fragment>();
		for(int j = 0; j < 4; j++){
			OrderTypeListFragment goodFragment = new OrderTypeListFragment();
			Bundle bundle = new Bundle();
			// Page j gets mark j + 1, so the first page sends "1" and the fourth sends "4".
			bundle.putString("mark", (j+1) + "");
			goodFragment.setArguments(bundle);
			fragments.add(goodFragment);
		}
		adapter = new FragmentAdapter(fragmentManager, fragments);
		viewPager.setAdapter(adapter);
		// Keeps as many pages on each side of the current one as there are titles, so nearby pages
		// are not destroyed while swiping.
		viewPager.setOffscreenPageLimit(list.size());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the highlighted title in step when the page changes by swiping.
		typeView.resetTitlePosition(arg0);
	}

}
