/*
 * Shows a list of TravelClaimClass travel claims in a RecyclerView, one rowlayout row per claim,
 * and lets the user delete or edit a row after a Yes/No dialog. onCreateViewHolder inflates the
 * row, and ViewHolder looks up its views and hides every mode-specific one. onBindViewHolder then
 * fills the row from values1 and turns on only the views that match the claim's travel mode.
 * Deleting goes through remove, which updates values1, the RecyclerView, the badge via
 * TravelFragment.updateBadge and, for the first row, TravelFragment.dismissDialog. Editing closes
 * that dialog and hands the row position to TravelFragment.setData, while only values1 decides
 * which rows exist.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.fragment.Expenses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.ViewHolder>{

    String title;
    /**
     * Fragment instance on which the edit dialog calls setData; it is created together with the
     * adapter, apart from the static updateBadge and dismissDialog calls used below.
     */
    TravelFragment travelFragment=new TravelFragment();
    /**
     * Claims behind the rows: getItemCount, onBindViewHolder, add and remove all read or change
     * this list, so its order is the on-screen order.
     */
    private ArrayList<TravelClaimClass> values1;
    Context context;
    private List<String> values;
    private LayoutInflater inflater;

    /**
     * Keeps the strings in values and starts values1 empty, so the adapter shows zero rows until
     * add is called.
     */
    public TravelAdapter(List<String> dataset) {
        values = dataset;
        values1 = new ArrayList<>();
    }
    /**
     * Stores the context, an inflater and the title and keeps data in values; as with the
     * one-argument form, values1 starts empty, so no row appears until add.
     */
    public TravelAdapter(Context context, List data,String title) {
        this.values = Collections.emptyList();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.values = data;
        this.values1 = new ArrayList<>();
        this.title=title;
    }
    /**
     * Uses the caller's list itself as values1 rather than a copy, so add and remove change that
     * same list.
     */
    public TravelAdapter(Context context,ArrayList<TravelClaimClass> dataset) {
        this.context = context;
        this.values1 = dataset;
    }
    /**
     * position must lie between 0 and the current size; notifyItemInserted inserts just that row,
     * e.g. add(0, c) on three rows moves the old rows to positions 1 to 3.
     */
    public void add(int position, TravelClaimClass item) {
        values1.add(position, item);
        notifyItemInserted(position);
    }
    /**
     * After the list change and notifyItemRemoved, TravelFragment.updateBadge is called; removing
     * the row at index 0 also calls TravelFragment.dismissDialog.
     */
    public void remove(int position) {
        values1.remove(position);
        notifyItemRemoved(position);
        TravelFragment.updateBadge();
        if(position==0){
            TravelFragment.dismissDialog();
        }
    }
    @Override
    public TravelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowlayout, parent, false);

        // Minimum sizes are in pixels, so each row is at least 700 by 100 pixels whatever its
        // content.
        v.setMinimumWidth(700);
        v.setMinimumHeight(100);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(final TravelAdapter.ViewHolder holder, int position) {
        // Each bind reads values1 at this position; both dates go through
        // Expenses.getClaimDateNormal here, while the TravelClaimClass constructors stored them
        // via Expenses.getClaimDateInSql.
        holder.holdId.setText(values1.get(position).getStrTravelId());
        String fromdate = Expenses.getClaimDateNormal(values1.get(position).getStrFromDate());
        String todate = Expenses.getClaimDateNormal(values1.get(position).getStrToDate());
        holder.fromdate.setText(fromdate);
        holder.todate.setText(todate);
        holder.locationFrom.setText(values1.get(position).getStrFrom());
        holder.locationTo.setText(values1.get(position).getStrTo());

        holder.mode.setText(values1.get(position).getStrMode());
        // The mode text is compared exactly against five labels in independent if blocks; each
        // block shows its own views and hides the others, because a recycled holder keeps the
        // visibility of its last row. A mode matching no label changes no visibility at all.
        if (holder.mode.getText().toString().equals("By Bus")) {
            holder.bustype.setText(values1.get(position).getStrType());

            holder.bustype.setVisibility(View.VISIBLE);

            holder.airclass.setVisibility(View.GONE);
            holder.bikeclass.setVisibility(View.GONE);
            holder.carclass.setVisibility(View.GONE);
            holder.txtquota.setVisibility(View.GONE);
            holder.txtclass.setVisibility(View.GONE);
            holder.quota.setVisibility(View.GONE);
            holder.trainclass.setVisibility(View.GONE);
            holder.cdash.setVisibility(View.GONE);
            holder.qdash.setVisibility(View.GONE);
            holder.tdash.setVisibility(View.GONE);
        }
        // Train is the only mode that shows quota and class with their labels and all three dash
        // images.
        if (holder.mode.getText().toString().equals("By Train")) {
            holder.quota.setText(values1.get(position).getStrQuota());
            holder.trainclass.setText(values1.get(position).getStrClass());

            holder.txtquota.setVisibility(View.VISIBLE);
            holder.txtclass.setVisibility(View.VISIBLE);
            holder.bustype.setVisibility(View.GONE);
            holder.airclass.setVisibility(View.GONE);
            holder.bikeclass.setVisibility(View.GONE);
            holder.carclass.setVisibility(View.GONE);
            holder.quota.setVisibility(View.VISIBLE);
            holder.trainclass.setVisibility(View.VISIBLE);
            holder.cdash.setVisibility(View.VISIBLE);
            holder.qdash.setVisibility(View.VISIBLE);
            holder.tdash.setVisibility(View.VISIBLE);
        }
        // Air, like bus, bike and car, shows getStrType in its own view and hides the train views
        // and dashes.
        if (holder.mode.getText().toString().equals("By Air")) {
            holder.airclass.setText(values1.get(position).getStrType());

            holder.airclass.setVisibility(View.VISIBLE);
            holder.bustype.setVisibility(View.GONE);
            holder.bikeclass.setVisibility(View.GONE);
            holder.carclass.setVisibility(View.GONE);
            holder.quota.setVisibility(View.GONE);
            holder.txtquota.setVisibility(View.GONE);
            holder.txtclass.setVisibility(View.GONE);
            holder.trainclass.setVisibility(View.GONE);
            holder.cdash.setVisibility(View.GONE);
            holder.qdash.setVisibility(View.GONE);
            holder.tdash.setVisibility(View.GONE);
        }

        if (holder.mode.getText().toString().equals("By Bike")) {
            holder.bikeclass.setText(values1.get(position).getStrType());
            holder.bikeclass.setVisibility(View.VISIBLE);
            holder.carclass.setVisibility(View.GONE);
            holder.bustype.setVisibility(View.GONE);
            holder.airclass.setVisibility(View.GONE);
            holder.txtquota.setVisibility(View.GONE);
            holder.txtclass.setVisibility(View.GONE);
            holder.quota.setVisibility(View.GONE);
            holder.trainclass.setVisibility(View.GONE);
            holder.cdash.setVisibility(View.GONE);
            holder.qdash.setVisibility(View.GONE);
            holder.tdash.setVisibility(View.GONE);
        }
        if (holder.mode.getText().toString().equals("By Car")) {
            holder.carclass.setText(values1.get(position).getStrType());

            holder.carclass.setVisibility(View.VISIBLE);
            holder.bustype.setVisibility(View.GONE);
            holder.airclass.setVisibility(View.GONE);
            holder.bikeclass.setVisibility(View.GONE);
            holder.txtquota.setVisibility(View.GONE);
            holder.txtclass.setVisibility(View.GONE);
            holder.quota.setVisibility(View.GONE);
            holder.trainclass.setVisibility(View.GONE);
            holder.cdash.setVisibility(View.GONE);
            holder.qdash.setVisibility(View.GONE);
            holder.tdash.setVisibility(View.GONE);
        }

        holder.fare.setText(values1.get(position).getStrFare());
        // An empty agent fare is shown as 0 and any other value as stored, e.g. "" shows 0 and
        // "120" shows 120.
        if(values1.get(position).getStrAgentfare().equals("")){
            holder.agentfare.setText(String.valueOf(0));
        }
        else {
            holder.agentfare.setText(values1.get(position).getStrAgentfare());
        }

        holder.totalfare.setText(values1.get(position).getStrTotalFare());
        // Revenue follows the same rule as the agent fare: empty text is shown as 0.
        if(values1.get(position).getStrRevGen().equals("")){
            holder.revenue.setText(String.valueOf(0));
        }
        else {
            holder.revenue.setText(values1.get(position).getStrRevGen());
        }
        holder.remark.setText(values1.get(position).getStrRemark());
        String attach=values1.get(position).getStrAttach();
        // The exact text "No Attachment" hides both attachment views; any other value is decoded
        // by Utill.decodeBase64EnImageToBitmap and shown, and both views are set visible again
        // since a recycled row may have hidden them.
        if (attach.equals("No Attachment")){
            holder.img_attach.setVisibility(View.GONE);
            holder.attachment.setVisibility(View.GONE);
        }
        else {
            Bitmap bm= Utill.decodeBase64EnImageToBitmap(attach);
            holder.attachment.setImageBitmap(bm);
            holder.img_attach.setVisibility(View.VISIBLE);
            holder.attachment.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, replacing those of the holder's earlier row, so
        // each click acts on the row the holder now shows.
        holder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dialogs are built on the adapter's context wrapped in the CustomDialog
                // style.
                ContextThemeWrapper ctw = new ContextThemeWrapper( context, R.style.CustomDialog );
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when Yes is pressed, not kept from the bind,
                        // because earlier deletes shift rows; NO_POSITION means the holder no
                        // longer maps to a row, so nothing is removed.
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            remove(position);
                        }
                    }
                });
                // No only logs and closes the dialog, leaving the row unchanged.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Log.i("MyAdapter", "No button Clicked!");
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        holder.imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper ctw = new ContextThemeWrapper( context, R.style.CustomDialog );
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to Edit?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The current adapter position is read at click time; the fragment's
                        // dialog is closed before setData is called on the adapter's own
                        // TravelFragment instance.
                        int position = holder.getAdapterPosition();
                        dialog.dismiss();
                        TravelFragment.dismissDialog();
                        travelFragment.setData(position);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Log.i("MyAdapter", "No button Clicked!");
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }
    /**
     * The row count is the size of values1 only; values plays no part in it.
     */
    @Override
    public int getItemCount() {
        return values1.size();
    }
    /**
     * Holds the looked-up views of one row so binds avoid repeated findViewById calls; all fields
     * are public and set once in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {  public TextView mode, bustype, quota, fare, agentfare, revenue, trainclass, totalfare, remark, locationTo, locationFrom, todate, fromdate, carclass,bikeclass, airclass,holdId;
        public View layout;
        public ImageView tdash, qdash, cdash,imgedit,imgdelete,img_attach,attachment;
        public TextView txtquota, txtclass;
        public ViewHolder(View v) {
            super(v);
            layout = v;

            holdId= (TextView) v.findViewById(R.id.holdId);
            fromdate = (TextView) v.findViewById(R.id.travel_fromdate);
            todate = (TextView) v.findViewById(R.id.travel_todate);
            locationFrom = (TextView) v.findViewById(R.id.travel_locationFrom);
            locationTo = (TextView) v.findViewById(R.id.travel_locationTo);
            mode = (TextView) v.findViewById(R.id.travel_mode);
            bustype = (TextView) v.findViewById(R.id.bus_type);
            fare = (TextView) v.findViewById(R.id.travel_fare);
            agentfare = (TextView) v.findViewById(R.id.agent_fare);
            revenue = (TextView) v.findViewById(R.id.revenue_gen);
            trainclass = (TextView) v.findViewById(R.id.train_class);
            txtquota = (TextView) v.findViewById(R.id.txt_quota);
            txtclass = (TextView) v.findViewById(R.id.txt_class);
            qdash = (ImageView) v.findViewById(R.id.q_dash);
            cdash = (ImageView) v.findViewById(R.id.c_dash);
            tdash = (ImageView) v.findViewById(R.id.t_dash);
            quota = (TextView) v.findViewById(R.id.train_quota);
            airclass = (TextView) v.findViewById(R.id.air_class);
            bikeclass = (TextView) v.findViewById(R.id.bike_class);
            carclass = (TextView) v.findViewById(R.id.car_class);

            // Every mode-specific view starts hidden, so a fresh row shows none of them until
            // onBindViewHolder picks the set for its mode.
            txtquota.setVisibility(View.GONE);
            txtclass.setVisibility(View.GONE);
            bustype.setVisibility(View.GONE);
            quota.setVisibility(View.GONE);
            cdash.setVisibility(View.GONE);
            qdash.setVisibility(View.GONE);
            tdash.setVisibility(View.GONE);
            trainclass.setVisibility(View.GONE);
            airclass.setVisibility(View.GONE);
            bikeclass.setVisibility(View.GONE);
            carclass.setVisibility(View.GONE);

            img_attach = (ImageView) v.findViewById(R.id.img_attach);
            attachment = (ImageView) v.findViewById(R.id.attachment);
            remark = (TextView) v.findViewById(R.id.remark);
            totalfare = (TextView) v.findViewById(R.id.total_cost);

            imgedit= (ImageView) v.findViewById(R.id.img_edit);
            imgdelete= (ImageView) v.findViewById(R.id.img_delete);

        }

    }}
