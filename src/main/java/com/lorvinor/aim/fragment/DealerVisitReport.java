/*
 * Shows a dealer visit report for a chosen date range and filter. onCreateView finds the views,
 * builds two date pickers capped at today, fills both date fields with today and registers this
 * class as the click listener for every control. onClick keeps one filter checked, opens the
 * pickers, and on the go button converts and orders the dates before calling
 * populateAttendanceReportList. That method queries DB_Manager and rebuilds the list with date
 * headers and one row per visit. The checked state of the three radio buttons is read both when
 * choosing the query and again for each row.
 */
package com.lorvinor.aim.fragment;

import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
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
import com.lorvinor.aim.entity.DealerVisitEnt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Serves as the listener for both date dialogs and all clickable views, so each callback tells its
 * source apart by comparing references.
 */
public class DealerVisitReport extends Fragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener{

	/**
	 * Replaced by the database result on each populate call; it is never appended to.
	 */
	ArrayList<DealerVisitEnt> visitList = new ArrayList<>();

	private DB_Manager db;
	private LinearLayout reportVisitListLayout;
	/**
	 * Shared with addDateHeader, which reuses whatever instance the row loop set last.
	 */
	private LinearLayout.LayoutParams params;

	private RadioButton filterByAll, filterByVisited, filterByUnvisited;
	private EditText startDate, endDate;
	private ImageView goBtn;

	private Calendar calendar;

	private LayoutInflater reportInflater;

	private DatePickerDialog startDatePickerDialog,endDatePickerDialog;

    LinearLayout progressLayout,linlaHeaderProgress;

