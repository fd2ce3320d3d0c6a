/*
 * Shows the signed-in user's services as a paged, swipe-to-delete list and offers a dialog for
 * adding a service by name and price. The base list activity fetches pages through
 * getListDataInThread and builds rows through instanceAdapter, which keeps the adapter so the
 * delete path can refresh it. Adds and deletes each run on a new thread and post a message whose
 * what is ADD_SERVICE or DEL_SERVI and whose arg1 is the server's response code. processHandlerMsg
 * first hands every message to the base class, then dismisses the progress dialog and reports the
 * outcome. A successful add reloads the list; a successful delete removes the stored row, or
 * switches to the empty state when it was the last one.
 */
package com.evmetor.business;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseListViewActivity;
import com.huahan.hhbaseutils.view.swipe.SwipeMenu;
import com.huahan.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.huahan.hhbaseutils.view.swipe.SwipeMenuItem;
import com.huahan.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.evmetor.business.adapter.ServiceListAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.imp.OnOptionDialogClickListener;
import com.evmetor.business.model.ServicrListModel;
import com.evmetor.business.utils.DialogUtils;
import com.evmetor.business.utils.UserInfoUtils;

import java.util.List;

public class ServiceListActivity extends HHBaseListViewActivity<ServicrListModel> implements View.OnClickListener {
	
	/**
	 * Message what for the add request's reply.
	 */
	private final int ADD_SERVICE = 0;
	/**
	 * Message what for the delete request's reply.
	 */
	private final int DEL_SERVI = 1;
	/**
	 * Kept from instanceAdapter so a delete can notify the list without a reload.
	 */
	private ServiceListAdapter adapter;
	
	/**
	 * Tapping a row does nothing; rows are changed only through the swipe menu or the add dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setMenuCreator(new SwipeMenuCreator() {

			@Override
			public boolean create(SwipeMenu menu, int posi) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(HHDensityUtils.dip2px(getPageContext(), 90));
				deleteItem.setTitle(R.string.del);
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
				return true;
			}
		});
		getPageListView().setBackgroundResource(R.color.white);
		getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.diver_color)));
		getPageListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 1));
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		getPageListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {			
				// The swiped row's position goes to the confirm dialog, and delService reads the
				// row at that position.
				showDeleteDialog(position);
				return false;
			}
		});
	}

	@Override
	protected void loadActivityInfo() {
		// Sets the title, places an add icon with no text in the bottom bar, and places the HTML
		// hint text above the list.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getTitleTextView().setText(R.string.user_service);
		TextView addTextView = new TextView(getPageContext());
		TextView hintTextView = new TextView(getPageContext());
		// Only this view uses the activity as its click listener, so any click reaching onClick
		// opens the add dialog.
		addTextView.setOnClickListener(this);
		int padding = HHDensityUtils.dip2px(getPageContext(), 10);
		hintTextView.setPadding(padding, padding, padding, padding);
		hintTextView.setText(Html.fromHtml(getString(R.string.hint_service)));
		hintTextView.setTextSize(14);
		hintTextView.setBackgroundResource(R.color.layout_bg);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(padding, padding, padding, padding);
		addTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.photos_add, 0, 0, 0);
		getBaseBottomLayout().setBackgroundResource(R.color.white);
		getBaseBottomLayout().addView(addTextView, params);
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(hintTextView);
	}
	
	@Override
	public void processHandlerMsg(final Message msg) {
		// The base class gets every message first; the progress dialog is then dismissed for any
		// message, even ones not matched below.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADD_SERVICE:
			switch (msg.arg1) {
			// -1 is shown as a network error, 100 as success, and any other code as a generic
			// failure.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.up_su);
				changeLoadState(HHLoadState.SUCCESS);
				// Reloads the list from the server, so the new service appears without being added
				// locally.
				onPageLoad();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.up_fa);
				break;
			}
			break;
		case DEL_SERVI:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_suc);
				// When the list holds one row, that row is not removed; the page just switches to
				// the empty state.
				if (getPageDataList().size() == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					// obj is the row taken when delete started, wherever it now stands.
					getPageDataList().remove(msg.obj);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_fail);
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected List<ServicrListModel> getListDataInThread(int pageIndex) {
		// The page is fetched for the user_id stored in user info, and the raw response is logged
		// before parsing.
		String result = UserDataManger.getServiceList(pageIndex,UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
		Log.i("cyb", "服务result=="+result);
		// Rows are parsed from the response using its "code" and "result" fields.
		return HHModelUtils.getModelList("code", "result", ServicrListModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ServicrListModel> list) {
		adapter = new ServiceListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
	
	private void showDeleteDialog(final int posi) {
		// Confirming starts the delete and closes the dialog; cancelling only closes it.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_del), new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				delService(posi);
				dialog.dismiss();
			}
		},new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);		
	}
	
	private void addservice(final String service_name,final String service_price) {
		// The progress dialog stays up until processHandlerMsg handles the reply.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding_img);
		new Thread(){
			public void run() {
				// Name and price are sent exactly as typed; only emptiness is checked, in the
				// dialog.
				String result = UserDataManger.addService(service_name,UserInfoUtils.getUserInfo(getPageContext(), "user_id"),service_price);
				int responceCode = JsonParse.getResponceCode(result);
				Message newHandlerMessage = getNewHandlerMessage();
				newHandlerMessage.what = ADD_SERVICE;
				newHandlerMessage.arg1 = responceCode;
				sendHandlerMessage(newHandlerMessage);
			};
		}.start();
	}
	
	private void delService(final int position) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling_img);
		// The row tapped in the menu is taken now, so a reload meanwhile cannot change it.
		final ServicrListModel row = getPageDataList().get(position);
		new Thread() {
			public void run() {
				String result = UserDataManger.delService(row.getService_list_id());
				int responceCode = JsonParse.getResponceCode(result);
				Message newHandlerMessage = getNewHandlerMessage();
				newHandlerMessage.what = DEL_SERVI;
				newHandlerMessage.arg1 = responceCode;
				newHandlerMessage.obj = row;
				sendHandlerMessage(newHandlerMessage);
			}
		}.start();
	}
	
	private void showMyDialog() {
		// Not cancelable, so only its two buttons close it.
		final Dialog dialog = new Dialog(getPageContext(), R.style.mf_huahan_dialog);
		View view = View.inflate(getPageContext(), R.layout.dialog_add_service, null);
		TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		final EditText nameEditText = HHViewHelper.getViewByID(view, R.id.et_service_name);
		final EditText pariceEditText = HHViewHelper.getViewByID(view, R.id.et_service_price);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is as wide as the screen less 30dp: if 30dp is 90 pixels on a 1080-pixel
		// screen, it is 990 pixels wide.
		params.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(params);
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEditText.getText().toString();
				String price = pariceEditText.getText().toString();
				// Name is checked before price, so with both empty only the name hint shows, and
				// the dialog stays open until both are filled.
				if (TextUtils.isEmpty(name)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_service_name);
				} else if (TextUtils.isEmpty(price)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_service_price);
				} else {
					addservice(name, price);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		showMyDialog();
	}
}
