/*
 * Shows other-expense claims between a from date and a to date, each picked in a date dialog and
 * shown as zero-padded dd/MM/yyyy text. onCreate fills both fields with today and loads today's
 * claims at once. Tapping a field opens a picker, and onDateSet writes the choice back; tapping
 * the go image rebuilds the adapter and reloads. Loading converts the field texts with
 * Expenses.getClaimDateInSql, asks DB_Manager for that range, and appends copies of the rows to
 * list, which is handed to the list view's adapter. A picked from date is stored in extdate, which
 * then becomes the to picker's minimum.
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
import android.widget.Spinner;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.entity.ModelExpense;
import com.lorvinor.aim.fragment.Expenses;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class OtherExpenseReport extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    Spinner report_type;

    DatePickerDialog datepickerdialog1,datepickerdialog2;
    EditText claim_from,claim_to;
    LinearLayout lstLayout;
    LinearLayout travelLayout1, travelLayout2, travelLayout3;
    LinearLayout lodgingLayout1, lodgingLayout2, lodgingLayout3;
    LinearLayout mealLayout1, mealLayout2;
    ImageView btngo;
    BaseAdapter adapter;



    ListView listView;
    private ArrayList<ModelExpense> list;
    InputMethodManager imm;
    String cstr1,cstr2,current_date;
    /**
     * These padded strings are static, so every instance of the activity shares them rather than
     * each screen keeping its own.
     */
    static String tsmonth, temonth;
    static String tstartdate, tsenddate;

    private int mYear;
    private int mMonth;
    private int mDay, mHour, mMinute;

    /**
     * All four calendars hold the time the activity was constructed. fromdate and todate are never
     * changed below, so they cap both pickers at that moment, while extdate is moved to each
     * picked from date.
     */
    Calendar fromdate = Calendar.getInstance();
    Calendar todate=Calendar.getInstance();
    Calendar extdate=Calendar.getInstance();
    Calendar today1 = Calendar.getInstance();


    int emonth,eyear,edate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_expense_report);
        getSupportActionBar().hide();

        claim_from=(EditText)findViewById(R.id.from_claim_date);
        claim_to=(EditText)findViewById(R.id.to_claim_date);
        // Pads day and month to two digits so the fields read dd/MM/yyyy. For example, day 7
        // becomes "07", and month index 8 becomes "09" because Calendar months start at 0.
        if(today1.get(Calendar.DAY_OF_MONTH)<10) {
            tstartdate= "0"+today1.get(Calendar.DAY_OF_MONTH);
            tsenddate="0"+today1.get(Calendar.DAY_OF_MONTH);
        }
        else {
            tstartdate= String.valueOf(today1.get(Calendar.DAY_OF_MONTH));
            tsenddate=String.valueOf(today1.get(Calendar.DAY_OF_MONTH));
        }
        if(today1.get(Calendar.MONTH)+1<10) {
            tsmonth = "0"+(today1.get(Calendar.MONTH)+1);
            temonth = "0"+(today1.get(Calendar.MONTH)+1);
        }
        else {
            tsmonth = String.valueOf(today1.get(Calendar.MONTH)+1);
            temonth = String.valueOf(today1.get(Calendar.MONTH)+1);
        }
        claim_from.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
        claim_to.setText(tsenddate + "/" + temonth + "/" + today1.get(Calendar.YEAR));
        // This is built from unpadded day-month-year numbers, unlike the field text.
        // populateListForOtherExpense compares the converted range ends with it to decide whether
        // an empty result is reported.
        current_date = Expenses.getClaimDateInSql(today1.get(Calendar.DAY_OF_MONTH)+"-"+(today1.get(Calendar.MONTH)+1)+"-"+today1.get(Calendar.YEAR));
        btngo=(ImageView)findViewById(R.id.btngo);

        claim_from.setOnClickListener(this);
        claim_to.setOnClickListener(this);
        btngo.setOnClickListener(this);

        lstLayout = (LinearLayout) findViewById(R.id.listLayout);
        lstLayout.setVisibility(View.VISIBLE);
        imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (ListView) findViewById(R.id.listView1);
        list = new ArrayList<>();
        adapter = new OtherExpenseListViewAdapter(OtherExpenseReport.this, list, this);
        listView.setAdapter(adapter);
        cstr1 = Expenses.getClaimDateInSql(claim_from.getText().toString());
        cstr2 = Expenses.getClaimDateInSql(claim_to.getText().toString());

        // Compares the converted strings with compareTo. Only a result above 1 shows the toast and
        // skips loading; otherwise claims for the range are loaded and the adapter is notified.
        if((cstr1.compareTo(cstr2))>1)
        {
            Toast.makeText(getApplicationContext(), "Please Select Valid Date", Toast.LENGTH_SHORT).show();
        }

        else {
            populateListForOtherExpense(cstr1, cstr2);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        if(v==claim_from)
        {
            datepickerdialog1 = DatePickerDialog.newInstance(OtherExpenseReport.this, fromdate.get(Calendar.YEAR), fromdate.get(Calendar.MONTH), fromdate.get(Calendar.DAY_OF_MONTH));
            datepickerdialog1.setThemeDark(false);
            datepickerdialog1.vibrate(true);
            datepickerdialog1.dismissOnPause(true);
            datepickerdialog1.showYearPickerFirst(false);
            datepickerdialog1.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog1.setTitle("Please select a date");
            // The from date may not go past fromdate, which is the time the activity was created.
            datepickerdialog1.setMaxDate(fromdate);


            datepickerdialog1.show(getFragmentManager(), "Datepickerdialog");
            // newInstance already received this activity as listener. onDateSet tells the two
            // dialogs apart by comparing the view with these fields, so this reference must stay
            // set until a date is chosen.
            datepickerdialog1.setOnDateSetListener(this);

        }
        else if(v==claim_to)
        {
            datepickerdialog2 = DatePickerDialog.newInstance(OtherExpenseReport.this, todate.get(Calendar.YEAR), todate.get(Calendar.MONTH), todate.get(Calendar.DAY_OF_MONTH));
            datepickerdialog2.setThemeDark(false);
            datepickerdialog2.vibrate(true);
            datepickerdialog2.dismissOnPause(true);
            datepickerdialog2.showYearPickerFirst(false);
            datepickerdialog2.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog2.setTitle("Please select a date");
            // extdate holds the last picked from date, or the creation time if none was picked, so
            // the to date cannot fall before it.
            datepickerdialog2.setMinDate(extdate);
            datepickerdialog2.setMaxDate(todate);


            datepickerdialog2.show(getFragmentManager(), "Datepickerdialog");
            datepickerdialog2.setOnDateSetListener(this);
        }
        else if(v==btngo)
        {
            // Empties the list and installs a fresh adapter over it before reloading, so rows from
            // the previous range do not remain. The range comes from whatever text the two fields
            // hold.
            list.clear();
            listView.setAdapter(null);
            adapter = new OtherExpenseListViewAdapter(
                    OtherExpenseReport.this, list, this);

            listView.setAdapter(adapter);
            cstr1 = Expenses.getClaimDateInSql(claim_from.getText().toString());
            cstr2 = Expenses.getClaimDateInSql(claim_to.getText().toString());

            populateListForOtherExpense(cstr1,cstr2);
            adapter.notifyDataSetChanged();
        }

    }

