/*
 * Shows a merchant's services in two lists, free and paid, each sized to its full height inside
 * one scroll view. getData fetches both lists on a worker thread into the shared model field and
 * posts a GET_DATA message; processHandlerMsg then calls setData, which builds both adapters. Item
 * clicks, swipe deletes and onActivityResult all read model, so it must be non-null before any
 * list is shown or touched. A delete first records which list and row it targets in free and posi,
 * and the DELETE reply removes that row locally instead of reloading.
 */
package com.evmetor.business.frg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.manager.HHFragDefaulTopManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.swipe.SwipeMenu;
import com.huahan.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.huahan.hhbaseutils.view.swipe.SwipeMenuItem;
import com.huahan.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.evmetor.business.AddServiceActivity;
import com.evmetor.business.R;
import com.evmetor.business.ServiceDetailActivity;
import com.evmetor.business.adapter.ServiceFragmentAdapter;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.OrderDataManger;
import com.evmetor.business.imp.OnOptionDialogClickListener;
import com.evmetor.business.model.ServiceModel;
import com.evmetor.business.model.ServiecListModel;
import com.evmetor.business.utils.DialogUtils;
import com.evmetor.business.utils.UserInfoUtils;

public class ServiceFragment extends HHBaseDataFragment implements View.OnClickListener {

