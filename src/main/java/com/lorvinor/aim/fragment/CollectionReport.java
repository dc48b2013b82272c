/*
 * Lists receipts collected between two chosen dates, with cash and cheque totals in a list footer.
 * onCreateView sets both date fields to today and loads that day. onClick opens a date picker for
 * either field or, for the go button, resets the list and totals and reloads. onDateSet writes the
 * picked date back and, for the from field, raises the to picker's lower bound.
 * populateListForCollectionReport reads rows from DB_Manager and adds them to the list the adapter
 * shows and to the shared totals, so both must be reset before each reload.
 */
package com.lorvinor.aim.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ReceiptVO;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class CollectionReport extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    EditText claim_from, claim_to;
    DatePickerDialog datepickerdialog1, datepickerdialog2;
    Context context;
    ImageView btngo;
    /**
     * fromdate and todate are taken when the fragment is created and are each picker's opening and
     * latest day; extdate later holds the chosen from date, which is the to picker's earliest day.
     */
    Calendar fromdate = Calendar.getInstance();
    Calendar todate = Calendar.getInstance();
    Calendar extdate = Calendar.getInstance();
    InputMethodManager imm;
    BaseAdapter adapter;
    Calendar today1 = Calendar.getInstance();
    LinearLayout lstLayout;
    ListView listView;
    LinearLayout layout_total;
    TextView total_cash, total_cheque;
    private ArrayList<ReceiptVO> list;
    String current_date;

    private int mYear, mMonth, mDay, mHour, mMinute;
    int eyear, emonth, edate;
    String cstr1, cstr2;
    /**
     * Running totals in whole units; only the go button resets them to 0.
     */
    int cash_amt = 0, cheque_amt = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_report, container, false);
        context = view.getContext();
        claim_from = (EditText) view.findViewById(R.id.from_claim_date);
        claim_to = (EditText) view.findViewById(R.id.to_claim_date);
        // Shown as day-month-year without padding, the month being Calendar's zero-based value
        // plus one, so day 5 of month index 2 reads 5-3-year.
        claim_from.setText(today1.get(Calendar.DAY_OF_MONTH) + "-"
                + (today1.get(Calendar.MONTH) + 1) + "-"
                + today1.get(Calendar.YEAR));
        claim_to.setText(today1.get(Calendar.DAY_OF_MONTH) + "-" + (today1.get(Calendar.MONTH) + 1)
                + "-" + today1.get(Calendar.YEAR));
        // Today in getDateInSql form, matching the query bounds, so populate can tell whether a
        // bound is today.
        current_date = Utill
                .getDateInSql(today1.get(Calendar.DAY_OF_MONTH) + "-"
                        + (today1.get(Calendar.MONTH) + 1) + "-"
                        + today1.get(Calendar.YEAR));
        btngo = (ImageView) view.findViewById(R.id.btngo);
        claim_from.setOnClickListener(this);
        claim_to.setOnClickListener(this);
        btngo.setOnClickListener(this);
        lstLayout = (LinearLayout) view.findViewById(R.id.listLayout);

        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        listView = (ListView) view.findViewById(R.id.listView1);
        list = new ArrayList<ReceiptVO>();

        adapter = new CollectionListViewAdapter(getActivity(), list, context);

        LayoutInflater inflater_address = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is added before setAdapter, as older ListView versions require; the two total
        // fields live in it rather than in the main layout.
        View total_view = inflater_address.inflate(R.layout.collection_total, null, false);
        listView.addFooterView(total_view);
        listView.setAdapter(adapter);

        total_cash = (TextView) total_view.findViewById(R.id.total_cash);
        total_cheque = (TextView) total_view.findViewById(R.id.total_cheque);

        cstr1 = Utill.getDateInSql(claim_from.getText().toString());
        cstr2 = Utill.getDateInSql(claim_to.getText().toString());

        // Both fields were just set to today, so today's receipts load at once;
        // notifyDataSetChanged redraws the list the adapter shares.
        populateListForCollectionReport(cstr1, cstr2);

        adapter.notifyDataSetChanged();

        // Stores a new Report and the tag REPORT in NavigationDrawer's static fields; the cast
        // below throws ClassCastException unless the host activity is a NavigationDrawer.
        NavigationDrawer.fragment = new Report();
        NavigationDrawer.fragmentTag = "REPORT";
        ((NavigationDrawer) getActivity()).setToolbarTitle("COLLECTION REPORT");
        return view;
    }


    @Override
    public void onClick(View v) {
        if (v == claim_from) {
            // A new dialog replaces datepickerdialog1 on each tap, so onDateSet matches only the
            // latest one; it opens at fromdate and cannot go past it.
            datepickerdialog1 = DatePickerDialog.newInstance(
                    CollectionReport.this, fromdate.get(Calendar.YEAR),
                    fromdate.get(Calendar.MONTH), fromdate.get(Calendar.DAY_OF_MONTH));
            datepickerdialog1.setThemeDark(false);
            datepickerdialog1.vibrate(true);
            datepickerdialog1.dismissOnPause(true);
            datepickerdialog1.showYearPickerFirst(false);
            datepickerdialog1.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog1.setTitle("Please select a date");
            datepickerdialog1.setMaxDate(fromdate);
            datepickerdialog1.show(getActivity().getFragmentManager(),
                    "Datepickerdialog");
            datepickerdialog1.setOnDateSetListener(this);

        } else if (v == claim_to) {
            datepickerdialog2 = DatePickerDialog.newInstance(
                    CollectionReport.this, todate.get(Calendar.YEAR),
                    todate.get(Calendar.MONTH), todate.get(Calendar.DAY_OF_MONTH));
            datepickerdialog2.setThemeDark(false);
            datepickerdialog2.vibrate(true);
            datepickerdialog2.dismissOnPause(true);
            datepickerdialog2.showYearPickerFirst(false);
            datepickerdialog2.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog2.setTitle("Please select a date");
            // The to picker is bounded below by the last chosen from date and above by todate.
            datepickerdialog2.setMinDate(extdate);
            datepickerdialog2.setMaxDate(todate);
            datepickerdialog2.show(getActivity().getFragmentManager(),
                    "Datepickerdialog");
            datepickerdialog2.setOnDateSetListener(this);

        } else if (v == btngo) {
            // populate only adds to the totals, so they are zeroed here; the same list is cleared
            // and handed to a new adapter, while the footer added in onCreateView stays on the
            // ListView.
            cash_amt = 0;
            cheque_amt = 0;
            total_cash.setText(Html.fromHtml("<b>Total:</b> &nbsp;&nbsp; ₹ &nbsp;&nbsp;"+String.valueOf(cash_amt)));
            total_cheque.setText(Html.fromHtml("<b>Total:</b> &nbsp;&nbsp; ₹ &nbsp;&nbsp;"+String.valueOf(cheque_amt)));
            list.clear();
            listView.setAdapter(null);
            adapter = new CollectionListViewAdapter(getActivity(), list, context);
            listView.setAdapter(adapter);

            cstr1 = Utill.getDateInSql(claim_from.getText().toString());
            cstr2 = Utill.getDateInSql(claim_to.getText().toString());
            // The converted bounds are compared as text; when from sorts after to, a toast shows
            // and the list stays empty with totals at 0.
            if ((cstr1.compareTo(cstr2) > 0)) {
                Toast.makeText(getActivity(), "Please Select Valid Date",
                        Toast.LENGTH_SHORT).show();
            } else {
                populateListForCollectionReport(cstr1, cstr2);
                adapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Appends one ReceiptVO per row of getCollection to list and refreshes the footer at each
     * step, without clearing list or totals. If either bound is today, an empty result adds
     * nothing and shows no toast.
     */
    private void populateListForCollectionReport(String from_date, String to_date) {
        DB_Manager db = new DB_Manager(getActivity());
        db.getReadableDatabase();
        ArrayList<ReceiptVO> vo_list = new ArrayList<ReceiptVO>();
        vo_list = db.getCollection(from_date, to_date);
        // An empty result is only reported when neither date is today
        if (!from_date.equals(current_date)
                && !to_date.equals(current_date) && vo_list.size() == 0) {
            Toast.makeText(getActivity(), "No Such Data Available!!", Toast.LENGTH_SHORT).show();
        } else {
            for (int h = 0; h < vo_list.size(); h++) {
                // Only mode 1 (cash) and mode 2 (cheque) are totalled; other modes are still
                // listed. An empty amount counts as 0 and a decimal amount such as "12.50" is
                // rounded to the nearest whole number.
                if(vo_list.get(h).getPaymentMode()==Const.PAYMENT_MODE_CASH){
                    cash_amt = cash_amt + parseAmount(vo_list.get(h).getAmountPaid());
                }
                if(vo_list.get(h).getPaymentMode()==Const.PAYMENT_MODE_CHEQUE){
                    cheque_amt = cheque_amt + parseAmount(vo_list.get(h).getAmountPaid());
                }
                total_cash.setText(Html.fromHtml("<b>Total:</b> &nbsp;&nbsp; ₹ &nbsp;&nbsp;"+String.valueOf(cash_amt)));
                total_cheque.setText(Html.fromHtml("<b>Total:</b> &nbsp;&nbsp; ₹ &nbsp;&nbsp;"+String.valueOf(cheque_amt)));
                // Each copy carries the running totals so far: rows of cash 100, cheque 50 and
                // cash 20.5 give cash totals 100, 100, 121 and cheque totals 0, 50, 50.
                ReceiptVO item = new ReceiptVO(vo_list.get(h).getCreatedAtDate(),
                        vo_list.get(h).getReceiptNumber(),
                        vo_list.get(h).getPartyCode(),
                        vo_list.get(h).getPartyName(),
                        vo_list.get(h).getAddress(),
                        vo_list.get(h).getPaymentMode(),
                        vo_list.get(h).getAmountPaid(),
                        String.valueOf(cash_amt),
                        String.valueOf(cheque_amt));
                list.add(item);

            }
        }

    }


    /**
     * Null or blank gives 0; otherwise the trimmed text is parsed as a double and rounded half up,
     * so 12.49 gives 12 and 20.5 gives 21, and non-numeric text throws NumberFormatException.
     * CollectionSummary uses it too.
     */
    static int parseAmount(String amount) {
        if (amount == null || amount.trim().isEmpty()) {
            return 0;
        }
        return (int) Math.round(Double.parseDouble(amount.trim()));
    }


    /**
     * Tells the two pickers apart by identity with the current dialog fields. The from date is
     * kept in eyear, emonth, edate and extdate; the to field only gets its text.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (view == datepickerdialog1) {
            eyear = year;
            emonth = monthOfYear;
            edate = dayOfMonth;
            claim_from.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"
                    + year);
            datepickerdialog1.setMaxDate(fromdate);
            claim_from.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"
                    + year);
            // Calendar.set takes the zero-based month, so monthOfYear goes in without the +1 used
            // for the text.
            extdate.set(eyear, emonth, edate);
        } else if (view == datepickerdialog2) {
            claim_to.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
        }
    }
}
