/*
 * Turns each ModelExpense in a list owned by the caller into one row of local conveyance details
 * for a ListView. getView reuses a recycled row through a ViewHolder kept in its tag and fills the
 * text fields. Empty money fields are shown as zero with a rupee sign. A bill icon appears only
 * when the item's attachment is not the "No Attachment" marker; tapping it shows the bitmap
 * decoded at bind time in a title-less dialog with a transparent background.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ModelExpense;
import com.lorvinor.aim.fragment.Expenses;

import java.util.ArrayList;

public class LocalExpenseListViewAdapter extends BaseAdapter {


    Activity activity;
    /**
     * Stored by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    public ArrayList<ModelExpense> list;

    Context context;

    public LocalExpenseListViewAdapter(Activity activity1, ArrayList<ModelExpense> list1, Context context1) {
        this.activity = activity1;
        this.list = list1;
        this.context = context1;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so rows have no stable ids.
        return i;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * scroll.
     */
    private class ViewHolder {
        public TextView current_date, claim_date, locationFrom, locationTo, remark, otherfare, totalfare;
        public TextView kms;
        public TextView through;
        public TextView amount,sno;
        public ImageView bill_img;
    }

    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        // A null view means no recycled row is available. Otherwise, the holder is recovered from
        // the tag set when the row was inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.local_conveyance_expense_list, null);
            holder = new ViewHolder();
            holder.sno=(TextView)view.findViewById(R.id.snumber);
            holder.current_date = (TextView) view.findViewById(R.id.currentDate);
            holder.claim_date = (TextView) view.findViewById(R.id.claimDate);
            holder.locationFrom = (TextView) view.findViewById(R.id.From);
            holder.locationTo = (TextView) view.findViewById(R.id.To);
            holder.kms = (TextView) view.findViewById(R.id.Kms);
            holder.otherfare = (TextView) view.findViewById(R.id.otherfare);
            holder.amount = (TextView) view.findViewById(R.id.Amount);
            holder.through = (TextView) view.findViewById(R.id.Through);
            holder.remark = (TextView) view.findViewById(R.id.remark);
            holder.bill_img = (ImageView) view.findViewById(R.id.bill_image);
            holder.totalfare = (TextView) view.findViewById(R.id.total_expense);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ModelExpense item = list.get(position);
        String localdate;
        // The serial number is one-based: position 0 shows 1.
        holder.sno.setText(""+(position+1));
        // Stored dates are converted back for display through Expenses.getClaimDateNormal.
        localdate = Expenses.getClaimDateNormal(item.getStrDate());
        holder.current_date.setText(localdate);
        holder.claim_date.setText(Expenses.getClaimDateNormal(item.getStrClaimDate()));
        holder.locationFrom.setText(item.getStrFrom());
        holder.locationTo.setText(item.getStrTo());
        holder.kms.setText(item.getStrKm());
        holder.through.setText(item.getStrThrough());
        holder.remark.setText(item.getStrRemark());

        // This text is replaced below by the rupee-prefixed form.
        holder.totalfare.setText(item.getStrTotalFare());

        // An empty amount is shown as the rupee sign followed by 0 rather than a bare symbol. Any
        // other text, numeric or not, is shown as it is.
        if (item.getStrAmount().equals("")) {
            holder.amount.setText(Html.fromHtml("\u20B9" + " " + 0));
        } else {
            holder.amount.setText(Html.fromHtml("\u20B9" + " " + item.getStrAmount()));
        }
        if (item.getStrOtherFare().equals("")) {
            holder.otherfare.setText(Html.fromHtml("\u20B9" + " " + 0));
        } else {
            holder.otherfare.setText(Html.fromHtml("\u20B9" + " " + item.getStrOtherFare()));
        }


        if (item.getStrTotalFare().equals("")) {
            holder.totalfare.setText(Html.fromHtml("\u20B9" + " " + 0));
        } else {
            holder.totalfare.setText(Html.fromHtml("\u20B9" + " " + item.getStrTotalFare()));
        }

        // Both branches reset visibility and weight because a recycled row keeps the state of its
        // previous item. With the icon shown, the total column gets weight 3.3 instead of 3.0.
        if (!item.getStrAttach().equals("No Attachment")) {
            holder.bill_img.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.totalfare.getLayoutParams();
            params.weight = (float) 3.3;
            holder.totalfare.setLayoutParams(params);
        } else {
            holder.bill_img.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.totalfare.getLayoutParams();
            params.weight = (float) 3.0;
            holder.totalfare.setLayoutParams(params);
        }

        String str = item.getStrAttach();
        // Decoded on every bind, whether or not the icon is visible. The listener captures this
        // bitmap, so a recycled row shows its current item's image.
        final Bitmap bm = Utill.decodeBase64EnImageToBitmap(str);
        holder.bill_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final AlertDialog dialog = builder.create();
                final View dialogLayout = activity.getLayoutInflater().inflate(R.layout.bill_image_layout, null);

                ImageButton btnCancel = (ImageButton) dialogLayout.findViewById(R.id.btnCancel);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setView(dialogLayout);
                // Android requires window features to be requested before content is added, so
                // this must come before show.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The ImageView is looked up once the dialog is showing, after the layout passed
                // to setView has been installed.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        ImageView image = (ImageView) dialog.findViewById(R.id.goDialogImage);
                        image.setImageBitmap(bm);
                    }
                });
                dialog.show();

            }
        });
        return view;
    }

}
