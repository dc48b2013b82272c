/*
 * Runs the primary order screen, where a party is picked, products are added to a cart and the
 * order is saved against the device's location. Party and product boxes search the local database
 * as the user types, and a pick fills the fields used by the add and checkout checks. Checkout
 * swaps the entry form for a review panel whose save button writes one order_mst row per cart
 * item, clears the static cart list, calls the order sync routines and leaves for the Visit or
 * Dashboard screen. The refresh icon asks the server for the current product's stock and writes
 * the reply to the local product table.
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
 * The fields below are shared by the listeners set up in onCreateView, so each pick, add or save
 * reads values that an earlier step left here.
 */
public class Order extends Fragment {
	View layout_check_out;
	LinearLayout ll_order_fragment;

	ComplaintListAdapter mAdapter;
	Activity currentActivity;
	ProgressDialog pd;
	Button btnAdd, btnDown, btnUp, cartCount, btnCheckOut;
	static EditText etPrdId;
	static AutoCompleteTextView productName;
	EditText etBalance, etApprxStock, etPrdQty, et_mrp;
	static AutoCompleteTextView partyName;
	EditText editAccode, editRemark, editAddress, editSelectPartyName;
	Spinner spnProductCategory, spnProductColor;
	/**
	 * Set by the party adapter's string converter to the chosen row's _id; it is the key for the
	 * party lookup and is stored in every saved order row.
	 */
	String accode = "";
	/**
	 * Set by the product adapter's string converter to the chosen row's prod_code, then read by
	 * the product click handler to load that product.
	 */
	String prdcode = "";
	/**
	 * Base price of the selected product; an empty or "0" value turns off the MRP range check in
	 * btnAddValidation.
	 */
	String price = "";
	String longi = "", lati = "";
	/**
	 * Becomes true after a successful save; it blocks a second save and changes what the back key
	 * does.
	 */
	Boolean saved = false;
	/**
	 * Result of the stock update made from a sync reply; zero is treated as a failed sync.
	 */
	long proEnt = 0;
	ImageView iv, iv1;
	Map<String, String> params;
	Animation rotation;
	/**
	 * True only when the fragment was opened with the argument "visit" set to "1"; it picks Visit
	 * rather than Dashboard as the screen to return to.
	 */
	Boolean visit = false;
	int count = 0;

