/*
 * Shows travel, lodging or meal expense claims from the local database for a date range the user
 * picks. onCreate fills both date fields with today as dd/MM/yyyy and loads travel claims once.
 * After that, the go button rebuilds the list for whichever report type the spinner holds. Two
 * date pickers write back through onDateSet, and the chosen start date becomes the lower bound of
 * the end picker. All three loaders append into one shared list bound to a fresh adapter, and each
 * one toggles the layout sections so only its own headers stay visible.
 */
package com.lorvinor.aim.fragment.expense;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.List;

public class Travel_Report extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener ,DatePickerDialog.OnDateSetListener{
	
	EditText claim_from,claim_to;
	ImageView btngo;
	
	/**
	 * Kept as fields so onDateSet can tell which picker reported a date by comparing references.
	 */
	DatePickerDialog datepickerdialog1,datepickerdialog2;
	/**
	 * fromdate and todate hold the moment the activity was built and serve as the latest date each
	 * picker allows; extdate holds the chosen start date as the end picker's earliest date.
	 */
	Calendar fromdate=Calendar.getInstance();
	Calendar todate=Calendar.getInstance();
	Calendar extdate=Calendar.getInstance();
	Calendar today1=Calendar.getInstance();

	
	private int mYear, mMonth, mDay, mHour, mMinute;
	
	Spinner report_type;
	String cstr1,cstr2;
	LinearLayout travelLayout1,travelLayout2,travelLayout3,lstLayout;
	LinearLayout lodgingLayout1,lodgingLayout2,lodgingLayout3;
	LinearLayout mealLayout1,mealLayout2;
	ListView listView;
	
	/**
	 * Shared backing list: each loader appends to it, and every adapter built here is given this
	 * same instance.
	 */
	private ArrayList<ModelExpense> list;
	BaseAdapter adapter;
	/**
	 * Static, so these zero-padded day and month parts are shared by every instance of this
	 * activity.
	 */
	static String tstartdate,tsenddate,tsmonth,temonth;
	
	
	int pcount=0;
	
