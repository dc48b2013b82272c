/*
 * Screen for capturing a spare-part photo and a remark for one complaint. onCreateView reads the
 * complaint id from the arguments, inflates the layout and routes the camera, save and reset
 * buttons to onClick. The camera button requests permission or launches the system camera.
 * onActivityResult shows the returned thumbnail in both image views and stores it as Base64 JPEG
 * in the static strImg. Reset, through the dialog or reset(), hides the small image and clears
 * strImg and the remark, while the back key handler set up in onActivityCreated swaps in
 * ServiceDetails with the same complaint id.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class SparePartRequest extends Fragment implements View.OnClickListener{

    View view;
    /**
     * Static, so the id outlives this instance; it is reused as the ServiceDetails argument when
     * back is pressed.
     */
    public static String complaintId;
    DB_Manager db;
    /**
     * Base64 text of the last captured photo; static, so every instance shares one value.
     */
    public static String strImg;
    Button btnProductCamera,btnSave,btnReset;
    /**
     * Both end up holding the same camera thumbnail, one for each of the small and large image
     * views.
     */
    public Bitmap placeBitmapImg,getPlaceImgLarge;
    /**
     * Passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;
    Boolean saved=false;

    ImageView partImageSmall,partImageLarge;
    TextView partRemark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // With no arguments, complaintId keeps whatever value the static field already held.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            complaintId = bundle.getString("ComplaintId");
        }
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_spare_part_request, container, false);

        // Stores ServiceDetails and its tag in NavigationDrawer's static fields.
        NavigationDrawer.fragment = new ServiceDetails();

        NavigationDrawer.fragmentTag = "SERVICE DETAILS";

        getActivity().setTitle("REQUEST STOCK");


        btnProductCamera = (Button)view. findViewById(R.id.btn_productCamera);
        btnSave = (Button)view. findViewById(R.id.btn_save);
        btnReset = (Button)view. findViewById(R.id.btn_reset);


        btnProductCamera.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);

        db = new DB_Manager(getActivity());


        partImageSmall=(ImageView)view.findViewById(R.id.partImage);
        partImageLarge=(ImageView)view.findViewById(R.id.partImageLarge);
        partRemark=(TextView)view.findViewById(R.id.partRemark);



        return view;
    }

    @Override

    public void onClick(View v) {


        if (v == btnProductCamera)

        {





            try {
                // Without the CAMERA permission this tap only requests it, with request code 1,
                // and the camera opens on a later tap once permission is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                            1);

                } else {
                    // No output URI is supplied, so the camera app returns only a small thumbnail
                    // Bitmap in the result's "data" extra.
                    Intent getCameraImage = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(getCameraImage, CAMERA_REQUEST);
                }

            } catch (Exception e) {
                // A failure, such as no app able to handle the capture intent, is shown as a toast
                // instead of crashing the screen.
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unable to open camera", Toast.LENGTH_SHORT).show();
            }
        }
        else if (v == btnSave){

            new ContentValues();
        }
        else if (v == btnReset){
            // Wrapping the activity with R.style.CustomDialog applies that theme to the dialog
            // built from it.
            final android.support.v7.view.ContextThemeWrapper ctw = new android.support.v7.view.ContextThemeWrapper( getActivity(), R.style.CustomDialog );
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle("Alert!");
            builder.setMessage("Do you want to Reset?");
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same steps as reset(): clear and hide the thumbnail, overwrite
                            // strImg and empty the remark.
                            partImageSmall.setImageResource(0);
                            partImageSmall.setVisibility(LinearLayout.GONE);
                            strImg="hello";
                            partRemark.setText("");
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case CAMERA_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            // Both fields read the same extra; if it is missing they stay null and
                            // the user is asked to capture again.
                            placeBitmapImg = (Bitmap) data.getParcelableExtra("data");
                            getPlaceImgLarge = (Bitmap) data.getParcelableExtra("data");
                            if(placeBitmapImg==null){
                                Toast.makeText(getActivity(), "Please Capture Product Part Image",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            partImageSmall.setImageBitmap(placeBitmapImg);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            // Quality 80 of 100; Base64.DEFAULT inserts line breaks every 76
                            // output characters, so strImg spans several lines for images over 57
                            // bytes.
                            placeBitmapImg.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                            byte[] byteArray = baos.toByteArray();
                            strImg = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            partImageLarge.setImageBitmap(getPlaceImgLarge);
                            // After a reset the small view stays GONE until a new photo arrives
                            // here.
                            partImageSmall.setVisibility(LinearLayout.VISIBLE);
                            partImageSmall.setOnClickListener(this);
                        }
                        // RESULT_OK with null data also returns here, silently and with nothing
                        // changed.
                        return;
                    // A cancelled capture leaves the previous image and strImg as they were.
                    case Activity.RESULT_CANCELED:
                        break;

                }
                break;
            default:
                break;

        }

    }


    /**
     * Builds a 14-digit yyyyMMddHHmmss timestamp from the device clock.
     */
    public String orderNumberGenerator(){
        //YYYYMMDDHHMMSS
        Calendar c = Calendar.getInstance();
        int day=c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so March comes back as 2 and becomes 3, formatted as "03".
        int month=c.get(Calendar.MONTH)+1;
        int year=c.get(Calendar.YEAR);
        int hour=c.get(Calendar.HOUR_OF_DAY);
        int min=c.get(Calendar .MINUTE);
        int sec=c.get(Calendar.SECOND);

        StringBuffer date_time= new StringBuffer();
        // %02d pads one-digit parts, so hour 9 gives "09"; the four-digit year passes through
        // unchanged.
        date_time.append(String.format("%02d",year)).append(String.format("%02d",month)).append(String.format("%02d",day))

                .append(String.format("%02d",hour)).append(String.format("%02d",min)).append(String.format("%02d",sec));
        return date_time.toString();
    }


    @Override

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Key events go to the focused view, so the root must be focusable and focused for the
        // back-key listener below to fire.
        getView().setFocusableInTouchMode(true);

        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event)

            {

                // Only the ACTION_DOWN of back is handled; returning true consumes it, while other
                // keys and actions return false and pass on.
                if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK )

                {

                    if(saved==false) {

                        // Replaces the content frame with a new ServiceDetails carrying the same
                        // complaint id; the else branch does the same.
                        Fragment spareParts = new ServiceDetails();

                        Bundle bAnd = new Bundle();//create bundle instance
                        bAnd.putString("ComplaintId", complaintId);//put string to pass with a key value
                        spareParts.setArguments(bAnd);//Put bundle in Fragment
                        getFragmentManager().beginTransaction().replace(R.id.content_frame, spareParts).commit();
                    }
                    else {
                        Fragment spareParts = new ServiceDetails();

                        Bundle bAnd = new Bundle();//create bundle instance
                        bAnd.putString("ComplaintId", complaintId);//put string to pass with a key value
                        spareParts.setArguments(bAnd);//Put bundle in Fragment
                        getFragmentManager().beginTransaction().replace(R.id.content_frame, spareParts).commit();
                    }

                    return true;

                }

                return false;

            }

        } );

    }

    /**
     * Does the same reset as the dialog's Yes action, without asking for confirmation.
     */
    public void reset(){
        partImageSmall.setImageResource(0);
        partImageSmall.setVisibility(LinearLayout.GONE);
        strImg="hello";
        partRemark.setText("");
    }

}
