/*
 * Shows the result of each payment collection as a row with a password, a message and, on success
 * only, a formatted fee. Whether a row counts as a failure depends on one test: its message must
 * equal the gathering_fa string resource exactly. Both branches set the price visibility and the
 * message colour, so a recycled row never keeps the other branch's look. Rows are inflated once
 * from item_gathering_result, and their views are cached in a ViewHodel tag.
 */
package com.evmetor.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.evmetor.business.R;
import com.evmetor.business.model.GetMoneyModel;

import java.util.List;

/**
 * 功能：收款结果适配器
 */
public class GatheringResultAdapter extends HHBaseAdapter<GetMoneyModel> {
    public GatheringResultAdapter(Context context, List<GetMoneyModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        if (convertView == null){
            viewHodel = new ViewHodel();
            convertView = View.inflate(getContext(), R.layout.item_gathering_result,null);
            viewHodel.pswTextView = HHViewHelper.getViewByID(convertView, R.id.tv_g_result_psw);
            viewHodel.msgTextView = HHViewHelper.getViewByID(convertView, R.id.tv_g_result_introduce);
            viewHodel.priceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_g_result_price);
            convertView.setTag(viewHodel);
        }else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        GetMoneyModel getMoneyModel = getList().get(position);
        viewHodel.pswTextView.setText(getMoneyModel.getReturn_pwd());
        viewHodel.msgTextView.setText(getMoneyModel.getReturn_msg());
        // Exact, case-sensitive equality with gathering_fa in the current locale picks the failure
        // branch. Any other message text, including one that only differs in wording, takes the
        // success branch.
        if (getMoneyModel.getReturn_msg().equals(getContext().getString(R.string.gathering_fa))){
            // On failure the price row is removed from the layout and the message turns red.
            viewHodel.priceTextView.setVisibility(View.GONE);
            viewHodel.msgTextView.setTextColor(Color.RED);
        }else {
            // On success the price is shown again, in case this row was recycled from a failed
            // one, and the message goes back to the black_dim colour.
            viewHodel.priceTextView.setVisibility(View.VISIBLE);
            viewHodel.msgTextView.setTextColor(getContext().getResources().getColor(R.color.
                    black_dim));
            // The fee is formatted through the service_price template, the same one
            // FirstGetAdapter uses.
            viewHodel.priceTextView.setText(String.format(getContext().
                    getString(R.string.service_price),getMoneyModel.getReturn_fees()));
        }
        return convertView;
    }
    private class ViewHodel{
        TextView pswTextView,msgTextView,priceTextView;
    }
}
