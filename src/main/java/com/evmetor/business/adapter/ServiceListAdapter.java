/*
 * Lists the user's services as numbered rows of name and price, each formatted through string
 * resources. Rows are inflated once and then recycled through a holder stored as the view tag.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.model.ServicrListModel;

import java.util.List;

/**
 * 我的服务列表
 * 
 */
public class ServiceListAdapter extends HHBaseAdapter<ServicrListModel>{
	
	public ServiceListAdapter(Context context, List<ServicrListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_service, null);
			holder.serviceNumTextView = HHViewHelper.getViewByID(convertView, R.id.tv_service_num);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_service_name);
			holder.priceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_service_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The number is position + 1, so the first row (position 0) shows 1. The numbering follows
		// list order, not any id, and is passed into the service_num format string.
		holder.serviceNumTextView.setText(String.format(getContext().getString(R.string.service_num), position + 1));
		holder.nameTextView.setText(getList().get(position).getService_name());
		// The price goes through the service_price format string, so where it sits and any text
		// around it come from the resource.
		holder.priceTextView.setText(String.format(getContext().getString(R.string.service_price),getList().get(position).getService_price() ));
		return convertView;
	}
	
	private class ViewHolder {
		/**服务数量**/
		TextView serviceNumTextView;
		/**服务名称**/
		TextView nameTextView;
		/**服务价格**/
		TextView priceTextView;
	}
}