	/**
	 * Binds the views, then wires the searches, spinner, cart buttons and quantity steppers.
	 * castView must run first because every later step uses the views it finds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		NavigationDrawer.fragment=new Dashboard();
		NavigationDrawer.fragmentTag="DASHBOARD";
		currentActivity = getActivity();
		((NavigationDrawer) getActivity()).setToolbarTitle("PRIMARY ORDER");
		// With no arguments, or any value other than "1", the screen returns to Dashboard.
		if (getArguments() != null) {
			if (getArguments().getString("visit").equals("1")) {
				visit = true;
			} else {
				visit = false;
			}
		} else {
			visit = false;
		}
		// Two overlapping icons: iv starts a sync, and iv1 spins while it runs.
		iv = (ImageView) view.findViewById(R.id.refresh);
		iv1 = (ImageView) view.findViewById(R.id.refresh2);
		iv1.setVisibility(View.GONE);
		rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
		rotation.setRepeatCount(Animation.INFINITE);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv.setVisibility(View.GONE);
				// The spinning icon iv1 replaces the refresh icon until the sync response arrives,
				// and the response handler then swaps them back.
				iv1.setVisibility(View.VISIBLE);
				iv1.startAnimation(rotation);
				syncProductMstTable();
			}
		});
		rotation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// Ending the animation also restores the refresh icon, so clearing the animation after
			// a sync has the same result.
			@Override
			public void onAnimationEnd(Animation animation) {
				iv1.setVisibility(View.GONE);
				iv.setVisibility(View.VISIBLE);
			}
		});


		castView(view);

		// The save loop reads this static list directly, so it is emptied here so that a new
		// screen starts with an empty cart.
		ComplaintListAdapter.mData.clear();

		// The cart badge is set to "0" here, before btnAdd starts parsing and incrementing it.
		resetFelids();
		populatePartySearch();
		partySearchClick();

		poulateProductName();
		productSearchClick();
		// This fills the category spinner that the product search reads on each query.
		populateBRANDData();

		btnAdd();
		btnCheckOut();

		// The quantity never drops below 1: at 1 the click does nothing. An empty box is left
		// alone.
		btnDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!etPrdQty.getText().toString().equals("")) {
					int t = Integer.parseInt(etPrdQty.getText().toString()
							.trim());
					if (t > 1) {
						--t;
						etPrdQty.setText(String.valueOf(t));
					}
				}
			}
		});

		// The check runs before the increment, so the largest value reached is 100000.
		btnUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!etPrdQty.getText().toString().equals("")) {
					int t = Integer.parseInt(etPrdQty.getText().toString()
							.trim());
					if (t <= 99999) {
						++t;
						etPrdQty.setText(String.valueOf(t));
					}
				}
			}
		});

		return view;
	}

	/**
	 * Takes over the back key: while unsaved with the review panel open it goes back to the entry
	 * form, and in every other case it leaves for Visit or Dashboard.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.getView().setFocusableInTouchMode(true);
		this.getView().requestFocus();
		// The view must be focusable and hold focus to receive key events, which is why focus is
		// requested again after the panels swap.
		this.getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (!saved) {
							// The review panel is open only after dialogCheckOut has run.
							if ((layout_check_out).getVisibility() == View.VISIBLE) {
								((NavigationDrawer) getActivity()).setToolbarTitle("PRIMARY ORDER");
								getView().setFocusableInTouchMode(true);
								getView().requestFocus();
								(layout_check_out).setVisibility(View.GONE);
								ll_order_fragment.setVisibility(View.VISIBLE);
							} else {
								if (visit) {
									getFragmentManager().beginTransaction().replace(R.id.content_frame, new Visit()).commit();
								} else {
									getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();
								}
							}
						} else {
							if (visit) {
								getFragmentManager().beginTransaction().replace(R.id.content_frame, new Visit()).commit();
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

	/**
	 * Each call makes a new dialog and keeps it in pd; the location callback dismisses whichever
	 * dialog is stored there.
	 */
	public void showDialog(String string) {
		pd = new ProgressDialog(currentActivity);
		pd.setMessage(string);
		pd.show();
	}

	/**
	 * Finds every view the other methods use. The party details, balance and stock boxes are
	 * disabled for display only, with black text so they stay readable.
	 */
	void castView(View v) {
		partyName = (AutoCompleteTextView) v
				.findViewById(R.id.editParty);
		editAccode = (EditText) v.findViewById(R.id.editAccode);
		editAccode.setEnabled(false);
		editAccode.setTextColor(Color.BLACK);
		editSelectPartyName = (EditText) v
				.findViewById(R.id.editSelectPartyName);
		editSelectPartyName.setEnabled(false);
		editSelectPartyName.setTextColor(Color.BLACK);
		editAddress = (EditText) v.findViewById(R.id.editAddress);
		editAddress.setEnabled(false);
		editAddress.setTextColor(Color.BLACK);
		editRemark = (EditText) v
				.findViewById(R.id.editRemark);
		productName = (AutoCompleteTextView) v
				.findViewById(R.id.editPrdname);
		etPrdId = (EditText) v.findViewById(R.id.etPrdId);
		spnProductCategory = (Spinner) v.findViewById(R.id.spnProductCategory);
		etBalance = (EditText) v.findViewById(R.id.etBalance);
		etBalance.setEnabled(false);
		etBalance.setTextColor(Color.BLACK);
		etApprxStock = (EditText) v.findViewById(R.id.etApprxStock);
		etApprxStock.setEnabled(false);
		etApprxStock.setTextColor(Color.BLACK);
		spnProductColor = (Spinner) v.findViewById(R.id.spnProductColor);
		btnAdd = (Button) v.findViewById(R.id.btnAdd);
		btnDown = (Button) v.findViewById(R.id.btnDown);
		btnUp = (Button) v.findViewById(R.id.btnUp);
		etPrdQty = (EditText) v.findViewById(R.id.etPrdQty);
		et_mrp = (EditText) v.findViewById(R.id.et_mrp);
		mAdapter = new ComplaintListAdapter(currentActivity);
		cartCount = (Button) v.findViewById(R.id.cartCount);
		btnCheckOut = (Button) v.findViewById(R.id.btnCheckOut);
		layout_check_out = (View) v.findViewById(R.id.layout_check_out);
		ll_order_fragment = (LinearLayout) v.findViewById(R.id.ll_order_fragment);

	}

