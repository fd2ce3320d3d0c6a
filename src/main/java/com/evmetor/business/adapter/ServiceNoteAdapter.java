/*
 * Binds service notes to rows on the add-service page, each with an editable title, editable
 * content and an icon. Every call writes the model's title and content into the two edit fields
 * and sets the icon's visibility from the list size. The holder stored as the view tag saves the
 * view lookups on recycled rows.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.AddServiceActivity;
import com.evmetor.business.R;
import com.evmetor.business.model.ServiceNoteModel;

import java.util.List;

public class ServiceNoteAdapter extends HHBaseAdapter<ServiceNoteModel>{
	/**添加服务的页面**/
	private AddServiceActivity activity;
	public ServiceNoteAdapter(Context context, List<ServiceNoteModel> list,AddServiceActivity ser) {
		super(context, list);
		activity = ser;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView = View.inflate(getContext(), R.layout.item_service_note, null);
			viewHolder=new ViewHolder();
			viewHolder.imageView=HHViewHelper.getViewByID(convertView, R.id.iv_service_note_down);
			viewHolder.titleTextView=HHViewHelper.getViewByID(convertView, R.id.et_service_note_title);
			viewHolder.contentTextView=HHViewHelper.getViewByID(convertView, R.id.et_service_note_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ServiceNoteModel model=getList().get(position);
		viewHolder.titleTextView.setText(model.getTitle());
		viewHolder.contentTextView.setText(model.getNotes_content());
		// With a single note the icon is hidden but still takes up its space (INVISIBLE, not
		// GONE), so the row keeps its layout. With two or more notes every row shows it. This is
		// checked on each bind, so rows already on screen change only when the adapter redraws
		// them.
		if(getList().size()==1){
			viewHolder.imageView.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.imageView.setVisibility(View.VISIBLE);
		}
		
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
	}
	
	
	private class ViewHolder {
		/**图标**/
		ImageView imageView;
		/**标题**/
		EditText titleTextView;
		/**详情**/
		EditText contentTextView;
	}
	
}
