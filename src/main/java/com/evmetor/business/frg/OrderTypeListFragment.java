/*
 * Loads the signed-in user's orders of the one type chosen by the "mark" argument, and opens an
 * order's detail screen on tap. It plugs into the base list fragment by supplying the loader, the
 * adapter and the page size, and it reloads from page 1 on every resume.
 */
package com.evmetor.business.frg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.evmetor.business.OrderDetailActivity;
import com.evmetor.business.adapter.OrderListAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.OrderDataManger;
import com.evmetor.business.model.OrderListModel;
import com.evmetor.business.utils.UserInfoUtils;

import java.util.List;

/**
 * 订单列表
 */
public class OrderTypeListFragment extends BaseListViewFragment<OrderListModel> {

	private String mark = "";
	/**
	 * Reloads on every resume, so the list reflects changes made in the detail screen. The reload
	 * starts again from page 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pageIndex = 1;
		getListData();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list's header and list.size() + 1 is the footer; data rows start at 1,
		// so position 3 opens list.get(2).
		if (position == 0) {
			listView.onRefreshComplete();
		}else if(position == list.size() + 1){
			// 点击底部加载视图时不处理
		}else {
			Intent intent = new Intent(getContext(),OrderDetailActivity.class);
			intent.putExtra("id", list.get(position-1).getService_order_id());
			startActivity(intent);
		}
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
		// Read in loadActivityInfo, which the base class calls from initOnCreate; the value comes
		// from the Bundle built by OrderListFragment.
		mark = getArguments().getString("mark");
	}

	@Override
	protected List<OrderListModel> getListDataInThread(int pageIndex) {
		String id = UserInfoUtils.getUserInfo(getContext(), "user_id");
		// The page number is sent as a string, with an empty second argument.
		String data = OrderDataManger.getOrderList(pageIndex+"", "", id, mark);
		// Stored in the shared code field so the base thread can put it in the reply message.
		code = JsonParse.getResponceCode(data);
		// Rows are parsed from the "result" part of the reply.
		return HHModelUtils.getModelList("code", "result", OrderListModel.class, data, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<OrderListModel> list) {
		return new OrderListAdapter(getContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

}
