/*
 * Lists secondary, dealer-side orders between two dates, with the same flow as the primary report
 * but querying DB_Manager.getDealerOrderReport and showing rows through
 * DealerOrderListViewAdapter. The from and to fields start at today; on a fresh creation today's
 * dealer orders load immediately. Each field opens its own DatePickerDialog, and onDateSet writes
 * the pick back into it. A chosen from date becomes the to picker's minimum. The go image rebuilds
 * the adapter over the cleared list and reloads after a range check.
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

public class OrderReport2 extends Fragment implements View.OnClickListener,DatePickerDialog.OnDateSetListener{
	EditText claim_from,claim_to;
	Context context;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Captured when the fragment object is constructed; they serve as the initial date and the
	 * upper limit of the from and to pickers respectively.
	 */
	Calendar fromdate = Calendar.getInstance();
	Calendar todate = Calendar.getInstance();
	DatePickerDialog datepickerdialog1,datepickerdialog2;
	String  cstr1,cstr2;
	BaseAdapter adapter;
	ListView listView;
	ImageView btngo;
	InputMethodManager imm;
	private ArrayList<DealerOrderEnt> list ;
	LinearLayout lstLayout;
	Calendar today1 = Calendar.getInstance();
	int eyear,emonth,edate;
	String current_date;
	/**
	 * Updated by onDateSet to the chosen from date and passed to the to picker as its minimum;
	 * until then it holds the construction time.
	 */
	Calendar extdate = Calendar.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View viewRoot = inflater.inflate(R.layout.fragment_order_report2, container,false);
		context = viewRoot.getContext();
		
		claim_from = (EditText)viewRoot.findViewById(R.id.from_claim_date);
		claim_to = (EditText)viewRoot.findViewById(R.id.to_claim_date);
		// The +1 turns zero-based Calendar.MONTH into a calendar month, so MONTH 0 prints as 1;
		// values are not zero-padded.
		claim_from.setText(today1.get(Calendar.DAY_OF_MONTH)+"-"+(today1.get(Calendar.MONTH)+1)+"-"+today1.get(Calendar.YEAR));
		claim_to.setText(today1.get(Calendar.DAY_OF_MONTH)+"-"+(today1.get(Calendar.MONTH)+1)+"-"+today1.get(Calendar.YEAR));
		// Today in getDateInSql form, checked against both bounds when deciding whether to warn
		// about an empty result.
		current_date =Utill.getDateInSql(today1.get(Calendar.DAY_OF_MONTH)+"-"+(today1.get(Calendar.MONTH)+1)+"-"+today1.get(Calendar.YEAR));
		btngo = (ImageView)viewRoot.findViewById(R.id.btngo);
		claim_from.setOnClickListener(this);
		claim_to.setOnClickListener(this);
		btngo.setOnClickListener(this);
		
		lstLayout = (LinearLayout) viewRoot.findViewById(R.id.listLayout);
		lstLayout.setVisibility(ListView.VISIBLE);
		imm=(InputMethodManager)OrderReport2.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) viewRoot.findViewById(R.id.listView1);
		list = new ArrayList<DealerOrderEnt>();
		
		// Loading happens here only without saved state; after recreation from saved state the
		// list view stays without an adapter until go is pressed.
		if(savedInstanceState==null){
			adapter= new DealerOrderListViewAdapter(getActivity(), list,context);    
			listView.setAdapter(adapter);
			cstr1 =Utill.getDateInSql(claim_from.getText().toString());
			cstr2 =Utill.getDateInSql(claim_to.getText().toString());
			populateListForOrder(cstr1,cstr2);
			adapter.notifyDataSetChanged();
		}
		
		// Static NavigationDrawer fields are overwritten on every view creation, and the host
		// activity must be a NavigationDrawer for the cast below to succeed.
		NavigationDrawer.fragment = new Report();
		NavigationDrawer.fragmentTag = "REPORT";
		((NavigationDrawer) getActivity()).setToolbarTitle("SECONDARY ORDER REPORT");
		return viewRoot;
	}
	
	// Loads the dealer orders between the two dates into the list
		private void populateListForOrder(String from_date, String to_date) {
			DB_Manager db=new DB_Manager(getActivity());
			db.getReadableDatabase();
			
			ArrayList<DealerOrderEnt> OrderObject = new ArrayList<DealerOrderEnt>();
			ArrayList<DealerOrderEnt> order=db.getDealerOrderReport(from_date, to_date);
			// The warning is raised only if the query returned nothing and neither bound is today.
			// Otherwise every row is rebuilt as a new DealerOrderEnt from its eight getters,
			// dealer name included, and appended to the list the adapter reads.
			if (!from_date.equals(current_date) && !to_date.equals(current_date) && order.size()==0){
				Toast.makeText(getActivity(), "No Such Data Available!!", Toast.LENGTH_SHORT).show();
			}else{
				for (int h = 0; h < order.size(); h++) {
					DealerOrderEnt item1 = new DealerOrderEnt(order.get(h).getCreatedatdate(),order.get(h).getOrderno(),order.get(h).getDealerName(),order.get(h).getAddress(),order.get(h).getPrdCat(),order.get(h).getPrdName(),order.get(h).getQty(),order.get(h).getOrderValue());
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
					// The minimum is the last from date, or the creation time if none was picked,
					// and the maximum is todate.
					datepickerdialog2.setMinDate(extdate);
					datepickerdialog2.setMaxDate(todate);
					datepickerdialog2.show(getActivity().getFragmentManager(), "Datepickerdialog");
					datepickerdialog2.setOnDateSetListener(this);
				} else if(v==btngo){
					// Clearing and rebinding come first, so an invalid range still wipes the rows
					// shown.
					list.clear();
					listView.setAdapter(null);
					adapter = new DealerOrderListViewAdapter(getActivity(), list,context);
					listView.setAdapter(adapter);
					cstr1 = Utill.getDateInSql(claim_from.getText().toString());
					cstr2 = Utill.getDateInSql(claim_to.getText().toString());
					// Validity is decided by String order of the converted dates, not by Calendar
					// values; equal dates are accepted.
					if (cstr1.compareTo(cstr2) > 0) {
						Toast.makeText(getActivity(), "Please Select Valid Date",Toast.LENGTH_SHORT).show();
					} else {
						populateListForOrder(cstr1, cstr2);
						adapter.notifyDataSetChanged();
					}
				}
			
		}
		
		@Override
		public void onDateSet(DatePickerDialog view, int year, int monthOfYear,int dayOfMonth) {
			// The from branch stores the picked parts in eyear, emonth and edate and copies them
			// into extdate, which limits the next to pick; the to branch only updates its text.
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
