/*
 * Binds sub-account entries to list rows, each showing a 1-based index, the account name and the
 * phone number. Each value is wrapped in its own format string resource. Row views are reused
 * through a ViewHolder kept in the view's tag.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.model.ChildAccountModel;

import java.util.List;

/**
 * 子账户管理Adapter
 * 
 */
public class ChildAccountAdapter extends HHBaseAdapter<ChildAccountModel> {

	public ChildAccountAdapter(Context context, List<ChildAccountModel> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a fresh row; recycled rows take the holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_child, null);
			holder.indexTextView = HHViewHelper.getViewByID(convertView, R.id.tv_child_index);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_child_name);
			holder.accountTextView = HHViewHelper.getViewByID(convertView, R.id.tv_child_account);
			convertView.setTag(holder);
		} else {
			holder = (ChildAccountAdapter.ViewHolder) convertView.getTag();
		}
		// position is 0-based, so adding 1 makes the first row show 1.
		holder.indexTextView.setText(String.format(getContext().getString(R.string.child_index), position+1));
		holder.nameTextView.setText(String.format(getContext().getString(R.string.child_name), getList().get(position).getAccount_name()));
		holder.accountTextView.setText(String.format(getContext().getString(R.string.child_account), getList().get(position).getTel()));
		return convertView;
	}

	private class ViewHolder {
		TextView indexTextView, nameTextView, accountTextView;
	}
}
