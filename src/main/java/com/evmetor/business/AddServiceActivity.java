/*
 * Lets a merchant create a new service or edit an existing one on one form, backed by a
 * ServiceDetailModel that mirrors the checkboxes, the repeatable content and note rows and the
 * photo grid. The intent's "publish" flag picks the mode in initValues, which builds the views
 * once. Click handlers then keep the model and the parallel row-view lists in step as rows and
 * photos are added or removed. Submitting runs checkData, which validates the fields, packs the
 * rows into delimited strings and hands a parameter map to a background thread. That thread posts
 * its response code to processHandlerMsg, which either returns the result with code 110 and
 * finishes, or shows a toast.
 */
package com.evmetor.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.evmetor.business.adapter.ServicePhotoAdapter;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.OrderDataManger;
import com.evmetor.business.model.ServiceCommentGalleryModel;
import com.evmetor.business.model.ServiceContentModel;
import com.evmetor.business.model.ServiceDetailModel;
import com.evmetor.business.model.ServiceNoteModel;
import com.evmetor.business.model.ServicePhotoModel;
import com.evmetor.business.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gallery entries whose id is "0" act as the add-photo tile rather than a photo, and several loops
 * below skip or special-case them.
 */
public class AddServiceActivity extends HHBaseImageActivity implements
		View.OnClickListener {
	private Context context;
	/**
	 * Handler message codes: PUBLISH for the publish or edit request, ADD_PHOTO for the edit-mode
	 * photo upload.
	 */
	private final int PUBLISH = 111, ADD_PHOTO = 112;
	private CheckBox freeBox, repeatBox, appointmentBox, doorBox;
	private LinearLayout contentLayout, noteLayout, priceLayout;
	private HHAtMostGridView gridView;
	private HHTipUtils tipUtils;
	private ServicePhotoAdapter photoAdapter;
	private EditText nameEditText, priceEditText, instructionEdit;
	private TextView addContent, addNote, repeatTextView, addTextView;
	/**
	 * One inflated row view per entry of the model's content and notes lists, kept in the same
	 * order, so index i of a view list and of its model list name the same row.
	 */
	private List<View> contentList, noteList;
	/**
	 * Holds the form state; its gallery list is the list photoAdapter was built on, so changes to
	 * it appear after notifyDataSetChanged.
	 */
	private ServiceDetailModel model;
	/**
	 * publish is true for a new service and false for editing. show is true from the start of a
	 * background request until its message is handled, and meanwhile the add tile only toasts and
	 * publishService starts no second thread.
	 */
	private boolean publish = false, show = false;
	/**
	 * Upload results written by the addPhotos thread and read later by the ADD_PHOTO handler.
	 */
	private List<ServiceCommentGalleryModel> photoList;

	@Override
	public void onPageLoad() {
		// The form needs no remote data to display, so the page is marked loaded at once.
		changeLoadState(HHLoadState.SUCCESS);
	}

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View initView() {
		// Only finds and stores the views; filling them is left to initValues, which reads the
		// intent.
		context = getPageContext();
		View view = View.inflate(context, R.layout.activity_add_service, null);
		freeBox = HHViewHelper.getViewByID(view, R.id.cb_add_ser_free);
		repeatBox = HHViewHelper.getViewByID(view, R.id.cb_add_ser_again);
		repeatTextView = HHViewHelper.getViewByID(view, R.id.tv_add_ser_repeat);
		priceLayout = HHViewHelper.getViewByID(view, R.id.ll_add_ser_price);
		appointmentBox = HHViewHelper.getViewByID(view,R.id.cb_add_ser_reservation);
		doorBox = HHViewHelper.getViewByID(view, R.id.cb_add_ser_door);
		contentLayout = HHViewHelper.getViewByID(view, R.id.ll_add_ser_content);
		addContent = HHViewHelper.getViewByID(view, R.id.tv_add_ser_content);
		addTextView = HHViewHelper.getViewByID(view, R.id.tv_add_ser);
		noteLayout = HHViewHelper.getViewByID(view, R.id.ll_add_ser_note);
		addNote = HHViewHelper.getViewByID(view, R.id.tv_add_ser_note);
		gridView = HHViewHelper.getViewByID(view, R.id.amgv_add_ser);
		nameEditText = HHViewHelper.getViewByID(view, R.id.et_add_ser_name);
		priceEditText = HHViewHelper.getViewByID(view, R.id.et_add_ser_price);
		instructionEdit = HHViewHelper.getViewByID(view, R.id.et_add_ser_instruction);
		return view;
	}

	@Override
	public void initValues() {
		Intent intent = getIntent();
		// The caller passes "publish" for a new service and "free" as the service type. "0" is
		// handled as free here, and checkData requires a price only for type "1".
		publish = intent.getBooleanExtra("publish", false);
		final String free = intent.getStringExtra("free");
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		TextView title = topViewManager.getTitleTextView();
		if (publish) {
			// A new model starts with its repeat, booking and visit flags at "0", and setData
			// gives it one blank content row, one blank note row and the add tile.
			model = new ServiceDetailModel();
			model.setService_type(free);
			model.setIs_not_book("0");
			model.setIs_repeat("0");
			model.setIs_visit("0");
			setData(publish);
			title.setText(R.string.publish_service);
		} else {
			title.setText(R.string.edit_service);
			addTextView.setText(getString(R.string.save));
			// The edit model comes from the caller with its lists filled; the row-view lists start
			// empty here because setValuseByModel clears and refills them.
			model = (ServiceDetailModel) intent.getSerializableExtra("model");
			// Edit mode appends the "add photo" tile (id "0") only while the gallery holds fewer
			// than ten entries. The tile always sits last, because real photos are inserted at
			// index 0.
			if (model.getService_gallery().size() < 10) {
				ServicePhotoModel photoModel = new ServicePhotoModel();
				photoModel.setId("0");
				model.getService_gallery().add(photoModel);
			}
			contentList = new ArrayList<View>();
			noteList = new ArrayList<View>();
			setValuseByModel();
		}
		// Precondition: the intent must carry "free", since equals is called on it. A free service
		// has its price forced to "0" and the price row hidden in either mode.
		if (free.equals("0")) {
			model.setService_price("0");
			freeBox.setChecked(true);
			repeatBox.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.selector_cb_recharge, 0, 0, 0);
			repeatBox.setTextColor(ContextCompat.getColor(context,
					R.color.gray_text));
			repeatTextView.setTextColor(ContextCompat.getColor(context,
					R.color.gray_text));
			priceLayout.setVisibility(View.GONE);
		} else {
			priceLayout.setVisibility(View.VISIBLE);
		}
		tipUtils = HHTipUtils.getInstance();
	}

	@Override
	public void initListeners() {
		freeBox.setOnClickListener(this);
		repeatBox.setOnClickListener(this);
		appointmentBox.setOnClickListener(this);
		doorBox.setOnClickListener(this);
		addContent.setOnClickListener(this);
		addNote.setOnClickListener(this);
		addTextView.setOnClickListener(this);
		// Long-pressing a photo turns on delete mode by flagging every gallery entry, the tile
		// included. Long-pressing the tile, or an entry already flagged, is consumed with no
		// change.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (model.getService_gallery().get(position).getId()
						.equals("0")
						|| model.getService_gallery().get(position).isDelete()) {
					return true;
				} else {
					for (int i = 0; i < model.getService_gallery().size(); i++) {
						model.getService_gallery().get(i).setDelete(true);
						photoAdapter.notifyDataSetChanged();
					}
					return true;
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map straight onto the gallery list because the adapter is built on
				// that same list.
				ServicePhotoModel photoModel = model.getService_gallery().get(
						position);
				if (photoModel.getId().equals("0")) {
					// While a request is running, tapping the tile only shows a toast.
					if (show) {
						tipUtils.showToast(context, R.string.add_photos);
					} else {
						// Tapping the tile in delete mode leaves delete mode instead of picking
						// images.
						if (photoModel.isDelete()) {
							for (int i = 0; i < model.getService_gallery().size(); i++) {
								model.getService_gallery().get(i)
										.setDelete(false);
							}
							photoAdapter.notifyDataSetChanged();
							return;
						}
						// The gallery count includes the tile, so the pick limit is 10 minus that
						// count. With 3 photos plus the tile (4 entries), up to 6 images can be
						// requested, which would bring the gallery to 9 photos and the tile.
						if (model.getService_gallery().size() == 10) {
							tipUtils.showToast(context, R.string.most_photos);
						} else {
							getImage(10 - model.getService_gallery().size());
						}
					}
				} else {
					if (photoModel.isDelete()) {
						// In delete mode a tap removes that photo at once. When only one entry is
						// left, its delete flag is cleared.
						model.getService_gallery().remove(position);
						if (model.getService_gallery().size() == 1) {
							model.getService_gallery().get(0)
									.setDelete(false);
						}
						photoAdapter.notifyDataSetChanged();
					} else {
						// Both lists get the source image and skip the tile. Photos are always
						// inserted at index 0 and the tile stays last, so the tapped position is
						// also that photo's index in these lists.
						List<String> smallList = new ArrayList<String>();
						List<String> bigList = new ArrayList<String>();
						for (int i = 0; i < model.getService_gallery().size(); i++) {
							if (!model.getService_gallery().get(i).getId()
									.equals("0")) {
								smallList.add(model.getService_gallery().get(i)
										.getService_source_img());
								bigList.add(model.getService_gallery().get(i)
										.getService_source_img());
							}
						}
						Intent intent = new Intent(context,
								ImageBrowerActivity.class);
						intent.putExtra("list", (Serializable) smallList);
						intent.putExtra("big", (Serializable) bigList);
						intent.putExtra("posi", position);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle arg0) {
		// Rebuilds the form from the model stored by onSaveInstanceState.
		if (arg0 != null) {
			model = (ServiceDetailModel) arg0.getSerializable("model");
			setValuseByModel();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Copies the form into the model first, because only the model is saved. The price is
		// stored only for the paid type "1", so a free service keeps its stored price.
		saveContent();
		saveNote();
		String sname = nameEditText.getText().toString().trim();
		model.setService_name(sname);
		String sprice = priceEditText.getText().toString().trim();
		if (model.getService_type().equals("1")) {
			model.setService_price(sprice);
		}
		String instruction = instructionEdit.getText().toString().trim();
		model.setService_note(instruction);
		outState.putSerializable("model", model);
	}

	private void setValuseByModel() {
		// Type "0" styles the form as free: the free box is checked, the repeat box gets the
		// recharge selector and gray text, the price row is hidden and the repeat box follows
		// is_repeat. Any other type shows the price row and gives the repeat box the gray drawable
		// and background-colored text.
		if (model.getService_type().equals("0")) {
			freeBox.setChecked(true);
			repeatBox.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.selector_cb_recharge, 0, 0, 0);
			repeatBox.setTextColor(ContextCompat.getColor(context,
					R.color.gray_text));
			repeatTextView.setTextColor(ContextCompat.getColor(context,
					R.color.gray_text));
			priceLayout.setVisibility(View.GONE);
			if (model.getIs_repeat().equals("0")) {
				repeatBox.setChecked(false);
			} else {
				repeatBox.setChecked(true);
			}
		} else {
			freeBox.setChecked(false);
			priceLayout.setVisibility(View.VISIBLE);
			repeatBox
					.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_gray, 0, 0, 0);
			repeatBox.setTextColor(ContextCompat.getColor(context,
					R.color.background));
			repeatTextView.setTextColor(ContextCompat.getColor(context,
					R.color.background));
		}
		// Flags are stored as "0" or "1"; any value other than "0" checks its box.
		if (model.getIs_not_book().equals("0")) {
			appointmentBox.setChecked(false);
		} else {
			appointmentBox.setChecked(true);
		}
		if (model.getIs_visit().equals("0")) {
			doorBox.setChecked(false);
		} else {
			doorBox.setChecked(true);
		}
		nameEditText.setText(model.getService_name());
		priceEditText.setText(model.getService_price());
		// Rows are cleared before rebuilding, so a second call, such as the one from
		// onRestoreInstanceState, does not stack old rows. Rebuilt rows keep their remove icons at
		// the layout default, and when more than one row exists all icons are shown so any row can
		// be removed.
		contentList.clear();
		contentLayout.removeAllViews();
		setContentView();
		if (model.getService_content_list().size() > 1) {
			chageContentView();
		}
		instructionEdit.setText(model.getService_note());
		noteList.clear();
		noteLayout.removeAllViews();
		setNoteView();
		if (model.getBuy_notes_list().size() > 1) {
			chageNoteView();
		}
		// A new adapter is bound on each call, over the model's current gallery list.
		photoAdapter = new ServicePhotoAdapter(context,
				model.getService_gallery());
		gridView.setAdapter(photoAdapter);
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// Each non-empty picked path is compressed into a new file in the image cache, named by
		// the current time in milliseconds. A file that fails to compress is dropped with a
		// photo_useless toast.
		if (photoList != null) {
			ArrayList<String> pathList = new ArrayList<String>();
			int i = 0;
			for (i = 0; i < photoList.size(); i++) {
				if (!TextUtils.isEmpty(photoList.get(i))) {
					String smallPath = ConstantParam.IMAGE_SAVE_CACHE
							+ System.currentTimeMillis() + ".jpg";
					boolean flag = HHImageUtils.getInstance(
							ConstantParam.IMAGE_SAVE_CACHE)
							.compressImageFile(photoList.get(i), 800, 800,
									smallPath, 70);
					if (flag) {
						pathList.add(smallPath);
					} else {
						tipUtils.showToast(context, R.string.photo_useless);
					}
				}
			}
			// When publishing, local files are kept and sent with the publish request. When
			// editing, they are uploaded at once, if any image compressed, and server URLs replace
			// them in the ADD_PHOTO handler.
			if (publish) {
				// Inserting at index 0 keeps the add tile last.
				for (i = 0; i < pathList.size(); i++) {
					ServicePhotoModel photoModel = new ServicePhotoModel();
					photoModel.setService_source_img(pathList.get(i));
					model.getService_gallery().add(0, photoModel);
				}
				photoAdapter.notifyDataSetChanged();
			} else if (!pathList.isEmpty()) {
				addPhotos(pathList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each checkbox handler reads isChecked after the click and writes "1" or "0" into the
		// matching model flag.
		switch (v.getId()) {
		case R.id.cb_add_ser_free:
			// Switching to free forces the price to "0" and hides the price row. Unchecking sets
			// type "1", for which checkData then demands a price.
			if (freeBox.isChecked()) {
				model.setService_type("0");
				model.setService_price("0");
				repeatBox.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.selector_cb_recharge, 0, 0, 0);
				repeatBox.setTextColor(ContextCompat.getColor(context,
						R.color.gray_text));
				repeatTextView.setTextColor(ContextCompat.getColor(context,
						R.color.gray_text));
				priceLayout.setVisibility(View.GONE);
			} else {
				priceLayout.setVisibility(View.VISIBLE);
				model.setService_type("1");
				repeatBox
						.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_gray, 0, 0, 0);
				repeatBox.setTextColor(ContextCompat.getColor(context,
						R.color.background));
				repeatTextView.setTextColor(ContextCompat.getColor(context,
						R.color.background));
			}
			break;
		case R.id.cb_add_ser_again:
			if (repeatBox.isChecked()) {
				model.setIs_repeat("1");
			} else {
				model.setIs_repeat("0");
			}
			break;
		case R.id.cb_add_ser_reservation:
			if (appointmentBox.isChecked()) {
				model.setIs_not_book("1");
			} else {
				model.setIs_not_book("0");
			}
			break;
		case R.id.cb_add_ser_door:
			if (doorBox.isChecked()) {
				model.setIs_visit("1");
			} else {
				model.setIs_visit("0");
			}
			break;
		case R.id.tv_add_ser_content:
			// Each added row gets a blank model entry first, keeping the view list and the model
			// list the same length.
			model.getService_content_list().add(new ServiceContentModel());
			addContentView(true);
			break;
		case R.id.tv_add_ser_note:
			model.getBuy_notes_list().add(new ServiceNoteModel());
			addNoteView(true);
			break;
		case R.id.tv_add_ser:
			checkData();
			break;
		case R.id.iv_service_content_down:
			// The tapped icon is matched against each row's icon to find the row index. That index
			// is removed from the layout, the view list and the model list together. When one row
			// remains, its icon is hidden so the last row cannot be removed.
			for (int i = 0; i < contentList.size(); i++) {
				if (v == contentList.get(i).findViewById(
						R.id.iv_service_content_down)) {
					contentLayout.removeView(contentList.get(i));
					contentList.remove(i);
					model.getService_content_list().remove(i);
					if (contentList.size() == 1) {
						View view = contentList.get(0);
						ImageView imageView = HHViewHelper.getViewByID(view, R.id.iv_service_content_down);
						imageView.setVisibility(View.INVISIBLE);
					}
					break;
				}
			}
			break;
		case R.id.iv_service_note_down:
			// Same removal as for content rows, applied to the note rows and the notes list.
			for (int i = 0; i < noteList.size(); i++) {
				if (v == noteList.get(i).findViewById(R.id.iv_service_note_down)) {
					noteLayout.removeView(noteList.get(i));
					noteList.remove(i);
					model.getBuy_notes_list().remove(i);
					if (noteList.size() == 1) {
						View view = noteList.get(0);
						ImageView imageView = HHViewHelper.getViewByID(view, R.id.iv_service_note_down);
						imageView.setVisibility(View.INVISIBLE);
					}
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called from initValues in publish mode and does nothing when publish is false. It starts the
	 * form with one blank content row and one blank note row, both with icons at the layout
	 * default, and the add tile as the only gallery entry.
	 */
	public void setData(boolean publish) {
		if (publish) {
			contentList = new ArrayList<View>();
			model.getService_content_list().add(new ServiceContentModel());
			addContentView(false);
			noteList = new ArrayList<View>();
			model.getBuy_notes_list().add(new ServiceNoteModel());
			addNoteView(false);
			ServicePhotoModel photoModel = new ServicePhotoModel();
			photoModel.setId("0");
			model.getService_gallery().add(photoModel);
			photoAdapter = new ServicePhotoAdapter(context,
					model.getService_gallery());
			gridView.setAdapter(photoAdapter);
		}
	}

	@SuppressLint("InflateParams")
	private void addContentView(boolean one) {
		View view = View.inflate(context, R.layout.item_service_content, null);
		ImageView imageView = HHViewHelper.getViewByID(view, R.id.iv_service_content_down);
		imageView.setOnClickListener(this);
		contentLayout.addView(view);
		contentList.add(view);
		if (one) {
			if (contentList.size() == 2) {
				chageContentView();
			} else {
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressLint("InflateParams")
	private void addNoteView(boolean one) {
		View view = View.inflate(context, R.layout.item_service_note, null);
		ImageView imageView = HHViewHelper.getViewByID(view, R.id.iv_service_note_down);
		imageView.setOnClickListener(this);
		noteLayout.addView(view);
		noteList.add(view);
		if (one) {
			if (noteList.size() == 2) {
				chageNoteView();
			} else {
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void chageContentView() {
		for (int i = 0; i < contentList.size(); i++) {
			ImageView imageView = HHViewHelper.getViewByID(contentList.get(i),
					R.id.iv_service_content_down);
			imageView.setVisibility(View.VISIBLE);
		}
	}

	private void chageNoteView() {
		for (int i = 0; i < noteList.size(); i++) {
			ImageView imageView = HHViewHelper.getViewByID(noteList.get(i),
					R.id.iv_service_note_down);
			imageView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("InflateParams")
	private void setContentView() {
		for (int i = 0; i < model.getService_content_list().size(); i++) {
			View view = View.inflate(context, R.layout.item_service_content,
					null);
			ImageView imageView = HHViewHelper.getViewByID(view,
					R.id.iv_service_content_down);
			EditText nameEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_content_name);
			EditText timesEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_content_time);
			EditText priceEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_content_price);
			nameEdit.setText(model.getService_content_list().get(i)
					.getService_item_name());
			priceEdit.setText(model.getService_content_list().get(i)
					.getService_item_price());
			timesEdit.setText(model.getService_content_list().get(i)
					.getTimes());
			imageView.setOnClickListener(this);
			contentList.add(view);
			contentLayout.addView(view);
		}
		if (model.getService_content_list().size() == 0) {
			model.getService_content_list().add(new ServiceContentModel());
			addContentView(false);
		}
	}

	@SuppressLint("InflateParams")
	private void setNoteView() {
		for (int i = 0; i < model.getBuy_notes_list().size(); i++) {
			View view = View.inflate(context, R.layout.item_service_note, null);
			ImageView imageView = HHViewHelper.getViewByID(view, R.id.iv_service_note_down);
			EditText titleEdit = HHViewHelper.getViewByID(view, R.id.et_service_note_title);
			EditText contentEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_note_content);
			titleEdit.setText(model.getBuy_notes_list().get(i).getTitle());
			contentEdit.setText(model.getBuy_notes_list().get(i)
					.getNotes_content());
			imageView.setOnClickListener(this);
			noteList.add(view);
			noteLayout.addView(view);
		}
		if (model.getBuy_notes_list().size() == 0) {
			model.getBuy_notes_list().add(new ServiceNoteModel());
			addNoteView(false);
		}
	}

	/**
	 * Copies row text into the model entry at the same index, but only non-empty fields, so
	 * clearing a field leaves the model's previous value in place. It relies on contentList and
	 * the model's content list having matching order and length.
	 */
	public void saveContent() {
		for (int i = 0; i < contentList.size(); i++) {
			View view = contentList.get(i);
			EditText nameEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_content_name);
			EditText timesEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_content_time);
			EditText priceEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_content_price);
			String name = nameEdit.getText().toString().trim();
			String times = timesEdit.getText().toString().trim();
			String price = priceEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(name)) {
				model.getService_content_list().get(i).setService_item_name(
						name);
			}
			if (!TextUtils.isEmpty(times)) {
				model.getService_content_list().get(i).setTimes(times);
			}
			if (!TextUtils.isEmpty(price)) {
				model.getService_content_list().get(i).setService_item_price(
						price);
			}
		}
	}

	/**
	 * Same rule as saveContent, for note titles and contents.
	 */
	public void saveNote() {
		for (int i = 0; i < noteList.size(); i++) {
			View view = noteList.get(i);
			EditText titleEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_note_title);
			EditText contentEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_note_content);
			String title = titleEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(title)) {
				model.getBuy_notes_list().get(i).setTitle(title);
			}
			if (!TextUtils.isEmpty(content)) {
				model.getBuy_notes_list().get(i).setNotes_content(content);
			}
		}
	}

	/**
	 * Returns "" as soon as any row has an empty name, times or price, so checkData rejects the
	 * whole set. Otherwise it returns the joined string.
	 */
	private String getContent() {
		String string = "";
		for (int i = 0; i < contentList.size(); i++) {
			View view = contentList.get(i);
			EditText nameEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_content_name);
			EditText timesEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_content_time);
			EditText priceEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_content_price);
			String name = nameEdit.getText().toString().trim();
			String times = timesEdit.getText().toString().trim();
			String price = priceEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				return "";
			}
			if (TextUtils.isEmpty(times)) {
				return "";
			}
			if (TextUtils.isEmpty(price)) {
				return "";
			}
			// Rows are joined as name^&price^&times followed by "|". For example, two rows give
			// "Wash^&20^&1|Cut^&30^&2|".
			string = string + name + "^&" + price + "^&" + times + "|";
		}
		return string;
	}

	/**
	 * Rows are joined as title^&content followed by "|". Any empty field makes the result "",
	 * which checkData treats as missing notes.
	 */
	private String getNote() {
		String string = "";
		for (int i = 0; i < noteList.size(); i++) {
			View view = noteList.get(i);
			EditText titleEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_note_title);
			EditText contentEdit = HHViewHelper.getViewByID(view,
					R.id.et_service_note_content);
			String title = titleEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				return "";
			}
			if (TextUtils.isEmpty(content)) {
				return "";
			}
			string = string + title + "^&" + content + "|";
		}
		return string;
	}

	/**
	 * Checks run in the order name, price (paid type "1" only), content rows, instruction, notes.
	 * The first failure shows its toast and stops. Name, price and instruction are written to the
	 * model as they pass.
	 */
	private void checkData() {
		String sname = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(sname)) {
			tipUtils.showToast(context, R.string.input_ser_name);
			return;
		}
		model.setService_name(sname);
		String sprice = priceEditText.getText().toString().trim();
		if (model.getService_type().equals("1")) {
			if (TextUtils.isEmpty(sprice)) {
				tipUtils.showToast(context, R.string.input_ser_price);
				return;
			}
			model.setService_price(sprice);
		}
		String content = getContent();
		if (TextUtils.isEmpty(content)) {
			tipUtils.showToast(context, R.string.check_content);
			return;
		}
		String instruction = instructionEdit.getText().toString().trim();
		if (TextUtils.isEmpty(instruction)) {
			tipUtils.showToast(context, R.string.input_ser_instruction);
			return;
		}
		model.setService_note(instruction);
		String note = getNote();
		if (TextUtils.isEmpty(note)) {
			tipUtils.showToast(context, R.string.check_note);
			return;
		}
		// The merchant id comes from stored user info, and service_id is added only when editing.
		String id = UserInfoUtils.getUserInfo(context, "user_id");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("service_type", model.getService_type());
		map.put("service_name", sname);
		map.put("is_repeat", model.getIs_repeat());
		map.put("is_not_book", model.getIs_not_book());
		map.put("service_price", model.getService_price());
		map.put("is_visit", model.getIs_visit());
		map.put("service_note", instruction);
		map.put("merchant_id", id);
		map.put("service_buy_notes_str", note);
		map.put("service_item_price_str", content);
		if (!publish) {
			map.put("service_id", model.getService_id());
		}
		Log.i("mifen", "mappp==" + map);
		List<String> list = new ArrayList<String>();
		// A gallery with more than one entry, tile included, is sent. When publishing, the local
		// file paths go in a separate list passed with the request. When editing, each photo
		// becomes thumb,big,source followed by "|" in photoimgstr. Otherwise the list is null and
		// an edit sends an empty photoimgstr.
		if (model.getService_gallery().size() > 1) {
			if (publish) {
				for (int i = 0; i < model.getService_gallery().size(); i++) {
					if (!model.getService_gallery().get(i).getId().equals("0")) {
						list.add(model.getService_gallery().get(i)
								.getService_source_img());
					}
				}
			} else {
				String img = "";
				for (int i = 0; i < model.getService_gallery().size(); i++) {
					if (!model.getService_gallery().get(i).getId().equals("0")) {
						ServicePhotoModel photoModel = model
								.getService_gallery().get(i);
						img = img + photoModel.getService_thumb_img() + ","
								+ photoModel.getService_big_img() + ","
								+ photoModel.getService_source_img() + "|";
					}
				}
				map.put("photoimgstr", img);
			}
		} else {
			if (!publish) {
				map.put("photoimgstr", "");
			}
			list = null;
		}
		publishService(map, list);
	}

	private void addPhotos(final ArrayList<String> list) {
		// show is set before the thread starts, so the tile refuses new picks until ADD_PHOTO is
		// handled.
		tipUtils.showProgressDialog(context, R.string.add_photos);
		show = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("mifen", "list==" + list.get(0));
				// Runs off the main thread. The parsed list goes into the photoList field, and
				// only the response code travels in the message for processHandlerMsg to read.
				String result = OrderDataManger.addPhotos(list);
				Log.i("mifen", "res==" + result);
				int code = JsonParse.getResponceCode(result);
				photoList = HHModelUtils.getModelList("code", "result",
						ServiceCommentGalleryModel.class, result, true);
				Message msg = getNewHandlerMessage();
				msg.what = ADD_PHOTO;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void publishService(final HashMap<String, String> map,
			final List<String> list) {
		// If a request is already running, only the progress dialog is shown and no new thread
		// starts.
		if (show) {
			tipUtils.showProgressDialog(context, R.string.is_be_published);
		} else {
			show = true;
			tipUtils.showProgressDialog(context, R.string.is_be_published);
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = getNewHandlerMessage();
					String result;
					// Publishing sends the local image list with the map and passes the new
					// service_id back in msg.obj. Editing sends only the map, since its photos are
					// already in photoimgstr.
					if (publish) {
						result = OrderDataManger.publishService(list, map);
						String id = JsonParse.getResult(result, "result",
								"service_id");
						msg.obj = id;
					} else {
						result = OrderDataManger.alterService(map);
					}
					int code = JsonParse.getResponceCode(result);
					msg.what = PUBLISH;
					msg.arg1 = code;
					sendHandlerMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, and each handled case also clears
		// show.
		tipUtils.dismissProgressDialog();
		switch (msg.what) {
		case PUBLISH:
			show = false;
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(context, R.string.net_error);
				break;
			case 100:
				Intent intent = new Intent();
				// Publishing returns the new id, the first gallery entry's source image when the
				// gallery has more than one entry, and the name, price and type.
				if (publish) {
					tipUtils.showToast(context, R.string.publish_suc);
					intent.putExtra("id", msg.obj.toString());
					if (model.getService_gallery().size() > 1) {
						intent.putExtra("img", model.getService_gallery().get(0)
								.getService_source_img());
					}
					intent.putExtra("name", model.getService_name());
					intent.putExtra("price", model.getService_price());
					intent.putExtra("free", model.getService_type());
				} else {
					tipUtils.showToast(context, R.string.edit_suc);
					// Editing returns the whole model. Row text is copied in first and the
					// trailing add tile is removed, so the returned gallery holds no tile.
					saveContent();
					saveNote();
					if (model
							.getService_gallery()
							.get(model.getService_gallery().size() - 1).getId()
							.equals("0")) {
						model.getService_gallery().remove(
								model.getService_gallery().size() - 1);
					}
					intent.putExtra("model", model);
				}
				// Result code 110 is used in both modes.
				setResult(110, intent);
				finish();
				break;
			case 103:
				tipUtils.showToast(context, R.string.wait_examine);
				break;
			case 100001:
				tipUtils.showToast(context, R.string.data_error);
				break;
			default:
				if (publish) {
					tipUtils.showToast(context, R.string.publish_fail);
				} else {
					tipUtils.showToast(context, R.string.edit_fail);
				}
				break;
			}
			break;
		case ADD_PHOTO:
			show = false;
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(context, R.string.net_error);
				break;
			case 100:
				// Each uploaded photo's thumb, big and source URLs are copied into a new gallery
				// entry, which is prepended at index 0.
				for (int i = 0; i < photoList.size(); i++) {
					ServicePhotoModel photoModel = new ServicePhotoModel();
					photoModel.setService_big_img(photoList.get(i).getBig_img());
					photoModel.setService_thumb_img(photoList.get(i)
							.getThumb_img());
					photoModel.setService_source_img(photoList.get(i)
							.getSource_img());
					// A gallery of ten entries has its tenth entry dropped before each new photo
					// is prepended, so the count stays at ten.
					if (model.getService_gallery().size() == 10) {
						model.getService_gallery().remove(9);
					}
					model.getService_gallery().add(0, photoModel);
					Log.i("mifen", "size===" + model.getService_gallery().size());
				}
				photoAdapter.notifyDataSetChanged();
				break;
			case 100001:
				tipUtils.showToast(context, R.string.data_error);
				break;
			default:
				tipUtils.showToast(context, R.string.add_photo_fail);
				break;
			}
			break;
		default:
			break;
		}
	}
}
