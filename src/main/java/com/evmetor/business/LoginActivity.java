/*
 * Takes an account and a password, checks that neither is empty, then runs the login request on a
 * worker thread. The worker parses the response code and user model and posts both back through
 * the base activity's handler. processHandlerMsg closes the progress dialog, then either stores
 * the user and opens the main page or shows a toast for the returned code. The other two links
 * open password recovery and registration.
 */
package com.evmetor.business;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.model.UserInfoModel;
import com.evmetor.business.utils.UserInfoUtils;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText nameEditText,pswEditText;
	private TextView findPswTextView,rechargeTextView,loginTexView;
	private HHTipUtils tipUtils;
	/**
	 * The message "what" that ties the worker thread's result to the case in processHandlerMsg.
	 */
	private final int LOGIN = 0;
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_login, null);
		nameEditText = HHViewHelper.getViewByID(view, R.id.et_login_name);
		pswEditText = HHViewHelper.getViewByID(view, R.id.et_login_psw);
		findPswTextView = HHViewHelper.getViewByID(view, R.id.tv_login_find_psw);
		rechargeTextView = HHViewHelper.getViewByID(view, R.id.tv_login_recharge);
		loginTexView = HHViewHelper.getViewByID(view, R.id.tv_login);
		return view;
	}

	@Override
	public void initValues() {
		// Clears the shared top bar, so this page shows no title bar.
		getBaseTopLayout().removeAllViews();
		tipUtils = HHTipUtils.getInstance();
	}

	@Override
	public void initListeners() {
		rechargeTextView.setOnClickListener(this);
		findPswTextView.setOnClickListener(this);
		loginTexView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before the switch, so any result, success or failure, ends the dialog that
		// login opened.
		tipUtils.dismissProgressDialog();
		switch (msg.what) {
		case LOGIN:
			switch (msg.arg1) {
			// 100 is the only success path. It stores the model plus the merchant phone as
			// "login_name", then opens the main page with NEW_TASK|CLEAR_TOP and finishes, so Back
			// does not return here.
			case 100:
				tipUtils.showToast(getPageContext(), R.string.login_su);
				UserInfoModel model = (UserInfoModel) msg.obj;
				UserInfoUtils.saveUserInfo(getPageContext(), model);
				UserInfoUtils.saveUserInfo(getPageContext(), "login_name", model.getMerchant_tel());
				Intent intent = new Intent();
				intent.setClass(getPageContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case 101://账号不存在
				tipUtils.showToast(getPageContext(),R.string.no_use);
				break;
			case 103:
				tipUtils.showToast(getPageContext(),R.string.use_error);
				break;
			case 104:
				tipUtils.showToast(getPageContext(),R.string.psw_error);
				break;
			case -1://网络错误
				tipUtils.showToast(getPageContext(), R.string.net_error);
				break;
			// Any code not listed, for example 102, gets the generic login-failure toast.
			default:
				tipUtils.showToast(getPageContext(), R.string.login_fa);
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 账号登录
	 * 
	 * @param name
	 *            账号
	 * @param psw
	 *            密码
	 */
	private void login(final String name, final String psw) {
		// The dialog opens on the UI thread before the worker starts and is closed only in
		// processHandlerMsg.
		tipUtils.showProgressDialog(getPageContext(),R.string.logining);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The stored "device_token" is sent along with the credentials.
				String deviceID = UserInfoUtils.getUserInfo(getPageContext(), "device_token");
				String json = UserDataManger.login(deviceID, psw, name);
				Log.i("cyb", "登录结果=="+json);
				// The model and the code are both read from the same JSON string, so the model is
				// posted even when the code reports a failure.
				UserInfoModel model = HHModelUtils.getModel("code", "result", UserInfoModel.class, json, true);
				int code = JsonParse.getResponceCode(json);
				// Network work stays on this thread; the UI reacts only when the message reaches
				// processHandlerMsg.
				Message msg = getNewHandlerMessage();
				msg.what = LOGIN;
				msg.arg1 = code;
				msg.obj = model;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_find_psw://找回密码
			Intent pswIntent = new Intent();
			pswIntent.setClass(getPageContext(), FindPswInputTelActivity.class);
			startActivity(pswIntent);
			break;
		case R.id.tv_login_recharge://快速注册
			Intent rigIntent = new Intent();
			rigIntent.setClass(getPageContext(), RegisterActivity.class);
			startActivity(rigIntent);
			break;
		case R.id.tv_login:
			String psw = pswEditText.getText().toString();
			String name = nameEditText.getText().toString();
			// The name is checked first, so when both fields are empty only the name hint appears.
			if (TextUtils.isEmpty(name)) {
				tipUtils.showToast(getPageContext(), R.string.hint_login_name);
				break;
			}
			if (TextUtils.isEmpty(psw)) {
				tipUtils.showToast(getPageContext(), R.string.hint_login_psw);
				break;
			}
			login(name,psw);
			break;
		default:
			break;
		}
	}
}
