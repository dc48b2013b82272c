/*
 * Lets the user photograph a place for a complaint and passes the picture on to the job details
 * screen. onCreateView reads the complaint and category ids from the arguments. The camera button
 * checks the camera permission and starts the system capture activity, and onActivityResult shows
 * the returned thumbnail and stores it as a Base64 JPEG. The OK button packs the two ids and that
 * string into a bundle and replaces the content frame with JobDetails. The ids and the image
 * string are static, so every instance shares them and they outlive this fragment.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvinor.aim.R;

import java.io.ByteArrayOutputStream;

public class CameraFragment extends Fragment implements View.OnClickListener {

    private static final int CAMERA_REQUEST = 1888;

    private ImageView imageView, imageViewLarge;
    private Button btnCamera, btnOk, btnCancel;
    private Bitmap placeBitmapImg;
    /**
     * Static, so a new instance sees the values left by the last one until its own arguments or a
     * new capture overwrite them.
     */
    public static String strImg, complaintId, categoryId;
    private LinearLayout layout;
    private Bitmap getPlaceImgLarge;

    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        imageView = (ImageView) view.findViewById(R.id.prdImg);
        layout = (LinearLayout) view.findViewById(R.id.btnLayout);
        btnCamera = (Button) view.findViewById(R.id.btnCamera);
        btnOk = (Button) view.findViewById(R.id.btnOk);

        btnCamera.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // The preview and the button row stay hidden until a capture returns a bitmap.
        imageView.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);

        Bundle getData = getArguments();
        // Without arguments the ids keep their previous static values, or null if none were ever
        // set.
        if (getData != null) {
            complaintId = getData.getString("ComplaintId");
            categoryId = getData.getString("CatId");
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case (CAMERA_REQUEST): {

                switch (resultCode) {
                    case (Activity.RESULT_OK): {
                        if (data != null) {
                            // With no output URI in the intent, the capture activity returns only
                            // a small thumbnail in the "data" extra.
                            placeBitmapImg = (Bitmap) data.getParcelableExtra("data");
                            getPlaceImgLarge = (Bitmap) data.getParcelableExtra("data");
                            if (placeBitmapImg != null) {
                            imageView.setImageBitmap(placeBitmapImg);

                            // Encode the captured thumbnail as Base64 JPEG for passing on
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 80 is on the 0–100 JPEG scale, and the resulting Base64 text
                            // is what the OK button sends as PrdImage.
                            placeBitmapImg.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                            byte[] b = baos.toByteArray();
                            strImg = Base64.encodeToString(b, Base64.DEFAULT);

                            imageView.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.VISIBLE);
                            imageView.setOnClickListener(this);
                            }

                            // Reached when the result is OK but the extra held no bitmap, so the
                            // preview stays hidden.
                            if (placeBitmapImg == null) {
                                Toast.makeText(getActivity(), "Please Capture Current Place!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnCamera) {
            try {
                int accessCamera = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                // Any value other than PERMISSION_GRANTED (0) asks for the permission instead of
                // opening the camera, so the user must tap again once it is granted.
                if (accessCamera != 0) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            1);
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            } catch (Exception e) {
                // Failures such as having no activity to handle the capture intent are printed and
                // otherwise ignored.
                e.printStackTrace();
            }
        } else if (v == btnOk) {
            JobDetails myFragment = new JobDetails();
            Bundle bundle = new Bundle();

            // If nothing was captured, PrdImage carries whatever strImg last held, or null if it
            // was never set.
            bundle.putString("CatId", categoryId);
            bundle.putString("ComplaintId", complaintId);
            bundle.putString("PrdImage", strImg);
            myFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, myFragment).commit();
        }
    }
}
