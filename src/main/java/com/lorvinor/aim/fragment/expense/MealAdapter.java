/*
 * Binds meal entries, held as TravelClaimClass objects in values1, to RecyclerView rows. Each row
 * shows the date, location, the three meal amounts ("0" when empty), the total, the remark and a
 * decoded attachment preview. The delete and edit icons each ask for confirmation in a dialog
 * themed with CustomDialog. Confirming a delete removes the entry at the holder's current adapter
 * position, refreshes MealFragment's badge, and dismisses MealFragment's dialog when position 0
 * was removed. Confirming an edit dismisses that dialog and passes the position to setData on this
 * adapter's own MealFragment instance.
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

public class MealAdapter extends RecyclerView.Adapter<MealAdapter.ViewHolder> {

    Context context;
    private LayoutInflater inflater;
    /**
     * The only list any shown method reads for display, counting or removal.
     */
    private ArrayList<TravelClaimClass> values1;
    private List<String> values;
    /**
     * setData is called on this instance, while updateBadge and dismissDialog are reached
     * statically through the MealFragment class.
     */
    MealFragment mealFragment = new MealFragment();
    String extra;


    /**
     * Keeps the caller's list itself, so add and remove change the caller's data as well as the
     * rows.
     */
    public MealAdapter(Context ctx, ArrayList<TravelClaimClass> myDataset) {
        context = ctx;
        values1 = myDataset;
    }
    // Custom ViewHolder giving access to the views of one meal row
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView holdId;
        public TextView mealdate;
        public TextView location;
        public TextView breakfast;
        public TextView lunch;
        public TextView dinner;
        public ImageView img_attach;
        public ImageView attachment;
        public TextView remark;
        public TextView totalcharges;
        public ImageView imgedit;
        public ImageView imgdelete;



        /**
         * Looks up every child once per inflated row, so binding only sets values.
         */
        public ViewHolder(View v) {
            super(v);
            layout = v;
            holdId = (TextView) v.findViewById(R.id.holdId);
            mealdate = (TextView) v.findViewById(R.id.meal_date);
            location = (TextView) v.findViewById(R.id.meal_location);
            breakfast = (TextView) v.findViewById(R.id.breakfast);
            lunch = (TextView) v.findViewById(R.id.lunch);
            dinner = (TextView) v.findViewById(R.id.dinner);
            img_attach = (ImageView)v.findViewById(R.id.img_attach);
            attachment = (ImageView)v.findViewById(R.id.attachment);
            remark = (TextView)v.findViewById(R.id.remark);
            totalcharges = (TextView) v.findViewById(R.id.total_cost);
            imgedit = (ImageView) v.findViewById(R.id.img_edit);
            imgdelete = (ImageView) v.findViewById(R.id.img_delete);
        }
    }
    // Constructor for a plain list of strings
    public MealAdapter(Context ctx, List items,String extra) {
        this.values = Collections.emptyList();
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.values = items;
        // With an empty values1, getItemCount returns 0 and onBindViewHolder never runs for
        // adapters built with this constructor.
        this.values1 = new ArrayList<>();
        this.extra= extra;
    }
    // Inserts a new data item at the given position.
    public void add(int position, TravelClaimClass item) {
        // The position must lie between 0 and the list size, or ArrayList throws
        // IndexOutOfBoundsException before any notification is sent.
        values1.add(position, item);
        notifyItemInserted(position);
    }

    // Removes a data item from the Adapter.
    public void remove(int position) {

               // The entry is removed before notifyItemRemoved so that the layout manager sees the
               // new count. With three meals, removing position 0 leaves two, refreshes the badge,
               // and also dismisses MealFragment's dialog.
               values1.remove(position);
                notifyItemRemoved(position);
                MealFragment.updateBadge();
                if(position==0)
                {
                    MealFragment.dismissDialog();
                }


    }

    // Create new views (invoked by the layout manager)
    @Override
    public MealAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meal_layout, parent, false);
        // set the view's size

        v.setMinimumWidth(700);
        // Together with the width above, this gives every row a minimum size of 700 by 100 pixels.
        v.setMinimumHeight(100);
        ViewHolder vh = new ViewHolder(v);
        return vh;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Bitmap bitmap;

        // Shows the meal's id in the row.
        holder.holdId.setText(values1.get(position).getStrMealId());

        String strdate = Expenses.getClaimDateNormal(values1.get(position).getStrDate());
        holder.mealdate.setText(strdate);
        holder.location.setText(values1.get(position).getStrFrom());

        // An empty amount is shown as a plain "0" with no currency sign. For example, a lunch of
        // "" shows "0" and a lunch of "250" shows "250".
        if (values1.get(position).getStrBreakfast().equals("")) {
            holder.breakfast.setText(String.valueOf(0));
        } else {
            holder.breakfast.setText(values1.get(position).getStrBreakfast());
        }

        if (values1.get(position).getStrLunch().equals("")) {
            holder.lunch.setText(String.valueOf(0));
        } else {
            holder.lunch.setText(values1.get(position).getStrLunch());
        }

        if (values1.get(position).getStrDinner().equals("")) {
            holder.dinner.setText(String.valueOf(0));
        } else {
            holder.dinner.setText(values1.get(position).getStrDinner());
        }

        holder.totalcharges.setText(values1.get(position).getStrTotalFare());
        holder.remark.setText(values1.get(position).getStrRemark());

        String attach = values1.get(position).getStrAttach();
        // Rows marked "No Attachment" hide both image views. Otherwise the Base64 string is
        // decoded and both are shown. Each branch sets visibility because holders are reused
        // across entries.
        if (attach.equals("No Attachment")) {
            holder.img_attach.setVisibility(View.GONE);
            holder.attachment.setVisibility(View.GONE);

        } else {
            bitmap = Utill.decodeBase64EnImageToBitmap(attach);
            holder.attachment.setImageBitmap(bitmap);
            holder.img_attach.setVisibility(View.VISIBLE);
            holder.attachment.setVisibility(View.VISIBLE);
        }

        // The listener captures the holder rather than the bound position, so it can read where
        // the row sits at click time.
        holder.imgdelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.CustomDialog);

                AlertDialog.Builder a_builder = new AlertDialog.Builder(ctw);
                a_builder.setTitle("Alert!");
                a_builder.setMessage("Do you want to delete?");
                a_builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Rows removed earlier shift later ones, so the current adapter position
                        // is read when Yes is pressed. NO_POSITION means the holder no longer maps
                        // to an entry, and nothing is removed.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            remove(adapterPosition);
                        }

                    }


                });
                a_builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Choosing No only closes the prompt, and the list stays as it
                                // was.
                                Log.i("MealAdapter", "No button Clicked!");
                                dialog.dismiss();
                            }
                        });


                AlertDialog alertDialog = a_builder.create();
                alertDialog.show();
            }
        });


        // Shows the same kind of confirmation dialog as delete, but leads to the fragment's edit
        // path.
        holder.imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.CustomDialog);

                AlertDialog.Builder a_builder = new AlertDialog.Builder(ctw);
                a_builder.setTitle("Alert!");
                a_builder.setMessage("Do you want to Edit?");
                a_builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The position read here is handed to setData after both this prompt and
                        // MealFragment's dialog have been dismissed.
                        int adapterPosition = holder.getAdapterPosition();
                        dialog.dismiss();
                        MealFragment.dismissDialog();
                        mealFragment.setData(adapterPosition);
                    }


                });
                a_builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.i("MyAdapter", "No button Clicked!");
                                dialog.dismiss();
                            }
                        });


                AlertDialog alertDialog = a_builder.create();
                alertDialog.show();
            }
        });


    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts values1 only, so entries passed to the string-list constructor never appear as
        // rows.
        return values1.size();

    }

}
