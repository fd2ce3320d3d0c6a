/*
 * Base for fragments that show a paged, pull-to-refresh list whose rows a subclass loads. Each
 * fetch runs getListDataInThread on a new thread and posts the page back through the handler.
 * processHandlerMsg then rebuilds the list and adapter for page 1, or appends a later page.
 * Scrolling to the end of a full page raises pageIndex and fetches again, while a refresh sets it
 * back to 1. The fetch sequence number lets the handler drop replies that a newer fetch replaced,
 * and the footer view stays only while a full page hints that more rows may follow.
 */
package com.evmetor.business.frg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.huahan.hhbaseutils.view.swipe.SwipeMenu;
import com.huahan.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.huahan.hhbaseutils.view.swipe.SwipeMenuItem;
import com.huahan.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.evmetor.business.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带列表功能的基类
 */
public abstract class BaseListViewFragment<T> extends HHBaseDataFragment implements AbsListView.OnScrollListener,
		HHRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

	protected SwipeRefreshListView listView;// 列表
	protected BaseAdapter adapter;// 适配器
	protected List<T> list;// 数据源
	private List<T> tempList;// 临时数据源

	/**
	 * 1-based page number passed to the loader; refresh resets it to 1 and each end-of-list scroll
	 * raises it by one.
	 */
	protected int pageIndex = 1;// 页码
	/**
	 * Row count of the last accepted page, 0 when the loader returned null; only a value equal to
	 * getPageSize() lets another page be requested.
	 */
	protected int pageCount = 0;// 当前页的数量
	/**
	 * Count of data rows up to and including the last visible one, updated in onScroll.
	 */
	protected int visibleCount = 0;
	/**
	 * Reply code: a subclass sets it while loading, and the handler copies it back from the
	 * message.
	 */
	protected int code = 0;
	private boolean isAddDeleteMenu = false;
	private boolean nextPage = false;
	private boolean loading = false;// 正在获取下一页
	/**
	 * Raised by every getListData call; the handler accepts a reply only if it carries the current
	 * value.
	 */
	private int fetch = 0;// 最近一次获取的序号
	private View footerView;
	private static final int GET_LIST_DATA = 1000;// 获取列表数据

	@Override
	public boolean initOnCreate() {
		loadActivityInfo();
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_base_swipe, null);
		listView = HHViewHelper.getViewByID(view, R.id.srlv_plastic_post);
		// Inflated once and reused; processHandlerMsg adds or removes it as pages arrive.
		footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
		return view;
	}

	@Override
	public void initValues() {
		Intent intent = getActivity().getIntent();
		// Both flags come from the hosting activity's intent: "menu" adds a swipe delete item to
		// each row, and "next" (default true) turns on paging by scroll.
		isAddDeleteMenu = intent.getBooleanExtra("menu", false);
		nextPage = intent.getBooleanExtra("next", true);
		if (nextPage) {
			listView.setVerticalScrollBarEnabled(true);
		}
		if (isAddDeleteMenu) {
			listView.setMenuCreator(new SwipeMenuCreator() {
				@Override
				public boolean create(SwipeMenu menu, int posi) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					deleteItem.setWidth(HHDensityUtils.dip2px(getContext(), 90));
					deleteItem.setTitle(R.string.del);
					deleteItem.setTitleSize(18);
					deleteItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(deleteItem);
					return true;
				}
			});
		}
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
		if (nextPage) {
			// Without this listener onScrollStateChanged never runs, so no page after the first is
			// ever requested.
			listView.setOnScrollListener(this);
		}
		listView.setOnRefreshListener(this);
	}

	@Override
	public void onPageLoad() {
		getListData();
	}

	/**
	 * 获取列表数据
	 */
	protected void getListData() {
		// pageIndex is captured now, so a later change to it cannot alter which page this thread
		// asks for.
		final int index = pageIndex;
		final int current = ++fetch;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This runs off the UI thread. The page, its code and the fetch's number travel in
				// the message, so an overlapping fetch cannot overwrite them before the handler
				// reads them.
				List<T> page = getListDataInThread(index);
				sendHandlerMessage(getHandler().obtainMessage(GET_LIST_DATA, current, code, page));
			}
		}).start();
	}

	/**
	 * 在线程中获取数据
	 * 
	 * @return 对象列表
	 */
	protected abstract List<T> getListDataInThread(int pageIndex);

	protected abstract void loadActivityInfo();

	/**
	 * 获取每页请求的数量
	 * 
	 * @return 每页请求的数量
	 */
	protected abstract int getPageSize();

	/**
	 * 初始化一个适配器
	 * 
	 * @param list
	 *            装适配器的对象集合
	 * @return 适配器
	 */
	protected abstract BaseAdapter instanceAdapter(List<T> list);

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getListData();
	}

	/**
	 * 滚动时状态发生变化 ( (非 Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView,
	 *      int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only after scrolling stops, the last page was full, the last data
		// row is visible and no next page is being fetched. For example, with a page size of 30
		// and 30 rows loaded, seeing rows up to 30 fetches page 2.
		if (!loading && pageCount == getPageSize() && adapter.getCount() == visibleCount && scrollState == SCROLL_STATE_IDLE) {
			// Set before the fetch so further idle events cannot start a second request; the
			// handler clears it when the current reply arrives.
			loading = true;
			pageIndex++;
			getListData();
		}
	}

	/**
	 * 正在滚动 ( (非 Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView,
	 *      int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Positions count header and footer views, so those are subtracted. For example, with one
		// header, one footer, firstVisibleItem 20 and 12 visible, 20 + 12 - 1 - 1 = 30 matches an
		// adapter of 30 rows.
		visibleCount = (firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView
				.getFooterViewsCount());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_LIST_DATA:
			// Only the latest fetch is shown: one that a refresh or reload replaced is dropped.
			if (msg.arg1 != fetch) {
				break;
			}
			// Cleared before the code is checked, so a failed or empty page also lets scrolling
			// request again.
			loading = false;
			tempList = (List<T>) msg.obj;
			pageCount = tempList == null ? 0 : tempList.size();
			code = msg.arg2;
			if (listView != null) {
				// Runs for every reply code, so the refresh indicator ends even on failure.
				listView.onRefreshComplete();
			}
			switch (code) {
			case 100:
				// Page 1 replaces the whole list and adapter; later pages append to the existing
				// list and only notify the adapter.
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					// The footer goes on only when the first page is full and no footer is present
					// yet, so it is added once.
					if (pageCount == getPageSize() && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					list = new ArrayList<>();
					list.addAll(tempList);
					adapter = instanceAdapter(list);
					listView.setAdapter(adapter);
				} else {
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				// A short page marks the end: the footer is removed, and because pageCount no
				// longer equals the page size, scrolling stops requesting more.
				if (pageCount != getPageSize() && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				break;
			case 101:
				// On page 1 this shows the empty state; on a later page only a toast appears and
				// the rows already shown stay.
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
					if (pageCount != getPageSize() && listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				}
				break;
			case 110:
				// Treated like success, but the list and adapter are always rebuilt from this page
				// alone, whatever pageIndex is.
				changeLoadState(HHLoadState.SUCCESS);
				if (pageCount != getPageSize() && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				list = new ArrayList<>();
				list.addAll(tempList);
				adapter = instanceAdapter(list);
				listView.setAdapter(adapter);
				break;
			default:
				// Any other code shows the failed state on page 1, and only a network-error toast
				// on later pages, keeping the rows on screen.
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.FAILED);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			}
			break;
		}

	}

}
