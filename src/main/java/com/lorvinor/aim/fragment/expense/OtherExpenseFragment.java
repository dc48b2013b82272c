/*
 * Runs a form for entering "other expense" claims: a date limited to the last 30 days, location,
 * expense name, amount, remark and an optional bill photo from the camera or gallery. Entries are
 * collected in the static otherExList. Clicking Add validates the fields through setValidate and
 * encodes any shown image as base64 JPEG. It then either appends a new entry with the next id from
 * otherIdCounter or, when setData has loaded an existing entry, replaces the entry with that id.
 * The views, list, counter and pending image string are static, so they outlive one view and can
 * be reached by the static helpers getEmpty, updateBadge and dismissDialog; onCreateView must run
 * before any of them because it binds those views.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

public class OtherExpenseFragment extends Fragment implements View.OnClickListener, TextWatcher {
    /**
     * Views are kept in static fields so the static helpers can reach them, and each onCreateView
     * call rebinds them to the newest inflated layout.
     */
    static EditText otherExLocation;
    static EditText other_ex_name;
    static EditText other_expense;
    static EditText other_ex_remark;
    static TextView other_ex_date;
    static TextView other_ex_text_preview, other_ex_claim, total_other_ex;
    static ImageView other_ex_calendar;
    static ImageView other_ex_bill_image;
    static Button cancel, other_add, select;
    /**
     * Entries entered so far. The list is static, so it survives the view being rebuilt, and only
     * resetOtherExpenseList clears it. Each entry's id string is the value otherIdCounter had when
     * that entry was added.
     */
    public static ArrayList<TravelClaimClass> otherExList = new ArrayList<TravelClaimClass>();
    static TextView otherId;
    /**
     * Id given to the next new entry. otherId shows it while the form is in add mode, and it goes
     * up by one after each successful append, so ids run 0, 1, 2 and so on.
     */
    static int otherIdCounter = 0;
    InputMethodManager imm;
    /**
     * Pending bill image. The literal "hello" marks that no image is held; otherwise the field
     * holds base64 JPEG text. Entries saved without an image store "No Attachment" instead.
     */
    static String strImg = "hello";
    static ClaimDialogFragment appDialogs;
    private static final int STORAGE_PERMISSION_CODE = 123;
    String path;
    public int mYear;
    public int mMonth;
    public int mDay;
    public long oneDay;
    public long today;
    public Date pday;
    Date currentDate;
    double otherex = 0,total=0;
    /**
     * Zero-padded day and month from the last onCreateView call, reused by getEmpty to reset the
     * date field.
     */
    static String tstartdate, tsmonth;
    String  am_pm = "", path1 = "";

    private static Bitmap bitmap;
    final Calendar today1 = Calendar.getInstance();
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Request codes for startActivityForResult. Camera results come back with 1 and gallery picks
     * with 2, and onActivityResult branches on them.
     */
    private int CAMERA_REQUEST = 1;
    private int FROM_GALLERY = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(
                R.layout.activity_other_fragment, container, false);
        // AM/PM of the moment the fragment's Calendar field was created.
        int i = today1.get(Calendar.AM_PM);
        if (i == Calendar.AM) am_pm = "AM";
        else am_pm = "PM";

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        other_ex_calendar = (ImageView) view.findViewById(R.id.other_ex_calendar);
        other_ex_calendar.setOnClickListener(this);

        other_ex_date = (TextView) view.findViewById(R.id.other_ex_date);

        // Zero-pads the day, so 7 becomes "07" and 12 stays "12". The char '0' plus a String
        // concatenates into a String.
        if (today1.get(Calendar.DAY_OF_MONTH) < 10) {
            tstartdate = '0' + String.valueOf(today1.get(Calendar.DAY_OF_MONTH));
        } else {
            tstartdate = String.valueOf(today1.get(Calendar.DAY_OF_MONTH));
        }
        //Display current month with 0
        if (today1.get(Calendar.MONTH) < 9) {
            // Calendar.MONTH is 0-based, so the value 8 becomes "09", while the value 9 gives "10"
            // with no padding.
            tsmonth = '0' + String.valueOf(today1.get(Calendar.MONTH) + 1);
        } else {
            tsmonth = String.valueOf(today1.get(Calendar.MONTH) + 1);
        }
        // The date field starts as today in dd/MM/yyyy form.
        other_ex_date.setText(tstartdate + "/" + tsmonth + "/" +
                today1.get(Calendar.YEAR));

        other_ex_date.setOnClickListener(this);

        otherId = (TextView) view.findViewById(R.id.otherId);
        // The form opens in add mode, showing the id the next new entry will get.
        otherId.setText(String.valueOf(otherIdCounter));
        otherExLocation = (EditText) view.findViewById(R.id.other_ex_location);
        otherExLocation.setTextColor(Color.GREEN);

        other_ex_name = (EditText) view.findViewById(R.id.other_ex_name);
        other_expense = (EditText) view.findViewById(R.id.other_ex_amount);
        total_other_ex=(TextView) view.findViewById(R.id.total_other_ex);
        // The fragment itself watches the amount field, so the total label follows each edit.
        other_expense.addTextChangedListener(this);

        select = (Button) view.findViewById(R.id.other_ex_btn_select);
        cancel = (Button) view.findViewById(R.id.btn_cancel_other_ex_upload);

        select.setOnClickListener(this);
        // The delete button appears only once an image is attached.
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(this);
        other_ex_bill_image = (ImageView) view.findViewById(R.id.other_ex_bill_Image);

        // strImg is static, so when the view is rebuilt while an image is pending, the preview is
        // restored from its base64 text and the delete button is shown again.
        if (other_ex_bill_image.getDrawable() == null) {
            if (!strImg.equals("hello") && strImg != null) {
                Bitmap bm = Utill.decodeBase64EnImageToBitmap(strImg);
                other_ex_bill_image.setImageBitmap(bm);
                other_ex_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else {
                other_ex_bill_image.setVisibility(View.GONE);
            }
        }
        other_ex_text_preview = (TextView) view.findViewById(R.id.other_ex_text_preview);
        other_ex_text_preview.setVisibility(View.GONE);
        other_ex_remark = (EditText) view.findViewById(R.id.other_ex_remark);
        other_ex_claim = (TextView) view.findViewById(R.id.noOf_other_ex_claim);

        other_add = (Button) view.findViewById(R.id.other_ex_add);
        other_add.setOnClickListener(this);


        // The claims badge cannot be clicked until an entry exists. getOtherExpense and
        // updateBadge enable it again.
        if (otherExList.size() == 0) {
            other_ex_claim.setEnabled(false);
        }
        other_ex_claim.setText(String.valueOf(otherExList.size()));
        other_ex_claim.setOnClickListener(this);
        return (view);
    }

    /**
     * Fallback amount used by afterTextChanged when the text is empty or not a number.
     */
    private double defval = 0;

    /**
     * Returns defVal for an empty string or for text that Double.parseDouble rejects, and
     * otherwise parses the text.
     */
    public double defVal(String mynumber, double defVal) {
        if (mynumber.equals("") || mynumber.equals(null))
            return defVal;
        try {
            // For example, "12.50" gives 12.5, while "12,50" throws NumberFormatException and
            // yields defVal.
            return Double.parseDouble(mynumber);
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    /**
     * Handles each click the fragment registers for. The date text and calendar icon open a date
     * picker, select starts image picking, cancel asks before removing the image, Add saves the
     * form, and the badge opens the list dialog.
     */
    @Override
    public void onClick(View view) {

        if (view == other_ex_date) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            String em = "", ed = "";
                            // monthOfYear is 0-based, so 1 is added before padding; index 2
                            // becomes "03".
                            if ((monthOfYear + 1) < 10) {
                                em = ('0' + String.valueOf(monthOfYear + 1));
                            } else {
                                em = (String.valueOf(monthOfYear + 1));
                            }
                            if (dayOfMonth < 10) {
                                ed = ('0' + String.valueOf(dayOfMonth));
                            } else {
                                ed = (String.valueOf(dayOfMonth));
                            }
                            other_ex_date.setText( ed + "/"+em
                                    + "/" + year);
                        }
                    }, mYear, mMonth, mDay);
            // oneDay is 86,400,000 ms. With today set to now, pday lands 30 days back, so the
            // picker allows only dates from 30 days ago up to today.
            oneDay = 60 * 60 * 24 * 1000l; //one day in milliseconds
            today = c.getTimeInMillis();
            pday = new Date(today - 30 * oneDay); //the date 30 days ago
            datePickerDialog.getDatePicker().setMinDate(Expenses.DateToCalendar(pday));
            Date cDate = new Date(today + 30 * oneDay);
            datePickerDialog.getDatePicker().setMaxDate(today);
            datePickerDialog.show();
            // Hides the soft keyboard, using the window token of the clicked view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (view == other_ex_calendar) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Unlike the picker opened from the date text, this branch writes day
                            // and month without zero padding. For example, day 5 of month index 2
                            // gives "5/3/" followed by the year.
                            other_ex_date.setText(dayOfMonth + "/"
                                    + (monthOfYear + 1) + "/" + year);
                        }
                    }, mYear, mMonth, mDay);
            oneDay = 60 * 60 * 24 * 1000l; //one day in milliseconds
            today = c.getTimeInMillis();
            pday = new Date(today - 30 * oneDay); //the date 30 days ago
            datePickerDialog.getDatePicker().setMinDate(Expenses.DateToCalendar(pday));
            Date cDate = new Date(today + 30 * oneDay);
            datePickerDialog.getDatePicker().setMaxDate(today);
            datePickerDialog.show();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (view == select) {
            selectImage();
        } else if (view == cancel) {
            ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.CustomDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle("Alert!");
            builder.setMessage("Do you want to Delete?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming hides the preview and resets strImg to the "hello" marker, so a
                    // rebuilt view will not restore the image.
                    other_ex_bill_image.setImageResource(0);
                    other_ex_bill_image.setVisibility(View.GONE);
                    other_ex_text_preview.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    strImg = "hello";
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if (view == other_add) {

            // The form is in add mode when the shown id equals otherIdCounter, or is 0 while the
            // list is empty. Otherwise setData loaded an existing entry, and its id is searched
            // for. Example: with the counter at 3 and entry "1" loaded, the loop finds the entry
            // whose id is "1" and replaces it through getOtherExpense2.
            if ((otherId.getText().toString().equals(String.valueOf(0)) && otherExList.size() == 0) ||
                    otherId.getText().toString().equals(String.valueOf(otherIdCounter))) {
                getOtherExpense();

            } else {
                // Integer.parseInt throws if the id text is not a number. The parsed id is then
                // compared back as a string against each entry's id.
                int to = Integer.parseInt(otherId.getText().toString());
                if (otherExList.isEmpty()) {
                    getOtherExpense();
                } else {
                    for (int k = 0; k < otherExList.size(); k++) {
                        if (otherExList.get(k).getStrOtherExpenseId().equals(String.valueOf(to))) {
                            getOtherExpense2(k);
                        }
                    }
                }
            }
            // The badge count is refreshed after either path, including when validation failed and
            // nothing changed.
            other_ex_claim.setText(String.valueOf(otherExList.size()));
        } else if (view == other_ex_claim) {
            // The dialog gets the live list instance. It is kept in appDialogs so that
            // dismissDialog can close it later.
            if (otherExList.size() != 0) {
                appDialogs = ClaimDialogFragment.newInstance(0, "OtherExpense Claim", "OtherExpenseDialog", otherExList);
                appDialogs.setCancelable(true);
                appDialogs.show(getFragmentManager(), null);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.equals("")) {
            if (s == other_expense) {
                total_other_ex.setText(String.valueOf(s));
            }
        }
    }

    /**
     * Runs after each change to the amount field, and the identity check ties the edit to
     * other_expense's own Editable. Example: "45" sets otherex and total to 45.0 and the label
     * shows "45.0", while "abc" falls back to defval and shows "0.0".
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!s.equals("")) {
            if (s == other_expense.getEditableText()) {
                try {
                    otherex = defVal(s.toString(), defval);
                } catch (NumberFormatException e) {
                    otherex = defval;
                }
            }
            total = otherex  ;
            total_other_ex.setText(String.valueOf(total));
        }

    }

    private void selectImage() {
        // Choices are matched by their label text, so renaming an option here means changing the
        // comparisons below too.
        CharSequence options[] = new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Attach Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera result returns with CAMERA_REQUEST and a gallery pick with
                    // FROM_GALLERY, and onActivityResult branches on these codes.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled camera or gallery leaves the current
        // image and strImg as they were.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // The camera intent returns its picture as a small Bitmap in the "data" extra. A
                // null extra ends handling without changes.
                bitmap = data.getParcelableExtra("data");
                if (bitmap == null)
                    return;
                other_ex_bill_image.setImageBitmap(bitmap);
                // The bitmap is read back from the view's drawable and stored in strImg as base64
                // JPEG at quality 50.
                Bitmap bm = ((BitmapDrawable) other_ex_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                other_ex_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);

            } else if (requestCode == FROM_GALLERY) {
                // The picked content URI is resolved to a file path through the MediaStore DATA
                // column, and that file is then decoded. A null path or a file that cannot be
                // decoded shows a toast and leaves the current image unchanged.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                path = c.getString(columnIndex);
                if (path == null) {
                    c.close();
                    Toast.makeText(getActivity(), "Unable to load the selected image", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (path.contains("/")) {
                    // path1 keeps only the file name; for example, "/storage/DCIM/bill.jpg" gives
                    // "bill.jpg".
                    path1 = path.substring(path.lastIndexOf("/") + 1, path.length());
                }
                c.close();
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    Toast.makeText(getActivity(), "Unable to load the selected image", Toast.LENGTH_SHORT).show();
                    return;
                }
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

                // The preview shows the decoded bitmap, and strImg is set from the bytes written
                // to byteArrayOutputStream.
                other_ex_bill_image.setImageBitmap(bitmap);
                Bitmap bm = ((BitmapDrawable) other_ex_bill_image.getDrawable()).getBitmap();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                other_ex_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only requests made with STORAGE_PERMISSION_CODE get a reply. An empty result array
        // counts as denied.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks the fields in order and stops at the first problem, showing a toast and focusing that
     * field; it returns true only when all checks pass. A location beginning with a space is
     * cleared. An amount fails when it is empty or when defVal reads it as 0, so "0", "0.00" and
     * non-numbers such as "abc" are all rejected. The remark and date are not checked.
     */
    public boolean setValidate() {
        if (otherExLocation.getText().toString().equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Location From", Toast.LENGTH_SHORT).show();
            otherExLocation.requestFocus();
        } else if (otherExLocation.getText().toString().startsWith(" ")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Valid Location", Toast.LENGTH_SHORT).show();
            otherExLocation.setText("");
            otherExLocation.requestFocus();
        } else if (other_ex_name.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Expense Name", Toast.LENGTH_SHORT).show();
            other_ex_name.requestFocus();
        } else if (other_expense.getText().toString().equals("") ||
                defVal(other_expense.getText().toString(), 0) == 0) {
            Toast.makeText(getActivity(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
            other_expense.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    public void getOtherExpense() {
        if (setValidate()) {
            // An empty preview is stored as "No Attachment", the marker that setData and
            // OtherExpenseListViewAdapter test for. Otherwise the shown bitmap is re-encoded as
            // base64 JPEG at quality 50.
            if (other_ex_bill_image.getDrawable() == null) {
                strImg = "No Attachment";
            } else {
                // The cast needs a BitmapDrawable, which is what setImageBitmap installs.
                Bitmap bm = ((BitmapDrawable) other_ex_bill_image.getDrawable()).getBitmap();

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            }
            // The new entry's id is the counter value currently shown in otherId.
            otherExList.add(new TravelClaimClass(otherId.getText().toString(), other_ex_date.getText().toString(),
                    otherExLocation.getText().toString(), other_ex_name.getText().toString(),
                    other_expense.getText().toString(), strImg, other_ex_remark.getText().toString()));

            // getEmpty runs before the counter is incremented, so it briefly shows the old id. The
            // lines that follow put the new id in place.
            getEmpty();
            Toast.makeText(getActivity().getApplicationContext(), "Claim Added", Toast.LENGTH_SHORT).show();
            otherIdCounter++;
            otherId.setText(String.valueOf(otherIdCounter));
            other_ex_claim.setEnabled(true);

        }
    }

    /**
     * Works like getOtherExpense but replaces the entry at position and keeps the shown id,
     * without advancing the counter. position must be a valid index into otherExList.
     */
    public void getOtherExpense2(int position) {

        if (setValidate()) {
            if (other_ex_bill_image.getDrawable() == null) {
                strImg = "No Attachment";
            } else {
                Bitmap bm = ((BitmapDrawable) other_ex_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                strImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            }
            otherExList.set(position, new TravelClaimClass(otherId.getText().toString(),
                    other_ex_date.getText().toString(),
                    otherExLocation.getText().toString(), other_ex_name.getText().toString(),
                    other_expense.getText().toString(), strImg, other_ex_remark.getText().toString()));
            getEmpty();
            Toast.makeText(getActivity().getApplicationContext(), "Claim Updated", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the form to add mode: the id goes back to otherIdCounter, the date to the day saved
     * in tstartdate and tsmonth with the current year, and the fields, image and strImg marker are
     * cleared. It uses the static views, so onCreateView must have run at least once.
     */
    public static void getEmpty() {
        otherId.setText(String.valueOf(otherIdCounter));
        final Calendar today = Calendar.getInstance();

        other_ex_date.setText(tstartdate + "/" + tsmonth + "/" +
                today.get(Calendar.YEAR));
        otherExLocation.setText("");
        other_ex_name.setText("");

        other_expense.setText("");
        other_ex_bill_image.setImageResource(0);
        other_ex_bill_image.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);

        other_ex_remark.setText("");
        other_add.setText("Add");
        strImg = "hello";
    }

    /**
     * Only empties the list; otherIdCounter and the badge text stay as they are.
     */
    public static void resetOtherExpenseList() {
        otherExList.clear();
    }

    /**
     * Also enables the badge, even when the list is empty.
     */
    public static void updateBadge() {
        other_ex_claim.setText(String.valueOf(otherExList.size()));
        other_ex_claim.setEnabled(true);
    }

    /**
     * Closes the dialog opened from the badge. appDialogs is assigned only by that click.
     */
    public static void dismissDialog() {
        appDialogs.dismiss();
    }

    /**
     * Loads the entry at position into the form and labels the button "Update". Because otherId
     * then shows an existing id, the next Add click replaces that entry instead of appending a new
     * one.
     */
    public void setData(int position) {
        otherId.setText(otherExList.get(position).getStrOtherExpenseId());
        String otherdate = Expenses.getClaimDateNormal(otherExList.get(position).getStrDate());
        other_ex_date.setText(otherdate);
        other_ex_name.setText(otherExList.get(position).getStrExpenseName());
        other_expense.setText(otherExList.get(position).getStrExpense());
        otherExLocation.setText(otherExList.get(position).getStrLocation());
        // A stored attachment is decoded back to a bitmap for the preview and brings back the
        // delete button.
        if (otherExList.get(position).getStrAttach().equals("No Attachment")) {
            other_ex_bill_image.setImageResource(0);
            other_ex_bill_image.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        } else {
            String str = otherExList.get(position).getStrAttach();
            Bitmap bm = Utill.decodeBase64EnImageToBitmap(str);
            other_ex_bill_image.setImageBitmap(bm);
            other_ex_bill_image.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
        other_ex_remark.setText(otherExList.get(position).getStrRemark());
        other_add.setText("Update");
    }
}
