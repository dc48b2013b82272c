/*
 * Supplies the rows of an Android list of dealer orders, one row per DealerOrderEnt in the list it
 * holds. The list view calls getCount and then getView for each visible position. getView inflates
 * the row layout only when no recycled view is given, and caches the row's text fields in a
 * ViewHolder stored as the view's tag. It then fills those fields from the entity at that
 * position.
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

public class DealerOrderListViewAdapter extends BaseAdapter {

    Activity activity;
    /**
     * This is the caller's own list object, not a copy, so changes the caller makes to it are what
     * later redraws show.
     */
    public ArrayList<DealerOrderEnt> list;
    Context context;

    public DealerOrderListViewAdapter(Activity activity, ArrayList<DealerOrderEnt> dealerOrderEntArrayList, Context context) {
        this.activity = activity;
        this.list=dealerOrderEntArrayList;
        this.context=context;
    }

    /**
     * Leaves list, activity and context null; getCount and getView dereference list and activity,
     * so both must be set before the list view asks for rows.
     */
    public DealerOrderListViewAdapter()
    {

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an id follows the slot, not the order, when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_dealer_order_list_view_adapter, null);
            holder = new ViewHolder();
            holder.sno = (TextView) convertView.findViewById(R.id.snumber);
            holder.dealerName = (TextView) convertView.findViewById(R.id.dealerName);
            holder.createdAt = (TextView) convertView.findViewById(R.id.createdAt);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
            holder.prdCat=(TextView)convertView.findViewById(R.id.prdCat);
            holder.qty=(TextView)convertView.findViewById(R.id.prdQty);
            holder.productName=(TextView)convertView.findViewById(R.id.prdName);
            holder.orderValue=(TextView)convertView.findViewById(R.id.orderValue2);
            convertView.setTag(holder);

        } else {
            // A recycled row keeps the holder made when it was first inflated, so no lookup by id
            // is repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        final DealerOrderEnt item = list.get(position);
        // Serial numbers start at one: position 0 shows "1".
        holder.sno.setText(String.valueOf(position+1));


       String createdate= Utill.getDateNormal( item.getCreatedatdate());
        holder.dealerName.setText(item.getDealerName());
        holder.createdAt.setText(createdate);
        holder.address.setText(item.getAddress());
        holder.orderNo.setText(item.getOrderno());
        holder.prdCat.setText(item.getPrdCat());
        holder.productName.setText(item.getPrdName());

        holder.qty.setText(String.valueOf( item.getQty()));
        holder.orderValue.setText(String.valueOf(item.getOrderValue()));

        return convertView;
    }


    /**
     * Holds the row's TextViews so getView can refill a recycled row directly.
     */
    private class ViewHolder
    {
        public TextView sno;
        public TextView dealerName;
        public TextView createdAt;
        public TextView address;
        public TextView orderNo;
        public TextView prdCat;
        public TextView qty;
        public TextView orderValue;
        public TextView productName;

    }
}
