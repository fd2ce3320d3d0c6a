/*
 * Binds order items to item_order_list rows that show a service image, a name and two detail
 * lines. The contents of the detail lines depend on the order state. When the state string is "3",
 * the first line carries the quantity and total price and the second the rating score. Any other
 * state puts the quantity alone on the first line and the total price on the second. Views are
 * cached in a ViewHolder tag, and images load through one HHImageUtils instance per adapter.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.huahan.hhbaseutils.view.roundimageview.RoundedImageView;
import com.evmetor.business.R;
import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.model.OrderListModel;

import java.util.List;

/**
 * 功能：订单列表适配器
 */
public class OrderListAdapter extends HHBaseAdapter<OrderListModel> {
    /**
     * One loader per adapter, using the IMAGE_SAVE_CACHE setting for every row's image.
     */
    private HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);

    public OrderListAdapter(Context context, List<OrderListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_order_list, null);
            holder = new ViewHolder();
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.riv_order_list);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_order_list_name);
            holder.countTextView = HHViewHelper.getViewByID(convertView, R.id.tv_order_list_count);
            holder.moneyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_order_list_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderListModel model = getList().get(position);
        imageUtils.loadImage(R.drawable.default_image, model.getService_img(), holder.imageView);

        holder.nameTextView.setText(model.getService_name());
        // The state is compared as a string, so only the exact text "3" selects the rated layout.
        if (model.getService_order_state().equals("3")) {
            // With a buy number of 2 and a total price of 50, this line reads "x2  50" plus the
            // yuan suffix. The second line reads the evaluation label, two spaces, then the score
            // and the score suffix.
            holder.countTextView.setText("x" + model.getBuy_number() + "  " +
                    model.getService_order_totalprice() + getContext().getResources().getString(R.string.yuan));
            holder.moneyTextView.setText(getContext().getResources().getString(R.string.evaluation) + "  " +
                    model.getScore() + getContext().getResources().getString(R.string.score));
        } else {
            // Both branches set the text of both lines, so a recycled row never keeps the other
            // layout's text.
            holder.countTextView.setText("x" + model.getBuy_number());
            holder.moneyTextView.setText(model.getService_order_totalprice() + getContext().getResources().getString(R.string.yuan));
        }
        return convertView;
    }

    private class ViewHolder {

        RoundedImageView imageView;
        TextView nameTextView, countTextView, moneyTextView;

    }
}
