/*
 * Shows the details of one service complaint read from the local database and lets the user attach
 * photos to three of its image slots. onCreateView takes the complaint id from the arguments,
 * loads the matching rows through DB_Manager and fills the text views. Each image slot is loaded
 * either from an "http:" URL on a background DownloadImageTask or from a Base64 image stored under
 * a slot tag. A slot with no image becomes clickable; the click opens a camera-or-gallery dialog,
 * and onActivityResult decodes the returned picture, shows it, stores it as a Base64 JPEG row in
 * comp_image and sets the complaint's sync_status to 1. The camera path depends on
 * mCurrentPhotoPath being set before the camera launches and kept until its result returns, which
 * is why it is saved with the instance state.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ComplaintEntity;

import cz.msebera.android.httpclient.extras.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JobDetails extends Fragment implements View.OnClickListener {
    ArrayList<ComplaintEntity> jobArrayList;
    /**
     * Static, so these values outlive this fragment instance and are shared by every JobDetails;
     * the back button hands them on to ServiceFragment. strImg is also reused as a scratch holder
     * for each newly encoded photo and is set to "" after a successful save.
     */
    public static String complaintId, categoryId, strImg;
    ImageView prdImg, iv_photo_2, iv_photo_3, iv_photo_4;
    /**
     * path is written by readPickedPath and read by decodePicked, so readPickedPath must run first
     * for each gallery result.
     */
    String path, path1;
    /**
     * Absolute path of the file the camera was told to write into, set in createImageFile and read
     * back when the camera result arrives.
     */
    String mCurrentPhotoPath;
    TextView prdName, compId, compNo, tollfree, compDate, warType, sno, compDesc;
    DB_Manager db_manager;
    Button btnBack;
    /**
     * Each attachable slot has one camera code and one gallery code: 1 and 4 feed iv_photo_2 (tag
     * "obs1"), 2 and 5 feed iv_photo_3 ("svrimg"), 3 and 6 feed iv_photo_4 ("failedpart").
     * onActivityResult tells the six cases apart only by these codes, so they must stay distinct.
     */
    private int CAMERA_REQUEST = 1;
    private int CAMERA_REQUEST_2 = 2;
    private int CAMERA_REQUEST_3 = 3;

    private int FROM_GALLERY = 4;
    private int FROM_GALLERY_2 = 5;
    private int FROM_GALLERY_3 = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file path, so that a camera result arriving after the
        // fragment was recreated still finds the file the photo went into.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Reads the picked image's file path from MediaStore's DATA column into path (null when the
     * provider gives none). path1 keeps only the file name after the last slash, e.g.
     * "/storage/DCIM/a.jpg" gives "a.jpg"; a path without a slash leaves path1 unchanged.
     */
    private void readPickedPath(Uri selectedImage) {
        String[] filePath = {MediaStore.Images.Media.DATA};
        path = null;
        Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(filePath[0]);
                if (columnIndex >= 0) {
                    path = c.getString(columnIndex);
                }
            }
            if (path != null && path.contains("/")) {
                path1 = path.substring(path.lastIndexOf("/") + 1, path.length());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Decodes from the resolved file path when there is one and it decodes; otherwise reads the
     * image through the content Uri. It returns null when both attempts fail to decode, and it
     * lets a failure to open the Uri propagate to the caller. The stream is closed in every case.
     */
    private Bitmap decodePicked(Uri selectedImage) throws IOException {
        Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
        if (bitmap != null) {
            return bitmap;
        }
        InputStream in = getActivity().getContentResolver().openInputStream(selectedImage);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the static complaintId, categoryId and strImg keep whatever values an
        // earlier instance left in them.
        Bundle bundle = getArguments();
        NavigationDrawer.fragment = new ServiceFragment();
        NavigationDrawer.fragmentTag = "JOB DETAILS";
        ((NavigationDrawer) getActivity()).setToolbarTitle("JOB DETAILS");
        if (bundle != null) {
            complaintId = bundle.getString("ComplaintId");
            categoryId = bundle.getString("CatId");
            strImg = bundle.getString("PrdImage");
        }
        View rootView = inflater.inflate(R.layout.fragment_job_details, container, false);
        prdImg = (ImageView) rootView.findViewById(R.id.prdImg);
        iv_photo_2 = (ImageView) rootView.findViewById(R.id.iv_photo_2);
        iv_photo_3 = (ImageView) rootView.findViewById(R.id.iv_photo_3);
        iv_photo_4 = (ImageView) rootView.findViewById(R.id.iv_photo_4);
        prdName = (TextView) rootView.findViewById(R.id.txt_prdName);
        compId = (TextView) rootView.findViewById(R.id.comp_id);
        compNo = (TextView) rootView.findViewById(R.id.comp_no);
        tollfree = (TextView) rootView.findViewById(R.id.toll_no);
        compDate = (TextView) rootView.findViewById(R.id.comp_date);
        warType = (TextView) rootView.findViewById(R.id.war_type);
        sno = (TextView) rootView.findViewById(R.id.sno);
        compDesc = (TextView) rootView.findViewById(R.id.compDesc);
        btnBack = (Button) rootView.findViewById(R.id.btnProceedPrd);
        btnBack.setOnClickListener(this);
        db_manager = new DB_Manager(getActivity());
        // Every returned row writes into the same views, so when there are several rows the last
        // one's text wins. An empty list leaves the layout's defaults and puts no click listener
        // on any photo slot.
        jobArrayList = db_manager.getComplaintFromVisit(complaintId);


        for (int k = 0; k < jobArrayList.size(); k++) {
            String productImg = jobArrayList.get(k).getPrdImg();

            // A non-empty value that starts with "http:" is downloaded. Any other value, including
            // an empty one or one starting with "https:", falls back to the image stored under the
            // "numplate" tag for this complaint.
            if (productImg != null && !productImg.equals("") && !productImg.equals(null)) {
                if (productImg.startsWith("http:")) {
                    // The download starts only when the whole string matches Patterns.WEB_URL;
                    // otherwise the view gets no image from this row.
                    if (productImg != null && !TextUtils.isEmpty(productImg) && productImg != null && productImg.length() > 4 && Patterns.WEB_URL.matcher(productImg).matches()) {
                        new DownloadImageTask(prdImg).execute(productImg);
                    }
                } else {
                    String photo_image_1_string = db_manager.getBase64Image(complaintId, "numplate");
                    // An empty string means no image is stored for the tag, and the view is left
                    // as it was.
                    if (!photo_image_1_string.equals("")) {
                        Bitmap bm = Utill.decodeBase64EnImageToBitmap(photo_image_1_string);
                        prdImg.setImageBitmap(bm);
                    }
                }
            } else {
                String photo_image_1_string = db_manager.getBase64Image(complaintId, "numplate");
                if (!photo_image_1_string.equals("")) {
                    Bitmap bm = Utill.decodeBase64EnImageToBitmap(photo_image_1_string);
                    prdImg.setImageBitmap(bm);
                }
            }

            // The product image view is made visible even when no image was loaded into it.
            prdImg.setVisibility(View.VISIBLE);
            prdName.setText(jobArrayList.get(k).getProductName());
            compId.setText(jobArrayList.get(k).getCompId());
            compNo.setText(jobArrayList.get(k).getComplaintNo());
            compDate.setText(jobArrayList.get(k).getComplaintDate());
            warType.setText(jobArrayList.get(k).getWarType());
            sno.setText(jobArrayList.get(k).getSno());
            compDesc.setText(jobArrayList.get(k).getComplaintDesc());
            tollfree.setText(jobArrayList.get(k).getTollfreecno());


            // The literal string "null" is treated as no image. A remote URL is loaded
            // asynchronously, and a slot filled that way never becomes clickable. Otherwise the
            // "obs1" image stored for the complaint is shown, and only when none is stored does
            // the slot take clicks to attach a photo.
            if (jobArrayList.get(k).getPrdImg2() != null && !jobArrayList.get(k).getPrdImg2().equals("null") && !jobArrayList.get(k).getPrdImg2().equals("")) {
                if (jobArrayList.get(k).getPrdImg2().startsWith("http:")) {
                    new DownloadImageTask(iv_photo_2).execute(jobArrayList.get(k).getPrdImg2());
                } else {
                    String photo_image_2_string = db_manager.getBase64Image(complaintId, "obs1");
                    if (!photo_image_2_string.equals("")) {
                        Bitmap bm = Utill.decodeBase64EnImageToBitmap(photo_image_2_string);
                        iv_photo_2.setImageBitmap(bm);
                    } else {
                        iv_photo_2.setOnClickListener(this);
                    }
                }
            } else {
                String photo_image_2_string = db_manager.getBase64Image(complaintId, "obs1");
                if (!photo_image_2_string.equals("")) {
                    Bitmap bm = Utill.decodeBase64EnImageToBitmap(photo_image_2_string);
                    iv_photo_2.setImageBitmap(bm);
                } else {
                    iv_photo_2.setOnClickListener(this);
                }
            }


            // Same rule as the slot above, for iv_photo_3 and the stored tag "svrimg".
            if (jobArrayList.get(k).getPrdImg3() != null && !jobArrayList.get(k).getPrdImg3().equals("null") && !jobArrayList.get(k).getPrdImg3().equals("")) {
                if (jobArrayList.get(k).getPrdImg3().startsWith("http:")) {
                    new DownloadImageTask(iv_photo_3).execute(jobArrayList.get(k).getPrdImg3());
                } else {
                    String photo_image_3_string = db_manager.getBase64Image(complaintId, "svrimg");
                    if (!photo_image_3_string.equals("")){
                        Bitmap bm = Utill.decodeBase64EnImageToBitmap(photo_image_3_string);
                        iv_photo_3.setImageBitmap(bm);
                    } else {
                        iv_photo_3.setOnClickListener(this);
                    }
                }
            } else {
                String photo_image_3_string = db_manager.getBase64Image(complaintId, "svrimg");
                if (!photo_image_3_string.equals("")){
                    Bitmap bm = Utill.decodeBase64EnImageToBitmap(photo_image_3_string);
                    iv_photo_3.setImageBitmap(bm);
                } else {
                    iv_photo_3.setOnClickListener(this);
                }
            }


            // Same rule again, for iv_photo_4 and the stored tag "failedpart".
            if (jobArrayList.get(k).getPrdImg4() != null && !jobArrayList.get(k).getPrdImg4().equals("null") && !jobArrayList.get(k).getPrdImg4().equals("")) {
                if (jobArrayList.get(k).getPrdImg4().startsWith("http:")) {
                    new DownloadImageTask(iv_photo_4).execute(jobArrayList.get(k).getPrdImg4());
                } else {
                    String photo_image_4_string = db_manager.getBase64Image(complaintId, "failedpart");
                    if (!photo_image_4_string.equals("")) {
                        Bitmap bm = Utill.decodeBase64EnImageToBitmap(photo_image_4_string);
                        iv_photo_4.setImageBitmap(bm);
                    } else {
                        iv_photo_4.setOnClickListener(this);
                    }
                }
            } else {
                String photo_image_4_string = db_manager.getBase64Image(complaintId, "failedpart");
                if (!photo_image_4_string.equals("")) {
                    Bitmap bm = Utill.decodeBase64EnImageToBitmap(photo_image_4_string);
                    iv_photo_4.setImageBitmap(bm);
                } else {
                    iv_photo_4.setOnClickListener(this);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnProceedPrd:
                ServiceFragment serviceFragment = new ServiceFragment();
                Bundle bundle = new Bundle();
                // The same three values this screen was opened with are passed on, so
                // ServiceFragment reopens the same complaint.
                bundle.putString("ComplaintId", complaintId);
                bundle.putString("CatId", categoryId);
                bundle.putString("PrdImage", strImg);
                serviceFragment.setArguments(bundle);
                // The transaction replaces the content frame without adding to the back stack.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, serviceFragment).commit();
                break;
            case R.id.iv_photo_2:
                // Attaching is allowed only when the "PHOTO" setting is exactly "1". The default
                // "0" treats a missing setting as disabled.
                if (db_manager.getSetting("PHOTO", "0").equals("1")) {
                    selectImage(CAMERA_REQUEST, FROM_GALLERY);
                } else {
                    Toast.makeText(getActivity(), "Photo capturing is disabled!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_photo_3:
                if (db_manager.getSetting("PHOTO", "0").equals("1")) {
                    selectImage(CAMERA_REQUEST_2, FROM_GALLERY_2);
                } else {
                    Toast.makeText(getActivity(), "Photo capturing is disabled!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_photo_4:
                if (db_manager.getSetting("PHOTO", "0").equals("1")) {
                    selectImage(CAMERA_REQUEST_3, FROM_GALLERY_3);
                } else {
                    Toast.makeText(getActivity(), "Photo capturing is disabled!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }


    private void selectImage(final int camera, final int gallery) {
        // The dialog's choice is recognised by comparing the option text, so these labels must
        // match the strings tested in the click handler below.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Attach Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    dispatchTakePictureIntent(camera);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The picked image comes back in onActivityResult under the gallery request
                    // code for this slot.
                    startActivityForResult(intent, gallery);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * If no app can take the photo, or the file cannot be created (its IOException is swallowed),
     * the method returns without launching anything and without telling the user.
     */
    private void dispatchTakePictureIntent(int camera_request) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The FileProvider content Uri lets the camera app write into this app's file. The
                // authority string has to match the provider declared for the app. Because
                // EXTRA_OUTPUT is set, the result is read from mCurrentPhotoPath rather than from
                // the returned intent.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.lorvinor.aim.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, camera_request);
            }
        }
    }

    /**
     * Creates an empty, uniquely named file in the app's external Pictures directory.
     * createTempFile adds random digits between the prefix and ".jpg", giving names such as
     * "JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg". If getExternalFilesDir returns null, createTempFile
     * uses the default temporary directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        // Each launch overwrites this field, so only the most recent camera request can be matched
        // to its file.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in any branch, such as an unreadable file, a failed or out-of-memory
        // decode, a missing cursor row or a DB error, ends the handler here with a toast. Rows
        // already inserted are kept.
        try {


            // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored and
            // nothing is saved.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == CAMERA_REQUEST) {
                    // Decodes the photo from the file the camera wrote into. If mCurrentPhotoPath
                    // is null, the File constructor throws and the outer catch shows the toast.
                    File file = new File(mCurrentPhotoPath);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(file));
                    if (bitmap != null) {
                        iv_photo_2.setImageBitmap(bitmap);
                        // Reads the bitmap back from the view. After setImageBitmap the drawable
                        // is a BitmapDrawable, so the cast holds.
                        Bitmap bm = ((BitmapDrawable) iv_photo_2.getDrawable()).getBitmap();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // The bitmap is encoded as a JPEG at Const.PHOTO_QUALITY and then as
                        // Base64 with DEFAULT flags, which wraps the text into lines.
                        bm.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, byteArrayOutputStream); //bm is the bitmap object
                        strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                        iv_photo_2.setVisibility(View.VISIBLE);
                        SQLiteDatabase sqd = db_manager.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        // Each save inserts a new comp_image row keyed by complaint id. The slot
                        // tag matches the tag onCreateView reads back, and the timestamp uses the
                        // dd/MM/yyyy HH:mm:ss format. Earlier rows for the same slot are not
                        // removed.
                        cv.put("c_id", complaintId);
                        cv.put("img_desc", "obs1");
                        cv.put("img_string", strImg);
                        String timeStamp = Utill.getCurrentDate("dd/MM/yyyy HH:mm:ss");
                        cv.put("timestamp", timeStamp);
                        // insert returns the new row id, or -1 on failure. Only a positive id
                        // shows the toast, clears strImg and marks the complaint row with
                        // sync_status 1.
                        long r = sqd.insert("comp_image", null, cv);
                        if (r > 0) {
                            Toast.makeText(getActivity(), "SAVED!!", Toast.LENGTH_LONG).show();
                            strImg = "";
                            //send sync_status=1
                            ContentValues cv1 = new ContentValues();
                            int syncStatus = 1;
                            cv1.put("sync_status", syncStatus);
                            // The number of updated rows is not checked; if no complaint_mst row
                            // has this comp_id, nothing changes.
                            long res = sqd.update("complaint_mst", cv1, "comp_id=?", new String[]{String.valueOf(complaintId)});

                        }
                    }
                } else if (requestCode == FROM_GALLERY) {
                    // If the picker returns no intent, this line throws and the outer catch
                    // reports it.
                    Uri selectedImage = data.getData();
                    // The image is decoded from its file when readable, else from the content Uri.
                    readPickedPath(selectedImage);
                    Bitmap bitmap = decodePicked(selectedImage);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        new File(path, path);
                        // If decoding gave null, compress throws here and the error is only
                        // logged. The null bitmap then fails again further down, and the outer
                        // catch shows the toast.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, byteArrayOutputStream);
                        byteArrayOutputStream.flush();
                        byteArrayOutputStream.close();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Logs "null" when the provider gave no file path for the picked image.
                    Log.w("path of image gallery", path + "");
                    iv_photo_2.setImageBitmap(bitmap);
                    Bitmap bm = ((BitmapDrawable) iv_photo_2.getDrawable()).getBitmap();
                    bm.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, byteArrayOutputStream); //bm is the bitmap object
                    strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                    iv_photo_2.setVisibility(View.VISIBLE);
                    SQLiteDatabase sqd = db_manager.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("c_id", complaintId);
                    cv.put("img_desc", "obs1");
                    cv.put("img_string", strImg);
                    String timeStamp = Utill.getCurrentDate("dd/MM/yyyy HH:mm:ss");
                    cv.put("timestamp", timeStamp);
                    long r = sqd.insert("comp_image", null, cv);
                    if (r > 0) {
                        Toast.makeText(getActivity(), "SAVED!!", Toast.LENGTH_LONG).show();
                        strImg = "";
                        //send sync_status=1
                        ContentValues cv1 = new ContentValues();
                        int syncStatus = 1;
                        cv1.put("sync_status", syncStatus);
                        long res = sqd.update("complaint_mst", cv1, "comp_id=?", new String[]{String.valueOf(complaintId)});

                    }
                } else if (requestCode == CAMERA_REQUEST_2) {
                    // Same steps as the first camera case, for iv_photo_3 and the tag "svrimg".
                    File file = new File(mCurrentPhotoPath);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(file));
                    if (bitmap != null) {
                        iv_photo_3.setImageBitmap(bitmap);
                        Bitmap bm = ((BitmapDrawable) iv_photo_3.getDrawable()).getBitmap();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, byteArrayOutputStream); //bm is the bitmap object
                        strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                        iv_photo_3.setVisibility(View.VISIBLE);
                        SQLiteDatabase sqd = db_manager.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        cv.put("c_id", complaintId);
                        cv.put("img_desc", "svrimg");
                        cv.put("img_string", strImg);
                        String timeStamp = Utill.getCurrentDate("dd/MM/yyyy HH:mm:ss");
                        cv.put("timestamp", timeStamp);
                        long r = sqd.insert("comp_image", null, cv);
                        if (r > 0) {
                            Toast.makeText(getActivity(), "SAVED!!", Toast.LENGTH_LONG).show();
                            strImg = "";
                            //send sync_status=1
                            ContentValues cv1 = new ContentValues();
                            int syncStatus = 1;
                            cv1.put("sync_status", syncStatus);
                            long res = sqd.update("complaint_mst", cv1, "comp_id=?", new String[]{String.valueOf(complaintId)});

                        }
                    }
                } else if (requestCode == FROM_GALLERY_2) {
                    // Same steps as the first gallery case, for iv_photo_3 and the tag "svrimg".
                    Uri selectedImage = data.getData();
                    readPickedPath(selectedImage);
                    Bitmap bitmap = decodePicked(selectedImage);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        new File(path, path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, byteArrayOutputStream);
                        byteArrayOutputStream.flush();
                        byteArrayOutputStream.close();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.w("path of image gallery", path + "");
                    iv_photo_3.setImageBitmap(bitmap);
                    Bitmap bm = ((BitmapDrawable) iv_photo_3.getDrawable()).getBitmap();
                    bm.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, byteArrayOutputStream); //bm is the bitmap object
                    strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                    iv_photo_3.setVisibility(View.VISIBLE);
                    SQLiteDatabase sqd = db_manager.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("c_id", complaintId);
                    cv.put("img_desc", "svrimg");
                    cv.put("img_string", strImg);
                    String timeStamp = Utill.getCurrentDate("dd/MM/yyyy HH:mm:ss");
                    cv.put("timestamp", timeStamp);
                    long r = sqd.insert("comp_image", null, cv);
                    if (r > 0) {
                        Toast.makeText(getActivity(), "SAVED!!", Toast.LENGTH_LONG).show();
                        strImg = "";
                        //send sync_status=1
                        ContentValues cv1 = new ContentValues();
                        int syncStatus = 1;
                        cv1.put("sync_status", syncStatus);
                        long res = sqd.update("complaint_mst", cv1, "comp_id=?", new String[]{String.valueOf(complaintId)});

                    }
                } else if (requestCode == CAMERA_REQUEST_3) {
                    // Same steps as the first camera case, for iv_photo_4 and the tag
                    // "failedpart".
                    File file = new File(mCurrentPhotoPath);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(file));

                    if (bitmap != null) {
                        iv_photo_4.setImageBitmap(bitmap);
                        Bitmap bm = ((BitmapDrawable) iv_photo_4.getDrawable()).getBitmap();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, byteArrayOutputStream); //bm is the bitmap object
                        strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                        iv_photo_4.setVisibility(View.VISIBLE);
                        SQLiteDatabase sqd = db_manager.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        cv.put("c_id", complaintId);
                        cv.put("img_desc", "failedpart");
                        cv.put("img_string", strImg);
                        String timeStamp = Utill.getCurrentDate("dd/MM/yyyy HH:mm:ss");
                        cv.put("timestamp", timeStamp);
                        long r = sqd.insert("comp_image", null, cv);
                        if (r > 0) {
                            Toast.makeText(getActivity(), "SAVED!!", Toast.LENGTH_LONG).show();
                            strImg = "";
                            //send sync_status=1
                            ContentValues cv1 = new ContentValues();
                            int syncStatus = 1;
                            cv1.put("sync_status", syncStatus);
                            long res = sqd.update("complaint_mst", cv1, "comp_id=?", new String[]{String.valueOf(complaintId)});

                        }
                    }
                } else if (requestCode == FROM_GALLERY_3) {
                    // Same steps as the first gallery case, for iv_photo_4 and the tag
                    // "failedpart".
                    Uri selectedImage = data.getData();
                    readPickedPath(selectedImage);
                    Bitmap bitmap = decodePicked(selectedImage);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        new File(path, path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, byteArrayOutputStream);
                        byteArrayOutputStream.flush();
                        byteArrayOutputStream.close();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.w("path of image gallery", path + "");
                    iv_photo_4.setImageBitmap(bitmap);
                    Bitmap bm = ((BitmapDrawable) iv_photo_4.getDrawable()).getBitmap();
                    bm.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, byteArrayOutputStream); //bm is the bitmap object
                    strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                    iv_photo_4.setVisibility(View.VISIBLE);
                    SQLiteDatabase sqd = db_manager.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("c_id", complaintId);
                    cv.put("img_desc", "failedpart");
                    cv.put("img_string", strImg);
                    String timeStamp = Utill.getCurrentDate("dd/MM/yyyy HH:mm:ss");
                    cv.put("timestamp", timeStamp);
                    long r = sqd.insert("comp_image", null, cv);
                    if (r > 0) {
                        Toast.makeText(getActivity(), "SAVED!!", Toast.LENGTH_LONG).show();
                        strImg = "";
                        //send sync_status=1
                        ContentValues cv1 = new ContentValues();
                        int syncStatus = 1;
                        cv1.put("sync_status", syncStatus);
                        long res = sqd.update("complaint_mst", cv1, "comp_id=?", new String[]{String.valueOf(complaintId)});

                    }
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            // getMessage can be null, in which case the toast reads "Exp: null".
            Toast.makeText(getActivity(), "Exp: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads one image off the UI thread and hands the decoded bitmap to the ImageView bound at
     * construction. Each instance serves a single execute call.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first argument is used; the callers in this file pass exactly one URL.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            InputStream in = null;
            try {
                in = new URL(urldisplay).openStream();
                // decodeStream returns null when the downloaded bytes are not a decodable image.
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Null after any failure to open, read or decode.
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread. The result is passed to setImageBitmap as is, so a failed
            // download replaces whatever the view showed with a null bitmap.
            bmImage.setImageBitmap(result);
        }
    }
}
