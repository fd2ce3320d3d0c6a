/*
 * Hosts four fragments in one container and switches between them from a radio group, tracking the
 * visible one in currentFrag. On start it creates the image cache folder, shows the first
 * fragment, starts the version check and fetches the certification and merchant state on a worker
 * thread into stored user info. The Back key is taken over: the first press shows a toast, and a
 * second press within 3 seconds finishes the activity.
 */
package com.evmetor.business;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.frg.OrderListFragment;
import com.evmetor.business.frg.ServiceFragment;
import com.evmetor.business.frg.TestGatheringFragement;
import com.evmetor.business.frg.UserCenterFragement;
import com.evmetor.business.model.VersionModel;
import com.evmetor.business.utils.UserInfoUtils;
import com.evmetor.business.utils.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 * 
 */
public class MainActivity extends HHBaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private FragmentManager manager;
	/**
	 * Index of the visible fragment. setChooseFragement reads it before showFragement updates it,
	 * so each switch must call them in that order.
	 */
	private int currentFrag = 0;
	/**
	 * List order matches the radio buttons: index 0 to 3 for first to fourth.
	 */
	private List<Fragment> list;
	/**
	 * Time of the last Back toast; it starts at 0, so the first press always shows the toast.
	 */
	private long exitTime;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_main, null);
		radioGroup = HHViewHelper.getViewByID(view, R.id.rg_main_group);
		return view;
	}

	@Override
	public void initValues() {
		// This is the folder that the image viewer saves pictures into.
		File file = new File(ConstantParam.IMAGE_SAVE_CACHE);
		Log.i("mifen", "cunzai=="+file.exists()+"=="+file);
		getBaseTopLayout().removeAllViews();
		if (!file.exists()) {
			file.mkdirs();
		}
		list = new ArrayList<>();
		list.add(0, new TestGatheringFragement());
		list.add(1, new OrderListFragment());
		list.add(2, new ServiceFragment());
		list.add(3, new UserCenterFragement());
		manager = getSupportFragmentManager();
		setChooseFragement(0);
		showFragement(0);
		versionUpdate();
		getCheckInfo();
	}

	/**
	 * 改变选定界面
	 * @param posi
	 */
	private void setChooseFragement(int posi) {
		Fragment fragment = list.get(posi);
		FragmentTransaction ft = manager.beginTransaction();
		// hide and show alone do not change a fragment's lifecycle, so the outgoing fragment gets
		// onPause and a returning one gets onResume here.
		list.get(currentFrag).onPause();
		// Each fragment is added to the container only once; later selections reuse it.
		if (fragment.isAdded()) {
			fragment.onResume();
		} else {
			ft.add(R.id.fl_main_content, fragment);
		}
		ft.commit();
	}

	/**
	 * 切换界面
	 * @param checkId
	 */
	private void showFragement(int checkId) {
		int size = list.size();
		// One transaction per fragment shows the chosen one and hides the other three.
		for (int i = 0; i < size; i++) {
			Fragment fragment = list.get(i);
			FragmentTransaction ft = manager.beginTransaction();
			if (checkId == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		// Updated last, so the next setChooseFragement pauses this fragment.
		currentFrag = checkId;
	}

	/**
	 * 获取认证状态和商户状态
	 */
	private void getCheckInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserInfo(getPageContext(),"user_id");
				String jsonString = UserDataManger.getRelayName(userId);
				int code = JsonParse.getResponceCode(jsonString);
				// Code 100 stores both states. Code 101 sets is_certification to "0" and leaves
				// merchant_state unchanged. Any other code changes nothing.
				if (code == 100) {
					String checkState = JsonParse.getResult(jsonString, "result", "is_certification");
					String merchant_state = JsonParse.getResult(jsonString, "result", "merchant_state");
					Log.i("cyb", "check_state=="+checkState);
					UserInfoUtils.saveUserInfo(getPageContext(),"is_certification", checkState);
					UserInfoUtils.saveUserInfo(getPageContext(), "merchant_state", merchant_state);
				} else if (code == 101) {
					UserInfoUtils.saveUserInfo(getPageContext(),"is_certification", "0");
				}
			}
		}).start();
	}

	@Override
	public void initListeners() {
		radioGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of a Back press counts; key repeats from holding the key are
		// ignored.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			dialog();
		}
		// Back key events are handled here; every other key goes on to the views and the system.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	protected void dialog() {
		long currentTime = System.currentTimeMillis();
		// For example, presses at 0 ms and 2500 ms finish the activity, while presses at 0 ms and
		// 3500 ms show the toast twice.
		if ((currentTime - exitTime) > 3000) {
			Toast toast = Toast.makeText(this, R.string.eixt_soft,Toast.LENGTH_SHORT);
			toast.show();
			exitTime = currentTime;
		} else {
			finish();
		}
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
	}
	
	private void versionUpdate() {
		// The downloaded package path is "business.apk" under the base cache folder; the override
		// supplies the version model from the check response.
		new VersionUtils(getPageContext(),ConstantParam.BASE_CACHR_DIR+"business.apk", false) {
			
			@Override
			public VersionModel getNewVersionInfo() {
				String json = UserDataManger.checkUp();
				return HHModelUtils.getModel("code", "result", VersionModel.class, json, true);
			}
		}.getNewVersion();
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button maps to its list index; any other id is ignored.
		switch (checkedId) {
		case R.id.rb_main_first:
			setChooseFragement(0);
			showFragement(0);
			break;
		case R.id.rb_main_second:
			setChooseFragement(1);
			showFragement(1);
			break;
		case R.id.rb_main_third:
			setChooseFragement(2);
			showFragement(2);
			break;
		case R.id.rb_main_forth:
			setChooseFragement(3);
			showFragement(3);
			break;
		default:
			break;
		}
	}
}
