/*
 * Shows the signed-in user's child accounts as a paged list. A row is deleted by swiping it and
 * confirming, and a new account is added through a form dialog opened from a button in the bottom
 * bar. Each server call runs on a new thread that posts a Message to processHandlerMsg, with a
 * what code (ADD_CHILD, DEL_CHILD or GET_VERIFY_CODE) and the server's result code in arg1. The
 * verification-code countdown runs on a java.util.Timer that shares the time and showing fields
 * with the dialog. It posts AFTER_SECOND and GET_CODE_AGAIN to relabel getCodeTextView, which
 * showMyDialog must have assigned first.
 */
package com.evmetor.business;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.evmetor.business.adapter.ChildAccountAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.imp.OnOptionDialogClickListener;
import com.evmetor.business.model.ChildAccountModel;
import com.evmetor.business.utils.DialogUtils;
import com.evmetor.business.utils.TurnsUtils;
import com.evmetor.business.utils.UserInfoUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 子账号管理
 */
public class ChildAccountListActivity extends HHBaseListViewActivity<ChildAccountModel> implements View.OnClickListener{

	/**
	 * Set by instanceAdapter and kept so the DEL_CHILD handler can redraw the same adapter after
	 * removing a row.
	 */
	private ChildAccountAdapter adapter;
	/**
	 * Get-code button of the most recently opened add dialog. showMyDialog reassigns it on each
	 * open, and the countdown messages write their label to it.
	 */
	private TextView getCodeTextView;
	/**
	 * The what codes 0 to 4 here are all different, so processHandlerMsg can tell every reply and
	 * timer tick apart.
	 */
	private final int ADD_CHILD = 0;
	private final int DEL_CHILD = 1;
	private static final int GET_CODE_AGAIN = 2;
	private static final int AFTER_SECOND = 3;
	private static final int GET_VERIFY_CODE = 4;
	/**
	 * Seconds left in the countdown, written by the timer thread and read by the get-code click
	 * handler. Zero or below means a new code may be requested.
	 */
	private int time = 0;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void initValues() {
		super.initValues();
		// Every row gets the same single delete item: red background, 90dp wide, with a white
		// title at size 18.
		getPageListView().setMenuCreator(new SwipeMenuCreator() {

			@Override
			public boolean create(SwipeMenu menu,int posi) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				openItem.setWidth(HHDensityUtils.dip2px(getPageContext(), 90));
				// set item title
				openItem.setTitle(R.string.del);
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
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
		// Each row carries only one menu item, so index is not checked. Any item click asks to
		// confirm deleting the row at that position.
		getPageListView().setOnMenuItemClickListener(
				new SwipeRefreshListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						showDeleteDialog(position);
						return false;
					}
				});
	}