	public DealerVisitReport() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dealer_visit_report, container, false);
        // Stores a new Report instance and the "REPORT" tag in NavigationDrawer's static fields;
        // the cast below requires the host activity to be a NavigationDrawer.
        NavigationDrawer.fragment=new Report();
        NavigationDrawer.fragmentTag = "REPORT";
        ((NavigationDrawer)getActivity()).setToolbarTitle("SECONDARY VISIT REPORT");

		reportVisitListLayout = (LinearLayout)rootView.findViewById(R.id.report_visit_list_layout);
		filterByAll = (RadioButton)rootView.findViewById(R.id.filter_by_all);
		filterByVisited = (RadioButton)rootView.findViewById(R.id.filter_by_visited);
		filterByUnvisited = (RadioButton)rootView.findViewById(R.id.filter_by_unvisited);
		startDate = (EditText)rootView.findViewById(R.id.start_date);
		endDate = (EditText)rootView.findViewById(R.id.end_date);
		goBtn = (ImageView)rootView.findViewById(R.id.go_btn);

		calendar = Calendar.getInstance(TimeZone.getDefault());
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

		// Both dialogs open on today, and setMaxDate with the current time blocks picking any
		// future day.
		startDatePickerDialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		startDatePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

		endDatePickerDialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		endDatePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

		reportInflater = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

		// All starts checked, so the first go press has a filter even if the user touches none.
		filterByAll.setChecked(true);

		db = new DB_Manager(getActivity());

		// Both fields start as today's date, so pressing go at once takes the equal-dates branch
		// and shows a single day.
		startDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getCurrentDate()));
		endDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getCurrentDate()));

		filterByAll.setOnClickListener(this);
		filterByUnvisited.setOnClickListener(this);
		filterByVisited.setOnClickListener(this);
		goBtn.setOnClickListener(this);
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);

		return rootView;
	}

	/*
	 * This method will set all radio buttons to unchecked
	 */

	private void resetRadioBtns()
	{
		filterByAll.setChecked(false);
		filterByVisited.setChecked(false);
		filterByUnvisited.setChecked(false);
	}

	/*
	 * This method will show the list of visits in the screen along with
	 * the dealer name, check-in date/time and check-out date/time
	 */
	private void populateAttendanceReportList(String startDate, String endDate, String visitFilter)
	{
		int count = 0;
		int serialNo = 0;
		String addDate = null;

		// Only Visited uses the visited query; All and Unvisited both load the full list, and
		// Unvisited narrows the rows inside the loop.
		if(filterByVisited.isChecked())

			visitList = db.getDealerVisitReportVisited(startDate, endDate);

		else

			visitList = db.getDealerVisitReportAll(startDate, endDate);

		// Clearing first makes each go press replace the list rather than append to it.
		if(reportVisitListLayout != null)
			reportVisitListLayout.removeAllViews();

		for(DealerVisitEnt visit : visitList){		//Start For Loop

			View reportLayout = reportInflater.inflate(R.layout.report_visit_list_element, null);

			TextView sNo = (TextView)reportLayout.findViewById(R.id.serial_no);
			TextView customerName = (TextView)reportLayout.findViewById(R.id.customer_name);
			TextView checkInDate = (TextView)reportLayout.findViewById(R.id.check_in_date);
			TextView checkInTime = (TextView)reportLayout.findViewById(R.id.check_in_time);
			TextView checkOutDate = (TextView)reportLayout.findViewById(R.id.check_out_date);
			TextView checkOutTime = (TextView)reportLayout.findViewById(R.id.check_out_time);
			// count is 1-based, so every row except the last gets a 5 px bottom gap; with 3
			// visits, rows 1 and 2 get 5 and row 3 gets 0.
			count++;
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			if(count < visitList.size())
			{
				params.setMargins(0, 0,0,5);
			}
			else
			{
				params.setMargins(0, 0, 0,0);
			}
			reportLayout.setLayoutParams(params);

			// Alternates shading: row 1 is white, row 2 uses R.color.odd, row 3 is white again.
			if(count%2==0) reportLayout.setBackgroundColor(getResources().getColor(R.color.odd));
			else reportLayout.setBackgroundColor(Color.WHITE);

			// A header is added only when the grouping date differs from the previous row's, so
			// each date gets a single header only if rows arrive grouped by date. Visited groups
			// by the date part of check-in; the others group by the stored time stamp.
			if(filterByVisited.isChecked()){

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

			serialNo++;

			if(filterByVisited.isChecked())
			{
				sNo.setText(""+serialNo);
				customerName.setText(visit.getDealerName());
				checkInDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getOnlyDate(visit.getCheckIn())));
				checkInTime.setText(Utill.getOnlyTime(visit.getCheckIn()));
				// The name is red for an empty check-in and green otherwise; a missing check-out
				// shows "---" as the date and leaves the time view as inflated.
				if(visit.getCheckIn().isEmpty())
					customerName.setTextColor(getResources().getColor(R.color.darkRed));
				else
					customerName.setTextColor(getResources().getColor(R.color.darkGreen));
				if(visit.getCheckOut()!=null && !visit.getCheckOut().isEmpty()){
					checkOutDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getOnlyDate(visit.getCheckOut())));
					checkOutTime.setText(Utill.getOnlyTime(visit.getCheckOut()));
				}
				else
					checkOutDate.setText("---");

				reportVisitListLayout.addView(reportLayout);
			}

			else
				if(filterByUnvisited.isChecked())
				{
					// Unvisited adds only visits with a null or empty check-in, hiding all four
					// date and time views.
					if(visit.getCheckIn()==null || visit.getCheckIn().isEmpty())
					{
						sNo.setText(""+serialNo);
						customerName.setText(visit.getDealerName());
						checkInDate.setVisibility(View.GONE);
						checkInTime.setVisibility(View.GONE);
						checkOutDate.setVisibility(View.GONE);
						checkOutTime.setVisibility(View.GONE);
						customerName.setTextColor(getResources().getColor(R.color.darkRed));

						reportVisitListLayout.addView(reportLayout);
					}
				}

				else
					if(filterByAll.isChecked())
					{
						sNo.setText(""+serialNo);
						customerName.setText(visit.getDealerName());

						// Under All, a present check-in shows green with its date and time, while
						// an absent one is hidden and the name turns red; check-out views are
						// hidden when there is no check-out.
						if(visit.getCheckIn()!=null && !visit.getCheckIn().isEmpty())
						{
							customerName.setTextColor(getResources().getColor(R.color.darkGreen));
							checkInDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getOnlyDate(visit.getCheckIn())));
							checkInTime.setText(Utill.getOnlyTime(visit.getCheckIn()));
						}
						else
						{
							checkInDate.setVisibility(View.GONE);
							checkInTime.setVisibility(View.GONE);
							customerName.setTextColor(getResources().getColor(R.color.darkRed));
						}

						if(visit.getCheckOut()!=null && !visit.getCheckOut().isEmpty()){
							checkOutDate.setText(Utill.convertSqlToUtilDateFormat(Utill.getOnlyDate(visit.getCheckOut())));
							checkOutTime.setText(Utill.getOnlyTime(visit.getCheckOut()));
						}
						else
						{
							checkOutDate.setVisibility(View.GONE);
							checkOutTime.setVisibility(View.GONE);
						}

						reportVisitListLayout.addView(reportLayout);
					}
		}	//End For Loop
	}

	/**
	 * Builds a centred white-on-dark header with the shared params, so its margins match the row
	 * that the loop has just configured.
	 */
	private TextView addDateHeader(String headerDate){
		TextView textView = new TextView(getActivity());
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(getResources().getColor(R.color.gridColorDark));
		textView.setTextColor(Color.parseColor("#ffffff"));
		textView.setTextSize(15);
		textView.setText(headerDate);

		return textView;
	}

	/**
	 * Writes the picked date as dd-MM-yyyy into whichever field owns the picker.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		String day_ = ""+dayOfMonth;
		// DatePicker months are 0-based, hence +1; day 5 and monthOfYear 0 become "05-01-"
		// followed by the year after padding.
		String month_ = ""+(monthOfYear+1);
		if(day_.length()==1) day_ = "0" + day_;
		if(month_.length()==1) month_ = "0" + month_;

		String date = day_+"-"+month_+"-"+year;

		// The callback's DatePicker is matched against each dialog's picker to pick the target
		// field.
		if(view == startDatePickerDialog.getDatePicker()) startDate.setText(date);
		else if(view == endDatePickerDialog.getDatePicker()) endDate.setText(date);
	}

	@Override
	public void onClick(View view) {

		if(view == startDate) startDatePickerDialog.show();
		else if(view == endDate) endDatePickerDialog.show();

		else if(view == filterByAll)
		{
			// Each filter click checks its own button and clears the other two, leaving exactly
			// one checked for the next query.
			filterByAll.setChecked(true);
			filterByUnvisited.setChecked(false);
			filterByVisited.setChecked(false);
		}
		else if(view == filterByVisited)
		{
			filterByVisited.setChecked(true);
			filterByUnvisited.setChecked(false);
			filterByAll.setChecked(false);
		}
		else if(view == filterByUnvisited)
		{
			filterByUnvisited.setChecked(true);
			filterByAll.setChecked(false);
			filterByVisited.setChecked(false);
		}

		else if(view == goBtn)
		{

			// Display text is converted to SQL format for both the query and the order check
			// below.
			String startDateStr = Utill.convertUtilToSqlDateFormat(startDate.getText().toString());
			String endDateStr = Utill.convertUtilToSqlDateFormat(endDate.getText().toString());
			String filter = "";

			// The filter is only ever "visited" or "all"; Unvisited also sends "all".
			if(filterByVisited.isChecked()) filter = "visited";
			else filter = "all";

			// Equal dates give a single-day range, an earlier start gives the full range, and a
			// later start only shows a toast and leaves the list as it was.
			if(startDateStr.equalsIgnoreCase(endDateStr))
				populateAttendanceReportList(startDateStr, startDateStr, filter);
			else if(Utill.isDate1LessThanDate2(startDateStr, endDateStr))
				populateAttendanceReportList(startDateStr, endDateStr, filter);
			else
				Toast.makeText(getActivity(), "Date(From) must be less than Date(To)!", Toast.LENGTH_SHORT).show();
		}
	}
}
