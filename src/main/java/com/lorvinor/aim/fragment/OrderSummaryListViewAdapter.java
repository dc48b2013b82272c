/*
 * Binds a list of OrderEnt rows to a ListView. Each entry gets one order_summary_list row showing
 * a serial number, customer, formatted creation date, address, order number, item, quantity and
 * order value. Rows are recycled through a ViewHolder kept in each view's tag, so the findViewById
 * lookups run only when a new row is inflated.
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
import com.lorvinor.aim.entity.OrderEnt;

import java.util.ArrayList;

class OrderSummaryListViewAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Held by reference rather than copied; getCount reads its current size each time, so the
     * owner must call notifyDataSetChanged after changing it.
     */
    public ArrayList<OrderEnt> list;
    Context context;

    public OrderSummaryListViewAdapter(Activity a, ArrayList<OrderEnt> dt, Context c) {
        activity = a;
        list = dt;
        context = c;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Row ids are just positions, so an id follows the slot, not the order, when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {

            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the ListView.
            convertView = inflater.inflate(R.layout.order_summary_list, null);

            holder = new ViewHolder();
            holder.sno = (TextView) convertView.findViewById(R.id.snumber);
            holder.custName = (TextView) convertView.findViewById(R.id.custName);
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

        OrderEnt item = list.get(position);
        // Serial numbers are 1-based, so position 0 shows 1.
        holder.sno.setText(String.valueOf(position + 1));
        String createdate = Utill.getDateNormal(item.getCreatedatdate());
        holder.custName.setText(item.getCustName());
        holder.createdAt.setText(createdate);
        holder.address.setText(item.getAddress());
        holder.orderNo.setText(item.getOrderno());
        // String.valueOf hands setText text; a bare int passed in would be read as a string
        // resource id.
        holder.item.setText(String.valueOf(item.getItem()));
        holder.qty.setText(String.valueOf(item.getQty()));
        holder.orderValue.setText(String.valueOf(item.getOrderValue()));

        return convertView;
    }

    /**
     * Caches the eight TextViews of one row; it exists only inside the tags of views this adapter
     * inflated.
     */
    private class ViewHolder {
        public TextView sno;
        public TextView custName;
        public TextView createdAt;
        public TextView address;
        public TextView orderNo;
        public TextView item;
        public TextView qty;
        public TextView orderValue;

    }

}
