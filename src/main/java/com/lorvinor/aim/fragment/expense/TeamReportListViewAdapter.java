/*
 * Binds a list of VisitEnt items to rows of the team_report_list layout, numbering rows from 1 and
 * coloring the customer cell by customer type. Rows are recycled through a ViewHolder kept in each
 * view's tag, and getCount and getView read the list passed to the constructor directly.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.VisitEnt;

import java.util.ArrayList;

public class TeamReportListViewAdapter extends BaseAdapter {

    public ArrayList<VisitEnt> list;
    Activity activity;
    Context context;

    public TeamReportListViewAdapter() {

    }

    public TeamReportListViewAdapter(Activity activity,ArrayList<VisitEnt> list,Context context) {
        this.activity = activity;
        // Stores the caller's list itself, so items appended through addItem or by the caller show
        // up on the next notifyDataSetChanged.
        this.list = list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public void addItem(VisitEnt prdVO) {
        this.list.add(prdVO);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder = null;

        // Inflates the row and looks up the six TextViews only for a new view; a recycled view
        // reuses the holder stored in its tag.
        if (view == null) {

            view = inflater.inflate(R.layout.team_report_list, null);

            holder = new ViewHolder();

            holder.sno = (TextView) view.findViewById(R.id.snumber);
            holder.vdate = (TextView) view.findViewById(R.id.createdAt);
            holder.username = (TextView) view.findViewById(R.id.username);
            holder.custName = (TextView) view.findViewById(R.id.party);
            holder.checkIn = (TextView) view.findViewById(R.id.checkIn);
            holder.checkOut = (TextView) view.findViewById(R.id.checkOut);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        VisitEnt item = list.get(position);
        // The row number is position plus one, so the first row shows "1".
        holder.sno.setText(""+(position+1));
        holder.vdate.setText(item.getVisitDate());
        holder.username.setText(item.getUserName());
        // Customer type "P" gets one background color and any other value gets the other; both
        // branches set a color because a recycled view keeps its previous background.
        if(item.getCtype().equals("P")){
            holder.custName.setBackgroundColor(Color.parseColor("#0490c6"));
        }else {
            holder.custName.setBackgroundColor(Color.parseColor("#2e9b2a"));
        }
        holder.custName.setText(item.getCustName());
        holder.checkIn.setText(item.getCheckIn());
        holder.checkOut.setText(item.getCheckOut());

        return view;
    }

    private class ViewHolder {
        public TextView sno, vdate, username, custName, ctype, checkIn, checkOut;
        public ImageView bill_img;
    }
}
