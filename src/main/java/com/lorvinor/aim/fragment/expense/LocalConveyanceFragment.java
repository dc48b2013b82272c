/*
 * Runs a form for entering local conveyance expense claims: a travel date within the last 30 days,
 * from and to locations, a mode of transport, kilometres for Bike, an amount plus other fare
 * summed into a total, a remark and an optional bill photo from camera or gallery. Widget
 * references and the claim list are static, so the static helpers act on whatever view
 * onCreateView last inflated, and onCreateView must run before any of them. Pressing add validates
 * through setValidate and encodes the bill image as Base64 JPEG. It then either appends a new
 * TravelClaimClass to localConList or replaces the entry whose id matches the shown id, and
 * finally clears the form. setData loads a stored entry back for editing, and the claim counter
 * opens a ClaimDialogFragment over the list.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.fragment.Expenses;

import cz.msebera.android.httpclient.extras.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own click, spinner and text-change listener, so each callback works out
 * which widget fired by comparing references.
 */
public class LocalConveyanceFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcher {

	/**
	 * These are static, so they outlive a single instance; each onCreateView rebinds them to the
	 * new view.
	 */
	static TextView localconId, local_con_claim,
			local_con_date, txt_prekm;
	static TextView local_con_text_preview;
	static EditText locationFrom, locationTo, noOfkm, local_con_amount,local_con_ex_remark;
	static EditText local_con_file_name, otherfare;
	static TextView prekm, total_local_con;
	/**
	 * a is the id that the next new claim gets. It rises only after a successful add and is what
	 * getEmpty writes back into localconId.
	 */
	static int a = 0, bclaim = 0;
	static Button select, cancel, local_con_add;
	static ImageView local_con_calendar, local_con_bill_Image;
	static Spinner through;
	/**
	 * Holds the last claim list dialog shown, so dismissDialog can close it; that call needs a
	 * dialog to have been shown first.
	 */
	static ClaimDialogFragment appDialogs;
	InputMethodManager imm;
	private Uri filePath;
	private Bitmap bitmap;
	private static final int STORAGE_PERMISSION_CODE = 123;
	final Calendar today1 = Calendar.getInstance();
	private int PICK_IMAGE_REQUEST = 1;
	/**
	 * Holds the Base64 JPEG of the current bill image, or the marker "hello" when none is picked.
	 * Being static, it survives view recreation, which lets onCreateView restore the preview.
	 */
	static String strImg = "hello";
	/**
	 * onActivityResult matches these request codes to choose between camera and gallery handling.
	 */
	private int CAMERA_REQUEST = 1;
	private int FROM_GALLERY = 2;

	/**
	 * amount and other_amt keep the last parsed value of each fare field so that either field
	 * alone can recompute total; defval is the fallback used when a field is empty or not numeric.
	 */
	double amount = 0.0, other_amt = 0.0, total = 0.0, defval = 0.0;
	/**
	 * The zero-padded day and month of the date captured in onCreateView; getEmpty reuses them to
	 * reset the date field.
	 */
	static String tstartdate, tsmonth;
	String path1 = "";
	String path;
	Date currentDate;
	/**
	 * Scratch values for the date picker's allowed range, recomputed on every date click.
	 */
	public long oneDay;
	public long today;
	public Date pday;
	private int mYear, mMonth, mDay, mHour, mMinute;

	static String[] location_from, location_to;

	/**
	 * The claims entered so far. It is shared statically, passed to the claim dialog and emptied
	 * by resetlocalConList.
	 */
	public static ArrayList<TravelClaimClass> localConList = new ArrayList<TravelClaimClass>();
	/**
	 * Used only by setData, to find spinner positions by label.
	 */
	Expenses myExpense = new Expenses();

	public static void resetlocalConList() {
		localConList.clear();
	}

