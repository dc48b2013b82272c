/*
 * Lists a primary order summary between two dates, loaded through DB_Manager.getOrderSummaryReport
 * and shown by OrderSummaryListViewAdapter. The date fields start at today, and unlike the two
 * report screens the first load runs on every view creation, whether or not state was saved. Date
 * fields open DatePickerDialogs whose picks onDateSet writes back, and the from pick bounds the to
 * picker from below. The go image clears the shared list, rebinds a new adapter, checks the range
 * and reloads.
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
import com.lorvinor.aim.entity.OrderEnt;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class OrderSummary extends Fragment implements View.OnClickListener,DatePickerDialog.OnDateSetListener{
	EditText claim_from,claim_to;
	Context context;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Set once when the fragment is instantiated and used as the initial date and the latest
	 * allowed date of the two pickers.
	 */
	Calendar fromdate = Calendar.getInstance();
	Calendar todate = Calendar.getInstance();
	DatePickerDialog datepickerdialog1,datepickerdialog2;
	String  cstr1,cstr2;
	BaseAdapter adapter;
	ListView listView;
	ImageView btngo;
	InputMethodManager imm;
	private ArrayList<OrderEnt> list ;
	LinearLayout lstLayout;
	Calendar today1 = Calendar.getInstance();
	int eyear,emonth,edate;
	String current_date;
	/**
	 * Lower limit for the to picker, moved forward to each chosen from date; it starts at the
	 * construction time.
	 */
	Calendar extdate = Calendar.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View viewRoot = inflater.inflate(R.layout.activity_order_summary, container,false);
		context = viewRoot.getContext();
		
		claim_from = (EditText)viewRoot.findViewById(R.id.from_claim_date);
		claim_to = (EditText)viewRoot.findViewById(R.id.to_claim_date);
		// With a zero-based Calendar.MONTH, adding 1 gives the usual month number, so MONTH 11
		// prints as 12.
		claim_from.setText(today1.get(Calendar.DAY_OF_MONTH)+"-"+(today1.get(Calendar.MONTH)+1)+"-"+today1.get(Calendar.YEAR));
		claim_to.setText(today1.get(Calendar.DAY_OF_MONTH)+"-"+(today1.get(Calendar.MONTH)+1)+"-"+today1.get(Calendar.YEAR));
		// Today as converted by getDateInSql, used only to suppress the empty-result toast when a
		// bound is today.
		current_date =Utill.getDateInSql(today1.get(Calendar.DAY_OF_MONTH)+"-"+(today1.get(Calendar.MONTH)+1)+"-"+today1.get(Calendar.YEAR));
		btngo = (ImageView)viewRoot.findViewById(R.id.btngo);
		claim_from.setOnClickListener(this);
		claim_to.setOnClickListener(this);
		btngo.setOnClickListener(this);
		
		lstLayout = (LinearLayout) viewRoot.findViewById(R.id.listLayout);
		lstLayout.setVisibility(ListView.VISIBLE);
		imm=(InputMethodManager)OrderSummary.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) viewRoot.findViewById(R.id.listView1);
		list = new ArrayList<OrderEnt>();
		
		// There is no savedInstanceState check here, so a recreated view reloads today's summary
		// straight away.
		adapter= new OrderSummaryListViewAdapter(getActivity(), list,context);    
		listView.setAdapter(adapter);
		cstr1 =Utill.getDateInSql(claim_from.getText().toString());
		cstr2 =Utill.getDateInSql(claim_to.getText().toString());
		populateListForOrderSummary(cstr1,cstr2);
		adapter.notifyDataSetChanged();
		
		// Overwrites static NavigationDrawer fields, and the cast below fails with
		// ClassCastException if the host activity is not a NavigationDrawer.
		NavigationDrawer.fragment = new Report();
		NavigationDrawer.fragmentTag = "REPORT";
		((NavigationDrawer) getActivity()).setToolbarTitle("PRIMARY ORDER SUMMARY");
		return viewRoot;
	}
	
	// Loads the order summary between the two dates into the list
		private void populateListForOrderSummary(String from_date, String to_date) {
			DB_Manager db=new DB_Manager(getActivity());
			db.getReadableDatabase();
			
			ArrayList<OrderEnt> OrderObject = new ArrayList<OrderEnt>();
			ArrayList<OrderEnt> order=db.getOrderSummaryReport(from_date, to_date);
			// An empty result raises the toast only when neither bound is today. Otherwise each
			// row becomes a new OrderEnt from the seven-argument constructor, carrying getItem in
			// place of separate category and product name, appended to the shared list.
			if (!from_date.equals(current_date) && !to_date.equals(current_date) && order.size()==0){
				Toast.makeText(getActivity(), "No Such Data Available!!", Toast.LENGTH_SHORT).show();
			}else{
				for (int h = 0; h < order.size(); h++) {
					OrderEnt item1 = new OrderEnt(order.get(h).getCreatedatdate(),order.get(h).getOrderno(),order.get(h).getCustName(),order.get(h).getAddress(),order.get(h).getItem(),order.get(h).getQty(),order.get(h).getOrderValue());
					list.add(item1);
				}
			}
		}
	
		@Override
		public void onClick(View v) {
			
				if (v == claim_from) {
					datepickerdialog1 = DatePickerDialog.newInstance(this ,fromdate.get(Calendar.YEAR),fromdate.get(Calendar.MONTH),fromdate.get(Calendar.DAY_OF_MONTH));
					datepickerdialog1.setThemeDark(false);
					datepickerdialog1.vibrate(true);
					datepickerdialog1.dismissOnPause(true);
					datepickerdialog1.showYearPickerFirst(false);
					datepickerdialog1.setAccentColor(Color.parseColor("#00adef"));
					datepickerdialog1.setTitle("Please select a date");
					datepickerdialog1.setMaxDate(fromdate);
					datepickerdialog1.show(getActivity().getFragmentManager(), "Datepickerdialog");
					datepickerdialog1.setOnDateSetListener(this);
				} else if (v == claim_to) {
					datepickerdialog2= DatePickerDialog.newInstance(this,todate.get(Calendar.YEAR),todate.get(Calendar.MONTH),todate.get(Calendar.DAY_OF_MONTH));
					datepickerdialog2.setThemeDark(false);
					datepickerdialog2.vibrate(true);
					datepickerdialog2.dismissOnPause(true);
					datepickerdialog2.showYearPickerFirst(false);
					datepickerdialog2.setAccentColor(Color.parseColor("#00adef"));
					datepickerdialog2.setTitle("Please select a date");
					// Bounds run from the last chosen from date, extdate, to todate, so the to
					// date cannot precede a picked from date.
					datepickerdialog2.setMinDate(extdate);
					datepickerdialog2.setMaxDate(todate);
					datepickerdialog2.show(getActivity().getFragmentManager(), "Datepickerdialog");
					datepickerdialog2.setOnDateSetListener(this);
				} else if(v==btngo){
					// Emptying the list and binding a fresh adapter happen before validation, so a
					// reversed range shows an empty list plus the toast.
					list.clear();
					listView.setAdapter(null);
					adapter = new OrderSummaryListViewAdapter(getActivity(), list,context);
					listView.setAdapter(adapter);
					cstr1 = Utill.getDateInSql(claim_from.getText().toString());
					cstr2 = Utill.getDateInSql(claim_to.getText().toString());
					// The range test is lexicographic on the converted strings; equal from and to
					// dates pass.
					if (cstr1.compareTo(cstr2) > 0) {
						Toast.makeText(getActivity(), "Please Select Valid Date",Toast.LENGTH_SHORT).show();
					} else {
						populateListForOrderSummary(cstr1, cstr2);
						adapter.notifyDataSetChanged();
					}
				}
			
		}
		
		@Override
		public void onDateSet(DatePickerDialog view, int year, int monthOfYear,int dayOfMonth) {
			// Only the from picker updates eyear, emonth, edate and extdate; the to picker's
			// result just becomes the to field's text.
			if (view == datepickerdialog1) {
				eyear=year;
				emonth=monthOfYear;
				edate=dayOfMonth;
				claim_from.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"+ year);
				datepickerdialog1.setMaxDate(fromdate);
				claim_from.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"+ year);
				extdate.set(eyear, emonth, edate);
			} else if (view == datepickerdialog2) {
				claim_to.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"+ year);
			}
			
		}
}
