/*
 * Renders service cards with an image, a name and two text fields whose meaning depends on the
 * service type. One HHImageUtils instance, obtained in the constructor for the
 * ConstantParam.IMAGE_SAVE_CACHE cache, loads each row's image with default_image as the fallback.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.huahan.hhbaseutils.view.roundimageview.RoundedImageView;
import com.evmetor.business.R;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.model.ServiceModel;

import java.util.List;

public class ServiceFragmentAdapter extends HHBaseAdapter<ServiceModel>{
	/**
	 * Shared by all rows and set once in the constructor, not on each getView call.
	 */
	private HHImageUtils imageUtils;
	public ServiceFragmentAdapter(Context context, List<ServiceModel> list) {
		super(context, list);
		imageUtils=HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView = View.inflate(getContext(), R.layout.item_service_list, null);
			viewHolder=new ViewHolder();
			viewHolder.imageView=HHViewHelper.getViewByID(convertView, R.id.riv_service_list);
			viewHolder.nameTextView=HHViewHelper.getViewByID(convertView, R.id.tv_service_list_name);
			viewHolder.countTextView=HHViewHelper.getViewByID(convertView, R.id.tv_service_list_count);
			viewHolder.moneyTextView=HHViewHelper.getViewByID(convertView, R.id.tv_service_list_price);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ServiceModel model=getList().get(position);
		// This runs on every bind, not only on inflate, so a recycled row gets the image of its
		// current model and not the one it showed before.
		imageUtils.loadImage(R.drawable.default_image, model.getService_img(), viewHolder.imageView);
		viewHolder.nameTextView.setText(model.getService_name());
		// Type "0" fills the money field with the usage count and empties the count field, so a
		// recycled row keeps no sold text from an earlier row. A null service type throws here.
		if(model.getService_type().equals("0")){
			viewHolder.countTextView.setText("");
			viewHolder.moneyTextView.setText(model.getSale_num() + getContext().getString(R.string.person_used));
		}else{
			viewHolder.moneyTextView.setText(model.getService_price() + getContext().getString(R.string.yuan));
			viewHolder.countTextView.setText(getContext().getString(R.string.sold) + model.getSale_num());
		}
		return convertView;
	}
	
	
	private class ViewHolder {
		/**图片**/
		RoundedImageView imageView;
		/**名字**/
		TextView nameTextView;
		/**销量**/
		TextView countTextView;
		/**钱**/
		TextView moneyTextView;
	}
}
