/*
 * Binds ServiceContentModel items to editable rows in the add-service screen. Each row has
 * EditText fields for the item name, times and price, plus an icon. The icon is hidden when the
 * list holds exactly one item. Rows are inflated once from item_service_content, and their fields
 * are cached in a ViewHolder tag. Every bind refills all three fields from the model at that
 * position.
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
import com.evmetor.business.model.ServiceContentModel;

import java.util.List;

/**
 * 功能：服务详情适配器
 */
public class ServiceContentAdapter extends HHBaseAdapter<ServiceContentModel> {
    private AddServiceActivity activity;
    /**
     * The activity is passed in separately from the Context and kept in a field.
     */
    public ServiceContentAdapter(Context context, List<ServiceContentModel> list, AddServiceActivity addServiceActivity) {
        super(context, list);
        this.activity = addServiceActivity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_service_content, null);
            holder = new ViewHolder();
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_service_content_down);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.et_service_content_name);
            holder.countTextView = HHViewHelper.getViewByID(convertView, R.id.et_service_content_time);
            holder.moneyTextView = HHViewHelper.getViewByID(convertView, R.id.et_service_content_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceContentModel model = getList().get(position);
        // All three fields are refilled from the model on each bind, replacing the text a recycled
        // row last showed.
        holder.nameTextView.setText(model.getService_item_name());
        holder.countTextView.setText(model.getTimes());
        holder.moneyTextView.setText(model.getService_item_price());
        // With one item the icon is INVISIBLE on that row. With two or more, every row shows it,
        // and this check runs on each bind because the list size can change.
        if (getList().size()==1){
            holder.imageView.setVisibility(View.INVISIBLE);
        }else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, replacing any listener a recycled row carried.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * The three text fields are EditTexts, so the user can type into each row.
     */
    private class ViewHolder {
        ImageView imageView;
        EditText nameTextView, countTextView, moneyTextView;
    }
}
