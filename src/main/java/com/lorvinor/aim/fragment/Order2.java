/*
 * Runs a secondary-order entry screen. The user picks a party and a dealer from local-database
 * autocomplete lists, builds a cart of products with quantity and price, reviews it, and saves it
 * as rows of dealer_order_mst stamped with the current location. Each autocomplete converter
 * records the chosen row id in a field (accode, dealerId, prdcode) when a suggestion replaces the
 * text, and the matching item-click listener then reads that id back to fill the display fields.
 * Cart lines are added through mAdapter, while the save reads the static
 * ComplaintListAdapter.mData list, which is cleared when the view is created and again after a
 * save. A refresh icon asks the server for the current product's stock and records how the sync
 * turned out.
 */
package com.lorvinor.aim.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.API_Response;
import com.lorvinor.aim.activity.ComplaintListAdapter;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.LocationDependentTask;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ProductEnt;
import com.lorvinor.aim.entity.ProductVO;
import com.lorvinor.aim.entity.SpinnerData;
import com.lorvinor.aim.entity.SyncInfoEnt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the whole order flow in one view: the entry form (ll_order_fragment) and the review panel
 * (layout_check_out) are both inflated at once, and only one of them is visible at a time.
 */
public class Order2 extends Fragment {

	/**
	 * These are static, so every instance of the class shares them; castView rebinds them each
	 * time a view is created.
	 */
	static AutoCompleteTextView partyName, productName, dealerName;
	EditText editAccode, editAddress, editSelectPartyName, editRemark;
	EditText editDealerAccode;
	/**
	 * Holds the product code of the last picked product; syncProductMstTable both sends and
	 * queries with it.
	 */
	static EditText etPrdId;
	EditText etPrdQty;
	Spinner spnProductCategory;
	Spinner spnProductColor;
	EditText etBalance;
	EditText etApprxStock;
	EditText et_mrp;
	Button btnAdd;
	Button btnDown;
	Button btnUp;
	ComplaintListAdapter mAdapter;
	Button btnCheckOut;
	View layout_check_out;
	/**
	 * accode and dealerId are set by the party and dealer converters and written into each saved
	 * row. prdcode is set by the product converter and read on product click. price is the
	 * database price, used as the lower bound in btnAddValidation.
	 */
	String accode = "", dealerId = "", prdcode="", price = "";
	ProgressDialog pd;
	Button cartCount;
	Activity currentActivity;
	LinearLayout ll_order_fragment;
	ImageView iv,iv1;
	Animation rotation;
	/**
	 * Filled from the location fix on save, as decimal strings from Double.toString.
	 */
	String longi="",lati="";
	/**
	 * Becomes true only in afterSave; after that the save button refuses to save again and the
	 * back key leaves the fragment directly.
	 */
	Boolean saved = false;
	/**
	 * Request parameters for the stock sync, rebuilt on each refresh.
	 */
	Map<String, String> params;
        /**
         * Long result of the last stock update; zero marks the sync as failed in the UI step.
         */
        long proEnt = 0;
        /**
         * True when the fragment was opened with a "visit" argument of "1"; it picks DealerVisit
         * instead of Dashboard as the screen to return to.
         */
        Boolean visit = false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_order2, container, false);

            NavigationDrawer.fragment = new Dashboard();
            NavigationDrawer.fragmentTag = "DASHBOARD";
            currentActivity = getActivity();
            // Empties the shared static cart so a new order starts with no lines from an earlier
            // screen.
            ComplaintListAdapter.mData.clear();
            ((NavigationDrawer) getActivity()).setToolbarTitle("SECONDARY ORDER");

            // The visit flag is true only when arguments exist and their "visit" string is exactly
            // "1"; with no arguments it stays false.
            if (getArguments() != null) {
                if (getArguments().getString("visit").equals("1")) {
                    visit = true;
                } else {
                    visit = false;
                }

            } else {
                visit = false;
            }

            iv = (ImageView) view.findViewById(R.id.refresh);
            iv1 = (ImageView) view.findViewById(R.id.refresh2);
            // Only the static refresh icon shows at first; the spinning copy appears while a sync
            // is running.
            iv1.setVisibility(View.GONE);

            rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            // Infinite repeat keeps the icon spinning until code clears the animation.
            rotation.setRepeatCount(Animation.INFINITE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv.setVisibility(View.GONE);
                    // The spinner repeats until the sync response arrives, and the response
                    // handler then brings back the refresh icon.
                    iv1.setVisibility(View.VISIBLE);
                    iv1.startAnimation(rotation);
                    syncProductMstTable();
                }
            });

            // Also swaps the icons back when the rotation ends, the same swap the sync handlers
            // make.
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv1.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // castView must run first, because every setup call below uses the views it binds.
            castView(view);

            populatePartySearch();
            populateDealerSearch();
            partySearchClick();
            dealerSearchClick();

            poulateProductName();

            productSearchClick();
            // The product filter reads the category spinner only when a query runs, so the spinner
            // can be filled after the product adapter is set.
            populateBRANDData();

            btnAdd();
            btnCheckOut();

            // Minus button click event
            btnDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrements but never below 1; an empty field is left as it is.
                    if (!etPrdQty.getText().toString().equals("")) {
                        int t = Integer.parseInt(etPrdQty.getText().toString().trim());
                        if (t > 1) {
                            t--;
                            etPrdQty.setText(String.valueOf(t));
                        }
                    }
                }
            });

            // Plus button click event
            btnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!etPrdQty.getText().toString().equals("")) {
                        int t = Integer.parseInt(etPrdQty.getText().toString().trim());
                        // Increments up to a ceiling: 99999 becomes 100000, and at 100000 the test
                        // fails and the value stays.
                        if (t <= 99999) {
                            t++;
                            etPrdQty.setText(String.valueOf(t));
                        }
                    }
                }
            });

            return view;
        }

        @Override
		public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

			// The root view must be focusable and focused to receive key events, which is how this
			// fragment catches the back key.
			getView().setFocusableInTouchMode(true);
			getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {

                @Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only the key-down event of back is handled and consumed; every other event
                    // returns false and passes on.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {

                			// Before a save, back first closes the review panel if it is open. A
                			// second back, or any back after a save, replaces this fragment with
                			// DealerVisit or Dashboard according to the visit flag.
                			if(!saved){
	                			if(layout_check_out.getVisibility() == View.VISIBLE){
	                				((NavigationDrawer) getActivity()).setToolbarTitle("SECONDARY ORDER");
	                				layout_check_out.setVisibility(View.GONE);
	                				ll_order_fragment.setVisibility(View.VISIBLE);
	            				}
                            	else {
                            		if(visit) {
                                		getFragmentManager().beginTransaction().replace(R.id.content_frame, new DealerVisit()).commit();
                                	} else {
                                		getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();
                                	}
	                			}
                			} else {
                        		if(visit) {
	                        		getFragmentManager().beginTransaction().replace(R.id.content_frame, new DealerVisit()).commit();
	                        	} else {
	                        		getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();
	                        	}
                    		}
                            return true;
                        }

                    }
					return false;
                }
            });
        }

		public void showDialog(String msgValue) {
			// Creates a new dialog on each call and keeps it in pd, which the location callback
			// dismisses.
			pd = new ProgressDialog(currentActivity);
			pd.setMessage(msgValue);
			pd.show();
		}

        void castView(View v) {
			partyName = (AutoCompleteTextView) v.findViewById(R.id.editParty);
			dealerName = (AutoCompleteTextView) v.findViewById(R.id.editDealer);
			editAccode = (EditText) v.findViewById(R.id.editAccode);
			// Fields filled from the database are disabled so they can't be edited, with black
			// text so they stay readable.
			editAccode.setEnabled(false);
			editAccode.setTextColor(Color.BLACK);
			editDealerAccode = (EditText) v.findViewById(R.id.editDealerAccode);
			editDealerAccode.setEnabled(false);
			editDealerAccode.setTextColor(Color.BLACK);
			editSelectPartyName = (EditText) v.findViewById(R.id.editSelectPartyName);
			editSelectPartyName.setEnabled(false);
			editSelectPartyName.setTextColor(Color.BLACK);
			editAddress = (EditText) v.findViewById(R.id.editAddress);
			editAddress.setEnabled(false);
			editAddress.setTextColor(Color.BLACK);
			editRemark = (EditText) v.findViewById(R.id.editRemark);
			productName = (AutoCompleteTextView) v.findViewById(R.id.editPrdname);
			etPrdId = (EditText) v.findViewById(R.id.etPrdId);
			spnProductCategory = (Spinner) v.findViewById(R.id.spnProductCategory);
			etBalance=(EditText) v.findViewById(R.id.etBalance);
			etBalance.setEnabled(false);
			etBalance.setTextColor(Color.BLACK);
			etApprxStock=(EditText) v.findViewById(R.id.etApprxStock);
			etApprxStock.setEnabled(false);
			etApprxStock.setTextColor(Color.BLACK);
			spnProductColor = (Spinner) v.findViewById(R.id.spnProductColor);
			btnAdd = (Button) v.findViewById(R.id.btnAdd);
			btnDown = (Button) v.findViewById(R.id.btnDown);
			btnUp = (Button) v.findViewById(R.id.btnUp);
			etPrdQty = (EditText) v.findViewById(R.id.etPrdQty);
			et_mrp = (EditText) v.findViewById(R.id.et_mrp);

			// One adapter per view holds the cart lines added by btnAdd and is shown in the review
			// list.
			mAdapter = new ComplaintListAdapter(currentActivity);
			cartCount = (Button) v.findViewById(R.id.cartCount);
			btnCheckOut = (Button) v.findViewById(R.id.btnCheckOut);
			layout_check_out = v.findViewById(R.id.layout_check_out);
			ll_order_fragment = (LinearLayout) v.findViewById(R.id.ll_order_fragment);
		}

		@SuppressLint("NewApi")
		private void populatePartySearch() {
            String[] from = new String[] {"cust_name"};
            int[] to = new int[] {android.R.id.text1};

			// Starts with no cursor; the filter provider supplies one for each typed constraint.
			final SimpleCursorAdapter adapter = new SimpleCursorAdapter(currentActivity, android.R.layout.simple_list_item_1, null, from, to, 0);

			adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
                @Override
				public CharSequence convertToString(Cursor cursor) {
                    int colIndex = cursor.getColumnIndexOrThrow("cust_name");

                    // Only remember the selected id; the field is filled on item click
					accode = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
					// Choosing a new party clears the dealer's display fields, so the dealer has
					// to be picked again before checkout passes; dealerId itself keeps its old
					// value.
					resetDealerFields();
                    // Returning an empty string means the selection first clears the text box;
                    // partySearchClick then writes the customer name.
                    return "";
                }
            });

			adapter.setFilterQueryProvider(new FilterQueryProvider() {
                @Override
                public Cursor runQuery(CharSequence constraint) {
					// Each query opens a new DB_Manager and passes the typed text as a string; the
					// returned cursor feeds the suggestion list.
					DB_Manager dbh = new DB_Manager(getActivity());
					Cursor cursor = dbh.getCustomerName(String.valueOf(constraint));
					return cursor;
                }
            });

			partyName.setAdapter(adapter);
			Point pointSize = new Point();
			currentActivity.getWindowManager().getDefaultDisplay().getSize(pointSize);
			// Makes the suggestion list as wide as the display, in pixels from Display.getSize.
			partyName.setDropDownWidth(pointSize.x);
		}

        @SuppressLint("NewApi")
		private void populateDealerSearch() {
            String[] from = new String[] {"dealer_name"};
            int[] to = new int[] {android.R.id.text1};

            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(currentActivity, android.R.layout.simple_list_item_1, null, from, to, 0);

            adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
                @Override
                public CharSequence convertToString(Cursor cursor) {
                    int colIndex = cursor.getColumnIndexOrThrow("dealer_name");

                    // Only remember the selected id; the fields are filled on item click
					dealerId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

					// The dealer box is cleared on selection and is not refilled; the dealer name
					// appears in editSelectPartyName instead.
					return "";
                }
            });

            adapter.setFilterQueryProvider(new FilterQueryProvider() {
                @Override
                public Cursor runQuery(CharSequence constraint) {
					DB_Manager dbh = new DB_Manager(getActivity());
					// Unlike the party query, this passes the raw CharSequence on.
					Cursor cursor = dbh.getDealerName(constraint);
                    return cursor;
                }
            });

            dealerName.setAdapter(adapter);
			Point pointSize = new Point();
			currentActivity.getWindowManager().getDefaultDisplay().getSize(pointSize);
            dealerName.setDropDownWidth(pointSize.x);
        }

        /**
         * Clears only what dealerSearchClick fills, so the checkout checks then ask for a dealer
         * again.
         */
        public void resetDealerFields() {
			editSelectPartyName.setText("");
			editAddress.setText("");
			editDealerAccode.setText("");
			etBalance.setText("");
		}

        public void btnCheckOut(){
			btnCheckOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Review opens only when validation returns an empty string, and it passes the
					// dealer name held in editSelectPartyName as the name to show; otherwise all
					// messages appear in one toast.
					String error = btnCheckOutValidation();
					if(error.equals("")){
						dialogCheckOut(editSelectPartyName.getText().toString());
					} else {
						Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
					}
				}
			});

		}

        /**
         * Collects every failed check, each ending in a newline, rather than stopping at the
         * first; an empty result means valid. Example: with no dealer picked and an empty cart it
         * returns "Enter Dealer Name", "Select The Dealer" and "Cart is Empty" on three lines.
         */
        public String btnCheckOutValidation(){
			String error = "";
			// editSelectPartyName holds the dealer name written by dealerSearchClick.
			if(editSelectPartyName.getText().toString().equals("")){
				error = error + "Enter Dealer Name"+'\n';
			}
			if(editAccode.getText().toString().equals("")){
				error = error + "Select The Party"+'\n';
			}
			if(editDealerAccode.getText().toString().equals("")) {
				error = error + "Select The Dealer" + '\n';
			}
			if(mAdapter != null){
				if(mAdapter.getCount() == 0){
					error = error + "Cart is Empty"+'\n';
				}
			}

			return error;
		}

        public void productSearchClick() {
			productName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Each pick resets quantity to 1 and MRP to 0, so the user must type a
						// price before Add passes validation.
						etPrdQty.setText("1");
                        et_mrp.setText("0");

                        DB_Manager dbh = new DB_Manager(getActivity());
                        // prdcode was set by the converter when this suggestion replaced the text,
                        // so it names the chosen product.
                        Cursor cursor = dbh.getSelectedProductName(prdcode);
                        int rows=cursor.getCount();
                        if(rows>0){
                            cursor.moveToFirst();
                            // If several rows match, each one is passed on and the last one's
                            // values remain.
                            for (int x=0; x<rows; x++){
                                fillProductData(cursor.getString(cursor.getColumnIndex("prod_code")),cursor.getString(cursor.getColumnIndex("prd_qty")),cursor.getString(cursor.getColumnIndex("prd_price")));
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                        dbh.close();
                    }
            });
		}

		public void partySearchClick() {

			partyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DB_Manager dbh = new DB_Manager(getActivity());
					// accode was stored by the converter just before this listener runs.
					Cursor cursor = dbh.getSelectPartyName(accode);
					int rows=cursor.getCount();
					if(rows>0){
						cursor.moveToFirst();
						for (int x=0; x<rows; x++){
							// Puts the real name back after the converter's empty string, and
							// shows cust_id in the read-only account field.
							partyName.setText(cursor.getString(cursor.getColumnIndex("cust_name")));
							editAccode.setText(cursor.getString(cursor.getColumnIndex("cust_id")));
							// Moves focus on to the product box for the next entry step.
							productName.requestFocus();
							cursor.moveToNext();
						}
					}
					cursor.close();
				}
            });
		}

        public void dealerSearchClick() {

            dealerName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DB_Manager dbh = new DB_Manager(getActivity());
                // dealerId comes from the dealer converter.
                Cursor cursor = dbh.getSelectDealerName(dealerId);
                int rows=cursor.getCount();
                if(rows>0){
                    cursor.moveToFirst();
                    for (int x=0; x<rows; x++){
                        editSelectPartyName.setText(cursor.getString(cursor.getColumnIndex("dealer_name")));
                        // The address is add1 and add2 joined by one space.
                        editAddress.setText(cursor.getString(cursor.getColumnIndex("add1"))+" "+cursor.getString(cursor.getColumnIndex("add2")));
                        editDealerAccode.setText(cursor.getString(cursor.getColumnIndex("dealer_id")));
                        // The due balance is looked up by this row's dealer_id, and an empty
                        // result shows as 0. Example: a balance of "1500" is shown as " Due
                        // Balance: ", then the R.string.Rs text, then " 1500".
                        String duebal=dbh.getDealerDueBalance(getCursorIndexValues(cursor, "dealer_id"));
                        if(duebal.equals("")){
				etBalance.setText(" Due Balance: " + getString(R.string.Rs)+" 0");
                        } else {
				etBalance.setText(" Due Balance: " + getString(R.string.Rs)+" "+duebal);
                        }
                        productName.requestFocus();

                        cursor.moveToNext();
                    }
                }
                cursor.close();
                }
            });
        }

        private void poulateProductName() {
			try{
	            String[] from = new String[] {"prod_name"};
	            int[] to = new int[] {android.R.id.text1};

	            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(currentActivity, android.R.layout.simple_list_item_1, null, from, to, 0);

	            adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
	                @Override
					public CharSequence convertToString(Cursor cursor) {
	                    // Unlike the party and dealer converters, this one returns the product
	                    // name so the box keeps showing it, and it stores the product code as a
	                    // side effect.
	                    int colIndex = cursor.getColumnIndexOrThrow("prod_name");
	                    String str = cursor.getString(colIndex);
						prdcode = cursor.getString(cursor.getColumnIndexOrThrow("prod_code"));

	                    return str;
	                }
	            });

	            adapter.setFilterQueryProvider(new FilterQueryProvider() {
	                @Override
	                public Cursor runQuery(CharSequence constraint) {
	                    DB_Manager dbh = new DB_Manager(currentActivity);
						// cid is always 0 here.
						int cid = 0;
	                    // Filters by the category spinner's current item, read each time a query
	                    // runs, so changing the brand changes later suggestions.
	                    Cursor cursor = dbh.getProductName(((SpinnerData) spnProductCategory.getItemAtPosition(spnProductCategory.getSelectedItemPosition())).getValue(), constraint, cid);
	                    return cursor;
	                }
	            });

	            productName.setAdapter(adapter);
				Point pointSize = new Point();
				currentActivity.getWindowManager().getDefaultDisplay().getSize(pointSize);
	            productName.setDropDownWidth(pointSize.x);
			}catch (Exception e){
				// A setup failure is only logged, which can leave the product box without
				// suggestions.
				Log.e("***", e.getMessage());
			}
        }

		/**
		 * Stores the product code, shows the stock text, and keeps the database price in price for
		 * the MRP range check; a null or empty quantity shows the not-available text.
		 */
		public void fillProductData( String id,String apprxqty,String prd_price){

			try{
                etPrdId.setText(id);
                if(apprxqty != null && !apprxqty.equals("")){
                    etApprxStock.setText(" Apprx Qty: "+apprxqty);
                } else {
                    etApprxStock.setText(" Stock Not Avaliable");
                }
                price = prd_price;
				populateColor();
			} catch (Exception e){
				Log.e("***", e.getMessage());
			}
		}

        public void populateBRANDData(){
            Cursor cursor = new DB_Manager(getActivity()).getProductCategory();
            // Sized to the row count, with each slot holding a SpinnerData built from the brand
            // name and brand id.
            SpinnerData[] spinnerData = new SpinnerData[cursor.getCount()];
            if(cursor.getCount() >0){
                cursor.moveToFirst();
                for (int x=0; x<cursor.getCount(); x++){
                    // Both values are read before moveToNext, so slot x matches row x.
                    String brandid = cursor.getString(cursor.getColumnIndex("brand_id"));
                    String name = cursor.getString(cursor.getColumnIndex("brand_name"));
                    cursor.moveToNext();
                    spinnerData[x] = new SpinnerData(name,brandid);
                }

                ArrayAdapter<SpinnerData> adapterQuota = new ArrayAdapter<SpinnerData>(getActivity(), android.R.layout.simple_spinner_item, spinnerData);
                adapterQuota.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The adapter is set only when there is at least one brand; with none, the spinner
                // keeps no adapter.
                spnProductCategory.setAdapter(adapterQuota);
            }
            cursor.close();
        }

		public void populateColor(){
		}

        /**
         * Returns "" for a null cursor or a null column value, so callers can call equals on the
         * result without a null check.
         */
        public String getCursorIndexValues(Cursor cursor, String index){
			String value="";
			if(cursor!=null){
				value=cursor.getString(cursor.getColumnIndex(index));
				if(value == null){
					value = "";
				}
			}
			return value;
		}

		/**
		 * Like the checkout check, this gathers all messages and returns "" when valid. The zero
		 * checks compare text, so only the exact string "0" matches them.
		 */
		public String btnAddValidation(){
			String error = "";
				try {
					if(etPrdId.getText().toString().equals("")){
						error = error + "Can't find Product Id"+'\n';
					}
					if(productName.getText().toString().equals("")){
						error = error + "Product Name can't be blank"+'\n';
					}
					if(etPrdQty.getText().toString().equals("")){
						error = error + "Product Quantity can't be blank"+'\n';
                            		}
	                    			if(etPrdQty.getText().toString().equals("0")){
	                        			error = error + "Product Quantity can't be 0"+'\n';
	                    			}

                    if(et_mrp.getText().toString().equals("")){
                        error = error + "Product MRP can't be blank"+'\n';
                    }
                    if(et_mrp.getText().toString().equals("0")){
                        error = error + "Product MRP can't be 0"+'\n';
                    }
                        // The range check runs only when the entered MRP and the stored price are
                        // both present and the price isn't "0". The entered MRP must be at least
                        // price and at most price times Const.DEALER_SALE_MAX_PRICE_PERCENTAGE
                        // over 100. Example: with a price of 200, an MRP of 190 adds "Price
                        // entered is too low".
                        if(!et_mrp.getText().toString().equals("") && !price.equals("") && !price.equals("0")) {
                            if (Double.parseDouble(et_mrp.getText().toString()) < Double.parseDouble(price)) {
                                error = error + "Price entered is too low" + '\n';
                            }
                            if (Double.parseDouble(et_mrp.getText().toString()) > (Double.parseDouble(price) * Const.DEALER_SALE_MAX_PRICE_PERCENTAGE) / 100) {
                                error = error + "Price entered is too high" + '\n';
                            }
                        }

				} catch (Exception e) {
					Toast.makeText(currentActivity, Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br>" + "<p>Exception: " + e.getMessage() + "</p>"), Toast.LENGTH_LONG).show();
					error = error + "Product MRP is not valid" + '\n';
				}
				return error;
			}

        /**
         * Restores the same defaults a product pick sets; the stock text and stored price stay
         * until the next pick.
         */
        public void resetProductFields() {
				etPrdId.setText("");
				productName.setText("");
				etPrdQty.setText("1");
                et_mrp.setText("0");

			}

			public void btnAdd(){
	        btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View arg0) {
                    String error = btnAddValidation();
                    if(error.equals("")){

                        Boolean isExist=false;
                        ProductVO prdVo = new ProductVO();
						prdVo.setProductCode(etPrdId.getText().toString());
						prdVo.setProductName(productName.getText().toString());
						// populateColor gives the colour spinner no entries, so no colour is stored.
						SpinnerData color = (SpinnerData) spnProductColor.getSelectedItem();
						prdVo.setProductColor(color == null ? "" : color.getValue());
						prdVo.setProductQty(etPrdQty.getText().toString());
                        prdVo.setProductMRP(et_mrp.getText().toString());

						// A line with the same product code merges into the existing one: the
						// quantities add, and the new object, carrying the latest MRP, replaces
						// the old one. Example: the cart holds a code at quantity 3 and the user
						// adds 2 of it, so item i becomes quantity 5.
						for(int i=0; i<mAdapter.getCount(); i++){
                            ProductVO productVO = (ProductVO) mAdapter.getItem(i);
                            if(productVO.getProductCode().equals(prdVo.getProductCode())){
								isExist=true;
								// If a quantity can't be parsed, the old line stays unchanged, but
								// isExist is already true, so no new line is added either.
								try {

                                    int updatedQty = Integer.parseInt(prdVo.getProductQty()) + Integer.parseInt(productVO.getProductQty());
                                    prdVo.setProductQty(String.valueOf(updatedQty));
                                    mAdapter.updateItem(i, prdVo);
								} catch (Exception e) {
								}
							}
						}

						//Reset Product Fields...
						resetProductFields();
						
						// The counter counts distinct lines, not units, and rises only for new
						// lines, with the same 100000 ceiling as the plus button.
						if(isExist==false){
							mAdapter.addItem(prdVo);
							int t = Integer.parseInt(cartCount.getText().toString().trim());
							if (t <= 99999) {
								t++;
								cartCount.setText(String.valueOf(t));
							}
						}
					} else {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    }
				}
			});
		}

	    /**
	     * Builds a 14-digit order number from the current local time as year, month, day, hour,
	     * minute and second. Each part is padded to two digits, and %02d leaves the four-digit
	     * year as it is. Calendar.MONTH starts at 0, hence the +1, so the ninth month is written
	     * 09.
	     */
	    public String orderNumberGenerator(){
			Calendar c = Calendar.getInstance();
			int day = c.get(Calendar.DAY_OF_MONTH);
			int month =c.get(Calendar.MONTH)+1;
			int year = c.get(Calendar.YEAR);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			int second = c.get(Calendar.SECOND);
			StringBuffer sb = new StringBuffer();
			sb.append(String.format("%02d", year)).append(String.format("%02d", month)).append(String.format("%02d", day)).append(String.format("%02d", hour)).append(String.format("%02d", minute)).append(String.format("%02d", second));
			return sb.toString();
		}

		public void dialogCheckOut(String partyName){
	        // Hides the keyboard using the root view, then swaps the entry form for the review
	        // panel.
	        View view = getView().getRootView();
			Utill.hideKeyboardFrom(getActivity(), view);

	        layout_check_out.setVisibility(View.VISIBLE);
			ll_order_fragment.setVisibility(View.GONE);
			((NavigationDrawer) getActivity()).setToolbarTitle("ORDER REVIEW");
			//Show Party Name.....
			TextView txt = (TextView) layout_check_out.findViewById(R.id.partyName);
			txt.setText(partyName);
			//Populate with added products....
			ListView listView = (ListView) layout_check_out.findViewById(R.id.listView);
			// The review list shows the same adapter the Add button fills.
			listView.setAdapter(mAdapter);
			
			Button btnSave =  (Button) layout_check_out.findViewById(R.id.btnSave);
			// A new listener replaces the previous one each time review opens.
			btnSave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						// After one save, further taps only show a toast.
						if(saved == true){
							Toast.makeText(currentActivity, "Already saved!", Toast.LENGTH_LONG).show();
						} else {

							showDialog("Getting Your Location...");
							// The save itself runs in the location callback, and the progress
							// dialog stays up until that callback dismisses it.
							new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {
								@Override
								public void toDoWork(Location location) {
									if (location != null) {
										pd.dismiss();
										lati = Double.toString(location.getLatitude());
										longi = Double.toString(location.getLongitude());

										int i;
										String orderno=orderNumberGenerator();

										// prdList is the static cart list itself, so every row
										// must be inserted before afterSave clears it.
										ArrayList<ProductVO> prdList = ComplaintListAdapter.mData;
										if(prdList.size() > 0){
											int prdCount = 0;

											for (i = 0; i < ComplaintListAdapter.mData.size(); i++) {

												// Each cart line becomes one row. All rows of an
												// order share orderno, party accode, dealerId,
												// remark, date and location, with brandid "0", cid 0
												// and sent 0.
												ContentValues cv = new ContentValues();
												cv.put("orderno", orderno);
												cv.put("accode", accode);
												cv.put("dealerid", dealerId);
                                                cv.put("brandid", "0");
												cv.put("remark", editRemark.getText().toString());
												cv.put("prdcode", prdList.get(i).getProductCode());
												cv.put("createdatdate", Utill.getCurrentDate("yyyy-MM-dd"));
												cv.put("longitude", longi);
												cv.put("latitude", lati);
												cv.put("color", prdList.get(i).getProductColor());
                                                cv.put("mrp", prdList.get(i).getProductMRP());
												cv.put("qty", prdList.get(i).getProductQty());
												cv.put("cid", 0);
                                                cv.put("sent", 0);

												// insertTableData returning -1 counts as a failed
												// insert; prdCount counts only the other rows.
												if(new DB_Manager (currentActivity).insertTableData(currentActivity, "dealer_order_mst", cv) != -1){
													prdCount++;
												}
											}

											// Marks the order saved and clears the cart and form
											// before the sync calls and navigation.
											afterSave();

                                            SyncToServer syncToServer = new SyncToServer();
                                            syncToServer.syncOrderTable(getActivity());
                                            syncToServer.syncOrder2Table(getActivity());

                                            // Leaves for the screen chosen by the visit flag, as
                                            // the back key does.
                                            if(visit) {
                                                getFragmentManager().beginTransaction().replace(R.id.content_frame, new DealerVisit()).commit();
                                            } else {
                                                getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();
                                            }

											pd.dismiss();
										} else {
											pd.dismiss();
											Toast.makeText(currentActivity, "Cart is Empty", Toast.LENGTH_LONG).show();
										}
									} else{
                                        // Without a location fix nothing is written and saved
                                        // stays false, so the user can tap save again.
                                        pd.dismiss();
                                        Toast.makeText(currentActivity, "Location Not Found! Please Try Again", Toast.LENGTH_LONG).show();
                                    }
								}
							});

						}
					} catch (Exception e) {
						Toast.makeText(currentActivity, Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br>" + "<p>Exception: " + e.getMessage() + "</p>"), Toast.LENGTH_LONG).show();
					}
				}
			});
		}

        /**
         * Clears the party, dealer and product fields and the remark, and sets the cart counter to
         * 0 and the quantity to 1; the MRP, stock, balance and product id fields are left as they
         * are.
         */
        public void resetFelids(){
			partyName.setText("");
			dealerName.setText("");
			editSelectPartyName.setText("");
			editAccode.setText("");
			editDealerAccode.setText("");
			editAddress.setText("");
			productName.setText("");
			editRemark.setText("");
			cartCount.setText("0");
			etPrdQty.setText("1");
		}

        protected void afterSave(){
			// saved is set first, which blocks further saves and makes the back key leave at once.
			saved = true;
			Toast.makeText(currentActivity, "Saved!!", Toast.LENGTH_LONG).show();
			ComplaintListAdapter.mData.clear();
			resetFelids();
		}

		/*****************************************************Sync Functions***************************************************************/

		private void syncProductMstTable(){
			// Posts a STOCK sync request for the product in etPrdId, with the IMEI from the stored
			// user info; the reply updates that product in the local table.
			final DB_Manager db = new DB_Manager(getActivity());
			params = new HashMap<>();
			params.put("cmd", "sync");
			params.put("what", "STOCK");
			params.put("prdcode",etPrdId.getText().toString());


			params.put("imei", db.getUserInfo().getIMEI());

			// execute's boolean result decides whether the block below runs; when it is true, the
			// callback restores the icons instead.
			if (!new API_Response(getActivity(),params, API_Response.REQUEST_METHOD_POST, "erpapp.asp",80) {

				@Override
				public void doWorkInBackground(String output) {
					Log.e("Sync Product Table: ","Completed...");
					// The reply is parsed into product entries and applied for this product code;
					// the long result is kept in proEnt for the UI step.
					proEnt = db.getUpdatedProduct(ProductEnt.serializeProductJsonData(output, "STOCK"),etPrdId.getText().toString());

					// View changes are posted with runOnUiThread so they run on the main thread.
					currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							iv1.clearAnimation();
							iv1.setVisibility(View.GONE);
							iv.setVisibility(View.VISIBLE);
							if (proEnt != 0){
								// Reloads this product's rows and shows their quantity; with
								// several rows, the last one's text remains.
								ArrayList<ProductEnt> prd = db.getUpdatedProductRecord(etPrdId.getText().toString());
								for(int k=0 ; k<prd.size(); k++){
									etApprxStock.setText(" Apprx Qty: "+prd.get(k).getQty());
								}
								// Records the outcome for product_mst in the sync info table,
								// whether it succeeded or failed.
								updateSyncInfo("product_mst", "Success");
							} else {
								updateSyncInfo("product_mst", "Fail");
							}
						}
					});
				}

				@Override
				public void doWorkInUiThread(String output) {

				}
			}.execute()) {
				// With no network nothing is sent, so the refresh icon comes back at once.
				iv1.clearAnimation();
				iv1.setVisibility(View.GONE);
				iv.setVisibility(View.VISIBLE);
			}
			db.close();
		}

        /*********************************************************Sync Functions***************************************************************/

		private void updateSyncInfo(String tableName, String status){
			// Stores the table name, status and current date-time as one sync info record.
			DB_Manager dbManager = new DB_Manager(currentActivity);
			dbManager.saveSyncInfo(new SyncInfoEnt(tableName, status, Utill.getCurrentDateTime()));
		}
}
