/*
 * Shows a team report as a list of either visits or orders for a date range and a set of chosen
 * users. When the view is created, it fills both date fields with today's date, offers "Visit" and
 * "Order" in a spinner and calls productClick to fetch the user list from erpapp.asp in the
 * background and fill a multi-select spinner. Picking users rebuilds strUsers, a comma-separated
 * list of quoted login names. Picking dates updates the two EditTexts and the lower bound of the
 * "to" picker. Pressing Go reads the date texts, strUsers and imeiId, posts a report request on an
 * AsyncTask, parses the REPORT array into OrderEnt or VisitEnt items and binds them to the shared
 * ListView with the matching adapter.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.entity.OrderEnt;
import com.lorvinor.aim.entity.StateVO;
import com.lorvinor.aim.entity.UserEntity;
import com.lorvinor.aim.entity.VisitEnt;
import com.lorvinor.aim.fragment.Expenses;
import com.lorvinor.aim.fragment.Report;
import com.lorvinor.aim.utills.ServerUtilities;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.apptik.widget.multiselectspinner.BaseMultiSelectSpinner;
import io.apptik.widget.multiselectspinner.MultiSelectSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both date fields and the Go button, and as the date-set
 * listener for both pickers; each callback tells its sources apart by object identity.
 */
public class TeamReport extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    String loginname, fullname;
    Calendar today1;
    LinearLayout lstLayout, orderLayout, visitLayout;
    /**
     * Being static and public, report refers to the spinner of whichever view was created last.
     */
    public static Spinner report, user;
    ArrayList<String> report1;
    MultiSelectSpinner multiSelectSpinner;
    /**
     * Rebuilt by the multi-select listener and sent as the userid parameter of both report
     * requests; it stays empty until the user changes the selection.
     */
    String strUsers = "";

    public TeamReport() {
    }

    AsyncTask<Void, String, String> asyncTask;
    InputMethodManager imm;
    Context context;
    EditText claim_from, claim_to;
    /**
     * Only used as the initial date and upper bound of the "from" picker; onDateSet never moves
     * it, so it keeps the moment the fragment was instantiated.
     */
    Calendar fromdate = Calendar.getInstance();
    /**
     * Plays the same role for the "to" picker: its initial date and upper bound, fixed at
     * instantiation.
     */
    Calendar todate = Calendar.getInstance();
    /**
     * Lower bound for the "to" picker; it starts at instantiation time and is moved to the chosen
     * "from" date in onDateSet.
     */
    Calendar extdate = Calendar.getInstance();
    private int mYear, mMonth, mDay, mHour, mMinute;
    DatePickerDialog datepickerdialog1, datepickerdialog2;
    String cstr1, cstr2, current_date;
    /**
     * Static, so these padded day and month strings are shared by every instance of the fragment.
     */
    static String tsmonth, tstartdate, tsenddate, temonth;
    Button btngo;
    int edate, emonth, eyear;
    ListView listView;
    TeamOrderListViewAdapter adapter;
    TeamReportListViewAdapter adapter1;
    ArrayList<OrderEnt> teamOrderEnt;
    ArrayList<VisitEnt> teamVisitEnt;
    DB_Manager db;
    private String imeiId;
    Activity currentActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_team_report, container, false);
        context = view.getContext();

        // Stores a Report instance and its tag in NavigationDrawer's static fields; the cast on
        // the next line assumes the host activity is a NavigationDrawer.
        NavigationDrawer.fragment = new Report();
        NavigationDrawer.fragmentTag = "REPORT";
        ((NavigationDrawer) getActivity()).setToolbarTitle("TEAM REPORT");
        currentActivity = getActivity();

        report = (Spinner) view.findViewById(R.id.report_type);

        claim_from = (EditText) view.findViewById(R.id.from_claim_date);
        claim_to = (EditText) view.findViewById(R.id.to_claim_date);

        today1 = Calendar.getInstance();
        btngo = (Button) view.findViewById(R.id.btngo);
        btngo.setOnClickListener(this);


        orderLayout = (LinearLayout) view.findViewById(R.id.orderLayout);
        visitLayout = (LinearLayout) view.findViewById(R.id.visitLayout);
        multiSelectSpinner = (MultiSelectSpinner) view.findViewById(R.id.multiselectSpinner);

        // Pads day and month to two digits for the initial text: day 7 with Calendar.MONTH 2 gives
        // "07" and "03", so both fields read 07/03/ followed by the year. Start and end get the
        // same values, so the default range is a single day.
        if (today1.get(Calendar.DAY_OF_MONTH) < 10) {
            tstartdate = "0" + today1.get(Calendar.DAY_OF_MONTH);
            tsenddate = "0" + today1.get(Calendar.DAY_OF_MONTH);
        } else {
            tstartdate = String.valueOf(today1.get(Calendar.DAY_OF_MONTH));
            tsenddate = String.valueOf(today1.get(Calendar.DAY_OF_MONTH));
        }
        if (today1.get(Calendar.MONTH) + 1 < 10) {
            tsmonth = "0" + (today1.get(Calendar.MONTH) + 1);
            temonth = "0" + (today1.get(Calendar.MONTH) + 1);
        } else {
            tsmonth = String.valueOf(today1.get(Calendar.MONTH) + 1);
            temonth = String.valueOf(today1.get(Calendar.MONTH) + 1);
        }

        claim_from.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
        claim_to.setText(tsenddate + "/" + temonth + "/" + today1.get(Calendar.YEAR));
        // Built from unpadded parts joined with hyphens, e.g. "7-3-" plus the year, unlike the
        // slash format shown in the fields.
        current_date = Expenses.getClaimDateInSql(today1.get(Calendar.DAY_OF_MONTH) + "-" + (today1.get(Calendar.MONTH) + 1) + "-" + today1.get(Calendar.YEAR));

        // The order here fixes the spinner entries, and the Go handler matches these exact
        // strings.
        List<String> reportList = new ArrayList<String>();
        reportList.add("Visit");
        reportList.add("Order");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.custom_spinner,
                reportList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        report.setAdapter(dataAdapter);


        claim_from.setOnClickListener(this);
        claim_to.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.listView1);

        // Starts the user list download; imeiId is assigned synchronously inside it before the
        // task runs, and both Go requests read it.
        productClick();

        return view;
    }


    /**
     * Reads the device IMEI from the local database, asks the server for the users the report may
     * cover and, back on the UI thread, fills the multi-select spinner with their full names.
     */
    public void productClick() {
        db = new DB_Manager(getActivity());
        imeiId = db.getUserInfo().getIMEI();

        asyncTask = new AsyncTask<Void, String, String>() {
            // Written in doInBackground and read in onPostExecute, which AsyncTask runs in that
            // order.
            ArrayList<UserEntity> jsonResponse;
            List<StateVO> listVOs = new ArrayList<StateVO>();
            String jsonString;

            @Override
            protected String doInBackground(Void... params) {
                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("cmd", "sync");
                jsonParams.put("imei", imeiId);
                jsonParams.put("what", "getuserlist");
                jsonString = ServerUtilities.getJsonFromServer(context, jsonParams, "erpapp.asp");
                // Responses starting with "Error" or equal to "EOF" are not parsed, which leaves
                // jsonResponse null and the spinner with no items.
                if (!(jsonString.startsWith("Error")) && !(jsonString.equals("EOF"))) {
                    jsonResponse = jsonParsingUserList(jsonString);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // report1 keeps the order of jsonResponse, so spinner position x matches user x in
                // the selection listener below.
                report1 = new ArrayList<String>();
                if (jsonResponse != null) {
                    if (!jsonResponse.isEmpty()) {
                        for (int j = 0; j < jsonResponse.size(); j++) {
                            report1.add(jsonResponse.get(j).getFullname());
                        }
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, report1);
                // Sets the names, the all/none texts and a listener that does nothing; the second
                // chain below sets the list adapter and a listener that builds strUsers.
                multiSelectSpinner.setItems(report1)
                        .setListener(new BaseMultiSelectSpinner.MultiSpinnerListener() {
                            @Override
                            public void onItemsSelected(boolean[] selected) {

                            }
                        })

                        .setAllCheckedText("All Types")
                        .setAllUncheckedText("None Selected")
                        .setSelectAll(false);

                // Collects the quoted login names of the selected users
                multiSelectSpinner.setListAdapter(adapter)
                        .setListener(new BaseMultiSelectSpinner.MultiSpinnerListener() {
                            // Example: with selected {true, false, true} over users whose login
                            // names are a, b and c, strUsers becomes "'a','c'"; sep is empty
                            // before the first match, so there is no leading comma.
                            public void onItemsSelected(boolean[] selected) {
                                System.out.println("Test " + selected);
                                String sep = "";
                                // Cleared on every callback so that only the current selection is
                                // sent.
                                strUsers = "";
                                for (int x = 0; x < selected.length; x++) {
                                    if (selected[x]) {
                                        strUsers += (sep + "'" + jsonResponse.get(x).getLoginname() + "'");
                                        sep = ",";
                                    }
                                }
                            }
                        })
                        .setAllCheckedText("All Types")
                        .setAllUncheckedText("None Selected")
                        .setSelectAll(false)
                        .setMinSelectedItems(1);
            }
        }.execute();

    }

    /**
     * Turns the REPORTUSERLIST array into UserEntity objects with login and full name. optString
     * yields an empty string for missing keys. On a JSON error the trace is printed and the
     * entries parsed so far are returned, so the result is never null.
     */
    public ArrayList<UserEntity> jsonParsingUserList(String jsonString) {
        ArrayList<UserEntity> userList = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(jsonString);
            JSONArray reportArray = jsonResponse.getJSONArray("REPORTUSERLIST");
            for (int i = 0; i < reportArray.length(); i++) {
                JSONObject jsonChildNode = reportArray.getJSONObject(i);
                // Also overwrites the loginname and fullname fields, which end up holding the last
                // entry.
                loginname = jsonChildNode.optString("loginname").toString();
                fullname = jsonChildNode.optString("fullname").toString();
                UserEntity userEnt = new UserEntity();
                userEnt.setLoginname(loginname);
                userEnt.setFullname(fullname);

                userList.add(userEnt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return userList;
    }

    /**
     * Turns the REPORT array into OrderEnt rows. optInt gives 0 and optDouble gives NaN when QTY,
     * PRICE or AMOUNT is missing or not numeric. As with the user list, a parse error returns the
     * rows read so far.
     */
    public ArrayList<OrderEnt> jsonParsingOrderList(String jsonString) {
        String username, party, dealer, productname, datetime;
        int qty;
        Double price, amount;
        ArrayList<OrderEnt> orderList = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(jsonString);
            JSONArray reportArray = jsonResponse.getJSONArray("REPORT");

            for (int i = 0; i < reportArray.length(); i++) {
                JSONObject jsonChildNode = reportArray.getJSONObject(i);

                username = jsonChildNode.optString("USERNAME").toString();
                party = jsonChildNode.optString("PARTY").toString();
                dealer = jsonChildNode.optString("DEALER").toString();
                productname = jsonChildNode.optString("PRODUCTNAME").toString();
                qty = jsonChildNode.optInt("QTY");
                price = jsonChildNode.optDouble("PRICE");
                amount = jsonChildNode.optDouble("AMOUNT");
                datetime = jsonChildNode.optString("DATETIME").toString();

                OrderEnt orderEnt = new OrderEnt();
                // The USERNAME value is stored through setCustName.
                orderEnt.setCustName(username);
                orderEnt.setParty(party);
                orderEnt.setDealer(dealer);
                orderEnt.setPrdName(productname);
                orderEnt.setQty(qty);
                orderEnt.setPrice(price);
                orderEnt.setAmount(amount);
                orderEnt.setCreatedatdate(datetime);
                orderList.add(orderEnt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return orderList;
    }


    /**
     * Turns the REPORT array into VisitEnt rows and returns the rows read so far on a parse error.
     * The visit date key is the mixed-case "Date", and JSON keys are matched case-sensitively.
     */
    public ArrayList<VisitEnt> jsonParsingVisitList(String jsonString) {
        String username, vdate, custName, ctype, checkIn, checkOut;
        ArrayList<VisitEnt> visitList = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(jsonString);
            JSONArray reportArray = jsonResponse.getJSONArray("REPORT");
            for (int i = 0; i < reportArray.length(); i++) {
                JSONObject jsonChildNode = reportArray.getJSONObject(i);
                username = jsonChildNode.optString("USERNAME").toString();
                vdate = jsonChildNode.optString("Date").toString();
                custName = jsonChildNode.optString("CUSTOMER").toString();
                ctype = jsonChildNode.optString("CTYPE").toString();
                checkIn = jsonChildNode.optString("CINTIME").toString();
                checkOut = jsonChildNode.optString("COUTIME").toString();

                VisitEnt visitEnt = new VisitEnt();
                visitEnt.setUserName(username);
                visitEnt.setVisitDate(vdate);
                visitEnt.setCustName(custName);
                visitEnt.setCtype(ctype);
                visitEnt.setCheckIn(checkIn);
                visitEnt.setCheckOut(checkOut);
                visitList.add(visitEnt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return visitList;
    }


    @Override
    public void onClick(View v) {

        // Each picker opens on its own Calendar's date; this method is also set as the date
        // listener again after show.
        if (v == claim_from) {
            datepickerdialog1 = DatePickerDialog.newInstance(this, fromdate.get(Calendar.YEAR), fromdate.get(Calendar.MONTH), fromdate.get(Calendar.DAY_OF_MONTH));
            datepickerdialog1.setThemeDark(false);
            datepickerdialog1.vibrate(true);
            datepickerdialog1.dismissOnPause(true);
            datepickerdialog1.showYearPickerFirst(false);
            datepickerdialog1.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog1.setTitle("Please select a date");
            // The "from" date cannot be later than the fragment's instantiation time.
            datepickerdialog1.setMaxDate(fromdate);
            datepickerdialog1.show(getActivity().getFragmentManager(), "Datepickerdialog");
            datepickerdialog1.setOnDateSetListener(this);
        } else if (v == claim_to) {
            datepickerdialog2 = DatePickerDialog.newInstance(this, todate.get(Calendar.YEAR), todate.get(Calendar.MONTH), todate.get(Calendar.DAY_OF_MONTH));
            datepickerdialog2.setThemeDark(false);
            datepickerdialog2.vibrate(true);
            datepickerdialog2.dismissOnPause(true);
            datepickerdialog2.showYearPickerFirst(false);
            datepickerdialog2.setAccentColor(Color.parseColor("#00adef"));
            datepickerdialog2.setTitle("Please select a date");
            // Before any "from" date is picked, extdate and todate both hold the instantiation
            // time, so only that one day can be chosen. After a "from" pick, the allowed range
            // runs from that day up to todate.
            datepickerdialog2.setMinDate(extdate);
            datepickerdialog2.setMaxDate(todate);
            datepickerdialog2.show(getActivity().getFragmentManager(), "Datepickerdialog");
            datepickerdialog2.setOnDateSetListener(this);
        } else if (v == btngo) {
            // Matches the exact spinner text from reportList; the order columns are shown and the
            // visit columns hidden.
            if (report.getSelectedItem().toString().equals("Order"))
            {
                visitLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);

                // These locals shadow the Calendar fields and carry the field text to the
                // background thread. The text is zero-padded when it comes from onCreateView, or
                // unpadded after a pick, e.g. "7/3/" plus the year, and is sent unchanged.
                final String fromdate = claim_from.getText().toString();
                final String todate = claim_to.getText().toString();

                asyncTask = new AsyncTask<Void, String, String>() {
                    ArrayList<OrderEnt> jsonResponse;
                    List<StateVO> listVOs = new ArrayList<StateVO>();
                    String jsonString;

                    @Override
                    protected String doInBackground(Void... params) {
                        Map<String, String> jsonParams = new HashMap<String, String>();
                        jsonParams.put("cmd", "report");
                        jsonParams.put("imei", imeiId);
                        jsonParams.put("fromdate", fromdate);
                        jsonParams.put("todate", todate);
                        jsonParams.put("reptype", "order");
                        // If the user never touched the selection, an empty string is sent here.
                        jsonParams.put("userid", strUsers);
                        jsonString = ServerUtilities.getJsonFromServer(context, jsonParams, "erpapp.asp");
                        // Empty, "Error..." and "EOF" responses skip parsing, so jsonResponse
                        // stays null and an empty list is shown.
                        if (!jsonString.equals("")) {
                            if (!(jsonString.startsWith("Error")) && !(jsonString.equals("EOF"))) {
                                jsonResponse = jsonParsingOrderList(jsonString);
                            }
                        }

                        return null;
                    }


                    @Override
                    protected void onPostExecute(String s) {
                            // Every branch binds a fresh adapter, so old rows are cleared even
                            // when nothing comes back. Only a non-empty response replaces the
                            // empty teamOrderEnt.
                            teamOrderEnt = new ArrayList<OrderEnt>();
                            if (jsonResponse != null) {
                                if (!jsonResponse.isEmpty()) {
                                    teamOrderEnt = jsonResponse;
                                    adapter = new TeamOrderListViewAdapter(currentActivity, teamOrderEnt,currentActivity);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    adapter = new TeamOrderListViewAdapter(currentActivity, teamOrderEnt,currentActivity);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                adapter = new TeamOrderListViewAdapter(currentActivity, teamOrderEnt,currentActivity);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                    }
                }.execute();
            }
            else if (report.getSelectedItem().toString().equals("Visit")){
                // Mirrors the order branch: the visit columns are shown, the same date texts and
                // users are read, and reptype is "visit".
                visitLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.GONE);
                final String fromdate = claim_from.getText().toString();
                final String todate = claim_to.getText().toString();

                asyncTask = new AsyncTask<Void, String, String>() {
                    ArrayList<VisitEnt> jsonResponse;
                    String jsonString;

                    @Override
                    protected String doInBackground(Void... params) {
                        Map<String, String> jsonParams = new HashMap<String, String>();
                        jsonParams.put("cmd", "report");
                        jsonParams.put("imei", imeiId);
                        jsonParams.put("fromdate", fromdate);
                        jsonParams.put("todate", todate);
                        jsonParams.put("reptype", "visit");
                        jsonParams.put("userid", strUsers);
                        jsonString = ServerUtilities.getJsonFromServer(context, jsonParams, "erpapp.asp");
                        if (!jsonString.equals("")) {
                            if (!(jsonString.startsWith("Error")) && !(jsonString.equals("EOF"))) {
                                jsonResponse = jsonParsingVisitList(jsonString);
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // Uses the same three-way binding as orders, with
                        // TeamReportListViewAdapter over teamVisitEnt.
                        teamVisitEnt = new ArrayList<>();
                        if (jsonResponse != null) {
                            if (!jsonResponse.isEmpty()) {
                                teamVisitEnt = jsonResponse;
                                adapter1 = new TeamReportListViewAdapter(currentActivity, teamVisitEnt,currentActivity);
                                listView.setAdapter(adapter1);
                                adapter1.notifyDataSetChanged();
                            } else {
                                adapter1 = new TeamReportListViewAdapter(currentActivity, teamVisitEnt,currentActivity);
                                listView.setAdapter(adapter1);
                                adapter1.notifyDataSetChanged();
                            }
                        } else {
                            adapter1 = new TeamReportListViewAdapter(currentActivity, teamVisitEnt,currentActivity);
                            listView.setAdapter(adapter1);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                }.execute();
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The pickers are told apart by identity with the dialogs created in onClick.
        if (view == datepickerdialog1) {
            eyear = year;
            emonth = monthOfYear;
            edate = dayOfMonth;
            claim_from.setText(dayOfMonth + "/" + (monthOfYear+1) + "/" + year);
            datepickerdialog1.setMaxDate(fromdate);
            claim_from.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            // Moves the "to" picker's lower bound to the chosen day. monthOfYear is zero-based, as
            // Calendar expects, while the text adds one, so March is shown as 3.
            extdate.set(eyear, emonth, edate);
        } else if (view == datepickerdialog2) {
            // Only the "to" text changes here; no picker bound is moved.
            claim_to.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
        }
    }
}
