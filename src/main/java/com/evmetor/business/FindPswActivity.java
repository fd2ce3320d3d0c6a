/*
 * Second step of password recovery: it takes the phone number passed in the "tel" extra, requests
 * a verification code for it and then submits a new password with that code. Both network calls
 * run on plain background threads and report back through the base activity's handler, where
 * processHandlerMsg turns the server's result code into a toast. When the code request succeeds, a
 * 120-second countdown starts on a Timer and drives the button label through the same handler. The
 * shared time field also blocks new code requests while the countdown runs. A successful reset
 * returns RESULT_OK and closes the page.
 */
package com.evmetor.business;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密碼，輸入新密碼，和驗證碼的頁面
 * 
 */
public class FindPswActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText pswEditText, surePswEditText;
	private EditText codeEditText;
	private TextView getcodeTextView, sureTextView;
	/**
	 * The four what values handled by processHandlerMsg: the results of the two network calls,
	 * then the two countdown ticks posted by showTime.
	 */
	private static final int FIND_PSW = 0;
	private static final int GET_VERIFY_CODE = 1;
	private static final int GET_CODE_AGAIN = 2;
	private static final int AFTER_SECOND = 3;

	private HHTipUtils tipUtils;
	/**
	 * Replaced in initValues by the "tel" extra, which is null if the caller did not set it, and
	 * sent with both requests.
	 */
	private String tel = "";// 电话号码
	/**
	 * Seconds left in the resend countdown. It starts at 0 so the first code request is allowed,
	 * counts from 120 down to 0 while running, and ends at -1.
	 */
	private int time;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_find_psw,
				null);
		pswEditText = HHViewHelper.getViewByID(view,
				R.id.et_find_psw);
		surePswEditText = HHViewHelper.getViewByID(view,
				R.id.et_find_psw);
		codeEditText = HHViewHelper.getViewByID(view,
				R.id.et_find_code);
		getcodeTextView = HHViewHelper.getViewByID(view,
				R.id.tv_find_get_code);
		sureTextView = HHViewHelper.getViewByID(view,
				R.id.tv_find_sure);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		manager.getTitleTextView().setText(R.string.find_psw);
		tel = getIntent().getStringExtra("tel");
		tipUtils = HHTipUtils.getInstance();
	}

	@Override
	public void initListeners() {
		getcodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, countdown ticks included, so any open progress dialog is closed
		// before the message is handled.
		tipUtils.dismissProgressDialog();
		switch (msg.what) {
		case FIND_PSW:
			// arg1 holds the code parsed by JsonParse: -1 is reported as a network error, 100 as
			// success, and any code without its own case as a generic failure.
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(getPageContext(), R.string.net_error);
				break;

			case 100:
				tipUtils.showToast(getPageContext(), R.string.find_su);
				// RESULT_OK tells FindPswInputTelActivity, which started this page with request
				// code 3, to close as well.
				setResult(RESULT_OK);
				finish();
				break;
			case 103:
				tipUtils.showToast(getPageContext(), R.string.tel_error);
				break;
			case 104:
				tipUtils.showToast(getPageContext(), R.string.no_user);
				break;
			case 105:
				tipUtils.showToast(getPageContext(), R.string.code_error);
				break;
			case 106:
				tipUtils.showToast(getPageContext(), R.string.code_time_out);
				break;
			default:
				tipUtils.showToast(getPageContext(), R.string.find_fa);
				break;
			}
			break;
		case GET_VERIFY_CODE:
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				tipUtils.showToast(getPageContext(), R.string.get_verify_code_su);
				// The countdown starts only after the server confirms the code was sent, so a
				// failed request leaves the button usable.
				showTime();
				break;
			case 103:
				tipUtils.showToast(getPageContext(), R.string.tel_error);
				break;
			case 104:
				tipUtils.showToast(getPageContext(), R.string.phone_exit);
				break;
			default:
				tipUtils.showToast(getPageContext(), R.string.get_fa);
				break;
			}
			break;
		case GET_CODE_AGAIN:
			getcodeTextView.setText(R.string.get_code);
			break;

		case AFTER_SECOND:
			String latter = getString(R.string.send_latter);
			// Shows the remaining seconds followed by the send_latter text, for example 120 and
			// then the suffix on the first tick.
			getcodeTextView.setText(time + latter);	
			break;
		}
	}

	/**
	 * 找回密碼
	 * 
	 */

	private void findPsw(final String new_pwd, final String verify_code) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.finding_psw);
		// The request runs off the main thread, and its result reaches the UI only through
		// sendHandlerMessage.
		new Thread(new Runnable() {
			public  void run() {
				String json = UserDataManger
						.findPsw(tel, new_pwd, verify_code);
				int responceCode = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = FIND_PSW;
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取验证码
	 * 
	 */
	private void getVerifyCode() {
		tipUtils.showProgressDialog(getPageContext(),
				R.string.get_verify_coding);
		new Thread(new Runnable() {
			public void run() {
				String json = UserDataManger.getVerifyCode(tel, "0");
				Log.i("cyb", "获取验证码结果=="+json);
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.arg1 = code;
				msg.what = GET_VERIFY_CODE;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 显示时间间隔
	 * 
	 */
	private void showTime() {
		// Trace: the first tick fires at once showing 120, then one tick follows each second down
		// to 1. The tick at 0 cancels the timer and restores the label, and the final decrement
		// leaves time at -1, so onClick allows a new request.
		time = 120;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread, so it changes the views only by posting messages.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_find_get_code:// 获取验证码
			// Taps are ignored while the countdown is running, that is while time is above 0.
			if (time <= 0) {
				getVerifyCode();
			}
			break;
		case R.id.tv_find_sure:// 确定
			// The password is checked before the code, and the first empty field shows its hint
			// and stops the submit.
			String psw = pswEditText.getText().toString();
			String code = codeEditText.getText().toString();
			if (TextUtils.isEmpty(psw)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_input_psw);
				break;
			}
			if (TextUtils.isEmpty(code)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_code);
				break;
			}
			findPsw(psw, code);
			break;

		}
	}
}
