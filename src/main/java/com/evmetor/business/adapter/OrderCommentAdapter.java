/*
 * Lists service comments, each row showing an avatar, nickname, time, score, star rating and text,
 * plus a grid of the comment's pictures. The constructor works out a usable row width once: the
 * screen width less 40dp. Each bind gives the row's GridView a new CommentGalleryAdapter over that
 * comment's gallery list, with a cell size of one fifth of that width. Rows are inflated once from
 * item_comment, and their views are cached in a ViewHolder tag.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.huahan.hhbaseutils.view.roundimageview.CircleImageView;
import com.evmetor.business.R;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.model.ServiceCommentModel;

import java.util.List;

/**
 * 功能：订单评论列表适配器
 */
public class OrderCommentAdapter extends HHBaseAdapter<ServiceCommentModel> {
    /**
     * One image loader per adapter, reused for every row's avatar.
     */
    private HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
    /**
     * Screen width in pixels less the 40dp padding, worked out once in the constructor and reused
     * on every bind.
     */
    private int width;

    public OrderCommentAdapter(Context context, List<ServiceCommentModel> list) {
        super(context, list);
        // If dip2px turns 40dp into 120 px, a 1080 px wide screen gives a width of 960, and so
        // gallery cells of 192 px.
        int padding = HHDensityUtils.dip2px(context, 40f);
        width = HHScreenUtils.getScreenWidth(context) - padding;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_comment, null);
            holder = new ViewHolder();
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.civ_com_head);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_com_name);
            holder.scoreTextView = HHViewHelper.getViewByID(convertView, R.id.tv_com_score);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_com_time);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_com_content);
            holder.ratingBar = HHViewHelper.getViewByID(convertView, R.id.rb_com_level);
            holder.gridView = HHViewHelper.getViewByID(convertView, R.id.gv_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceCommentModel serviceCommentModel = getList().get(position);
        imageUtils.loadImage(R.drawable.default_image, serviceCommentModel.getUser_image(), holder.imageView);
        holder.nameTextView.setText(serviceCommentModel.getNick_name());
        holder.timeTextView.setText(serviceCommentModel.getAdd_time());
        // The score stays 0 when parsing fails, so the stars show empty for a non-numeric or null
        // score. The text beside it still shows the raw string.
        float f = 0;
        try {
            f = Float.parseFloat(serviceCommentModel.getScore());
        } catch (Exception e) {
        }
        holder.ratingBar.setRating(f);
        // Shows the score string exactly as received, followed by the score suffix resource, with
        // no rounding.
        holder.scoreTextView.setText(serviceCommentModel.getScore() + getContext().getString(R.string.score));
        holder.contentTextView.setText(serviceCommentModel.getComment_content());
        // A new gallery adapter is attached on every bind, so a recycled row never shows the
        // pictures of its earlier comment. With a width of 960, each cell gets 960 / 5 = 192.
        holder.gridView.setAdapter(new CommentGalleryAdapter(getContext(), serviceCommentModel.getService_comment_gallery_list(), width / 5));
        return convertView;
    }

    private class ViewHolder {
        CircleImageView imageView;
        TextView nameTextView, scoreTextView, timeTextView, contentTextView;
        RatingBar ratingBar;
        GridView gridView;
    }
}
