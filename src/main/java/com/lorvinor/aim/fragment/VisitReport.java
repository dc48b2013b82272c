/*
 * Shows a visit report for a chosen date range: the user picks start and end dates with two date
 * pickers and one of three filters. The go button checks the range and rebuilds a list of rows
 * from DB_Manager queries. Dates sit in the text fields in day-month-year form, are converted
 * through Utill to the SQL form before querying, and are converted back for display.
 * populateAttendanceReportList reads the checked radio button itself to pick both the query and
 * how each row is drawn, and it inserts a date header whenever the grouping date changes. Views,
 * pickers and the database helper are all created in onCreateView, so every click handler relies
 * on it having run first.
 */
package com.lorvinor.aim.fragment;

import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.VisitEnt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class VisitReport extends Fragment implements DatePickerDialog.OnDateSetListener{
	private RadioButton filterByAll, filterByVisited, filterByUnvisited;
	private LinearLayout reportVisitListLayout;
	private LayoutInflater reportInflater;
	private ImageView goBtn;
	private EditText startDate, endDate;
	private DB_Manager db;
	/**
	 * One params object is shared by every date header that addDateHeader builds.
	 */
	private LinearLayout.LayoutParams params;
	private DatePickerDialog startDatePickerDialog, endDatePickerDialog;

	private Calendar calendar;
	/**
	 * Replaced with a fresh query result on each populateAttendanceReportList call.
	 */
	ArrayList<VisitEnt> visitList;

	LinearLayout linlaHeaderProgress;

	LinearLayout progressLayout;

	public VisitReport(){
		visitList = new ArrayList<VisitEnt>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.report_visit_popup, container,false);

		// Stores a Report fragment and the "REPORT" tag in NavigationDrawer's static fields. The
		// host activity is then cast to NavigationDrawer, so this fragment only works inside that
		// activity.
		NavigationDrawer.fragment = new Report();
		NavigationDrawer.fragmentTag = "REPORT";
		((NavigationDrawer)getActivity()).setToolbarTitle("PRIMARY VISIT REPORT");

		reportVisitListLayout = (LinearLayout)view.findViewById(R.id.report_visit_list_layout);

		filterByAll = (RadioButton)view.findViewById(R.id.filter_by_all);
		filterByVisited = (RadioButton)view.findViewById(R.id.filter_by_visited);
		filterByUnvisited = (RadioButton)view.findViewById(R.id.filter_by_unvisited);

		startDate = (EditText)view.findViewById(R.id.start_date);
		endDate = (EditText)view.findViewById(R.id.end_date);
		goBtn = (ImageView)view.findViewById(R.id.go_btn);

		calendar = Calendar.getInstance(TimeZone.getDefault());

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Both pickers open on today's date and cap selection at the moment the view was built, so
		// no future day can be picked. Both report to this fragment's onDateSet, which tells them
		// apart by their DatePicker.
		startDatePickerDialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		startDatePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
		endDatePickerDialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		endDatePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

		reportInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		filterByAll.setChecked(true);

		db = new DB_Manager(getActivity());

		// Both fields start at today, so pressing go straight away takes the single-day branch.
		startDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getCurrentDate()));
		endDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getCurrentDate()));

		filterByAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing all three before checking the clicked one leaves only that filter
				// checked.
				resetRadioBtns();
				filterByAll.setChecked(true);
			}
		});

		filterByVisited.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetRadioBtns();
				filterByVisited.setChecked(true);
			}
		});

		filterByUnvisited.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetRadioBtns();
				filterByUnvisited.setChecked(true);
			}
		});

		goBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String startDateStr = Utill.convertUtilToSqlDateFormat(startDate.getText().toString());
				String endDateStr = Utill.convertUtilToSqlDateFormat(endDate.getText().toString());
				// Only the visited filter maps to "visited"; unvisited and all both pass "all".
				// populateAttendanceReportList chooses its query from the radio buttons directly.
				String filter = filterByVisited.isChecked()? "visited" : "all";

				// Equal strings skip the ordering check, so a one-day range is accepted. Otherwise
				// the start must be earlier than the end, or a toast is shown and the current list
				// stays as it is.
				if(startDateStr.equalsIgnoreCase(endDateStr)){
					populateAttendanceReportList(startDateStr, startDateStr, filter);

                }else {
					if (Utill.isDate1LessThanDate2(startDateStr, endDateStr)) {
						populateAttendanceReportList(startDateStr, endDateStr, filter);

                    } else {
						Toast.makeText(getActivity(), "Date(From) must be less than Date(To)!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		startDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startDatePickerDialog.show();
			}
		});

		endDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				endDatePickerDialog.show();
			}
		});
		return view;
	}

	private void resetRadioBtns(){
		filterByAll.setChecked(false);
		filterByVisited.setChecked(false);
		filterByUnvisited.setChecked(false);
	}

	/**
	 * Fetches visits with getVisitReportVisited when the visited filter is checked and with
	 * getVisitReportAll otherwise, clears the old rows, then inflates one row per visit. count and
	 * serialNo advance for every fetched visit, including ones the unvisited filter leaves out.
	 * addDate holds the last header value written, so consecutive rows that share a date share one
	 * header.
	 */
	private void populateAttendanceReportList(String startDateStr, String endDateStr, String filter){
		int count = 0;
		int serialNo = 0;
		String addDate = null;

		if(filterByVisited.isChecked()){
			visitList = db.getVisitReportVisited(startDateStr, endDateStr);

		}else {
			visitList = db.getVisitReportAll(startDateStr, endDateStr);
		}

		if(reportVisitListLayout != null){
			reportVisitListLayout.removeAllViews();
		}

		for(VisitEnt visit : visitList) {
			View reportLayout = reportInflater.inflate(R.layout.report_visit_list_element, null);
			TextView sNo = (TextView)reportLayout.findViewById(R.id.serial_no);
			TextView customerName = (TextView)reportLayout.findViewById(R.id.customer_name);
			TextView checkInDate = (TextView)reportLayout.findViewById(R.id.check_in_date);
			TextView checkInTime = (TextView)reportLayout.findViewById(R.id.check_in_time);
			TextView checkOutDate = (TextView)reportLayout.findViewById(R.id.check_out_date);
			TextView checkOutTime = (TextView)reportLayout.findViewById(R.id.check_out_time);

			count++;
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every row except the one for the last fetched visit gets a 5-pixel bottom gap: with
			// three visits, rows 1 and 2 get 5 and row 3 gets 0.
			if(count < visitList.size()){
				rowParams.setMargins(0, 0, 0, 5);
			}else{
				rowParams.setMargins(0, 0, 0, 0);
			}
			reportLayout.setLayoutParams(rowParams);

			// Backgrounds alternate by position: rows 1 and 3 are white, and rows 2 and 4 use the
			// odd colour.
			if (count % 2 == 0) {
				reportLayout.setBackgroundColor(getResources().getColor(R.color.odd));
			}else {
				reportLayout.setBackgroundColor(Color.WHITE);
			}

			if(filterByVisited.isChecked()){
				// In visited mode rows are grouped by the date part of the check-in; the other
				// modes group by the stored timestamp string. A header is added only when that
				// value differs from the previous row's, so the query's row order decides how many
				// headers appear.
				if(addDate == null || !addDate.equalsIgnoreCase(Utill.getOnlyDate(visit.getCheckIn()))){
					addDate = Utill.getOnlyDate(visit.getCheckIn());
					reportVisitListLayout.addView(addDateHeader(Utill.convertSqlToUtilDateFormat(addDate)));
				}
			}else{
				if(addDate == null || !addDate.equalsIgnoreCase(visit.getTimeStamp())){
					addDate = visit.getTimeStamp();
					reportVisitListLayout.addView(addDateHeader(Utill.convertSqlToUtilDateFormat(addDate)));
				}
			}

			++serialNo;

			if(filterByVisited.isChecked()) {
				sNo.setText(""+serialNo);
				customerName.setText(visit.getCustName());

				checkInDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getOnlyDate(visit.getCheckIn())));
				checkInTime.setText(Utill.getOnlyTime(visit.getCheckIn()));
				if(visit.getCheckIn().isEmpty()){
					customerName.setTextColor(getResources().getColor(R.color.darkRed));
				}else{
					customerName.setTextColor(getResources().getColor(R.color.darkGreen));
				}

				// A missing check-out shows "---" as its date and leaves the time view as it was
				// inflated.
				if(visit.getCheckOut() == null || visit.getCheckOut().isEmpty()) {
					checkOutDate.setText("---");

				}else{
					checkOutDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getOnlyDate(visit.getCheckOut())));
					checkOutTime.setText(Utill.getOnlyTime(visit.getCheckOut()));
				}

				reportVisitListLayout.addView(reportLayout);
			}else if(filterByUnvisited.isChecked()){
				// Unvisited mode draws only visits with no check-in and hides all four date and
				// time views. Serial numbers still count every fetched visit, so the numbers shown
				// follow positions in the fetched list.
				if(visit.getCheckIn() == null || visit.getCheckIn().isEmpty()) {
					sNo.setText(""+serialNo);
					customerName.setText(visit.getCustName());
					checkInDate.setVisibility(View.GONE);
					checkInTime.setVisibility(View.GONE);
					checkOutDate.setVisibility(View.GONE);
					checkOutTime.setVisibility(View.GONE);

					customerName.setTextColor(getResources().getColor(R.color.darkRed));
					reportVisitListLayout.addView(reportLayout);
				}
			}else if(filterByAll.isChecked()){
				sNo.setText(""+serialNo);
				customerName.setText(visit.getCustName());

				// All mode shows every visit. The name is red when there is no check-in and green
				// when there is one, and whichever check-in or check-out pair is empty is hidden.
				if(visit.getCheckIn() == null || visit.getCheckIn().isEmpty()){
					checkInDate.setVisibility(View.GONE);
					checkInTime.setVisibility(View.GONE);
					customerName.setTextColor(getResources().getColor(R.color.darkRed));
				}else{
					customerName.setTextColor(getResources().getColor(R.color.darkGreen));
					checkInDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getOnlyDate(visit.getCheckIn())));
					checkInTime.setText(Utill.getOnlyTime(visit.getCheckIn()));
				}

				if(visit.getCheckOut() == null || visit.getCheckOut().isEmpty()){
					checkOutDate.setVisibility(View.GONE);
					checkOutTime.setVisibility(View.GONE);
				}else{
					checkOutDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getOnlyDate(visit.getCheckOut())));
					checkOutTime.setText(Utill.getOnlyTime(visit.getCheckOut()));
				}

				reportVisitListLayout.addView(reportLayout);
			}
		}
	}


	/**
	 * Builds a centred header row with white 15sp text on the dark grid colour.
	 */
	private TextView addDateHeader(String headerDate){
		TextView textView = new TextView(getActivity());
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(getResources().getColor(R.color.gridColorDark));
		textView.setTextColor(Color.parseColor("#ffffff"));;
		textView.setTextSize(15);
		textView.setText(headerDate);
		return textView;
	}

	/**
	 * Formats the picked date as day-month-year with a two-digit day and month. The month arrives
	 * zero-based, so month index 8 and day 5 become "05-09-" followed by the year. The picker
	 * instance decides which field is updated, and any other picker is ignored.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

		String day_ = ""+dayOfMonth;
		String month_ = ""+(month+1);
		if(day_.length() == 1){
			day_ = "0"+day_;
		}
		if(month_.length() == 1){
			month_ = "0"+month_;
		}
		String date = day_+"-"+month_+"-"+year;

		if(view == startDatePickerDialog.getDatePicker()){
			startDate.setText(date);
		}else if(view == endDatePickerDialog.getDatePicker()){
			endDate.setText(date);
		}
	}
}
