/* Stand-in for the com.huahan base library (not available here): a list adapter over the owner's own list. */
package com.huahan.hhbaseutils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class HHBaseAdapter<T> extends BaseAdapter {
	private final Context context;
	private List<T> list;

	public HHBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public List<T> getList() {
		return list;
	}

	/** Holds another list from now on. */
	public void setList(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
