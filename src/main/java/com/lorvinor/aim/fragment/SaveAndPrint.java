/*
 * Shows a print preview of one payment receipt parsed from the "receiptValues" JSON argument. On
 * Save it fetches the device location, checks the SIM state and sends a "$"-delimited SMS to a
 * fixed number. When the SMS_SENT broadcast reports success, it inserts the receipt into the local
 * bill_mst table and starts a server sync. The flow shares recVo, paymentMode, lati/longi, the
 * progress dialog pd, the saved flag and the single sentReceiver. The location must arrive before
 * getServerSMSText runs, because the coordinates are its last two fields.
 */
package com.lorvinor.aim.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.LocationDependentTask;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ReceiptVO;
import com.lorvinor.aim.utills.EnglishNumberToWords;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class SaveAndPrint extends Fragment{
	
	/**
	 * Bound by castView, which has to run before onCreateView calls setText on any of these.
	 */
	TextView textViewReceiptNumber, textViewCustomerName, textViewRupeesInWords, textViewUserName, textViewRupees, textViewHead, textViewDate, textViewDated, textViewBankName, textViewChequeNumber, textViewAddress, textViewForBIDPL, textViewChequeIsSubject;
	Button btnSave;
	RelativeLayout layoutChequeDetail, layoutBankDetail;
	
	String receiptValues = "";
	/**
	 * Filled from the JSON argument and read by the SMS builder and by saveReceipt.
	 */
	ReceiptVO recVo = null;
	Activity currentActivity;
	/**
	 * Starts as cash, is overwritten from the JSON and again from recVo. getServerSMSText and
	 * saveReceipt read this field, not recVo.
	 */
	int paymentMode = Const.PAYMENT_MODE_CASH;
	String paidAmount = "";
	/**
	 * Destination number for the receipt SMS. It is passed as both the client and the server
	 * number when Save is pressed.
	 */
	String defaultServerNo = "5550100100";
	
	/**
	 * Each showDialog call replaces this reference, so every later dismiss acts on the most recent
	 * dialog.
	 */
	ProgressDialog pd;
	/**
	 * Stay empty until a location callback fills them. They are then appended to the SMS and
	 * stored in the row.
	 */
	String  longi = "", lati = "";
	/**
	 * isClientSMSSent is set by the sent receiver. saved turns true after a successful insert; it
	 * blocks a second insert and changes what Back does. visit picks the screen shown after
	 * saving.
	 */
	Boolean isClientSMSSent = false, saved = false, visit= false;
	/**
	 * At most one receiver is registered at a time. It is unregistered before re-registering and
	 * in onDestroy.
	 */
	BroadcastReceiver sentReceiver;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.printpreviewactivity,container,false);
		castView(view);
		currentActivity = getActivity();

		((NavigationDrawer)getActivity()).setToolbarTitle("PRINT PREVIEW");

		// Asked up front with request code 1. That code is shared with the later phone-state and
		// SEND_SMS requests.
		String[] PERMISSIONS = {
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_SMS,	
				Manifest.permission.RECEIVE_SMS,				
		};
		ActivityCompat.requestPermissions(currentActivity, PERMISSIONS, 1);

		// getArguments() must be non-null. Without "receiptValues" the layout keeps its defaults
		// and Save gets no click listener.
		if(getArguments().getString("receiptValues")!=null) {
			
			receiptValues = getArguments().getString("receiptValues"); 
			// Only the exact string "1" routes to the Visit screen after saving; a missing value
			// or any other value routes to Dashboard.
			if( getArguments().getString("visit")!=null && getArguments().getString("visit").equals("1") ){
				visit=true;
			}
			else{
				visit=false;
			}
			
			try{   
					recVo=new ReceiptVO();
					// Expects {"Receipt":[{...}]}. Every element writes into the same recVo, so
					// the last element wins. optString yields "" for a missing key, so a missing
					// PaymentMode makes parseInt throw, and the catch below keeps whatever fields
					// were already set.
					JSONArray jsonFirstNode =new JSONObject(receiptValues).optJSONArray("Receipt");  	    
					
					for(int i=0;i<jsonFirstNode.length();i++)
					{    
				        JSONObject jsonChildNode=jsonFirstNode.getJSONObject(i);   
				        recVo.setReceiptNumber(jsonChildNode.optString("ReceiptNum").toString()); 
				        recVo.setPartyCode(jsonChildNode.optString("Accode").toString());
				        recVo.setPartyName(jsonChildNode.optString("PartyName").toString());
				        recVo.setAddress(jsonChildNode.optString("Address").toString());
				        recVo.setBrandname(jsonChildNode.optString("BrandName").toString());
				        recVo.setAmountPaid(jsonChildNode.optString("AmountPaid").toString());
				        recVo.setPaymentMode(Integer.parseInt(jsonChildNode.optString("PaymentMode").toString()));
				        recVo.setRefno(jsonChildNode.optString("Refno").toString());
				        paymentMode = Integer.parseInt(jsonChildNode.optString("PaymentMode").toString());
				        recVo.setBankName(jsonChildNode.optString("BankName").toString());
				        recVo.setChequeNumber(jsonChildNode.optString("ChequeNumber").toString());
				        recVo.setChequeDate(jsonChildNode.optString("CheqDate").toString());	
				        recVo.setRemarks(jsonChildNode.optString("Remark").toString());
				        recVo.setBillImg(jsonChildNode.optString("Image").toString());
					}   
					
				}
				catch (Exception e) {
					e.printStackTrace();
				} 
			// recVo is assigned before parsing starts, so this branch runs even when the parse
			// failed partway.
			if(recVo!=null)
			{
				textViewReceiptNumber.setText("RecNo: "+recVo.getReceiptNumber());
	
				paidAmount = recVo.getAmountPaid();
				
				// AmountPaid must be an integer string. For example, "1250" becomes its English
				// words plus " Only". Text such as "12.50" or "" throws NumberFormatException out
				// of onCreateView.
				textViewRupeesInWords.setText(EnglishNumberToWords.convert(Integer.parseInt(recVo.getAmountPaid()))+" Only");
				
				textViewRupees.setText(getResources().getString(R.string.Rs)+" "+recVo.getAmountPaid());
				
				textViewHead.setVisibility(View.GONE);
				
				// textViewDate shows the cheque date, while textViewDated below shows today's
				// date.
				textViewDate.setText(recVo.getChequeDate());
				
				// Left as "" if the date lookup throws, so the field shows blank.
				String dated = "";
				try {
				    dated = Utill.getCurrentDate("dd/MM/yyyy");
				} catch (Exception e) {
				    e.printStackTrace();
				}
				textViewDated.setText(dated);
				
				
				
				textViewCustomerName.setText(recVo.getPartyName());
				textViewAddress.setText(recVo.getAddress());
				textViewBankName.setText(recVo.getBankName());
				textViewChequeNumber.setText(recVo.getChequeNumber()+" ");
				textViewForBIDPL.setText("For "+new DB_Manager(getActivity()).getRegisteredCompanyName());
				paymentMode = recVo.getPaymentMode();
				
				// Cheque and bank rows plus the "subject to" note appear only for cheque payments.
				if( recVo.getPaymentMode()==Const.PAYMENT_MODE_CHEQUE)
				{
					layoutChequeDetail.setVisibility(View.VISIBLE); 
					layoutBankDetail.setVisibility(View.VISIBLE); 
					textViewChequeIsSubject.setVisibility(View.VISIBLE);
				}
				else
				{
					layoutChequeDetail.setVisibility(View.GONE);
					layoutBankDetail.setVisibility(View.GONE);
					textViewChequeIsSubject.setVisibility(View.GONE);
				}
				
				textViewUserName.setText(new DB_Manager(getActivity()).getRegisteredUserName());

				// The click listener is attached only on this path, after the receipt is shown.
				saveButtonListener();
			}
		
		}
		
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view needs focus to receive key events; otherwise the Back handling below never
		// runs.
		getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        // Before saving, Back pops the back stack and returns to the previous
                        // screen with its entries.
                        if (!saved)
                        {
	                        Fragment fragment = new BillReceipt();
	                        String backStateName = fragment.getClass().getName();
	                        FragmentManager manager = getFragmentManager();
	                        manager.popBackStack();
                        }
                        else{
							// After saving, the content frame is replaced instead of popped,
							// leading to Visit or Dashboard according to the visit flag.
							if(visit)
							{
								getFragmentManager().beginTransaction().replace(R.id.content_frame, new Visit()).commit();
							}
							else
							{
								getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();
							}
                        }
                        // Returning true consumes Back so the activity's default handling does not
                        // also run.
                        return true;
                    }

                }
                return false;
            }
        });
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the SMS_SENT receiver so it no longer runs after the fragment is destroyed.
		if (sentReceiver != null) {
			currentActivity.unregisterReceiver(sentReceiver);
			sentReceiver = null;
		}
	}

	public void saveButtonListener(){
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View arg0) {
				try{   
					// The dialog stays up until the location callback dismisses it.
					showDialog("Getting Your Location...");
					new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {				
						@Override
						public void toDoWork(Location locationResult) {
							if (locationResult != null) {
								pd.dismiss();
								
								lati = Double.toString(locationResult.getLatitude());
								longi = Double.toString(locationResult.getLongitude());
								
								// Called after lati/longi are set, so the message ends with the
								// fresh coordinates.
								validationBeforeSendingSMS(defaultServerNo,getServerSMSText(),defaultServerNo,getServerSMSText());
							}
							else{
								pd.dismiss();
								// Nothing is sent when no location is found; the user has to press
								// Save again.
								Toast.makeText(currentActivity,"Location Not Found! Please Try Again",Toast.LENGTH_LONG).show();
							}	
						}
					});
				   	     
			    }
				catch (Exception e) {	   			
		   		// Reached only by exceptions thrown while starting the location request, not by
		   		// ones inside the callback.
		   		Toast.makeText(currentActivity,Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br><p>Exception: " + e.getMessage()  + "</p>"), Toast.LENGTH_LONG).show();
		   		}
			 } 
		});
	}

	// Always reports a fixed device identifier; the real one is only queried.
	private String getDeviceIMEI() {
        try{
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

	        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
	            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
	        }
	        else{
                // The returned identifier is discarded.
                tm.getDeviceId();
	        }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return "359243090216295";
    }

    /**
     * Builds one record with "$" after every field, so the text always ends in "$". The order is
     * company (or NOTDEFINED), device id, receipt number, party code, payment mode, brand, amount,
     * today as yyyy-MM-dd, cheque number/date/bank (cheque only), remarks (or BLANK), user name,
     * latitude, longitude. That gives 12 fields for other modes and 15 for cheques.
     */
    public String getServerSMSText(){

		String msg="";
		// An empty company name becomes a placeholder so the first field is never empty.
		if(!new DB_Manager(getActivity()).getRegisteredCompanyName().equals(""))
			msg +=new DB_Manager(getActivity()).getRegisteredCompanyName()+"$";
		else
			msg +="NOTDEFINED"+"$";
		msg +=getDeviceIMEI()+"$";
		msg +=recVo.getReceiptNumber()+"$";
		msg +=recVo.getPartyCode()+"$";
		msg +=recVo.getPaymentMode()+"$";
		msg +=recVo.getBrandname()+"$";
		msg +=recVo.getAmountPaid()+"$";
        msg += Utill.getCurrentDate("yyyy-MM-dd")+"$";//Creation Date
        if (paymentMode==Const.PAYMENT_MODE_CHEQUE){
			msg +=recVo.getChequeNumber()+"$";
			msg +=recVo.getChequeDate()+"$";
			msg +=recVo.getBankName()+"$";	
		}
		// Null or empty remarks become BLANK. For example, "...$2024-01-05$BLANK$user$..." keeps a
		// value in that position.
		if(recVo.getRemarks() != null && !recVo.getRemarks().equals(""))
		{
			msg +=recVo.getRemarks()+"$";
		}
		else
			msg +="BLANK"+"$";
        msg += new DB_Manager(getActivity()).getRegisteredUserName()+"$";
        
        msg += lati+"$";
		msg += longi+"$";
		return msg;
	}
	
	/**
	 * Writes the coordinates into the shared fields through the callback. The returned flag is
	 * read from the one-element array the callback writes.
	 */
	public Boolean getLocation(){
		final Boolean[] canGet = {false};
		new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {				
			@Override
			public void toDoWork(Location locationResult) {
				if (locationResult != null) {
					canGet[0] = true;
					lati = Double.toString(locationResult.getLatitude());
					longi = Double.toString(locationResult.getLongitude());
				}
				else{
					canGet[0] = false;
					Toast.makeText(currentActivity,"Location Not Found! Please Try Again",Toast.LENGTH_LONG).show();
				}	
			}
		});
		return canGet[0];
	}

	/**
	 * Creates a new dialog each call and stores it in pd for later dismissal.
	 */
	public void showDialog(String dialogText){
		pd=new ProgressDialog(currentActivity);
		pd.setMessage(dialogText);
		pd.show();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 1: {
			// Only the first entry in grantResults is checked; a grant shows nothing and a denial
			// shows a toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			} else {
				Toast.makeText(currentActivity, "Permission denied", Toast.LENGTH_SHORT).show();
			}
		}
		return;
		}
	}
	
	
	/***********************************SEND SMS UNIT*****************************/
	
	private void validationBeforeSendingSMS(String clientMobile, String clientMessage,String serverMobile, String serverMessage) {  

		// Both values must be non-empty. The message built by getServerSMSText always ends in "$",
		// so only the number can fail this check.
		if (clientMobile.length()>0 && clientMessage.length()>0 )
		{			
				// The label lets every case leave the whole block. Every non-ready SIM state
				// dismisses the dialog. READY leaves it open until the send path dismisses it.
				match:
				{
				showDialog("Waiting for response...");
				TelephonyManager telMgr = (TelephonyManager)	currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
				int simState = telMgr.getSimState();
				switch (simState) {
				case TelephonyManager.SIM_STATE_UNKNOWN:
	
					Toast.makeText(currentActivity,Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br><p> <b>Some Error From SIM</b> card</p>"), Toast.LENGTH_LONG).show();
					pd.dismiss();
					break match;
	
				case TelephonyManager.SIM_STATE_ABSENT:
	
					Toast.makeText(currentActivity,Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br><p>No <b>SIM</b> card</p>"), Toast.LENGTH_LONG).show();
					pd.dismiss();
					break match;
	
				case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
	
					Toast.makeText(currentActivity,Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br><p> <b>SIM Network Locked</b> card</p>"), Toast.LENGTH_LONG).show();
					pd.dismiss();
					break match;
	
				case TelephonyManager.SIM_STATE_PIN_REQUIRED:
	
					Toast.makeText(currentActivity,Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br><p> <b>SIM PIN Required</b> card</p>"), Toast.LENGTH_LONG).show();
					pd.dismiss();
					break match;
	
				case TelephonyManager.SIM_STATE_PUK_REQUIRED:
	
					Toast.makeText(currentActivity,Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br><p> <b>SIM PUK Required</b> card</p>"), Toast.LENGTH_LONG).show();
					pd.dismiss();
					break match;
	
				case TelephonyManager.SIM_STATE_READY:
	
					// Only a ready SIM proceeds to sending.
					sendClientSMSMessage(clientMobile, clientMessage);
					break match;

				default:

					Toast.makeText(currentActivity,Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br><p> <b>Some Error From SIM</b> card</p>"), Toast.LENGTH_LONG).show();
					pd.dismiss();
					break match;
   				}
			}  
			  
		}  
		else  
			{  
					Toast.makeText(getActivity(),"Please enter both phone number and message.", Toast.LENGTH_SHORT).show();  
			}  
	}  
	
	protected void sendClientSMSMessage(String clientMobile, String clientMessage) {
		
		try{
			String SENT = "SMS_SENT";
			SmsManager  smsManager = SmsManager.getDefault();
	
			// A single broadcast PendingIntent for action SMS_SENT is reused for every part of the
			// message.
			PendingIntent sentPIClient = PendingIntent.getBroadcast(currentActivity, 0,
			    new Intent(SENT), 0);
	
			//---when client SMS is sent---
			if (sentReceiver != null)
				currentActivity.unregisterReceiver(sentReceiver);
			// Registered before sending so the sent-result broadcasts are caught by this receiver.
			currentActivity.registerReceiver(sentReceiver = new BroadcastReceiver(){
			    @Override
			    public void onReceive(Context arg0, Intent arg1) {
			        // Result codes not listed here leave isClientSMSSent at its previous value.
			        switch (getResultCode())
			        {
			            case Activity.RESULT_OK:            	
			                isClientSMSSent = true;
			                break;
			            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:                   
			                isClientSMSSent = false;
			                break;
			            case SmsManager.RESULT_ERROR_NO_SERVICE:
			            	isClientSMSSent = false;
			                break;
			            case SmsManager.RESULT_ERROR_NULL_PDU:
			            	isClientSMSSent = false;
			                break;
			            case SmsManager.RESULT_ERROR_RADIO_OFF:
			            	isClientSMSSent = false;
			                break;
			        }
			        
			        // A multipart message fires this receiver once per part. The saved check stops
			        // the parts after a successful insert from inserting again.
			        if(isClientSMSSent){
						pd.dismiss();
			        		if (!saved) {
										try {

											callSaveReceipt();
										} catch (Exception ex) {
											Toast.makeText(currentActivity, Html.fromHtml(
													"<h2><centre><font color='red'>Error</font></centre></h2><br><p>Exception: " + ex.getMessage() + "</p>"), Toast.LENGTH_LONG).show();
										}
									}
			        	}
			        	else
			            	Toast.makeText(currentActivity, Html.fromHtml(
			        			   "<h2><centre><font color='red'>Error</font></centre></h2><br><p>SMS Sending Failed! Please try again</p>"),
			                                     Toast.LENGTH_LONG).show();
			    }
			}, new IntentFilter(SENT));
	
				// Without SEND_SMS the dialog is dismissed and permission is requested. Nothing is
				// sent, so Save must be pressed again after granting.
				if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
					pd.dismiss();
					ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS}, 1);

				} else {
					// divideMessage splits text longer than one SMS. Each part gets the same sent
					// intent, so each part triggers the receiver.
					ArrayList<String> parts = smsManager.divideMessage(clientMessage);
					ArrayList<PendingIntent> sentPIs = new ArrayList<PendingIntent>();
					for (int i = 0; i < parts.size(); i++)
						sentPIs.add(sentPIClient);
					smsManager.sendMultipartTextMessage(clientMobile, null, parts, sentPIs, null);
				}

		}
		catch(Exception ex)
		{
			// Closes the "Waiting for response..." dialog, since no broadcast will arrive to close
			// it.
			pd.dismiss();
			Toast.makeText(currentActivity, Html.fromHtml(
				   "<h2><centre><font color='red'>Error</font></centre></h2><br><p>SMS Failed! Please try again</p>"),
				                     Toast.LENGTH_LONG).show();
			
		}
	}
	
	/**
	 * Runs from the sent receiver. On a successful insert it sets saved, disables Save and starts
	 * the sync. On failure saved stays false, so a later sent broadcast can retry the insert.
	 */
	public void callSaveReceipt(){
		
		if(saveReceipt()){

			saved = true;
			btnSave.setEnabled(false);

			SyncToServer syncToServer = new SyncToServer();
			syncToServer.sync_bill_receipt_volley(getActivity());
			Toast.makeText(currentActivity,Html.fromHtml("<h2><centre><font color='green'>Receipt Saved</font></centre></h2><br><p>Receipt with number <b>"+recVo.getReceiptNumber()+"</b> Saved Successfuly</p>"), Toast.LENGTH_LONG).show();
			
		}
		else
			Toast.makeText(currentActivity, Html.fromHtml(
			   "<h2><centre><font color='red'>Error</font></centre></h2><br><p>Click on <b>Sync To Server</b> or Contact System Administrator</p>"), 
	                             Toast.LENGTH_LONG).show();		
	}
	
	
	
	
	/**
	 * Inserts one bill_mst row built from recVo, paymentMode and the coordinates. insertTableData
	 * returning -1 counts as failure; any other id counts as success.
	 */
	public Boolean saveReceipt() {

		Boolean isSaved = false;
		
		ContentValues cv=new ContentValues();
		cv.put("accode", recVo.getPartyCode());
		cv.put("amount", recVo.getAmountPaid());
		cv.put("paymentmode",paymentMode);
		cv.put("refno", recVo.getRefno());
		// The bank column is left out when the placeholder "--Select--" is stored. getBankName
		// must be non-null here, which optString guarantees after parsing.
		if(!recVo.getBankName().equals("--Select--"))
			cv.put("bankname", recVo.getBankName());
		cv.put("brandid", recVo.getBrandname());
		cv.put("chequeno", recVo.getChequeNumber());
		cv.put("chequedate", recVo.getChequeDate());
		cv.put("remark", recVo.getRemarks());
		cv.put("billno", recVo.getReceiptNumber());
		// Same yyyy-MM-dd date format as the creation-date field of the SMS.
		cv.put("createdatdate",Utill.getCurrentDate("yyyy-MM-dd"));

		cv.put("longitude",longi);
		cv.put("latitude",lati);
        cv.put("img",recVo.getBillImg());
        // cid and sent are both written as 0 for a new row.
        cv.put("cid", 0);
        cv.put("sent",0);

		DB_Manager db= new DB_Manager(currentActivity);
		long r=db.insertTableData(currentActivity,"bill_mst",cv);
		if(r!=-1) isSaved = true;

		return isSaved;
	}

	/**
	 * Looks up every widget the fragment uses. It must run before onCreateView fills the preview.
	 */
	public void castView(View v)
	{

		layoutChequeDetail=(RelativeLayout)v.findViewById(R.id.layoutChequeDetail);
		layoutBankDetail=(RelativeLayout)v.findViewById(R.id.layoutBankDetail);

		textViewReceiptNumber=(TextView)v.findViewById(R.id.textViewReceiptNumber);
		textViewCustomerName=(TextView)v.findViewById(R.id.textViewCustomerName);
		textViewRupeesInWords=(TextView)v.findViewById(R.id.textViewRupeesInWords);
		textViewRupees=(TextView)v.findViewById(R.id.textViewRupees);
		textViewHead=(TextView)v.findViewById(R.id.textViewHead);
		textViewDate=(TextView)v.findViewById(R.id.textViewDate);
		textViewDated=(TextView)v.findViewById(R.id.textViewDated);
		textViewBankName=(TextView)v.findViewById(R.id.textViewBankName);
		textViewChequeNumber = (TextView)v.findViewById(R.id.textViewChequeNumber);
		textViewUserName = (TextView)v.findViewById(R.id.textViewUserName);
		textViewAddress = (TextView)v.findViewById(R.id.textViewAddress);
		textViewChequeIsSubject =(TextView)v.findViewById(R.id.textViewChequeIsSubject);
		textViewForBIDPL = (TextView)v.findViewById(R.id.textViewForBIDPL);

		btnSave = (Button)v.findViewById(R.id.btnSave);
	}
	 
}
