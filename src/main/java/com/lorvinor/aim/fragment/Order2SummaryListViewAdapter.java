/*
 * Adapter that shows one order summary row for each DealerOrderEnt in the supplied list. The
 * count, items and ids come straight from that list, and each id is simply the row's position.
 * getView reuses recycled rows through a ViewHolder stored in the view tag, so the child views are
 * looked up only when a row is first inflated. It then fills in the serial number, dealer,
 * formatted creation date, address, order number, item, quantity and order value.
 */
package com.lorvinor.aim.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.DealerOrderEnt;

import java.util.ArrayList;

class Order2SummaryListViewAdapter extends BaseAdapter {
    Activity activity;

    /**
     * Kept by reference and read on every adapter call, so it must not be null: getCount calls
     * size on it.
     */
    public ArrayList<DealerOrderEnt> list;

    Context context;

    public Order2SummaryListViewAdapter(Activity activity, ArrayList<DealerOrderEnt> list, Context context) {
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
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewHolder holder;

        // A null convertView means a new row, which is inflated and has its holder cached in the
        // tag. A recycled row reuses its holder.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.order2_summary_list, null);
            holder = new ViewHolder();
            holder.sno = (TextView) convertView.findViewById(R.id.snumber);
            holder.dealerName = (TextView) convertView.findViewById(R.id.dealerName);
            holder.createdAt = (TextView) convertView.findViewById(R.id.createdAt);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
            holder.qty = (TextView) convertView.findViewById(R.id.prdQty);
            holder.item = (TextView) convertView.findViewById(R.id.Item);
            holder.orderValue = (TextView) convertView.findViewById(R.id.orderValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        DealerOrderEnt list1 = list.get(position);

        // Serial numbers start at 1, so position 0 shows "1".
        holder.sno.setText(String.valueOf(position + 1));

        // The raw creation date goes through Utill.getDateNormal before it is displayed.
        String createdate=Utill.getDateNormal(list1.getCreatedatdate());
        holder.dealerName.setText(list1.getDealerName());
        holder.createdAt.setText(createdate);
        holder.address.setText(list1.getAddress());
        holder.orderNo.setText(list1.getOrderno());

        // String.valueOf turns each of these values into text before it is shown.
        holder.item.setText(String.valueOf(list1.getItem()));
        holder.qty.setText(String.valueOf(list1.getQty()));
        holder.orderValue.setText(String.valueOf(list1.getOrderValue()));

        return convertView;
    }

    /**
     * Caches one row's TextViews so that rebinding a recycled row avoids findViewById.
     */
    private class ViewHolder {
        public TextView sno, dealerName, createdAt,address,orderNo,item,qty,orderValue;

    }

}
