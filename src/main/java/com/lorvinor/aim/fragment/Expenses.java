/*
 * Collects expense claims entered on five tab fragments and saves them as one claim. onCreateView
 * sets up a ViewPager of tabs through SectionsPagerAdapter, asks Utill for the current location,
 * which arrives later through a callback into latLong, and wires the save text. Save checks the
 * tabs' static lists and the reference field. It then writes a claim header and each list under
 * one generated id inside a single SQLite transaction, resetting each tab whose insert reported
 * rows. The public static view fields hold the views of the most recently created instance.
 */
package com.lorvinor.aim.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.LocationDependentTask;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.fragment.expense.LocalConveyanceFragment;
import com.lorvinor.aim.fragment.expense.LodgingFragment;
import com.lorvinor.aim.fragment.expense.MealFragment;
import com.lorvinor.aim.fragment.expense.OtherExpenseFragment;
import com.lorvinor.aim.fragment.expense.TravelFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Expenses extends Fragment {

	/**
	 * Stays null until the location callback runs and is set to "" when that callback gets no
	 * location; it is stored as claim_lat_long.
	 */
	String latLong;
	public static Toolbar toolbar;
	String strLoc = "";
	private SQLiteDatabase sqldb;
	public static EditText reference;
	public static TextView save;
	public static SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	public static ViewPager mViewPager;

	String strRef;

	Expenses expenses;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_expenses, container, false);
        // Stores a new Dashboard and the "DASHBOARD" tag in NavigationDrawer's static fields; the
        // cast below requires the host to be a NavigationDrawer.
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer)getActivity()).setToolbarTitle("EXPENSE CLAIM");

		// Create the adapter that will return a fragment for each of the
		// expense sections.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) view.findViewById(R.id.container);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// Set the tab layout
		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(mViewPager);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		// Adds explicit two-way listeners between pager and tabs on top of setupWithViewPager,
		// keeping swipe and tab selection in step.
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

		//id the reference EditText
		reference = (EditText) view.findViewById(R.id.refId);

		// set Location for Expense Claim
		Utill utill = new Utill(getActivity());

		// The callback may run after this method returns; a non-null location sets strLoc to a
		// readable place and latLong to "lat,long", and a null one clears latLong but keeps
		// strLoc.
		utill.getCurrentLocation(new LocationDependentTask() {
			@Override
			public void toDoWork(Location location) {

				if(location != null){
					String strLocation = Utill.getReadableLocation(location);
					String placeLatLong = location.getLatitude()+","+location.getLongitude();


					strLoc = strLocation;
					latLong = placeLatLong;

				}else {

					latLong = "";
				}
			}
		});

		// initialize the save TextView
		save = (TextView) view.findViewById(R.id.txt_save);

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == save) {

					// Saving needs at least one entry across the five static lists and a non-empty
					// reference; a reference of only spaces passes this check.
					if (TravelFragment.travelClaimList.size() == 0 && LodgingFragment.lodgingList.size() == 0 && MealFragment.mealList.size() == 0 && LocalConveyanceFragment.localConList.size() == 0 && OtherExpenseFragment.otherExList.size() == 0)
						//Add Toast
						Toast.makeText(getActivity(), Html.fromHtml("<b>No Data Available<br/>Please Add Some Data First</b>"), Toast.LENGTH_LONG).show();
					else if (reference.getText().toString().equals(""))

						//Add Toast
						Toast.makeText(getActivity(), Html.fromHtml("<b>No Reference Found<br/>Please Add Some Reference</b>"), Toast.LENGTH_LONG).show();
					else{
						ContentValues values = new ContentValues();
						DB_Manager db = new DB_Manager(getActivity());

						// One writable handle is passed to every insert below so they all join the
						// same transaction.
						sqldb = db.getWritableDatabase();

						// Any exception before setTransactionSuccessful leaves the transaction
						// unmarked, so the finally block ends it with every insert rolled back.
						try{

							sqldb.beginTransaction();

							strRef = reference.getText().toString();

							String currentDateTime = Utill.getCurrentDateTimeExpense();

							// The generated id is both the header's claim_id and the key passed to
							// every child insert.
							String expenseId = Utill.getGeneratedId();

							values.put("claim_id",expenseId);

							values.put("claim_date",currentDateTime);

							values.put("claim_lat_long",latLong);

							values.put("reference",strRef);

							//Now execute the query
							long flag =db.addExpense(values,sqldb);
							//if expense added successfully add all the claims
							if(flag >0){
								//Add Travel Claim to Database
								long travel = db.addTravelClaim(TravelFragment.travelClaimList,expenseId,sqldb);

								//Add Lodging Claim to Database
								long lodge = db.addLodgingClaim(LodgingFragment.lodgingList,expenseId,sqldb);

								//Add Meal Claim to Database
								long meal = db.addMealClaim(MealFragment.mealList,expenseId,sqldb);

								//Add Local Conveyance Claim to Database
								long local = db.addLocalConveyanceClaim(LocalConveyanceFragment.localConList,expenseId,sqldb);

								//Add Other Claim to Database
								long other = db.addOtherExpenseClaim(OtherExpenseFragment.otherExList,expenseId,sqldb);
								System.out.println("travel="+travel+",lodge="+lodge+",meal="+meal+",local="+local+",other="+other);

								// A tab is reset only when its insert returned a positive value;
								// tabs whose insert returned 0 or less keep their lists and
								// badges.
								if(travel >0){
									//reset layout
									TravelFragment.resetListView();
									//update badge
									TravelFragment.updateBadge();
									//get empty
									TravelFragment.getEmpty();
								}
								if(lodge >0){
									//reset layout
									LodgingFragment.resetLodgingList();
									//update badge
									LodgingFragment.updateBadge();
									//get empty
									LodgingFragment.getEmpty();
								}
								if(meal >0){
									//reset layout
									MealFragment.resetMealList();
									//update badge
									MealFragment.updateBadge();
									//get empty
									MealFragment.getEmpty();
								}
								if(local >0){
									//reset layout
									LocalConveyanceFragment.resetlocalConList();
									//update badge
									LocalConveyanceFragment.updateBadge();
									//get empty
									LocalConveyanceFragment.getEmpty();
								}
								if(other >0){
									//reset layout
									OtherExpenseFragment.resetOtherExpenseList();
									//update badge
									OtherExpenseFragment.updateBadge();
									//get empty
									OtherExpenseFragment.getEmpty();
								}

								//now set Transaction True
								sqldb.setTransactionSuccessful();

								//add Toast
								Toast.makeText(getActivity(),Html.fromHtml("<b><I>Your Claims Saved Successfully!!</I></b>"),Toast.LENGTH_LONG).show();
								//set Page to first page i.e Travel
								mViewPager.setCurrentItem(0);
								//set Text box values to empty
								reference.setText("");
								//now end transaction
								sqldb.endTransaction();

								// Constructed only after the commit, and only on the path where
								// the header insert succeeded.
								new SyncToServer();
							}

						}catch(Exception ex)
						{
							// The exception is logged and a toast is shown; finally ends the
							// unmarked transaction and closes the DB_Manager.
							Log.e("******",String.valueOf(ex.getMessage()),ex);
							ex.printStackTrace();
							Toast.makeText(getActivity(),Html.fromHtml("<b>Unable to Save Claims<br/>Please Try Again</b>"),Toast.LENGTH_LONG).show();

						}finally{
							if(sqldb.inTransaction()){
								sqldb.endTransaction();
							}
							db.close();
						}

					}
				}
			}
		});

		FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}});
		fab.setVisibility(View.GONE);
		return view;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.menu_my_expense, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Linear, case-insensitive search that returns the first matching position; a missing value
	 * also returns 0, so it cannot be told apart from a match on the first item.
	 */
	public int getIndex(Spinner spinner, String myString){
		int index = 0;

		for(int i = 0; i< spinner.getCount(); i++){
			if(spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Input of up to 10 characters is parsed as dd/MM/yyyy; longer input is parsed with a 12-hour
	 * time and AM/PM marker. Day and year are swapped into yyyy/MM/dd order, and a parse failure
	 * returns "".
	 */
	public static String getClaimDateInSql(String strClaim)
	{
		DateFormat sdf1,sdf2;

		if(strClaim.length()<=10){
			sdf1 = new SimpleDateFormat("dd/MM/yyyy");
			sdf2 = new SimpleDateFormat("yyyy/MM/dd");
		}else{
			sdf1 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
			sdf2 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
		}

		String sqlDateStr = "";
		try{
			Date date = sdf1.parse(strClaim);
			sqlDateStr = sdf2.format(date);
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return sqlDateStr;
	}
	/**
	 * Swaps the first and third slash-separated fields, turning yyyy/MM/dd into dd/MM/yyyy; input
	 * with fewer than three fields throws ArrayIndexOutOfBoundsException.
	 */
	public static String getClaimDateNormal(String strClaim)
	{
		String[] parts = strClaim.split("/");
		String yy = parts[0];
		String mm = parts[1];
		String dd = parts[2];
		String normalData = dd+"/"+mm+"/"+yy;
		return normalData;

	}

	/**
	 * Returns the Date's epoch milliseconds by way of a Calendar, the same value as
	 * previousDays.getTime().
	 */
	public static long DateToCalendar(Date previousDays){


		Calendar cal = Calendar.getInstance();
		cal.setTime(previousDays);
		long dlong = cal.getTimeInMillis();
		return dlong;
	}
	/**
	 * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Creates a new fragment on each call; positions 0 to 4 follow the same order as
		 * getPageTitle.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Positions outside the known sections get a PlaceholderFragment.
			switch (position){
				case 0:
					return new TravelFragment();

				case 1:
					return new LodgingFragment();

				case 2:
					return new MealFragment();
				case 3:
					return new LocalConveyanceFragment();
				case 4:
					return new OtherExpenseFragment();
				default:
					return PlaceholderFragment.newInstance(position + 1);
			}
		}

		/**
		 * Must stay equal to the number of cases in getItem and getPageTitle.
		 */
		@Override
		public int getCount() {
			// Show 5 total pages.
			return 5;
		}

		/**
		 * Positions outside 0 to 4 return a null title.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position){
				case 0:
					title = "Travel";
					break;
		case 1:
			title = "Lodging";
			break;
		case 2:
			title = "Meal";
			break;
			case 3:
			title = "Local Conveyance";
			break;
			case 4:
			title = "Other";
			break;
		}
		return title;
	}
}

	/**
	 * newInstance stores the section number in the argument bundle; onCreateView reads it back to
	 * choose a layout.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a
		 * fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		public PlaceholderFragment() {
		}

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

			View rootView;

			// Requires arguments set by newInstance; a bare constructor call leaves getArguments
			// null here. Numbers 0 to 4 choose the matching tab layout, and any other number falls
			// back to the travel layout.
			if(getArguments().getInt(ARG_SECTION_NUMBER)==0){
				rootView = inflater.inflate(R.layout.activity_travel_fragment, container, false);
			}
			else if(getArguments().getInt(ARG_SECTION_NUMBER)==1){
				rootView = inflater.inflate(R.layout.activity_lodging_fragment, container, false);
			}
			else if(getArguments().getInt(ARG_SECTION_NUMBER)==2){
				rootView = inflater.inflate(R.layout.activity_meal_fragment, container, false);
			}
			else if(getArguments().getInt(ARG_SECTION_NUMBER)==3){
				rootView = inflater.inflate(R.layout.activity_local_conveyance_fragment, container, false);
			}
			else if(getArguments().getInt(ARG_SECTION_NUMBER)==4){
				rootView = inflater.inflate(R.layout.activity_other_fragment, container, false);
			}
			else{
				rootView = inflater.inflate(R.layout.activity_travel_fragment, container, false);
			}
			return rootView;
		}
	}
}
