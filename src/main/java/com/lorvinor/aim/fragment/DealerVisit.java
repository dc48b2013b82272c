/*
 * Runs one dealer visit at a time on a field-visit screen, from check-in to check-out. On creation
 * it first checks the primary customer visit table and swaps in the dashboard if a visit there is
 * still open. It then reads the dealer visit table: an open record shows the check-out panel for
 * that dealer, and otherwise the visit list button appears and a new time-based record number is
 * made. The user picks a dealer from a searchable popup of today's dealers, checks in with the
 * current location (plus a camera photo when the SECONDARYVISIT setting is "1"), and later checks
 * out with a remark. The fields visit_recno, dealerIdFromSelection, placeLatLong and city are
 * shared by check-in and check-out, and resetForm clears all of them except visit_recno.
 */
package com.lorvinor.aim.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.LocationDependentTask;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.CustomerEnt;
import com.lorvinor.aim.entity.DealerEnt;
import com.lorvinor.aim.entity.DealerVisitEnt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DealerVisit extends Fragment {

    /**
     * Request code handed to startActivityForResult when the camera is opened; onActivityResult
     * reacts only to results that carry this code.
     */
    private static final int CAMERA_REQUEST = 1888;
    private Button order_btn, checkInBtn, checkOutBtn, resetBtn, visitListBtn;
    private LayoutInflater inflater;
    private List<DealerVisitEnt> visitList;
    private EditText remark, searchDealer;
    private DealerAdapter adapter = null;
    private ImageView locationImgView;
    private Bitmap placeBitmapImg;
    /**
     * placeLatLong holds "latitude,longitude" from the latest fix, city holds the locality of that
     * fix or "", and visit_recno holds the record number of the open visit or the one the next
     * check-in will use.
     */
    private String placeLatLong, city, visit_recno;
    LinearLayout dealersVisitList, checkOutLayout;
    private LinearLayout addDealersLayout;
    private TextView setDealerId, addDealerName, setLocation, setCheckedInTime, setDealerName, set_dealer_mobile;
    /**
     * Id of the dealer picked from the popup, or restored from an open visit by
     * checkPreCheckedInStatus; both check-in and check-out records are written with it, and it is
     * "" when nothing is selected.
     */
    private String dealerIdFromSelection = "";
    private String visitDealerId = "";
    /**
     * Created each time todaysDealersVisit opens the list, and dismissed when the user taps a
     * dealer who can still be checked in.
     */
    private PopupWindow popupWindow = null;
    private ImageButton refreshLocation;
    private View dealerListView;

    /**
     * Created in onCreateView and used for the status lookups and the popup queries; saveVisit and
     * checkOut open their own DB_Manager for their writes.
     */
    private DB_Manager db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dealer_visit,
                container, false);
        // Stores a Dashboard instance and its tag in NavigationDrawer's static fields before the
        // toolbar title is set.
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer) getActivity()).setToolbarTitle("SECONDARY VISIT");

        dealersVisitList = (LinearLayout) rootView.findViewById(R.id.dealer_visit_list_layout);
        addDealerName = (TextView) rootView.findViewById(R.id.set_dealer_name);
        set_dealer_mobile= (TextView) rootView.findViewById(R.id.set_dealer_mobile);
        refreshLocation = (ImageButton) rootView.findViewById(R.id.refresh_location);
        locationImgView = (ImageView) rootView.findViewById(R.id.location_img_view);
        remark = (EditText) rootView.findViewById(R.id.remark);
        setLocation = (TextView) rootView.findViewById(R.id.location);
        order_btn = (Button) rootView.findViewById(R.id.order_btn);
        checkInBtn = (Button) rootView.findViewById(R.id.check_in_btn);
        resetBtn = (Button) rootView.findViewById(R.id.reset_btn);
        visitListBtn = (Button) rootView.findViewById(R.id.visit_list_btn);
        checkOutLayout = (LinearLayout) rootView.findViewById(R.id.check_out_layout);
        checkOutBtn = (Button) rootView.findViewById(R.id.check_out_btn);
        setDealerId = (TextView) rootView.findViewById(R.id.set_custId);
        setCheckedInTime = (TextView) rootView.findViewById(R.id.set_checkedIn_time);
        setDealerName = (TextView) rootView.findViewById(R.id.set_tdealer_name);

        // db must exist before the two status checks below run, and checkPreCheckedInStatus calls
        // resetForm, which needs every view looked up above.
        db = new DB_Manager(getActivity());
        primaryVisitCheck();
        checkPreCheckedInStatus();
        visitList = db.getDealerVisitRecords();

        // Fills the location text at startup; on devices below API 23 the text is left empty until
        // check-in or check-out gets a fix.
        refreshLocation();

        visitListBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible check-out panel means a dealer visit is still open, so choosing
                // another dealer is blocked until that visit is checked out.
                if (checkOutLayout.isShown()) {
                    showToastLengthShort("Please CheckOut previous CheckedIn first!");
                } else {
                    todaysDealersVisit();
                }
            }
        });

        refreshLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLocation();
            }
        });

        checkInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dealer name is filled only by picking a row in the popup, so an empty name
                // means no dealer was chosen and the check-in stops here.
                if (addDealerName.getText().toString().trim().isEmpty()) {
                    showToastLengthShort("Please Enter Dealer Name!");
                } else {
                    // getting current location
                    Utill utill = new Utill(DealerVisit.this.getActivity());
                    // The location lookup reports back through this callback, so the photo or save
                    // step only runs once a fix, or its failure, is delivered.
                    utill.getCurrentLocation(new LocationDependentTask() {
                        @Override
                        public void toDoWork(Location currentLocation) {
                            setLocation.setText("");
                            if (currentLocation != null) {
                                String readableLocation = Utill.getReadableLocation(currentLocation);
                                setLocation.setText(readableLocation);
                                // Coordinates are joined with a comma and no space, so latitude
                                // 12.5 and longitude 77.25 are stored as "12.5,77.25".
                                placeLatLong = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
                                if (setLocation.getText().equals(""))
                                    setLocation.setText(placeLatLong);

                                // city falls back to "" when no address is found for the fix, so
                                // the record never carries a city from an earlier lookup.
                                Address locationAddress = Utill.getLocationAddressObject(currentLocation);
                                if (locationAddress != null) {
                                    city = locationAddress.getLocality();
                                } else {
                                    city = "";
                                }

                                // The setting defaults to "1" when absent, which requires a photo;
                                // any other value saves the visit at once with an empty image
                                // string.
                                String settValue = new DB_Manager(DealerVisit.this.getActivity())
                                        .getSetting("SECONDARYVISIT", "1");
                                if (settValue.equals("1")) {
                                    try {
                                        int hasPermission = ActivityCompat.checkSelfPermission(DealerVisit.this.getActivity(), Manifest.permission.CAMERA);
                                        // If camera permission is missing it is requested and this
                                        // tap ends there; the camera opens on a later Check In tap
                                        // once permission is granted.
                                        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(DealerVisit.this.getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                                        } else {
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            // The result comes back to onActivityResult under
                                            // CAMERA_REQUEST, which saves the visit with the
                                            // returned bitmap.
                                            startActivityForResult(cameraIntent, CAMERA_REQUEST);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        showToastLengthShort("Unable to open camera, please try again!");
                                    }
                                } else {
                                    saveVisit(null);
                                }
                            } else {
                                showToastLengthShort("Location not found, please try again!");
                            }
                        }
                    });
                }
            }
        });

        order_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Order2 receives the argument "visit" = "1"; the replace is put on the back stack
                // under the Visit class name, so Back returns to this screen.
                Bundle bundle = new Bundle();
                bundle.putString("visit", "1");
                Fragment frag = new Order2();
                frag.setArguments(bundle);

                getFragmentManager()
                        .beginTransaction()
                        .addToBackStack(Visit.class.getName())
                        .replace(R.id.content_frame, frag).commit();
                // Runs the queued replace right away instead of waiting for the next pass of the
                // main loop.
                getFragmentManager().executePendingTransactions();
            }
        });


        checkOutBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A remark is required before check-out; on an empty or blank remark the focus
                // moves to the field and no dialog is shown.
                if (isEmpty(remark)) {
                    Toast.makeText(getActivity(), "Please Enter Remark", Toast.LENGTH_SHORT).show();
                    remark.requestFocus();
                } else
                    new AlertDialog.Builder(getActivity())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Check Out")
                            .setMessage("Do you really want to check out?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // checkOut runs only after the user confirms with "Yes"; "No"
                                    // just closes the dialog.
                                    checkOut();
                                }
                            })
                            .setNegativeButton("No", null).show();
            }
        });

        resetBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // resetForm hides the visit list button along with the other controls, so it is
                // made visible again right after.
                resetForm();
                visitListBtn.setVisibility(View.VISIBLE);
            }
        });

        set_dealer_mobile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the mobile number does nothing while the field is empty.
                String dealer_no_tv = set_dealer_mobile.getText().toString();
                if (dealer_no_tv != null && !dealer_no_tv.equals("")) {
                    // Every non-digit is stripped before dialling, so "(022) 555-1234" becomes
                    // "0225551234". ACTION_CALL places the call directly and needs the CALL_PHONE
                    // permission. Without it, the dialler is opened with the number instead.
                    String phoneNo = dealer_no_tv.replaceAll("[\\D]", "");
                    Intent callIntent = new Intent(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phoneNo));
                    startActivity(callIntent);
                }
                return;
            }
        });
        return rootView;
    }

    /**
     * getCheckOutStatus returns an array whose slots are used as row count, check-out time,
     * customer id, customer name and check-in time. A primary visit is open when there is exactly
     * one row ("1") with a check-in time and no check-out time. In that case a toast is shown and
     * the dashboard replaces this fragment, but the method returns normally and onCreateView keeps
     * going.
     */
    private void primaryVisitCheck() {
        String[] visitDetail = db.getCheckOutStatus("");
        String rowCount = visitDetail[0];
        String checkedOutTime = visitDetail[1];
        String custId = visitDetail[2];
        String custName = visitDetail[3];
        String checkedInTime = visitDetail[4];
        if (rowCount.equals("1") && checkedInTime != null && checkedOutTime == null) {
            showToastLengthLong("Primary Customer Already Checked In ");
            getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();
        }
    }

    /**
     * Builds a 14-character stamp in yyyyMMddHHmmss order from the device's local clock. Each part
     * below the year is zero-padded, so month 3 and hour 9 become "03" and "09". Two calls within
     * the same second give the same value.
     */
    public String orderNumberGenerator() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        StringBuffer order_no = new StringBuffer();
        order_no.append(String.format("%02d", year)).append(String.format("%02d", month))
                .append(String.format("%02d", day)).append(String.format("%02d", hour))
                .append(String.format("%02d", minute)).append(String.format("%02d", second));
        return order_no.toString();
    }

    //Function for Save Visit with capture image
    public void saveVisit(Bitmap bitmap) {

        // Without a bitmap (photo setting off) the image string stays empty, so the record is
        // written with no photo.
        String imgStr = "";

        if (bitmap != null)
            imgStr = Utill.encodeImageInBase64FromBitmap(bitmap);

        // The check-in record holds the record number, dealer id, current date and time,
        // coordinates, city and the Base64 photo string.
        DealerVisitEnt addVisit = new DealerVisitEnt(visit_recno,
                dealerIdFromSelection, Utill.getCurrentDateTime(),
                placeLatLong, city, imgStr);

        long status = new DB_Manager(DealerVisit.this.getActivity())
                .doDealerCheckIn(addVisit);
        // A status of 0 means the insert failed and the form is left as it was. Otherwise the form
        // is cleared and the status is read again, so the new open visit brings up the check-out
        // panel.
        if (status != 0) {
            resetForm();
            checkPreCheckedInStatus();
            showToastLengthShort("Successfully checked in at current place!");
        } else {
            showToastLengthShort("Ops error, please try again!");
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for any other request code are ignored.
        if (requestCode == CAMERA_REQUEST) {
            try {
                Activity activity = getActivity();

                // A cancelled capture or a missing intent saves nothing; the user has to tap Check
                // In again.
                if (resultCode == activity.RESULT_OK && data != null) {

                    // Without an output URI, ACTION_IMAGE_CAPTURE returns a small thumbnail in the
                    // "data" extra, and that bitmap is what gets saved.
                    placeBitmapImg = (Bitmap) data.getExtras().get("data");
                    locationImgView.setImageBitmap(placeBitmapImg);

                    if (placeBitmapImg == null) {
                        showToastLengthShort("Please Capture Current Place!");
                    } else {
                        saveVisit(placeBitmapImg);
                    }
                }
            } catch (Exception ex) {
                // Any failure while reading the result, such as missing extras, is shown as a long
                // toast with the exception message instead of crashing.
                Toast.makeText(getActivity(), "Exp: " + ex.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    // Function for populate dealer list for addDealer
    private void populateDealerData(List<DealerEnt> dlist) {
        // Wraps each dealer in a display entry numbered from 1 and adds text labels to the id,
        // party code and address; a null list gives an adapter with no entries.
        ArrayList<DealerEnt> dealers = new ArrayList<DealerEnt>();

        int i = 1;
        if (dlist != null) {
            for (DealerEnt cust : dlist) {
                DealerEnt cst = new DealerEnt(i, cust.getDealerName(), "Dealer.Id: " + cust.getDealerId(), "Party code: " + cust.getDealerCode(), "Add.: " + cust.getAddress1());
                dealers.add(cst);
                i++;
            }
        }

        adapter = new DealerAdapter(getActivity(), dealers);
    }

    /**
     * Clears the dealer name, photo, selection, coordinates, city and remark, and hides all four
     * action controls; callers show again the ones the current state needs. visit_recno and the
     * mobile number text are left as they are.
     */
    private void resetForm() {
        addDealerName.setText("");
        locationImgView.setImageDrawable(null);
        dealerIdFromSelection = "";
        placeLatLong = "";
        placeBitmapImg = null;
        city = "";
        remark.setText("");
        checkInBtn.setVisibility(View.GONE);
        resetBtn.setVisibility(View.GONE);
        checkOutLayout.setVisibility(View.GONE);
        visitListBtn.setVisibility(View.GONE);
    }

    /**
     * Only shows the current location in the text view; on devices below API 23 it clears the text
     * and does nothing more.
     */
    private void refreshLocation() {

        setLocation.setText("");
        if (Build.VERSION.SDK_INT >= 23) {
            Utill utill = new Utill(this.getContext());
            utill.getCurrentLocation(new LocationDependentTask() {
                @Override
                public void toDoWork(Location currentLocation) {
                    if (currentLocation != null) {
                        String readableLocation = Utill.getReadableLocation(currentLocation);
                        setLocation.setText(readableLocation);
                        placeLatLong = currentLocation.getLatitude() + "," + currentLocation.getLongitude();

                        if (setLocation.getText().equals(""))
                            setLocation.setText(placeLatLong);
                    } else {
                        showToastLengthShort("Location not found, please try again!");
                    }
                }
            });
        }
    }

    /**
     * getDealerCheckOutStatus returns the same slots as the primary check plus the record number
     * in slot 5. A dealer visit counts as open when there is one row with a check-in time and no
     * check-out time. In that case the check-out panel shows that dealer, and its id becomes the
     * selection so the check-out record matches the check-in.
     */
    private void checkPreCheckedInStatus() {

        String[] visitDetail = db.getDealerCheckOutStatus("");
        String rowCount = visitDetail[0];
        String checkedOutTime = visitDetail[1];
        String custId = visitDetail[2];
        String custName = visitDetail[3];
        String checkedInTime = visitDetail[4];
        visit_recno = visitDetail[5];

        // The form is reset before the branch below, so only the controls for the current state
        // end up visible.
        resetForm();

        if (rowCount.equals("1") && checkedInTime != null && checkedOutTime == null) {
            checkOutLayout.setVisibility(View.VISIBLE);

            dealerIdFromSelection = custId;
            setDealerId.setText(custId);
            setDealerName.setText(custName);
            setCheckedInTime.setText(checkedInTime);
        } else {
            visitListBtn.setVisibility(View.VISIBLE);
            // With no open visit, the record number read from the table is replaced by a fresh
            // time stamp for the next check-in.
            visit_recno = orderNumberGenerator();
        }
    }

    /**
     * Gets a fresh location fix and then writes the check-out record, reusing the open visit's
     * visit_recno and dealer id. The record adds the current time, coordinates, city, the remark
     * and the flag "1". Nothing is written if no fix is found, and a status of 0 from the database
     * keeps the form as it is.
     */
    private void checkOut() {
        // getting current location
        Utill utill = new Utill(this.getActivity());
        utill.getCurrentLocation(new LocationDependentTask() {
            @Override
            public void toDoWork(Location currentLocation) {
                setLocation.setText("");
                if (currentLocation != null) {
                    String readableLocation = Utill.getReadableLocation(currentLocation);
                    setLocation.setText(readableLocation);
                    placeLatLong = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
                    if (setLocation.getText().equals(""))
                        setLocation.setText(placeLatLong);

                    Address locationAddress = Utill.getLocationAddressObject(currentLocation);
                    if (locationAddress != null) {
                        city = locationAddress.getLocality();
                    } else {
                        city = "";
                    }

                    // The remark is stored untrimmed, although the emptiness check before the
                    // dialog used the trimmed text.
                    String remarkStr = remark.getText().toString();

                    DealerVisitEnt addVisit = new DealerVisitEnt(visit_recno,
                            dealerIdFromSelection, Utill.getCurrentDateTime(),
                            placeLatLong, city, remarkStr, "1");

                    int status = new DB_Manager(DealerVisit.this.getActivity())
                            .doDealerCheckOut(addVisit);
                    if (status != 0) {
                        resetForm();
                        // Reading the status again after check-out finds no open visit, so the
                        // visit list button comes back and a new record number is generated.
                        checkPreCheckedInStatus();
                        showToastLengthShort("Successfully checked Out!");

                        // sync visits to server
                        SyncToServer syncToServer = new SyncToServer();
                        // Visits are sent to the server only after a check-out that the database
                        // reports as written.
                        syncToServer.sync_visit_volley(getActivity());

                        // Generate recno for next Visit
                        visit_recno = orderNumberGenerator();

                    } else {
                        showToastLengthShort("Ops error, please try again!");
                    }
                } else {
                    showToastLengthShort("Location not found, please try again!");
                }
            }
        });
    }

    /**
     * Returns the field's text with leading and trailing spaces removed, which is what the search
     * filter uses.
     */
    private String getText(EditText object) {
        return object.getText().toString().trim();
    }

    // Function for checking empty fields
    private boolean isEmpty(EditText object) {
        return object.getText().toString().trim().isEmpty();
    }

    // Shows a centered toast message
    private void showToastLengthShort(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // Shows a centered toast message
    private void showToastLengthLong(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // Shows today's visit dealers in a searchable popup
    private void todaysDealersVisit() {
        try {
            inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            dealerListView = inflater.inflate(R.layout.dealer_visit_popup, null);
            addDealersLayout = (LinearLayout) dealerListView.findViewById(R.id.dealer_visit_list_layout);
            searchDealer = (EditText) dealerListView.findViewById(R.id.searchDealer);

            searchDealer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            searchDealer.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int
                        after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit queries again with the trimmed search text; both branches make the
                    // same call, so clearing the box passes "" rather than null.
                    String dealerNameChar = getText(searchDealer);
                    if (!dealerNameChar.isEmpty()) {
                        populateDealerList(dealerNameChar);
                    } else {
                        populateDealerList(dealerNameChar);
                    }
                }
            });

            int height = this.getView().getHeight() + 10;
            popupWindow = new PopupWindow(dealerListView, LayoutParams.MATCH_PARENT, height, true);
            // showing the popup at the bottom of the screen
            popupWindow.showAtLocation(this.getView(), Gravity.BOTTOM, 0, 0);

            populateDealerList(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // function for populate filtered dealer list
    private void populateDealerList(String dealerIdParam) {

        // Gets today's dealers from the database, filtered by the given text or unfiltered for
        // null, then removes the old rows and inflates one row per dealer.
        List<DealerVisitEnt> DealerVisitList = db.getTodaysVisitDealers(dealerIdParam);

        int color = 0;

        if (addDealersLayout != null)
            addDealersLayout.removeAllViews();

        for (DealerVisitEnt dealer : DealerVisitList) {

            View dealerLayout = inflater.inflate(R.layout.dealer_visit_list_element, null);
            final TextView dealerId = (TextView) dealerLayout.findViewById(R.id.todays_dealer_id);
            final TextView dealerName = (TextView) dealerLayout.findViewById(R.id.todays_dealer_name);
            final TextView dealerStatus = (TextView) dealerLayout.findViewById(R.id.todays_visit_status);
            final TextView dealer_mobile=(TextView) dealerLayout.findViewById(R.id.dealer_mobile);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            // color counts rows from 1. Every row except the last gets a 5-pixel bottom margin:
            // with 3 dealers, rows 1 and 2 get 5 and row 3 gets 0. Even rows use the odd colour
            // with a white status cell, and odd rows swap the two.
            color++;

            if (color < DealerVisitList.size()) {
                params.setMargins(0, 0, 0, 5);
            } else {
                params.setMargins(0, 0, 0, 0);
            }

            dealerLayout.setLayoutParams(params);

            if ((color % 2) == 0) {
                dealerLayout.setBackgroundColor(getResources().getColor(R.color.odd));
                dealerStatus.setBackgroundColor(Color.WHITE);
            } else {
                dealerLayout.setBackgroundColor(Color.WHITE);
                dealerStatus.setBackgroundColor(getResources().getColor(R.color.odd));
            }

            dealerId.setText(dealer.getDealerId());
            dealerName.setText(dealer.getDealerName());
            dealer_mobile.setText(dealer.getDealerMobile());
            // An empty check-out time marks the dealer red as "Unvisited"; otherwise the status
            // shows the check-in time in green.
            if (dealer.getCheckOut().isEmpty()) {
                dealerStatus.setText("Unvisited");
                dealerStatus.setTextColor(Color.RED);
            } else {
                dealerStatus.setText("Visited @ " + Utill.getOnlyTime(dealer.getCheckIn()));
                dealerStatus.setTextColor(getResources().getColor(R.color.darkGreen));
            }

            dealerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String _dealerId = dealerId.getText().toString();
                    String _dealerName = dealerName.getText().toString();
                    String _dealerMobile=dealer_mobile.getText().toString();;

                    // Only a dealer for whom getDealerVisitStatus returns false can be picked.
                    // Picking fills the name and mobile, stores the id for check-in, shows the
                    // Check In and Reset buttons, and closes the popup.
                    if (!db.getDealerVisitStatus(_dealerId)) {
                        checkInBtn.setVisibility(View.VISIBLE);
                        resetBtn.setVisibility(View.VISIBLE);

                        dealerIdFromSelection = _dealerId;
                        addDealerName.setText(_dealerName);
                        set_dealer_mobile.setText(_dealerMobile);
                        popupWindow.dismiss();
                    } else {
                        showToastLengthShort("This dealer is already visited!");
                    }
                }
            });
            visitDealerId = "";
            addDealersLayout.addView(dealerLayout);
        }
    }


    /**
     * Returns a new list of six hard-coded customers, each with an id, a name, a short code and a
     * comma-separated string of weekdays.
     */
    private List<CustomerEnt> addCustomers() {

        List<CustomerEnt> customers = new ArrayList<CustomerEnt>();
        customers.add(new CustomerEnt("5689", "Customer1", "eryy", null, null, null, null, null, "Monday,Tuesday,Saturday"));
        customers.add(new CustomerEnt("9896", "Customer2", "fghh", "", null, null, null, null, "Monday,Tuesday,Saturday"));
        customers.add(new CustomerEnt("7865", "aCustomer1", "iooi", "", null, null, null, null, "Monday,Tuesday"));
        customers.add(new CustomerEnt("7945", "aCustomer2", "tyty", "", null, null, null, null, "Monday,Tuesday,Saturday"));
        customers.add(new CustomerEnt("3657", "bCustomer1", "wwwe", "", null, null, null, null, "Monday,Tuesday,Wednessday,Saturday"));
        customers.add(new CustomerEnt("7812", "bCustomer2", "luyry", "", null, null, null, null, "Tusday,Saturday"));
        return customers;
    }
}
