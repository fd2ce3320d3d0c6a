/*
 * Shows the merchant's stored shop image, shop name, account state and certification state, and
 * turns taps on its rows into activity starts. initView inflates the layout and fills every view
 * field, and initValues, initListeners, onResume and onClick all dereference those fields, so
 * initView must run before them. initValues sizes the header image and, for merchant_stype "1",
 * hides the child and renzheng rows, just once. onResume rereads the stored values on every
 * resume. onClick switches on the tapped view's id, and the renzheng row is gated twice: its
 * listener is attached only for some states, and the click re-checks the stored flags.
 */
package com.evmetor.business.frg;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.frag.HHBaseFragment;
import com.evmetor.business.AboutEvmeTorActivity;
import com.evmetor.business.CheckRelayNameActivity;
import com.evmetor.business.ChildAccountListActivity;
import com.evmetor.business.CommentMangerActivity;
import com.evmetor.business.PhotosActivity;
import com.evmetor.business.R;
import com.evmetor.business.ServiceListActivity;
import com.evmetor.business.UserbaseInfoActivity;
import com.evmetor.business.UsingHelpActivity;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.utils.TurnsUtils;
import com.evmetor.business.utils.UserInfoUtils;

public class UserCenterFragement extends HHBaseFragment implements
		View.OnClickListener {

	private ImageView userImageView;
	private TextView nameTextView;
	/**
	 * renzhengLayout is not registered in initListeners; onResume attaches this fragment as its
	 * listener only for certification states 0 and 2.
	 */
	private LinearLayout msgLayout,renzhengLayout, photosLayout;
	private TextView msgTextViiew, tuwenTextView, serviceTextView,
			commentTextView, childTextView,aboutTextView,renzhengStateTextView;
	/**
	 * childLineView and renzhengLineView are hidden in initValues together with the child and
	 * renzheng rows.
	 */
	private View childLineView,msgLineView,renzhengLineView;

	@Override
	public View initView() {
		View view = View.inflate(getContext(), R.layout.fragement_user_center,
				null);
		userImageView = HHViewHelper.getViewByID(view,
				R.id.img_user_top);
		nameTextView = HHViewHelper.getViewByID(view,
				R.id.tv_user_name);
		msgTextViiew = HHViewHelper.getViewByID(view,
				R.id.tv_user_text_msg);
		msgLayout = HHViewHelper
				.getViewByID(view, R.id.ll_user_msg);
		photosLayout = HHViewHelper.getViewByID(view,
				R.id.ll_user_photos);
		tuwenTextView = HHViewHelper.getViewByID(view,
				R.id.tv_user_tuwen);
		serviceTextView = HHViewHelper.getViewByID(view,
				R.id.tv_user_service);
		commentTextView = HHViewHelper.getViewByID(view,
				R.id.tv_user_comment);
		renzhengStateTextView=HHViewHelper.getViewByID(view, R.id.tv_user_renzheng_state);
		childTextView = HHViewHelper.getViewByID(view,
				R.id.tv_user_child);
		renzhengLayout=HHViewHelper.getViewByID(view, R.id.ll_user_renzheng);
		childLineView=HHViewHelper.getViewByID(view,R.id.v_line);
		msgLineView=HHViewHelper.getViewByID(view,R.id.v_user_base_img);
		renzhengLineView=HHViewHelper.getViewByID(view, R.id.v_user_renzheng);
		aboutTextView=HHViewHelper.getViewByID(view, R.id.tv_user_about);
		return view;
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		int width = HHScreenUtils.getScreenWidth(getContext());
		// Height is three fifths of the screen width, evaluated as (width * 3) / 5 in int
		// arithmetic: a 1080 px width gives 648 px, whereas width * (3 / 5) would give 0.
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, width * 3 / 5);
		userImageView.setLayoutParams(fl);
		// merchant_stype is read only here, not in onResume, so the hidden rows do not reappear or
		// vanish on resume if the stored value changes.
		String stype = UserInfoUtils.getUserInfo(getPageContext(),
				"merchant_stype");
		Log.i("cyb", "test==" + stype);
		// A null or empty merchant_stype keeps every row visible; only the exact string "1" hides
		// them, so " 1" or "01" would not.
		if (!TextUtils.isEmpty(stype) && stype.equals("1")) {// 1--子账号
			childTextView.setVisibility(View.GONE);
			childLineView.setVisibility(View.GONE);
			renzhengLayout.setVisibility(View.GONE);
			renzhengLineView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a shop_img stored while another screen was open is shown on
		// return; default_image is the resource handed over as the default.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
				R.drawable.default_image,
				UserInfoUtils.getUserInfo(getPageContext(), "shop_img"),
				userImageView);
		nameTextView.setText(UserInfoUtils.getUserInfo(getPageContext(),
				"shop_name"));
		Log.i("cyb",
				"merchant_stype=="
						+ UserInfoUtils.getUserInfo(getPageContext(),
								"merchant_state"));
		// -1 is the fallback given to TurnsUtils.getInt. States -1, 0 and 1 select account_state0,
		// account_state1 and account_state2, and any other number matches no case, which leaves
		// the label's previous text.
		switch (TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(),
				"merchant_state"), -1)) {
		case -1:
			msgTextViiew.setText(R.string.account_state0);
			break;
		case 0:
			msgTextViiew.setText(R.string.account_state1);
			break;
		case 1:
			msgTextViiew.setText(R.string.account_state2);
			break;
		}
		// With a fallback of 0, an absent is_certification shows state0 and makes the row
		// clickable. States 1 and 2 clear the label's compound drawables, since resource id 0
		// means none, and a value outside 0 to 2 changes nothing.
		switch (TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(),
				"is_certification"), 0)) {
		case 0:
			renzhengStateTextView.setText(R.string.state0);
			renzhengLayout.setOnClickListener(this);
			break;
		case 1:
			renzhengStateTextView.setText(R.string.state1);
			renzhengStateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		case 2:
			renzhengStateTextView.setText(R.string.state2);
			renzhengStateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			renzhengLayout.setOnClickListener(this);
			break;
		}
	}

	@Override
	public void initListeners() {
		msgLayout.setOnClickListener(this);
		nameTextView.setOnClickListener(this);
		photosLayout.setOnClickListener(this);
		tuwenTextView.setOnClickListener(this);
		serviceTextView.setOnClickListener(this);
		commentTextView.setOnClickListener(this);
		childTextView.setOnClickListener(this);
		aboutTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// Each branch builds an explicit Intent against getPageContext() and starts it from this
		// fragment; a view whose id has no case does nothing.
		switch (v.getId()) {
		case R.id.ll_user_msg:
			Intent intent = new Intent();
			intent.setClass(getPageContext(), UserbaseInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_user_photos:
			Intent photosIntent = new Intent();
			photosIntent.setClass(getPageContext(), PhotosActivity.class);
			startActivity(photosIntent);
			break;
		case R.id.tv_user_tuwen:
			// user_id is concatenated into the page address as returned, so a null would become
			// the text null. The address and the user_tuwen title go out as the url and title
			// extras.
			String user_id = UserInfoUtils.getUserInfo(getPageContext(),
					"user_id");
			String url = "http://api.merchant-portal.example/u_getmerchantdetail/"
					+ user_id + ".html";
			Intent urlIntent = new Intent();
			urlIntent.setClass(getPageContext(), UsingHelpActivity.class);
			urlIntent.putExtra("url", url);
			urlIntent.putExtra("title", getString(R.string.user_tuwen));
			startActivity(urlIntent);
			break;
		case R.id.tv_user_service:
			Intent serviceIntent = new Intent();
			serviceIntent
					.setClass(getPageContext(), ServiceListActivity.class);
			startActivity(serviceIntent);
			break;
		case R.id.tv_user_comment:
			Intent commentIntent = new Intent();
			commentIntent.setClass(getPageContext(),
					CommentMangerActivity.class);
			// mark is always the string "0" here, and key_id carries the merchant's user_id; both
			// are string extras.
			commentIntent.putExtra("mark", "0");
			commentIntent.putExtra("key_id", UserInfoUtils.getUserInfo(
					getPageContext(), "user_id"));
			startActivity(commentIntent);
			break;
		case R.id.ll_user_renzheng:
			// Certification can only start when is_pass holds and is_certification reads as 0, a
			// missing value counting as 0 as in onResume. Otherwise a toast explains why.
			if(UserInfoUtils.is_pass(getPageContext())){
				// Example: with is_pass true and is_certification "2", getInt gives 2, not 0, so
				// the checking_latter toast shows and CheckRelayNameActivity is not started.
				if(TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "is_certification"), 0) == 0){
					Intent checkIntent=new Intent();
					checkIntent.setClass(getPageContext(), CheckRelayNameActivity.class);
					startActivity(checkIntent);
				}else{
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.checking_latter);
				}
			}else{
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_check);
			}
			break;
		case R.id.tv_user_child:
			Intent childIntent = new Intent();
			childIntent.setClass(getPageContext(), ChildAccountListActivity.class);
			startActivity(childIntent);
			break;
		case R.id.tv_user_about:
			Intent aboutIntent= new Intent();
			aboutIntent.setClass(getPageContext(), AboutEvmeTorActivity.class);
			startActivity(aboutIntent);
			break;
		}
	}
}
