/*
 * Fills item_first rows from GetModel items with five values: the service password, receipt time,
 * service name, fee and service image. Each row is inflated once, and its views are cached in a
 * ViewHodel that is stored as the row's tag. Every getView call then overwrites all five views
 * from the item at that position, so a recycled row shows no values left over from the item it
 * showed before. Images come from the shared HHImageUtils instance for the IMAGE_SAVE_CACHE
 * setting, with default_image passed as the default.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.model.GetModel;

import java.util.List;

public class FirstGetAdapter extends HHBaseAdapter<GetModel> {

    public FirstGetAdapter(Context context, List<GetModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // A row is inflated only when no recycled one is passed in. Otherwise the holder set as
        // its tag on the first inflate is read back.
        if (convertView == null){
            viewHodel = new ViewHodel();
            convertView = View.inflate(getContext(), R.layout.item_first,null);
            viewHodel.telTextView = HHViewHelper.getViewByID(convertView, R.id.tv_first_tel);
            viewHodel.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_first_time);
            viewHodel.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_first_title);
            viewHodel.priceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_first_price);
            viewHodel.imageView = HHViewHelper.getViewByID(convertView, R.id.img_first);
            convertView.setTag(viewHodel);
        }else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        GetModel getModel = getList().get(position);
        // Writes each bound position to the log under the "cyb" tag, once per getView call.
        Log.i("cyb","position=="+position);
        viewHodel.telTextView.setText(getModel.getService_pwd());
        viewHodel.timeTextView.setText(getModel.getReceipt_time());
        viewHodel.titleTextView.setText(getModel.getService_name());
        // The fee is put into the service_price string resource with String.format, so that
        // resource's format specifier must accept the value getReceipt_fees returns.
        viewHodel.priceTextView.setText(String.format(getContext().getString(R.string.service_price),getModel.getReceipt_fees()));
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_image,getModel.getService_img(),
                viewHodel.imageView);
        return convertView;
    }
    /**
     * Caches the four text views and the image view of one row.
     */
    private class ViewHodel{
        TextView telTextView,timeTextView,titleTextView,priceTextView;
        ImageView imageView;
    }
}
