/*
 * Shows service photos as square tiles, one model per tile, each with an optional delete badge.
 * The constructor works out a tile side of one fifth of the screen width left after 40dp, and
 * getView applies it to every image. A model with id "0" draws the add-photo drawable instead of
 * loading a picture.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.model.ServicePhotoModel;

import java.util.List;

public class ServicePhotoAdapter extends HHBaseAdapter<ServicePhotoModel> {
	/**
	 * This is the tile side in pixels. For example, a 1080px-wide screen at density 3 gives 40dp =
	 * 120px and (1080 - 120) / 5 = 192. Integer division drops any remainder.
	 */
	private int width = 0;
	private HHImageUtils imageUtils;
	public ServicePhotoAdapter(Context context, List<ServicePhotoModel> list) {
		super(context, list);
		int totle = HHDensityUtils.dip2px(context, 40);
		width = (HHScreenUtils.getScreenWidth(context)-totle)/5;
		 imageUtils=HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView = View.inflate(getContext(), R.layout.item_service_photo, null);
			viewHolder=new ViewHolder();
			viewHolder.imageView=HHViewHelper.getViewByID(convertView, R.id.iv_ser_photo);
			viewHolder.delImageView=HHViewHelper.getViewByID(convertView, R.id.iv_ser_photo_del);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// New layout params are set on every bind, so fresh and recycled rows get the same size.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,width);
		viewHolder.imageView.setLayoutParams(layoutParams);
		ServicePhotoModel model=getList().get(position);
		
		if(model.getId().equals("0")){
			viewHolder.imageView.setImageResource(R.drawable.add_ser_photo);
			viewHolder.delImageView.setVisibility(View.GONE);
		}else{
			imageUtils.loadImage(R.drawable.default_image,model.getService_source_img(),viewHolder.imageView);
			// The delete badge shows only when the model's isDelete flag is set. Both branches set
			// its visibility, so a recycled tile never keeps an earlier badge state.
			if(model.isDelete()){
				viewHolder.delImageView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.delImageView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	
	private class ViewHolder {
		/**图标**/
		ImageView imageView;
		/**删除**/
		ImageView delImageView;
		
	}
	
}
