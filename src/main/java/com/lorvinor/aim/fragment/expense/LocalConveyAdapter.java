/*
 * Shows expense claim rows from a list of TravelClaimClass in a RecyclerView, one card per claim.
 * Binding copies each claim's fields into the card's views, with defaults for blank values, and
 * decodes a Base64 attachment into an image. Each card has delete and edit icons, and both ask for
 * confirmation in a dialog first. A confirmed delete removes the row from claims and calls
 * LocalConveyanceFragment's static updateBadge and dismissDialog. A confirmed edit passes the row
 * position to setData on a fragment instance that the adapter creates for itself.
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

public class LocalConveyAdapter extends RecyclerView.Adapter<LocalConveyAdapter.ViewHolder> {
    Context context;
    /**
     * The edit handler calls setData on this instance, which the adapter builds itself rather than
     * receiving from a caller.
     */
    LocalConveyanceFragment localConveyanceFragment = new LocalConveyanceFragment();
    String str;
    private ArrayList<TravelClaimClass> claims;
    private LayoutInflater inflater;
    private List<String> values;

    /**
     * Keeps the caller's list reference rather than a copy, so add and remove change that same
     * list. The inflater is not set here, which is fine because onCreateViewHolder inflates from
     * the parent's context.
     */
    public LocalConveyAdapter(Context ctx, ArrayList<TravelClaimClass> myDataset) {
        context = ctx;
        claims = myDataset;


    }

    /**
     * This constructor sets values and the inflater and starts claims, which supplies the rows and
     * the count, empty.
     */
    public LocalConveyAdapter(Context ctx, List List, String str) {
        values = Collections.emptyList();
        claims = new ArrayList<>();
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.values = List;
        this.str = str;

    }

    /**
     * Inserts into claims and notifies the row inserted at that position.
     */
    public void add(int position, TravelClaimClass item) {
        // Position must be between 0 and the current size, or ArrayList.add throws.
        // notifyItemInserted redraws only the new row instead of rebinding the whole list.
        claims.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Position must be a valid index into claims. After removing the row, the method refreshes the
     * fragment's badge count.
     */
    public void remove(int position) {
        claims.remove(position);
        notifyItemRemoved(position);
        LocalConveyanceFragment.updateBadge();
        // For example, deleting the first of three rows also dismisses the fragment's dialog,
        // while deleting the second does not.
        if (position == 0) {
            LocalConveyanceFragment.dismissDialog();
        }
    }

    @Override
    public LocalConveyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.localconveylayout, parent, false);

        // set the view's minimum size
        v.setMinimumWidth(700);
        v.setMinimumHeight(100);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.holdId.setText(claims.get(position).getStrLocalConId());
        String localdate = Expenses.getClaimDateNormal(claims.get(position).getStrDate());
        holder.localcondate.setText(localdate);
        holder.locationFrom.setText(claims.get(position).getStrFrom());
        holder.locationTo.setText(claims.get(position).getStrTo());
        // A blank distance is shown as "0" instead of an empty field.
        if (claims.get(position).getStrKm().equals("")) {
            holder.nokm.setText(String.valueOf(0));
        } else {
            holder.nokm.setText(claims.get(position).getStrKm());
        }

        holder.through.setText(claims.get(position).getStrThrough());
        // This tests the text just set on the view. When it is the "----Through----" placeholder,
        // the row shows N/A and forces other fare to 0, ignoring any stored other fare. Otherwise
        // a blank other fare also shows as 0.
        if (holder.through.getText().toString().equals("----Through----")) {
            holder.through.setText("N/A");
            holder.otherfare.setText(String.valueOf(0));

        } else {
            holder.through.setText(claims.get(position).getStrThrough());
            if (claims.get(position).getStrOtherFare().equals("")) {
                holder.otherfare.setText(String.valueOf(0));
            } else {
                holder.otherfare.setText(claims.get(position).getStrOtherFare());
            }
        }
        holder.amount.setText(claims.get(position).getStrAmount());
        holder.totalcharges.setText(claims.get(position).getStrTotalFare());
        holder.remark.setText(claims.get(position).getStrRemark());

        String attachStr = claims.get(position).getStrAttach();
        // "No Attachment" marks a claim without an image. Both branches set visibility explicitly
        // because holders are recycled. Without that, a row that once hid the image views would
        // keep them hidden for a claim that has an attachment.
        if (attachStr.equals("No Attachment")) {
            holder.img_attach.setVisibility(View.GONE);
            holder.attachment.setVisibility(View.GONE);
        } else {
            Bitmap bm = Utill.decodeBase64EnImageToBitmap(attachStr);
            holder.attachment.setImageBitmap(bm);
            holder.img_attach.setVisibility(View.VISIBLE);
            holder.attachment.setVisibility(View.VISIBLE);
        }

        holder.imgdelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.CustomDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // The position is read when Yes is tapped, not taken from the bound
                        // position, because earlier deletions shift rows. NO_POSITION means the
                        // holder is no longer tied to a row, and in that case nothing is removed.
                        int selectedpos = holder.getAdapterPosition();
                        if (selectedpos != RecyclerView.NO_POSITION) {
                            remove(selectedpos);
                        }

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("LocalConveyAdapter", "No button Clicked!");
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });
        holder.imgedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.CustomDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to Edit?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Reads the holder's current row and closes both this dialog and the
                        // fragment's dialog before setData loads that row for editing.
                        int selectedpos = holder.getAdapterPosition();
                        dialog.dismiss();
                        LocalConveyanceFragment.dismissDialog();
                        localConveyanceFragment.setData(selectedpos);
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

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // With the second constructor, claims starts empty, so no rows appear until add is called.
        return claims.size();
    }

    /**
     * Looks up each child view once per inflated row, so onBindViewHolder can set values without
     * repeated findViewById calls as holders are recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public TextView holdId;
        public TextView localcondate;
        public TextView locationFrom, locationTo, nokm, through, amount, otherfare;
        public TextView remark, totalcharges;
        public ImageView imgedit, imgdelete, img_attach, attachment;


        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView;
            holdId = itemView.findViewById(R.id.holdId);
            localcondate = itemView.findViewById(R.id.local_con_date);
            locationFrom = itemView.findViewById(R.id.locationfrom);
            locationTo = itemView.findViewById(R.id.locationto);
            nokm = itemView.findViewById(R.id.noOfkm);
            through = itemView.findViewById(R.id.through);
            amount = itemView.findViewById(R.id.amount);
            otherfare = itemView.findViewById(R.id.otherFare);
            img_attach = itemView.findViewById(R.id.img_attach);
            attachment = itemView.findViewById(R.id.attachment);
            remark = itemView.findViewById(R.id.remark);
            totalcharges = itemView.findViewById(R.id.total_cost);
            imgedit = itemView.findViewById(R.id.img_edit);
            imgdelete = itemView.findViewById(R.id.img_delete);

        }
    }

}
