/*
 * Binds receipts to RecyclerView rows from the same collection_list layout and with the same text
 * rules as CollectionListViewAdapter. onCreateViewHolder inflates a row against its parent and
 * wraps it in a ViewHolder, whose constructor looks up each TextView once. onBindViewHolder then
 * reads the receipt at the given position from values and writes the serial number, party name,
 * formatted creation date, address, receipt number, and the Cash and Cheque lines chosen by
 * payment mode.
 */
package com.lorvinor.aim.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ReceiptVO;

import java.util.ArrayList;

public class CollectionRecyclerViewAdapter extends RecyclerView.Adapter<CollectionRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater inflater;
    Context context;
    String str;
    CollectionReport collectionReport = new CollectionReport();
    // Receipts shown in the list
    private ArrayList<ReceiptVO> values;


    public CollectionRecyclerViewAdapter(Context context, ArrayList<ReceiptVO> dataset) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so later changes to it are seen on the next
        // bind.
        values = dataset;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // Passing parent with attachToRoot false lets the root's layout_* attributes apply while
        // the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collection_list, parent, false);
        // These minimum sizes are in pixels, not dp, so their physical size varies with screen
        // density.
        v.setMinimumWidth(700);
        v.setMinimumHeight(100);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(CollectionRecyclerViewAdapter.ViewHolder holder, int position) {
        // Position 0 shows serial 1.
        holder.sno.setText(String.valueOf(position + 1));
        String createdate = Utill.getDateNormal(values.get(position).getCreatedAtDate());


        holder.custName.setText(values.get(position).getPartyName());
        holder.createdOn.setText(createdate);
        holder.address.setText(values.get(position).getAddress());
        holder.rcno.setText(values.get(position).getReceiptNumber());
        // Each of the three mode checks sets both amount lines, so a rebound holder never shows
        // the previous receipt's amounts; an empty amount shows 0 on both, and a null one throws
        // at equals.
        if (values.get(position).getPaymentMode() == Const.PAYMENT_MODE_CASH) {
            if (values.get(position).getAmountPaid().equals("")) {
                holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;" + " \u20b9" + " 0"));
                holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;" + " \u20b9" + " 0"));
            } else {
                holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;" + " \u20b9 " + values.get(position).getAmountPaid()));
                holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;" + " \u20b9 " + "0"));
            }
        }
        // Mode 2 mirrors mode 1 with the amount on the Cheque line. Any other mode shows 0 on both
        // lines.
        if (values.get(position).getPaymentMode() == Const.PAYMENT_MODE_CHEQUE) {
            if (values.get(position).getAmountPaid().equals("")) {
                holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;" + " \u20b9 0"));
                holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;" + " \u20b9 0"));
            } else {
                holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;" + " \u20b9 " + values.get(position).getAmountPaid()));
                holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;" + " \u20b9 " + "0"));
            }

        }
        if (values.get(position).getPaymentMode() != Const.PAYMENT_MODE_CASH && values.get(position).getPaymentMode() != Const.PAYMENT_MODE_CHEQUE) {
            holder.cash.setText(Html.fromHtml("<b>Cash</b>&nbsp;&nbsp;&nbsp;" + " \u20b9 0"));
            holder.cheque.setText(Html.fromHtml("<b>Cheque</b>&nbsp;&nbsp;&nbsp;" + " \u20b9 0"));
        }

    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sno;
        public TextView custName;
        public TextView createdOn;
        public TextView address;
        public TextView rcno;
        public TextView cash;
        public  TextView cheque;
        public  TextView total_cash;
        public  TextView total_cheque;

        // Looks up each subview in the row view
        public ViewHolder(View v ) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(v);

            View view = v;

            // Lookups happen once per holder; onBindViewHolder only sets text on these references.
            sno = (TextView) view.findViewById(R.id.snumber);
            custName = (TextView) view.findViewById(R.id.custName);
            createdOn = (TextView) view.findViewById(R.id.createdOn);
            address = (TextView) view.findViewById(R.id.address);
            rcno = (TextView) view.findViewById(R.id.rcno);
            cash = (TextView) view.findViewById(R.id.cash);
            cheque = (TextView)view.findViewById(R.id.cheque);
            total_cash = (TextView)view.findViewById(R.id.total_cash);
            total_cheque = (TextView)view.findViewById(R.id.total_cheque);

        }
    }


    @Override
    public int getItemCount() {
        return 0;
    }
}
