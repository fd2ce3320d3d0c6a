/*
 * Binds each finance record to a list row that shows a styled period and a styled fee. Rows are
 * recycled through a ViewHolder kept in the view tag. The period text is built from the model's
 * month string split on "-", with the second part placed first, and spans set the size and colour
 * of each piece. The fee text is enlarged and coloured from its second character on.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.model.CaiwuModel;

import java.util.List;

/**
 * 财务Adapter
 * 
 * 
 */
public class CaiwuRecordAdapter extends HHBaseAdapter<CaiwuModel> {

	public CaiwuRecordAdapter(Context context, List<CaiwuModel> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_caiwu, null);
			holder.timeTextView = HHViewHelper.getViewByID(
					convertView, R.id.tv_caiwu_time);
			holder.priceTextView = HHViewHelper.getViewByID(
					convertView, R.id.tv_caiwu_price);
			convertView.setTag(holder);
		} else {
			holder = (CaiwuRecordAdapter.ViewHolder) convertView.getTag();
		}
		CaiwuModel model = getList().get(position);
		// Expects at least two parts: "A-B" gives times[0]="A" and times[1]="B". A string without
		// "-" makes times[1] throw ArrayIndexOutOfBoundsException.
		String[] times = model.getMonthtime().split("-");
		// times[1] is the first format argument, so the span offsets below assume the formatted
		// text starts with it.
		String time = String.format(getContext().getString(R.string.caiwu_time),times[1],times[0]);
		Spannable wordtoSpan = new SpannableString(time);     
        // If times[1] has length 2, characters 0–1 get 22sp, character 2 (the one right after it)
        // gets 14sp, and the remainder gets 12sp.
        wordtoSpan.setSpan(new AbsoluteSizeSpan(HHDensityUtils.sp2px(getContext(), 22)), 0, times[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(HHDensityUtils.sp2px(getContext(), 14)), times[1].length(), times[1].length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(HHDensityUtils.sp2px(getContext(), 12)), times[1].length()+1, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the leading times[1] text is coloured; the other pieces keep the view's default
        // colour.
        wordtoSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_light)), 0, times[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
		holder.timeTextView.setText(wordtoSpan);
		
		String price = String.format(getContext().getString(R.string.caiwu_price),model.getCount_fees());
		Spannable wordtoSpan2 = new SpannableString(price);     
        // Spans start at index 1, so the first character of the formatted fee keeps the view's own
        // size and colour.
        wordtoSpan2.setSpan(new AbsoluteSizeSpan(HHDensityUtils.sp2px(getContext(), 18)), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_top_bg)), 1, price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.priceTextView.setText(
				wordtoSpan2);
		return convertView;
	}

	private void setTextSize() {
		
	}
	
	private class ViewHolder {
		TextView timeTextView, priceTextView;
	}
}
