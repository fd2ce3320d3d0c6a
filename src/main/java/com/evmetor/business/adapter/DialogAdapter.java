/*
 * Binds a list of DialogInfo entries to rows that show a name and, when an icon path is set, an
 * image. Each row is inflated once from item_dialog, and its two views are cached in a ViewHolder
 * stored as the row's tag. Later calls that pass back a recycled row reuse that holder instead of
 * looking the views up again.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.imp.DialogInfo;

import java.util.List;

/**
 * 功能：加载dialog的适配器
 */
public class DialogAdapter extends HHBaseAdapter<DialogInfo> {

    public DialogAdapter(Context context, List<DialogInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled, so one is inflated and its holder
        // attached. Any non-null row must be one this adapter inflated, because its tag is cast
        // straight to ViewHolder.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_dialog,null);
            holder.textView = HHViewHelper.getViewByID(convertView, R.id.tv_dialog_title);
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_dialod_icon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        DialogInfo dialogInfo = getList().get(position);
        // An empty or null icon path hides the image. Any other path shows it again, in case the
        // row was recycled from a hidden one, and loads into it with the default image shown as a
        // placeholder.
        if (TextUtils.isEmpty(dialogInfo.getIcon())){
            holder.imageView.setVisibility(View.GONE);
        }else {
            holder.imageView.setVisibility(View.VISIBLE);
            HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage
                    (R.drawable.default_image, dialogInfo.getIcon(),holder.imageView);
        }
        // trim drops leading and trailing whitespace, so a name of "  Camera " shows as "Camera".
        holder.textView.setText(dialogInfo.getName().trim());
        return convertView;
    }
    /**
     * Holds the views of one inflated row, so getView finds them without searching the layout
     * again.
     */
    private class ViewHolder{
        TextView textView;
        ImageView imageView;
    }
}
