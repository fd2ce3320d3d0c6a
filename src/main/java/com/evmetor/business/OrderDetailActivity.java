/*
 * Shows one service order. onPageLoad starts a worker thread that fetches the order by the "id"
 * intent extra, parses it into OrderDetailModel, reads the response code and posts GET_DATA to the
 * handler. processHandlerMsg maps code 100 to SUCCESS and fills the views through setData, 101 to
 * NODATA and any other code to FAILED. The product row then opens ServiceDetailActivity for the
 * order's service id, and the contact text opens the dialer.
 */
package com.evmetor.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.huahan.hhbaseutils.view.roundimageview.RoundedImageView;
import com.evmetor.business.adapter.OrderCommentAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.OrderDataManger;
import com.evmetor.business.model.OrderDetailModel;

/**
 * 实现功能：1、服务订单详细
 */
public class OrderDetailActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	private TextView stateTextView;
	private TextView numTextView;
	private TextView timeTextView;
	private RelativeLayout layout;
	private RoundedImageView imageView;
	private TextView nameTextView;
	private TextView countTextView;
	private TextView moneyTextView;
	private TextView contactTextView;
	private HHAtMostListView listView;
	private HHImageUtils imageUtils;
	/**
	 * Set in initOnCreate and used by initView to inflate the layout, so initOnCreate must run
	 * first.
	 */
	private Context context;
	private final int GET_DATA = 10000;
	/**
	 * Written on the worker thread and read on the main thread by setData and onClick.
	 */
	private OrderDetailModel model;

	@Override
	public void onPageLoad() {
		getData();// 加载数据
	}

	@Override
	public boolean initOnCreate() {
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		topManager.getTitleTextView().setText(R.string.order_detail);
		context = getPageContext();
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_order_detail, null);
		stateTextView = HHViewHelper.getViewByID(view,
				R.id.tv_order_detail_state);
		numTextView = HHViewHelper.getViewByID(view, R.id.tv_order_detail_num);
		timeTextView = HHViewHelper.getViewByID(view, R.id.tv_order_detail_time);
		layout = HHViewHelper.getViewByID(view, R.id.rl_order_detail);
		imageView = HHViewHelper.getViewByID(view, R.id.riv_order_detail);
		nameTextView = HHViewHelper.getViewByID(view, R.id.tv_order_detail_name);
		countTextView = HHViewHelper.getViewByID(view,
				R.id.tv_order_detail_count);
		moneyTextView = HHViewHelper.getViewByID(view,
				R.id.tv_order_detail_money);
		contactTextView = HHViewHelper.getViewByID(view,
				R.id.tv_order_detail_phone);
		listView = HHViewHelper.getViewByID(view, R.id.amlv_order_detail);
		return view;
	}

	@Override
	public void initValues() {
		imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public void initListeners() {
		layout.setOnClickListener(this);
		contactTextView.setOnClickListener(this);
	}

	/** 加载数据 */
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
			    // The order id comes from the launching intent's "id" extra.
			    String orderId=getIntent().getStringExtra("id");
				String json = OrderDataManger.getOrderDetail(orderId);
				// The model and the response code are both taken from the same JSON string.
				model = HHModelUtils.getModel("code", "result",
						OrderDetailModel.class, json, true);
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				// The handler uses arg1 and the model field; obj is not read.
				msg.obj = model;

				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 功能:设置数据显示
	 */
	private void setData() {
		// Each format string takes one value, so the label text comes from resources and only the
		// value changes.
		stateTextView.setText(String.format(getString(R.string.order_state),
				model.getService_order_status()));
		numTextView.setText(String.format(getString(R.string.order_num),
				model.getService_order_sn()));
		timeTextView.setText(String.format(getString(R.string.order_time),
				model.getAdd_time()));
		imageUtils.loadImage(R.drawable.default_image, model.getService_img(),
				imageView);
		nameTextView.setText(model.getService_name());
		// A buy number of 3, for example, shows as "x3".
		countTextView.setText("x" + model.getBuy_number());
		// The price is shown with the yuan suffix after it, for example "25" becomes "25" followed
		// by that string.
		moneyTextView.setText(model.getService_order_total_price()
				+ getString(R.string.yuan));
		// With an empty comment list no adapter is set and the list shows nothing.
		if (model.getService_comment_list().size() > 0)
			listView.setAdapter(new OrderCommentAdapter(context, model
					.getService_comment_list()));
	}

	@Override
	public void onClick(View v) {
		// One intent is built per click and filled by whichever branch matches.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_order_detail:
			intent.setClass(context, ServiceDetailActivity.class);
			intent.putExtra("id", model.getService_id());
			startActivity(intent);
			break;
		case R.id.tv_order_detail_phone:
            // ACTION_DIAL opens the dialer with the number filled in and places no call.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+model.getContact()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;
		}
	}

	/**
	 * 处理本类所发送的消息
	 * 
	 * @param msg
	 *            消息内容.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			// Code 100 means data arrived and 101 means none; setData runs only on 100, since it
			// reads model.
			if (msg.arg1 == 100) {
				changeLoadState(HHLoadState.SUCCESS);
				setData();// 成功请求数据
			} else if (msg.arg1 == 101) {
				changeLoadState(HHLoadState.NODATA);// 没有数据
			} else {
				changeLoadState(HHLoadState.FAILED);// 加载失败
			}
			break;
		}
	}
}
