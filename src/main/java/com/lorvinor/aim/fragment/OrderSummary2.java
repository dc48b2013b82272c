/*
 * Shows dealer orders for a date range. Two date fields open material date pickers, and the go
 * button converts both fields with Utill.getDateInSql, queries
 * DB_Manager.getDealerOrderSummaryReport and fills the list behind the ListView adapter. Both
 * fields start at today's date, and that one-day range is loaded once when the view is created.
 * onDateSet writes each picked date back as text, and stores the from date in extdate, where it
 * becomes the earliest day the to picker offers. The list shared with the adapter is filled in
 * place, so each reload clears it first and then notifies the adapter.
 */
package com.lorvinor.aim.fragment;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.DealerOrderEnt;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the click listener for both date fields and the go button, and as the date-set
 * listener for both pickers, telling the sources apart by object identity.
 */
public class OrderSummary2 extends Fragment implements View.OnClickListener,DatePickerDialog.OnDateSetListener {

    ImageView btngo;
    ListView listView;
    LinearLayout lstLayout;
    private ArrayList<DealerOrderEnt> list;
    BaseAdapter adapter;
    Context context;
    InputMethodManager imm;
    EditText claim_from,claim_to;
    String current_date;
    /**
     * fromdate and todate are never changed after creation, so they keep the fragment's creation
     * moment and cap both pickers at it; extdate starts at the same moment and moves to each
     * chosen from date.
     */
    Calendar fromdate = Calendar.getInstance();
    Calendar todate = Calendar.getInstance();
    Calendar extdate = Calendar.getInstance();
    int eyear,emonth,edate;
    DatePickerDialog datepickerdialog1;
    DatePickerDialog datepickerdialog2;

    Calendar today1 = Calendar.getInstance();

    String cstr1,cstr2;

    private int mYear, mMonth, mDay, mHour, mMinute;

    public OrderSummary2(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_summary2, container, false);
        context = view.getContext();
        claim_from = (EditText) view.findViewById(R.id.from_claim_date);
        claim_to = (EditText) view.findViewById(R.id.to_claim_date);
        // Calendar.MONTH is zero-based, hence the +1, and nothing is zero-padded, so day 5 of
        // month index 2 is written as 5-3 followed by the year.
        claim_from.setText(today1.get(Calendar.DATE) + "-" + (today1.get(Calendar.MONTH) + 1) + "-" + today1.get(Calendar.YEAR));
        claim_to.setText(today1.get(Calendar.DATE) + "-" + (today1.get(Calendar.MONTH) + 1) + "-" + today1.get(Calendar.YEAR));
        // Today's date in the converted form the query uses; populateListForOrderSummary compares
        // both range ends against it as plain strings.
        current_date = Utill.getDateInSql(today1.get(Calendar.DATE)+"-"+(today1.get(Calendar.MONTH)+1)+"-"+today1.get(Calendar.YEAR));
        btngo = (ImageView) view.findViewById(R.id.btngo);
        claim_from.setOnClickListener(this);
        claim_to.setOnClickListener(this);
        btngo.setOnClickListener(this);

