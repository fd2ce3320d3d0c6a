/*
 * Supplies the pages of a full-screen browser for zoomable images. When a bigList is given, each
 * page loads in two stages: first the small image at its position, and once that bitmap arrives,
 * it is shown and the big image at the same position is requested into the same view. Without a
 * bigList, only the small image is loaded. Tapping any page finishes the owning
 * ImageBrowerActivity, and the loader and small list come from SimplePagerAdapter.
 */
package com.evmetor.business.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.huahan.hhbaseutils.imp.LoadImageListener;
import com.huahan.utils.view.scaleimage.PhotoViewAttacher;
import com.huahan.utils.view.scaleimage.ScaleImageView;
import com.evmetor.business.ImageBrowerActivity;
import com.evmetor.business.R;

import java.util.List;

/**
 * 功能：本地图片浏览器适配器
 */
public class ImageBrowerLocalAdapter extends SimplePagerAdapter<String> {
    private List<String> bigList;
    private ImageBrowerActivity activity;
    public ImageBrowerLocalAdapter(ImageBrowerActivity context, List<String> smallList, List<String> bigList) {
        super(context, smallList);
        this.bigList = bigList;
        this.activity = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // final, because the load callback below captures the view to set the bitmap and start the
        // second load.
        final ScaleImageView imageView = new ScaleImageView(container.getContext());
        imageView.setImageResource(com.evmetor.business.R.drawable.default_image);
        // 当图片为单个点击的图片时，点击需要让Activity关闭。可能没有大图，也可能有大图，需要根据实际情况做相应处理
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View arg0, float arg1, float arg2) {
                // 点击屏幕结束当前Activity
                activity.finish();
            }
        });
        if (bigList == null) {
            imageUtils.loadImage(R.drawable.default_image, list.get(position), imageView, true);
        } else {
            // The small image loads first, so a preview appears before the larger file is fetched.
            imageUtils.loadImage(R.drawable.default_image, list.get(position), imageView, new LoadImageListener() {
                @Override
                public void onSizeChangedListener(int width, int height) {

                }

                @Override
                public void onGetBitmap(Bitmap bitmap) {
                    // The preview bitmap is shown at once, and only then does the big image load
                    // start. So the big load never begins before the small one has finished.
                    imageView.setImageBitmap(bitmap);
                    imageUtils.loadImage(R.drawable.default_image, bigList.get(position), imageView, true);
                }
            });
        }
        // The position tags the page, so the activity can find the shown page's view.
        imageView.setTag(position);
        container.addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }
}
