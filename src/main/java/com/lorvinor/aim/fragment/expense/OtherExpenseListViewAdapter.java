/*
 * Adapts a list of ModelExpense records into rows of the other_expense_list layout, numbering rows
 * from 1 and showing the date, location, name, amount and remark. Rows are recycled through a
 * ViewHolder kept in each view's tag. A row whose attachment is not the "No Attachment" marker
 * shows a bill icon that opens a borderless dialog with the decoded image.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ModelExpense;
import com.lorvinor.aim.fragment.Expenses;

import java.util.ArrayList;

public class OtherExpenseListViewAdapter extends BaseAdapter {

    /**
     * Held by reference, so getCount and getView read whatever the list holds at the time they
     * run.
     */
    public ArrayList<ModelExpense> list;

    /**
     * activity supplies the LayoutInflater, and context is used to build the image dialog.
     */
    Activity activity;
    Context context;

    public OtherExpenseListViewAdapter(Activity activity, ArrayList<ModelExpense> list, Context context) {
        super();
        this.activity = activity;
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        // A new row is inflated only when there is no view to recycle. Otherwise the holder saved
        // in the tag supplies the child views without further lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.other_expense_list, null);
            holder = new ViewHolder();

            holder.sno = (TextView) convertView.findViewById(R.id.snumber);
            holder.claim_date = (TextView) convertView.findViewById(R.id.claimDate);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.expense_name = (TextView) convertView.findViewById(R.id.expenseName);
            holder.expense = (TextView) convertView.findViewById(R.id.expense);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.bill_img = (ImageView) convertView.findViewById(R.id.bill_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ModelExpense data = list.get(position);
        // Row numbers are 1-based, so position 0 shows "1".
        holder.sno.setText("" + (position + 1));
        holder.claim_date.setText(Expenses.getClaimDateNormal(data.getStrClaimDate()));
        holder.location.setText(data.getStrLocation());
        holder.expense_name.setText(data.getStrExpenseName());
        holder.expense.setText(data.getStrExpense());
        holder.remark.setText(data.getStrRemark());

        // The amount is shown after an HTML currency entity, and an empty amount shows 0. This
        // replaces the plain text set just above.
        if (data.getStrExpense().equals("")) {
            holder.expense.setText(Html.fromHtml("&#8377;" + " " + "0"));
        } else {
            holder.expense.setText(Html.fromHtml("&#8377;" + " " + data.getStrExpense()));
        }

        // The icon is hidden for the "No Attachment" marker, the value OtherExpenseFragment stores
        // when no bill image was attached.
        if (!data.getStrAttach().equals("No Attachment")) {
            holder.bill_img.setVisibility(View.VISIBLE);
        } else {
            holder.bill_img.setVisibility(View.GONE);
        }

        String str = data.getStrAttach();

        // Decoded on each getView call, then captured by this row's click listener.
        final Bitmap bm = Utill.decodeBase64EnImageToBitmap(str);
        holder.bill_img.setOnClickListener(new View.OnClickListener() {//On click listener for show Image
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final AlertDialog dialog = builder.create();
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.bill_image_layout, null);

                ImageButton btnCancel = (ImageButton) dialogLayout.findViewById(R.id.btnCancel);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setView(dialogLayout);
                // Removes the title bar and makes the window background transparent, so only
                // bill_image_layout is visible.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // The image is looked up in onShow, after the dialog has installed dialogLayout as
                // its content, so findViewById on the dialog can reach it.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog1) {
                        ImageView image = (ImageView) dialog.findViewById(R.id.goDialogImage);
                        image.setImageBitmap(bm);
                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip the findViewById calls.
     */
    private class ViewHolder {
        public TextView sno, claim_date, location, expense_name, expense, remark;
        public ImageView bill_img;
    }
}
