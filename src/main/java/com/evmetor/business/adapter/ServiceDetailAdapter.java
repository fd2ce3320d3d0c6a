/*
 * Supplies pager pages for a service's photos, each a plain ImageView that crops the big image to
 * fill the page. Tapping a page opens ImageBrowerActivity. It passes every photo's big image URL
 * as "list" and its source image URL as "big", and the tapped index as "posi". The list and
 * imageUtils come from SimplePagerAdapter.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmetor.business.ImageBrowerActivity;
import com.evmetor.business.R;
import com.evmetor.business.model.ServicePhotoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：详情广告适配器
 */
public class ServiceDetailAdapter extends SimplePagerAdapter<ServicePhotoModel> {

    public ServiceDetailAdapter(Context context, List<ServicePhotoModel> list) {
        super(context, list);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A plain ImageView with CENTER_CROP fills the page and trims any overflow, unlike the
        // zoomable views in the browser adapters.
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Logs the view and its big image URL under the "mifen" tag.
        Log.i("mifen","img=="+img+"---"+list.get(position).getService_big_img());
        imageUtils.loadImage(R.drawable.default_image, list.get(position).getService_big_img(), img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two lists are built in one pass on each tap, so index i in both refers to
                // the same photo, and the browser can pair them by position.
                List<String> small = new ArrayList<String>();
                List<String> big = new ArrayList<String>();
                for (int i =0;i<list.size();i++){
                    small.add(list.get(i).getService_big_img());
                    big.add(list.get(i).getService_source_img());
                }
                Intent intent = new Intent(context, ImageBrowerActivity.class);
                // ArrayList implements Serializable, so the cast selects the Serializable putExtra
                // overload. The keys "list", "big" and "posi" must match what ImageBrowerActivity
                // reads.
                intent.putExtra("list", (Serializable) small);
                intent.putExtra("big", (Serializable) big);
                intent.putExtra("posi",position);
                context.startActivity(intent);
            }
        });
        container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return img;
    }
}
