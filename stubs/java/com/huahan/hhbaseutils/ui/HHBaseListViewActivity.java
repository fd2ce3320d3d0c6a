/*
 * Stand-in for the com.huahan base library (not available here): a paged list page. Pages are loaded
 * with getListDataInThread on a worker thread: null is a failure, an empty list no data, and a full page
 * (getPageSize()) means more may come when the last row is scrolled into view. Pull-to-refresh and
 * onPageLoad reload from page 1.
 */
package com.huahan.hhbaseutils.ui;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.R;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.huahan.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class HHBaseListViewActivity<T> extends HHBaseDataActivity implements AdapterView.OnItemClickListener,
		HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener {
	/** The base's own message; the pages use small numbers for theirs. */
	private static final int GET_LIST_DATA = 0x48480001;
	private SwipeRefreshListView listView;
	private View footerView;
	private BaseAdapter adapter;
	private List<T> list = new ArrayList<T>();
	private int pageIndex = 1, visibleCount = 0;
	/** The last page was full, so another may follow. */
	private boolean lastPageFull;

	protected abstract void loadActivityInfo();

	protected abstract List<T> getListDataInThread(int pageIndex);

	protected abstract BaseAdapter instanceAdapter(List<T> list);

	protected abstract int getPageSize();

	@Override
	public boolean initOnCreate() {
		loadActivityInfo();
		return false;
	}

	@Override
	public View initView() {
		listView = new SwipeRefreshListView(getPageContext(), null);
		footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
		return listView;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onPageLoad() {
		pageIndex = 1;
		loadPage();
	}

	@Override
	public void onRefresh() {
		onPageLoad();
	}

	private void loadPage() {
		final int page = pageIndex;
		new Thread(() -> {
			Message msg = getNewHandlerMessage();
			msg.what = GET_LIST_DATA;
			msg.arg1 = page;
			msg.obj = getListDataInThread(page);
			sendHandlerMessage(msg);
		}).start();
	}

	public SwipeRefreshListView getPageListView() {
		return listView;
	}

	public List<T> getPageDataList() {
		return list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void processHandlerMsg(Message msg) {
		if (msg.what != GET_LIST_DATA) {
			return;
		}
		List<T> page = (List<T>) msg.obj;
		int count = page == null ? -1 : page.size();
		if (listView != null) {
			listView.onRefreshComplete();
		}
		if (msg.arg1 == 1) {
			if (page == null) {
				changeLoadState(HHLoadState.FAILED);
				return;
			}
			if (page.isEmpty()) {
				changeLoadState(HHLoadState.NODATA);
				return;
			}
			changeLoadState(HHLoadState.SUCCESS);
			list = new ArrayList<T>(page);
			if (count == getPageSize() && listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
			}
			adapter = instanceAdapter(list);
			listView.setAdapter(adapter);
		} else if (page == null) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			pageIndex--;
			lastPageFull = true;
			return;
		} else if (page.isEmpty()) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
		} else {
			list.addAll(page);
			adapter.notifyDataSetChanged();
		}
		if (count != getPageSize() && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
		lastPageFull = count == getPageSize();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && lastPageFull && adapter != null && visibleCount >= list.size()) {
			lastPageFull = false;
			pageIndex++;
			loadPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}
}
