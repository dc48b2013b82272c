/*
 * Runs a meal-expense form: a date limited to the last 30 days, a location, breakfast, lunch and
 * dinner amounts summed live into a total, an optional bill photo and a remark. Each entry is
 * stored as a TravelClaimClass in the shared static mealList. Views and the attachment string sit
 * in static fields so the static helpers can reach them, which means onCreateView must run before
 * any of them is called. Add appends a new claim through getMeal or replaces the entry loaded by
 * setData through getMeal2, and then getEmpty resets the form.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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

/**
 * Acts as the click handler for every button and the text watcher for all three amount fields, and
 * tells the sources apart by comparing object identity.
 */
public class MealFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Counter for the next claim id, shown in mealId. It only increases, in getMeal, so after
     * three adds the form shows "3".
     */
    static int a = 0;
    /**
     * Copy of mealList.size(), refreshed after each Add click.
     */
    static int bclaim = 0;
    static TextView mealId;
    static TextView meal_claim;
    /**
     * The string "hello" marks "no image picked". It is set back to "hello" on delete and in
     * getEmpty, and onCreateView checks for it before decoding.
     */
    static String strImg = "hello";
    static TextView meal_text_preview;
    /**
     * Static, so it outlives this fragment's view and is handed as-is to ClaimDialogFragment when
     * the badge is tapped.
     */
    public static ArrayList<TravelClaimClass> mealList = new ArrayList<>();
    /**
     * Captured once when the fragment is created, so the AM/PM value and the default date reflect
     * that moment and not each redraw.
     */
    final Calendar today1 = Calendar.getInstance();
    /**
     * Latest parsed value of each amount field. They are written only by afterTextChanged and read
     * by the total and by setValidate.
     */
    double breakfast_amt = 0, lunch_amt = 0, dinner_amt = 0;
    double total = 0;
    String am_pm = "";
    String path1 = "";
    int mYear, mMonth, mDay;
    static TextView mealDate;
    static EditText mealLocation;
    static EditText breakfast;
    static EditText lunch;
    static EditText dinner;
    static TextView total_meal;
    static ImageView meal_bill_image;
    static Button select, cancel;
    static EditText meal_ex_remark;
    static Button meal_add;
    String path;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private int CAMERA_REQUEST = 1;
    private int FROM_GALLERY = 2;
    /**
     * Zero-padded day and month of today1, kept so that getEmpty can restore the default date
     * after a claim is saved.
     */
    static String tsmonth, tstartdate, tsenddate, temonth;
    static ImageView meal_calendar;
    /**
     * Set only when the badge opens the claim list. dismissDialog relies on it being set.
     */
    static ClaimDialogFragment appDialogs;
    /**
     * Fallback used by defVal when a field is blank or not numeric.
     */
    private double defval = 0;
    public Date pday;
    public long oneDay;
    public long today;
    private Bitmap bitmap;
    Date currentDate;

    /**
     * Inflates the form, fills in the default date, wires up the listeners and restores any
     * attachment still held in the static strImg.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_meal_fragment, container, false);
        // Calendar.AM_PM is 0 before noon, so 0 gives "AM".
        int amPm = today1.get(Calendar.AM_PM);
        if (amPm == 0) {
            am_pm = "AM";
        } else {
            am_pm = "PM";
        }
        mealId = view.findViewById(R.id.mealId);
        mealId.setText(String.valueOf(a));

        mealDate = view.findViewById(R.id.meal_date);
        mealDate.setOnClickListener(this);
        // Pads single-digit days, for example 7 becomes "07", so the date keeps the dd/MM/yyyy
        // form.
        if (today1.get(Calendar.DATE) < 10) {
            tstartdate = "0" + today1.get(Calendar.DATE);
        } else {
            tstartdate = String.valueOf(today1.get(Calendar.DATE));
        }

        // MONTH is zero-based. Index 8 becomes "09" and index 9 becomes "10", which is why the
        // test is < 9 while the shown value is +1.
        if (today1.get(Calendar.MONTH) < 9) {
            tsmonth = "0" + (today1.get(Calendar.MONTH) + 1);
        } else {
            tsmonth = String.valueOf((today1.get(Calendar.MONTH) + 1));
        }
        mealDate.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
        meal_calendar = view.findViewById(R.id.meal_calendar);
        meal_calendar.setOnClickListener(this);

        mealLocation = view.findViewById(R.id.meal_location);
        mealLocation.setTextColor(Color.GREEN);
        breakfast = view.findViewById(R.id.breakfast);
        lunch = view.findViewById(R.id.lunch);
        dinner = view.findViewById(R.id.dinner);
        breakfast.addTextChangedListener(this);
        lunch.addTextChangedListener(this);
        dinner.addTextChangedListener(this);
        total_meal = view.findViewById(R.id.total_meal);
        select = view.findViewById(R.id.meal_btn_select);
        cancel = view.findViewById(R.id.btn_cancel_meal_upload);
        select.setOnClickListener(this);
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(this);
        meal_bill_image = view.findViewById(R.id.meal_bill_Image);
        // Restores an image left in strImg from an earlier view, for example after the fragment's
        // view is recreated. The Delete button is shown only when there is an image.
        if (meal_bill_image.getDrawable() == null) {
            if (strImg.equals("hello") || strImg == null) {
                meal_bill_image.setVisibility(View.GONE);
            } else {
                Bitmap bm = Utill.decodeBase64EnImageToBitmap(strImg);
                meal_bill_image.setImageBitmap(bm);
                meal_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
        }
        meal_text_preview = view.findViewById(R.id.meal_text_preview);
        meal_text_preview.setVisibility(View.GONE);
        meal_ex_remark = view.findViewById(R.id.meal_ex_remark);
        meal_claim = view.findViewById(R.id.noOf_meal_claim);
        meal_add = view.findViewById(R.id.meal_add);
        meal_add.setOnClickListener(this);
        // The badge shows the claim count and stays non-clickable until at least one claim exists.
        if (mealList.size() == 0) {
            meal_claim.setEnabled(false);
        }
        meal_claim.setText(String.valueOf(mealList.size()));
        meal_claim.setOnClickListener(this);
        return view;
    }

    /**
     * Empty text yields defval instead of a parse error; text that is not a number also yields
     * defval.
     */
    public double defVal(String str, double defval) {
        try {
            return (!str.equals("") && !str.equals(null)) ? Double.parseDouble(str) : defval;
        } catch (NumberFormatException e) {
            return defval;
        }
    }

    /**
     * Only the list is cleared. The counter a and the badge text are left as they are, so
     * updateBadge is needed to show the new count.
     */
    public static void resetMealList() {
        mealList.clear();
    }

    /**
     * Dispatches on which view was clicked. The date text and the calendar icon open the same
     * picker, and the other branches handle the attachment, Add and the claim-list badge.
     */
    @Override
    public void onClick(View view) {
        if (view == mealDate) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String em, ed;
                    if ((monthOfYear + 1) < 10) {
                        em = "0" + (monthOfYear + 1);
                    } else {
                        em = String.valueOf(monthOfYear + 1);
                    }
                    if (dayOfMonth < 10) {
                        ed = "0" + dayOfMonth;
                    } else {
                        ed = String.valueOf(dayOfMonth);
                    }
                    mealDate.setText(ed + "/" + em + "/" + year);
                }
            }, mYear, mMonth, mDay);

            // oneDay is a long, so 30 * oneDay is worked out in long arithmetic: 30 × 86,400,000 =
            // 2,592,000,000, which is beyond the int range.
            oneDay = 24 * 60 * 60 * 1000;
            today = c.getTimeInMillis();
            // The picker allows dates from 30 days before now up to now, so no future date can be
            // chosen.
            pday = new Date((long) (today - (30 * oneDay)));

            datePickerDialog.getDatePicker().setMinDate(Expenses.DateToCalendar(pday));
            Date date = new Date((long) (today + ((30 * oneDay))));
            datePickerDialog.getDatePicker().setMaxDate(today);
            datePickerDialog.show();
        } else if (view == meal_calendar) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    String em, ed;
                    if ((monthOfYear) < 9) {
                        em = "0" + (monthOfYear + 1);
                    } else {
                        em = String.valueOf(monthOfYear + 1);
                    }
                    if (dayOfMonth < 10) {
                        ed = "0" + dayOfMonth;
                    } else {
                        ed = String.valueOf(dayOfMonth);
                    }
                    mealDate.setText(ed + "/" + em + "/" + year);
                }
            }, mYear, mMonth, mDay);
            oneDay = 24 * 60 * 60 * 1000;
            today = c.getTimeInMillis();
            pday = new Date((long) (today - (30 * oneDay)));

            datePickerDialog.getDatePicker().setMinDate(Expenses.DateToCalendar(pday));
            Date date = new Date((long) (today + ((30 * oneDay))));
            datePickerDialog.getDatePicker().setMaxDate(today);
            datePickerDialog.show();
        } else if ((view == select)) {
            selectImage();
        } else if ((view == cancel)) {
            // Asks for confirmation before the attached bill image is removed.
            ContextThemeWrapper ctw = new ContextThemeWrapper( getActivity(), R.style.CustomDialog);

            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle("Alert!");
            builder.setMessage("Do you want to Delete?");

            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            // Clearing the drawable matters because getMeal and getMeal2 decide
                            // whether there is an attachment by checking getDrawable() for null.
                            meal_bill_image.setImageResource(0);
                            meal_bill_image.setVisibility(View.GONE);
                            meal_text_preview.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);
                            strImg = "hello";
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // create alert dialog
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if (view == meal_add) {
            // A new claim is added when the form shows the current counter a, or "0" with an empty
            // list. Any other id came from setData and points to a stored claim being edited.
            if ((mealId.getText().toString().equals("0") && mealList.size() == 0) || (mealId.getText().toString().equals(String.valueOf(a)))) {
                getMeal();
            } else {
                // Example: with a = 3 and stored ids 0 to 2, setData(1) shows "1", the loop
                // matches k = 1 and getMeal2(1) replaces it. If no id matches, nothing is saved.
                int to = Integer.parseInt(mealId.getText().toString());
                if (mealList.isEmpty()) {
                    getMeal();
                } else {
                    for (int k = 0; k < mealList.size(); k++) {
                        if (mealList.get(k).getStrMealId().equals(String.valueOf(to))) {
                            getMeal2(k);
                        }
                    }
                }
            }
            // Refreshed whether the add or update succeeded or failed validation, so the badge
            // always matches the list size.
            meal_claim.setText(String.valueOf(mealList.size()));
            bclaim = mealList.size();
        } else if (view == meal_claim) {
            // Opens the claim list only when the list has entries. The dialog receives the same
            // static list object.
            if (mealList.size() != 0) {
                appDialogs = ClaimDialogFragment.newInstance(0, "Meal Claim", "MealDialog", mealList);
                appDialogs.setCancelable(true);
                appDialogs.show(getFragmentManager(), null);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.equals("")) {
            if (s == breakfast) {
                total_meal.setText(String.valueOf(s));
            }
        }
    }

    /**
     * Works out which field changed by comparing the Editable's identity, reparses only that
     * field, and then recomputes the total from all three stored amounts.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!s.equals("")) {
            if (s == breakfast.getEditableText()) {
                // Blank or non-numeric text gives 0. For example, breakfast "120", lunch "abc" and
                // dinner "80.5" give a total of 200.5.
                breakfast_amt = defVal(s.toString(), defval);
            }
            if (s == lunch.getEditableText()) {
                lunch_amt = defVal(s.toString(), defval);
            }
            if (s == dinner.getEditableText()) {
                dinner_amt = defVal(s.toString(), defval);
            }
            // The sum is rewritten on every edit, including the setText calls made by getEmpty and
            // setData.
            total = breakfast_amt + lunch_amt + dinner_amt;
            total_meal.setText(String.valueOf(total));
        }
    }

    /**
     * Shows a three-option chooser. The chosen option is identified by comparing its label text,
     * so a label must match its branch exactly.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Attach Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The camera and gallery intents return through onActivityResult with their
                // matching request codes.
                if (options[item].equals("Take Photo")) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CAMERA_REQUEST);
                } else if (options[item].equals("Choose from Gallery")) {

                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, FROM_GALLERY);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Only RESULT_OK is handled. Either branch ends with the image shown, the Delete button
     * visible, and strImg holding its Base64 JPEG.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // The camera returns a small bitmap under the "data" extra. If none is present,
                // the current attachment is left as it was.
                bitmap = data.getParcelableExtra("data");
                if (bitmap == null)
                    return;
                meal_bill_image.setImageBitmap(bitmap);
                // The bitmap is read back from the ImageView, so what is encoded is exactly what
                // is displayed.
                Bitmap bm = ((BitmapDrawable) meal_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 50, then Base64.DEFAULT, is the form stored in strImg and in
                // each claim.
                bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); //bm is the bitmap object
                byte[] byteArrayImage = baos.toByteArray();
                strImg = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                meal_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else if (requestCode == FROM_GALLERY) {
                Uri selectedImage = data.getData();
                // Looks up the picked image's file path through MediaStore's DATA column, then
                // decodes the file from that path.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                path = c.getString(columnIndex);
                // Keeps only the file name after the last "/", for example "dir/bill.jpg" becomes
                // "bill.jpg".
                if (path != null && path.contains("/"))
                    path1 = path.substring(path.lastIndexOf("/") + 1, path.length());
                c.close();
                // If the file can't be decoded, the method returns and the existing attachment is
                // left unchanged.
                bitmap = (BitmapFactory.decodeFile(path));
                if (bitmap == null) {
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    baos.flush();
                    baos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.w("path of image gallery", path + "");
                meal_bill_image.setImageBitmap(bitmap);
                Bitmap bm = ((BitmapDrawable) meal_bill_image.getDrawable()).getBitmap();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); //bm is the bitmap object
                byte[] byteArrayImage1 = baos.toByteArray();
                strImg = Base64.encodeToString(byteArrayImage1, Base64.DEFAULT);
                meal_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reacts only to STORAGE_PERMISSION_CODE and shows a toast with the result. The first grant
     * result decides which toast appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(getActivity(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Must only be called after the badge has opened the claim list, since that is the only place
     * appDialogs is assigned.
     */
    public static void dismissDialog() {
        appDialogs.dismiss();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast and
     * moving focus there. It returns true only when every check passes.
     */
    public boolean setValidate() {
        boolean flag = false;
        if (mealDate.getText().toString().equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
            mealDate.requestFocus();
        } else if (mealLocation.getText().toString().equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Location From", Toast.LENGTH_SHORT).show();
            mealLocation.requestFocus();
        } else if (mealLocation.getText().toString().startsWith(" ")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Valid Location", Toast.LENGTH_SHORT).show();
            mealLocation.setText("");
            mealLocation.requestFocus();
        } else if (breakfast.getText().toString().equals("") && lunch.getText().toString().equals("") && dinner.getText().toString().equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "Atleast One Charge is Required", Toast.LENGTH_SHORT).show();
            breakfast.requestFocus();
        } else if (breakfast_amt == 0 && lunch_amt == 0 && dinner_amt == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "please enter Valid amount", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Lets other code refresh the badge after mealList changes, since the shown count does not
     * update on its own.
     */
    public static void updateBadge() {
        meal_claim.setText(String.valueOf(mealList.size()));
    }

    /**
     * Saves the form as a new claim. The attachment is re-encoded from the ImageView, or set to
     * "No Attachment" if there is none.
     */
    public void getMeal() {
        if (setValidate()) {
            if (meal_bill_image.getDrawable() == null) {
                strImg = "No Attachment";
            } else {
                Bitmap bm = ((BitmapDrawable) meal_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); //bm is the bitmap object
                byte[] byteArrayImage = baos.toByteArray();
                strImg = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            }
            // The stored values are the raw field texts, including the displayed total, with
            // "MealMsg" as the last argument.
            mealList.add(new TravelClaimClass(mealId.getText().toString(), mealDate.getText().toString(), mealLocation.getText().toString(),
                    breakfast.getText().toString(), lunch.getText().toString(), dinner.getText().toString(), (total_meal.getText().toString()),
                    strImg, meal_ex_remark.getText().toString(), "MealMsg"));
            getEmpty();

            Toast.makeText(getActivity(), "Claim Added", Toast.LENGTH_SHORT).show();
            // The counter moves on only after a successful add, so the next blank form gets a new
            // id.
            a++;
            mealId.setText(String.valueOf(a));
            meal_claim.setEnabled(true);
        }
    }

    /**
     * Replaces the claim at position in place. The counter a is left unchanged, and getEmpty then
     * puts the form back into add mode.
     */
    public void getMeal2(int position) {
        if (setValidate()) {
            if (meal_bill_image.getDrawable() == null) {
                strImg = "No Attachment";
            } else {
                Bitmap bm = ((BitmapDrawable) meal_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); //bm is the bitmap object
                byte[] byteArrayImage = baos.toByteArray();
                strImg = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            }
            mealList.set(position, new TravelClaimClass(mealId.getText().toString(), mealDate.getText().toString(), mealLocation.getText().toString(),
                    breakfast.getText().toString(), lunch.getText().toString(), dinner.getText().toString(), (total_meal.getText().toString()),
                    strImg, meal_ex_remark.getText().toString(), "MealMsg"));
            getEmpty();
            Toast.makeText(getActivity(), "Claim Updated", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the form to add mode with the next id, the default date and no attachment.
     */
    public static void getEmpty() {
        mealId.setText(String.valueOf(a));
        final Calendar today1 = Calendar.getInstance();
        // Reuses the day and month saved at view creation but reads the year again.
        mealDate.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
        mealLocation.setText("");
        breakfast.setText("");
        lunch.setText("");
        dinner.setText("");
        // Clearing total_meal after the amount fields matters: each cleared field fires the
        // watcher, which writes "0.0", and this line overwrites it.
        total_meal.setText("");
        meal_bill_image.setImageResource(0);
        meal_bill_image.setVisibility(View.GONE);
        meal_ex_remark.setText("");
        meal_add.setText("Add");
        // Sets the "no image" marker back so that a recreated view shows no attachment.
        strImg = "hello";
        cancel.setVisibility(View.GONE);
    }

    /**
     * Loads a stored claim into the form for editing. The id it shows differs from a, which makes
     * Add take the update path.
     */
    public void setData(int position) {
        mealId.setText(mealList.get(position).getStrMealId());
        String strdate = Expenses.getClaimDateNormal(mealList.get(position).getStrDate());
        mealDate.setText(strdate);
        mealLocation.setText(mealList.get(position).getStrFrom());
        breakfast.setText(mealList.get(position).getStrBreakfast());
        lunch.setText(mealList.get(position).getStrLunch());
        dinner.setText(mealList.get(position).getStrDinner());
        total_meal.setText(mealList.get(position).getStrTotalFare());
        // "No Attachment" is the text getMeal stores when there is no image. Anything else is
        // taken as Base64 image data and decoded for display.
        if (mealList.get(position).getStrAttach().equals("No Attachment")) {
            meal_bill_image.setImageResource(0);
            meal_bill_image.setVisibility(View.GONE);
        } else {
            String str = mealList.get(position).getStrAttach();
            Bitmap bm = Utill.decodeBase64EnImageToBitmap(str);
            meal_bill_image.setImageBitmap(bm);
            meal_bill_image.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
        meal_ex_remark.setText(mealList.get(position).getStrRemark());
        // The button label changes to "Update". getEmpty sets it back to "Add".
        meal_add.setText("Update");
    }
}