	/**
	 * Inflates the form, binds every static widget, wires the listeners and restores state kept in
	 * static fields: the next id, an earlier bill image and the claim count.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_local_conveyance_fragment, container, false);
		
		localconId = (TextView) view.findViewById(R.id.localconId);
		localconId.setText(String.valueOf(a));
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		local_con_calendar = (ImageView) view.findViewById(R.id.local_con_calendar);
		local_con_calendar.setOnClickListener(this);

		local_con_date = (TextView) view.findViewById(R.id.local_con_date);
		local_con_date.setOnClickListener(this);

		// Day and month are padded to two digits so the date reads dd/MM/yyyy. Calendar.MONTH is
		// zero-based, so a value below 9 covers months 1 to 9; for example, MONTH 2 gives "03".
		if (today1.get(Calendar.DAY_OF_MONTH) < 10) {
			tstartdate = "0" + String.valueOf(today1.get(Calendar.DAY_OF_MONTH));
		} else {
			tstartdate = String.valueOf(today1.get(Calendar.DAY_OF_MONTH));
		}

		if (today1.get(Calendar.MONTH) < 9) {
			tsmonth = "0" + String.valueOf((today1.get(Calendar.MONTH) + 1));
		} else {
			tsmonth = String.valueOf((today1.get(Calendar.MONTH) + 1));
		}

		local_con_date.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
		local_con_date.setOnClickListener(this);

	    locationFrom=(EditText)view.findViewById(R.id.local_con_locationFrom);
	    locationTo=(EditText)view.findViewById(R.id.local_con_locationTo); 
	    locationFrom.setTextColor(Color.GREEN);
	    locationTo.setTextColor(Color.BLACK);
	    
	    noOfkm=(EditText)view.findViewById(R.id.local_con_km);
	    // The km field and its labels start hidden; onItemSelected shows them only while Bike is
	    // selected.
	    noOfkm.setVisibility(View.GONE);

	    local_con_amount=(EditText)view.findViewById(R.id.local_con_amt);
	    // Both fare fields share this fragment as TextWatcher, and afterTextChanged tells them
	    // apart by their Editable.
	    local_con_amount.addTextChangedListener(this);
	    txt_prekm=(TextView)view.findViewById(R.id.txt_prekm);
    	prekm=(TextView)view.findViewById(R.id.prekm); 
    	txt_prekm.setVisibility(View.GONE);
	    prekm.setVisibility(View.GONE);
	    
	    otherfare=(EditText)view.findViewById(R.id.other_fare);
	    otherfare.addTextChangedListener(this);

	    total_local_con=(TextView)view.findViewById(R.id.total_local_con);

	    through=(Spinner)view.findViewById(R.id.local_con_through);
	    through.setOnItemSelectedListener(this);

	    // fill data in spinner
	    List<String> throughLst = new ArrayList<>();
	   
	    // Index 0 is a placeholder: setValidate rejects it, and getEmpty and setData select it to
	    // reset the spinner.
	    throughLst.add("----Through----");
	    throughLst.add("Taxi");
	    throughLst.add("Auto");
	    throughLst.add("Bus");
	    throughLst.add("Share");
	    throughLst.add("Bike");

	    ArrayAdapter<String> dataAdapterThrough =new ArrayAdapter<String>(getActivity().getApplicationContext(),
	    android.R.layout.simple_spinner_item, throughLst);
	    dataAdapterThrough.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    through.setAdapter(dataAdapterThrough);


	    select = (Button) view.findViewById(R.id.local_con_btn_select);
	    cancel = (Button) view.findViewById(R.id.btn_cancel_local_con_upload);
	    select.setOnClickListener(this);

	    cancel.setVisibility(View.GONE);
	    cancel.setOnClickListener(this);
	    local_con_bill_Image = (ImageView) view.findViewById(R.id.local_con_bill_Image);
	    
	    // When an image was encoded earlier (strImg is not the marker), it is decoded back into
	    // the preview and the remove button is shown, so the attachment survives recreation of the
	    // view.
	    if (local_con_bill_Image.getDrawable() == null) {
			if (!strImg.equals("hello") && strImg != null) {
				Bitmap bm = Utill.decodeBase64EnImageToBitmap(strImg);
				
				local_con_bill_Image.setImageBitmap(bm);
				local_con_bill_Image.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
			} else {
				local_con_bill_Image.setVisibility(View.GONE);
			}
		}
	    local_con_text_preview = (TextView) view.findViewById(R.id.local_con_text_preview);
	    local_con_text_preview.setVisibility(View.GONE);
	    local_con_ex_remark=(EditText)view.findViewById(R.id.local_con_ex_remark);

	    local_con_claim=(TextView)view.findViewById(R.id.noOf_local_con_claim);
	    local_con_add=(Button)view.findViewById(R.id.local_con_add);
	    local_con_add.setOnClickListener(this);

	    // With no claims yet, the counter starts disabled; getLocalConveyance enables it after the
	    // first add.
	    if(localConList.size()==0)
	    {
	    	local_con_claim.setEnabled(false);
	    }
	    local_con_claim.setOnClickListener(this);
	    local_con_claim.setText(String.valueOf(localConList.size()));
	    
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A camera result carries a thumbnail bitmap in the "data" extra, while a gallery result
		// carries a content Uri that is resolved to a file path through the MediaStore DATA
		// column.
		if (resultCode == Activity.RESULT_OK) {// for Camera
			if (requestCode == CAMERA_REQUEST) {
				Bitmap bp = data.getParcelableExtra("data");
				if (bp == null)
					return;
				bitmap = bp;
				local_con_bill_Image.setImageBitmap(bp);
				// The bitmap is read back from the ImageView, compressed to JPEG at quality 50 and
				// Base64-encoded into strImg, which later becomes the claim's attachment.
				Bitmap bm = ((BitmapDrawable) local_con_bill_Image.getDrawable()).getBitmap();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
				strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
				local_con_bill_Image.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
			} else if (requestCode == FROM_GALLERY) {// for gallery
				Uri selectedImage = data.getData();

				String[] filePath = { MediaStore.Images.Media.DATA };
				Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePath[0]);
				path = c.getString(columnIndex);
				// path1 keeps only the file name after the last slash; for example,
				// /sdcard/DCIM/a.jpg gives a.jpg.
				if (path.contains("/")) {
					path1 = path.substring(path.lastIndexOf("/") + 1, path.length());
				}
				c.close();
				bitmap = BitmapFactory.decodeFile(path);
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
					byteArrayOutputStream.flush();
					byteArrayOutputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.w("path of image gallery", path + "");

				// The decoded file is shown in the preview, then compressed at quality 50 into the
				// stream and Base64-encoded into strImg.
				local_con_bill_Image.setImageBitmap(bitmap);
				Bitmap bm = ((BitmapDrawable) local_con_bill_Image.getDrawable()).getBitmap();
				bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
				strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
				local_con_bill_Image.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Offers camera or gallery and matches the choice by its label. Each option launches an
	 * activity for result with the request code that onActivityResult checks, and Cancel only
	 * closes the dialog.
	 */
	private void selectImage() {
		final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, CAMERA_REQUEST);
				} else if (options[item].equals("Choose from Gallery")) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, FROM_GALLERY);
				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	// handle the result of the storage permission request
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// checking the request code of our request
		if (requestCode == STORAGE_PERMISSION_CODE) {

			// If permission is granted
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Only the first grant result is checked, which fits a request for a single
				// permission.
				Toast.makeText(getActivity(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
			} else {// Displaying another toast if permission is not granted
				Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
			}
		}
	}

	// parse the value, or fall back to the default when it is empty or not a number
	public double defVal(String value, double defval) {
		// Returns the parsed number, or defval when the text is empty or not numeric. For example,
		// "12.5" gives 12.5 and "abc" gives defval.
		double d = 0;
		if (!value.equals("") && !value.equals(null)) {
			try {
				d = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				return defval;
			}
			return d;
		} else {
			return defval;
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view with a stored widget reference.
		if (v == local_con_date) {
			// Get Current Date
			final Calendar c = Calendar.getInstance();
			// The picker opens on today's date.
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(),
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							String em, ed;
							// The month arrives zero-based, so 1 is added and values below 9 get a
							// leading zero; days below 10 are padded too. For example, monthOfYear
							// 0 and day 5 give "05/01/" followed by the year.
							if (monthOfYear < 9) {
								em = "0" + String.valueOf((monthOfYear + 1));
							} else {
								em = String.valueOf((monthOfYear + 1));
							}

							if (dayOfMonth < 10) {
								ed = "0" + String.valueOf(dayOfMonth);
							} else {
								ed = String.valueOf(dayOfMonth);
							}

							// Display Selected date in textbox
							local_con_date.setText(ed + "/" + em + "/" + year);
						}
					}, mYear, mMonth, mDay);

			// restrict date
			oneDay = 1000 * 60 * 60 * 24;
			// The allowed range runs from 30 days before now up to now. oneDay is 86,400,000 ms,
			// so the minimum lies 2,592,000,000 ms before today.
			today = c.getTimeInMillis();
			pday = new Date(today - (30 * oneDay));

			// Expenses.DateToCalendar turns the earliest date into the value passed as the
			// picker's minimum.
			datePickerDialog.getDatePicker().setMinDate(Expenses.DateToCalendar(pday));
			new Date(today + (30 * oneDay));

			datePickerDialog.getDatePicker().setMaxDate(today);
			datePickerDialog.show();

			// Hides the soft keyboard so it does not stay over the picker.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} else if (v == local_con_calendar) {
			// Get Current Date
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			// Same range as the date-text picker, but this listener writes day and month without
			// padding; for example, day 5 of month index 0 shows as 5/1/ followed by the year.
			DatePickerDialog datePickerDialog = new DatePickerDialog( getActivity(),
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							// Display Selected date in textbox
							local_con_date.setText(dayOfMonth + "/"
									+ (monthOfYear + 1) + "/" + year);
						}
					}, mYear, mMonth, mDay);

			// restrict date
			oneDay = 1000 * 60 * 60 * 24;
			today = c.getTimeInMillis();
			pday = new Date(today - (30 * oneDay));

			datePickerDialog.getDatePicker().setMinDate(Expenses.DateToCalendar(pday));
			new Date(today + (30 * oneDay));

			datePickerDialog.getDatePicker().setMaxDate(today);
			datePickerDialog.show();

			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} else if (v == select) {
			selectImage(); // calling a method of the select
		}
		else if(v==cancel)
		{
			// Asks for confirmation. Yes clears and hides the preview, hides this button and sets
			// strImg back to the no-image marker.
			ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.CustomDialog);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setTitle("Alert!");
			builder.setMessage("Do you want to Delete?");
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							local_con_bill_Image.setImageResource(0);
							local_con_bill_Image.setVisibility(View.GONE);
							local_con_text_preview.setVisibility(View.GONE);
							cancel.setVisibility(View.GONE);
							strImg = "hello";
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		else if(v==local_con_add)
		{
			// A new claim is appended for the very first entry (id "0" with an empty list) or when
			// the shown id equals the next id a. Otherwise the id came from an entry loaded by
			// setData, and each list entry with that id is replaced. For example, with a = 3 and
			// id 1, the entry with id "1" is updated; if no entry matches, nothing changes.
			if (!(localconId.getText().toString().equals("0") && localConList.size()==0)) 
			{
				if (localconId.getText().toString().equals(String.valueOf(a))) {
					 getLocalConveyance();

					} else {
						// The id text is always a number, because it comes from a or from a stored
						// entry's id.
						int to=Integer.parseInt(localconId.getText().toString());
						if (localConList.isEmpty()) {
							getLocalConveyance();
						} else {

							for (int k = 0; k < localConList.size(); k++) {
								if (localConList.get(k).getStrLocalConId().equals(String	.valueOf(to))) {
									getLocalConveyance2(k);
								}
							}
						}
					}
				}
			else 
			{
				getLocalConveyance();
			}
			
				
			// The counter is refreshed after every add press, even when validation failed and the
			// list did not change.
			local_con_claim.setText(String.valueOf(localConList.size()));
			
		}
		else if(v==local_con_claim)
		{
			if(localConList.size()!=0)
			{
				// Opens the claim list dialog over localConList and keeps it in appDialogs so
				// dismissDialog can close it.
				appDialogs = ClaimDialogFragment.newInstance(0,"Local Conveyance Claim","LocalConveyanceDialog",localConList);
				appDialogs.setCancelable(true);
				appDialogs.show(getFragmentManager(), null);
			}
		}
	}

	// add a new local conveyance claim to the list
	public void getLocalConveyance()
	{
		 // Does nothing unless every field passes setValidate. On success it encodes the
		 // attachment, defaults km, appends the entry, clears the form and advances the id.
		 if (setValidate())
		 {

			// An empty preview stores the literal "No Attachment", which setData checks to decide
			// whether to show an image.
			if (local_con_bill_Image.getDrawable() == null) {
				strImg = "No Attachment";
			} else {
				Bitmap bm = ((BitmapDrawable) local_con_bill_Image.getDrawable()).getBitmap();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
				strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
			}
			 // For modes other than Bike the km field is hidden and empty, so the claim records 0.
			 if(noOfkm.getText().toString().equals(""))
			 {
				noOfkm.setText(String.valueOf(0));
			 }
			 // Double.parseDouble on the amount succeeds here, because setValidate already
			 // rejected an amount that is empty, non-numeric (defVal gives 0) or zero.
			 localConList.add(new TravelClaimClass(
					 localconId.getText().toString(),
					 local_con_date.getText().toString(),
			         locationFrom.getText().toString(), 
			         locationTo.getText().toString(), 
			         noOfkm.getText().toString(),
			         through.getSelectedItem().toString(), 
			         otherfare.getText().toString(),
			         total_local_con.getText().toString(), 
			         strImg, 
			         local_con_ex_remark.getText().toString(),
			         Double.parseDouble(local_con_amount.getText().toString() )));
			 
			 getEmpty(); // call a method for the empty all components
			 Toast.makeText(getActivity(),"Claim Added",Toast.LENGTH_SHORT).show();
			 // The id is set again after incrementing because getEmpty has just written the old
			 // value of a.
			 a++;
			 localconId.setText(String.valueOf(a)); // set the value in the TextView
			 local_con_claim.setEnabled(true);
	        
		}
	}

	// replace the claim at the given position in the list
	public void getLocalConveyance2(int position) {
		// Same steps as getLocalConveyance, but it overwrites the entry at position and leaves a
		// unchanged, so the next new claim still gets an unused id.
		if (setValidate()) {
			  if (local_con_bill_Image.getDrawable() == null) {
		            strImg = "No Attachment";
		        } else {
		            Bitmap bm = ((BitmapDrawable) local_con_bill_Image.getDrawable()).getBitmap();
		            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		            bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
		            strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
		        }
			  
			  if(noOfkm.getText().toString().equals(""))
				 {
					noOfkm.setText(String.valueOf(0));
				 }
			  
			  localConList.set(position, new TravelClaimClass(
					     localconId.getText().toString(),
					     local_con_date.getText().toString(),
				         locationFrom.getText().toString(), 
				         locationTo.getText().toString(), 
				         noOfkm.getText().toString(),
				         through.getSelectedItem().toString(), 
				         otherfare.getText().toString(),
				         total_local_con.getText().toString(), 
				         strImg, 
				         local_con_ex_remark.getText().toString(),
				         Double.parseDouble(local_con_amount.getText().toString() )));

			  // Clearing the form also resets the id to a and the button label to Add, which ends
			  // edit mode.
			  getEmpty(); // call a method for the empty all components
			  Toast.makeText(getActivity(),"Claim Updated",Toast.LENGTH_SHORT).show();
	        
		}
	}

	/**
	 * Only Bike shows the km input and its two labels; any other choice, including the
	 * placeholder, hides them.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,	long id) {
			if(parent==through)
			{
				if(parent.getItemAtPosition(position).toString().equals("Bike"))
				{
					noOfkm.setVisibility(View.VISIBLE);
					txt_prekm.setVisibility(View.VISIBLE);
				    prekm.setVisibility(View.VISIBLE);
				}
				else
				{
					noOfkm.setVisibility(View.GONE);
					txt_prekm.setVisibility(View.GONE);
				    prekm.setVisibility(View.GONE);
					
				}
					
			}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!s.equals("")) {
			if (s == local_con_amount) {
				total_local_con.setText(String.valueOf(s));
			}

		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Recomputes the total from whichever fare field changed, keeping the other field's last
		// value; an empty or non-numeric field counts as defval, which is 0. For example, amount
		// 120 followed by other fare 30 gives 150.0.
		if (!s.equals("")) {

			if (s == local_con_amount.getEditableText()) {
				amount = defVal(s.toString(), defval);
			}

			else if (s == otherfare.getEditableText()) {
				other_amt = defVal(s.toString(), defval);
			}

			total = amount + other_amt;

			total_local_con.setText(String.valueOf(total));
		}

	}

	// dismiss the claim dialog
	public static void dismissDialog() {
		// Needs appDialogs to be set, which happens only when the claim counter opened the dialog.
		appDialogs.dismiss();
	}

	// validation for the empty components
	public boolean setValidate() {
		// Checks the fields in a fixed order and stops at the first failure, showing one toast and
		// focusing that field. A location that starts with a space is also cleared. Passing every
		// check returns true.
		boolean isValid = false;
		if ((locationFrom.getText().toString())
				.equals("")) {
			
			Toast.makeText(getActivity().getApplicationContext(),"Please Enter Location From", Toast.LENGTH_SHORT).show();
			locationFrom
					.requestFocus();
		} 
		else  if ((locationFrom.getText().toString()).startsWith(" ")) 
		{
			Toast.makeText(getActivity().getApplicationContext(),"Please Enter Valid Location", Toast.LENGTH_SHORT).show();
			locationFrom.setText("");
			locationFrom.requestFocus();
		}
		else if ((locationTo.getText().toString())
				.equals("")) {
			Toast.makeText(getActivity().getApplicationContext(),"Please Enter Location To", Toast.LENGTH_SHORT).show();
			locationTo
					.requestFocus();
		} 
		else if ((locationTo.getText().toString()).startsWith(" "))
		{
			Toast.makeText(getActivity().getApplicationContext(),"Please Enter Valid Location", Toast.LENGTH_SHORT).show();
			locationTo.setText("");
			locationTo.requestFocus();
		}
		else if ((through.getSelectedItem().toString()).equals("----Through----")) 
			{
				Toast.makeText(getActivity().getApplicationContext(),"Please Select Through Vehicle", Toast.LENGTH_SHORT).show();
				through.requestFocus();
			} 
		else if (through.getSelectedItem().toString().equals("Bike") && noOfkm.getText().toString().equals("")) 
			{	
			    Toast.makeText(getActivity(), "Please enter no Of Km", Toast.LENGTH_SHORT).show();
				noOfkm.requestFocus();
			}
		else if ((local_con_amount.getText().toString()).equals("")	||  defVal(local_con_amount.getText().toString(), 0) == 0)
			{
				Toast.makeText(getActivity(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
				local_con_amount.requestFocus();
			} 
		else {
			isValid = true;
		}

		return isValid;
	}

	// refresh the claim count
	public static void updateBadge() {
		// Static, so it needs no instance; it updates the counter widget from the last inflated
		// view.
		local_con_claim.setText(String.valueOf(localConList.size()));
	}

	// when all component set to be empty
	public static void getEmpty() {
		// Returns the form to new-claim mode. It sets the id to a, the date to the day and month
		// captured in onCreateView with the current year, clears the fields and the image, resets
		// the spinner to the placeholder, the button to Add and strImg to the marker.
		localconId.setText(String.valueOf(a));
		final Calendar today = Calendar.getInstance();
		local_con_date.setText(tstartdate + "/" + tsmonth + "/"	+ today.get(Calendar.YEAR));

		locationFrom.setText("");
		locationTo.setText("");
		noOfkm.setText("");
		noOfkm.setVisibility(View.GONE);
		
		through.setSelection(0);
		local_con_amount.setText("");
		otherfare.setText("");
		total_local_con.setText("");
	
		local_con_bill_Image.setImageResource(0);
		local_con_bill_Image.setVisibility(View.GONE);
		local_con_ex_remark.setText("");
		local_con_add.setText("Add");
		strImg="hello";
		
		cancel.setVisibility(View.GONE);
	}
	/**
	 * Loads the entry at position into the form for editing. Leaving its id in localconId is what
	 * sends the next add press down the update path, and the date is passed through
	 * Expenses.getClaimDateNormal before display.
	 */
	public void setData(int position) {
		localconId.setText(localConList.get(position).getStrLocalConId());
		String localdate=Expenses.getClaimDateNormal(localConList.get(position).getStrDate());
		local_con_date.setText(localdate);
		locationFrom.setText(localConList.get(position).getStrFrom());
		locationTo.setText(localConList.get(position).getStrTo());
		noOfkm.setText(localConList.get(position).getStrKm());
		
		local_con_amount.setText(localConList.get(position).getStrAmount());
		otherfare.setText(localConList.get(position).getStrOtherFare());
		total_local_con.setText(localConList.get(position).getStrTotalFare());

		// The "No Attachment" marker written at add time means there is no image; otherwise the
		// stored Base64 text is decoded back into the preview.
		if (localConList.get(position).getStrAttach().equals("No Attachment")) 
		{
			local_con_bill_Image.setImageResource(0);
			local_con_bill_Image.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		} 
		else
		{
			String str = localConList.get(position).getStrAttach();
			Bitmap bm = Utill.decodeBase64EnImageToBitmap(str);
			local_con_bill_Image.setImageBitmap(bm);
			local_con_bill_Image.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
	
		}
		
		// The placeholder maps straight to index 0; any other label is looked up through
		// myExpense.getIndex.
		if (localConList.get(position).getStrThrough().equals("----Through----")) {
			through.setSelection(0);
		} 
		else {
			through.setSelection(myExpense.getIndex(through, localConList.get(position).getStrThrough()));
		}
		local_con_ex_remark.setText(localConList.get(position).getStrRemark());
		local_con_add.setText("Update");
		
	}
}
