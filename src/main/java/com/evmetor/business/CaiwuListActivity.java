/*
 * Shows the current user's financial records as a paged list. For each page number, the base list
 * activity calls getListDataInThread, which asks UserDataManger for that page and parses the reply
 * into CaiwuModel items. instanceAdapter then wraps the list in a CaiwuRecordAdapter. Page size
 * comes from ConstantParam.PAGE_SIZE, and the page title is set in loadActivityInfo.
 */
package com.evmetor.business;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseListViewActivity;
import com.evmetor.business.adapter.CaiwuRecordAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.model.CaiwuModel;
import com.evmetor.business.utils.UserInfoUtils;

import java.util.List;

public class CaiwuListActivity extends HHBaseListViewActivity<CaiwuModel> {

	private CaiwuRecordAdapter adapter;
	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {		
		
	}
	
	@Override
	public void initValues() {
		super.initValues();
		// The divider is one dip converted to pixels, so its thickness looks the same on screens
		// of any density.
		getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.diver_color)));
		getPageListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 1));
	}

	@Override
	protected void loadActivityInfo() {
		HHDefaultTopViewManager manager=(HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getTitleTextView().setText(R.string.caiwu_record);
		
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		
	}

	@Override
	protected List<CaiwuModel> getListDataInThread(int page) {
		// The page number is passed through unchanged, and the account is identified by the
		// user_id stored in the saved user info.
		String result=UserDataManger.getCaiwuList(page, UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
		Log.i("cyb", "财务result=="+result);
		// The items are read from the reply's "code" and "result" fields.
		return HHModelUtils.getModelList("code", "result", CaiwuModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CaiwuModel> list) {
		adapter=new CaiwuRecordAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

}
