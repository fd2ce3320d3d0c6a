/*
 * Lets the signed-in user change their password. onClick checks the three fields, then editPsw
 * sends the new password, the old password and the stored login_name from a new thread. The result
 * code comes back as an EDIT_PSW message, and processHandlerMsg shows a toast for it, closing the
 * screen only on success.
 */
package com.evmetor.business;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.utils.UserInfoUtils;

/**
 * 修改密码
 */
public class EditPswActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText oldPswEditText,newPswEditText,surePswEditText;
	private TextView sureTextView;
	/**
	 * The only what code this screen posts and handles.
	 */
	private final int EDIT_PSW = 0;
	
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_edit_psw, null);
		oldPswEditText = HHViewHelper.getViewByID(view, R.id.et_edit_old_psw);
		newPswEditText = HHViewHelper.getViewByID(view, R.id.et_edit_psw);
		surePswEditText = HHViewHelper.getViewByID(view, R.id.et_edit_aggin_psw);
		sureTextView = HHViewHelper.getViewByID(view, R.id.tv_edit_psw_sure);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getTitleTextView().setText(R.string.edit_psw);
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case EDIT_PSW:
			// 100 means success, 103 a wrong old password and -1 no network. Any other code shows
			// a generic failure.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.edit_su);
				// Only a successful change closes the screen; every failure keeps the fields so
				// the user can retry.
				finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.old_psw_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.edit_fail);
				break;
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		String old_psw = oldPswEditText.getText().toString();
		String new_psw = newPswEditText.getText().toString();
		String again_psw = surePswEditText.getText().toString();
		// Checks stop at the first problem: old, new and confirmation must be non-empty, and the
		// two new entries must match exactly. Only then is the request sent.
		if (TextUtils.isEmpty(old_psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_old_psw);
		} else if (TextUtils.isEmpty(new_psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_psw);
		} else if (TextUtils.isEmpty(again_psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_sure_psw);
		} else if (!new_psw.equals(again_psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_psw_not_seem);
		} else {
			// The new password comes first and the old one second, matching editPsw's parameter
			// order.
			editPsw(new_psw,old_psw);
		}
	}
	
	/**
	 * 修改密码
	 * @param new_pwd
	 * @param old_pwd
	 */
	private void editPsw(final String new_pwd, final String old_pwd) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The stored login_name is read on the worker thread and identifies whose password
				// is changed.
				String str = UserDataManger.editPsw(new_pwd, old_pwd , 
						UserInfoUtils.getUserInfo(getPageContext(), "login_name"));
				int code = JsonParse.getResponceCode(str);
				Message msg = getNewHandlerMessage();
				msg.what = EDIT_PSW;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
}
