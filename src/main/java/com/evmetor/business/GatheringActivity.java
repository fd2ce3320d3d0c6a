/*
 * Collects one or more service passwords, one per input row added at run time, and checks them
 * with the server. Each row gets its own OnsingleClickLIstener, which removes the row on delete or
 * when it is emptied, and regroups the typed characters into blocks of four separated by spaces.
 * On submit the non-empty rows are checked, joined with '^' and sent on a background thread
 * together with the stored user_id. That thread stores the parsed GetMoneyModel list in the shared
 * list field before it posts the result code. On code 100 the list is handed to
 * GatheringResultActivity and this page closes.
 */
package com.evmetor.business;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.model.GetMoneyModel;
import com.evmetor.business.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

public class GatheringActivity extends HHBaseActivity implements View.OnClickListener {
	/**
	 * 顯示輸入密碼規則提提示
	 */
	private TextView hintTextView;
	/**
	 * 密碼輸入框的父控件
	 */
	private LinearLayout addLayout;
	/**
	 * 添加按鈕
	 */
	private TextView addTextView;
	/**
	 * 確定按鈕
	 */
	private TextView sureTextView;
	/**
	 * 獲取回來的密碼列表
	 */
	private List<GetMoneyModel> list;
	/**
	 * The only what value handled by processHandlerMsg, posted when the check request returns.
	 */
	private final int GET = 0;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_get, null);
		hintTextView = HHViewHelper.getViewByID(view,
				R.id.tv_get_hint);
		addLayout = HHViewHelper.getViewByID(view,
				R.id.ll_get_add);
		addTextView = HHViewHelper.getViewByID(view,
				R.id.tv_get_add);
		sureTextView = HHViewHelper.getViewByID(view,
				R.id.tv_get_sure);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		manager.getTitleTextView().setText(R.string.gathering);
		hintTextView.setText(Html.fromHtml(getString(R.string.hint_get)));
		// Starts the page with one row, which gets no delete button because it is the first row.
		addView();
	}

	@Override
	public void initListeners() {
		addTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);

	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				// The request thread set list before it posted this message, so the list is ready
				// here.
				Intent intent = new Intent();
				intent.setClass(getPageContext(),
						GatheringResultActivity.class);
				intent.putExtra("list", (Serializable) list);
				intent.putExtra("load_more", false);
				startActivity(intent);
				finish();
				break;

			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.check_fa);
				break;
			}
			break;
		}
	}

	/**
	 * 添加新的子控件
	 * */
	private void addView() {
		View view = View.inflate(getPageContext(), R.layout.item_get, null);
		TextView deleteTextView = HHViewHelper.getViewByID(view,
				R.id.tv_get_del);
		EditText pswEditText = HHViewHelper.getViewByID(view,
				R.id.et_get_psw);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10dp margin on every side, converted to pixels for the screen density.
		int mag = HHDensityUtils.dip2px(getBaseContext(), 10);
		ll.setMargins(mag, mag, mag, mag);
		// This equals the current child count, so the new row is added at the end.
		int position = addLayout.getChildCount();
		// Each row gets its own listener, bound to that row's view and field, and it acts as both
		// the delete handler and the text watcher.
		OnsingleClickLIstener listener = new OnsingleClickLIstener(view,pswEditText);
		deleteTextView.setOnClickListener(listener);
		pswEditText.addTextChangedListener(listener);
		view.setLayoutParams(ll);
		// A row added to an empty layout hides its delete button.
		if (addLayout.getChildCount() == 0) {
			deleteTextView.setVisibility(View.GONE);
		}
		//請求焦點
		pswEditText.setFocusable(true);
		pswEditText.setFocusableInTouchMode(true);
		pswEditText.requestFocus();
		addLayout.addView(view, position);
	}

	/**
	 * 獲取密碼
	 * @param service_pwds  用戶輸入的密碼，用^分割成一個字符串
	 */
	private void get(final String service_pwds) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.checking);
		new Thread(new Runnable() {
			public void run() {
				// Read on the worker thread and sent as the merchant id along with the passwords.
				String merchant_id = UserInfoUtils.getUserInfo(
						getPageContext(), "user_id");
				String result = UserDataManger.getMoney(service_pwds,merchant_id);
				// The list field is assigned on every request, before the code is parsed and
				// posted.
				list = HHModelUtils.getModelList("code", "result",
						GetMoneyModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_sure:
			String service_pwds = "";
			// Empty rows are skipped. A non-empty entry shorter than 12 digits stops the
			// submit and names its 1-based row. The spaces added by the formatter are not
			// counted.
			for (int i = 0; i < addLayout.getChildCount(); i++) {
				View view = addLayout.getChildAt(i);
				EditText pswEditText = HHViewHelper.getViewByID(view,
						R.id.et_get_psw);
				String mPsw = pswEditText.getText().toString();
				if (!TextUtils.isEmpty(mPsw)) {
					if (mPsw.replace(" ", "").length() < 12) {
						String error=String.format(getString(R.string.gethering_psw_error), i+1);
						HHTipUtils.getInstance().showToast(getPageContext(),
								error);
						return;
					}
					// Each entry is appended as typed, spaces included, followed by a '^'
					// separator.
					service_pwds += mPsw + "^";
				}
			}
			if (TextUtils.isEmpty(service_pwds)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_input_service_psw);
				break;
			}
			// Drops the trailing '^' left by the loop, so "1234 5678 9012^4321 8765 2109^" becomes
			// "1234 5678 9012^4321 8765 2109".
			service_pwds=service_pwds.substring(0, service_pwds.length()-1);
			get(service_pwds);
			break;
		case R.id.tv_get_add:
			// A new row is added only when there are no rows or the last row already has text, so
			// empty rows do not pile up at the end.
			if (addLayout.getChildCount() == 0) {
				addView();
				break;
			}
			View view = addLayout.getChildAt(addLayout.getChildCount() - 1);
			EditText pswEditText = HHViewHelper.getViewByID(view,
					R.id.et_get_psw);
			if (!TextUtils.isEmpty(pswEditText.getText().toString())) {
				addView();
			}
			break;
		}
	}
	/**
	 * 監聽事件
	 *
	 */
	private class OnsingleClickLIstener implements View.OnClickListener,TextWatcher{
		private View view;
		private EditText editText;
		public OnsingleClickLIstener() {
			super();
		}
		public OnsingleClickLIstener(View view, EditText editText) {
			super();
			this.view = view;
			this.editText = editText;
		}
		@Override
		public void onClick(View v) {
			Log.i("cyb", "onClick");
			// The last remaining row is not removed by its delete button.
			if (addLayout.getChildCount() > 1) {
				addLayout.removeView(view);
			}
		}
		/**
		 * State kept across the three TextWatcher callbacks of one edit: the old length, the new
		 * length and whether to reformat.
		 */
		private  int beforeTextLength = 0;
	    private  int onTextLength = 0;
	    private  boolean isChanged = false;

	    private char[] tempChar;
	    private StringBuffer buffer = new StringBuffer();

	    //上一次光标位置
	    private int location = 0;

	    //上一次空格的数量
	    private int konggeNumberB = 0;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Records the old length and the number of spaces in the old text, then empties buffer
			// so onTextChanged can refill it with the new text.
			beforeTextLength = s.length();
			if(buffer.length() > 0){
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for(int i = 0; i < s.length();i ++){
				if(s.charAt(i) == ' '){
					konggeNumberB ++;
				}
			}
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// Marks the edit for reformatting only when the length changed and the text has four
			// or more characters. The flag flips to false when it is already true, so the setText
			// call made during reformatting re-enters here, clears the flag and does not reformat
			// again.
			if(onTextLength != beforeTextLength && onTextLength > 3 && isChanged == false){
				isChanged = true;
			}else{
				isChanged = false;
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			if(TextUtils.isEmpty(s)){
				// Clearing a field removes its row when other rows exist, then hides the delete
				// button on the first remaining row.
				if (addLayout.getChildCount() > 1) {
					addLayout.removeView(view);
					TextView deleteTextView = HHViewHelper.getViewByID(addLayout.getChildAt(0),
							R.id.tv_get_del);
					Log.i("cyb", "VISIBLE==0");
					if(deleteTextView.getVisibility()==View.VISIBLE){
				    	deleteTextView.setVisibility(View.GONE);
					}
				}
			}
		        else if(isChanged){
				location = editText.getSelectionEnd();
				int index = 0;
				// Removes every space, then inserts one at indexes 4, 9, 14 and 19 as the text
				// grows. Trace: "1234567890" becomes "1234 567890" at index 4 and then "1234 5678
				// 90" at index 9.
				while(index < buffer.length()){
					if(buffer.charAt(index) == ' '){
						buffer.deleteCharAt(index);
					}else{
						index ++;
					}
				}
				
				index = 0;
				int konggeNumberC = 0;
				while(index < buffer.length()){
					if(index == 4 || index == 9 ||  index == 14 || index == 19){
						buffer.insert(index, ' ');
						konggeNumberC ++;
					} 
					index ++;
				}
				
				// Moves the cursor right by the number of added spaces. For example, typing a
				// fifth digit after "1234" gives "1234 5", and the cursor moves from 5 to 6.
				if(konggeNumberC > konggeNumberB){
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				// Keeps the cursor inside the new text, then caps it at 14.
				if(location > str.length()){
					location = str.length();
				}else if(location < 0){
					location = 0;
				}

				if(location>14){
					location=14;
				}

				editText.setText(str);
				Editable etable = editText.getText();
				Selection.setSelection(etable, location);
				// Resets the flag after the nested callbacks from setText, so the next edit by the
				// user starts fresh.
				isChanged = false;
			}		
		}
	}
}