	/**
	 * Builds the party drop-down from a cursor adapter whose rows come from getCustomerName with
	 * the typed text. The list is as wide as the screen.
	 */
	@SuppressLint("NewApi")
	private void populatePartySearch() {
		String[] from = { "cust_name" };
		int[] to = { android.R.id.text1 };
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(currentActivity,
				android.R.layout.simple_list_item_1, null, from, to, 0);
		// When a suggestion is chosen, the AutoCompleteTextView calls this converter before it
		// calls the item click listener. That is why accode is already set when partySearchClick
		// looks the party up. Returning "" leaves the search box empty, and the old party details
		// are cleared first.
		adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
			public CharSequence convertToString(Cursor cursor) {
				cursor.getColumnIndexOrThrow("cust_name");
				accode = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
				resetCustFields();
				return "";
			}
		});
		// Runs for each change in the typed text and returns a fresh cursor with matching customer
		// rows.
		adapter.setFilterQueryProvider(new FilterQueryProvider() {
			public Cursor runQuery(CharSequence str) {
				return new DB_Manager(getActivity()).getCustomerName(String
						.valueOf(str));
			}
		});
		partyName.setAdapter(adapter);
		Point pointSize = new Point();
		currentActivity.getWindowManager().getDefaultDisplay().getSize(pointSize);
		partyName.setDropDownWidth(pointSize.x);
	}

	/**
	 * Clears the party details shown beside the search box, so an old party never stays on screen
	 * while a new one loads.
	 */
	public void resetCustFields() {
		editSelectPartyName.setText("");
		editAddress.setText("");
		editAccode.setText("");
		etBalance.setText("");
	}

	/**
	 * A checkout opens the review panel only when btnCheckOutValidation returns an empty string;
	 * otherwise all collected messages appear in one toast.
	 */
	public void btnCheckOut() {
		btnCheckOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String error = btnCheckOutValidation();
				if (error.equals("")) {
					dialogCheckOut(editSelectPartyName.getText().toString());
				} else {
					Toast.makeText(getActivity(), error, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	/**
	 * Gathers every failing check as a separate line instead of stopping at the first. For
	 * example, with no party picked and an empty cart it returns three lines.
	 */
	public String btnCheckOutValidation() {
		String error = "";
		if (editSelectPartyName.getText().toString().equals("")) {
			error += "Enter Party Name\n";
		}
		if (editAccode.getText().toString().equals("")) {
			error += "Select The Party\n";
		}

		if (mAdapter != null) {
			if (mAdapter.getCount() == 0) {
				error += "Cart is Empty\n";
			}
		}

		return error;
	}

	/**
	 * On a product pick, resets quantity to 1, MRP to 0 and price to empty, then loads the row for
	 * prdcode, which the converter has just set.
	 */
	public void productSearchClick() {
		productName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				etPrdQty.setText("1");
				et_mrp.setText("0");
				price = "";
				Cursor c = new DB_Manager(getActivity())
						.getSelectedProductName(prdcode);

				int size = c.getCount();
				// Each row overwrites the same fields, so with several rows the last one is what
				// remains.
				if (size > 0) {
					c.moveToFirst();
					for (int x = 0; x < size; x++) {
						fillProductData(c.getString(c.getColumnIndex("prod_code")), c.getString(c.getColumnIndex("prd_qty")), c.getString(c.getColumnIndex("prd_price")));
						c.moveToNext();
					}
				}
				c.close();
			}
		});
	}

	/**
	 * Loads the party picked by accode into the display fields and shows its due balance, then
	 * moves focus to the product search.
	 */
	public void partySearchClick() {
		partyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				Cursor c = new DB_Manager(getActivity())
						.getSelectPartyName(accode);
				int size = c.getCount();
				if (size > 0) {
					c.moveToFirst();
					for (int x = 0; x < size; x++) {
						editSelectPartyName.setText(c.getString(c
								.getColumnIndex("cust_name")));
						editAddress
								.setText(c.getString(c
										.getColumnIndex("add1"))
										+ " "
										+ c.getString(c.getColumnIndex("add2")));
						editAccode.setText(c.getString(c
								.getColumnIndex("cust_id")));
						// When there is no balance an empty string comes back, and it is shown as
						// a zero amount.
						String duebal = new DB_Manager(getActivity())
								.getPartyDueBalance(getCursorIndexValues(c,
										"cust_id"));
						if (duebal.equals("")) {
							etBalance.setText(" Due Balance: "
									+ getString(R.string.Rs) + " 0");
						} else {
							etBalance.setText(" Due Balance: "
									+ getString(R.string.Rs) + " "
									+ duebal);
						}

						productName.requestFocus();
						c.moveToNext();
					}
				}
				c.close();
			}
		});
	}

	/**
	 * Builds the product drop-down. Each query is limited to the category selected in the spinner
	 * at that moment, so changing the category changes later suggestions.
	 */
	private void poulateProductName() {
		try {
			String[] from = { "prod_name" };
			int[] to = { android.R.id.text1 };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(
					currentActivity, android.R.layout.simple_list_item_1, null,
					from, to, 0);
			// Unlike the party converter, this one returns the product name, so the chosen name
			// stays in the box, which the add check requires.
			adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
				public CharSequence convertToString(Cursor cursor) {
					int colIndex = cursor.getColumnIndexOrThrow("prod_name");
					prdcode = cursor.getString(cursor
							.getColumnIndexOrThrow("prod_code"));
					return cursor.getString(colIndex);
				}
			});
			adapter.setFilterQueryProvider(new FilterQueryProvider() {
				public Cursor runQuery(CharSequence str) {
					// Always 0 here; it is passed as the last argument of getProductName.
					int cid = 0;
					String category_id = ((SpinnerData) spnProductCategory
							.getItemAtPosition(spnProductCategory
									.getSelectedItemPosition())).getValue();
					return new DB_Manager(currentActivity).getProductName(
							category_id, str, cid);
				}
			});
			productName.setAdapter(adapter);
			Point pointSize = new Point();
			currentActivity.getWindowManager().getDefaultDisplay()
					.getSize(pointSize);
			productName.setDropDownWidth(pointSize.x);
		} catch (Exception e) {
			Log.e("***", e.getMessage());
			Toast.makeText(currentActivity,
					Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br>"
							+ "<p>Exception: " + e.getMessage() + "</p>"), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Shows the product code and stock text and keeps the price for the MRP check. A null or empty
	 * quantity shows the stock-not-available text.
	 */
	public void fillProductData(String id, String apprxqty, String prd_price) {
		try {
			etPrdId.setText(id);
			if (apprxqty != null && !apprxqty.equals("")) {
				etApprxStock.setText(" Apprx Qty: " + apprxqty);
			} else {
				etApprxStock.setText(" Stock Not Avaliable");
			}
			price = prd_price;
			populateColor();
		} catch (Exception e) {
			Log.e("***", e.getMessage());
		}
	}

	/**
	 * Fills the category spinner with brand_name labels and brand_id values from the database.
	 * With no rows, no adapter is set.
	 */
	public void populateBRANDData() {
		String brandid = "", name = "";
		Cursor cursor = new DB_Manager(getActivity()).getProductCategory();
		SpinnerData[] spinnerData = new SpinnerData[cursor.getCount()];
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				brandid = cursor.getString(cursor.getColumnIndex("brand_id"));
				name = cursor.getString(cursor.getColumnIndex("brand_name"));
				cursor.moveToNext();
				spinnerData[i] = new SpinnerData(name, brandid);
			}
			ArrayAdapter<SpinnerData> adapterQuota = new ArrayAdapter<SpinnerData>(
					getActivity(), android.R.layout.simple_spinner_item,
					spinnerData);
			adapterQuota
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnProductCategory.setAdapter(adapterQuota);
		}
	}

	public void populateColor(){
	}

	/**
	 * Gives "" for a null cursor or a null column value, so callers compare against "" and never
	 * against null.
	 */
	public String getCursorIndexValues(Cursor cursor, String index) {
		String value = "";
		if (cursor != null) {
			value = cursor.getString(cursor.getColumnIndex(index));
			if (value == null) {
				value = "";
			}
		}
		return value;
	}

	/**
	 * Collects every failing rule for the item about to be added; an empty result lets btnAdd go
	 * ahead.
	 */
	public String btnAddValidation() {
		String error = "";
		try {

			if (etPrdId.getText().toString().equals("")) {
				error += "Can't find Product Id\n";
			}

			if (productName.getText().toString().equals("")) {
				error += "Product Name can't be blank\n";
			}

			if (etPrdQty.getText().toString().equals("")) {
				error += "Product Quantity can't be blank\n";
			}

			if (et_mrp.getText().toString().equals("")) {
				error += "Product MRP can't be blank\n";
			}

			if (et_mrp.getText().toString().equals("0")) {
				error += "Product MRP can't be 0\n";
			}


			// The range check runs only when a base price is known. The MRP must be at least the
			// price and at most 130% of it: with price 100, 100 to 130 pass, 99 is too low and 131
			// is too high.
			if (!et_mrp.getText().toString().equals("") && !price.equals("") && !price.equals("0")) {

				if( Double.parseDouble(et_mrp.getText().toString()) < Double.parseDouble(price) ) {
					error += "Price entered is too low\n";
				}

				if( Double.parseDouble(et_mrp.getText().toString()) > Double.parseDouble(price) * 130 / 100 ) {
					error += "Price entered is too high\n";
				}
			}

			// A non-numeric MRP throws in parseDouble above, so control jumps to the catch and
			// this check is skipped.
			if (etPrdQty.getText().toString().equals("0")) {
				error += "Product Quantity can't be 0\n";
			}

		} catch (Exception e) {
			Toast.makeText(currentActivity,
					Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br>"
							+ "<p>Exception: " + e.getMessage() + "</p>"), Toast.LENGTH_LONG)
					.show();
			// Any exception in the checks, most often a non-numeric MRP, is reported as an invalid
			// MRP.
			error += "Product MRP is not valid\n";
		}

		return error;
	}

	/**
	 * Clears only the product entry fields after an add, so the chosen party stays in place for
	 * the next item.
	 */
	public void resetProductFields() {
		etPrdId.setText("");
		productName.setText("");
		etPrdQty.setText("1");
		et_mrp.setText("0");
	}

	/**
	 * Adds the entered item to the cart, or merges it into a line with the same product code.
	 */
	public void btnAdd() {
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String error = btnAddValidation();
				if (error.equals("")) {
					Boolean isExist = false;
					ProductVO prdVo = new ProductVO();
					prdVo.setProductCode(etPrdId.getText().toString());
					prdVo.setProductName(productName.getText().toString());
					// populateColor gives the colour spinner no entries, so no colour is stored.
					SpinnerData color = (SpinnerData) spnProductColor.getSelectedItem();
					prdVo.setProductColor(color == null ? "" : color.getValue());
					prdVo.setProductQty(etPrdQty.getText().toString());
					prdVo.setProductMRP(et_mrp.getText().toString());

					// A match on product code replaces that line with the new item, keeping the
					// new MRP and colour and summing the quantities: 2 in the cart plus 3 entered
					// gives 5.
					for (int i = 0; i < mAdapter.getCount(); i++) {
						ProductVO productVO=(ProductVO) mAdapter.getItem(i);
						if (productVO.getProductCode().equals(prdVo.getProductCode())) {
							isExist = true;
							try {
								int updatedQty = Integer.parseInt(prdVo.getProductQty()) + Integer.parseInt(productVO.getProductQty());
								prdVo.setProductQty(String.valueOf(updatedQty));
								mAdapter.updateItem(i, prdVo);
							} catch (Exception e) {
								Toast.makeText(currentActivity,
										Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br>"
												+ "<p>Exception: " + e.getMessage() + "</p>"), Toast.LENGTH_LONG)
										.show();
							}
						}
					}
					// Runs after the loop because the loop reads the entry fields through prdVo,
					// which already holds their values.
					resetProductFields();
					// The badge counts distinct product codes, so a merge leaves it unchanged; it
					// stops rising at 100000.
					if (!isExist) {
						mAdapter.addItem(prdVo);
						int t = Integer.parseInt(cartCount.getText().toString().trim());
						if (t <= 99999) {
							++t;
							cartCount.setText(String.valueOf(t));
						}
					}
				} else {
					Toast.makeText(getActivity(), error, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	/**
	 * Builds a 14-digit order number from the current time as four-digit year, then two digits
	 * each for month, day, hour, minute and second. Saves made within the same second get the same
	 * number.
	 */
	public String orderNumberGenerator() {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DATE);
		// Calendar months start at 0, so 1 is added to give 01 to 12.
		int month = c.get(c.MONTH) + 1;
		int year = c.get(c.YEAR);
		int hour = c.get(c.HOUR_OF_DAY);
		int minute = c.get(c.MINUTE);
		int second = c.get(c.SECOND);
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("%02d", year))
				.append(String.format("%02d", month))
				.append(String.format("%02d", day))
				.append(String.format("%02d", hour))
				.append(String.format("%02d", minute))
				.append(String.format("%02d", second));
		return sb.toString();
	}

	/**
	 * Switches to the review panel: hides the keyboard, hides the entry form, shows the party name
	 * and binds the cart list to mAdapter. The save button's listener is set again on each visit.
	 */
	public void dialogCheckOut(String partyName) {
		View view = this.getView().getRootView();
		Utill.hideKeyboardFrom(getActivity(), view);

		layout_check_out.setVisibility(View.VISIBLE);
		ll_order_fragment.setVisibility(View.GONE);
		((NavigationDrawer) getActivity()).setToolbarTitle("ORDER REVIEW");

		TextView txt = (TextView) layout_check_out
				.findViewById(R.id.partyName);
		txt.setText(partyName);
		ListView listView = (ListView) layout_check_out
				.findViewById(R.id.listView);
		listView.setAdapter(mAdapter);

		Button btnSave = (Button) layout_check_out
				.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The saved flag stops a second tap from inserting the same cart twice.
				if (saved) {
					Toast.makeText(currentActivity, "Already saved!",
							Toast.LENGTH_LONG).show();
				} else {
					try {
						showDialog("Getting Your Location...");
						Utill utill = new Utill(getActivity());
						// The save waits for a location, and the rows are written inside the
						// callback.
						utill.getCurrentLocation(new LocationDependentTask() {
							@Override
							public void toDoWork(Location location) {
								// With no location nothing is written and the user is asked to try
								// again.
								if (location != null) {
									pd.dismiss();
									lati = Double.toString(location
											.getLatitude());
									longi = Double.toString(location
											.getLongitude());
									// One order number is made per save and shared by every row,
									// which groups the rows into one order.
									String orderno = orderNumberGenerator();
									ArrayList<ProductVO> prdList = ComplaintListAdapter.mData;
									long insertResult = -1;
									int prdCount = 0;
									if (prdList.size() > 0) {
										for (int i = 0; i < ComplaintListAdapter.mData.size(); i++) {
											ContentValues cv = new ContentValues();
											cv.put("orderno", orderno);
											cv.put("accode", accode);
											// brandid, cid and sent are always written as 0 for
											// these rows.
											cv.put("brandid", "0");
											cv.put("remark", editRemark
													.getText().toString());

											cv.put("prdcode", prdList.get(i)
													.getProductCode());
											cv.put("createdatdate", Utill
													.getCurrentDate("yyyy-MM-dd"));
											cv.put("longitude", longi);
											cv.put("latitude", lati);
											cv.put("color", prdList.get(i).getProductColor());
											cv.put("mrp", prdList.get(i).getProductMRP());
											cv.put("qty", prdList.get(i)
													.getProductQty());
											cv.put("cid", 0);
											cv.put("sent", 0);

											// insertTableData returns -1 for a row that failed to
											// insert.
											insertResult = new DB_Manager(
													currentActivity).insertTableData(
															currentActivity, "order_mst", cv);

											if (insertResult != -1) {
												prdCount++;
											}

										}
										pd.dismiss();
										// afterSave clears the static cart list, so it has to run
										// after the loop has read every item.
										afterSave();

										//Sync To Server
										SyncToServer syncToServer = new SyncToServer();
										// The two order sync calls run after the rows are stored
										// locally.
										syncToServer.syncOrderTable(getActivity());
										syncToServer.syncOrder2Table(getActivity());

										// After a successful save the screen leaves at once, so
										// the user never sees the cleared form.
										if (visit) {
											getFragmentManager().beginTransaction().replace(R.id.content_frame, new Visit()).commit();
										} else {
											getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();
										}
									} else {
										pd.dismiss();
										Toast.makeText(currentActivity,
												"Cart is Empty",
												Toast.LENGTH_LONG).show();
									}
								} else {
									pd.dismiss();
									Toast.makeText(
											currentActivity,
											"Location Not Found! Please Try Again",
											Toast.LENGTH_LONG).show();
								}
							}
						});

					} catch (Exception e) {
						Toast.makeText(currentActivity,
								Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br>"
										+ "<p>Exception: " + e.getMessage() + "</p>"), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Clears the party and product entry fields, resets the cart badge to 0 and the quantity to 1.
	 * The MRP and product id boxes are not touched here.
	 */
	public void resetFelids() {
		partyName.setText("");
		editSelectPartyName.setText("");
		editAccode.setText("");
		editAddress.setText("");
		productName.setText("");
		editRemark.setText("");
		cartCount.setText("0");
		etPrdQty.setText("1");
	}

	/**
	 * Marks the order as saved, so later back presses always leave the screen, and clears both the
	 * cart list and the form.
	 */
	protected void afterSave() {
		saved = true;
		Toast.makeText(currentActivity, "Saved!!", Toast.LENGTH_LONG).show();
		ComplaintListAdapter.mData.clear();
		resetFelids();
	}

	/**
	 * Posts a stock sync request for the product code in etPrdId to erpapp.asp on port 80,
	 * together with the stored IMEI, and writes the reply to the local product table.
	 */
	private void syncProductMstTable() {
		final DB_Manager db = new DB_Manager(
				getActivity());
		params = new HashMap<String, String>();
		params.put("cmd", "sync");
		params.put("what", "STOCK");
		params.put("prdcode", etPrdId.getText().toString());
		params.put("imei", db.getUserInfo().getIMEI());
		// execute() returning false means no request was started, so the icons are restored here.
		if (!new API_Response(getActivity(), params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
			public void doWorkInUiThread(String _result) {
			}

			// Parses the STOCK reply into product data and updates the product for the current
			// code. The views change only inside runOnUiThread, because this method runs off the
			// main thread.
			public void doWorkInBackground(String _result) {

				Log.e("Sync Product Table: ",
						"Completed...");
				proEnt = db.getUpdatedProduct(
						ProductEnt.serializeProductJsonData(_result, "STOCK"), etPrdId.getText().toString());
				currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						iv1.clearAnimation();
						iv1.setVisibility(View.GONE);
						iv.setVisibility(View.VISIBLE);
						if (proEnt != 0) {
							ArrayList<ProductEnt> prd =  db.getUpdatedProductRecord(etPrdId.getText().toString());
							// Each record overwrites the same text, so the last record's quantity
							// is the one shown.
							for (int k = 0; k < prd.size(); k++) {
								String strQty = String.valueOf(prd.get(k).getQty());
								etApprxStock.setText(" Apprx Qty: " + strQty);
							}
							// Each sync attempt is logged to the sync info table under product_mst
							// as Success or Fail.
							updateSyncInfo("product_mst", "Success");
						} else {
							updateSyncInfo("product_mst", "Fail");
						}
					}
				});
			}
		}.execute()) {
			// With no network nothing is sent, so the refresh icon comes back at once.
			iv1.clearAnimation();
			iv1.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
		}
		db.close();

	}

	/**
	 * Stores a record with the table name, the status and the current date and time.
	 */
	private void updateSyncInfo(String tableName, String status) {
		DB_Manager db = new DB_Manager(currentActivity);
		db.saveSyncInfo(new SyncInfoEnt(tableName, status, Utill.getCurrentDateTime()));
	}



}
