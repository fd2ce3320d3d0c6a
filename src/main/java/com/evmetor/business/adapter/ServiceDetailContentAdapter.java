/*
 * Binds each service-content record to a list row showing its item name, a count followed by the
 * times suffix, and a price followed by the currency suffix. getView reuses a row the list hands
 * back when it can, and keeps that row's text views in a holder stored as the view tag so they are
 * looked up only once.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.model.ServiceContentModel;

import java.util.List;

/**
 * 服务内容
 * 
 */
public class ServiceDetailContentAdapter extends HHBaseAdapter<ServiceContentModel> {

	public ServiceDetailContentAdapter(Context context,
			List<ServiceContentModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so the layout is inflated and a new
		// holder is built. Otherwise the holder saved in the tag is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_service_detail_content, null);
			holder.nameText = HHViewHelper.getViewByID(convertView, R.id.tv_ser_det_con_name);
			holder.countText = HHViewHelper.getViewByID(convertView, R.id.tv_ser_det_con_count);
			holder.priceText = HHViewHelper.getViewByID(convertView, R.id.tv_ser_det_con_price);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceContentModel scm = getList().get(position);
		holder.nameText.setText(scm.getService_item_name());
		holder.countText.setText(scm.getTimes() + getContext().getString(R.string.times));
		holder.priceText.setText(scm.getService_item_price() + getContext().getString(R.string.yuan));
		return convertView;
	}
	
	private class ViewHolder {
		/**服务项名称**/
		TextView nameText;
		/**次数**/
		TextView countText;
		/**价格**/
		TextView priceText;
	}

}
