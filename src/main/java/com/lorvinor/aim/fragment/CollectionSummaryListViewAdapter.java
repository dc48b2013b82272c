/*
 * Binds collection summary rows to a ListView. Each row shows a serial number, the receipt date
 * converted by Utill.getDateNormal, and the amount under cash or cheque by payment mode. It reads
 * the list passed in by reference, so the fragment fills that list and calls notifyDataSetChanged.
 */
package com.lorvinor.aim.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ReceiptVO;

import java.util.ArrayList;

public class CollectionSummaryListViewAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy; getCount and getItem read it directly.
     */
    public ArrayList<ReceiptVO> list;
    Activity activity;
    Context context;
    public int sumcash = 0;
    public int sumcheque = 0;

    public CollectionSummaryListViewAdapter(Activity act, ArrayList<ReceiptVO> listt,
                                            Context con) {
        activity = act;
        list = listt;
        context = con;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        LayoutInflater inflater = activity.getLayoutInflater();
        final ViewHolder holder;
        // New rows inflate collection_summary_list and cache their TextViews in a ViewHolder tag;
        // recycled rows reuse it, so every field is set below to overwrite the earlier row.
        if (convertView == null) {
            view = inflater.inflate(R.layout.collection_summary_list, null);
            holder = new ViewHolder();
            holder.sno = (TextView) view.findViewById(R.id.snumber);
            holder.createdOn = (TextView) view.findViewById(R.id.createdOn);
            holder.cash = (TextView) view.findViewById(R.id.cash);
            holder.cheque = (TextView) view.findViewById(R.id.cheque);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final ReceiptVO item = (ReceiptVO) list.get(position);
        // Colours alternate by position: even rows get the first shade, odd rows the second.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#fffbaa"));
        } else {
            view.setBackgroundColor(Color.parseColor("#FFFCF792"));
        }
        // The serial number is position plus one, so the first row shows 1.
        holder.sno.setText(String.valueOf(position + 1));
        String createdate = Utill.getDateNormal(item.getCreatedAtDate());
        holder.createdOn.setText(createdate);
        // Modes 1 and 2 write their amount; any other mode shows 0 in both columns.
        if(item.getPaymentMode() == Const.PAYMENT_MODE_CASH){
            // Each branch sets both columns, since a recycled view keeps the last row's text; an
            // empty amount shows 0.
            if(item.getAmountPaid().equals("")){
                holder.cash.setText(Html.fromHtml("₹ "+ String.valueOf(0)));
                holder.cheque.setText(Html.fromHtml("₹ "+ String.valueOf(0)));
            }else {
            holder.cash.setText(Html.fromHtml("₹ "+ ""+ item.getAmountPaid()));
            holder.cheque.setText(Html.fromHtml("₹ "+ String.valueOf(0)));
            }
        }
        if(item.getPaymentMode() == Const.PAYMENT_MODE_CHEQUE){
            if(item.getAmountPaid().equals("")){
                holder.cheque.setText(Html.fromHtml("₹ "+ String.valueOf(0)));
                holder.cash.setText(Html.fromHtml("₹ "+ String.valueOf(0)));
            }else {
                holder.cheque.setText(Html.fromHtml("₹ "+ ""+ item.getAmountPaid()));
                holder.cash.setText(Html.fromHtml("₹ "+ String.valueOf(0)));
            }
        }
        // Rows with neither mode need both columns set here, or a reused view would keep the
        // previous amount.
        if(item.getPaymentMode() != Const.PAYMENT_MODE_CASH && item.getPaymentMode() != Const.PAYMENT_MODE_CHEQUE){
            holder.cash.setText(Html.fromHtml("₹ "+ String.valueOf(0)));
            holder.cheque.setText(Html.fromHtml("₹ "+ String.valueOf(0)));
        }

        return view;

    }

    /**
     * Holds one row's four TextViews so findViewById runs only when a view is inflated.
     */
    private class ViewHolder {
        public TextView sno, createdOn, cash, cheque;
    }
}
