/*
 * Lists, page by page, the comments for the mark and key_id passed in the Intent, and can hand one
 * of them back to the caller. The adapter is given this activity and records a chosen comment
 * through setPosi. When the user leaves by the back key or the top back view, putResultData turns
 * that comment into a ServiceCommentModel and sets it as the result, but only if the service extra
 * was true. In every case the activity then finishes.
 */
package com.evmetor.business;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseListViewActivity;
import com.evmetor.business.adapter.CommentAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.model.CommentListModel;
import com.evmetor.business.model.CommentModel;
import com.evmetor.business.model.ServiceCommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论管理
 */
public class CommentMangerActivity extends HHBaseListViewActivity<CommentListModel> {

	/**
	 * Comes from the service Intent extra and is false when absent; while false, no result is ever
	 * returned.
	 */
	private boolean service;
	private TextView backText;
	/**
	 * Comment last passed to setPosi; it stays null until the adapter calls it.
	 */
	private CommentListModel model;
	private String mark = "0";
	private String key_id = "0";
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void initValues() {
		super.initValues();
		
		getPageListView().setBackgroundResource(R.color.white);
		getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.diver_color)));
		getPageListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 1));
	}

	@Override
	public void initListeners() {
		super.initListeners();
		
		// backText is only assigned in loadActivityInfo, so this listener relies on that method
		// having run first.
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				putResultData();
			}
		});
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through putResultData so the result is set before finish. Every other
		// key press goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			putResultData();
		}
		// Returning true for back consumes the key, so the default back handling is skipped after
		// putResultData.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	private void putResultData() {
		// Example: with service true and a chosen comment whose is_show_service is "1", the result
		// is code 111 with extras model and show=true. Any other is_show_service value leaves show
		// out. Without service or a chosen comment, no result is set.
		if (service && model != null) {
			ServiceCommentModel commentModel = new ServiceCommentModel();
			commentModel.setAdd_time(model.getAdd_time());
			commentModel.setComment_content(model.getComment_content());
			commentModel.setNick_name(model.getNick_name());
			commentModel.setScore(model.getScore());
			commentModel.setService_comment_gallery_list(model.getComment_gallery_list());
			commentModel.setUser_image(model.getUser_image());
			Intent intent = new Intent();
			intent.putExtra("model", commentModel);
			if (model.getIs_show_service().equals("1")) {
				intent.putExtra("show", true);
			}
			setResult(111, intent);
			Log.i("mifen", "name=="+commentModel.getComment_content());
		}
		finish();
	}
	
	@Override
	protected void loadActivityInfo() {
		HHDefaultTopViewManager manager = 
				(HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getTitleTextView().setText(R.string.user_comment);
		// These replace the "0" defaults and are null when the Intent lacks the extra.
		mark = getIntent().getStringExtra("mark");
		key_id = getIntent().getStringExtra("key_id");
		backText = manager.getBackTextView();
		service = getIntent().getBooleanExtra("service", false);
	}

	@Override
	protected List<CommentListModel> getListDataInThread(int pageIndex) {
		String str = UserDataManger.getCommentList("0", mark, key_id, pageIndex);
		CommentModel model = HHModelUtils.getModel("code", "result",CommentModel.class, str, true);
		int code = JsonParse.getResponceCode(str);
		// Code 100 returns the parsed list, -1 (no network) returns null, and any other code
		// returns an empty list. The parsed model is only read in the 100 case.
		return code == 100 ? model.getComment_list()
				: (code == -1 ? null: new ArrayList<CommentListModel>());
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CommentListModel> list) {
		// The activity is passed in so the adapter can report the selected comment through
		// setPosi.
		return new CommentAdapter(getPageContext(), list,mark,this);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	public void setPosi(CommentListModel commentModel) {
		model = commentModel;
		Log.i("mifen", "name=="+commentModel.getComment_content());
	}
}