	private Context context;
	/**
	 * Message what codes that processHandlerMsg uses to tell a list load reply from a delete
	 * reply.
	 */
	private final int GET_DATA = 10000, DELETE = 1001;
	private ServiceFragmentAdapter freeAdapter, payAdapter;
	/**
	 * Written on the worker thread in getData and read on the main thread; stays null until the
	 * first load returns and may be null if parsing fails.
	 */
	private ServiecListModel model;
	private SwipeRefreshListView freeListView, payListView;
	private ImageView freeImageView, payImageView;
	private TextView freeTextView, chargeTextView;
	private HHTipUtils tipUtils;
	/**
	 * Together with posi, names the list and row of the pending delete; both are set before the
	 * confirm dialog and read when the DELETE reply arrives, so a second swipe before that reply
	 * overwrites them.
	 */
	private boolean free = false;
	private int posi;
	private ScrollView scrollView;
	/**
	 * X position of the latest ACTION_DOWN; both touch listeners share it, which works because
	 * only one list is touched at a time.
	 */
	private float lastX = 0;

	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public boolean initOnCreate() {
		HHFragDefaulTopManager topViewManager = (HHFragDefaulTopManager) getAvalibleTopManager();
		topViewManager.setTitle(getString(R.string.service));
		context = getPageContext();
		tipUtils = HHTipUtils.getInstance();
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.fragment_service, null);
		freeImageView = HHViewHelper.getViewByID(view, R.id.iv_service_free);
		payImageView = HHViewHelper.getViewByID(view, R.id.iv_service_pay);
		freeListView = HHViewHelper.getViewByID(view, R.id.amlv_service_free);
		payListView = HHViewHelper.getViewByID(view, R.id.amlv_service_pay);
		freeTextView = HHViewHelper.getViewByID(view, R.id.tv_service_add_free);
		chargeTextView = HHViewHelper.getViewByID(view, R.id.tv_service_add_charge);
		scrollView = HHViewHelper.getViewByID(view, R.id.sv_ser_frag);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		freeTextView.setOnClickListener(this);
		chargeTextView.setOnClickListener(this);
		freeImageView.setOnClickListener(this);
		payImageView.setOnClickListener(this);
		// Once the finger has moved more than 10 px sideways from where it went down, the
		// ScrollView is told not to intercept, so the swipe menu gets the gesture instead of the
		// page scrolling; returning false leaves every event to the list's own handling.
		payListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					// For example, down at x=100 and a move to x=112 gives 12, which passes the
					// threshold, while a move to x=108 gives 8 and leaves the ScrollView in
					// control.
					int tempX = (int) Math.abs(event.getX() - lastX);
					if (tempX > 10) {
						scrollView.requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		freeListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					int tempX = (int) Math.abs(event.getX() - lastX);
					if (tempX > 10) {
						scrollView.requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		freeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ServiceDetailActivity.class);
				// Click positions run one ahead of the model list, so position 1 opens element 0.
				intent.putExtra("id", model.getFree_service_list().get(position - 1).getService_id());
				// Request code 199; the result is handled in the non-110 branch of
				// onActivityResult, which loads both lists again.
				startActivityForResult(intent, 199);
			}
		});
		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ServiceDetailActivity.class);
				intent.putExtra("id", model.getGroup_service_list().get(position - 1).getService_id());
				startActivityForResult(intent, 199);
			}
		});

		// One creator serves both lists: every row gets a single red delete item 90 dp wide with a
		// white 18-size title.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public boolean create(SwipeMenu menu, int posi) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				deleteItem.setWidth(HHDensityUtils.dip2px(getContext(), 90));
				deleteItem.setTitle(R.string.del);
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
				return true;
			}
		};
		freeListView.setMenuCreator(creator);
		freeListView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Swipe menu positions are used directly as list indices, unlike click positions,
				// and only a merchant passing the is_pass check may delete; anyone else gets the
				// wait-for-review toast.
				if (UserInfoUtils.is_pass(context)) {
					free = true;
					posi = position;
					showDeleteDialog(model.getFree_service_list().get(position).getService_id());
				} else {
					tipUtils.showToast(context, R.string.wait_examine);
				}
				return false;
			}

		});
		payListView.setMenuCreator(creator);
		payListView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				if (UserInfoUtils.is_pass(context)) {
					free = false;
					posi = position;
					showDeleteDialog(model.getGroup_service_list().get(position).getService_id());
				} else {
					tipUtils.showToast(context, R.string.wait_examine);
				}
				return false;
			}

		});
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The parsed model and the response code come from the same raw result but
				// separately, so the handler can act on the code even when parsing yields null.
				String id = UserInfoUtils.getUserInfo(context, "user_id");
				String result = OrderDataManger.getServiceList(id);
				model = HHModelUtils.getModel("code", "result", ServiecListModel.class, result, true);
				Log.i("mifen", "res==" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg = new Message();
				msg.what = GET_DATA;
				msg.arg1 = code;
				// The model also rides in msg.obj, but processHandlerMsg reads the field instead.
				msg.obj = model;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * Expects model non-null with both lists non-null; a non-empty list swaps the "add" text for
	 * the add icon and shows the list, an empty one hides it.
	 */
	private void setData() {
		if (model.getFree_service_list().size() > 0) {
			freeImageView.setVisibility(View.VISIBLE);
			freeTextView.setVisibility(View.GONE);
			freeListView.setVisibility(View.VISIBLE);
			freeAdapter = new ServiceFragmentAdapter(context, model.getFree_service_list());
			freeListView.setAdapter(freeAdapter);
			setHeight(freeAdapter, freeListView);
		} else {
			freeImageView.setVisibility(View.GONE);
			freeTextView.setVisibility(View.VISIBLE);
			freeListView.setVisibility(View.GONE);
		}
		if (model.getGroup_service_list().size() > 0) {
			payImageView.setVisibility(View.VISIBLE);
			chargeTextView.setVisibility(View.GONE);
			payListView.setVisibility(View.VISIBLE);
			payAdapter = new ServiceFragmentAdapter(context, model.getGroup_service_list());
			payListView.setAdapter(payAdapter);
			setHeight(payAdapter, payListView);
		} else {
			payImageView.setVisibility(View.GONE);
			chargeTextView.setVisibility(View.VISIBLE);
			payListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Measures every row and fixes the list to full screen width and the sum of the row heights,
	 * so it shows all rows inside the ScrollView without scrolling on its own. For example, three
	 * rows of 120 px give a height of 360; an empty adapter gives 0.
	 */
	private void setHeight(ServiceFragmentAdapter adapter, SwipeRefreshListView listView) {
		int listViewHeight = 0;
		int adaptCount = adapter.getCount();
		for (int i = 0; i < adaptCount; i++) {
			View temp = adapter.getView(i, null, listView);
			// A MeasureSpec of 0 means UNSPECIFIED with size 0, so each row reports its natural
			// height, unconstrained.
			temp.measure(0, 0);
			listViewHeight += temp.getMeasuredHeight();
		}
		int width = HHScreenUtils.getScreenWidth(context);
		android.view.ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, listViewHeight);
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// For each list, the add text and the add icon do the same thing: they start
		// AddServiceActivity with request code 110, with the "free" extra set to "0" for the free
		// list and "1" for the paid one.
		Intent intent = new Intent(context, AddServiceActivity.class);
		switch (v.getId()) {
		case R.id.tv_service_add_free:
		case R.id.iv_service_free:
			if (UserInfoUtils.is_pass(context)) {
				intent.putExtra("publish", true);
				intent.putExtra("free", "0");
				startActivityForResult(intent, 110);
			} else {
				tipUtils.showToast(context, R.string.wait_examine);
			}
			break;
		case R.id.tv_service_add_charge:
		case R.id.iv_service_pay:
			if (UserInfoUtils.is_pass(context)) {
				intent.putExtra("free", "1");
				intent.putExtra("publish", true);
				startActivityForResult(intent, 110);
			} else {
				tipUtils.showToast(context, R.string.wait_examine);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check is on resultCode, not requestCode. A 110 result carries the new service's
		// fields, and the "free" extra picks its list ("0" free, anything else paid); sale count
		// starts at "0". setData then rebuilds both adapters and heights. If model is still null,
		// the new service is not shown until the next load.
		if (resultCode == 110) {
			if (data != null) {
				ServiceModel serviceModel = new ServiceModel();
				serviceModel.setService_id(data.getStringExtra("id"));
				serviceModel.setService_img(data.getStringExtra("img"));
				serviceModel.setService_name(data.getStringExtra("name"));
				serviceModel.setService_price(data.getStringExtra("price"));
				serviceModel.setService_type(data.getStringExtra("free"));
				serviceModel.setSale_num("0");
				if (data.getStringExtra("free").equals("0")) {
					if (model != null) {
						model.getFree_service_list().add(serviceModel);
						setData();
					}
				} else {
					if (model != null) {
						model.getGroup_service_list().add(serviceModel);
						setData();
					}
				}
			}
		} else {
			if (data != null) {
				// Any other result code with data is an edited service, which may have moved to
				// the other list, so both lists are loaded again as on the first load.
				getData();
			}
		}
	}

	/**
	 * Confirm starts the delete and then closes the dialog; cancel only closes it.
	 */
	private void showDeleteDialog(final String id) {

		OnOptionDialogClickListener confirm = new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				delete(id);
				dialog.dismiss();
			}
		};
		OnOptionDialogClickListener cancel = new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		};
		DialogUtils.showOptionDialog(context, getString(R.string.sure_del_service), confirm, cancel, true);
	}

	private void delete(final String id) {
		// The progress dialog stays up until processHandlerMsg, which dismisses it first for any
		// message.
		tipUtils.showProgressDialog(context, R.string.deling_img);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = OrderDataManger.deleteService(id);
				int code = JsonParse.getResponceCode(result);
				Message msg = new Message();
				msg.what = DELETE;
				msg.arg1 = code;
				msg.obj = model;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs on the handler thread. For GET_DATA, -1 and 100001 mark the page failed, 100 shows
		// the lists, and 101 means no services, so both add texts are shown; any other code leaves
		// the load state unchanged.
		tipUtils.dismissProgressDialog();
		switch (msg.what) {
		case GET_DATA:
			switch (msg.arg1) {
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setData();
				break;
			case 101:
				changeLoadState(HHLoadState.SUCCESS);
				freeTextView.setVisibility(View.VISIBLE);
				chargeTextView.setVisibility(View.VISIBLE);
				break;
			}
			break;
		case DELETE:
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(context, R.string.net_error);
				break;
			case 100:
				tipUtils.showToast(context, R.string.del_suc);
				// Removes the row recorded by posi from the list picked by free, then notifies the
				// adapter and recomputes the height. When the list becomes empty, the add text
				// returns and the icon hides, while the list itself stays visible at height 0.
				if (free) {
					model.getFree_service_list().remove(posi);
					freeAdapter.notifyDataSetChanged();
					setHeight(freeAdapter, freeListView);
					if (model.getFree_service_list().size() == 0) {
						freeTextView.setVisibility(View.VISIBLE);
						freeImageView.setVisibility(View.GONE);
					}
				} else {
					model.getGroup_service_list().remove(posi);
					payAdapter.notifyDataSetChanged();
					setHeight(payAdapter, payListView);
					if (model.getGroup_service_list().size() == 0) {
						chargeTextView.setVisibility(View.VISIBLE);
						payImageView.setVisibility(View.GONE);
					}
				}
				break;
			case 101:
				tipUtils.showToast(context, R.string.del_fail);
				break;
			case 100001:
				tipUtils.showToast(context, R.string.data_error);
				break;
			}
			break;
		}
	}

}
