/*
 * Shows the about screen, with the app version from TurnsUtils.getVname and a set of rows that
 * each start one action when tapped. The service row asks before opening the dialer, and the
 * check-update row runs a VersionUtils check whose version data comes from UserDataManger.checkUp.
 * The password and help rows open other screens, and the help row passes the page address and
 * title as extras. The switch-account row asks for confirmation, then drops all tracked
 * activities, opens the login screen in a fresh task and resets the stored user info.
 */
package com.evmetor.business;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.imp.OnOptionDialogClickListener;
import com.evmetor.business.model.VersionModel;
import com.evmetor.business.utils.ActivityUtils;
import com.evmetor.business.utils.DialogUtils;
import com.evmetor.business.utils.TurnsUtils;
import com.evmetor.business.utils.UserInfoUtils;
import com.evmetor.business.utils.VersionUtils;

/**
 *        关于米粉窝
 */
public class AboutEvmeTorActivity extends HHBaseActivity implements View.OnClickListener{
	/**
	 * Views are looked up once in initView and stay null until it runs, so initValues and
	 * initListeners depend on it having run first.
	 */
	private TextView vNumTopTextView;
	private TextView kefuNUmTextView;
	private TextView vnumTextView,editPswTextView,changeTextView,uerHelpTextView;
	private LinearLayout kefuLayout,upLayout;
	@Override
	public View initView() {
		View view=View.inflate(getBaseContext(),R.layout.activity_about, null);
		vNumTopTextView=HHViewHelper.getViewByID(view, R.id.tv_about_v_name);
		kefuNUmTextView=HHViewHelper.getViewByID(view, R.id.tv_user_kefu_num);
		kefuLayout=HHViewHelper.getViewByID(view, R.id.ll_user_kefu);
		upLayout=HHViewHelper.getViewByID(view, R.id.ll_user_check_up);
		vnumTextView=HHViewHelper.getViewByID(view, R.id.tv_user_v_num);
		editPswTextView=HHViewHelper.getViewByID(view, R.id.tv_about_edit_psw);
		changeTextView=HHViewHelper.getViewByID(view, R.id.tv_about_change);
		uerHelpTextView=HHViewHelper.getViewByID(view, R.id.tv_about_user_help);
		return view;
	}

	@Override
	public void initValues() {
		// The cast assumes the available top manager is an HHDefaultTopViewManager; any other kind
		// throws ClassCastException here.
		HHDefaultTopViewManager defautlManager=(HHDefaultTopViewManager) getTopManager().getAvalibleManager();	
		defautlManager.getTopView().setBackgroundResource(R.color.login_text);
		setPageTitle(R.string.about);
		// The same number is shown in the call dialog and used in the dial URI in onClick, so
		// change all three places together.
		kefuNUmTextView.setText("010-12345678");
		String v_name=TurnsUtils.getVname(getPageContext());
		// The version name fills the placeholder in the R.string.v_name format for the header, and
		// is shown unformatted in the version row.
		vNumTopTextView.setText(String.format(getString(R.string.v_name), v_name));
		vnumTextView.setText(v_name);
	}

	@Override
	public void initListeners() {
		kefuLayout.setOnClickListener(this);
		upLayout.setOnClickListener(this);
		editPswTextView.setOnClickListener(this);
		changeTextView.setOnClickListener(this);
		uerHelpTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}
	public void versionUpdate(){
		// The anonymous subclass supplies the server side of the check; getNewVersion then drives
		// it, using the apk path under the cache directory.
		VersionUtils utils=new VersionUtils(getPageContext(), ConstantParam.BASE_CACHR_DIR+"business.apk", true) {			
			
			@Override
			public VersionModel getNewVersionInfo() {
				String result=UserDataManger.checkUp();
				// The server reply is parsed by reading its "code" and "result" fields into a
				// VersionModel.
				return HHModelUtils.getModel("code", "result", VersionModel.class, result, true);
			}
		};
		utils.getNewVersion();
	}
	@Override
	public void onClick(View v) {
		// Each view registered in initListeners has its own case here; any other id falls through
		// to default and does nothing.
		switch (v.getId()) {
		case R.id.ll_user_kefu:
			// The first listener is the confirm action (labelled call) and the second is the
			// cancel action; the two colour resources follow the labels.
			DialogUtils.showOptionDialog(getPageContext(),  "010-12345678", 
					new OnOptionDialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					// ACTION_DIAL only opens the dialer with the number filled in and does not
					// place the call, so no call permission is involved.
					Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:010-12345678"));
					startActivity(intent);
					dialog.dismiss();			
				}
			},
					new OnOptionDialogClickListener() {					
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							
						}
					}, true, false,  getString(R.string.call), getString(R.string.cancel), 
					R.color.blue, R.color.orange);
			
			break;
		case R.id.ll_user_check_up:
			versionUpdate();
			break;
		case R.id.tv_about_edit_psw:
			Intent intent=new Intent();
			intent.setClass(getPageContext(), EditPswActivity.class);
			startActivity(intent);
			break;
			
		case R.id.tv_about_change:			
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_exit), new OnOptionDialogClickListener() {
				
				@Override
				public void onClick(Dialog paramDialog, View paramView) {
					
					paramDialog.dismiss();
					// The tracked activity list is emptied before the login screen starts, so
					// ActivityUtils no longer holds the logged-in screens.
					ActivityUtils.getInstance().getAliveActivity().clear();
					Intent intent=new Intent(getPageContext(), LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK replaces the whole task with the login
					// screen, so Back cannot return to the signed-in pages; CLEAR_TASK has no
					// effect without NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); 
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
					startActivity(intent);
					// This clears the saved user fields that other screens read through
					// UserInfoUtils.getUserInfo, such as user_id.
					UserInfoUtils.resetUserInfo(getPageContext());
					finish();
				}
			}, new OnOptionDialogClickListener() {
				
				@Override
				public void onClick(Dialog paramDialog, View paramView) {
					paramDialog.dismiss();					
				}
			}, true);
			break;
		case R.id.tv_about_user_help:
			Intent intentHelp=new Intent();
			intentHelp.setClass(getPageContext(), UsingHelpActivity.class);
			// UsingHelpActivity receives the page address and title under the keys "url" and
			// "title", so the reading side must use the same names.
			intentHelp.putExtra("url", "http://api.merchant.example/m_merchantregistagreement.html");
			intentHelp.putExtra("title", getString(R.string.user_help));
			startActivity(intentHelp);
			break;
		default:
			break;
		}		
	}

}
