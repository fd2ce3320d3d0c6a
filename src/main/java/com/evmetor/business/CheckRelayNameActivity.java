/*
 * Collects a shop's certification details and submits them: shop name, owner name, owner ID
 * number, an ID-card image and a licence image. Each upload button sets is_choose_id and then
 * calls getImage(1), so onImageSelectFinish knows which slot the picked photo fills; it stores a
 * compressed copy, or the original path if compression fails. Submitting runs checkInfo, which
 * stops at the first empty field. Otherwise checkRelayName shows a progress dialog and posts the
 * server's response code from a background thread. processHandlerMsg dismisses the dialog and maps
 * that code to a toast, or to a success dialog that closes the page. Typed text and image paths
 * survive activity recreation through the saved-state bundle.
 */
package com.evmetor.business;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.imp.OnOptionDialogClickListener;
import com.evmetor.business.utils.DialogUtils;
import com.evmetor.business.utils.UserInfoUtils;

import java.util.ArrayList;

public class CheckRelayNameActivity extends HHBaseImageActivity implements View.OnClickListener{
	private EditText nameEditText,owerEditText,idNumEditText;
	private TextView upidPhotoTextView,upShopPhotoTextView,upTextView;
	private ImageView idImageView,shopImageView;
	/**
	 * This flag tells onImageSelectFinish which slot gets the next picked photo: true means the ID
	 * card and false means the licence. It must be set before getImage is called.
	 */
	private boolean is_choose_id=true;
	/**
	 * The form values start as empty strings, so the TextUtils.isEmpty checks in checkInfo treat
	 * an image that was never picked as missing.
	 */
	private  String id_number="";
	private String true_name="";
	private String business_name="";
	private String id_card_img="";
	private String license_img="";
	/**
	 * This is the message "what" used for the submission result, checked in processHandlerMsg.
	 */
	private final int CHECK_RELAY_NAME=0;
	
