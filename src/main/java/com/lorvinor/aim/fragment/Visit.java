/*
 * Runs the primary visit screen: the user picks one of today's customers from a popup list, checks
 * in at the current location, and later checks out with a remark. Check-in and check-out each ask
 * Utill for a location fix and finish inside the asynchronous callback. Depending on a stored
 * setting, check-in may first launch the camera; the photo comes back through onActivityResult,
 * which then calls saveVisit. State is held in fields between these callbacks: the visit record
 * number, selected customer id, coordinates and city. checkPreCheckedInStatus reads the database
 * to decide whether an open visit is shown for check-out or a fresh record number is prepared.
 */
package com.lorvinor.aim.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorvinor.aim.entity.VisitEnt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Must be hosted by a NavigationDrawer activity, because onCreateView casts getActivity() to that
 * type to set the toolbar title.
 */
public class Visit extends Fragment {

    private ImageButton refreshLocation;
    private ImageView locationImgView;
    private EditText remark;
    private Button resetBtn;
    private TextView setCustId, setLocation, setCheckedInTime, setCustName, set_customer_mobile;
    private Button checkOutBtn, checkInBtn, visitListBtn;
    private Button bill_receipt_btn, order_btn;
    private 	TextView addCustName;

    /**
     * city holds the geocoded locality from the latest check-in or check-out fix, or an empty
     * string when no address is found. visit_recno is the record number that doCheckIn and
     * doCheckOut share for one visit: it is read back from the database while a visit is open, and
     * generated by orderNumberGenerator otherwise.
     */
    private String city, visit_recno;

    private DB_Manager db;

    LinearLayout checkOutLayout, customersVisitList;

    /**
     * Request code passed to startActivityForResult for the camera, and matched again in
     * onActivityResult to recognise that result.
     */
    private static final int CAMERA_REQUEST = 1888;

    private List<VisitEnt> visitList;

    /**
     * Comma-joined "latitude,longitude" text from the most recent location fix; refreshLocation,
     * check-in and check-out all write it, and resetForm empties it.
     */
    private String placeLatLong;

    private Bitmap placeBitmapImg;
    private LinearLayout addCustomersLayout;
    private LayoutInflater inflater;
    private EditText searchCustomer;
    private View customerListView;
    private CustomerAdapter adapter = null;

    /**
     * Id of the customer being visited, set either by tapping a row in the popup or by restoring
     * an open visit. Both saveVisit and checkOut store it in the VisitEnt.
     */
    private String customerIdFromSelection = "";
    private String visitCustId = "";

    /**
     * Kept as a field so a row's click listener, created in populateCustomerList, can dismiss the
     * popup after a selection.
     */
    private PopupWindow popupWindow = null;

