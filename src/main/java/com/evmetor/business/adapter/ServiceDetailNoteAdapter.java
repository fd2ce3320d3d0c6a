/*
 * Fills list rows with the title and body of each service note. A new row gets its two text views
 * stored in a holder set as its tag, and a recycled row reads that holder back.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.model.ServiceNoteModel;

import java.util.List;

/**
 * 服务注意事项
 * 
 */
public class ServiceDetailNoteAdapter extends HHBaseAdapter<ServiceNoteModel> {

	public ServiceDetailNoteAdapter(Context context, List<ServiceNoteModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_service_detail_note, null);
			holder.nameText = HHViewHelper.getViewByID(convertView, R.id.tv_ser_det_note_name);
			holder.contentText = HHViewHelper.getViewByID(convertView, R.id.tv_ser_det_note_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are written on every call, so a recycled row never keeps the previous note's
		// text.
		ServiceNoteModel snm = getList().get(position);
		holder.nameText.setText(snm.getTitle());
		holder.contentText.setText(snm.getNotes_content());
		return convertView;
	}
	private class ViewHolder {
		/**标题**/
		TextView nameText;
		/**内容**/
		TextView contentText;
	}

}