	@Override
	public void onPageLoad() {	
		
		// The page has nothing to fetch, so it is marked loaded at once and the form is shown.
		changeLoadState(HHLoadState.SUCCESS);
	}

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@Override
	public View initView() {
		View view=View.inflate(getPageContext(), R.layout.activity_check_relay_name, null);
		nameEditText=HHViewHelper.getViewByID(view, R.id.et_shop_name);
		owerEditText=HHViewHelper.getViewByID(view, R.id.et_shop_owner);
		idNumEditText=HHViewHelper.getViewByID(view, R.id.et_shop_owner_id);
		idImageView=HHViewHelper.getViewByID(view, R.id.img_shop_owner_id);
		shopImageView=HHViewHelper.getViewByID(view, R.id.img_shop);
		upidPhotoTextView=HHViewHelper.getViewByID(view, R.id.tv_up_id_img);
		upShopPhotoTextView=HHViewHelper.getViewByID(view, R.id.tv_up_shop_img);
		upTextView=HHViewHelper.getViewByID(view, R.id.tv_shop_up);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager manager=(HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getTitleTextView().setText(R.string.user_renzheng);
		// Both image views are two-thirds of the screen width, with heights kept at fixed ratios.
		// For example, a 1080-pixel-wide screen gives width 720, an ID height of 720*540/856 = 454
		// and a licence height of 720*297/420 = 509. Multiplying before dividing keeps integer
		// division from losing precision.
		int width=HHScreenUtils.getScreenWidth(getPageContext())*2/3;
		LinearLayout.LayoutParams llId=new LinearLayout.LayoutParams(width, width*540/856);
		LinearLayout.LayoutParams llshop=new LinearLayout.LayoutParams(width, width*297/420);
		idImageView.setLayoutParams(llId);
		shopImageView.setLayoutParams(llshop);		
	}

	@Override
	public void initListeners() {
		upidPhotoTextView.setOnClickListener(this);
		upShopPhotoTextView.setOnClickListener(this);
		upTextView.setOnClickListener(this);
		
	}

	/*
	 * 保存数据
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {		
		// These keys must match the ones read back in onRestoreInstanceState. The image paths are
		// saved as files rather than bitmaps, and the views are reloaded from them.
		outState.putString("shop_name", nameEditText.getText().toString());
		outState.putString("ower_name", owerEditText.getText().toString());
		outState.putString("id_num", idNumEditText.getText().toString());
		outState.putString("id_img", id_card_img);
		outState.putString("license_img", license_img);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {		
		nameEditText.setText(savedInstanceState.getString("shop_name"));
		owerEditText.setText(savedInstanceState.getString("ower_name"));
		idNumEditText.setText(savedInstanceState.getString("id_num"));
		id_card_img=savedInstanceState.getString("id_img");
		license_img=savedInstanceState.getString("license_img");
		// The drawables are placeholders used while loading and when no path is set.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.id_imf, id_card_img, idImageView);
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.zhizhao, license_img, shopImageView);		
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog opened by checkRelayName is closed first, whatever the result.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case CHECK_RELAY_NAME:
			switch (msg.arg1) {
			case 100:
				// Success records is_certification as "2" in the saved user info, then shows a
				// dialog whose confirm button closes this page; its second listener does nothing.
				UserInfoUtils.saveUserInfo(getPageContext(), "is_certification", "2");
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_up_su),
						new OnOptionDialogClickListener() {
							
							@Override
							public void onClick(Dialog paramDialog, View paramView) {
								paramDialog.dismiss();
								finish();
							}
						},new OnOptionDialogClickListener() {
							
							@Override
							public void onClick(Dialog paramDialog, View paramView) {								
							}
						}, false);
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.id_img_up_fa);
				break;
				
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.shop_img_up_fa);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.id_num_error);
				break;
			// A code of -1 shows the network-error toast, and any code without its own case gets
			// the generic failure toast.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.up_fa);
				break;
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * 图片选择完成时调用此方法
	 * @param photoList 选择的图片的地址集合
	 */
	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// The copy is named after the current time in milliseconds, so each pick writes a new file
		// in the image cache. The image is limited to 800 by 800 at quality 70, and only the first
		// path is used because getImage(1) asks for one image.
		String smallPath=ConstantParam.IMAGE_SAVE_CACHE+System.currentTimeMillis()+".jpg";
		boolean flag= HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(photoList.get(0), 800, 800,smallPath, 70);
		if (flag) {
			if (is_choose_id) {
				id_card_img=smallPath;
				Log.i("cyb", "id_card_img=="+id_card_img);
				HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.id_imf, id_card_img, idImageView);
			} else {
				license_img=smallPath;
				Log.i("cyb", "license_img=="+license_img);
				HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.zhizhao, license_img, shopImageView);
			}			
		}else {
			if (is_choose_id) {
				id_card_img=photoList.get(0);
				Log.i("cyb", "id_card_img=="+id_card_img);
				HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.id_imf, id_card_img, idImageView);
			} else {
				license_img=photoList.get(0);
				Log.i("cyb", "license_img=="+license_img);
				HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.zhizhao, license_img, shopImageView);
			}				
		}	
	}
	/**
	 * The fields are checked in form order, and the first empty one shows its hint and stops the
	 * submission. Text made only of spaces is not empty and passes.
	 */
	private void checkInfo(){
		business_name=nameEditText.getText().toString();
		true_name=owerEditText.getText().toString();
		id_number=idNumEditText.getText().toString();
		if (TextUtils.isEmpty(business_name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_shop_name);
		}else if (TextUtils.isEmpty(true_name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_shop_owner);
		}else if (TextUtils.isEmpty(id_number)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_shop_owner_id);
		}else if (TextUtils.isEmpty(id_card_img)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_up_owner_id_photo);
		}else if (TextUtils.isEmpty(license_img)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_up_shop_photo);
		}else {
			checkRelayName();
		}
		
	}

	private void checkRelayName(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.uping_check_info);
		// The upload runs off the main thread; the result code is sent to the handler, so all UI
		// changes happen in processHandlerMsg.
		Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				String merchant_id=UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String result=UserDataManger.checkRealyName(id_number, true_name, business_name
						, merchant_id, id_card_img, license_img);
				Message msg=getNewHandlerMessage();
				msg.what=CHECK_RELAY_NAME;
				int code=JsonParse.getResponceCode(result);
				// The parsed response code goes in arg1, which processHandlerMsg switches on.
				msg.arg1=code;
				sendHandlerMessage(msg);			
			}
		});
		thread.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both upload buttons request a single image, and the flag is set before the picker opens.
		case R.id.tv_up_id_img:
			is_choose_id=true;
			getImage(1);
			break;
			
		case R.id.tv_up_shop_img:	
			is_choose_id=false;
			getImage(1);
			break;
			
		case R.id.tv_shop_up:
			checkInfo();
			break;

		default:
			break;
		}
		
	}

	

}
