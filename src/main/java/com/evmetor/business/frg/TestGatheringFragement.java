/*
 * Shows a header with two entries, one opening the gathering screen and one the finance record
 * list, above a paged history list. getData fetches page pageIndex on a worker thread into
 * tempList and pageCount, and processHandlerMsg on the handler thread starts a new list for page 1
 * or appends later pages. A footer is added while pages come back full and removed when one comes
 * back short. onScroll keeps visibleCount up to date, and onScrollStateChanged uses it with the
 * loading flag to request the next page once.
 */
package com.evmetor.business.frg;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.evmetor.business.CaiwuListActivity;
import com.evmetor.business.GatheringActivity;
import com.evmetor.business.R;
import com.evmetor.business.adapter.FirstGetAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.model.GetModel;
import com.evmetor.business.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class TestGatheringFragement extends HHBaseDataFragment implements AbsListView.OnScrollListener , View.OnClickListener{

	private final int GET_DATA = 0;
	private ListView listView;
	private View footerView;
	private FirstGetAdapter adapter;
	private ImageView imageView ;
	private TextView getTextView;
	private TextView recordTextView;
	/**
	 * pageIndex is the 1-based page to fetch next, pageCount is the size of the page last fetched,
	 * and visibleCount is the count of data rows up to the last visible one.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	private boolean loading = false;// 正在获取下一页
	/**
	 * Filled on the worker thread and consumed by processHandlerMsg on the handler thread.
	 */
	private List<GetModel> tempList;
	private List<GetModel> list;
	@Override
	public void onPageLoad() {
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String merchant_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String result = UserDataManger.getHistory(merchant_id , pageIndex);
				tempList = HHModelUtils.getModelList("code", "result", GetModel.class, result, true);
				// A null parse counts as an empty page, so paging stops.
				pageCount = tempList == null ? 0 : tempList.size();
				int code = JsonParse.getResponceCode(result);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public boolean initOnCreate() {
		// Removes everything from the base top bar, so the fragment shows no title bar of its own.
		getBaseTopLayout().removeAllViews();
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getContext(), R.layout.fragement_main_first, null);
		listView = HHViewHelper.getViewByID(view, R.id.lv_main_first);
		View headView = View.inflate(getContext(), R.layout.item_first_head, null);
		imageView = HHViewHelper.getViewByID(headView, R.id.img_first_top);
		getTextView = HHViewHelper.getViewByID(headView, R.id.tv_click);
		recordTextView =HHViewHelper.getViewByID(headView,R.id.tv_first_caiwu_record);
		footerView = View.inflate(getContext(), R.layout.item_footer, null);
		listView.addHeaderView(headView);
		return view;
	}

	@Override
	public void initValues() {
		recordTextView.setOnClickListener(this);
		getTextView.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		listView.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loads the next page only when the last page was full (30), the last data row is on
		// screen, scrolling has stopped and no next page is being fetched; adapter must already be
		// set by the first successful load.
		if (!loading && pageCount == ConstantParam.PAGE_SIZE && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			loading = true;

			pageIndex++;
			getData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer rows are subtracted so the value counts data rows only. For example,
		// with one header, no footer, first visible 0 and 11 visible, the result is 10, which
		// equals a 10-row adapter once the last row is on screen.
		visibleCount = (firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount());

	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			// Cleared on every load reply so that the next idle scroll can request another page.
			loading = false;
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// The literal 30 here stands for the page size. A short page removes the footer,
				// and a full page adds it, showing that more rows may follow.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (pageCount == ConstantParam.PAGE_SIZE && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				// Page 1 replaces the list and the adapter, and later pages append to the same
				// list in place.
				if (pageIndex == 1) {
					list = new ArrayList<GetModel>();
					list.addAll(tempList);
					adapter = new FirstGetAdapter(getContext(), list);
					listView.setAdapter(adapter);
				} else {
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
			// For any other code, page 1 shows an empty list; for later pages, a "no more data"
			// toast appears and the footer is removed if the last page was short.
			default:
				changeLoadState(HHLoadState.SUCCESS);
				if (pageIndex == 1) {
					list = new ArrayList<GetModel>();
					adapter = new FirstGetAdapter(getContext(), list);
					listView.setAdapter(adapter);
				} else {
					HHTipUtils.getInstance().showToast(getContext(), R.string.no_more_data);
					if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each header entry opens its own screen with a plain startActivity, expecting no result.
		switch (v.getId()) {
		case R.id.tv_click:
			Intent intent = new Intent();
			intent.setClass(getPageContext(), GatheringActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_first_caiwu_record:
			Intent intent1 = new Intent();
			intent1.setClass(getPageContext(), CaiwuListActivity.class);
			startActivity(intent1);
			break;
		}
	}
}
