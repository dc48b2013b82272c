/*
 * Shows attendance records for one day or a date range as rows added by hand to a LinearLayout.
 * onCreateView sets up the views, builds two date pickers capped at the creation moment, fills
 * both date fields with today and loads today's records. Both pickers report to onDateSet, which
 * writes the picked day into the matching field. The Go button converts the two field texts and
 * calls populateAttendanceReportList, which queries DB_Manager and rebuilds every row.
 */
package com.lorvinor.aim.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.AttendanceEnt;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The fragment itself is the OnDateSetListener given to both dialogs, so onDateSet must tell them
 * apart by the DatePicker that fired.
 */
public class AttendanceReport extends Fragment implements DatePickerDialog.OnDateSetListener {
	private LinearLayout reportAttendanceListLayout;
	private EditText startDate, endDate;
	private ImageView goBtn;
	private DatePickerDialog startDatePickerDialog;
	private DatePickerDialog endDatePickerDialog;
	private Calendar calendar;
	private LayoutInflater reportInflater;
	private DB_Manager db;
	private TableLayout attendanceTbl;
	private TableRow tableRow;
	private TextView temp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.report_attendance_popup,
				container, false);

		// These are static fields of NavigationDrawer, so the values are shared across the app and
		// the last fragment to write them wins.
		NavigationDrawer.fragment = new Report();
		NavigationDrawer.fragmentTag = "REPORT";
		((NavigationDrawer) getActivity()).setToolbarTitle("ATTENDANCE REPORT");

		reportAttendanceListLayout = (LinearLayout) view
				.findViewById(R.id.report_visit_list_layout);
		startDate = (EditText) view.findViewById(R.id.start_date);
		endDate = (EditText) view.findViewById(R.id.end_date);
		goBtn = (ImageView) view.findViewById(R.id.go_btn);

		// One Calendar read at creation supplies each picker's initial day and its upper limit, so
		// the limit is the moment the fragment was created, not when the dialog opens.
		calendar = Calendar.getInstance(TimeZone.getDefault());
		/**
		 * StartDate DatePickerDialog
		 */
		startDatePickerDialog = new DatePickerDialog(getActivity(), this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		startDatePickerDialog.getDatePicker().setMaxDate(
				calendar.getTimeInMillis());

		/**
		 * EndDate DatePickerDialog
		 */
		endDatePickerDialog = new DatePickerDialog(getActivity(), this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		endDatePickerDialog.getDatePicker().setMaxDate(
				calendar.getTimeInMillis());

		// reportInflater and db must be set before the first populateAttendanceReportList call
		// below, which uses both.
		reportInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		db = new DB_Manager(getActivity());

		// Default StartDate & EndDate
		startDate.setText(Utill.convertSqlToUtilDateFormat(Utill
				.getCurrentDate()));
		endDate.setText(Utill.convertSqlToUtilDateFormat(Utill
				.getCurrentDate()));

		// The first load covers only today and passes a null end date, the same single-day form
		// the Go button uses when both fields hold one day.
		populateAttendanceReportList(Utill.getCurrentDate(), null);

		// Listener
		goBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both texts are converted back to SQL form before comparing, so the checks below
				// work on the converted strings.
				String startDateStr = Utill.convertUtilToSqlDateFormat(startDate
						.getText().toString());
				String endDateStr = Utill
						.convertUtilToSqlDateFormat(endDate.getText()
								.toString());

				if (startDateStr.equalsIgnoreCase(endDateStr)) {
					populateAttendanceReportList(startDateStr, null);
				} else if (Utill.isDate1LessThanDate2(startDateStr, endDateStr)) {
					populateAttendanceReportList(startDateStr, endDateStr);
				} else {
					Toast toast = Toast.makeText(getActivity(),
							"Date(From) must be less than Date(To)!",
							Toast.LENGTH_SHORT);
					toast.show();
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

	/**
	 * Replaces the rows with one per record from db.getAttendanceList for startDateStr and, when
	 * not null, endDateStr; the returned list is iterated directly, so it must not be null.
	 */
	private void populateAttendanceReportList(String startDateStr,
											  String endDateStr) {
		List<AttendanceEnt> attendanceList = db.getAttendanceList(startDateStr,
				endDateStr);
		int count = 0;

		if (reportAttendanceListLayout != null) {
			// Clearing first keeps a repeated search from appending to the previous result.
			reportAttendanceListLayout.removeAllViews();
		}

		for (AttendanceEnt attendance : attendanceList) {
			// With a null parent the root's layout_* attributes are ignored, so the LayoutParams
			// built below size the row.
			final View reportLayout = reportInflater.inflate(
					R.layout.report_attendance_list_element, null);

			TextView sNo = (TextView) reportLayout
					.findViewById(R.id.serial_no);
			TextView signInDate = (TextView) reportLayout
					.findViewById(R.id.check_in_date);

			TextView signInTime = (TextView) reportLayout
					.findViewById(R.id.check_out_date);
			TextView signOutdate = (TextView) reportLayout
					.findViewById(R.id.sign_out_date);
			TextView signOutTime = (TextView) reportLayout
					.findViewById(R.id.sign_out_time);
			TextView attendanceType = (TextView) reportLayout
					.findViewById(R.id.customer_name);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// Incremented before use, so serials start at 1; with three records the rows get
			// serials 1, 2, 3, bottom margins 5, 5, 0 pixels and backgrounds white, R.color.odd,
			// white.
			count++;

			/**
			 * Add bottom margin between the elements
			 */
			if (count < attendanceList.size())
				params.setMargins(0, 0, 0, 5);
			else
				params.setMargins(0, 0, 0, 0);

			reportLayout.setLayoutParams(params);

			/**
			 * Background color for even elements
			 */
			if (count % 2 == 0) {
				reportLayout.setBackgroundColor(getResources().getColor(
						R.color.odd));
			} else {
				reportLayout.setBackgroundColor(Color.WHITE);
			}

			sNo.setText(count + "");
			String timeIn = attendance.getTimeIn();
			String utilDate = Utill
					.convertSqlToUtilDateFormat(timeIn);
			String date = Utill
					.getOnlyDate(utilDate);
			signInDate.setText(date);

			signInDate.setText(Utill.getOnlyDate(Utill
					.convertSqlToUtilDateFormat(attendance.getTimeIn())));
			// The time comes from the raw time-in value, without the display-format conversion
			// applied to the date.
			signInTime.setText(Utill.getOnlyTime(attendance.getTimeIn()));
			attendanceType.setText(attendance.getAttendanceType());
			// Any casing of "present" shows green and every other type red; a null type throws
			// NullPointerException here.
			if (attendance.getAttendanceType().equalsIgnoreCase("present")) {
				attendanceType.setTextColor(getResources().getColor(
						R.color.darkGreen));
			} else {
				attendanceType.setTextColor(getResources().getColor(
						R.color.darkRed));
			}

			// A null time-out means no sign-out was recorded, shown as "---" in both sign-out
			// cells.
			if (attendance.getTimeOut() != null) {
				signOutdate
						.setText(Utill.getOnlyDate(Utill
								.convertSqlToUtilDateFormat(attendance
										.getTimeOut())));
				signOutTime.setText(Utill.getOnlyTime(attendance.getTimeOut()));
			} else {
				signOutdate.setText("---");
				signOutTime.setText("---");
			}


			reportAttendanceListLayout.addView(reportLayout);
		}
	}

	/**
	 * DatePicker months are zero-based, hence month + 1; dayOfMonth 5 and month 2 become "05" and
	 * "03", joined with the year as day-month-year.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		String day_ = dayOfMonth + "";
		String month_ = (month + 1) + "";

		if (day_.length() == 1)
			day_ = "0" + day_;

		if (month_.length() == 1)
			month_ = "0" + month_;

		String date = day_ + "-" + month_ + "-" + year;

		// The picker is compared by reference to pick the field; a picker from neither dialog
		// changes nothing.
		if (view == startDatePickerDialog.getDatePicker())
			startDate.setText(date);
		else if (view == endDatePickerDialog.getDatePicker())
			endDate.setText(date);
	}
}