	InputMethodManager imm;
	String current_date;
	/**
	 * Year, one-based month and day of the last start date picked.
	 */
	int eyear,emonth,edate;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_report);
		getSupportActionBar().hide();
		
		report_type=(Spinner)findViewById(R.id.txt_report);
		
		// Each label ends with three spaces, and the equality checks in onCreate and onClick only
		// match that exact text.
		List<String> report= new ArrayList<String>();
		report.add("Travel Report   ");		
		report.add("Lodging Report   ");
		report.add("Meal Report   ");
	
		
		// custom_spinner styles the closed spinner, while the platform's
		// simple_spinner_dropdown_item styles the open list.
		ArrayAdapter<String> dataAdapter =new ArrayAdapter<String>(this, R.layout.custom_spinner,report);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		report_type.setAdapter(dataAdapter);
		
		claim_from=(EditText)findViewById(R.id.from_claim_date);
		claim_to=(EditText)findViewById(R.id.to_claim_date);
		
		
		// Pads day and month to two digits so the fields read dd/MM/yyyy; day 7 at month index 8
		// becomes "07/09/" followed by the year.
		if(today1.get(Calendar.DATE)<10)
		{
			tstartdate="0"+today1.get(Calendar.DATE);
			tsenddate="0"+today1.get(Calendar.DATE);
		}
		else
		{
			tstartdate=String.valueOf(today1.get(Calendar.DATE));
			tsenddate=String.valueOf(today1.get(Calendar.DATE));
		}
		if((today1.get(Calendar.MONTH)+1)<10)
		{
			tsmonth="0"+(today1.get(Calendar.MONTH)+1);
			temonth="0"+(today1.get(Calendar.MONTH)+1);
		}
		else
		{
			tsmonth=String.valueOf((today1.get(Calendar.MONTH)+1));
			temonth=String.valueOf((today1.get(Calendar.MONTH)+1));
		}
		
		claim_from.setText(tstartdate+"/"+(tsmonth)+"/"+today1.get(Calendar.YEAR));
		claim_to.setText(tsenddate+"/"+(temonth)+"/"+today1.get(Calendar.YEAR));
		
		// Today as returned by getClaimDateInSql, built from unpadded day-month-year; the loaders
		// compare both range ends with it to decide whether to warn about an empty result.
		current_date=Expenses.getClaimDateInSql(today1.get(Calendar.DATE)+"-"+(today1.get(Calendar.MONTH)+1)+"-"+today1.get(Calendar.YEAR));
		
		
		
		
		
		btngo=(ImageView)findViewById(R.id.btngo);
		
		claim_from.setOnClickListener(this);
		claim_to.setOnClickListener(this);
		btngo.setOnClickListener(this);

		// Travel sections start visible and lodging and meal sections hidden, matching the
		// spinner's first entry.
		travelLayout1 =(LinearLayout)findViewById(R.id.linearLayout1);
		travelLayout1.setVisibility(View.VISIBLE);

		travelLayout2 =(LinearLayout)findViewById(R.id.linearLayout2);
		travelLayout2.setVisibility(View.VISIBLE);

		travelLayout3 =(LinearLayout)findViewById(R.id.linearLayout3);
		travelLayout3.setVisibility(View.VISIBLE);
		
		lstLayout =(LinearLayout)findViewById(R.id.listLayout);
		lstLayout.setVisibility(View.VISIBLE);
		
		
		lodgingLayout1 =(LinearLayout)findViewById(R.id.lodgeLayout1);
		lodgingLayout2 =(LinearLayout)findViewById(R.id.lodgeLayout2);
		lodgingLayout3=(LinearLayout)findViewById(R.id.lodgeLayout3);		
		lodgingLayout1.setVisibility(View.GONE);
		lodgingLayout2.setVisibility(View.GONE);
		lodgingLayout3.setVisibility(View.GONE);
		
		mealLayout1 =(LinearLayout)findViewById(R.id.mealLayout1);
		mealLayout2 =(LinearLayout)findViewById(R.id.mealLayout2);
		mealLayout1.setVisibility(View.GONE);
		mealLayout2.setVisibility(View.GONE);
		
		imm=(InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.listView1);
		list = new ArrayList<ModelExpense>();
		// Right after setAdapter the spinner holds its first entry, so this initial load is the
		// travel report from today to today.
		if(report_type.getSelectedItem().toString().equals("Travel Report   "))
		{
		adapter = new TravelExpenseListViewAdapter(this,list,this);
		listView.setAdapter(adapter);
		cstr1=Expenses.getClaimDateInSql(claim_from.getText().toString());
		cstr2=Expenses.getClaimDateInSql(claim_to.getText().toString());
		
		if(cstr1.compareTo(cstr2)>1)		{
			Toast.makeText(getApplicationContext(), "Please Select Valid Date", Toast.LENGTH_SHORT).show();	
		}	else{
			populateListForTravel(cstr1,cstr2);
			adapter.notifyDataSetChanged();
			}
		}
	}
	    
		/**
		 * Queries travel claims in the range, copies each one into a new ModelExpense whose
		 * constructor form depends on the mode text, then shows the travel sections.
		 */
		private void populateListForTravel(String from_date,String to_date)	{

			
			DB_Manager db = new DB_Manager(this);
			db.getReadableDatabase();
			ModelExpense item1=null;
			ArrayList<ModelExpense> travelClaim=new ArrayList<ModelExpense>();
			 travelClaim = db.getTravelClaims(from_date,to_date);
			 // The empty-result toast appears only when neither end of the range equals today, so
			 // an empty result for a range that starts or ends today shows no message.
			 if( !(from_date.equals(current_date)) && !(to_date.equals(current_date)) && (travelClaim.isEmpty()))
			 {
				Toast.makeText(getApplicationContext(), "No Such Data Available!!", Toast.LENGTH_SHORT).show();
			}
			else
			{

         for(int h=0;h<travelClaim.size();h++)
         {
        
        	 // Modes are matched by exact text: bus rows pass strType, train rows pass strQuota
        	 // and strClass, and air, bike and car rows pass strClass, each in that slot of the
        	 // constructor.
        	 if(travelClaim.get(h).getStrMode().equals("By Bus"))
        	 {
        		
        	 
        		 item1 = new ModelExpense(travelClaim.get(h).strClaimId,travelClaim.get(h).strClaimDate,travelClaim.get(h).strTravelId,
                         travelClaim.get(h).strFromDate,travelClaim.get(h).strToDate,travelClaim.get(h).strFrom,travelClaim.get(h).strTo
                        ,travelClaim.get(h).strMode,travelClaim.get(h).strType,travelClaim.get(h).strFare,travelClaim.get(h).strAgentfare,
                        travelClaim.get(h).strRevGen,travelClaim.get(h).strAttach,travelClaim.get(h).strTotalFare,travelClaim.get(h).strRemark);
        	 	}
        	 if(travelClaim.get(h).getStrMode().equals("By Train"))
        	 {
        		
        	 
        		 item1 = new ModelExpense(travelClaim.get(h).strClaimId,travelClaim.get(h).strClaimDate,travelClaim.get(h).strTravelId,
                         travelClaim.get(h).strFromDate,travelClaim.get(h).strToDate,travelClaim.get(h).strFrom,travelClaim.get(h).strTo
                        ,travelClaim.get(h).strMode,travelClaim.get(h).strQuota,travelClaim.get(h).strClass,travelClaim.get(h).strFare,travelClaim.get(h).strAgentfare,
                        travelClaim.get(h).strRevGen,travelClaim.get(h).strAttach,travelClaim.get(h).strTotalFare,travelClaim.get(h).strRemark);
        	 	}
        	 if(travelClaim.get(h).getStrMode().equals("By Air"))
        	 {
        		
        	 
        		 item1 = new ModelExpense(travelClaim.get(h).strClaimId,travelClaim.get(h).strClaimDate,travelClaim.get(h).strTravelId,
                         travelClaim.get(h).strFromDate,travelClaim.get(h).strToDate,travelClaim.get(h).strFrom,travelClaim.get(h).strTo
                        ,travelClaim.get(h).strMode,travelClaim.get(h).strClass,travelClaim.get(h).strFare,travelClaim.get(h).strAgentfare,
                        travelClaim.get(h).strRevGen,travelClaim.get(h).strAttach,travelClaim.get(h).strTotalFare,travelClaim.get(h).strRemark);
        	 	}
        	 if(travelClaim.get(h).getStrMode().equals("By Bike"))
        	 {
        		
        	 
        		 item1 = new ModelExpense(travelClaim.get(h).strClaimId,travelClaim.get(h).strClaimDate,travelClaim.get(h).strTravelId,
                         travelClaim.get(h).strFromDate,travelClaim.get(h).strToDate,travelClaim.get(h).strFrom,travelClaim.get(h).strTo
                        ,travelClaim.get(h).strMode,travelClaim.get(h).strClass,travelClaim.get(h).strFare,travelClaim.get(h).strAgentfare,
                        travelClaim.get(h).strRevGen,travelClaim.get(h).strAttach,travelClaim.get(h).strTotalFare,travelClaim.get(h).strRemark);
        	 	}
        	 if(travelClaim.get(h).getStrMode().equals("By Car"))
        	 {
        	 
        		 item1 = new ModelExpense(travelClaim.get(h).strClaimId,travelClaim.get(h).strClaimDate,travelClaim.get(h).strTravelId,
                         travelClaim.get(h).strFromDate,travelClaim.get(h).strToDate,travelClaim.get(h).strFrom,travelClaim.get(h).strTo
                        ,travelClaim.get(h).strMode,travelClaim.get(h).strClass,travelClaim.get(h).strFare,travelClaim.get(h).strAgentfare,
                        travelClaim.get(h).strRevGen,travelClaim.get(h).strAttach,travelClaim.get(h).strTotalFare,travelClaim.get(h).strRemark);
        	 	}
        
                
                // Appended to the shared list; the adapter reflects it only after the caller's
                // notifyDataSetChanged.
                list.add(item1);
         }
         }
     	 			// The layout switch runs whether or not any data was found, so the travel
     	 			// headers show even for an empty result.
     	 			travelLayout1.setVisibility(View.VISIBLE);
         			travelLayout2.setVisibility(View.VISIBLE);
         			travelLayout3.setVisibility(View.VISIBLE);
         			lstLayout.setVisibility(View.VISIBLE);
         			lodgingLayout1.setVisibility(View.GONE);
         			lodgingLayout2.setVisibility(View.GONE);
         			lodgingLayout3.setVisibility(View.GONE);
         			mealLayout1.setVisibility(View.GONE);
         			mealLayout2.setVisibility(View.GONE);
	}
		
		/**
		 * Follows the same pattern as the travel loader with one constructor form: lodging id,
		 * from, check-in and check-out dates, room rent, laundry, total, attachment and remark.
		 */
		private void populateListForLodging(String from_date,String to_date) {

			
			DB_Manager db = new DB_Manager(this);
			db.getReadableDatabase();
			ArrayList<ModelExpense> lodgingClaim=new ArrayList<ModelExpense>();
			 lodgingClaim = db.getLodgingClaims(from_date,to_date);
			 // Same rule as for travel: no toast when either end of the range is today.
			 if( !(from_date.equals(current_date)) && !(to_date.equals(current_date)) && (lodgingClaim.size()==0))
			 {
				Toast.makeText(getApplicationContext(), "No Such Data Available!!", Toast.LENGTH_SHORT).show();
			}
			else
			{

         for(int h=0;h<lodgingClaim.size();h++)
         {
        
        	    
        	 ModelExpense item1 = new ModelExpense(lodgingClaim.get(h).strClaimId,lodgingClaim.get(h).strClaimDate,lodgingClaim.get(h).strLodgingId,
                     lodgingClaim.get(h).strFrom,lodgingClaim.get(h).strCheckInDate,lodgingClaim.get(h).strCheckOutDate,lodgingClaim.get(h).strRoomRent
                    ,lodgingClaim.get(h).strLaundry,lodgingClaim.get(h).strTotalFare,lodgingClaim.get(h).strAttach,lodgingClaim.get(h).strRemark);
        	 	
                
                list.add(item1);
         }
         }
   	 			// Shows the lodging sections and the list, and hides the travel and meal sections.
   	 			lodgingLayout1.setVisibility(View.VISIBLE);
   	 			lodgingLayout2.setVisibility(View.VISIBLE);
   	 			lodgingLayout3.setVisibility(View.VISIBLE);
   	 			lstLayout.setVisibility(View.VISIBLE);
         		travelLayout1.setVisibility(View.GONE);
         		travelLayout2.setVisibility(View.GONE);
         		travelLayout3.setVisibility(View.GONE);
         		mealLayout1.setVisibility(View.GONE);
     			mealLayout2.setVisibility(View.GONE);
             

	}		
		
	/**
	 * Meal loader that copies date, from, breakfast, lunch, dinner, total, attachment, remark and
	 * message from each meal claim.
	 */
	private void populateListForMeal(String from_date,String to_date)	{
			
			
			DB_Manager db = new DB_Manager(this);
			db.getReadableDatabase();
			ArrayList<ModelExpense> mealClaim=new ArrayList<ModelExpense>();
			 mealClaim = db.getMealClaims(from_date,to_date);
			 if( !(from_date.equals(current_date)) && !(to_date.equals(current_date)) && (mealClaim.size()==0))
			 {
				Toast.makeText(getApplicationContext(), "No Such Data Available!!", Toast.LENGTH_SHORT).show();
			}
			else
			{

         for(int h=0;h<mealClaim.size();h++)         
         {
        
 		 ModelExpense item1 = new ModelExpense(mealClaim.get(h).strClaimId,mealClaim.get(h).strClaimDate,mealClaim.get(h).strMealId,
                mealClaim.get(h).strDate,mealClaim.get(h).strFrom,mealClaim.get(h).strBreakfast,mealClaim.get(h).strLunch
               ,mealClaim.get(h).strDinner,mealClaim.get(h).strTotalFare,mealClaim.get(h).strAttach,mealClaim.get(h).strRemark,mealClaim.get(h).strMsg);
        	 	
                
                list.add(item1);
         }
         }

         			// Meal has two header sections, where travel and lodging each have three.
         			lstLayout.setVisibility(View.VISIBLE);
         			mealLayout1.setVisibility(View.VISIBLE);
         			mealLayout2.setVisibility(View.VISIBLE);
         			lodgingLayout1.setVisibility(View.GONE);
         			lodgingLayout2.setVisibility(View.GONE);
         			lodgingLayout3.setVisibility(View.GONE);
         			travelLayout1.setVisibility(View.GONE);
         			travelLayout2.setVisibility(View.GONE);
         			travelLayout3.setVisibility(View.GONE);
	}
			
	

	/**
	 * Dispatches by view reference to the start picker, the end picker or the go button.
	 */
	public void onClick(View view) {

		if(view==claim_from)
		{
			// Opens on fromdate, the creation-time moment, which is also the latest date allowed,
			// so later start dates cannot be picked.
			datepickerdialog1 = DatePickerDialog.newInstance(this,fromdate.get(Calendar.YEAR),fromdate.get(Calendar.MONTH),fromdate.get(Calendar.DATE));
			datepickerdialog1.setThemeDark(false);
			datepickerdialog1.vibrate(true);
			datepickerdialog1.dismissOnPause(true);  
			datepickerdialog1.showYearPickerFirst(false);
			datepickerdialog1.setAccentColor(Color.parseColor("#00adef"));
			datepickerdialog1.setTitle("Please select a date");
			datepickerdialog1.setMaxDate(fromdate);
			datepickerdialog1.show(getFragmentManager(), "Datepickerdialog");
			// The listener passed to newInstance is this same activity; setting it again keeps
			// onDateSet as the receiver.
			datepickerdialog1.setOnDateSetListener(this);
		}
		
		
		else if(view==claim_to)
		{
			// Bounds run from extdate to todate; until a start date is picked both bounds are the
			// creation-time moment, so only today can be chosen.
			datepickerdialog2 = DatePickerDialog.newInstance(this,todate.get(Calendar.YEAR),todate.get(Calendar.MONTH),todate.get(Calendar.DATE));
			datepickerdialog2.setThemeDark(false);
			datepickerdialog2.vibrate(true);
			datepickerdialog2.dismissOnPause(true);
			datepickerdialog2.showYearPickerFirst(false);
			datepickerdialog2.setAccentColor(Color.parseColor("#00adef"));
			datepickerdialog2.setTitle("Please select a date");
			datepickerdialog2.setMinDate(extdate);
			datepickerdialog2.setMaxDate(todate);
			datepickerdialog2.show(getFragmentManager(), "Datepickerdialog");
			datepickerdialog2.setOnDateSetListener(this);
		}
		
		
		
		
		else if(view==btngo)
		{
			// Each branch clears the shared list, detaches it and binds a new adapter of the
			// matching type over that list, converts the two displayed dates with
			// getClaimDateInSql, loads, and then notifies the adapter.
			if(report_type.getSelectedItem().toString().equals("Travel Report   ")){
			list.clear();
			listView.setAdapter(null);
			
			adapter = new TravelExpenseListViewAdapter(this,list,this);
			listView.setAdapter(adapter);

			cstr1=Expenses.getClaimDateInSql(claim_from.getText().toString());
			cstr2=Expenses.getClaimDateInSql(claim_to.getText().toString());
			
			populateListForTravel(cstr1,cstr2);
			
			// Needed because the loader fills the list after the adapter was attached.
			adapter.notifyDataSetChanged();
			}			
			
			else if(report_type.getSelectedItem().toString().equals("Lodging Report   "))
			{
			list.clear();
			listView.setAdapter(null);
			
			adapter = new LodgingExpenseListViewAdapter(this,list,this);
			listView.setAdapter(adapter);
		
			cstr1=Expenses.getClaimDateInSql(claim_from.getText().toString());
			cstr2=Expenses.getClaimDateInSql(claim_to.getText().toString());
			
			populateListForLodging(cstr1,cstr2);
			adapter.notifyDataSetChanged();
			}
			
			
			else if(report_type.getSelectedItem().toString().equals("Meal Report   "))
			{
			list.clear();
			listView.setAdapter(null);
			
			adapter = new MealExpenseListViewAdapter(this,list,this);
			listView.setAdapter(adapter);
		
			cstr1=Expenses.getClaimDateInSql(claim_from.getText().toString());
			cstr2=Expenses.getClaimDateInSql(claim_to.getText().toString());
			
			populateListForMeal(cstr1,cstr2);
			adapter.notifyDataSetChanged();
			}
		}
	
		
	}

	/**
	 * Every branch is empty, so choosing a report type changes nothing until go is pressed, when
	 * onClick reads the spinner's current item.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		if(parent==report_type)
		{
			// On selecting a spinner item
			String item = parent.getItemAtPosition(position).toString();
			if(item.equals("Travel Report"))
			{
				
			}
			else if(item.equals("Lodging Report"))
			{
				
			}
			else if(item.equals("Meal Report"))
			{
			

			}
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

		
		/**
		 * Writes the picked date into the matching field as dd/MM/yyyy; monthOfYear is zero-based,
		 * so index 0 becomes "01".
		 */
		public void onDateSet(DatePickerDialog view, int year, int monthOfYear,	int dayOfMonth) {
			String em,ed;
			if(view==datepickerdialog1)
			{

				// Stored with a one-based month, while extdate below is set from eyear and edate
				// with the zero-based monthOfYear.
				eyear=year;
				emonth=monthOfYear+1;
				edate=dayOfMonth;
				
				
				
				if((monthOfYear+1)<10)
				{
					em="0"+(monthOfYear+1);
				}
				else
				{
					em=String.valueOf(monthOfYear+1);
				}
				if(dayOfMonth<10)
				{
					ed="0"+dayOfMonth;
				}
				else
				{
					ed=String.valueOf(dayOfMonth);
				}
				claim_from.setText(ed+"/"+(em)+"/"+year);

				datepickerdialog1.setMaxDate(fromdate);
				// Calendar months are zero-based
				extdate.set(eyear, monthOfYear, edate);
			}
			else if(view==datepickerdialog2)
			{

				if((monthOfYear+1)<10)
				{
					em="0"+(monthOfYear+1);
				}
				else
				{
					em=String.valueOf(monthOfYear+1);
				}
				if(dayOfMonth<10)
				{
					ed="0"+dayOfMonth;
				}
				else
				{
					ed=String.valueOf(dayOfMonth);
				}
				// Picking an end date sets no bounds; the start picker's limits do not depend on
				// it.
				claim_to.setText(ed+"/"+(em)+"/"+year);
			}
			
			
		}

}
