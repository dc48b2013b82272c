/*
 * Adapter that shows OrderEnt entries as ListView rows, reusing recycled row views through a
 * ViewHolder stored in each view's tag. getView fills either the full order detail block or a
 * single total line, chosen by whether the entry has a customer name.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.OrderEnt;

import java.util.ArrayList;

public class TeamOrderListViewAdapter extends BaseAdapter {
    Activity activity;
    Context context;

    /**
     * This field is public, so callers can change the backing list directly. getCount and getView
     * read it on every call.
     */
    public ArrayList<OrderEnt> list;

    public TeamOrderListViewAdapter(Activity activity,
                                    ArrayList<OrderEnt> list, Context context) {

        this.activity = activity;
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int pos) {
        return list.get(pos);
    }

    public long getItemId(int position) {
        // The row position doubles as the item id, so an entry's id changes when entries before it
        // are added or removed.
        return position;
    }

    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        public LinearLayout ll_order;
        public TextView sno, custName, party, dealer, productName, createdAt, qty, price, amount, tv_total;

    }

    public View getView(int position, View converView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();


        if (converView == null) {

            // A new row is inflated only when no recycled view is offered. The holder built below
            // is stored as its tag for later reuse.
            converView = inflater.inflate(R.layout.team_order_list, null);


            holder = new ViewHolder();

            holder.ll_order=(LinearLayout)converView.findViewById(R.id.ll_order);
            holder.tv_total=(TextView)converView.findViewById(R.id.tv_total);
            holder.sno = (TextView) converView.findViewById(R.id.snumber);
            holder.custName = (TextView) converView.findViewById(R.id.custName);
            holder.party = (TextView) converView.findViewById(R.id.party);
            holder.dealer = (TextView) converView.findViewById(R.id.dealer);
            holder.productName = (TextView) converView.findViewById(R.id.prdName);
            holder.createdAt = (TextView) converView.findViewById(R.id.createdAt);
            holder.qty = (TextView) converView.findViewById(R.id.prdQty);
            holder.price = (TextView) converView.findViewById(R.id.price);
            holder.amount = (TextView) converView.findViewById(R.id.amount);


            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        OrderEnt e = (OrderEnt) list.get(position);


        // The serial number is one-based, so position 0 shows 1, and total rows are counted too.
        holder.sno.setText(String.valueOf(position + 1));

        // A null or empty customer name marks a summary entry: the detail block is hidden and the
        // party text is shown in tv_total instead. Both visibilities are set in each branch
        // because a recycled view may arrive in the other state.
        if(e.getCustName()!=null && !e.getCustName().equals("")){
            holder.ll_order.setVisibility(View.VISIBLE);
            holder.tv_total.setVisibility(View.GONE);
            holder.custName.setText(e.getCustName());
            holder.party.setText(e.getParty());
            holder.dealer.setText(e.getDealer());
            holder.productName.setText(e.getPrdName());
            holder.createdAt.setText(e.getCreatedatdate());
            holder.qty.setText(String.valueOf(e.getQty()));
            holder.price.setText(String.valueOf(e.getPrice()));
            holder.amount.setText(String.valueOf(e.getAmount()));}
        else{
            holder.ll_order.setVisibility(View.GONE);
            holder.tv_total.setVisibility(View.VISIBLE);
            holder.tv_total.setText(e.getParty());

        }


        return converView;

    }
}
