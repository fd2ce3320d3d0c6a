/*
 * Shows a merchant's album as rows, each holding one image at full screen width and three fifths
 * of that width in height. A "show first" label is visible only on photos whose is_show_index
 * equals "1". Rows are inflated once from item_only_img, and their views are cached in a
 * ViewHolder tag. Each bind rebuilds the image's layout params and reloads the image through the
 * shared IMAGE_SAVE_CACHE loader.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.model.PhotosModel;

import java.util.List;

/**
 * 功能：商家相册适配器
 */
public class PhotosAdapter extends HHBaseAdapter<PhotosModel> {

    public PhotosAdapter(Context context, List<PhotosModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_only_img, null);
            viewHolder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_only);
            viewHolder.showFirstTextView = HHViewHelper.getViewByID(convertView, R.id.tv_show_first);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Writes each row's source image URL to the log under the "cyb" tag.
        Log.i("cyb","getMerchant_source_img=="+getList().get(position).getMerchant_source_img());
        // Reads the screen width on every bind rather than caching it.
        int width = HHScreenUtils.getScreenWidth(getContext());
        // Integer arithmetic multiplies before dividing: a 1080 px screen gives a height of 1080 *
        // 3 / 5 = 648. Dividing first would give 1080 / 5 * 3, which is the same here but
        // truncates earlier for other widths.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, width * 3 / 5);
        viewHolder.imageView.setLayoutParams(linearParams);
        // INVISIBLE hides the label but keeps its space, so rows with and without it keep the same
        // layout.
        if (getList().get(position).getIs_show_index().equals("1")) {
            viewHolder.showFirstTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.showFirstTextView.setVisibility(View.INVISIBLE);
        }
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_image, getList().get(position)
                .getMerchant_source_img(), viewHolder.imageView);
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView showFirstTextView;
    }
}
