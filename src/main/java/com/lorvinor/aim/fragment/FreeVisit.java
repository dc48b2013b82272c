/*
 * Records a free visit as a check-in and check-out pair, each stamped with the device's current
 * location. On creation, secondaryVisitCheck sends the user to the Dashboard if a secondary
 * customer is still checked in, and checkPreCheckedInStatus loads any open free visit to choose
 * between the check-in controls and the check-out panel. Check-in gets a location asynchronously,
 * then either opens the camera and saves in onActivityResult or calls saveVisit at once, depending
 * on the PRIMARYVISIT setting. Check-out checks the purpose and remark, asks for confirmation,
 * gets a fresh location, updates the record keyed by visit_recno and starts server sync. The
 * location callbacks write placeLatLong and city, and those values are read when a record is
 * built.
 */
package com.lorvinor.aim.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.LocationDependentTask;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.FreeVisitEnt;
import com.lorvinor.aim.entity.VisitEnt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FreeVisit extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * setLocation shows the readable address or the raw coordinates; set_purpose shows the stored
     * description of an open visit.
     */
    private TextView setLocation, setCheckedInTime, set_purpose;
    LinearLayout customersVisitList, checkOutLayout;
    private EditText remark;
    /**
     * Holds "latitude,longitude" from the last location callback. resetForm clears it, and it is
     * stored in each FreeVisitEnt.
     */
    private String placeLatLong;
    private EditText searchCustomer, et_place;
    private List<VisitEnt> visitList;
    private CustomerAdapter adapter = null;
    private View customerListView;
    private LinearLayout addCustomersLayout;
    private Button resetBtn,bill_receipt_btn,order_btn,checkInBtn,checkOutBtn;
    private DB_Manager db;
    private Bitmap placeBitmapImg;
    private ImageView locationImgView;
    private ImageButton refreshLocation;
    /**
     * visit_recno keys the free visit record: it is loaded from an open visit or newly generated,
     * and both check-in and check-out use it so they refer to the same row. city is the geocoded
     * locality, or "" when no address is found.
     */
    private String visit_recno,city;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;
    private String visitCustId = "";
    private PopupWindow popupWindow = null;
    private LayoutInflater inflater;
    /**
     * onItemSelected sets this to the chosen purpose, or "" for position 0. checkOut overwrites it
     * with the spinner's current item before saving.
     */
    String purpose_desc="";
    Spinner spn_purpose;

    /**
     * Binds the views, runs the two status checks that set which controls are visible, starts a
     * location lookup for the label, wires the buttons and fills the purpose spinner from the
     * database.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_visit, container, false);
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer) getActivity()).setToolbarTitle("FREE VISIT");
        customersVisitList = (LinearLayout) view.findViewById(R.id.customer_visit_list_layout);
        refreshLocation = (ImageButton) view.findViewById(R.id.refresh_location);
        locationImgView = (ImageView) view.findViewById(R.id.location_img_view);
        remark =(EditText) view.findViewById(R.id.remark);
        setLocation = (TextView) view.findViewById(R.id.location);
        bill_receipt_btn=(Button)view.findViewById(R.id.bill_receipt_btn);
        order_btn=(Button)view.findViewById(R.id.order_btn);
        checkInBtn=(Button)view.findViewById(R.id.check_in_btn);
        resetBtn=(Button)view.findViewById(R.id.reset_btn);
        checkOutLayout = (LinearLayout) view.findViewById(R.id.check_out_layout);
        checkOutBtn =(Button) view.findViewById(R.id.check_out_btn);
        setCheckedInTime = (TextView) view.findViewById(R.id.set_checkedIn_time);
        set_purpose = (TextView) view.findViewById(R.id.set_purpose);
        et_place = (EditText) view.findViewById(R.id.et_place);
        spn_purpose = (Spinner) view.findViewById(R.id.spn_purpose);

        // These are shown by default; checkPreCheckedInStatus hides them again when an open visit
        // is found.
        checkInBtn.setVisibility(View.VISIBLE);
        resetBtn.setVisibility(View.VISIBLE);

        db = new DB_Manager(getActivity());
        // Runs before checkPreCheckedInStatus, and may replace this fragment with the Dashboard.
        secondaryVisitCheck();
        checkPreCheckedInStatus();
        visitList = db.getVisitRecords();

        refreshLocation();

        checkInBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // A place is required; text made only of whitespace counts as empty.
                if(et_place.getText().toString().trim().isEmpty()){
                    showToastLengthShort("Please Enter Place!");
                }else{
                    // The location arrives asynchronously, so all of the check-in work happens
                    // inside this callback.
                    new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {
                        @Override
                        public void toDoWork(Location currentLocation) {
                            setLocation.setText("");
                            try{
                                if(currentLocation != null){
                                    Utill.getPincodeFromLocation(currentLocation);
                                    setLocation.setText(Utill.getReadableLocation(currentLocation));
                                    placeLatLong = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
                                    // Falls back to the raw coordinates when no readable address
                                    // comes back as text.
                                    if(setLocation.getText().equals("")){
                                        setLocation.setText(placeLatLong);
                                    }
                                    Address locationAddressObject = Utill.getLocationAddressObject(currentLocation);
                                    if(locationAddressObject!=null) {
                                        city = locationAddressObject.getLocality();
                                    }else {
                                        city ="";
                                    }

                                    // PRIMARYVISIT defaults to "1". With "1", a photo is required
                                    // and saving waits for the camera result; any other value
                                    // saves without a photo.
                                    String primaryKey = new DB_Manager(getActivity()).getSetting("PRIMARYVISIT","1");
                                    if(primaryKey.equals("1")){
                                        try {
                                            int cameraPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                                            if(cameraPermission != PackageManager.PERMISSION_GRANTED){
                                                // When permission is missing, this tap only requests
                                                // it. No photo is taken and no visit is saved, so
                                                // the user has to tap check-in again.
                                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},1);
                                            } else {
                                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                                            }
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                            showToastLengthShort("Unable to open camera, please try again!");
                                        }
                                    }else {
                                        saveVisit(null);
                                    }

                                }else {
                                    showToastLengthShort("Location not found, please try again!");
                                }

                            } catch (Exception e) {
                                showToastLengthShort(e.getMessage());
                            }

                        }
                    });
                }
            }
        });

        checkOutBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // The purpose must be set and must not be the "--SELECT PURPOSE--" placeholder.
                // The remark is required only when the purpose is "OTHER": "OTHER" with a blank
                // remark focuses the remark field, and any other purpose with a blank remark goes
                // straight to the dialog.
                if(null != spn_purpose.getSelectedItem()){
                    String pur = (String) spn_purpose.getSelectedItem();
                        if(pur!=null && !pur.equals("") && !pur.equals("--SELECT PURPOSE--")){
                            if(isEmpty(remark)){
                                if(pur.equals("OTHER")){
                                    Toast.makeText(getActivity(), "Please Enter Remark", Toast.LENGTH_SHORT).show();
                                    remark.requestFocus();
                                }else{
                                    showCheckOutDialog();
                                }
                            }else {
                                showCheckOutDialog();
                            }
                        }else{
                            Utill.showCustomToast("RED", "Alert!", "Please Select Your Visit Purpose", getActivity());
                        }

                }else{
                    Utill.showCustomToast("RED", "Alert!", "Please Select Your Visit Purpose", getActivity());
                }

            }
        });

        refreshLocation.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                refreshLocation();
            }
        });

        resetBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                resetForm();
            }
        });




            List<String> categories = new ArrayList<String>();
            categories= db.getAllPurpose();
            // Spinner click listener
            spn_purpose.setOnItemSelectedListener(this);

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner, categories);

            // Drop down layout style - simple list item
            dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

            // attaching data adapter to spinner
            spn_purpose.setAdapter(dataAdapter);

        return view;
    }

    /**
     * Only "Yes" calls checkOut; "No" closes the dialog and changes nothing.
     */
    public void showCheckOutDialog(){

        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Check Out")
                .setMessage("Do you really want to check out?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    checkOut();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Builds a 14-digit local timestamp as year, month, day, hour, minute, second, each padded to
     * two digits. For example, month 3 becomes "03" and second 7 becomes "07". It serves as
     * visit_recno for a new visit.
     */
    public String orderNumberGenerator(){
        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int hrs = c.get(Calendar.HOUR_OF_DAY);
        int mins = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);
        StringBuffer orderNo = new StringBuffer();
        orderNo.append(String.format("%02d", year)).append(String.format("%02d", month)).append(String.format("%02d", date)).append(String.format("%02d", hrs))
                .append(String.format("%02d", mins)).append(String.format("%02d", sec));
        String order_no = orderNo.toString();
        return order_no;
    }
    /**
     * A null bitmapImg stores an empty image string. The record holds visit_recno, the place text,
     * the current date and time, placeLatLong, city and the base64 image. A result of -1 is
     * treated as failure. On success the form is reset and checkPreCheckedInStatus reloads, so the
     * newly open visit is shown in check-out mode.
     */
    public void saveVisit(Bitmap bitmapImg) {
        String bitmap="";
        if(bitmapImg!=null)
            bitmap = Utill.encodeImageInBase64FromBitmap(bitmapImg);
        FreeVisitEnt addFreeVisit=new FreeVisitEnt(visit_recno,et_place.getText().toString(),Utill.getCurrentDateTime(),placeLatLong,city,bitmap);
        long row =  new DB_Manager(getActivity()).doFreeCheckIn(addFreeVisit);
        if(row!=-1){
            resetForm();
            checkPreCheckedInStatus();
            showToastLengthShort("Successfully checked in at current place!");
        }

        else
            showToastLengthShort("Ops error, please try again!");
    }


    /**
     * A cancelled capture or missing data returns without saving, so nothing is checked in. A
     * bitmap that is shown and not null is then saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo of the place taken by camera: preview it and save the check-in
        if (requestCode == CAMERA_REQUEST) {
            try{
                if (resultCode != getActivity().RESULT_OK || data == null) {
                    return;
                }
                // Add image in preview and generate base64 code from it
                placeBitmapImg = (Bitmap) data.getExtras().get("data");
                locationImgView.setImageBitmap(placeBitmapImg);
                if(placeBitmapImg == null){
                    showToastLengthShort("Please Capture Current Place!");
                }else{
                    saveVisit(placeBitmapImg);
                }
            }catch (Exception ex){
                Toast.makeText(getActivity(), "Exp: "+ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clears the inputs and the shared location state, returns the spinner to the placeholder at
     * index 0, and hides the check-out panel. It leaves visit_recno and the check-in button
     * visibility alone, so callers run checkPreCheckedInStatus afterwards to set them.
     */
    private void resetForm() {
        try{
            et_place.setText("");
            locationImgView.setImageDrawable(null);
            placeLatLong = "";
            placeBitmapImg = null;
            city = "";
            remark.setText("");
            spn_purpose.setSelection(0);
            checkOutLayout.setVisibility(View.GONE);
        }catch (Exception ex){
            Utill.showCustomToast("RED", "Alert!", "Exp: "+ex.getMessage(), getActivity());
        }
    }

    /**
     * Runs the lookup only on API 23 and above; on older versions the label stays blank. It
     * updates the label and placeLatLong but not city. When no address comes back, it shows the
     * coordinates with a "Lat/Long: " prefix.
     */
    private void refreshLocation() {
        setLocation.setText("");
        if (Build.VERSION.SDK_INT >= 23)
            new Utill(getContext()).getCurrentLocation(new LocationDependentTask() {
                @Override
                public void toDoWork(Location currentLocation) {
                    if(currentLocation != null){
                        setLocation.setText(Utill.getReadableLocation(currentLocation));
                        placeLatLong = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
                        if(setLocation.getText().equals("")) {
                            setLocation.setText("Lat/Long: "+placeLatLong);
                        }
                    }else
                        showToastLengthShort("Location not found, please try again!");
                }
            });
    }

    /**
     * getFreeCheckOutStatus returns row count, check-out time, purpose description, check-in time
     * and record number at indexes 0 to 4. A visit counts as open only when the count is "1", a
     * check-in time exists and the check-out time is null. An open visit switches the screen to
     * check-out mode; otherwise a fresh visit_recno is generated.
     */
    private void checkPreCheckedInStatus() {

        String rowcount="0", check_out_time="0", purposedesc="", check_in_time="";
        String[] visit = db.getFreeCheckOutStatus();

        rowcount = visit[0]; check_out_time = visit[1]; purposedesc = visit[2]; check_in_time = visit[3]; visit_recno = visit[4];

        // Resetting first hides the check-out panel, so only the open-visit branch shows it again.
        resetForm();

        if(rowcount.equals("1") && check_in_time!=null && check_out_time==null){
            checkOutLayout.setVisibility(View.VISIBLE);
            checkInBtn.setVisibility(View.GONE);
            resetBtn.setVisibility(View.GONE);

            // The stored description at index 2 fills the place field, which is locked, and also
            // the purpose label.
            et_place.setText(purposedesc);
            et_place.setEnabled(false);
            set_purpose.setText(purposedesc);

            setCheckedInTime.setText(check_in_time);
        }else {
            visit_recno = orderNumberGenerator();
            et_place.setEnabled(true);
            checkInBtn.setVisibility(View.VISIBLE);
            resetBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same open-visit rule to getDealerCheckOutStatus(""), whose indexes are count,
     * check-out time, purpose, place and check-in time. If such a visit is open, it shows a toast
     * and swaps the Dashboard into content_frame.
     */
    private void secondaryVisitCheck() {
        String rowcount="0", check_out_time="0", purposedesc="", place="", check_in_time="";

        String[] visit = db.getDealerCheckOutStatus("");

        rowcount = visit[0]; check_out_time = visit[1]; purposedesc = visit[2]; place = visit[3]; check_in_time = visit[4];

        if(rowcount.equals("1") && check_in_time!=null && check_out_time==null){
           showToastLengthLong("Secondary Customer Already Checked In ");
            getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();
        }
    }

    /**
     * Gets a fresh location and builds the check-out record for the same visit_recno from the
     * current time, coordinates, city, remark and selected purpose. Here a result of 0 counts as
     * failure. On success it reloads the status, which shows check-in mode again, and syncs
     * attendance and free visits to the server.
     */
    private void checkOut() {
        try{
            new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {
                @Override
                public void toDoWork(Location currentLocation) {
                    try{
                        setLocation.setText("");
                        if(currentLocation != null){
                            setLocation.setText(Utill.getReadableLocation(currentLocation));
                            placeLatLong = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
                            if(setLocation.getText().equals("")) {
                                setLocation.setText(placeLatLong);
                            }


                            Address locationAddressObject = Utill.getLocationAddressObject(currentLocation);
                            if(locationAddressObject!=null) {
                                city = locationAddressObject.getLocality();
                            }else {
                                city ="";
                            }

                            String rem = remark.getText().toString();
                            purpose_desc = (String) spn_purpose.getSelectedItem();
                            FreeVisitEnt fv = new FreeVisitEnt(visit_recno,Utill.getCurrentDateTime(),placeLatLong, city, rem, purpose_desc, null);

                                long row = new DB_Manager(getActivity()).doFreeVisitCheckOut(fv);
                                if(row!=0){
                                    resetForm();
                                    checkPreCheckedInStatus();
                                    showToastLengthShort("Successfully checked Out!");
                                    SyncToServer s = new SyncToServer();
                                    s.sync_attendance_volley(getActivity());
                                    s.sync_free_visit_volley(getActivity());

                                    // Gives the next check-in a new record number.
                                    visit_recno = orderNumberGenerator();
                                }else
                                    showToastLengthShort("Ops error, please try again!");
                        }else {
                            showToastLengthShort("Location not found, please try again!");
                        }
                    }catch (Exception ex){
                        Toast.makeText(getActivity(), "Exp: "+ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }catch (Exception ex){
            Toast.makeText(getActivity(), "Exp: "+ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private String getText(EditText pincode) {
        return pincode.getText().toString().trim();
    }

    /**
     * Returns true for empty text and for text made only of whitespace.
     */
    private boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }


    /**
     * Shows a toast centred on screen; it is used for most status and error messages here.
     */
    private void showToastLengthShort(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showToastLengthLong(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Position 0 is the placeholder entry, so it maps to an empty purpose.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position,
                               long id) {

        // On selecting a spinner item

        if(parent == spn_purpose){
            if(position != 0){
                purpose_desc = spn_purpose.getItemAtPosition(position).toString();
            }else
                purpose_desc = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