    public Visit() {
        // blank default constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit, container, false);
        // Writes a Dashboard instance and its tag into NavigationDrawer's static fields before the
        // toolbar title is set.
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer) getActivity()).setToolbarTitle("PRIMARY VISIT");

        customersVisitList = (LinearLayout) view.findViewById(R.id.customer_visit_list_layout);
        addCustName = (TextView) view.findViewById(R.id.set_customer_name);
        set_customer_mobile = (TextView) view.findViewById(R.id.set_customer_mobile);
        refreshLocation = (ImageButton) view.findViewById(R.id.refresh_location);
        locationImgView = (ImageView) view.findViewById(R.id.location_img_view);
        remark = (EditText) view.findViewById(R.id.remark);
        setLocation = (TextView) view.findViewById(R.id.location);
        bill_receipt_btn = (Button) view.findViewById(R.id.bill_receipt_btn);
        order_btn = (Button) view.findViewById(R.id.order_btn);
        checkInBtn = (Button) view.findViewById(R.id.check_in_btn);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        visitListBtn = (Button) view.findViewById(R.id.visit_list_btn);

        checkOutLayout = (LinearLayout) view.findViewById(R.id.check_out_layout);
        checkOutBtn = (Button) view.findViewById(R.id.check_out_btn);

        setCustId = (TextView) view.findViewById(R.id.set_custId);
        setCheckedInTime = (TextView) view.findViewById(R.id.set_checkedIn_time);
        setCustName = (TextView) view.findViewById(R.id.set_cust_name);

        // Created before the two status checks below, because both query it.
        db = new DB_Manager(getActivity());

        // Runs first. If a secondary visit is still open, it queues a replace with Dashboard, but
        // the rest of this method still runs and the view is returned.
        secondaryVisitCheck(); // For secondary Visit Check

        // Resets the form, then either shows the check-out panel for an open visit or prepares a
        // new visit_recno.
        checkPreCheckedInStatus();

        visitList = db.getVisitRecords();

        // Fills the location label on start-up; on devices below API 23 this does nothing (see
        // refreshLocation).
        refreshLocation();

        checkInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            	// The name field is filled only by choosing a row in the visit list popup, so this
            	// blocks check-in until a customer has been picked.
            	if (addCustName.getText().toString().trim().isEmpty()){
            		showToastLengthShort("Please Enter Customer Name!");
            	}else {

            		new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {
            			@Override
            			public void toDoWork(Location location) {

                            String cameraStatus;

            				setLocation.setText("");
            				try {
            					if(location !=  null) {
            						setLocation.setText(Utill.getReadableLocation(location));
            						// Built from Java's double-to-string conversion; for example,
            						// latitude 26.85 and longitude 80.95 give "26.85,80.95".
            						placeLatLong = location.getLatitude() + "," + location.getLongitude();
            					
            						// Falls back to the raw coordinates when no readable address
            						// could be produced.
            						if(setLocation.getText().equals("")) {
            							setLocation.setText(placeLatLong);
            						}
                                    // Get City Name from latitude and longitude
                                    Address address = Utill.getLocationAddressObject(location);
                                    if (address != null) {
                                        city = address.getLocality();
                                    } else {
                                        city = "";
                                    }

                                    // Setting "PRIMARYVISIT" defaults to "1". The value "1"
                                    // requires a photo before saving; any other value saves the
                                    // visit immediately with no image.
                                    cameraStatus = new DB_Manager(getActivity()).getSetting("PRIMARYVISIT", "1");

                                    if (cameraStatus.equals("1")) {
                                        try {

                                            int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

                                            // If camera permission is missing, only the request is
                                            // made and check-in stops here; the user must tap
                                            // check-in again after granting it.
                                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                                ActivityCompat.requestPermissions(
                                                        getActivity(),
                                                        new String[]{Manifest.permission.CAMERA}, 1);
                                            } else {

                                                Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                                // The visit is saved later, in onActivityResult,
                                                // once the camera returns a photo.
                                                startActivityForResult(i, CAMERA_REQUEST);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        saveVisit(null);
                                    }
            					}else {
                                    showToastLengthShort("Location not found, please try again!");
            					}
            				} catch (Exception e) {
                                // Any exception thrown while handling the fix is shown to the user
                                // as a toast with its message.
                                showToastLengthShort(e.getMessage());
            				}
            			}
            		});
            	}
            }
        });

        // The bill and order buttons both pass "visit" = "1" and add this screen to the back
        // stack, so Back returns to the visit. executePendingTransactions makes the replace happen
        // at once instead of on a later pass.
        bill_receipt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start Bill page of Primary Visit
                Bundle args = new Bundle();
                args.putString("visit", "1");
                Fragment fragment = new BillReceipt();
                fragment.setArguments(args);
                getFragmentManager().beginTransaction().addToBackStack(Visit.class.getName())
                        .replace(R.id.content_frame, fragment).commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start order page of Primary Visit
                Bundle args = new Bundle();
                args.putString("visit", "1");
                Fragment fragment = new Order();
                fragment.setArguments(args);
                getFragmentManager().beginTransaction().addToBackStack(Visit.class.getName())
                        .replace(R.id.content_frame, fragment).commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        // Check-out needs a non-blank remark; whitespace alone counts as empty. It then asks for
        // confirmation before calling checkOut.
        checkOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isEmpty(remark)) {
                    Toast.makeText(getActivity(), "Please Enter Remark", Toast.LENGTH_SHORT).show();
                    remark.requestFocus();
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setIcon(android.R.drawable.ic_dialog_alert).setTitle("Check Out")
                            .setMessage("Do you really want to check out?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkOut();
                                }
                            }).setNegativeButton("No", null).show();
                }
            }
        });

        refreshLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLocation();
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // resetForm hides the visit list button along with the others, so it is shown
                // again right after.
                resetForm();
                visitListBtn.setVisibility(View.VISIBLE);
            }
        });

        visitListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The check-out panel is visible only while a visit is open, so a new customer
            	// cannot be picked until that visit is checked out.
            	if(checkOutLayout.isShown()){
            		showToastLengthShort("Please CheckOut previous CheckedIn first!");
            	}else {
            		todaysCustomersVisit();
            	}
            }
        });
        set_customer_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = set_customer_mobile.getText().toString();
                if(number !=null && !number.equals("")) {
                    // Keeps digits only, so text such as "12-34 5" becomes "12345" before it is
                    // used in the tel: URI.
                    number = number.replaceAll("[\\D]", "");
                    // Without call permission, only the request is made. The user must tap the
                    // number again after granting it.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which is why CALL_PHONE is checked first.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + number));
                        startActivity(callIntent);
                    }
                }
            }
        });
        return view;
    }
    
    // Generate Id for this Visit on the date and time...
    
    public String orderNumberGenerator() {
        // Builds a 14-digit local timestamp: a four-digit year, then month, day, hour, minute and
        // second, each zero-padded to two digits. Calendar.MONTH is zero-based, hence the +1.
        // Calls within the same second return the same string.
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%02d", year)).append((String.format("%02d",month))).append(String.format("%02d",day));
        sb.append((String.format("%02d",hour))).append(String.format("%02d",minute)).append(String.format("%02d",second));
        return (sb.toString());
    }

    /**
     * Encodes the photo as Base64 when one is given; otherwise the image field is an empty string.
     * An id of 0 from doCheckIn is treated as failure. On success the form is reset and the status
     * is re-read from the database, which switches the screen to the check-out panel for the
     * stored visit.
     */
    public void saveVisit(Bitmap placeBitmapImg)
    {
        String imageString = "";

        if(placeBitmapImg != null) {
            imageString = Utill.encodeImageInBase64FromBitmap(placeBitmapImg);
        }

        VisitEnt addVisit = new VisitEnt(visit_recno, customerIdFromSelection,
                Utill.getCurrentDateTime(), placeLatLong, city, imageString);

        long id = new DB_Manager(getActivity()).doCheckIn(addVisit);

        if (id != 0) {
            resetForm();
            checkPreCheckedInStatus();
            showToastLengthShort("Successfully checked in at current place!");
        } else {
            showToastLengthShort("Ops error, please try again!");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to the superclass call above.
        if (requestCode == CAMERA_REQUEST) {
            try {
                //checking if any photo has taken
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // ACTION_IMAGE_CAPTURE launched without an output URI returns a small bitmap
                    // in the "data" extra.
                    placeBitmapImg = (Bitmap) data.getExtras().get("data");

                    locationImgView.setImageBitmap(placeBitmapImg);
                    if (placeBitmapImg == null){
                       showToastLengthShort("Please Capture Current Place!");
                    }else{
                        saveVisit(placeBitmapImg);
                    }
                }
            } catch (Exception e) {
                // Failures here, such as missing extras, are reported in a long toast prefixed
                // "Exp: ".
                Toast.makeText(getActivity(), "Exp: "+ e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void populateCustomerData(List<CustomerEnt> customerList) {
        ArrayList<CustomerEnt> customers = new ArrayList<>();

        if(customerList == null) {
            customers.add(new CustomerEnt(1, "Customer1", "Cust.Id: 5687", "Party code: 0001", "Lucknow"));
            customers.add(new CustomerEnt(2, "Customer2", "Cust.Id: 9856", "Party code: 0002", "Lucknow"));
            customers.add(new CustomerEnt(3, "ACustomer3", "Cust.Id: 5862", "Party code: 0003", "Lucknow"));
            customers.add(new CustomerEnt(4, "ACustomer4", "Cust.Id: 7468", "Party code: 0004", "Lucknow"));
            customers.add(new CustomerEnt(5, "BCustomer5", "Cust.Id: 8956", "Party code: 0005", "Lucknow"));
            customers.add(new CustomerEnt(6, "BCustomer6", "Cust.Id: 2536", "Party code: 0006", "Lucknow"));
        } else {
            int index = 1;
            CustomerEnt cus ;
            for(CustomerEnt customer: customerList){
                cus = new CustomerEnt(index , customer.getCustomerName(), "Cust.Id: " +customer.getCustomerId(), "Party code: "+ customer.getPartyCode(), "Add.: " + customer.getAddress1());
                customers.add(cus);
                index++ ;
            }
        }

        adapter = new CustomerAdapter(getActivity() , customers);
    }

    /**
     * Clears every input and the cached location, city and photo, and hides all action buttons.
     * Callers show again whatever they need afterwards. visit_recno is not touched here.
     */
    private void resetForm() {
        addCustName.setText("");
        set_customer_mobile.setText("");
        locationImgView.setImageDrawable(null);
        customerIdFromSelection = "";
        placeLatLong = "";
        placeBitmapImg = null;
        city = "";
        remark.setText("");
        checkInBtn.setVisibility(View.GONE);
        resetBtn.setVisibility(View.GONE);
        checkOutLayout.setVisibility(View.GONE);
        visitListBtn.setVisibility(View.GONE);
    }

    private void refreshLocation() {
        setLocation.setText("");
        // The lookup runs only on API 23 and above; on older devices the label is simply left
        // empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new Utill(getContext()).getCurrentLocation(new LocationDependentTask() {
                @Override
                public void toDoWork(Location location) {
                    if(location !=  null) {
                        setLocation.setText(Utill.getReadableLocation(location));
                        placeLatLong = location.getLatitude() + "," + location.getLongitude();

                        if(setLocation.getText().equals("")) {
                            // Unlike check-in and check-out, this fallback adds a "Lat/Long: "
                            // prefix before the coordinates.
                            setLocation.setText("Lat/Long: " + placeLatLong);
                        }
                    } else {
                        showToastLengthShort("Location not found, please try again!");
                    }
                }
            });
        }
    }

    private void checkPreCheckedInStatus() {

        // Expects an array of at least six entries, indexed as the comments below describe.
        // Element 0 is compared as the string "1".
        String[] visit = db.getCheckOutStatus("");
        String rowCount = visit[0]; //Row Count of Table
        String checkedOutTime = visit[1]; // visit[1] = CheckOutTime
        String custId = visit[2]; // visit[2] = CustomerId
        String custName = visit[3];
        String checkedInTime = visit[4];  //visit[4] = Date & Time for Check In
        visit_recno = visit[5];


        // If already CheckedIn, then visit[0] == 1 && if  checkOutTime is null the show visit[2]. else blank.
        resetForm();
        // A visit counts as open when the status row count is "1", a check-in time exists and no
        // check-out time is stored. Restoring customerIdFromSelection here lets checkOut store its
        // record against the same customer, and visit_recno keeps the value read from the
        // database.
        if (rowCount.equals("1") && checkedInTime != null && checkedOutTime == null) {
            checkOutLayout.setVisibility(View.VISIBLE);
            customerIdFromSelection = custId;
            setCustId.setText(custId);
            setCustName.setText(custName);
            setCheckedInTime.setText(checkedInTime);
        } else {
            visitListBtn.setVisibility(View.VISIBLE);
            // With no open visit, a fresh timestamp number is prepared for the next check-in.
            visit_recno = orderNumberGenerator();
        }
    }

     // Check Dealary status...
     
    private void secondaryVisitCheck() {
        // Reads the secondary (dealer) visit status in the same array layout that
        // getCheckOutStatus uses.
        String[] visit = db.getDealerCheckOutStatus("");
        String rowCount = visit[0];
        String checkedOutTime = visit[1];
        String custId = visit[2];
        String custName = visit[3];
        String checkedInTime = visit[4];

        if (rowCount.equals("1") && checkedInTime != null && checkedOutTime == null) {
            showToastLengthLong("Secondary Customer Already Checked In ");
            // Replaces this screen with Dashboard without adding it to the back stack.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();
        }
    }


     // CheckOut Function for primary Visit...
     
    private void checkOut() {
        // Gets a new location fix, then stores the check-out with the remark and the flag "1". An
        // id of 0 from doCheckOut means failure. On success the form is reset, the status is
        // re-read, the sync starts and a new record number is set for the next visit.
        new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {
            @Override
            public void toDoWork(Location location) {
                setLocation.setText("");
                if(location !=  null) {
                    setLocation.setText(Utill.getReadableLocation(location));
                    placeLatLong = location.getLatitude() + "," + location.getLongitude();
                    
                    if(setLocation.getText().equals("")) {
                        setLocation.setText(placeLatLong);
                    }
                    // Get City Name from latitude and longitude
                    Address address = Utill.getLocationAddressObject(location);
                    if (address != null) {
                        // getLocality may itself return null when the address has no locality.
                        city = address.getLocality();
                    } else {
                        city = "";
                    }
                    String remarkStr = remark.getText().toString();
                    VisitEnt addVisit = new VisitEnt(visit_recno, customerIdFromSelection, Utill.getCurrentDateTime(), placeLatLong, city, remarkStr, "1");
                    long id = new DB_Manager(getActivity()).doCheckOut(addVisit);
                    if (id != 0) {
                        resetForm();
                        checkPreCheckedInStatus();
                        showToastLengthShort("Successfully checked Out!");
                        SyncToServer syncToServer = new SyncToServer();
                        // Runs only after doCheckOut succeeds, so the completed check-out is
                        // already stored when the sync starts.
                        syncToServer.sync_visit_volley(getActivity());
                        // Gives the next check-in its own record number rather than the one just
                        // closed.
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
    private String getText(final EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Trims before testing, so a field holding only spaces counts as empty.
     */
    private boolean isEmpty(final EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    private void showToastLengthShort(String message) {
        final Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        // Centres the toast on screen instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showToastLengthLong(String message) {
        final Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void todaysCustomersVisit() {

        try {
            // The popup layout is inflated with no parent, and the inflater is kept in a field
            // because populateCustomerList reuses it for each row.
            inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            customerListView = inflater.inflate(R.layout.customer_visit_popup, null);

            // The list container and search box are stored in fields so populateCustomerList can
            // refill this same popup on every search edit.
            addCustomersLayout = (LinearLayout) customerListView.findViewById(R.id.customer_visit_list_layout);
            searchCustomer = (EditText) customerListView.findViewById(R.id.searchCustomer);

            searchCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing will happen :)
                }
            });

            searchCustomer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // The list is rebuilt after every edit, with the trimmed text as the filter;
                    // clearing the box passes an empty string.
                    String custNameChar = searchCustomer.getText().toString().trim();
                    if (!custNameChar.isEmpty()) {
                        populateCustomerList(custNameChar);
                    } else {
                        populateCustomerList(custNameChar);
                    }
                }
            });

            // The popup is 10 px taller than the fragment's view. The true flag makes it
            // focusable, so the search box can receive keyboard input.
            int height = getView().getHeight() + 10;
            popupWindow = new PopupWindow(customerListView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
            popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0,0 );
            // The first fill passes null instead of a search string.
            populateCustomerList(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateCustomerList(String custIdParam) {

        // This local list shadows the field of the same name; only the database result for the
        // given filter is used here.
        List<VisitEnt> visitList = db.getTodaysVisitCustomers(custIdParam);
        int count=0;

        // Clean Layout
        if (addCustomersLayout != null) {
            // Removes earlier rows so that repeated searches replace the list instead of adding to
            // it.
            addCustomersLayout.removeAllViews();
        }

        for (VisitEnt visit : visitList) {
            View customerLayout = inflater.inflate(R.layout.customer_visit_list_element, null);
            final TextView custId = (TextView) customerLayout.findViewById(R.id.todays_cust_id);
            final TextView custName = (TextView) customerLayout.findViewById(R.id.todays_cust_name);
            final TextView custStatus = (TextView) customerLayout.findViewById(R.id.todays_visit_status);
            final TextView cust_mobile = (TextView) customerLayout.findViewById(R.id.cust_mobile);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            count++;
            // Every row except the last gets a 5 px bottom margin. With three rows, rows 1 and 2
            // get 5 px and row 3 gets 0.
            if(count < visitList.size()){
                params.setMargins(0, 0, 0, 5);
            }else {
                params.setMargins(0, 0, 0, 0);
            }

            customerLayout.setLayoutParams(params);

            // Rows alternate colours: odd rows (1, 3, …) are white with an R.color.odd status
            // badge, and even rows swap the two.
            if(count % 2 == 0){
                customerLayout.setBackgroundColor(getResources().getColor(R.color.odd));
                custStatus.setBackgroundColor(Color.WHITE);
            }else {
                customerLayout.setBackgroundColor(Color.WHITE);
                custStatus.setBackgroundColor(getResources().getColor(R.color.odd));
            }
            custId.setText(visit.getCustId());
            custName.setText(visit.getCustName());
            cust_mobile.setText(visit.getCustMobile());
			// An empty check-out value marks the customer as unvisited in red. Otherwise the badge
			// shows the check-in time in green. getCheckOut must not return null here.
			if (visit.getCheckOut().isEmpty()) {
                custStatus.setText("Unvisited");
                custStatus.setTextColor(Color.RED);
			} else {
				custStatus.setText("Visited @ " + Utill.getOnlyTime(visit.getCheckIn()));
				custStatus.setTextColor(getResources().getColor(R.color.darkGreen));
			}

            customerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String _custId = custId.getText().toString();
                    String _custName = custName.getText().toString();
                    String _custMobile = cust_mobile.getText().toString();
                    // Checks the database again at tap time. Only a customer not yet visited can
                    // be selected: that shows the check-in and reset buttons, stores the id and
                    // name, and closes the popup.
                    if(!db.getCustomerVisitStatus(_custId)){
                        checkInBtn.setVisibility(View.VISIBLE);
                        resetBtn.setVisibility(View.VISIBLE);
                        customerIdFromSelection = _custId;
                        addCustName.setText(_custName);
                        set_customer_mobile.setText(_custMobile);
                        popupWindow.dismiss();
                    }else{
                    	showToastLengthShort("This customer is already visited!");
                    }
                }
            });
            visitCustId = "";
            addCustomersLayout.addView(customerLayout);
        }
    }

     // Demo customer list
     
    private List<CustomerEnt> addCustomers() {

        List<CustomerEnt> customers = new ArrayList<>();
        customers.add(new CustomerEnt("5689", "Customer1", "eryy", null , null, null, null, null, "Monday,Tuesday,Saturday"));
        customers.add(new CustomerEnt("9896", "Customer2", "fghh", "", null , null, null, null, "Monday,Tuesday,Saturday"));
        customers.add(new CustomerEnt("7865", "aCustomer1", "iooi", "", null , null, null, null, "Monday,Tuesday"));
        customers.add(new CustomerEnt("7945", "aCustomer2", "tyty", "", null , null, null, null, "Monday,Tuesday,Saturday"));
        customers.add(new CustomerEnt("3657", "bCustomer1", "wwwe", "", null , null, null, null,"Monday,Tuesday,Wednessday,Saturday"));
        customers.add(new CustomerEnt("7812", "bCustomer2", "luyry", "", null , null, null, null,"Tusday,Saturday"));
        return customers;
    }
}
