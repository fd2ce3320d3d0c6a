/*
 * First step of password recovery: it checks the phone number typed by the user and opens
 * FindPswActivity with it as the "tel" extra. The second page is started for a result with request
 * code 3. When it comes back with RESULT_OK, this page closes too, so a completed reset leaves
 * both pages.
 */
package com.evmetor.business;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.evmetor.business.utils.TurnsUtils;

/**
 * 找回密碼，輸入電話號碼的頁面
 */
public class FindPswInputTelActivity extends HHBaseActivity implements
		View.OnClickListener {

	private EditText telEditText;
	private TextView nextTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_find_psw_input_tel, null);
		telEditText = HHViewHelper.getViewByID(view,
				R.id.et_find_tel);
		nextTextView = HHViewHelper.getViewByID(view,
				R.id.tv_find_next);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		manager.getTitleTextView().setText(R.string.find_psw);
	}

	@Override
	public void initListeners() {
		nextTextView.setOnClickListener(this);

	}

	@Override
	public void processHandlerMsg(Message msg) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 matches the startActivityForResult call in onClick, and any other result
		// leaves this page open.
		if(requestCode==3 && resultCode==RESULT_OK){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_find_next:// 下一步
			// An empty field is reported before the format check, so each case gets its own toast.
			if (TextUtils.isEmpty(telEditText.getText().toString())) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_input_tel);
				break;
			}
			if(!TurnsUtils.isTel(telEditText.getText().toString())){
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.tel_error);
				break;
			}
			Intent intent = new Intent();
			intent.setClass(getPageContext(), FindPswActivity.class);
			intent.putExtra("tel", telEditText.getText().toString());
			// The typed number is read again here, so it is the same text that passed both checks.
			startActivityForResult(intent, 3);
			break;
		}
	}
}
