/*
 * Shows the GetMoneyModel list that GatheringActivity passes in the "list" extra, using the base
 * list activity's loading and GatheringResultAdapter. getListDataInThread ignores the page index
 * and only reads that extra, so no request is made here. instanceAdapter also adds a hint text as
 * a footer under the results.
 */
package com.evmetor.business;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseListViewActivity;
import com.evmetor.business.adapter.GatheringResultAdapter;
import com.evmetor.business.model.GetMoneyModel;

import java.util.List;

/**
 * 獲取密碼的結果
 * 
 */
public class GatheringResultActivity extends
		HHBaseListViewActivity<GetMoneyModel> {

	@Override
	public void initValues() {
		super.initValues();
		// Sets a white background with a 1dp divider in diver_color between rows.
		getPageListView().setBackgroundResource(R.color.white);
		getPageListView().setDivider(
				new ColorDrawable(getResources().getColor(R.color.diver_color)));
		getPageListView().setDividerHeight(
				HHDensityUtils.dip2px(getPageContext(), 1));
	}

	@Override
	public void initListeners() {

	}

	@Override
	protected void loadActivityInfo() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		manager.getTitleTextView().setText(R.string.gathering_result);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected List<GetMoneyModel> getListDataInThread(int pageIndex) {
		// An unchecked cast of the serialized extra, which is null if the extra is missing.
		List<GetMoneyModel> list = (List<GetMoneyModel>) getIntent()
				.getSerializableExtra("list");
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GetMoneyModel> list) {
		TextView hintTextView=new TextView(getPageContext());
		AbsListView.LayoutParams ll=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
		hintTextView.setLayoutParams(ll);
		int pad=HHDensityUtils.dip2px(getPageContext(), 10);
		// The top padding is ten times the 10dp side padding, which leaves about 100dp above the
		// hint text.
		hintTextView.setPadding(pad, 10*pad, pad, pad);
		hintTextView.setTextSize(14);
		hintTextView.setLineSpacing(HHDensityUtils.dip2px(getPageContext(), 5), 1.5f);
		hintTextView.setTextColor(getResources().getColor(R.color.gray_text));
		hintTextView.setText(R.string.hint_gathing_result);
		hintTextView.setBackgroundResource(R.color.white);
		// The hint is shown below the last result as a list footer, not as an adapter row.
		getPageListView().addFooterView(hintTextView);
		return new GatheringResultAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 0;
	}

}
