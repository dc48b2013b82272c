/*
 * Shows local conveyance claims between two chosen dates. On creation, both date fields are filled
 * with today's date as dd/MM/yyyy, and the list is loaded for that single day. Tapping either
 * field opens a date picker, and onDateSet writes the chosen date back into that field. Tapping
 * the go button clears the shared list, rebuilds the adapter, converts both field texts through
 * Expenses.getClaimDateInSql, and reloads unless the start sorts after the end.
 * populateListForLocalConveyance appends database rows into the list that the adapter holds, so it
 * must run before notifyDataSetChanged is called.
 */
package com.lorvinor.aim.fragment.expense;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.entity.ModelExpense;
import com.lorvinor.aim.fragment.Expenses;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class LocalConveyance_Report extends AppCompatActivity implements View.OnClickListener,DatePickerDialog.OnDateSetListener {
    ImageView btngo;

    private int mYear;
    private int mMonth;
    private int mDay;
    InputMethodManager imm;
    EditText claim_from, claim_to;
    DatePickerDialog datepickerdialog1, datepickerdialog2;
    /**
     * fromdate and todate hold the moment the activity was created and are not changed in this
     * class, so each picker opens on that day and is capped at it.
     */
    Calendar fromdate = Calendar.getInstance();
    Calendar todate = Calendar.getInstance();
    /**
     * Lower bound for the end-date picker. It starts at creation time and moves to the start date
     * each time one is picked.
     */
    Calendar extdate = Calendar.getInstance();
    LinearLayout lstLayout;
    private int mHour;
    private int mMinute;
    ListView listView;
    BaseAdapter adapter;
    /**
     * current_date is today in converted form and tells whether an empty result should be
     * reported. cstr1 and cstr2 hold the last converted range.
     */
    String current_date, cstr1, cstr2;
    int eyear, emonth, edate;
    Calendar today1 = Calendar.getInstance();
    private ArrayList<ModelExpense> list;
    /**
     * These are static, so the padded day and month parts are shared by every instance of this
     * activity and overwritten in each onCreate.
     */
    static String tstartdate, tsenddate, tsmonth, temonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_conveyance__report);
        getSupportActionBar().hide();

        claim_from = (EditText) findViewById(R.id.from_claim_date);
        claim_to = (EditText) findViewById(R.id.to_claim_date);


        // Zero-pads the day so the field reads dd: day 7 gives "07", and day 21 gives "21". Start
        // and end get the same value because both default to today.
        if (today1.get(Calendar.DATE) < 10) {
            tstartdate = "0" + today1.get(Calendar.DATE);
            tsenddate = "0" + today1.get(Calendar.DATE);
        } else {
            tstartdate = String.valueOf(today1.get(Calendar.DATE));
            tsenddate = String.valueOf(today1.get(Calendar.DATE));
        }

        // Calendar.MONTH is zero-based, so 1 is added before padding: March is 2 and gives "03",
        // while November is 10 and gives "11".
        if ((today1.get(Calendar.MONTH) + 1) < 10) {
            tsmonth = "0" + (today1.get(Calendar.MONTH) + 1);
            temonth = "0" + (today1.get(Calendar.MONTH) + 1);
        } else {
            tsmonth = String.valueOf((today1.get(Calendar.MONTH) + 1));
            temonth = String.valueOf((today1.get(Calendar.MONTH) + 1));
        }

        claim_from.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
        claim_to.setText(tsenddate + "/" + temonth + "/" + today1.get(Calendar.YEAR));

        // Today's date in converted form. populateListForLocalConveyance compares both range ends
        // with it to decide whether an empty result is reported.
        current_date = Expenses.getClaimDateInSql(today1.get(Calendar.DATE) + "-" + (today1.get(Calendar.MONTH) + 1) + "-" + today1.get(Calendar.YEAR));
        btngo = (ImageView) findViewById(R.id.btngo);

        claim_from.setOnClickListener(this);
        claim_to.setOnClickListener(this);
        btngo.setOnClickListener(this);
        lstLayout = (LinearLayout) findViewById(R.id.listLayout);
        lstLayout.setVisibility(View.VISIBLE);
        imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (ListView) findViewById(R.id.listView1);
        list = new ArrayList<ModelExpense>();
        // The adapter keeps a reference to list rather than a copy, so rows added to list later
        // appear after notifyDataSetChanged.
        adapter = new LocalExpenseListViewAdapter(this, list, LocalConveyance_Report.this);
        listView.setAdapter(adapter);

        // The first load covers only today, since both fields were just set to today's date.
        cstr1 = Expenses.getClaimDateInSql(claim_from.getText().toString());
        cstr2 = Expenses.getClaimDateInSql(claim_to.getText().toString());
        populateListForLocalConveyance(cstr1, cstr2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == claim_from) {
            datepickerdialog1 = DatePickerDialog.newInstance(LocalConveyance_Report.this,
                    fromdate.get(Calendar.YEAR),
                    fromdate.get(Calendar.MONTH),
                    fromdate.get(Calendar.DAY_OF_MONTH));

            datepickerdialog1.setThemeDark(false);
            datepickerdialog1.vibrate(true);
            datepickerdialog1.dismissOnPause(true);
            datepickerdialog1.showYearPickerFirst(false);
            datepickerdialog1.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog1.setTitle("Please select a date");
            // No start date after the creation day can be chosen.
            datepickerdialog1.setMaxDate(fromdate);
            datepickerdialog1.show(getFragmentManager(), "Datepickerdialog");
            datepickerdialog1.setOnDateSetListener(this);
        } else if (v == claim_to) {

            datepickerdialog2 = DatePickerDialog.newInstance(LocalConveyance_Report.this,
                    todate.get(Calendar.YEAR),
                    todate.get(Calendar.MONTH),
                    todate.get(Calendar.DAY_OF_MONTH));


            datepickerdialog2.setThemeDark(false);
            datepickerdialog2.vibrate(true);
            datepickerdialog2.dismissOnPause(true);
            datepickerdialog2.showYearPickerFirst(false);
            datepickerdialog2.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog2.setTitle("Please select a date");
            // The end picker allows nothing earlier than the last picked start date and nothing
            // later than the creation day. Until a start is picked, extdate and todate are both
            // the creation moment, so only that day is selectable.
            datepickerdialog2.setMinDate(extdate);
            datepickerdialog2.setMaxDate(todate);
            datepickerdialog2.show(getFragmentManager(), "Datepickerdialog");
            datepickerdialog2.setOnDateSetListener(this);

        } else if (v == btngo) {
            // Clearing the list and attaching a new adapter over the same list drops the previous
            // results before reloading.
            list.clear();
            listView.setAdapter(null);
            adapter = new LocalExpenseListViewAdapter(this, list, LocalConveyance_Report.this);
            listView.setAdapter(adapter);
            cstr1 = Expenses.getClaimDateInSql(claim_from.getText().toString());
            cstr2 = Expenses.getClaimDateInSql(claim_to.getText().toString());
            // The converted strings are compared as text, not as dates. When the start sorts after
            // the end, a toast is shown and the list stays empty.
            if (cstr1.compareTo(cstr2) > 0) {
                Toast.makeText(getApplicationContext(), "Please Select Valid Date", Toast.LENGTH_SHORT).show();
            } else {
                populateListForLocalConveyance(cstr1, cstr2);
                adapter.notifyDataSetChanged();

            }

        }
    }

    private void populateListForLocalConveyance(String from_date, String to_date) {
        // A database helper is created on each call, and the readable database is requested before
        // querying.
        DB_Manager db = new DB_Manager(this);
        db.getReadableDatabase();
        ArrayList<ModelExpense> localClaim = new ArrayList<>();
        localClaim = db.getLocalConveyanceClaims(from_date, to_date);


        // An empty result is reported only when neither end equals today. With both fields on
        // today and no rows, or with a range that starts or ends today, the list simply stays
        // empty with no message.
        if ((!from_date.equals(current_date)) && (!to_date.equals(current_date)) && (localClaim.size()== 0)) {
            Toast.makeText(getApplicationContext(), "No Such Data Available!!", Toast.LENGTH_SHORT).show();
        } else {
            for (int h = 0; h < localClaim.size(); h++) {
                // Each row is copied into a new ModelExpense with its amount string parsed as a
                // double. An empty or non-numeric amount makes Double.parseDouble throw
                // NumberFormatException.
                ModelExpense item1 = new ModelExpense(localClaim.get(h).strClaimId,
                        localClaim.get(h).strClaimDate,
                        localClaim.get(h).strLocalConId,
                        localClaim.get(h).strDate,
                        localClaim.get(h).strFrom,
                        localClaim.get(h).strTo,
                        localClaim.get(h).strKm,
                        localClaim.get(h).strThrough,
                        localClaim.get(h).strOtherFare,
                        localClaim.get(h).strTotalFare,
                        localClaim.get(h).strAttach,
                        localClaim.get(h).strRemark,
                        Double.parseDouble(localClaim.get(h).strAmount)
                );
                list.add(item1);
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // Both pickers share this listener, so the view is compared with each dialog to decide
        // which field to update.
        if (view == datepickerdialog1) {
            String em, ed;
            // eyear, emonth and edate keep the picked start date. emonth is one-based, while
            // extdate below receives the zero-based monthOfYear.
            eyear = year;
            emonth = monthOfYear + 1;
            edate = dayOfMonth;

            if ((monthOfYear + 1) < 10) {
                em = "0" + (monthOfYear + 1);
            } else {
                em = String.valueOf(monthOfYear + 1);
            }
            // Check day
            if (dayOfMonth < 10) {
                ed = "0" + dayOfMonth;
            } else {
                ed = String.valueOf(dayOfMonth);
            }
            // Same dd/MM/yyyy layout as in onCreate: day 4 with month index 0 gives "04/01/"
            // followed by the year.
            claim_from.setText(ed + "/" + em + "/" + year);

            datepickerdialog1.setMaxDate(fromdate);
            // Calendar months are zero-based
            extdate.set(eyear, monthOfYear, edate);

        } else if (view == datepickerdialog2) {
            String em, ed;

            if ((monthOfYear + 1) < 10) {
                em = "0" + (monthOfYear + 1);
            } else {
                em = String.valueOf(monthOfYear + 1);
            }
            // Check day
            if (dayOfMonth < 10) {
                ed = "0" + dayOfMonth;
            } else {
                ed = String.valueOf(dayOfMonth);
            }
            // Only the field text changes here. The new range takes effect when the go button is
            // pressed.
            claim_to.setText(ed + "/" + em + "/" + year);
        }
    }
}
