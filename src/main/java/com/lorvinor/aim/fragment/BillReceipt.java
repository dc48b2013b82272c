/*
 * Shows a bill receipt form for one complaint, prefilled from the arguments and the local customer
 * table, and records a payment against it. onCreateView reads the arguments into fields and
 * statics, binds the views in castView, then wires the remark filter, the payment-mode radio
 * group, the bank spinner and the save button. On save, validateReceiptForm gates the flow: a
 * visit passes the receipt as JSON to SaveAndPrint, and otherwise callSaveReceipt inserts a
 * bill_mst row through saveReceipt and offers to share a provisional receipt text. The share
 * dialog buttons and the back key both pop the back stack up to and including the ServiceFragment
 * entry.
 */
package com.lorvinor.aim.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ComplaintEntity;
import com.lorvinor.aim.entity.ReceiptVO;
import com.lorvinor.aim.entity.SpinnerData;
import com.lorvinor.aim.fragment.zebcare_service.AddProductForJob;
import com.lorvinor.aim.fragment.zebcare_service.ServiceFragment;

import cz.msebera.android.httpclient.extras.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillReceipt extends Fragment {
    Button btnSave;
    ImageView btnImg;
    ImageView billImg;
    /**
     * Holds the last camera thumbnail; strImg carries its Base64 form on to the save path.
     */
    private Bitmap placeBitmapImg;
    /**
     * Amount taken from the arguments, 0.0 when there are none or the key is absent.
     */
    Double damount;
    EditText etDueAmt, etAmount, etChequeDate, etCheque, etRemark, etRefno;
    LinearLayout llChequeLayout;
    /**
     * Party code, written by the customer lookup in onCreateView and by the search adapter's
     * converter; it goes into the receipt as the party code and is the key that partySearchClick
     * looks up.
     */
    String accode = "";
    Spinner spnBank;
    AutoCompleteTextView etPartyNameSearch;
    /**
     * Kept in a field so the watcher can detach and reattach itself while it edits the remark.
     */
    TextWatcher tw;
    EditText etPartyName, etAddress, etAccode;
    /**
     * Starts as cash and changes only through the radio group listener; validateReceiptForm and
     * saveReceipt both read it.
     */
    public int paymentMode = Const.PAYMENT_MODE_CASH;

    RadioGroup rg;
    RadioButton rbCheque, rbCash, rbIMPS, rbNEFT, rbRTGS;

    /**
     * These statics are shared by every instance of this class and are set again from the
     * arguments each time onCreateView runs.
     */
    public static String comp_id;
    public static String categoryId;
    /**
     * Begins as the PrdImage argument and is replaced by the Base64 JPEG after a successful
     * capture.
     */
    public static String strImg;
    /**
     * True only when the "visit" argument equals "1"; it decides whether the party search shows
     * and which save path runs.
     */
    Boolean visit = false;
    /**
     * Set after a successful insert; the back key handler then clears the customer fields before
     * leaving.
     */
    Boolean saved = false;

    /**
     * Request code sent with the capture intent and matched in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_receipt, container, false);

        ((NavigationDrawer) getActivity()).fragment = new AddProductForJob();
        ((NavigationDrawer) getActivity()).fragmentTag = "ADD SPARE";
        ((NavigationDrawer) getActivity()).setToolbarTitle("BILL RECEIPT");

        if (getArguments() != null) {
            // containsKey runs first so a missing key never reaches equals on a null string.
            if (getArguments().containsKey("visit") && getArguments().getString("visit").equals("1")) {
                visit = true;
            } else {
                visit = false;
            }
        } else {
            visit = false;
        }

        // Get bundle data
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing ComplaintId becomes "" through the default, and getDouble gives 0.0 for a
            // missing amount.
            comp_id = bundle.getString("ComplaintId", "");
            damount = bundle.getDouble("amount");
            categoryId = bundle.getString("CategoryId");
            strImg = bundle.getString("PrdImage");
        } else {
            comp_id = "";
            damount = 0.0;
            categoryId = null;
            strImg = null;
        }
        // Must run before everything below, since every later step uses the bound view fields.
        castView(view);
        // From a primary visit the party is searched among the customers.
        if (visit) {
            etPartyNameSearch.setVisibility(View.VISIBLE);
            populatePartySearch();
            partySearchClick();
        }

        // Looks up the customer by complaint id; the loop never moves the cursor, so each pass
        // rewrites the fields with the first row's account code, address and name.
        Cursor custDetail = new DB_Manager(getActivity()).getCustomerDetails(String.valueOf(comp_id));
        if (custDetail.getCount() > 0) {
            custDetail.moveToFirst();
            for (int i = 0; i < custDetail.getCount(); i++) {
                accode = Utill.getCursorIndexValues(custDetail,"comp_id");
                etAccode.setText(accode);
                etAddress.setText(Utill.getCursorIndexValues(custDetail,"address1"));
                etPartyName.setText(Utill.getCursorIndexValues(custDetail,"cust_name"));
            }
        }
        custDetail.close();

        new DB_Manager(getActivity());
        // Due amount starts at "0"; resetCustFields later blanks it.
        etDueAmt.setText("0");
        rg.setVisibility(View.VISIBLE);
        filterRemark();
        radioButtonClick();
        // The bank spinner is filled before the save listener exists, so the first save already
        // sees the bank list.
        populateBankData();
        btnSubmitListner();

        // The date field is not focusable (see castView), so a tap opens this picker instead of
        // the keyboard.
        etChequeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, hence the +1; parts are not
                                // padded, so day 5 with month index 2 gives "5/3/" followed by the
                                // year.
                                etChequeDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        return view;
    }

    /**
     * Binds every view field from the inflated layout; the disabled fields show looked-up values
     * and are given black text so they read like normal text, and the camera button handler is
     * attached here.
     */
    void castView(View v) {
        etPartyNameSearch = (AutoCompleteTextView) v.findViewById(R.id.etPartyNameSearch);
        etAccode = (EditText) v.findViewById(R.id.etAccode);
        etAccode.setEnabled(false);
         etAccode.setTextColor(Color.BLACK);

        etPartyName = (EditText) v.findViewById(R.id.etPartyName);
        etPartyName.setEnabled(false);
         etPartyName.setTextColor(Color.BLACK);
        etAddress = (EditText) v.findViewById(R.id.etAddress);
        etAddress.setEnabled(false);
         etAddress.setTextColor(Color.BLACK);
        etAmount = (EditText) v.findViewById(R.id.etAmount);
        etAmount.setEnabled(true);
        etCheque = (EditText) v.findViewById(R.id.etCheque);
        etChequeDate = (EditText) v.findViewById(R.id.etChequeDate);
        etChequeDate.setFocusable(false);
         etChequeDate.setTextColor(Color.BLACK);
        spnBank = (Spinner) v.findViewById(R.id.spnBank);
        etRemark = (EditText) v.findViewById(R.id.etRemark);
        etRefno = (EditText) v.findViewById(R.id.etRefno);
        etDueAmt = (EditText) v.findViewById(R.id.etDueAmt);
        etDueAmt.setEnabled(false);
         etDueAmt.setTextColor(Color.BLACK);
        btnSave = (Button) v.findViewById(R.id.btnSave);
        rg = (RadioGroup) v.findViewById(R.id.rg);
        rbCash = (RadioButton) v.findViewById(R.id.rbCash);
        rbCheque = (RadioButton) v.findViewById(R.id.rbCheque);
        rbIMPS = (RadioButton) v.findViewById(R.id.rbIMPS);
        rbNEFT = (RadioButton) v.findViewById(R.id.rbNEFT);
        rbRTGS = (RadioButton) v.findViewById(R.id.rbRTGS);
        llChequeLayout = (LinearLayout) v.findViewById(R.id.llChequeLayout);

        btnImg = (ImageView) v.findViewById(R.id.btnImg);
        billImg = (ImageView) v.findViewById(R.id.billImg);

        btnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // This tap only asks for the permission, with request code 1; the camera
                        // opens on a tap made while the permission is held.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        // Without EXTRA_OUTPUT the camera app returns a small thumbnail bitmap in
                        // the "data" extra, which onActivityResult reads.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture with this request code is handled; a cancelled capture leaves
        // the image view and strImg as they were.
        if (requestCode == CAMERA_REQUEST && Activity.RESULT_OK == resultCode && data != null) {
            placeBitmapImg = (Bitmap) data.getExtras().get("data");
            if (placeBitmapImg != null) {
                billImg.setImageBitmap(placeBitmapImg);

                // The bitmap is read back from the image view, which holds the thumbnail set on
                // the line above.
                Bitmap bm = ((BitmapDrawable) billImg.getDrawable()).getBitmap();
                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                // JPEG at quality 50, then Base64.DEFAULT, which breaks the output into lines; the
                // result replaces strImg and is what the receipt carries.
                bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOS);
                strImg  = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
            }

            if (placeBitmapImg == null) {
                Toast.makeText(getActivity(), "Please Capture Image", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Feeds the search box from the customer table: each typed constraint runs getCustomerName on
     * a new DB_Manager, rows show their cust_name column, and the drop-down spans the screen
     * width.
     */
    private void populatePartySearch() {
        String[] columns = new String[]{"cust_name"};
        int[] to = new int[]{android.R.id.text1};
        SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(getActivity(),
                android.R.layout.simple_list_item_1, null, columns, to, 0);
        // Converting a row sets accode from its _id column and blanks the customer fields; the
        // empty string it returns becomes the box text when an item is picked, which happens
        // before the item click listener in partySearchClick refills the fields.
        cursorAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            public CharSequence convertToString(Cursor cursor) {
                int colIndex = cursor.getColumnIndexOrThrow("_id");
                accode = cursor.getString(colIndex);
                resetCustFields();
                return "";
            }
        });
        cursorAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                DB_Manager db_manager = new DB_Manager(getActivity());
                return db_manager.getCustomerName(String.valueOf(constraint));
            }
        });
        etPartyNameSearch.setAdapter(cursorAdapter);

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // The drop-down width is the full display width in pixels.
        etPartyNameSearch.setDropDownWidth(size.x);
    }

    /**
     * Wires the save button: validate, copy the form into a ReceiptVO, and either hand it on as
     * JSON for a visit or store it locally.
     */
    private void btnSubmitListner() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string means every check passed; otherwise the joined error lines are
                // shown in a toast.
                String error = validateReceiptForm();
                if (error.equals("")) {
                    ReceiptVO recVo = new ReceiptVO();
                    recVo.setReceiptNumber(billNumberGenerator());
                    recVo.setPartyCode(accode);
                    recVo.setPartyName(etPartyName.getText().toString());
                    recVo.setAddress(etAddress.getText().toString());
                    recVo.setBrandname("0");
                    recVo.setAmountPaid(etAmount.getText().toString());
                    recVo.setPaymentMode(paymentMode);
                    recVo.setRefno(etRefno.getText().toString());
                    SpinnerData sdBankName = (SpinnerData) spnBank.getSelectedItem();
                    // A null selection, as when no bank rows were loaded and the spinner has no
                    // adapter, falls back to "--Select--", which saveReceipt treats as no bank.
                    recVo.setBankName(sdBankName != null ? sdBankName.toString() : "--Select--");
                    recVo.setChequeNumber(etCheque.getText().toString());
                    recVo.setChequeDate(etChequeDate.getText().toString());
                    recVo.setRemarks(etRemark.getText().toString());
                    recVo.setBillImg(strImg);

                    // Produces {"Receipt":[{...}]}, an array holding exactly one receipt object.
                    JSONObject json = new JSONObject();
                    JSONArray jArray = new JSONArray();
                    JSONObject jMain = new JSONObject();

                    try {
                        json.put("ReceiptNum", recVo.getReceiptNumber());
                        json.put("Accode", recVo.getPartyCode());
                        json.put("PartyName", recVo.getPartyName());
                        json.put("Address", recVo.getAddress());
                        json.put("BrandName", recVo.getBrandname());
                        json.put("AmountPaid", recVo.getAmountPaid());
                        json.put("BankName", recVo.getBankName());
                        json.put("PaymentMode", recVo.getPaymentMode());
                        json.put("Refno", recVo.getRefno());
                        json.put("ChequeNumber", recVo.getChequeNumber());
                        json.put("CheqDate", recVo.getChequeDate());
                        json.put("Remark", recVo.getRemarks());
                        json.put("Image", recVo.getBillImg());
                        jArray.put(json);
                        jMain.put("Receipt", jArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("receiptValues", jMain.toString());
                    // For a visit nothing is written here; SaveAndPrint receives the JSON and the
                    // visit flag, and this fragment stays on the back stack under its class name.
                    if (visit) {
                        bundle.putString("visit", "1");
                        Fragment fragment = new SaveAndPrint();
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().addToBackStack(BillReceipt.class.getName())
                                .replace(R.id.content_frame, fragment).commit();
                    } else {
                        // Outside a visit the receipt is inserted into the local table.
                        callSaveReceipt(recVo);
                    }

                } else {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Inserts the receipt under a fresh time-based number and, on success, marks it saved,
     * disables the save button and builds a share text from the complaint rows for comp_id; on
     * failure it shows an error toast.
     */
    public void callSaveReceipt(final ReceiptVO receiptVO) {
        // This number, not the receipt number set in the submit handler, is stored as the row id
        // and printed in the share text; both come from the clock, so they match only when made in
        // the same second.
        String app_rec_no = billNumberGenerator();
        Boolean blnSave = saveReceipt(receiptVO, app_rec_no);
        if (blnSave) {
            saved = true;
            btnSave.setEnabled(false);
            DB_Manager db_manager = new DB_Manager(getActivity());
            Toast.makeText(getActivity(), Html.fromHtml("<h2><centre><font color='green'>Receipt Saved</font></centre></h2>"), Toast.LENGTH_LONG).show();
            // generate reciept for sharing
            String sms = "";
            ArrayList<ComplaintEntity> complaintEntities = db_manager.getComplaintById(comp_id);
            // Each pass replaces sms, so the text offered describes the last complaint in the
            // list; an empty list leaves sms empty and no dialog appears.
            for (int k = 0; k < complaintEntities.size(); k++) {
                String pay_mode="";
                // The amount text is parsed as a double: "250" is above zero and adds a "By Cash"
                // style mode line, while "0" gives the text without a mode line.
                if(receiptVO.getAmountPaid()!=null && Double.parseDouble(receiptVO.getAmountPaid())>0){
                    String mode = "";
                    switch (receiptVO.getPaymentMode()) {
                        case Const.PAYMENT_MODE_CASH:
                            mode = "Cash";
                            break;
                        case Const.PAYMENT_MODE_CHEQUE:
                            mode = "Cheque";
                            break;
                        case Const.PAYMENT_MODE_IMPS:
                            mode = "IMPS";
                            break;
                        case Const.PAYMENT_MODE_NEFT:
                            mode = "NEFT";
                            break;
                        case Const.PAYMENT_MODE_RTGS:
                            mode = "RTGS";
                            break;
                        default:
                            mode = "Unknown Mode";
                            break;
                    }
                    pay_mode = "Rs." + receiptVO.getAmountPaid() + "/-\nBy " + mode + "\nFor AIM\n(This is a provisional receipt)\n";
                }else{
                    pay_mode = "Rs." + receiptVO.getAmountPaid() + "/-\nFor AIM\n(This is a provisional receipt)\n";
                }
                sms = "Receipt No." + app_rec_no + "\n"
                        + "\nComplaint No:"+complaintEntities.get(k).getComplaintNo()
                        + "\nComplaint Date: "+complaintEntities.get(k).getComplaintDate()
                        + "\nProduct:"+complaintEntities.get(k).getProductName()
                        + "\nComplaint:"+complaintEntities.get(k).getComplaintDesc()
                        + "\n\nReceived with thanks from\n" + complaintEntities.get(k).getCustomerName() + "\n" + pay_mode;
            }
            if(!sms.equals(""))
                showShareDialog("PROVISIONAL RECEIPT", sms);

        } else {
            Toast.makeText(getActivity(), Html.fromHtml("<h2><centre><font color='red'>Error</font></centre></h2><br><p>Click on <b>Sync To Server</b> or Contact System Administrator</p>"), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Asks whether to share the receipt text; YES opens a plain-text share chooser, and both
     * buttons then pop the back stack through the ServiceFragment entry.
     */
    public void showShareDialog(final String subject, final String text) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Share With Customer ?");
        final String msg = "Do you want to share this provisional receipt with customer ?";
        builder.setMessage(msg);
        final String positiveText = "YES";
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            Intent intentSend = new Intent();
                            intentSend.setAction(Intent.ACTION_SEND);
                            intentSend.setType("text/plain");
                            intentSend.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intentSend.putExtra(Intent.EXTRA_TEXT, text);
                            intentSend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            getActivity().startActivity(Intent.createChooser(intentSend, "SHARE THIS WITH CUSTOMER"));
                            // Runs right after the chooser starts, so this screen leaves the stack
                            // whatever the user does in the chooser.
                            getFragmentManager().popBackStack(ServiceFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        } catch (Exception e) {
                            // Any failure starting the chooser is shown as a red custom toast with
                            // the exception message.
                            Utill.showCustomToast("RED", "Exception", e.getMessage(), getActivity());
                        }
                    }
                }
        );
        final String negativeText = "NO";
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getFragmentManager().popBackStack(ServiceFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
        );
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The back key closes the dialog and is consumed, but unlike the buttons it does not pop
        // the back stack.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= 16) {
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds one bill_mst row keyed by app_rec_no for the current comp_id and returns true unless
     * insertTableData returned -1.
     */
    public Boolean saveReceipt(ReceiptVO recVo, String app_rec_no) {
        Boolean isSaved = false;
        ContentValues cv = new ContentValues();
        cv.put("cid", comp_id);
        cv.put("id", app_rec_no);
        cv.put("amount", recVo.getAmountPaid());
        // Reads the paymentMode field, the same value the submit handler copied into the receipt.
        cv.put("paymentmode", paymentMode);
        // The placeholder text means no bank was chosen, so the bankname column is left out of the
        // row.
        if (!recVo.getBankName().equals("--Select--")) {
            cv.put("bankname", recVo.getBankName());
        }
        cv.put("refno", recVo.getRefno());
        cv.put("chequeno", recVo.getChequeNumber());
        cv.put("chequedate", recVo.getChequeDate());
        cv.put("remark", recVo.getRemarks());
        // Creation date is stored as dd/MM/yyyy, the location columns are empty, and sent starts
        // at 0.
        cv.put("createdatdate", Utill.getCurrentDate("dd/MM/yyyy"));
        cv.put("longitude", "");
        cv.put("latitude", "");
        cv.put("sent", 0);
        DB_Manager db_manager = new DB_Manager(getActivity());
        Long l = db_manager.insertTableData(getActivity(), "bill_mst", cv);
        if (l != -1) {
            isSaved = true;
        }
        return isSaved;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view must be focusable and focused, or the key listener below gets no key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press acts once; every other key or action
                // returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Both branches pop the back stack through the ServiceFragment entry;
                        // after a save the customer fields are cleared first.
                        if (saved == false) {
                            getFragmentManager().popBackStack(ServiceFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        } else {
                            resetCustFields();
                            getFragmentManager().popBackStack(ServiceFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Collects error lines into one string; an empty party name returns only "Enter Party Name\n"
     * and skips every other check.
     */
    private String validateReceiptForm() {
        String err = "";
        if (etPartyName.getText().toString().equals("")) {
            err = err + "Enter Party Name\n";
        } else {
            if (etAmount.getText().toString().equals("")) {
                err = err + "Enter Amount Paid\n";
            }
            DB_Manager db_manager = new DB_Manager(getActivity());
            // Unless the warranty type is "Under Warranty" or "DOA", an amount such as "0" or
            // "0.00" parses to zero and adds an error; an empty amount is not parsed here.
            String warranty_type = db_manager.checkProductWarranty(comp_id);
            // an empty amount is already reported above
            if (!warranty_type.equals("Under Warranty") && !warranty_type.equals("DOA")
                    && !etAmount.getText().toString().trim().equals("")
                    && Double.parseDouble(etAmount.getText().toString().trim()) == 0) {
                err = err + "Payable Amount Can't be 0\n";
            }
            // Cheque number, cheque date and bank are checked only for cheque payments; the bank
            // placeholder carries the value "-1".
            if (paymentMode == Const.PAYMENT_MODE_CHEQUE) {
                if (etCheque.getText().toString().equals("")) {
                    err = err + "Enter Cheque Number\n";
                }
                if (etChequeDate.getText().toString().equals("")) {
                    err = err + "Enter Cheque Date\n";
                }

                SpinnerData sdBankName = (SpinnerData) spnBank.getSelectedItem();
                if (sdBankName.getValue().equals("-1")) {
                    err = err + "Select Bank Name\n";
                }
            }
        }
        return err;
    }


    /**
     * Blanks the party, amount, address, account code and due amount fields; the search converter
     * and the back key path use it.
     */
    public void resetCustFields() {
        etPartyName.setText("");
        etAmount.setText("");
        etAddress.setText("");
        etAccode.setText("");
        etDueAmt.setText("");
    }

    /**
     * Builds a 14-digit yyyyMMddHHmmss stamp from the device clock: %02d pads month, day, hour,
     * minute and second to two digits, so month index 2 becomes "03", and the year prints in full;
     * two calls in the same second return the same string.
     */
    public String billNumberGenerator() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%02d", year)).
                append(String.format("%02d", month)).
                append(String.format("%02d", day)).
                append(String.format("%02d", hour)).
                append(String.format("%02d", minute)).
                append(String.format("%02d", second));
        return sb.toString();
    }

    /**
     * Keeps "$" out of the remark field by stripping it whenever the text changes.
     */
    public void filterRemark() {
        tw = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (String.valueOf(s).contains("$")) {
                    // Detaching first stops setText from firing this watcher again while it strips
                    // the character; "a$b$" becomes "ab".
                    etRemark.removeTextChangedListener(tw);
                    etRemark.setText(etRemark.getText().toString().replace("$", ""));
                    etRemark.addTextChangedListener(tw);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etRemark.addTextChangedListener(tw);
    }

    /**
     * Fills the bank spinner from the local bank table with a "--Select--" entry of value "-1" in
     * front.
     */
    public void populateBankData() {
        Cursor cursor = new DB_Manager(getActivity()).getBankData();

        // One extra slot holds the placeholder, so 3 bank rows give 4 entries with the placeholder
        // at index 0.
        SpinnerData[] spinnerData = new SpinnerData[cursor.getCount() + 1];

        // With no rows no adapter is set, the spinner stays empty, and getSelectedItem later
        // returns null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            spinnerData[0] = new SpinnerData("--Select--", "-1");
            // Each row is read before moveToNext, so slot i gets row i-1.
            for (int i = 1; i <= cursor.getCount(); i++) {
                int bankId = cursor.getInt(cursor.getColumnIndex("_id"));
                String bankName = cursor.getString(cursor.getColumnIndex("bank_name"));
                cursor.moveToNext();
                spinnerData[i] = new SpinnerData(bankName, String.valueOf(bankId));
            }
            ArrayAdapter<SpinnerData> adapterQuota = new ArrayAdapter<SpinnerData>(getActivity(),
                    android.R.layout.simple_spinner_item, spinnerData);
            adapterQuota.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnBank.setAdapter(adapterQuota);
        }
        cursor.close();
    }

    /**
     * RADIO BUTTON CLICK
     */
    public void radioButtonClick() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Any id other than the five buttons leaves the mode and the visibility unchanged.
                switch (checkId) {
                    case R.id.rbCash:
                        llChequeLayout.setVisibility(View.GONE);
                        etRefno.setVisibility(View.GONE);
                        paymentMode = Const.PAYMENT_MODE_CASH;
                        break;
                    case R.id.rbCheque:
                        llChequeLayout.setVisibility(View.VISIBLE);
                        etRefno.setVisibility(View.GONE);
                        paymentMode = Const.PAYMENT_MODE_CHEQUE;
                        break;
                    case R.id.rbIMPS:
                        etRefno.setVisibility(View.VISIBLE);
                        llChequeLayout.setVisibility(View.GONE);
                        paymentMode = Const.PAYMENT_MODE_IMPS;
                        break;
                    case R.id.rbNEFT:
                        etRefno.setVisibility(View.VISIBLE);
                        llChequeLayout.setVisibility(View.GONE);
                        paymentMode = Const.PAYMENT_MODE_NEFT;
                        break;
                    case R.id.rbRTGS:
                        etRefno.setVisibility(View.VISIBLE);
                        llChequeLayout.setVisibility(View.GONE);
                        paymentMode = Const.PAYMENT_MODE_RTGS;
                        break;
                }


            }

        });
    }

    /**
     * When a search suggestion is picked, fills the party name and address from the customer row
     * whose key the converter stored in accode.
     */
    public void partySearchClick() {
        etPartyNameSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DB_Manager db_manager = new DB_Manager(getActivity());
                // accode was set by the adapter's converter while the pick replaced the box text,
                // just before this listener runs.
                Cursor c = db_manager.getSelectPartyName(accode);
                int n = c.getCount();
                if (n > 0) {
                    c.moveToFirst();
                    for (int x = 0; x < n; x++) {
                        etPartyName.setText(c.getString(c.getColumnIndex("cust_name")));
                        // The address is add1 and add2 joined by a space, and the account code
                        // field shows comp_id rather than accode.
                        etAddress.setText(c.getString(c.getColumnIndex("add1")) + " " + c.getString(c.getColumnIndex("add2")));
                        etAccode.setText(comp_id);
                        // Focus moves to the amount field, the next value the user has to enter.
                        etAmount.requestFocus();
                        c.moveToNext();
                    }
                }
                c.close();
            }
        });
    }


}
