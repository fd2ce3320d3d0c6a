/*
 * Supplies the pages of a full-screen image browser, and each page is a zoomable ScaleImageView.
 * Each page loads the entry at its position from bigList when that list exists, and from the small
 * list held by SimplePagerAdapter otherwise. Tapping any page finishes the owning
 * ImageBrowerActivity. Loading goes through the imageUtils instance that SimplePagerAdapter holds.
 */
package com.evmetor.business.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huahan.utils.view.scaleimage.PhotoViewAttacher;
import com.huahan.utils.view.scaleimage.ScaleImageView;
import com.evmetor.business.ImageBrowerActivity;
import com.evmetor.business.R;

import java.util.List;

/**
 * 功能：图片浏览器适配器
 */
public class ImageBrowerAdapter extends SimplePagerAdapter<String> {
    /**
     * May be null. When set, it is read at the same positions as the small list, so it needs at
     * least as many entries.
     */
    private List<String> bigList;
    private ImageBrowerActivity activity;
    public ImageBrowerAdapter(ImageBrowerActivity context, List<String> smallList,List<String> bigList) {
        super(context, smallList);
        this.bigList = bigList;
        this.activity = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // default_image is set at once, so the page is never blank while the real image loads.
        ScaleImageView imageView = new ScaleImageView(container.getContext());
        imageView.setImageResource(com.evmetor.business.R.drawable.default_image);
        // 当图片为单个点击的图片时，点击需要让Activity关闭。可能没有大图，也可能有大图，需要根据实际情况做相应处理
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View arg0, float arg1, float arg2) {
                // 点击屏幕结束当前Activity
                activity.finish();
            }
        });
        // A null bigList falls back to the small list's URL at the same position.
        if (bigList == null) {
            imageUtils.loadImage(com.evmetor.business.R.drawable.default_image, list.get(position), imageView, true);
        } else {
            imageUtils.loadImage(com.evmetor.business.R.drawable.default_image, bigList.get(position), imageView, true);
        }
        // The position tags the page, so the activity can find the shown page's view.
        imageView.setTag(position);
        // The page fills the pager container, and the returned view becomes the pager's key object
        // for this position.
        container.addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }
}
