/*
 * Lets a merchant view and edit their shop profile. On page load a worker thread fetches the saved
 * profile, and the handler fills the form and the cached ids from it. Shop class and area are
 * picked in option dialogs fed by background list fetches; the area is picked over three layers
 * (province, city, district). The location comes back from MapActivity. The confirm button asks
 * for confirmation, then checkInfo validates and editUserInfo submits. Worker threads report to
 * processHandlerMsg through messages whose what is one of the four constants below and whose arg1
 * is the response code.
 */
package com.evmetor.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.evmetor.business.adapter.DialogAdapter;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.imp.DialogInfo;
import com.evmetor.business.imp.OnItemSelectorListener;
import com.evmetor.business.imp.OnOptionDialogClickListener;
import com.evmetor.business.model.AreaModel;
import com.evmetor.business.model.ShopClazzModel;
import com.evmetor.business.model.UserBaseMsgModel;
import com.evmetor.business.utils.DialogUtils;
import com.evmetor.business.utils.TurnsUtils;
import com.evmetor.business.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserbaseInfoActivity extends HHBaseDataActivity implements View.OnClickListener {

	private EditText nameEditText;
	private EditText fuzeEditText;
	private EditText telEditText;
	private EditText addressEditText;
	private EditText addresKeyEditText;
	private TextView shopClazzTextView;
	private TextView areaTextView;
	private TextView locationTextView;
	private TextView sureTextView;
	private CheckBox pBox,wifiBox,singleBox;
	/**
	 * Values for Message.what, which processHandlerMsg switches on to tell the four background
	 * requests apart.
	 */
	private final int GET_USER_INFO = 0;
	private final int GET_SHOP_CLASS = 1;
	private final int GET_AREA_LIST = 2;
	private final int EDIT_USER_INFO = 3;
	private UserBaseMsgModel model;
	/**
	 * Current area layer, from 1 to 3 while picking; showClassDialog bumps it after each pick and
	 * treats 4 as done.
	 */
	private int layer_id = 1;
	/**
	 * Parent id sent with the area request; "1" fetches the top layer, and each pick replaces it
	 * with the chosen id so the next fetch returns that item's children.
	 */
	private String pid = "1";
	/**
	 * Latitude and longitude kept as strings, filled from the loaded profile or from the map
	 * result.
	 */
	private String la = "";
	private String lo = "";
	private String is_single_room_service = "";
	private String is_have_wifi = "";
	private String is_free_park = "";
	private String lcation_address = "";
	private String district_id = "";
	private String city_id = "";
	private String province_id = "";
	private String merchant_classid = "";
	private String key_words = "";
	private String detailed_address = "";
	private String merchant_tel = "";
	private String merchant_name = "";
	private String head_tel ="";
	/**
	 * True while a shop class or area list fetch is running; onClick and showClassDialog skip a
	 * new fetch while it is set, and every handled message clears it.
	 */
	private boolean is_load = false;
	private String p_name = "";
	private String c_name = "";
	private String d_name ="";
	
	@Override
	public void onPageLoad() {
		// Casts the top bar manager to the default one so its title view can be set before the
		// profile fetch starts.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getTitleTextView().setText(R.string.user_msg);
		getUserInfo();
	}

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_base_info, null);
		nameEditText = HHViewHelper.getViewByID(view, R.id.et_shop_name);
		telEditText = HHViewHelper.getViewByID(view, R.id.et_shop_tel);
		addressEditText = HHViewHelper.getViewByID(view, R.id.et_shop_address);
		addresKeyEditText = HHViewHelper.getViewByID(view, R.id.et_shop_address_key);
		shopClazzTextView = HHViewHelper.getViewByID(view, R.id.tv_choose_shop_class);
		areaTextView = HHViewHelper.getViewByID(view, R.id.tv_choose_shop_area);
		locationTextView = HHViewHelper.getViewByID(view, R.id.tv_choose_shop_location);
		pBox = HHViewHelper.getViewByID(view, R.id.cb_wash_car);
		wifiBox = HHViewHelper.getViewByID(view, R.id.cb_wifi);
		singleBox = HHViewHelper.getViewByID(view, R.id.cb_single_room);
		sureTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_sure);
		fuzeEditText = HHViewHelper.getViewByID(view, R.id.et_shop_fuze_tel);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 matches the startActivityForResult call in onClick; the default 0 for a
		// missing coordinate becomes the text "0.0".
		if(requestCode == 3 && resultCode == Activity.RESULT_OK){
			la = data.getDoubleExtra("la", 0)+"";
			lo = data.getDoubleExtra("lo", 0)+"";
			// The two address extras are joined with no separator.
			lcation_address = data.getStringExtra("address")+data.getStringExtra("address_detail");
			locationTextView.setText(lcation_address);
		}
	}
	
	@Override
	public void initListeners() {
		shopClazzTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		locationTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 获取商家类型
	 */
	private void getShopClass() {
		HHTipUtils.getInstance().showToast(getPageContext(), R.string.geting_class);
		is_load = true;
		new Thread(new Runnable() {
			public void run() {
				String result = UserDataManger.getShopClass();
				// The list is parsed before the code is checked, but it is only passed on when the
				// code is 100; otherwise the handler gets an empty list.
				List<ShopClazzModel> classList = HHModelUtils.getModelList("code", "result", ShopClazzModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				List<DialogInfo> dataList = new ArrayList<DialogInfo>();
				if (code == 100)
					dataList.addAll(classList);
				Message msg = getNewHandlerMessage();
				msg.what = GET_SHOP_CLASS;
				msg.arg1 = code;
				msg.obj = dataList;
				sendHandlerMessage(msg);
			};
		}).start();
	}
	
	/**
	 * 获取地区列表
	 */
	private void getArea(){
		HHTipUtils.getInstance().showToast(getPageContext(), R.string.geting_area);
		is_load = true;
		new Thread(new Runnable() {
			public void run() {
				// Uses the current layer_id and pid, so the result depends on how far the area
				// selection has gone.
				String result = UserDataManger.getAreaList(layer_id, pid);
				List<AreaModel> areaList = HHModelUtils.getModelList("code", "result", AreaModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				List<DialogInfo> dataList = new ArrayList<DialogInfo>();
				if (code == 100)
					dataList.addAll(areaList);
				Message msg = getNewHandlerMessage();
				msg.what = GET_AREA_LIST;
				msg.arg1 = code;
				msg.obj = dataList;
				sendHandlerMessage(msg);
			};
		}).start();
	}

	/**
	 * 编辑信息
	 */
	private void editUserInfo() {
		HHTipUtils.getInstance().showToast(getPageContext(), R.string.editing);
		new Thread(new Runnable() {
			public void run() {
				String merchant_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				// Sends the values that checkInfo copied from the form, plus the ids and
				// coordinates kept from the dialogs, the map or the loaded profile.
				String result = UserDataManger.editUserInfo(merchant_id, is_single_room_service, is_have_wifi, is_free_park,
						lcation_address, lo + "", la + "", district_id, city_id, province_id, merchant_classid, key_words,
						detailed_address, merchant_tel, merchant_name,head_tel);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.arg1 = code;
				msg.what = EDIT_USER_INFO;
				// The submitted name rides in the message so the handler can store it locally once
				// the edit succeeds.
				msg.obj = merchant_name;
				sendHandlerMessage(msg);
			};
		}).start();
	}

	
	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so the progress dialog is closed and is_load is cleared
		// whichever request finished.
		HHTipUtils.getInstance().dismissProgressDialog();
		is_load = false;
		switch (msg.what) {
		case GET_USER_INFO:
			int code = msg.arg1;
			// A code of -1 marks the page FAILED; any other code other than 100 still shows the
			// page as loaded but leaves the form unfilled.
			switch (code) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// 设置值
				setValuesByModel();
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			}
			break;
		case GET_SHOP_CLASS:
			switch (msg.arg1) {
			case 100:
				@SuppressWarnings("unchecked")
				List<DialogInfo> dataList = (List<DialogInfo>) msg.obj;
				// Shop class dialog: type 0, and the true flag is passed through as the cancel
				// setting.
				showClassDialog(0, dataList,true);
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.geting_fa);
				break;
			}
			break;
		case GET_AREA_LIST:
			switch (msg.arg1) {
			case 100:
				@SuppressWarnings("unchecked")
				List<DialogInfo> dataList = (List<DialogInfo>) msg.obj;
				// Area dialog: type 1, passed with false as the cancel setting.
				showClassDialog(1, dataList,false);
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.geting_fa);
				break;
			}
			break;
		case EDIT_USER_INFO:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.edit_su);
				//修改本地保存的商家名称
				UserInfoUtils.saveUserInfo(getPageContext(), "shop_name", msg.obj+"");
				finish();
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.edit_fa);
				break;
			}
			break;
		}
	}

	/**
	 * 弹出对话框
	 * 
	 * @param dataList
	 */
	private void showClassDialog(
final			int type,final List<DialogInfo> dataList,boolean isCancel) {
		DialogAdapter adapter = new DialogAdapter(getPageContext(), dataList);
		String title = "";
		// Type 0 means shop class; any other value is handled as an area pick.
		if(type == 0){
			title = getString(R.string.shop_class);
		}else{
			title = getString(R.string.choose_area);
		}
		DialogUtils.showOptionDialog(getPageContext(), title, new OnItemSelectorListener() {
			
			@Override
			public void OnItemChooseListener(int poition, Dialog dialog) {
				if(type == 0){
					// A shop class pick needs one choice, so the dialog closes right away.
					dialog.dismiss();
					shopClazzTextView.setText(dataList.get(poition).getName());
					merchant_classid = dataList.get(poition).getId();
				}else{
					// The pick is stored by the current layer. For example, choosing a province at
					// layer 1 sets province_id and pid to its id; layer_id becomes 2 and getArea
					// fetches that province's cities, whose result opens another dialog.
					switch (layer_id) {
					case 1:
						p_name = dataList.get(poition).getName();
						province_id = dataList.get(poition).getId();
						pid = province_id;
						areaTextView.setText(p_name);
						Log.i("test", "layer_id=="+layer_id+"p_name=="+p_name+"province_id=="+province_id);
						break;
					case 2:
						c_name = dataList.get(poition).getName();
						city_id = dataList.get(poition).getId();
						pid = city_id;
						areaTextView.setText(p_name+"."+c_name);
						Log.i("test", "layer_id=="+layer_id+"c_name=="+c_name+"city_id=="+city_id);
						break;
					case 3:
						d_name = dataList.get(poition).getName();
						district_id = dataList.get(poition).getId();
						// The area text grows as picks are made, joined with dots, for example
						// province.city.district.
						areaTextView.setText(p_name+"."+c_name+"."+d_name);
						Log.i("test", "layer_id=="+layer_id+"d_name=="+d_name+"district_id=="+district_id);
						break;

					default:
						break;
					}
					// After the third pick layer_id reaches 4, which closes the dialog instead of
					// fetching again.
					layer_id++;
					if(layer_id<4){
						// If a fetch is already running, no new one starts, yet layer_id has
						// already advanced.
						if(!is_load)
							getArea();
					}else{
						dialog.dismiss();
					}
				}
			}
		}, adapter, true, isCancel);
	}

	/**
	 * 为页面值设置值
	 */
	private void setValuesByModel() {
		// Called only after a code of 100, and relies on model having been set by the worker
		// thread in getUserInfo before its message was sent.
		UserInfoUtils.saveUserInfo(getPageContext(), "merchant_state", model.getMerchant_state());
		// Copies the ids, names and coordinates into fields so that a submit without new picks
		// sends the stored values.
		merchant_classid = model.getMerchant_classid();
		province_id = model.getProvince_id();
		city_id = model.getCity_id();
		district_id = model.getDistrict_id();
		p_name = model.getProvince_name();
		c_name = model.getCity_name();
		d_name = model.getDistrict_name();
		la = model.getLat();
		lo = model.getLng();
		lcation_address = model.getLcation_address();
		//基本信息
		nameEditText.setText(model.getMerchant_name());
		telEditText.setText(model.getMerchant_tel());
		fuzeEditText.setText(model.getHead_tel());
		addressEditText.setText(model.getDetailed_address());
		addresKeyEditText.setText(model.getKey_words());
		
		//商家类型
		shopClazzTextView.setText(model.getMerchant_class_name());
		//所在区域
		if(TextUtils.isEmpty(model.getProvince_name())||TextUtils.isEmpty(model.getCity_name())||TextUtils.isEmpty(model.getDistrict_name())){
			areaTextView.setText(R.string.no_choose);
		}else{
			areaTextView.setText(model.getProvince_name()+"."+model.getCity_name()+"."+model.getDistrict_name());
		}
		//坐标
		if(TextUtils.isEmpty(model.getLcation_address())){
			locationTextView.setText(R.string.no_choose);
		}else{
			locationTextView.setText(model.getLcation_address());
		}
		// Overwrites the shop class text set above, showing the unselected hint when the class
		// name is empty.
		if(TextUtils.isEmpty(model.getMerchant_class_name())){
			shopClazzTextView.setText(R.string.no_choose);
		}else{
			shopClazzTextView.setText(model.getMerchant_class_name());
		}
		//选择框
		//洗车
		if(model.getIs_free_park().equals("1")){
			pBox.setChecked(true);
		}else{
			pBox.setChecked(false);
		}
		if(model.getIs_have_wifi().equals("1")){
			wifiBox.setChecked(true);
		}else{
			wifiBox.setChecked(false);
		}
		if(model.getIs_single_room_service().equals("1")){
			singleBox.setChecked(true);
		}else{
			singleBox.setChecked(false);
		}
		
	}
	
	/**
	 * All inputs are read before any check, and each flag box becomes "1" or "0".
	 */
	private void checkInfo() {
		merchant_name = nameEditText.getText().toString();
		merchant_tel = telEditText.getText().toString();
		head_tel = fuzeEditText.getText().toString();
		detailed_address = addressEditText.getText().toString();
		key_words = addresKeyEditText.getText().toString();
		is_have_wifi = wifiBox.isChecked()?"1":"0";
		is_free_park = pBox.isChecked()?"1":"0";
		is_single_room_service = singleBox.isChecked()?"1":"0";
		// The checks run in a fixed order; the first failure shows its hint and returns without
		// submitting.
		if(TextUtils.isEmpty(merchant_name)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_shop_name);
			return;
		}else if(TextUtils.isEmpty(merchant_tel)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_shop_owner_tel);
			return;
		}else if(TextUtils.isEmpty(head_tel)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_shop_fuze_tel);
			return;
		}else if(!TurnsUtils.isTel(head_tel)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_shop_fuze_tel_error);
			return;
		}else if(TextUtils.isEmpty(detailed_address)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_shop_address);
			return;
		}else if(TextUtils.isEmpty(key_words)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_shop_address_key);
			return;
		}else if(TextUtils.isEmpty(merchant_classid) || merchant_classid.equals("0")){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_choose_class);
			return;
		}else if(TextUtils.isEmpty(province_id) ||TextUtils.isEmpty(city_id) ||TextUtils.isEmpty(district_id)
				||TextUtils.isEmpty(p_name) ||TextUtils.isEmpty(c_name) ||TextUtils.isEmpty(d_name)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_choose_area);
			return;
		}else if(TextUtils.isEmpty(la+"") || TextUtils.isEmpty(lcation_address) || TextUtils.isEmpty(lo+"")){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_choose_location);
			return;
		}else{
			// Reached only when every check passes.
			editUserInfo();
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		new Thread(new Runnable() {

			public void run() {
				// The merchant id is read from locally saved user info under the key user_id.
				String merchant_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String result = UserDataManger.getUserInfo(merchant_id);
				// The model is assigned on the worker thread; the handler reads it only when the
				// code is 100.
				model = HHModelUtils.getModel("code", "result", UserBaseMsgModel.class, result, true);
				Message msg = getNewHandlerMessage();
				int code = JsonParse.getResponceCode(result);
				msg.what = GET_USER_INFO;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_shop_class:
			if(!is_load){
				getShopClass();
			}
			break;
		case R.id.tv_choose_shop_area:
			// Tapping the area view throws away the previous area and restarts at layer 1 with pid
			// "1", even when a fetch is running and no new one is started.
			areaTextView.setText("");
			province_id = "";
			city_id = "";
			district_id = "";
			p_name = "";
			c_name = "";
			d_name = "";
			pid = "1";
			layer_id = 1;
			if(!is_load){
				getArea();
			}
			break;
		case R.id.tv_choose_shop_location:
			Intent intent = new Intent();
			intent.setClass(getPageContext(), MapActivity.class);
			// Request code 3 is what onActivityResult checks for before reading the map result.
			startActivityForResult(intent,3);
			break;
		case R.id.tv_shop_sure:
			//编辑信息
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_edit), new OnOptionDialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					checkInfo();
				}
			}, new OnOptionDialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
			break;

		default:
			break;
		}
	}

}
