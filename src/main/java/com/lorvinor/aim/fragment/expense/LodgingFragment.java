/*
 * Collects lodging expenses for a travel claim and keeps each entry as a TravelClaimClass in a
 * static list shared by every instance. The user picks check-in and then check-out through chained
 * date and time dialogs, types rent and laundry amounts that the text watcher multiplies by the
 * day count, and may attach a bill photo from the camera or gallery, held as Base64 JPEG text. The
 * add button either appends a new entry under the next id or replaces the entry that setData
 * loaded, and the count badge opens a ClaimDialogFragment listing the entries. The views are
 * static so the static helpers can reach them, which means onCreateView must run before any of
 * those helpers is called.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.fragment.Expenses;

import cz.msebera.android.httpclient.extras.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the click listener for its own pickers and buttons and as the text watcher for both
 * amount fields, so onClick and afterTextChanged tell the source apart by comparing object
 * identity.
 */
public class LodgingFragment extends Fragment implements View.OnClickListener, TextWatcher {
    Activity currentactivity;

    static Button lodging_add, select, cancel;
    /**
     * Shared by every instance and cleared only through resetLodgingList; entries are matched to
     * the form by their id string.
     */
    public static ArrayList<TravelClaimClass> lodgingList = new ArrayList<>();
    /**
     * Mirrors the list size after each press of the add button.
     */
    int bclaim = 0;

    static String[] location_lodge;
    /**
     * Id that the next new entry gets; it rises by one after each successful add and is never
     * lowered here.
     */
    static int lodgingIdCounter = 0;

    static TextView lodgingId, checkInTime, checkOutTime, checkInDate, checkOutDate, lodging_claim;
    static EditText lodgeLocation, room_rent, laundry_charges, lodging_ex_remark;
    static TextView total_rent;

    double room = 0, laundry = 0, total = 0;
    static TextView lodgingDate;

    static ImageView lodge_bill_image;
    static ImageView lodgingCalendar;

    /**
     * "hello" marks that no image is held; otherwise this holds the Base64 JPEG of the current
     * bill image, and stored entries use "No Attachment" instead of an image.
     */
    static String strImg = "hello";
    String am_pm = "";

    /**
     * Check-in date, set by the check-in picker and read when the check-out picker is opened so
     * the check-out range can start at check-in.
     */
    public static Date currentDate;
    public static Date pday;
    public static long oneDay;
    /**
     * Time in ms when the check-in picker was opened; it also caps the check-out picker.
     */
    public static long today;
    private Bitmap bitmap;
    static ClaimDialogFragment appDialogs;

    String path1 = "";
    private Uri filePath;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * The camera request uses 1 and the gallery request uses 2, so onActivityResult can tell the
     * two results apart.
     */
    private int CAMERA_REQUEST = 1;
    private int FROM_GALLERY = 2;
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Fallback amount used when an amount field is empty or doesn't parse.
     */
    private double defval = 0.0;

    DatePickerDialog datePickerDialog;
    DatePickerDialog datePickerDialog1;
    static TextView lodging_text_preview;

    Calendar ext;
    /**
     * edayofmonth, emonth and eyear hold the chosen check-in date; coutdate, coutmonth and
     * coutyear hold the check-out date; ehour and eminute hold the check-in time that a same-day
     * check-out must follow.
     */
    int mYear, mMonth, mDay, mHour, mMinute, edayofmonth, emonth, eyear, coutdate, coutmonth, coutyear, hour, minute, ehour, eminute;
    String sr, sr2, path;
    long startTime;
    /**
     * Zero-padded two-digit hour and minute strings shared by both time pickers; each picker
     * overwrites them.
     */
    String shour = "", sminute = "";

