/*
 * Shows the merchant's photo gallery as a list, adds photos picked by the user, and lets each
 * photo be deleted or made the home photo, keeping the stored "shop_img" value in step.
 * getListDataInThread loads the photos and sets canAdd, needCount and is_show_first, which the
 * bottom add button reads to cap the picker. Picked images are compressed and uploaded on a worker
 * thread, and the result reaches processHandlerMsg as an ADD_PHOTO message that reloads the list.
 * Delete and set-home requests return as DEL_PHOTO messages carrying the row index, and the list
 * is then edited in place without a reload.
 */
package com.evmetor.business;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseListViewActivity;
import com.huahan.hhbaseutils.ui.HHSelectPhotoActivity;
import com.evmetor.business.adapter.DialogAdapter;
import com.evmetor.business.adapter.PhotosAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.imp.DialogInfo;
import com.evmetor.business.imp.OnItemSelectorListener;
import com.evmetor.business.model.PhotosModel;
import com.evmetor.business.model.PhotosOptionModel;
import com.evmetor.business.utils.DialogUtils;
import com.evmetor.business.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends HHBaseListViewActivity<PhotosModel> implements View.OnClickListener {
	/**
	 * Handler message codes: what tells which request finished, and arg1 carries the server
	 * response code.
	 */
	private final int ADD_PHOTO = 0;// 添加照片
	private final int DEL_PHOTO = 1;// 删除照片
	private PhotosAdapter adapter;
	/**
	 * True when some loaded photo has is_show_index "1"; it decides which image goes into
	 * "shop_img" after a delete.
	 */
	private boolean is_show_first;
	private String[] option;
	/**
	 * Dialog rows built from option_photos; showMyDialog maps row 0 to set-home and row 1 to
	 * delete.
	 */
	private List<DialogInfo> optionList;
	private String smallPath = "";

	private final int maxSize = 100;//最多添加100张
	/**
	 * Free slots left, maxSize minus the photos loaded; 95 loaded leaves 5.
	 */
	private int needCount = 100;
	/**
	 * Set only after a load answers 100 or 101; until then, or after any other code, the add
	 * button does nothing.
	 */
	private boolean canAdd = false;

	@Override
	public void initValues() {
		super.initValues();
		option = this.getResources().getStringArray(R.array.option_photos);
		optionList = new ArrayList<>();
		// Each string becomes a PhotosOptionModel at the same index, so dialog positions follow
		// the array order.
		for (int i = 0; i < option.length; i++) {
			optionList.add(i, new PhotosOptionModel(option[i]));
		}
		getPageListView().setBackgroundResource(R.color.white);
		getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.diver_color)));
		getPageListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 1));
	}

	@Override
	protected void loadActivityInfo() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getTitleTextView().setText(R.string.user_photos);
		// Add button: a text view showing only the photos_add icon, put in the bottom bar with
		// 10dp margins; its taps reach onClick.
		TextView textView = new TextView(getPageContext());
		textView.setOnClickListener(this);
		int pad = HHDensityUtils.dip2px(getPageContext(), 10);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.CENTER;
		ll.setMargins(pad, pad, pad, pad);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.photos_add, 0, 0, 0);
		getBaseBottomLayout().setBackgroundResource(R.color.white);
		getBaseBottomLayout().addView(textView, ll);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every message ends a background request, so the progress dialog is closed before the
		// result is handled.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case ADD_PHOTO:
				switch (msg.arg1) {
					// -1 is shown as a network error and 100 as success; any other code counts as
					// a failure.
					case -1:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
						break;
					case 100:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.up_su);
						// A successful upload reloads the list from the server, which also
						// recomputes needCount and the home flag.
						changeLoadState(HHLoadState.SUCCESS);
						onRefresh();
						break;
					default:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.up_fa);
						break;
				}
				break;
			case DEL_PHOTO:
				switch (msg.arg1) {
					case -1:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
						break;
					case 100:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.option_su);
						// obj holds the request type, "0" for delete and anything else for set
						// home; arg2 is the row index.
						String opetion = (String) msg.obj;
						if (opetion.equals("0")) {//删除
							// Deleting the only photo leaves the list as it is, shows the empty
							// state and clears the home image; the break leaves before the adapter
							// refresh.
							if (getPageDataList().size() == 1) {
								changeLoadState(HHLoadState.NODATA);
								//如果删除最后一张照片，将首页的图片清空
								UserInfoUtils.saveUserInfo(getPageContext(), "shop_img", "");
								break;
							} else if (is_show_first) {
								// Deleting the home photo at index 0 makes the next photo, at
								// index 1, the home image before the removal shifts the list.
								if (msg.arg2 == 0) {
									if (getPageDataList().get(msg.arg2).getIs_show_index().equals("1")) {
										UserInfoUtils.saveUserInfo(getPageContext(), "shop_img", getPageDataList().get(1).getMerchant_source_img());
										is_show_first = false;
									}
								} else {
									// Deleting a home photo that is not at index 0 falls back to
									// the photo at index 0, and no home photo is left.
									if (getPageDataList().get(msg.arg2).getIs_show_index().equals("1")) {
										UserInfoUtils.saveUserInfo(getPageContext(), "shop_img", getPageDataList().get(0).getMerchant_source_img());
										is_show_first = false;
									}
								}
								// The removal comes after the lookups above, so indexes 0 and 1
								// still point into the list as it was before the delete.
								getPageDataList().remove(msg.arg2);
							} else {//没有首页
								// With no home photo the first remaining photo is used; the size
								// was above 1, so index 0 still exists after the removal.
								getPageDataList().remove(msg.arg2);
								UserInfoUtils.saveUserInfo(getPageContext(), "shop_img", getPageDataList().get(0).getMerchant_source_img());
							}
							adapter.notifyDataSetChanged();
						} else {//设为首页
							// Set home: the chosen photo becomes "shop_img" and only its flag is
							// set to "1", while all others are reset to "0", so at most one photo
							// stays marked.
							UserInfoUtils.saveUserInfo(getPageContext(), "shop_img", getPageDataList().get(msg.arg2).getMerchant_source_img());
							for (int i = 0; i < getPageDataList().size(); i++) {
								if (i == msg.arg2) {
									getPageDataList().get(msg.arg2).setIs_show_index("1");
									is_show_first = true;
								} else {
									getPageDataList().get(i).setIs_show_index("0");
								}
							}
							adapter.notifyDataSetChanged();
						}
						break;
					default:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.option_fa);
						break;
				}
			default:
				break;
		}
	}

	@Override
	protected List<PhotosModel> getListDataInThread(int pageIndex) {
		// Runs off the main thread and fetches one page of up to getPageSize photos for the stored
		// user_id.
		String result = UserDataManger.getPhotos(pageIndex, UserInfoUtils.getUserInfo(getPageContext(), "user_id"), getPageSize());
		Log.i("cyb", "图集result==" + result);
		int responseCode = JsonParse.getResponceCode(result);
		// The list is parsed before the code is checked, and every branch returns it as parsed.
		List<PhotosModel> dataList = HHModelUtils.getModelList("code", "result", PhotosModel.class, result, true);
		switch (responseCode) {
			case 100://有数据
				canAdd = true;
				// Example: 30 photos loaded leave 70 slots.
				needCount = maxSize - dataList.size();
				// The home flag is read anew from the loaded photos.
				is_show_first = false;
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).getIs_show_index().equals("1")) {
						is_show_first = true;
						break;
					}
				}
				if (!is_show_first && dataList.size() > 0) {
					UserInfoUtils.saveUserInfo(getPageContext(), "shop_img", dataList.get(0).getMerchant_source_img());   //没有首页时,就默认第一张显示在首页
				}
				break;
			// 101 means no photos, so all 100 slots are free.
			case 101://没数据
				canAdd = true;
				needCount = maxSize;
				break;
			default:
				canAdd = false;
				break;
		}
		return dataList;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PhotosModel> list) {
		adapter = new PhotosAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		// Equal to maxSize, so one page holds the whole gallery.
		return 100;
	}

	/**
	 * Uploads the compressed files for the stored user_id on a worker thread and posts ADD_PHOTO
	 * with the response code; processHandlerMsg closes the progress dialog shown here.
	 */
	private void addPhotos(final List<String> list) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding_img);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManger.addPhotos(list, UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
				int responseCode = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = ADD_PHOTO;
				msg.arg1 = responseCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 删除图片或设为首页
	 * type:0为删除，1为设置首页
	 *
	 * @param merchant_gallery_id
	 * @param position
	 */
	private void delphoto(final String type, final String merchant_gallery_id, final int position) {
		if (type.equals("0")) {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling_img);
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.set_first);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManger.delPhoto(type, merchant_gallery_id);
				int responseCode = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = DEL_PHOTO;
				msg.arg1 = responseCode;
				// The row index and the type travel with the result, so the handler can edit the
				// list without reloading.
				msg.arg2 = position;
				msg.obj = type;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK || requestCode == 10000) {
			if (data != null) {
				// The picker returns the chosen file paths under "flag_result".
				ArrayList<String> list = data.getStringArrayListExtra("flag_result");
				if (list != null) {
					List<String> pathList = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						// Each picked file is compressed to fit within 800x800 at quality 70 into
						// a cache file named by the current time in milliseconds.
						String smallPath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
						boolean flag = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(list.get(i), 800, 800, smallPath, 70);
						if (flag) {
							pathList.add(smallPath);
						} else {
							// A failed image is left out of the upload and reported by its 1-based
							// number, so the third picked image shows 3.
							String format = String.format(getString(R.string.hint_photo_error), i + 1);
							HHTipUtils.getInstance().showToast(getPageContext(), format);
						}
					}
					addPhotos(pathList);
				}
			}
		}
	}

	private void getImage(int photoCount) {
		Intent intent = new Intent(this, HHSelectPhotoActivity.class);
		// Caps how many images the picker may return; the result comes back to onActivityResult
		// under request code 10000.
		intent.putExtra("flag_select_count", photoCount);
		startActivityForResult(intent, 10000);
	}


	/**
	 * 提示设为首页还是删除的Dialog
	 *
	 * @param img_posi
	 */
	private void showMyDialog(final int img_posi) {
		DialogUtils.showOptionDialog(getPageContext(), null, new OnItemSelectorListener() {

			@Override
			public void OnItemChooseListener(int poition, Dialog dialog) {
				dialog.dismiss();
				// Row 1 sends type "0" (delete) and row 0 sends type "1" (set home), both with the
				// same photo id and row index.
				switch (poition) {
					case 1:
						delphoto("0", getPageDataList().get(img_posi).getMerchant_gallery_id(), img_posi);
						break;
					case 0:
						delphoto("1", getPageDataList().get(img_posi).getMerchant_gallery_id(), img_posi);
						break;
					default:
						break;
				}
			}
		}, new DialogAdapter(getBaseContext(), optionList), false, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted so that the index matches getPageDataList.
		showMyDialog(position - getPageListView().getHeaderViewsCount());
	}

	@Override
	public void onClick(View v) {
		Log.i("cyb", "onClick");
		if (canAdd) {
			if (needCount > 0) {
				// At most 9 images are picked at once, fewer when fewer slots remain: needCount 5
				// asks for 5, and needCount 70 asks for 9.
				int needed = 9;
				if (needCount < 9) {
					needed = needCount;
				}
				getImage(needed);
			} else {
				// With no slots left, a toast shows the 100-photo limit.
				HHTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.have_max), maxSize));
			}
		}
	}
}