	@Override
	protected void loadActivityInfo() {
		HHDefaultTopViewManager manager = 
				(HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getTitleTextView().setText(R.string.user_child);
		
		// The add button shows only the add icon, with no text, and sits in the bottom layout with
		// 10dp margins on all sides. Its clicks go to this activity's onClick, which opens the add
		// form.
		TextView addTextView = new TextView(getPageContext());
		addTextView.setOnClickListener(this);
		int pad = HHDensityUtils.dip2px(getPageContext(), 10);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.CENTER;
		ll.setMargins(pad, pad, pad, pad);
		addTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.photos_add, 0, 0, 0);
		getBaseBottomLayout().setBackgroundResource(R.color.white);
		getBaseBottomLayout().addView(addTextView,ll);
	}
	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every message arrives here, including countdown ticks; a reply closes any open progress
		// dialog, a tick leaves it to the request it belongs to.
		if (msg.what != AFTER_SECOND && msg.what != GET_CODE_AGAIN) {
			HHTipUtils.getInstance().dismissProgressDialog();
		}
		// In every server reply, arg1 of -1 means no network and 100 means success. Other values
		// are handled per case.
		switch (msg.what) {
		case ADD_CHILD:
			switch (msg.arg1) {
			case -1://no net
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_su);
				// After a successful add, the page is set back to SUCCESS and loaded again, so the
				// new account comes from the server rather than being inserted here.
				changeLoadState(HHLoadState.SUCCESS);
				onPageLoad();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_fa);
				break;
			}
			break;
			
		case DEL_CHILD:
			switch (msg.arg1) {
			case -1://no net
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_suc);
				// When the last row is deleted, the page switches to the empty state and the row
				// stays in the list behind it. Otherwise obj is the row taken when the delete
				// started, wherever it now stands.
				if (getPageDataList().size() == 1) {
					changeLoadState(HHLoadState.NODATA);
				}else{
					getPageDataList().remove(msg.obj);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_fail);
				break;
			}
			break;

		case GET_CODE_AGAIN:
			// The countdown is over or stopped, so the button shows its original get-code text
			// again.
			getCodeTextView.setText(R.string.get_code);
			break;
			
		case AFTER_SECOND:
			String show = getString(R.string.send_latter);
			// Reads time when the message is handled, so the label shows the current count
			// followed by the send_latter text.
			getCodeTextView.setText(""+time+show);
			break;
			
		case GET_VERIFY_CODE:
			switch (msg.arg1) {
			case 103://tel is error
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_error);
				break;
			case 104://phone has exit
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_exit);
				break;
			case 105://no user
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_user);
				break;
			case 100://sucess
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verify_code_su);
				// The countdown starts only when the server accepts the request. Every other reply
				// leaves time unchanged, so the button can be pressed again.
				showTime();
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_fa);
				break;
			}
			break;
		}
	}
	@Override
	protected List<ChildAccountModel> getListDataInThread(int pageIndex) {
		// Requests one page for the stored user_id and parses it into models, reading the code and
		// result keys.
		String usre_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		String str = UserDataManger.getChildList(usre_id, pageIndex);
		Log.i("cyb", "子账号result=="+str);
		List<ChildAccountModel> dataList = HHModelUtils.getModelList("code", "result",
				ChildAccountModel.class, str, true);
		return dataList;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ChildAccountModel> list) {
		adapter = new ChildAccountAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
	
	/**
	 * True while the add dialog is on screen. The dialog's dismiss listener clears it, and the
	 * timer reads it on every tick.
	 */
	private boolean showing = false;
	/**
	 * 删除
	 * @param posi
	 */
	private void showDeleteDialog(final int posi) {
		// Confirm starts the delete and then closes the dialog; cancel only closes it.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_del), new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				delChild(posi);
				dialog.dismiss();
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		},true);
	}
	
	/**
	 * 添加子账号
	 * 
	 * @param account_name
	 * @param tel
	 * @param verify_code
	 * @param pass_word
	 */
	private void addChild(final String account_name,final String tel,final String verify_code,final String pass_word) {
		// This progress dialog is closed by processHandlerMsg when the ADD_CHILD reply arrives,
		// whatever the result code.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding_img);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The stored user_id is sent as the merchant that will own the new child account.
				String merchant_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String str = UserDataManger.addChild(merchant_id, account_name,tel,verify_code,pass_word);
				int code = JsonParse.getResponceCode(str);
				Message msg = getNewHandlerMessage();
				msg.what = ADD_CHILD;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	//获取验证吗
	private void getVerifyCode(final String user_tel){
		// Closed again by processHandlerMsg when the GET_VERIFY_CODE reply arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.get_verify_coding);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String str = UserDataManger.getVerifyCode(user_tel,"1");
				Log.i("cyb", "获取验证码结果=="+str);
				int code = JsonParse.getResponceCode(str);
				Message msg = getNewHandlerMessage();
				msg.arg1 = code;
				msg.what = GET_VERIFY_CODE;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 120秒倒计时
	 */
	private void showTime() {
		// Trace: the first tick fires at once and then one fires every 1000 ms. Ticks that see
		// time from 120 down to 1 post AFTER_SECOND and decrement it, so the 121st tick sees 0.
		// That tick cancels the timer, posts GET_CODE_AGAIN and leaves time at -1.
		time = 120;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Once the dialog is gone, the countdown stops early. Forcing time to 0 also makes
				// the check below cancel the timer and reset the label, so a later dialog finds
				// time at or below 0 and its get-code button works.
				if (!showing) {
					timer.cancel();
					time = 0;
					sendHandlerMessage(GET_CODE_AGAIN);
				}
				
				if (time == 0) {
					timer.cancel();
					sendHandlerMessage(GET_CODE_AGAIN);
				} else {
					sendHandlerMessage(AFTER_SECOND);
				}
				time--;
			}
		}, 0, 1000);
	}
	
	private void delChild(final int position) {
		// Closed by processHandlerMsg when the DEL_CHILD reply arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling_img);
		// The row is taken when the swipe is confirmed, so a reload meanwhile cannot change it.
		final ChildAccountModel row = getPageDataList().get(position);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String str = UserDataManger.delChild(row.getChild_account_id());
				int code = JsonParse.getResponceCode(str);
				Message msg = getNewHandlerMessage();
				msg.what = DEL_CHILD;
				msg.arg1 = code;
				msg.obj = row;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	private void showMyDialog() {
		// Builds a fresh form on every open, so field values do not carry over between openings.
		final Dialog dialog = new Dialog(getPageContext(),R.style.mf_huahan_dialog);
		View view = View.inflate(getPageContext(), R.layout.dialog_add_child, null);
		TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		TextView cancleTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		TextView textView = HHViewHelper.getViewByID(view, R.id.tv_add_child);
		getCodeTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_get_code);
		final EditText nameEditText = HHViewHelper.getViewByID(view, R.id.et_child_name);
		final EditText phoneEditText = HHViewHelper.getViewByID(view, R.id.et_child_tel);
		final EditText codEditText = HHViewHelper.getViewByID(view, R.id.et_child_code);
		final EditText pswEditText = HHViewHelper.getViewByID(view, R.id.et_child_psw);
		textView.setText(Html.fromHtml(getString(R.string.hint_add_child)));
		dialog.setContentView(view);
		// Not cancellable, so only the cancel and sure buttons close it. Both paths end in the
		// dismiss listener that clears showing.
		dialog.setCancelable(false);
		getCodeTextView.setText(R.string.get_code);
		
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Example: on a 1080px-wide screen where 30dp is 90px, the dialog is 990px wide.
		p.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(p);
		
		//取消
		cancleTextView.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		//确定
		sureTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = nameEditText.getText().toString();
				String tel = phoneEditText.getText().toString();
				String code = codEditText.getText().toString();
				String psw = pswEditText.getText().toString();
				// Checks stop at the first problem and keep the dialog open. In order: name
				// filled, phone filled, phone format accepted by TurnsUtils.isTel, code filled,
				// password filled.
				if (TextUtils.isEmpty(name)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_child_name);
				} else if (TextUtils.isEmpty(tel)){
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_tel);
				} else if (!TurnsUtils.isTel(tel)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_error);
				} else if (TextUtils.isEmpty(code)){
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_code);
				} else if (TextUtils.isEmpty(psw)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_psw);
				}else{
					addChild(name, tel, code, psw);
					// The dialog closes as soon as the request starts. A toast from the ADD_CHILD
					// reply reports the outcome.
					dialog.dismiss();
				}
			}
		});
		
		//获取验证码
		getCodeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are ignored while a countdown is running (time above 0). Otherwise the
				// phone is checked the same way as in the sure button before a code is requested.
				if (time <=0) {
					String tel = phoneEditText.getText().toString();
					if (TextUtils.isEmpty(tel)){
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_tel);
					} else if (!TurnsUtils.isTel(tel)) {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_error);
					} else{
						getVerifyCode(tel);
					}
				}
			}
		});
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				showing  = false;
			}
		});
		
		dialog.show();
		// Set after show. A countdown can only start after a code request, and that request needs
		// this dialog open.
		showing = true;
	}
	
	@Override
	public void onClick(View v) {
		// The only view registered with this listener is the add button created in
		// loadActivityInfo.
		showMyDialog();
	}
}
