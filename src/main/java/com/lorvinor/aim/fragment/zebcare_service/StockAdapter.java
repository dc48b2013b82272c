package com.lorvinor.aim.fragment.zebcare_service;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.StockEnt;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a list of StockEnt to rowlayoutstock rows showing product name, quantity and invoice date.
 */
public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {
    String str;
    ServiceDetails sd=new ServiceDetails();

    Context context;
    private List<String> values;
    private ArrayList<StockEnt> values1;
    private LayoutInflater inflater;
    private CardView cardView;
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout holderLayout;
        public TextView holdId;
        public TextView qty;
        public Button btn_service;
        public Button btn_cancel;
        public CardView cardView;
        public TextView productName;
        public TextView issuedOn;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            cardView = (CardView) v.findViewById(R.id.card_view);
            holdId=(TextView)v.findViewById(R.id.holdId);
            productName=(TextView)v.findViewById(R.id.prdname);
            qty=(TextView)v.findViewById(R.id.qty);
            issuedOn=(TextView)v.findViewById(R.id.issued);

        }
    }
    public void add(int position, StockEnt item) {
        values1.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Position must be inside values1, or ArrayList throws IndexOutOfBoundsException;
     * notifyItemRemoved lets the row animate out.
     */
    public void remove(int position) {
        values1.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public StockAdapter(Context context, ArrayList<StockEnt> myDataset) {
        this.context=context;
        // The caller's list is held by reference, not copied; changes to it appear only after a
        // notify call.
        values1 = myDataset;


    }



    // Create new views (invoked by the layout manager)
    @Override
    public StockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowlayoutstock, parent, false);
        // set the view's size, margins, paddings and layout parameters
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the row's layout params so each row fills the list width and wraps its content
        // height.
        v.setLayoutParams(lp);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Binds only name, quantity and date; holdId is looked up in the holder but not set here.
        holder.productName.setText(values1.get(position).getPrdName());
        holder.qty.setText(String.valueOf(values1.get(position).getQty()));
        holder.issuedOn.setText(values1.get(position).getInvDate());
    }


    @Override
    public int getItemCount() {
        // The count comes from values1, the same list that onBindViewHolder reads.
        return values1.size();
    }
}
