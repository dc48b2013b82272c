/*
 * Binds a list of ReceiptVO objects to ListView rows built from the collection_list layout.
 * getView inflates a row only when no recycled view is passed in and caches its TextViews in a
 * ViewHolder kept as the view's tag. It then fills every field from the receipt at that position:
 * a serial number, party name, formatted creation date, address, receipt number, and a Cash and a
 * Cheque line chosen by payment mode.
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

public class CollectionListViewAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Holds the caller's list itself, not a copy; getCount and getView read it on each call, so
     * changes show once the ListView is told the data changed.
     */
    public ArrayList<ReceiptVO> list;
    Context context;

    public CollectionListViewAdapter(Activity activity, ArrayList<ReceiptVO> list, Context context) {
        super();
        this.activity = activity;
        this.list = list;
        this.context = context;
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
        // The id is just the position, so it does not follow a receipt when the list is reordered.
        return position;
    }

    /**
     * Caches the row's TextView lookups so a recycled row skips findViewById.
     */
    private class ViewHolder {
        public TextView sno;
        public TextView custName;
        public TextView createdOn;
        public TextView address;
        public TextView rcno;
        public TextView cash;
        public  TextView cheque;
        public  TextView total_cash;
        public  TextView total_cheque;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        // A null convertView means no row can be reused, so one is inflated and its holder
        // attached as the tag; otherwise the tagged holder is reused and every field is
        // overwritten below.
        if (convertView == null) {

            // With a null parent the root's layout_* attributes are not applied to the row.
            convertView = inflater.inflate(R.layout.collection_list, null);
            holder = new ViewHolder();

            holder.sno = (TextView) convertView.findViewById(R.id.snumber);
            holder.custName = (TextView) convertView.findViewById(R.id.custName);
            holder.createdOn = (TextView) convertView.findViewById(R.id.createdOn);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.rcno = (TextView) convertView.findViewById(R.id.rcno);
            holder.cash = (TextView) convertView.findViewById(R.id.cash);
            holder.cheque = (TextView)convertView.findViewById(R.id.cheque);
            holder.total_cash = (TextView)convertView.findViewById(R.id.total_cash);
            holder.total_cheque = (TextView)convertView.findViewById(R.id.total_cheque);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        ReceiptVO item = list.get(position);

        // The background is set on every bind, even positions one colour and odd ones the other,
        // so a recycled row never keeps the colour of its old position.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#fffbaa"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FFFCF792"));
        }

        // Serials follow display order, so position 0 shows 1.
        holder.sno.setText(String.valueOf(position + 1));


        String createdate = Utill.getDateNormal(item.getCreatedAtDate());

        holder.custName.setText(item.getPartyName());
        holder.createdOn.setText(createdate);
        holder.address.setText(item.getAddress());
        holder.rcno.setText(item.getReceiptNumber());


        // Payment mode 1 shows the amount under Cash and 0 under Cheque, and an empty amount shows
        // 0 on both. getAmountPaid() must be non-null. Modes other than 1 and 2 show 0 on both
        // lines.
        if(item.getPaymentMode()==Const.PAYMENT_MODE_CASH){
            if(item.getAmountPaid().equals(""))
            {
                holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;"+" \u20b9"+" 0"));
                holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;"+" \u20b9"+" 0"));
            }else{
                holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;"+" \u20b9 "+item.getAmountPaid()));
                holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;"+" \u20b9 "+"0"));
            }

        }
        // A separate if, not else-if; the three checks together cover every mode, and each branch
        // sets both lines so a recycled row never keeps an earlier receipt's amounts.
        if(item.getPaymentMode()==Const.PAYMENT_MODE_CHEQUE){
            if(item.getAmountPaid().equals(""))
            {
                holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;"+" \u20b9 0"));
                holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;"+" \u20b9 0"));
            }else{
                holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;"+" \u20b9 "+item.getAmountPaid()));
                holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;"+" \u20b9 "+"0"));
            }

        }
        if(item.getPaymentMode()!=Const.PAYMENT_MODE_CASH && item.getPaymentMode()!=Const.PAYMENT_MODE_CHEQUE){
            holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;"+" \u20b9 0"));
            holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;"+" \u20b9 0"));
        }


        return convertView;
    }
}
