/*
 * Shows each other-expense claim of a shared list as a row with its id, display date, location,
 * name, amount, remark and optional bill image. Delete removes the entry from the list
 * OtherExpenseFragment also holds and refreshes that fragment's badge. Edit closes the claim
 * dialog and loads the entry back into the fragment's form through setData. Each bind sets the
 * row's click listeners anew, and both actions read the row position from the holder only when the
 * user confirms.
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

/**
 * RecyclerView adapter for other-expense claim rows, shown by ClaimDialogFragment for
 * "OtherExpenseDialog". Delete and edit each ask for confirmation first.
 */
public class OtherExpenseAdapter extends RecyclerView.Adapter<OtherExpenseAdapter.ViewHolder> {

    /**
     * Used to build the themed confirmation dialogs; AlertDialog needs an activity-backed context
     * to show.
     */
    Context context;
    /**
     * The caller's list itself, so remove() changes OtherExpenseFragment.otherExList too.
     */
    private ArrayList<TravelClaimClass> values1;
    /**
     * Created along with the adapter and never added to a fragment manager here; it serves only
     * the edit action's setData call.
     */
    OtherExpenseFragment otherExpenseFragment = new OtherExpenseFragment();

    /**
     * Caches a row's views once per inflated row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView holdId;
        public TextView otherdate;
        public TextView location;
        public TextView expensename;
        public TextView amount;
        public ImageView img_attach;
        public ImageView attachment;
        public TextView remark;
        public ImageView imgedit;
        public ImageView imgdelete;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            holdId = (TextView) v.findViewById(R.id.holdId);
            otherdate = (TextView) v.findViewById(R.id.other_date);
            location = (TextView) v.findViewById(R.id.other_location);
            expensename = (TextView) v.findViewById(R.id.other_expense_name);
            amount = (TextView) v.findViewById(R.id.other_amount);
            img_attach = (ImageView) v.findViewById(R.id.img_attach);
            attachment = (ImageView) v.findViewById(R.id.attachment);
            remark = (TextView) v.findViewById(R.id.remark);
            imgedit = (ImageView) v.findViewById(R.id.img_edit);
            imgdelete = (ImageView) v.findViewById(R.id.img_delete);
        }
    }

    public OtherExpenseAdapter(Context ctx, ArrayList<TravelClaimClass> myDataset) {
        context = ctx;
        values1 = myDataset;
    }

    /**
     * Removes the row from the shared list, then refreshes the fragment's badge. Removing the
     * first row also closes the fragment's dialog.
     */
    public void remove(int position) {
        // The list changes first, so notifyItemRemoved and the badge refresh both run against the
        // shorter list.
        values1.remove(position);
        notifyItemRemoved(position);
        OtherExpenseFragment.updateBadge();
        if (position == 0) {
            OtherExpenseFragment.dismissDialog();
        }
    }

    @Override
    public OtherExpenseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.other_expense_layout, parent, false);
        // Both minimums are in pixels, as in the other claim adapters.
        v.setMinimumWidth(700);
        v.setMinimumHeight(100);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final OtherExpenseAdapter.ViewHolder holder, int position) {
        holder.holdId.setText(values1.get(position).getStrOtherExpenseId());
        // The date is stored as yyyy/MM/dd and shown as dd/MM/yyyy.
        holder.otherdate.setText(Expenses.getClaimDateNormal(values1.get(position).getStrDate()));
        holder.location.setText(values1.get(position).getStrLocation());
        holder.expensename.setText(values1.get(position).getStrExpenseName());
        holder.amount.setText(values1.get(position).getStrExpense());
        holder.remark.setText(values1.get(position).getStrRemark());

        // attach must not be null, because equals is called on it.
        String attach = values1.get(position).getStrAttach();
        // "No Attachment" marks a claim without a bill; any other value is a Base64 image. Both
        // branches set visibility because a recycled holder keeps the last row's state.
        if (attach.equals("No Attachment")) {
            holder.img_attach.setVisibility(View.GONE);
            holder.attachment.setVisibility(View.GONE);
        } else {
            // The image is decoded on every bind of a row with an attachment, so rows scrolled
            // back into view decode again.
            Bitmap bm = Utill.decodeBase64EnImageToBitmap(attach);
            holder.attachment.setImageBitmap(bm);
            holder.img_attach.setVisibility(View.VISIBLE);
            holder.attachment.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on each bind, so a recycled holder never keeps the previous row's
        // handlers.
        holder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wrapping the context in R.style.CustomDialog themes the confirmation without
                // changing the activity's own theme.
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.CustomDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when the user confirms, since earlier removals
                        // shift the rows.
                        int position = holder.getAdapterPosition();
                        // NO_POSITION means the holder is no longer bound to a row, for example
                        // after another removal while this dialog was open, so nothing is removed.
                        if (position != RecyclerView.NO_POSITION) {
                            remove(position);
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("OtherExpenseAdapter", "No button Clicked!");
                        // Choosing No leaves the list and the row as they are.
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // The edit confirmation follows the same dialog pattern as delete; only its Yes action
        // differs.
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
                        // The position is taken before the dialogs close, then the row is loaded
                        // into the form through the fragment's static views.
                        int position = holder.getAdapterPosition();
                        dialog.dismiss();
                        // The claim list dialog is closed before the form is filled, so the form
                        // with the loaded entry is what remains on screen.
                        OtherExpenseFragment.dismissDialog();
                        otherExpenseFragment.setData(position);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("OtherExpenseAdapter", "No button Clicked!");
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so entries added elsewhere show after the next notify call.
        return values1.size();
    }
}