    public LodgingFragment() {
        coutdate = 0;
        coutmonth = 0;
        coutyear = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lodging_fragment, container, false);
        currentactivity = getActivity();
        try {
            Calendar.getInstance();

            lodgingId = (TextView) view.findViewById(R.id.lodgingId);
            // The form opens showing the id that the next new entry will get.
            lodgingId.setText(String.valueOf(lodgingIdCounter));
            lodgeLocation = (EditText) view.findViewById(R.id.lodge_location);
            lodgeLocation.setTextColor(Color.GREEN);

            checkInDate = (TextView) view.findViewById(R.id.checkIn_date);
            checkOutDate = (TextView) view.findViewById(R.id.checkOut_date);
            checkInDate.setOnClickListener(this);
            checkOutDate.setOnClickListener(this);

            room_rent = (EditText) view.findViewById(R.id.room_rent);
            laundry_charges = (EditText) view.findViewById(R.id.laundry_charges);
            room_rent.addTextChangedListener(this);
            // Both amount fields report to this fragment, so editing either one recomputes the
            // total in afterTextChanged.
            laundry_charges.addTextChangedListener(this);

            total_rent = (TextView) view.findViewById(R.id.total_room_rent);
            select = (Button) view.findViewById(R.id.lodging_btn_select);
            cancel = (Button) view.findViewById(R.id.btn_cancel_lodging_upload);
            select.setOnClickListener(this);
            // The remove-image button stays hidden until an image is attached.
            cancel.setVisibility(View.GONE);
            cancel.setOnClickListener(this);
            lodge_bill_image = (ImageView) view.findViewById(R.id.lodging_bill_Image);
            // Because strImg is static, an image attached before the view was rebuilt is decoded
            // again and shown along with its remove button.
            if(lodge_bill_image.getDrawable()==null) {
                if (!strImg.equals("hello") && strImg != null) {
                    Bitmap bm = Utill.decodeBase64EnImageToBitmap(strImg);
                    lodge_bill_image.setImageBitmap(bm);
                    lodge_bill_image.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                } else
                    lodge_bill_image.setVisibility(View.GONE);
            }

            lodging_text_preview=(TextView)view.findViewById(R.id.lodging_text_preview);
            lodging_text_preview.setVisibility(View.GONE);
            lodging_ex_remark = (EditText) view.findViewById(R.id.lodging_ex_remark);

            lodging_claim = (TextView) view.findViewById(R.id.noOf_lodging_claim);

            lodging_add = (Button) view.findViewById(R.id.lodging_add);
            lodging_add.setOnClickListener(this);

            // A disabled view doesn't deliver clicks, so the badge can't open the dialog until the
            // first entry exists; onClick also checks the size.
            if(lodgingList.size()==0)
                lodging_claim.setEnabled(false);
            lodging_claim.setText(String.valueOf(lodgingList.size()));
            lodging_claim.setOnClickListener(this);
        } catch (Exception e) {
            // A setup failure is reported as a toast, and the partly bound view is still returned.
            Toast.makeText(getActivity(), "Exp: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Empties only the shared list; the id counter and the badge text are left unchanged, and
     * updateBadge refreshes the badge.
     */
    public static void resetLodgingList() {
        lodgingList.clear();
    }

    /**
     * Returns defval for empty text, or for text that does not parse as a double.
     */
    public double defVal(String edVal, double defval) {
        if (!edVal.equals("") && !edVal.equals(null)) {
            try {
                // parseDouble ignores leading and trailing whitespace, so " 250 " gives 250.0.
                return Double.parseDouble(edVal);
            } catch (NumberFormatException e) {
                return defval;
            }
        } else
           return defval;
    }

    @Override
    public void onClick(View v) {
        // Opens a date picker limited to the last 30 days up to now; choosing a date then forces a
        // time picker, so the field always ends up holding a date followed by a time.
        if (v == checkInDate) {
            final Calendar cal = Calendar.getInstance();
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
            mHour = cal.get(Calendar.HOUR_OF_DAY);
            mMinute = cal.get(Calendar.MINUTE);
            datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            edayofmonth = dayOfMonth;
                            emonth = month;
                            eyear = year;
                            String em;
                            String ed;

                            // The picker month is zero-based, so month 8 becomes "09" and month 9
                            // becomes "10".
                            if (month < 9)
                                em = "0" + (month + 1);
                            else
                                em = String.valueOf(month + 1);

                            if (dayOfMonth < 10)
                                ed = "0" + dayOfMonth;
                            else
                                ed = String.valueOf(dayOfMonth);

                            // Date(int,int,int) reads the year as an offset from 1900, so getYear
                            // later gives back the year as picked, and the check-out branch uses
                            // that to rebuild the text.
                            if (month < 9)
                                currentDate = new Date(year, month,  dayOfMonth);
                            else
                                currentDate = new Date(year, month, dayOfMonth);
                            // For 5 March 2024 this gives "05/03/2024"; the time is appended once
                            // it is chosen.
                            checkInDate.setText(ed + "/" + em + "/" + year);
                            // The time picker uses the 12-hour view and starts at the time when
                            // the picker was opened.
                            final TimePickerDialog timePickerDialog=new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_DARK, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int selectedMinute) {
                                    hour = hourOfDay;
                                    minute = selectedMinute;

                                    // Pads single-digit values so that 7 becomes "07".
                                    if (hourOfDay < 10)
                                        shour = 0 + "" + hourOfDay;
                                    else
                                        shour = "" + hourOfDay;

                                    if (minute < 10)
                                        sminute = 0 + "" + minute;
                                    else
                                        sminute = "" + minute;

                                    // Parsing the padded strings gives back hourOfDay and
                                    // selectedMinute; they are stored for the check-out
                                    // comparison.
                                    ehour = Integer.parseInt(shour);
                                    eminute = Integer.parseInt(sminute);
                                    // The field then reads, for example, "05/03/2024 07:30".
                                    checkInDate.setText(checkInDate.getText() + " " + shour + ":" + sminute);
                                }
                            }, mHour, mMinute, false);

                            // Hiding the negative button and blocking cancel means a chosen date
                            // can't be left without a time.
                            timePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
                                }
                            });
                            timePickerDialog.setCancelable(false);
                            timePickerDialog.setTitle("Check-In Time");
                            timePickerDialog.show();
                        }
                    }, mYear, mMonth, mDay);

                // 24*60*60*1000 is 86,400,000, which fits in an int before it is widened to long.
                oneDay = 24 * 60 * 60 * 1000;
                today = cal.getTimeInMillis();
                // Thirty days is 2,592,000,000 ms; this is computed in long because oneDay is
                // long. The earliest selectable date comes from pday through
                // Expenses.DateToCalendar.
                pday = new Date(today - (oneDay * 30));
                datePickerDialog.getDatePicker().setMinDate(Expenses.DateToCalendar(pday));
                new Date(today + (oneDay * 30));

                // Future dates can't be chosen.
                datePickerDialog.getDatePicker().setMaxDate(today);

                datePickerDialog.setTitle("Set Check In Date");
                datePickerDialog.show();
        }

        else if (v == checkOutDate) {
            // An exception thrown anywhere while this picker is prepared, for example when no
            // check-in date has been chosen yet and currentDate is still null, is caught below and
            // shown as a toast.
            try {
                final Calendar cal = Calendar.getInstance();
                mYear = cal.get(Calendar.YEAR);
                mMonth = cal.get(Calendar.MONTH);
                mDay = cal.get(Calendar.DAY_OF_MONTH);
                mHour = cal.get(Calendar.HOUR_OF_DAY);
                mMinute = cal.get(Calendar.MINUTE);

                datePickerDialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int month, int dayOfMonth) {
                        // Stores the check-out date parts for the time comparison below.
                        coutdate = dayOfMonth;
                        coutmonth = month;
                        coutyear = year;

                        String em;
                        String ed;

                        if (month < 9)
                            em = "0" + (month + 1);
                        else
                            em = String.valueOf(month + 1);

                        if (dayOfMonth < 10)
                            ed = "0" + dayOfMonth;
                        else
                            ed = String.valueOf(dayOfMonth);
                        // Uses the same "dd/MM/yyyy" layout as the check-in field.
                        checkOutDate.setText(ed + "/" + em + "/" + year);

                        final TimePickerDialog timePickerDialog1 = new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_DARK, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                if (hourOfDay < 10)
                                    shour = 0 + "" + hourOfDay;
                                else
                                    shour = "" + hourOfDay;

                                if (minute < 10)
                                    sminute = 0 + "" + minute;
                                else
                                    sminute = "" + minute;

                                // The check-out time is only checked against the check-in time on the same day
                                if (emonth > coutmonth) {
                                    // These conditions cover every order of the two days, so when
                                    // the months differ the time is always appended.
                                    if (coutdate > edayofmonth || coutdate == edayofmonth || coutdate < edayofmonth) {
                                        checkOutDate.setText(checkOutDate.getText() + " " + shour + ":" + sminute);
                                    }
                                } else if (emonth < coutmonth) {
                                    if (coutdate > edayofmonth || coutdate == edayofmonth || coutdate < edayofmonth) {
                                        checkOutDate.setText(checkOutDate.getText() + " " + shour + ":" + sminute);
                                    }
                                } else if (emonth == coutmonth) {
                                    // In the same month a later day is accepted at any time.
                                    if (coutdate > edayofmonth) {
                                        checkOutDate.setText(checkOutDate.getText() + " " + shour + ":" + sminute);
                                    } else if (coutdate == edayofmonth) {
                                        // On the same day with the same hour the minute must be
                                        // later: check-in 10:15 rejects 10:15 and accepts 10:16. A
                                        // rejected time clears the whole field, so the date must
                                        // be picked again.
                                        if (Integer.parseInt(shour) == ehour) {
                                            if (Integer.parseInt(sminute) > eminute) {
                                                checkOutDate.setText(checkOutDate.getText() + " " + shour + ":" + sminute);
                                            } else {
                                                Toast.makeText(getActivity(), "Select Valid Time", Toast.LENGTH_SHORT).show();
                                                checkOutDate.setText("");
                                                checkOutDate.requestFocus();
                                            }
                                        } else if (Integer.parseInt(shour) > ehour) {
                                            checkOutDate.setText(checkOutDate.getText() + " " + shour + ":" + sminute);
                                        } else if (Integer.parseInt(shour) < ehour) {
                                            Toast.makeText(getActivity(), "Select Valid Time", Toast.LENGTH_SHORT).show();
                                            checkOutDate.setText("");
                                            checkOutDate.requestFocus();
                                        }
                                    }
                                }
                            }
                        }, mHour, mMinute, false);

                        timePickerDialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                timePickerDialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
                            }
                        });
                        timePickerDialog1.setCancelable(false);
                        timePickerDialog1.setTitle("Check-Out Time");
                        timePickerDialog1.show();
                        timePickerDialog1.setCancelable(false);
                    }
                }, mYear, mMonth, mDay);

                // Rebuilds the check-in date as text; the day isn't padded, for example
                // "5/03/2024", and SimpleDateFormat still parses the one-digit day.
                String dtr = "";
                if (currentDate.getMonth() < 9)
                    dtr = currentDate.getDate() + "/0" + (currentDate.getMonth()+1) + "/" + currentDate.getYear();
                else
                    dtr = currentDate.getDate() + "/" + (currentDate.getMonth()+1) + "/" + currentDate.getYear();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                long milliseconds = 0;
                try {
                    Date d = sdf.parse(dtr);
                    // Gives midnight local time of the check-in day; if parsing fails the minimum
                    // stays 0.
                    milliseconds = d.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Check-out can fall no earlier than the check-in day and no later than the moment
                // the check-in picker was opened.
                datePickerDialog1.getDatePicker().setMinDate(milliseconds);
                datePickerDialog1.getDatePicker().setMaxDate(today);
                datePickerDialog1.setTitle("Set CheckOut Date");
                datePickerDialog1.show();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Exp: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else if (v == select) {
            selectImage();
        }
        else if (v == cancel) {
            // Asks for confirmation before the attached bill image is dropped.
            ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.CustomDialog);
            AlertDialog.Builder alert = new AlertDialog.Builder(ctw);
            alert.setTitle("Alert!");
            alert.setMessage("Do you want to Delete?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lodge_bill_image.setImageResource(0);
                    lodge_bill_image.setVisibility(View.GONE);
                    lodging_text_preview.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    // Resetting to the sentinel stops onCreateView from restoring the removed
                    // image.
                    strImg = "hello";
                    dialog.dismiss();
                }
            });
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog di = alert.create();
            di.show();
        }

        else if (v == lodging_add) {
            // && binds tighter than ||, so this reads (id is "0" and the list is empty) or (id
            // equals the counter). When the field shows the next id it is a new entry; otherwise
            // setData loaded an existing entry.
            if(lodgingId.getText().toString().equals("0") && lodgingList.size()==0 || lodgingId.getText().toString().equals(String.valueOf(lodgingIdCounter))){
                getLodging();
            }
            else{
                // For example, with the counter at 3 and entry "1" loaded, the loop finds the
                // element whose id is "1" and replaces it through getLodging2.
                int lodgingNo=Integer.parseInt(lodgingId.getText().toString());
                if(lodgingList.isEmpty()){
                    getLodging();
                }else{
                for(int k=0;k<lodgingList.size();k++) {
                    if(lodgingList.get(k).getStrLodgingId().equals(String.valueOf(lodgingNo)))
                        getLodging2(k);
                    }
                }
            }
            // Runs even when validation failed, in which case the count stays the same.
            lodging_claim.setText(String.valueOf(lodgingList.size()));
            bclaim = lodgingList.size();
        }

        else if (v == lodging_claim) {
            if(lodgingList.size()!=0){
            // Hands the shared list to the dialog and keeps the dialog in a static field so
            // dismissDialog can close it.
            appDialogs = ClaimDialogFragment.newInstance(0, "Lodging Claim", "LodgingDialog", lodgingList);
            appDialogs.setCancelable(true);
            appDialogs.show(getFragmentManager(), null);}
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.equals("")) {
            if (s == room_rent)
                total_rent.setText(String.valueOf(s));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The day count comes from the full check-in and check-out texts, times included; changing
        // a date alone doesn't recompute the total until an amount is edited again.
        long count = Utill.getDatesDifferenceExpense(checkInDate.getText().toString(), checkOutDate.getText().toString());
        if (!s.equals("")) {
            // Only the field that changed is recomputed and the other keeps its last product. With
            // rent 1500, laundry 200 and a count of 2, room is 3000, laundry is 400, and the total
            // shows "3400.0".
            if (s == room_rent.getEditableText()) {
                try {
                    // An empty field gives defval, so clearing the rent sets room back to 0.
                    room = defVal(s.toString(), defval) * count;
                } catch (NumberFormatException e) {
                    room = defval;
                }
            }
            if (s == laundry_charges.getEditableText()) {
                try {
                    laundry = defVal(s.toString(), defval) * count;
                } catch (NumberFormatException e) {
                    laundry = defval;
                }
            }
            total = room + laundry;
            total_rent.setText(String.valueOf(total));
        }
    }

    private void selectImage() {
        // Options are matched by their label text in the handler, so a label and its check must be
        // changed together.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Attach Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent cameraIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(cameraIntent, FROM_GALLERY);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Without an output URI, ACTION_IMAGE_CAPTURE returns a small bitmap in the "data"
                // extra.
                bitmap = data.getParcelableExtra("data");
                if (bitmap == null)
                    return;
                lodge_bill_image.setImageBitmap(bitmap);
                // Reads the bitmap back from the ImageView, then stores it as a JPEG at quality 50
                // encoded as Base64 text.
                Bitmap bm = ((BitmapDrawable) lodge_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] imageInByte = stream.toByteArray();
                strImg = Base64.encodeToString(imageInByte, Base64.DEFAULT);
                lodge_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else if (requestCode == FROM_GALLERY) {
                // Resolves the picked item to a file path through the MediaStore DATA column; the
                // cursor is closed in finally, even on the early return.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                try {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    path = c.getString(columnIndex);
                    if (path == null) {
                        Toast.makeText(getActivity(), "Unable to load the selected image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Keeps the file name after the last slash, so "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg".
                    if (path.contains("/"))
                        path1 = path.substring(path.lastIndexOf("/") + 1, path.length());
                } finally {
                    c.close();
                }
                // Decodes the file at full size; an unreadable file shows a toast and leaves the
                // current image as it is.
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    Toast.makeText(getActivity(), "Unable to load the selected image", Toast.LENGTH_SHORT).show();
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    stream.flush();
                    stream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.w("path of image gallery", path + "");
                // Shows the gallery image, and the encoded bytes then replace strImg.
                lodge_bill_image.setImageBitmap(bitmap);
                Bitmap bm = ((BitmapDrawable) lodge_bill_image.getDrawable()).getBitmap();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] imageInByte = stream.toByteArray();
                strImg = Base64.encodeToString(imageInByte, Base64.DEFAULT);
                lodge_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reacts only to STORAGE_PERMISSION_CODE, and only by reporting the outcome; an empty
        // results array counts as denied.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Requires that the badge has opened the dialog at least once, since appDialogs is set only
     * there.
     */
    public static void dismissDialog() {
        appDialogs.dismiss();
    }

    /**
     * Checks the fields in order, and the first failure shows a toast, moves focus there and
     * returns false. Rent must parse to a nonzero number, so "0" and "abc" are both rejected;
     * laundry and remark may stay empty.
     */
    public boolean setValidate() {
        boolean flag=false;
        if(lodgeLocation.getText().toString().equals("")){
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Location From", Toast.LENGTH_SHORT).show();
            lodgeLocation.requestFocus();
        }else if(lodgeLocation.getText().toString().startsWith(" ")){
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Valid Location", Toast.LENGTH_SHORT).show();
            lodgeLocation.setText("");
            lodgeLocation.requestFocus();
        }else if(checkInDate.getText().toString().equals("")){
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter CheckIn Date", Toast.LENGTH_SHORT).show();
            checkInDate.requestFocus();
        }else if(checkOutDate.getText().toString().equals("")){
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter CheckOut Date", Toast.LENGTH_SHORT).show();
            checkOutDate.requestFocus();
        }else if(room_rent.getText().toString().equals("") ||defVal(room_rent.getText().toString(), 0)==0 ){
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Room Rent", Toast.LENGTH_SHORT).show();
            room_rent.requestFocus();
        }
        else
        flag=true;
        return flag;
    }
    public static void updateBadge() {
        lodging_claim.setText(String.valueOf(lodgingList.size()));
    }

    /**
     * Re-encodes the image shown in the ImageView rather than reusing strImg, and stores every
     * field as text, the total included, under the id shown in the form.
     */
    public void getLodging() {
        if (setValidate()) {
            if(lodge_bill_image.getDrawable()==null)
                strImg = "No Attachment";
            else {
                Bitmap bm = ((BitmapDrawable) lodge_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] imageInByte = stream.toByteArray();
                strImg = Base64.encodeToString(imageInByte, Base64.DEFAULT);
            }
            lodgingList.add(new TravelClaimClass(lodgingId.getText().toString(), lodgeLocation.getText().toString(), checkInDate.getText().toString(), checkOutDate.getText().toString(), room_rent.getText().toString(), laundry_charges.getText().toString(), total_rent.getText().toString(), strImg, lodging_ex_remark.getText().toString()));
            getEmpty();
            // getEmpty wrote the old counter into the id field, so after the increment the field
            // is set again: entry "0" is saved and the field then shows "1".
            lodgingIdCounter++;
            lodgingId.setText(String.valueOf(lodgingIdCounter));
            // Makes the badge clickable now that there is at least one entry.
            lodging_claim.setEnabled(true);
        }
    }

    /**
     * Does the same work as getLodging but replaces the entry at position and leaves the counter
     * as it is.
     */
    public void getLodging2(int position) {
        if (setValidate()) {
            if(lodge_bill_image.getDrawable()==null)
                strImg = "No Attachment";
            else {
                Bitmap bm = ((BitmapDrawable) lodge_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] imageInByte = stream.toByteArray();
                strImg = Base64.encodeToString(imageInByte, Base64.DEFAULT);
            }
                lodgingList.set(position,new TravelClaimClass(lodgingId.getText().toString(), lodgeLocation.getText().toString(), checkInDate.getText().toString(), checkOutDate.getText().toString(), room_rent.getText().toString(), laundry_charges.getText().toString(), total_rent.getText().toString(), strImg, lodging_ex_remark.getText().toString()));
            // Putting the next id back into the field means the next press of the add button
            // creates a new entry.
            getEmpty();
        }

    }

    /**
     * Static and working on the static views, so it needs onCreateView to have run.
     */
    public static void getEmpty() {
        lodgingId.setText(String.valueOf(lodgingIdCounter));
        lodgeLocation.setText("");
        checkInDate.setText("");
        checkOutDate.setText("");
        // Clearing each amount field fires afterTextChanged, which sets room and laundry to 0;
        // total_rent is cleared after them so it ends up empty.
        room_rent.setText("");
        laundry_charges.setText("");
        total_rent.setText("");
        lodge_bill_image.setImageResource(0);
        lodge_bill_image.setVisibility(View.GONE);
        lodging_ex_remark.setText("");
        lodging_add.setText("Add");
        cancel.setVisibility(View.GONE);
        // Back to the no-image sentinel, so a rebuilt view won't restore the last image.
        strImg = "hello";
    }

    /**
     * Loads a stored entry into the form for editing; its id no longer equals the counter, so the
     * next press of the add button updates that entry.
     */
    public void setData(int position) {
        lodgingId.setText(lodgingList.get(position).getStrLodgingId());
        lodgeLocation.setText(lodgingList.get(position).getStrFrom());
        checkInDate.setText(lodgingList.get(position).getStrCheckInDate());
        checkOutDate.setText(lodgingList.get(position).getStrCheckOutDate());
        // Setting the amounts fires the watcher, which recomputes the total; the stored total is
        // written right after and wins.
        room_rent.setText(lodgingList.get(position).getStrRoomRent());
        laundry_charges.setText(lodgingList.get(position).getStrLaundry());
        total_rent.setText(lodgingList.get(position).getStrTotalFare());
        // Entries without an image hold "No Attachment"; any other value is decoded as a Base64
        // image.
        if (lodgingList.get(position).getStrAttach().equals("No Attachment")) {
            lodge_bill_image.setImageResource(0);
            lodge_bill_image.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }else{
            String str=lodgingList.get(position).getStrAttach();
            Bitmap bm= Utill.decodeBase64EnImageToBitmap(str);
            lodge_bill_image.setImageBitmap(bm);
            lodge_bill_image.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }

        lodging_ex_remark.setText(lodgingList.get(position).getStrRemark());
        // The button label shows that the next press replaces the loaded entry instead of adding
        // one.
        lodging_add.setText("Update");
    }
}