        lstLayout = (LinearLayout) view.findViewById(R.id.listLayout);
        lstLayout.setVisibility(View.VISIBLE);
        imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);

        listView = (ListView) view.findViewById(R.id.listView1);
        list = new ArrayList<DealerOrderEnt>();
        // The adapter holds this same list object, so rows added to list appear once
        // notifyDataSetChanged runs.
        adapter = new Order2SummaryListViewAdapter(getActivity(), list, context);
        listView.setAdapter(adapter);

        cstr1 = Utill.getDateInSql(claim_from.getText().toString());
        cstr2 = Utill.getDateInSql(claim_to.getText().toString());
        populateListForOrderSummary(cstr1,cstr2);
        adapter.notifyDataSetChanged();

        // Stores a new Report and its tag in NavigationDrawer's static fields; Report does the
        // same with Dashboard.
        NavigationDrawer.fragment = new Report();
        NavigationDrawer.fragmentTag = "REPORT";
        ((NavigationDrawer)getActivity()).setToolbarTitle("SECONDARY ORDER SUMMARY");
        return view;
    }

    /**
     * Appends to list without clearing it, so callers clear list first and notify the adapter
     * afterwards. When the result is empty but the range touches today, nothing is appended and no
     * message appears.
     */
    private void populateListForOrderSummary(String from_date, String to_date) {

        DB_Manager db = new DB_Manager(getActivity());
        db.getReadableDatabase();
        ArrayList<DealerOrderEnt> sales = new ArrayList<DealerOrderEnt>();

        sales = db.getDealerOrderSummaryReport(from_date,to_date);

        // An empty result is only reported when the range does not touch today
        if (from_date.equals(current_date) || to_date.equals(current_date) || sales.size() != 0) {
            for (int h = 0; h < sales.size(); h++) {
                // Builds a fresh DealerOrderEnt from seven getters of each returned row instead of
                // adding the returned object itself.
                DealerOrderEnt item = new DealerOrderEnt(sales.get(h).getCreatedatdate(),sales.get(h).getOrderno(),sales.get(h).getDealerName(),sales.get(h).getAddress(),sales.get(h).getItem(),sales.get(h).getQty(),sales.get(h).getOrderValue());
                list.add(item);
            }

        } else {
            Toast.makeText(getActivity(), "No Such Data Available!!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {

        // Each picker opens on its fixed calendar's day and is capped at it, so no day after the
        // creation day can be chosen.
        if (v == claim_from) {

            datepickerdialog1 = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(this, fromdate.get(Calendar.YEAR), fromdate.get(Calendar.MONTH), fromdate.get(Calendar.DATE));
            datepickerdialog1.setThemeDark(false);
            datepickerdialog1.vibrate(true);
            datepickerdialog1.dismissOnPause(true);
            datepickerdialog1.showYearPickerFirst(false);
            datepickerdialog1.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog1.setTitle("Please select a date");
            datepickerdialog1.setMaxDate(fromdate);
            datepickerdialog1.show(getActivity().getFragmentManager(), "Datepickerdialog");
            datepickerdialog1.setOnDateSetListener(this);
        }
        else if (v == claim_to) {

            datepickerdialog2 = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(this, todate.get(Calendar.YEAR), todate.get(Calendar.MONTH), todate.get(Calendar.DATE));
            datepickerdialog2.setThemeDark(false);
            datepickerdialog2.vibrate(true);
            datepickerdialog2.dismissOnPause(true);
            datepickerdialog2.showYearPickerFirst(false);
            datepickerdialog2.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog2.setTitle("Please select a date");
            // Until a from date is picked, extdate and todate both hold the creation moment, which
            // leaves only today selectable here.
            datepickerdialog2.setMinDate(extdate);
            datepickerdialog2.setMaxDate(todate);
            datepickerdialog2.show(getActivity().getFragmentManager(), "Datepickerdialog");
            datepickerdialog2.setOnDateSetListener(this);
        }
        else if (v == btngo) {
            // Clearing the shared list and binding a new adapter before reloading keeps rows from
            // the previous range from piling up.
            list.clear();
            listView.setAdapter(null);

            adapter = new Order2SummaryListViewAdapter(getActivity(), list, context);
            listView.setAdapter(adapter);
            cstr1 = Utill.getDateInSql(claim_from.getText().toString());
            cstr2 = Utill.getDateInSql(claim_to.getText().toString());
            // Compares the converted strings lexically; a from value that sorts after the to value
            // only shows a toast and leaves the list empty.
            if(cstr1.compareTo(cstr2)>0)
                Toast.makeText(getActivity(),"Please Select Valid Date",Toast.LENGTH_SHORT).show();
            else
            {
                populateListForOrderSummary(cstr1, cstr2);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (view == datepickerdialog1) {
            eyear = year;
            emonth = monthOfYear;
            edate = dayOfMonth;
            claim_from.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            datepickerdialog1.setMaxDate(fromdate);
            claim_from.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            // Because the to picker is rebuilt on each tap, the next one starts from this date. A
            // to date that was already chosen is checked against it only when go is pressed.
            extdate.set(eyear,emonth,edate);
        }
        else if (view == datepickerdialog2) {
            claim_to.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

        }

    }

}
