/*
 * Binds lodging entries (TravelClaimClass) into RecyclerView cards with delete and edit actions.
 * The first constructor keeps the caller's list, which add and remove then change in place with
 * matching insert and remove notifications. The second constructor leaves that list empty, so
 * getItemCount reports zero until add is called. A confirmed delete removes the row, refreshes
 * LodgingFragment's badge through a static call, and closes its dialog when the first row was
 * removed. A confirmed edit closes that dialog and passes the row's position to setData on a
 * LodgingFragment created by this adapter.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LodgeAdapter extends RecyclerView.Adapter<LodgeAdapter.ViewHolder> {

    /**
     * Set only by the second constructor and never read by binding or counting.
     */
    private List<String> values;
    private LayoutInflater inflater;
    String str;
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView holdId;
        public TextView location;
        public TextView checkIndate;
        public TextView checkOutdate;
        public TextView roomrent;
        public TextView laundry;
        public ImageView img_attach;
        public ImageView attachment;
        public TextView remark;
        public TextView totalfare;
        public TextView lodgedate;
        public ImageView imgedit;
        public ImageView imgdelete;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            holdId = (TextView) v.findViewById(R.id.holdId);
            location = (TextView) v.findViewById(R.id.lodging_location);
            checkIndate = (TextView) v.findViewById(R.id.checkIndate);
            checkOutdate = (TextView) v.findViewById(R.id.checkOutdate);
            roomrent = (TextView) v.findViewById(R.id.room_rent);
            laundry = (TextView) v.findViewById(R.id.laundry_charges);
            img_attach = (ImageView) v.findViewById(R.id.img_attach);
            attachment = (ImageView) v.findViewById(R.id.attachment);
            remark = (TextView) v.findViewById(R.id.remark);
            totalfare = (TextView) v.findViewById(R.id.total_cost);
            imgedit = (ImageView) v.findViewById(R.id.img_edit);
            imgdelete = (ImageView) v.findViewById(R.id.img_delete);
        }
    }

    /**
     * The rows actually displayed: getItemCount and onBindViewHolder read only this list.
     */
    private ArrayList<TravelClaimClass> values1;
    Context context;
    /**
     * A separate fragment instance created with the adapter; edit requests go to its setData.
     */
    LodgingFragment lodgingFragment = new LodgingFragment();



    // Provide a suitable constructor (depends on the kind of dataset)
    public LodgeAdapter(Context cont, ArrayList<TravelClaimClass> myDataset) {
        // Stores the list without copying, so add and remove also change the caller's list.
        context = cont;
        values1 = myDataset;
    }

    /**
     * values is first set to an empty list and then replaced by lst. values1 starts empty, so an
     * adapter made this way shows no rows until add is called.
     */
    public LodgeAdapter(Context ctx, List lst,String dt) {
        values = Collections.emptyList();
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.values = lst;
        this.values1 = new ArrayList<>();
        this.str = dt;
    }

    /**
     * position must be in 0..size, or ArrayList.add throws IndexOutOfBoundsException.
     * notifyItemInserted lets RecyclerView animate just that row.
     */
    public void add(int position, TravelClaimClass dt) {
        values1.add(position, dt);
        notifyItemInserted(position);
    }

    /**
     * The notification follows the list change so RecyclerView sees the new size. Removing
     * position 0 dismisses the fragment's dialog whatever the list size, while removing position 2
     * of three rows leaves it open.
     */
    public void remove(int position) {
        values1.remove(position);
        notifyItemRemoved(position);
        LodgingFragment.updateBadge();
        if(position==0){
            LodgingFragment.dismissDialog();
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public LodgeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lodging_layout, parent, false);
        // Minimums are in pixels, so the card is at least 700 by 100 px whatever the screen
        // density.
        v.setMinimumWidth(700);
        v.setMinimumHeight(100);
        LodgeAdapter.ViewHolder vh = new LodgeAdapter.ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(LodgeAdapter.ViewHolder holder, int position) {
        // Each bind recreates the click listeners. They capture the holder rather than the bound
        // position, so the position is read only when a click happens.
        holder.holdId.setText(values1.get(position).getStrLodgingId());
        holder.location.setText(values1.get(position).getStrFrom());
        holder.checkIndate.setText(values1.get(position).getStrCheckInDate());
        holder.checkOutdate.setText(values1.get(position).getStrCheckOutDate());
        holder.roomrent.setText(values1.get(position).getStrRoomRent());

        // An empty laundry charge shows 0. Every other field is shown as stored.
        if (values1.get(position).getStrLaundry().equals("")) {
            holder.laundry.setText(String.valueOf(0));
        } else {
            holder.laundry.setText(values1.get(position).getStrLaundry());
        }

        holder.totalfare.setText(values1.get(position).getStrTotalFare());
        holder.remark.setText(values1.get(position).getStrRemark());

        // This local shadows the str field set by the second constructor.
        String str = values1.get(position).getStrAttach();

        // The attachment label and image are hidden or shown together. Both branches set
        // visibility so a recycled card does not keep the previous row's state.
        if (str.equals("No Attachment")){
            holder.img_attach.setVisibility(View.GONE);
            holder.attachment.setVisibility(View.GONE);
        }
        else {
            Bitmap bm = Utill.decodeBase64EnImageToBitmap(str);
            holder.attachment.setImageBitmap(bm);
            holder.img_attach.setVisibility(View.VISIBLE);
            holder.attachment.setVisibility(View.VISIBLE);
        }
        holder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wraps the context in the CustomDialog style so the confirmation dialog takes
                // that theme.
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.CustomDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The position is read at click time rather than taken from bind time,
                        // because earlier removals shift the rows. It is NO_POSITION (-1) if the
                        // row is already gone, and then nothing is removed.
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            remove(position);
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("LodgeAdapter", "No button Clicked!");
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

                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.CustomDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to Edit?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read at click time, as in the delete case. The fragment's dialog is
                        // closed before setData receives this position.
                        int position = holder.getAdapterPosition();
                        dialog.dismiss();
                        LodgingFragment.dismissDialog();
                        lodgingFragment.setData(position);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("LodgeAdapter", "No button Clicked!");
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts values1 only; values from the second constructor is not counted.
        return values1.size();
    }


}
