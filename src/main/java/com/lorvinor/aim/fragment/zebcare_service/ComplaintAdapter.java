/*
 * Binds a list of complaint jobs into the card rows of a RecyclerView, and turns taps on those
 * rows into job check-in, phone call and navigation actions. The fragTitle given at construction
 * picks one of three binding variants. Each ViewHolder constructor also uses it to decide whether
 * the row's buttons are active or hidden. Binding writes a hidden "1"/"0" flag into tv_img that
 * says whether the job already has a product image, and the click handler reads that flag to
 * decide whether check-in needs a camera photo. Location fixes arrive through callbacks into the
 * shared placeLatLong and setLocation fields, and each new ViewHolder reassigns db_manager, fm and
 * mTelephonyManager.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.LocationDependentTask;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ComplaintEntity;
import com.lorvinor.aim.entity.JobVisitEnt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ViewHolder> {

    /**
     * Request code sent with the camera intent from frag; the photo result comes back to that
     * fragment's onActivityResult tagged with this value.
     */
    private static final int CAMERA_REQUEST = 1888;
    public Bitmap productBmp;
    public String fragTitle;
    private List<String> values;
    /**
     * The caller's list, stored by reference; add and remove change it in place, so the caller's
     * list and the rows stay in step.
     */
    private ArrayList<ComplaintEntity> values1;
    private LayoutInflater inflater;
    private Bitmap getPlaceImgLarge;
    /**
     * Latest fix as "latitude,longitude", written by both refreshLocation's callback and the
     * check-in callback, so whichever ran last wins; it is what check-in and the camera arguments
     * receive.
     */
    private String placeLatLong;
    private Bitmap placeBitmapImg;
    PhoneStateListener mPhoneStateListener;
    private String checkIn;
    DB_Manager db_manager;
    public static String strImg;
    public static String bud;
    private CardView cardView;
    /**
     * Set to the locality of the reverse-geocoded check-in fix, or "" when no address is found.
     */
    private String city;
    private String compId;
    private TelephonyManager mTelephonyManager;
    ServiceDetails sd = new ServiceDetails();
    public Fragment frag;
    Context context;
    String str;

    /**
     * fgT must be non-null and is matched exactly against "NewJobList", "PendingJobList" and
     * "ClosedJobList"; any other value leaves rows inflated but never filled.
     */
    public ComplaintAdapter(Fragment frag, Context context1, ArrayList<ComplaintEntity> myDataset1, String fgT) {
        this.frag = frag;
        context = context1;
        values1 = myDataset1;
        fragTitle = fgT;
    }

    /**
     * Reassigned from the hosting activity every time a ViewHolder is built.
     */
    FragmentManager fm;


    /**
     * Forward-geocodes free address text with the platform Geocoder and returns the first of up to
     * five matches, or null when there is no match or the lookup fails with an IOException. The
     * lookup can block on the network, which is why the caller here runs it inside doInBackground.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            // An empty result means the text could not be resolved; null is returned rather than a
            // default point.
            if (address == null || address.isEmpty()) {
                return null;
            }

            Address location = address.get(0);

            p1 = new LatLng(location.getLatitude(), location.getLongitude() );

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return p1;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so the row's layout attributes resolve, but not attached,
        // because the RecyclerView attaches rows itself.
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rowlayout2, parent, false);
        // set the view's size, margins, paddings and layout parameters
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Forces each card to span the list's width and take only the height its content needs,
        // whatever the root of rowlayout2 declares.
        v.setLayoutParams(lp);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Each of the three branches fills every text field from the entity at position; they
        // differ only in row colouring and in how the product image string is handled. Recycled
        // holders keep their old views, so each branch sets every field again instead of relying
        // on defaults.
        if (fragTitle.equals("NewJobList")) {
            // Shows the entity's own string form, not an id field; the identifier used for
            // check-in is the one in txtComplaintId.
            holder.holdId.setText(String.valueOf(values1.get(position)));
            holder.txtComplaintId.setText(values1.get(position).getCompId());
            holder.complaintNo.setText(values1.get(position).getComplaintNo());
            holder.tv_tollfree_cno.setText(values1.get(position).getTollfreecno());
            holder.jobType.setText(values1.get(position).getComplaintDesc());
            // getProductName must return non-null here, since trim is called on it directly.
            holder.productName.setText(values1.get(position).getProductName().trim());
            holder.custName.setText(values1.get(position).getCustomerName());
            // Parts are joined with single spaces, e.g. address1 "A1", address2 "A2", city "C",
            // state "S", pin "P" give "A1 A2 C S P"; this text is what the location button
            // geocodes.
            holder.custAddress.setText(values1.get(position).getAddress1() + " " + values1.get(position).getAddress2() + " " + values1.get(position).getCity() + " " + values1.get(position).getState() + " " + values1.get(position).getPin());
            holder.phone.setText(values1.get(position).getContact());
            // The same contact is shown twice; phone is the one the call button reads and strips.
            holder.customerMobile.setText(values1.get(position).getContact());
            holder.txt_cat_id.setText(values1.get(position).getCatId());
            holder.status.setText("Status: "+values1.get(position).getStatusUp());

            holder.tv_prd_warranty.setText(values1.get(position).getWarType());
            holder.complaintDate.setText(values1.get(position).getComplaintDate());


            // The image string is either an "http:" URL or Base64 image data. Only strings
            // starting with "http:" are treated as URLs, and any other non-empty string is decoded
            // as Base64.
            String str = values1.get(position).getPrdImg();
            holder.prdImg.setVisibility(View.VISIBLE);
            // Clearing the tag makes any download still running for this recycled holder fail its
            // tag check in loadProductImage, so an old image cannot land on the new row.
            holder.prdImg.setTag(null);
            if (str != null && !str.equals("")) {
                if (str.startsWith("http:")) {
                    // "1" tells onClick that a product image exists, so check-in can skip the
                    // number-plate photo step.
                    holder.tv_img.setText("1");
                    // Only a string longer than four characters that matches the platform's
                    // web-URL pattern is fetched; the view is blanked first so the previous row's
                    // picture does not show while the download runs.
                    if (str != null && !TextUtils.isEmpty(str) && str != null && str.length() > 4 && Patterns.WEB_URL.matcher(str).matches()) {
                        holder.prdImg.setImageResource(0);
                        loadProductImage(holder, str);
                    }
                } else {
                    holder.tv_img.setText("1");
                    // Decoded synchronously on the UI thread during binding.
                    Bitmap bm = Utill.decodeBase64EnImageToBitmap(str);
                    holder.prdImg.setImageBitmap(bm);
                }
            } else {
                // "0" tells onClick that no image exists; with the PHOTO setting on, that makes
                // check-in open the camera.
                holder.tv_img.setText("0");
                holder.prdImg.setImageResource(0);

            }
        }
        // Same as the NewJobList branch, plus a row colour chosen by status.
        if (fragTitle.equals("PendingJobList")) {
            holder.holdId.setText(String.valueOf(values1.get(position)));
            holder.txtComplaintId.setText(values1.get(position).getCompId());
            holder.complaintNo.setText(values1.get(position).getComplaintNo());
            holder.tv_tollfree_cno.setText(values1.get(position).getTollfreecno());
            holder.jobType.setText(values1.get(position).getComplaintDesc());
            holder.productName.setText(values1.get(position).getProductName().trim());
            holder.custName.setText(values1.get(position).getCustomerName());
            holder.custAddress.setText(values1.get(position).getAddress1() + " " + values1.get(position).getAddress2() + " " + values1.get(position).getCity() + " " + values1.get(position).getState() + " " + values1.get(position).getPin());
            holder.phone.setText(values1.get(position).getContact());
            holder.customerMobile.setText(values1.get(position).getContact());
            holder.txt_cat_id.setText(values1.get(position).getCatId());
            // Status must be non-null. Exactly "Pending" gives one colour to the card and both
            // buttons, and anything else gives another. Both paths set all three views, so a
            // recycled holder never keeps the previous row's colour.
            if (values1.get(position).getStatusUp().equals("Pending")) {
                holder.holderLayout.setBackgroundColor(Color.parseColor("#d2f2b0"));
                holder.custPhone.setBackgroundColor(Color.parseColor("#d2f2b0"));
                holder.custLocation.setBackgroundColor(Color.parseColor("#d2f2b0"));
            } else {
                holder.holderLayout.setBackgroundColor(Color.parseColor("#ffd2d0d0"));
                holder.custPhone.setBackgroundColor(Color.parseColor("#ffd2d0d0"));
                holder.custLocation.setBackgroundColor(Color.parseColor("#ffd2d0d0"));
            }
            holder.status.setText("Status: "+values1.get(position).getStatusUp());
            holder.tv_prd_warranty.setText(values1.get(position).getWarType());
            holder.complaintDate.setText(values1.get(position).getComplaintDate());
            String str = values1.get(position).getPrdImg();
            holder.prdImg.setVisibility(View.VISIBLE);
            holder.prdImg.setTag(null);
            if (str != null && !str.equals("")) {
                if (str.startsWith("http:")) {
                    holder.tv_img.setText("1");
                    if (str != null && !TextUtils.isEmpty(str) && str != null && str.length() > 4 && Patterns.WEB_URL.matcher(str).matches()) {
                        holder.prdImg.setImageResource(0);
                        loadProductImage(holder, str);
                    }
                } else {
                    holder.tv_img.setText("1");
                    Bitmap bm = Utill.decodeBase64EnImageToBitmap(str);
                    holder.prdImg.setImageBitmap(bm);
                }
            } else {
                holder.tv_img.setText("0");
                holder.prdImg.setImageResource(0);

            }
        }

        // Closed rows treat any non-empty image string as Base64 and never start a download; their
        // buttons were hidden in the ViewHolder constructor.
        if (fragTitle.equals("ClosedJobList")) {
            holder.holdId.setText(String.valueOf(values1.get(position)));
            holder.txtComplaintId.setText(values1.get(position).getCompId());
            holder.complaintNo.setText(values1.get(position).getComplaintNo());
            holder.tv_tollfree_cno.setText(values1.get(position).getTollfreecno());
            holder.jobType.setText(values1.get(position).getComplaintDesc());
            holder.productName.setText(values1.get(position).getProductName().trim());
            holder.custName.setText(values1.get(position).getCustomerName());
            holder.custAddress.setText(values1.get(position).getAddress1() + " " + values1.get(position).getAddress2() + " " + values1.get(position).getCity() + " " + values1.get(position).getState() + " " + values1.get(position).getPin());
            holder.phone.setText(values1.get(position).getContact());
            holder.customerMobile.setText(values1.get(position).getContact());
            holder.txt_cat_id.setText(values1.get(position).getCatId());
            holder.status.setText("Status: "+values1.get(position).getStatusUp());
            holder.tv_prd_warranty.setText(values1.get(position).getWarType());
            holder.complaintDate.setText(values1.get(position).getComplaintDate());
            String str = values1.get(position).getPrdImg();
            if (str != null && !str.equals("")) {
                holder.tv_img.setText("1");
                Bitmap bm = Utill.decodeBase64EnImageToBitmap(str);
                holder.prdImg.setImageBitmap(bm);
            } else {
                holder.tv_img.setText("0");
                holder.prdImg.setImageResource(0);

            }
        }

    }

    @Override
    public int getItemCount() {
        // Reads the live list, so changes made through add and remove show at once.
        return values1.size();
    }

    /**
     * Inserts into values1, which getItemCount and binding read.
     */
    public void add(int position, ComplaintEntity item) {
        values1.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Mirrors add: the list change and notifyItemRemoved use the same index, which must be valid
     * for the current list or remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        values1.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Tags the view with the URL, fetches the bitmap with Utill.getBitmapFromURL on a background
     * thread, then applies it on the UI thread.
     */
    private void loadProductImage(final ViewHolder holder, final String url) {
        holder.prdImg.setTag(url);
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                return Utill.getBitmapFromURL(strings[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The holder may have been rebound to another row, or had its tag cleared, during
                // the download; a tag mismatch marks this result as stale and it is dropped.
                if (!url.equals(holder.prdImg.getTag())) {
                    return;
                }
                if (bitmap != null) {
                    holder.prdImg.setImageBitmap(bitmap);
                } else {
                    // A failed download hides the image view; the next bind of a URL or new-job
                    // row makes it visible again.
                    holder.prdImg.setVisibility(View.GONE);
                }
            }
        }.execute(url);
    }

    /**
     * Holds the views of one card and handles its clicks. The constructor also sets adapter-wide
     * state (telephony manager, fragment manager, db_manager) and starts a location refresh for
     * every holder created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View layout;
        public CardView cardView;
        public LinearLayout holderLayout;
        public TextView holdId;
        public TextView productName;
        public ImageView prdImg;
        public TextView txtComplaintId;
        public TextView complaintNo,tv_tollfree_cno;
        public TextView custName;
        public TextView custAddress;
        public TextView customerMobile;
        public TextView jobType;
        public TextView txt_cat_id;
        public TextView phone;
        public TextView status;
        public ImageButton custLocation;
        public ImageButton custPhone;
        public TextView tv_prd_warranty;
        public TextView complaintDate;
        /**
         * Hidden flag text: "1" when the bound job has a product image, "0" otherwise; it is
         * written in onBindViewHolder and read in onClick.
         */
        public TextView tv_img;

        public ViewHolder(final View v) {
            super(v);
            layout = v;
            cardView = (CardView) v.findViewById(R.id.card_view);
            holderLayout = (LinearLayout) v.findViewById(R.id.holderLayout);


            holdId = (TextView) v.findViewById(R.id.holdId);
            productName = (TextView) v.findViewById(R.id.productName);
            prdImg = (ImageView) v.findViewById(R.id.prdImg);
            txtComplaintId = (TextView) v.findViewById(R.id.complaintId);
            complaintNo = (TextView) v.findViewById(R.id.complaintNo);
            tv_tollfree_cno = (TextView) v.findViewById(R.id.tv_tollfree_cno);
            custName = (TextView) v.findViewById(R.id.customerName);
            custAddress = (TextView) v.findViewById(R.id.customerAddress);
            customerMobile = (TextView) v.findViewById(R.id.customerMobile);
            jobType = (TextView) v.findViewById(R.id.jobType);
            txt_cat_id = (TextView) v.findViewById(R.id.txt_cat_id);
            phone = (TextView) v.findViewById(R.id.phoneValue);
            status = (TextView) v.findViewById(R.id.compstatus);
            custLocation = (ImageButton) v.findViewById(R.id.custLocation);
            custPhone = (ImageButton) v.findViewById(R.id.custPhone);
            tv_prd_warranty = (TextView) v.findViewById(R.id.tv_prd_warranty);
            complaintDate = (TextView) v.findViewById(R.id.complaintDate);
            tv_img = (TextView) v.findViewById(R.id.tv_img);


            // Only new and pending jobs react to taps. For any other title the call and navigation
            // buttons are hidden and no listener is attached, so onClick never runs for those
            // rows.
            if (fragTitle.equals("NewJobList") ||fragTitle.equals("PendingJobList")) {
                custPhone.setOnClickListener(this);
                custLocation.setOnClickListener(this);
                holderLayout.setOnClickListener(this);
                holderLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLightGray));

            } else {
                holderLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNameBar2));
                custLocation.setVisibility(View.GONE);
                custPhone.setVisibility(View.GONE);

            }
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The root view's context must be an AppCompatActivity, otherwise this cast throws
            // ClassCastException.
            AppCompatActivity activity = (AppCompatActivity) v.getRootView().getContext();
            fm = activity.getFragmentManager();

            // Each holder creates a DB_Manager and stores it in the adapter-wide field, so onClick
            // uses whichever instance the latest holder made.
            db_manager = new DB_Manager(context);
            // Requests a fix as each holder is built, so placeLatLong may already hold a position
            // before any check-in; check-in still requests its own fresh fix.
            refreshLocation();
        }

        @Override
        public void onClick(View view) {

            // Tapping the card body starts check-in. It needs the last job-visit record, shows a
            // confirmation dialog, then gets a fresh location before checking in or taking a
            // photo.
            if (view == holderLayout) {
                JobVisitEnt jobVisitEnt = db_manager.getLastJobVisitStatus();
                if (jobVisitEnt != null) {
                    // A blank visit flag shows a warning but does not return, so the dialog still
                    // opens; only flag "R" or a missing record stops the flow here.
                    if (jobVisitEnt.getVisit_flag() == null || jobVisitEnt.getVisit_flag().trim().equals("")) {
                        Utill.showCustomToast("RED", "Alert!", "Ops error, junk data found!", context);
                    } else if (jobVisitEnt.getVisit_flag().equals("R")) {
                        Utill.showCustomToast("RED", "Alert!", "You are not Out For Job", context);
                        return;
                    }

                    String caption = "";
                    // With the image flag "1" the plain question is shown. With no image and
                    // setting PHOTO equal to "1", the caption also asks for a number-plate photo.
                    // Otherwise the plain question is shown again; the setting counts as "0" when
                    // absent.
                    if (tv_img != null && !tv_img.getText().toString().equals("") && !tv_img.getText().toString().equals("0")) {
                        caption = "At Customer's Door Step ?";
                    } else if (db_manager.getSetting("PHOTO", "0").equals("1")) {
                        caption = "At Customer's Door Step ? Take Image of Number Plate to Continue!";
                    } else {
                        caption = "At Customer's Door Step ?";
                    }
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.icons8error48)
                            .setTitle("Alert!!")
                            .setMessage(Html.fromHtml(caption))
                            .setPositiveButton("Check In",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // All check-in work happens in this callback, so
                                            // nothing below runs until a location, or null,
                                            // arrives.
                                            new Utill(context).getCurrentLocation(new LocationDependentTask() {
                                                @Override
                                                public void toDoWork(Location location) {
                                                    // Reset so the fix obtained now, not one stored by
                                                    // refreshLocation, becomes setLocation.
                                                    setLocation = "";
                                                    try {
                                                        if (location != null) {
                                                            // Example: latitude 18.5 and longitude 73.8 give
                                                            // "18.5,73.8", the string passed to jobCheckIn and
                                                            // stored in the camera arguments.
                                                            placeLatLong = location.getLatitude() + "," + location.getLongitude();
                                                            if (setLocation.equals(""))
                                                                setLocation = placeLatLong;
                                                            Address address = Utill.getLocationAddressObject(location);
                                                            if (address != null) {
                                                                city = address.getLocality();
                                                            } else {
                                                                city = "";
                                                            }
                                                            // With PHOTO "1" and the image flag set, the job
                                                            // checks in directly. With PHOTO "1" and no image,
                                                            // the camera must run first. With any other setting
                                                            // value the job checks in directly.
                                                            if (db_manager.getSetting("PHOTO", "0").equals("1")) {
                                                                if (tv_img != null && !tv_img.getText().toString().equals("") && !tv_img.getText().toString().equals("0")) {
                                                                    Utill.jobCheckIn((Activity) context, frag.getFragmentManager(), null, txtComplaintId.getText().toString(), "", placeLatLong);
                                                                } else {
                                                                    try {
                                                                        // Without camera permission only the request is
                                                                        // made, with request code 1; the user has to tap
                                                                        // check-in again after granting it.
                                                                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                                                            ActivityCompat.requestPermissions((Activity) context,
                                                                                    new String[]{Manifest.permission.CAMERA},
                                                                                    1);
                                                                        } else {
                                                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                                            Bundle bundle = new Bundle();
                                                                            bundle.putString("ComplaintId", txtComplaintId.getText().toString());
                                                                            bundle.putString("CatId", txt_cat_id.getText().toString());
                                                                            bundle.putString("latlong", placeLatLong);
                                                                            // Complaint id, category id and coordinates go in
                                                                            // frag's arguments because the camera result returns
                                                                            // to frag, not to this holder, so they are at hand
                                                                            // when CAMERA_REQUEST comes back.
                                                                            frag.setArguments(bundle);

                                                                            frag.startActivityForResult(cameraIntent, CAMERA_REQUEST);
                                                                        }
                                                                    } catch (Exception e) {
                                                                        Toast.makeText(context, "Exp: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                                                        e.printStackTrace();
                                                                    }

                                                                }

                                                            } else {
                                                                Utill.jobCheckIn((Activity) context, frag.getFragmentManager(), null, txtComplaintId.getText().toString(), "", placeLatLong);

                                                            }

                                                        } else {
                                                            // A null fix only shows a toast; no check-in happens
                                                            // until the user taps again.
                                                            Toast.makeText(context, "Location not found, please try again!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (Exception e) {
                                                        // Any exception in the flow, including a
                                                        // ClassCastException when context is not an
                                                        // Activity, ends as a toast showing its message.
                                                        Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });

                                        }
                                    })
                            .setNegativeButton("Cancel", null).show();
                } else {
                    // No stored job-visit record is treated the same as flag "R".
                    Utill.showCustomToast("RED", "Alert!", "You are not Out For Job", context);
                }
            } else if (view == custPhone) {
                // Reads the phone TextView, which binding fills with the contact.
                String phoneNo = phone.getText().toString();
                if (!phoneNo.isEmpty()) {
                    int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Without CALL_PHONE permission only the request is made, with request
                        // code 123, and the user must tap again to place the call.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 123);
                    } else {
                        if (phoneNo != null && !phoneNo.equals("")) {
                            // Keeps digits only, e.g. "(012) 345-6789" becomes "0123456789"; a
                            // leading "+" is dropped as well.
                            phoneNo = phoneNo.replaceAll("[\\D]", "");
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why CALL_PHONE is checked first.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + phoneNo));
                            context.startActivity(callIntent);
                        }
                    }
                }
            } else if (view == custLocation && !custAddress.getText().toString().equals("")) {

                // Geocoding runs in doInBackground because Geocoder lookups can block. The result
                // is "lat,long", or "" when the address cannot be resolved.
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... strings) {
                        LatLng latLng = getLocationFromAddress(context, custAddress.getText().toString());
                        String response = "";
                        if (latLng != null) {
                            response = latLng.latitude + "," + latLng.longitude;
                        }

                        return response;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // A resolved point such as "18.5,73.8" becomes the navigation target. The
                        // intent names an explicit maps package and activity, so only that app can
                        // handle it.
                        if (s != null && !s.equals("")) {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("google.navigation:q=" + s));
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            context.startActivity(intent);

                        } else {
                            // Fall back to navigating by the raw address text
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("google.navigation:q="+Uri.encode(custAddress.getText().toString())));
                            // Uri.encode above escapes spaces and symbols, so e.g. "A1 A2" is sent
                            // as "A1%20A2".
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            context.startActivity(intent);
                        }
                    }
                }.execute("");

            }
        }
    }

    /**
     * Shared by refreshLocation and the check-in callback: refreshLocation stores "Lat/Long: "
     * plus the coordinates, and check-in stores the bare coordinates.
     */
    String setLocation;

    /**
     * Clears setLocation and, on API level 23 and above only, asks Utill for a fix whose callback
     * fills placeLatLong; below 23 nothing is requested. It returns whatever setLocation holds at
     * return time, which is "" if the callback has not yet run.
     */
    private String refreshLocation() {
        setLocation = "";
        if (Build.VERSION.SDK_INT >= 23) {
            new Utill(context).getCurrentLocation(new LocationDependentTask() {
                @Override
                public void toDoWork(Location location) {
                    if (location != null) {
                        placeLatLong = location.getLatitude() + "," + location.getLongitude();
                        // Only the first fix after the reset is recorded in setLocation; later
                        // callbacks still update placeLatLong.
                        if (setLocation.equals(""))
                            setLocation = "Lat/Long: " + placeLatLong;
                    } else {
                        Toast.makeText(context, "Location not found, please try again!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return setLocation;
    }


}
