/*
 * Fills a comment's image grid with square thumbnails of a size fixed by the caller. A tap opens
 * ImageBrowerActivity with the whole gallery's image lists and the tapped index. CommentAdapter
 * keeps one instance per recycled grid and swaps its data through setList, which also redraws.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.ImageBrowerActivity;
import com.evmetor.business.R;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.model.ServiceCommentGalleryModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论图片Adapter
 * 
 * 
 */
public class CommentGalleryAdapter extends HHBaseAdapter<ServiceCommentGalleryModel> {
	private HHImageUtils imageUtils;
	/**
	 * Side length in pixels of each square thumbnail. It is applied only when a cell view is first
	 * inflated.
	 */
	private int width;
	
	public CommentGalleryAdapter(Context context, List<ServiceCommentGalleryModel> dataList,int width) {
		super(context, dataList);
		imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
		this.width = width;
	}
	
	/**
	 * Shows another comment's images in this grid, as a recycled row needs.
	 */
	public void setList(List<ServiceCommentGalleryModel> dataList) {
		super.setList(dataList);
		notifyDataSetChanged();
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),R.layout.item_comment_gallery, null);
			holder = new ViewHolder();
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_com_gall);
			LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(width, width);
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceCommentGalleryModel model = getList().get(position);
		// Thumbnails load from getThumb_img, while a tap passes the getBig_img and getSource_img
		// values to the browser.
		imageUtils.loadImage(R.drawable.default_image, model.getThumb_img(), holder.imageView);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The lists are rebuilt from the current data at click time, so they match
				// whatever setList last installed. "list" holds the getBig_img values and "big"
				// holds the getSource_img values, in the same order as position.
				List<String> smallList = new ArrayList<String>();
				List<String> bigList = new ArrayList<String>();
				for (int i = 0; i < getList().size(); i++) {
					smallList.add(getList().get(i).getBig_img());
					bigList.add(getList().get(i).getSource_img());
				}
				Intent intent = new Intent(getContext(),ImageBrowerActivity.class);
				// The casts select the Serializable putExtra overload; ArrayList is Serializable,
				// so they hold at runtime.
				intent.putExtra("list", (Serializable)smallList);
				intent.putExtra("big",(Serializable)bigList);
				// position is final and captured at each bind, so a tap opens the browser at the
				// image that was tapped.
				intent.putExtra("posi", position);
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
