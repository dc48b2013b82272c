/*
 * Fills a ListView with meal expense rows from a list of ModelExpense entries, reusing recycled
 * rows through a tag-stored holder. getView sets the serial number and formats the claim and meal
 * dates through Expenses.getClaimDateNormal. It prefixes the breakfast, lunch, dinner and total
 * amounts with "₹", using "₹ 0" when a string is empty. It then shows or hides the bill image,
 * widening the total column when the image is visible, and wires a click on that image to a
 * transparent, title-less dialog displaying the decoded Base64 attachment. The public list field
 * is read directly by getCount, getItem and getView.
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

public class MealExpenseListViewAdapter extends BaseAdapter {

    /**
     * Used to inflate both the row layout and the bill dialog layout, while context is what the
     * dialog builder is created from.
     */
    Activity activity;
    public ArrayList<ModelExpense> list;
    Context context;

    public MealExpenseListViewAdapter(Activity a, ArrayList<ModelExpense> listdata,Context context) {
        this.activity = a;
        this.list = listdata;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final LayoutInflater inflater = activity.getLayoutInflater();

        // Without a row to recycle, the layout is inflated and its children looked up once and
        // stored as the tag. Recycled rows read the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.meal_expense_list,null);
            holder = new ViewHolder();

            holder.sno = (TextView) convertView.findViewById(R.id.snumber);
            holder.claim_date = (TextView) convertView.findViewById(R.id.mealClaimDate);
            holder.meal_date = (TextView) convertView.findViewById(R.id.mealDate);
            holder.location = (TextView) convertView.findViewById(R.id.mealLocation);
            holder.breakfast = (TextView) convertView.findViewById(R.id.breakfast);
            holder.lunch = (TextView) convertView.findViewById(R.id.lunch);
            holder.dinner = (TextView) convertView.findViewById(R.id.dinner);
            holder.bill_img = (ImageView) convertView.findViewById(R.id.bill_image);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.total_fare = (TextView) convertView.findViewById(R.id.total_expense);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ModelExpense sct = list.get(position);
        // Serial numbers start at 1: position 2 shows "3".
        holder.sno.setText((position+1)+"");
        holder.claim_date.setText(Expenses.getClaimDateNormal(sct.getStrClaimDate()));

        // Two dates are shown: the claim date above and the meal's own date here, both passed
        // through the same formatter.
        String mealdate = Expenses.getClaimDateNormal(sct.getStrDate());
        holder.meal_date.setText(mealdate);

        holder.location.setText(sct.getStrFrom());
        holder.breakfast.setText(sct.getStrBreakfast());
        holder.lunch.setText(sct.getStrLunch());
        holder.dinner.setText(sct.getStrDinner());

        // The final text comes from these branches: an empty breakfast gives "₹ 0", and "80" gives
        // "₹ 80". The same applies to lunch, dinner and the total.
        if (sct.getStrBreakfast().equals("")) {
            holder.breakfast.setText(Html.fromHtml("₹ 0"));
        } else {
            holder.breakfast.setText(Html.fromHtml("₹ "+sct.getStrBreakfast()));
        }

        if (sct.getStrLunch().equals("")) {
            holder.lunch.setText(Html.fromHtml("₹ 0"));
        } else {
            holder.lunch.setText(Html.fromHtml("₹ "+sct.getStrLunch()));
        }

        if (sct.getStrDinner().equals("")) {
            holder.dinner.setText(Html.fromHtml("₹ 0"));
        } else {
            holder.dinner.setText(Html.fromHtml("₹ "+sct.getStrDinner()));
        }

        holder.remark.setText(sct.getStrRemark());
        holder.total_fare.setText(sct.getStrTotalFare());
        // The total follows the same empty-to-zero rule as the meal amounts.
        if (sct.getStrTotalFare().equals("")) {
            holder.total_fare.setText(Html.fromHtml("₹ 0"));
        } else {
            holder.total_fare.setText(Html.fromHtml("₹ "+sct.getStrTotalFare()));
        }

        // Both branches reset visibility and weight, 4.25 with the image and 4.0 without, so a
        // recycled row never keeps the previous entry's layout. "No Attachment" marks entries with
        // no bill.
        if (!sct.getStrAttach().equals("No Attachment")) {
            holder.bill_img.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.total_fare.getLayoutParams();
            p.weight = (float) 4.25;
            holder.total_fare.setLayoutParams(p);
        } else {
            holder.bill_img.setVisibility(View.GONE);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.total_fare.getLayoutParams();
            p.weight = (float) 4.0;
            holder.total_fare.setLayoutParams(p);
        }

        //Decode Base64 to Image
        String encodeString = sct.getStrAttach();
        // Decoded on every bind and captured by the listener below, so the dialog shows the bill
        // of the entry currently in this row.
        final Bitmap bitmap = Utill.decodeBase64EnImageToBitmap(encodeString);

        // Replaced on each bind, so a recycled row's click opens the right bill.
        holder.bill_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                final AlertDialog dialog = alert.create();
                LayoutInflater i = activity.getLayoutInflater();
                View dialogLayout = i.inflate(R.layout.bill_image_layout, null);
                ImageButton btnCancel = (ImageButton) dialogLayout.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                dialog.setView(dialogLayout);
                // Requested before show(), because window features can only be set before the
                // dialog installs its content.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The image is set in onShow, once the view given above is part of the dialog's
                // window and can be found through the dialog.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInter) {

                        ImageView image = (ImageView) dialog.findViewById(R.id.goDialogImage);
                        image.setImageBitmap(bitmap);
                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views and travels with the row as its tag.
     */
    private class ViewHolder {
        public TextView claim_date, meal_date, location, breakfast, lunch, dinner, remark, total_fare, sno;
        public ImageView bill_img;
    }

}