/**
 * Appends to list without clearing it. onCreate starts with a new list, and the go button clears
 * it first.
 */
private void populateListForOtherExpense(String from_date, String to_date) {

        DB_Manager db = new DB_Manager(OtherExpenseReport.this);
        db.getReadableDatabase();
        ArrayList<ModelExpense> model1 = new ArrayList<>();

    model1=  db.getOtherExpenseClaims(from_date,to_date);
        // Rows are copied whenever any exist. With none, the toast appears only if neither range
        // end equals today's converted date. For example, from and to both today with no rows
        // gives an empty list and no message.
        if (from_date.equals(current_date) || to_date.equals(current_date) || model1.size() != 0) {
            for (int h = 0; h < model1.size(); h++) {
                ModelExpense item1 = null;
                {
                    // Each returned row is copied field by field into a new ModelExpense before
                    // being added.
                    item1 = new ModelExpense(model1.get(h).strClaimId, model1.get(h).strClaimDate, model1.get(h).strOtherExpenseId, model1.get(h).strLocation, model1.get(h).strExpenseName, model1.get(h).strExpense, model1.get(h).strAttach, model1.get(h).strRemark);
                }
                list.add(item1);
            }
        }
else
        {
            Toast.makeText(getApplicationContext(), "No Such Data Available!!", Toast.LENGTH_SHORT).show();
        }
}

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Comparing the view by identity against the stored dialogs decides which field the date
        // belongs to.
        if(view==datepickerdialog1)
        {
            eyear=year;
            // emonth is kept one-based like the displayed month, hence the minus one when it is
            // written back into extdate.
            emonth=monthOfYear+1;
            edate=dayOfMonth;
            String em, ed;
            if (monthOfYear + 1 < 10) {
                em = "0" + (monthOfYear + 1);
            } else {
                em = String.valueOf(monthOfYear + 1);
            }
            if (dayOfMonth < 10) {
                ed = "0" + dayOfMonth;
            } else {
                ed = String.valueOf(dayOfMonth);
            }

            claim_from.setText(ed + "/" + em + "/" + year);
            datepickerdialog1.setMaxDate(fromdate);
            // Calendar months are zero-based
            extdate.set(eyear,emonth - 1,edate);
        }
        else if(view==datepickerdialog2)
        {
            String em, ed;
            if (monthOfYear + 1 < 10) {
                em = "0" + (monthOfYear + 1);
            } else {
                em = String.valueOf(monthOfYear + 1);
            }
            if (dayOfMonth < 10) {
                ed = "0" + dayOfMonth;
            } else {
                ed = String.valueOf(dayOfMonth);
            }

            // Picking a to date only changes the field; the list reloads when the go image is
            // tapped.
            claim_to.setText(ed + "/" + em + "/" + year);

        }

    }
}
