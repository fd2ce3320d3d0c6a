/*
 * Binds merchant comments to list rows and lets the user toggle the display flag of a comment,
 * either on the merchant page (mark "0") or on the service page (any other mark). Each row shows
 * the avatar, name, time, score, text and an image grid, plus a checkbox. The checkbox's click
 * listener is kept in the checkbox tag and re-pointed at the current position when the row is
 * recycled. A click starts a worker thread that calls UserDataManger.commentIsShow. The listener's
 * Handler then reads the response code and updates the models and the list.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.huahan.hhbaseutils.view.roundimageview.CircleImageView;
import com.evmetor.business.CommentMangerActivity;
import com.evmetor.business.R;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.model.CommentListModel;

import java.util.List;

/**
 * 商户评论列表adapter
 * 
 * 
 */
public class CommentAdapter extends HHBaseAdapter<CommentListModel> {
	private HHImageUtils imageUtils;
	/**
	 * Chooses which flag is shown and toggled: "0" means the merchant-page flag, any other value
	 * the service-page flag. It is also sent to the server as given.
	 */
	private String mark;
	/**
	 * Receives the updated entry after a successful service-page toggle.
	 */
	private CommentMangerActivity activity;
	public CommentAdapter(Context context, List<CommentListModel> dataList,String mark,CommentMangerActivity activity) {
		super(context, dataList);
		imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
		this.mark = mark;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("cyb", "list position=="+position);
		if (convertView == null) {
			convertView = View.inflate(getContext(),R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.civ_com_head);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_com_name);
			holder.scoreTextView = HHViewHelper.getViewByID(convertView, R.id.tv_com_score);
			holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_com_time);
			holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_com_content);
			holder.ratingBar = HHViewHelper.getViewByID(convertView, R.id.rb_com_level);
			holder.gridView = HHViewHelper.getViewByID(convertView, R.id.gv_comment);
			holder.layout = HHViewHelper.getViewByID(convertView, R.id.ll_show_comment);
			holder.box = HHViewHelper.getViewByID(convertView, R.id.cb_show_comment);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentListModel model = getList().get(position);
		Log.i("mifen", "model=="+holder.imageView);
		imageUtils.loadImage(R.drawable.default_image, model.getUser_image(), holder.imageView);
		holder.nameTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());
		// A null or non-numeric score leaves the rating at 0, while the text below still shows the
		// raw string.
		float score = 0.0f;
		try {
			score = Float.parseFloat(model.getScore());
		} catch (Exception e) {
		}
		// The checkbox mirrors the stored flag: "1" checks it, any other value unchecks it.
		if(mark.equals("0")){
			//是否在商户页面显示
			if (model.getIs_show_merchant().equals("1")) {
				holder.box.setChecked(true);
			}else {
				holder.box.setChecked(false);
			}
			holder.box.setText(R.string.show_comment_to_shop);
		}else {
			//是否在服务页面显示
			if (model.getIs_show_service().equals("1")) {
				holder.box.setChecked(true);
			}else {
				holder.box.setChecked(false);
			}
			holder.box.setText(R.string.show_comment);
		}
		holder.ratingBar.setRating(score);
		holder.scoreTextView.setText(model.getScore()+getContext().getString(R.string.score));
		holder.contentTextView.setText(model.getComment_content());
		//设置图片墙
		int pa = HHDensityUtils.dip2px(getContext(), 40);
		// Five thumbnails per row. For example, a 1080 px screen with a 40dp margin of 120 px
		// gives (1080-120)/5 = 192 px each.
		int width = (HHScreenUtils.getScreenWidth(getContext())-pa)/5;
		// A recycled row keeps its grid adapter and swaps in this comment's images instead of
		// building a new adapter.
		if (holder.gridView.getAdapter() == null) {
			holder.gridView.setAdapter(new CommentGalleryAdapter(getContext(), model.getComment_gallery_list(),width));
		}else {
			CommentGalleryAdapter adapter = (CommentGalleryAdapter) holder.gridView.getAdapter();
			adapter.setList(model.getComment_gallery_list());
		}
		holder.layout.setVisibility(View.VISIBLE);
		// One listener per checkbox, kept in its tag. On reuse only its position changes, so a
		// click acts on the comment currently bound to the row.
		if (holder.box.getTag() == null) {
			OnSingleClickListener listener = new OnSingleClickListener(position);
			holder.box.setOnClickListener(listener);
			holder.box.setTag(listener);
		}else {
			OnSingleClickListener listener = (OnSingleClickListener) holder.box.getTag();
			listener.setPosition(position);
		}
		
		return convertView;
	}

	private class ViewHolder {
		CircleImageView imageView;
		TextView nameTextView, timeTextView, scoreTextView, contentTextView;
		RatingBar ratingBar;
		GridView gridView;
		LinearLayout layout;
		CheckBox box;
	}
	
	private class OnSingleClickListener implements View.OnClickListener {
		/**
		 * Index into the adapter's list of the comment that this checkbox currently represents.
		 */
		private int posi;
		
		public OnSingleClickListener() {
			super();
		}
		
		public OnSingleClickListener(int posi) {
			super();
			this.posi = posi;
		}
		
		private final int IS_SHOW = 0;
		
		public void setPosition(int position) {
			posi = position;
		}
		
		@Override
		public void onClick(View v) {
			String is_show = "1";
			if (mark.equals("0")){
				is_show = getList().get(posi).getIs_show_merchant();
			} else {
				is_show = getList().get(posi).getIs_show_service();
			}
			// Flips the stored flag: "0" becomes "1" and anything else becomes "0". The new value
			// is what gets sent.
			if (is_show.equals("0")){
				is_show = "1";
			} else {
				is_show = "0";
			}
			isShow(is_show, getList().get(posi).getComment_id());
		}
		
		private void isShow(final String is_show, final String comment_id) {	
			HHTipUtils.getInstance().showProgressDialog(getContext(),R.string.setting);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The network call runs on the worker thread. The Handler, created with the
					// listener in getView, handles the reply on the main thread.
					String result = UserDataManger.commentIsShow(mark, is_show, comment_id);
					Message msg = handler.obtainMessage();
					// The code decides the branch in the handler: -1 is a network error, 100 is
					// success, and any other value is a failure.
					int code = JsonParse.getResponceCode(result);
					msg.arg1 = code;
					msg.what = IS_SHOW;
					msg.obj = is_show;
					handler.sendMessage(msg);
				}
			}).start();
		}
		
		private Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The progress dialog opened in isShow is dismissed for every reply, whatever its
				// code.
				HHTipUtils.getInstance().dismissProgressDialog();
				switch (msg.what) {
				case IS_SHOW:
					switch (msg.arg1) {
					case -1:
						HHTipUtils.getInstance().showToast(getContext(),R.string.net_error);
						// The checkbox shows the stored flag again.
						notifyDataSetChanged();
						break;
					case 100:
						HHTipUtils.getInstance().showToast(getContext(), R.string.set_su);
						if (mark.equals("0")) {
							//是否在商户页面显示
							if (msg.obj.toString().equals("1")) {
								// Turning one comment on turns all others off. For example,
								// enabling posi 2 in a list of 4 leaves only index 2 at "1".
								for (int i = 0; i < getList().size(); i++) {
									if (i==posi) {
										getList().get(posi).setIs_show_merchant("1");
									}else {
										getList().get(i).setIs_show_merchant("0");
									}
								}
								notifyDataSetChanged();
							}else {
								// Turning a comment off changes only this entry and skips the
								// redraw, since the click has already unchecked the box.
								getList().get(posi).setIs_show_merchant("0");
							}
							// This break leaves the outer case, so setPosi below runs only for the
							// service-page mark.
							break;
						}else {
							//是否在服务页面显示
							if (msg.obj.toString().equals("1")) {
								for (int i = 0; i < getList().size(); i++) {
									if (i==posi) {
										getList().get(posi).setIs_show_service("1");
									}else {
										getList().get(i).setIs_show_service("0");
									}
								}
								notifyDataSetChanged();
							}else {
								getList().get(posi).setIs_show_service("0");
							}							
						}
						activity.setPosi(getList().get(posi));
						break;
					default:
						HHTipUtils.getInstance().showToast(getContext(), R.string.set_fa);
						// A failure leaves the model untouched, so redrawing undoes the checkbox's
						// own toggle.
						notifyDataSetChanged();
						break;
					}
					break;
				default:
					break;
				}
			}
		};	
	}
	
}
