/*
 * Collects travel claims through a form and keeps them in the static travelClaimList. A travel_add
 * tap runs setValidate, builds an entry with makeClaim, then either appends it (getTravel) or
 * replaces the entry being edited (getTravel2), and getEmpty resets the form; setData loads an
 * entry back and switches the button to Update. A bill photo comes from the camera or the gallery
 * and is kept as Base64 JPEG text in strImg, while the fare fields keep a live total. The badge
 * shows the list size and opens ClaimDialogFragment over the list.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.fragment.Expenses;

import cz.msebera.android.httpclient.extras.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Form for one travel claim plus the running list of travel claims (tab 0 of Expenses). As in the
 * other expense tabs, the list, the id counter and the widgets are static: the static helpers and
 * TravelAdapter, which calls setData on a new unattached instance, reach the widgets of the most
 * recently created view.
 */
public class TravelFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcher {

    /**
     * Every added claim. Only resetListView clears it, so entries survive the view being rebuilt.
     */
    public static ArrayList<TravelClaimClass> travelClaimList = new ArrayList<>();

    /**
     * Id the form shows for a new entry. travel_add treats the form as a new entry when travelId
     * equals this value, and as an edit otherwise.
     */
    static int travelIdCounter = 0;

    /**
     * Form widgets of the latest view; the static methods getEmpty, updateBadge and dismissDialog
     * reach them without an instance, and each onCreateView binds them again.
     */
    static TextView travelId, travelFromDate, travelToDate, total_travel, travel_claim;
    static EditText travelFrom, travelTo, travelType, travelQuota, travelClass, travelFare, agentFare, revenue, travel_ex_remark;
    static Spinner travelMode;
    static ImageView travel_bill_image;
    static Button select, cancel, travel_add;
    /**
     * Set when the badge opens the claim list, and used by dismissDialog.
     */
    static ClaimDialogFragment appDialogs;
    /**
     * Zero-padded day and month at the moment the view was created; getEmpty reuses them to put
     * both dates back, with the year read afresh.
     */
    static String tstartdate, tsmonth;

    /**
     * "hello" marks that no image has been picked yet. Entries saved without a drawable store "No
     * Attachment" instead, which TravelAdapter and setData check for.
     */
    static String strImg = "hello";

    /**
     * Placeholder label at spinner position 0, which onItemSelected compares against to hide every
     * mode-specific field.
     */
    static final String MODE_HEADER = "----Mode----";

    /**
     * Last parsed fare and agent fare; afterTextChanged updates one of them per edit and adds both
     * into total.
     */
    double fare = 0, agent = 0, total = 0;
    /**
     * Fallback of 0 used when a fare field is empty or not a number.
     */
    private double defval = 0;
    /**
     * Filled with today's date each time a date field is tapped, so the picker opens there.
     */
    int mYear, mMonth, mDay;
    public long oneDay;
    public long today;
    public Date pday;
    /**
     * path is the gallery file path; path1 keeps only its file name after the last "/".
     */
    String path, path1 = "";
    private Bitmap bitmap;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private int CAMERA_REQUEST = 1;
    private int FROM_GALLERY = 2;

    public TravelFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_travel_fragment, container, false);
        final Calendar today1 = Calendar.getInstance();

        travelId = (TextView) view.findViewById(R.id.travelId);
        // A fresh view always starts as the new entry whose id is the current counter.
        travelId.setText(String.valueOf(travelIdCounter));

        // Both dates start at today as dd/MM/yyyy, the form TravelClaimClass converts.
        if (today1.get(Calendar.DAY_OF_MONTH) < 10) {
            // Example: day 5 gives "05", day 12 gives "12".
            tstartdate = "0" + today1.get(Calendar.DAY_OF_MONTH);
        } else {
            tstartdate = String.valueOf(today1.get(Calendar.DAY_OF_MONTH));
        }
        // Calendar.MONTH counts from 0, so values 0 to 8 are January to September and get a
        // leading zero: 8 becomes "09", while 9 becomes "10".
        if (today1.get(Calendar.MONTH) < 9) {
            tsmonth = "0" + (today1.get(Calendar.MONTH) + 1);
        } else {
            tsmonth = String.valueOf(today1.get(Calendar.MONTH) + 1);
        }
        travelFromDate = (TextView) view.findViewById(R.id.travel_from_date);
        travelToDate = (TextView) view.findViewById(R.id.travel_to_date);
        travelFromDate.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
        travelToDate.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
        travelFromDate.setOnClickListener(this);
        travelToDate.setOnClickListener(this);

        travelFrom = (EditText) view.findViewById(R.id.travel_location_from);
        travelTo = (EditText) view.findViewById(R.id.travel_location_to);
        travelFrom.setTextColor(Color.GREEN);
        travelTo.setTextColor(Color.GREEN);

        travelMode = (Spinner) view.findViewById(R.id.travel_mode_spinner);
        List<String> modeLst = new ArrayList<>();
        // Item 0 is a placeholder that setValidate rejects. The other labels are stored as they
        // are and compared as text by TravelAdapter and DB_Manager.addTravelClaim.
        modeLst.add(MODE_HEADER);
        modeLst.add("By Bus");
        modeLst.add("By Train");
        modeLst.add("By Air");
        modeLst.add("By Bike");
        modeLst.add("By Car");
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, modeLst);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        travelMode.setAdapter(modeAdapter);
        // Selection changes reach onItemSelected, which shows the fields the chosen mode needs.
        travelMode.setOnItemSelectedListener(this);

        travelType = (EditText) view.findViewById(R.id.travel_type);
        travelQuota = (EditText) view.findViewById(R.id.travel_quota);
        travelClass = (EditText) view.findViewById(R.id.travel_class);
        // Hidden at first because the spinner starts on the placeholder.
        travelType.setVisibility(View.GONE);
        travelQuota.setVisibility(View.GONE);
        travelClass.setVisibility(View.GONE);

        travelFare = (EditText) view.findViewById(R.id.travel_fare_amount);
        agentFare = (EditText) view.findViewById(R.id.travel_agent_fare);
        revenue = (EditText) view.findViewById(R.id.travel_revenue);
        total_travel = (TextView) view.findViewById(R.id.total_travel_fare);
        // Both fare fields feed afterTextChanged, which keeps total_travel current while the user
        // types.
        travelFare.addTextChangedListener(this);
        agentFare.addTextChangedListener(this);

        select = (Button) view.findViewById(R.id.travel_btn_select);
        cancel = (Button) view.findViewById(R.id.btn_cancel_travel_upload);
        select.setOnClickListener(this);
        // The delete button appears only while an image is shown.
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(this);
        travel_bill_image = (ImageView) view.findViewById(R.id.travel_bill_Image);
        // Because strImg is static, an image picked before the view was recreated is shown again.
        if (travel_bill_image.getDrawable() == null) {
            if (!strImg.equals("hello")) {
                Bitmap bm = Utill.decodeBase64EnImageToBitmap(strImg);
                travel_bill_image.setImageBitmap(bm);
                travel_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else {
                travel_bill_image.setVisibility(View.GONE);
            }
        }

        travel_ex_remark = (EditText) view.findViewById(R.id.travel_ex_remark);

        travel_add = (Button) view.findViewById(R.id.travel_add);
        travel_add.setOnClickListener(this);

        travel_claim = (TextView) view.findViewById(R.id.noOf_travel_claim);
        // The badge stays disabled until the first entry exists.
        if (travelClaimList.size() == 0) {
            travel_claim.setEnabled(false);
        }
        // Counts entries kept from earlier views too, since the list is static.
        travel_claim.setText(String.valueOf(travelClaimList.size()));
        travel_claim.setOnClickListener(this);
        return view;
    }

    /**
     * Empties the list but leaves travelIdCounter as it is, so later entries keep getting higher
     * ids.
     */
    public static void resetListView() {
        travelClaimList.clear();
    }

    /**
     * Returns defval for empty text; any other text must parse as a double.
     */
    public double defVal(String edVal, double defval) {
        // Example: "12.5" gives 12.5, while "" and "abc" both give defval; a null edVal throws
        // before any parse.
        if (!edVal.equals("")) {
            try {
                return Double.parseDouble(edVal);
            } catch (NumberFormatException e) {
                return defval;
            }
        } else
            return defval;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the static widgets bound by the latest
        // onCreateView.
        if (v == travelFromDate || v == travelToDate) {
            final TextView dateView = (TextView) v;
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date, not on the date already shown in the field.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear counts from 0: day 7 of month index 2 becomes "07/03/" followed
                    // by the year.
                    String em, ed;
                    if (monthOfYear < 9) {
                        em = "0" + (monthOfYear + 1);
                    } else {
                        em = String.valueOf(monthOfYear + 1);
                    }
                    if (dayOfMonth < 10) {
                        ed = "0" + dayOfMonth;
                    } else {
                        ed = String.valueOf(dayOfMonth);
                    }
                    dateView.setText(ed + "/" + em + "/" + year);
                }
            }, mYear, mMonth, mDay);

            // Like the other tabs, a date can be picked from the last 30 days up to today. The
            // to-date cannot be earlier than the from-date.
            oneDay = 24 * 60 * 60 * 1000L;
            today = c.getTimeInMillis();
            pday = new Date(today - (30 * oneDay));
            long minDate = Expenses.DateToCalendar(pday);
            if (v == travelToDate) {
                Date from = parseDate(travelFromDate.getText().toString());
                // The from-date replaces the 30-day floor only when it is later; an unparsable
                // from-date leaves the floor in place.
                if (from != null && from.getTime() > minDate) {
                    minDate = from.getTime();
                }
            }
            datePickerDialog.getDatePicker().setMinDate(minDate);
            // today is the current time, so future dates cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(today);
            if (v == travelFromDate)
                datePickerDialog.setTitle("Set From Date");
            else
                datePickerDialog.setTitle("Set To Date");
            datePickerDialog.show();
        } else if (v == select) {
            selectImage();
        } else if (v == cancel) {
            ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.CustomDialog);
            AlertDialog.Builder alert = new AlertDialog.Builder(ctw);
            alert.setTitle("Alert!");
            alert.setMessage("Do you want to Delete?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing the drawable makes the next add store "No Attachment"; resetting
                    // strImg keeps a rebuilt view from showing the deleted image again.
                    travel_bill_image.setImageResource(0);
                    travel_bill_image.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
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
        } else if (v == travel_add) {
            // A new entry when the id is "0" with an empty list or equals the counter; otherwise
            // the entry with the shown id, loaded by setData, is updated.
            if ((travelId.getText().toString().equals("0") && travelClaimList.size() == 0) || travelId.getText().toString().equals(String.valueOf(travelIdCounter))) {
                // Example: with counter 3 and the form showing "3", this adds; after setData loads
                // entry "1", the form shows "1" and the else branch updates that entry.
                getTravel();
            } else {
                int travelNo = Integer.parseInt(travelId.getText().toString());
                // An edit id with no entries left falls back to adding a new entry.
                if (travelClaimList.isEmpty()) {
                    getTravel();
                } else {
                    // Ids come from the counter, which rises on every add and is never reset, so
                    // at most one entry matches and getTravel2 replaces it in place.
                    for (int k = 0; k < travelClaimList.size(); k++) {
                        if (travelClaimList.get(k).getStrTravelId().equals(String.valueOf(travelNo))) {
                            getTravel2(k);
                        }
                    }
                }
            }
            // Refreshed after both paths, including when validation failed and nothing changed.
            travel_claim.setText(String.valueOf(travelClaimList.size()));
        } else if (v == travel_claim) {
            if (travelClaimList.size() != 0) {
                // The dialog is built over travelClaimList and kept in appDialogs so dismissDialog
                // can close it.
                appDialogs = ClaimDialogFragment.newInstance(0, "Travel Claim", "TravelDialog", travelClaimList);
                appDialogs.setCancelable(true);
                appDialogs.show(getFragmentManager(), null);
            }
        }
    }

    /**
     * Train claims carry quota and class; every other mode carries one type/class value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == travelMode) {
            // The chosen label is compared as text, so these labels must match those added in
            // onCreateView.
            String mode = parent.getItemAtPosition(position).toString();
            if (mode.equals("By Train")) {
                travelType.setVisibility(View.GONE);
                travelQuota.setVisibility(View.VISIBLE);
                travelClass.setVisibility(View.VISIBLE);
            } else if (mode.equals(MODE_HEADER)) {
                travelType.setVisibility(View.GONE);
                travelQuota.setVisibility(View.GONE);
                travelClass.setVisibility(View.GONE);
            } else {
                travelType.setVisibility(View.VISIBLE);
                travelQuota.setVisibility(View.GONE);
                travelClass.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The total is fare plus agent fare, each field keeping its last value.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The Editable identities tell which field changed. Example: fare "100" then agent "25"
        // gives 125.0; clearing the agent fare afterwards gives 100.0.
        if (s == travelFare.getEditableText()) {
            fare = defVal(s.toString(), defval);
        }
        if (s == agentFare.getEditableText()) {
            agent = defVal(s.toString(), defval);
        }
        total = fare + agent;
        total_travel.setText(String.valueOf(total));
    }

    private void selectImage() {
        // Choices are matched by their text, so renaming an option means changing the comparisons
        // below as well.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Attach Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, FROM_GALLERY);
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
        // A cancelled pick leaves the current image and strImg unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Without an output URI the camera returns a small bitmap in the "data" extra.
                bitmap = data.getParcelableExtra("data");
                if (bitmap == null)
                    return;
                // The bitmap is shown first, then read back from the drawable to be compressed.
                travel_bill_image.setImageBitmap(bitmap);
                Bitmap bm = ((BitmapDrawable) travel_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 50 keeps the Base64 text smaller than a full-quality encoding
                // would.
                bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                strImg = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                travel_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else if (requestCode == FROM_GALLERY) {
                Uri selectedImage = data.getData();
                // The DATA column gives the file path of the picked image.
                String[] filePath = {MediaStore.Images.Media.DATA};
                // query can return null; then path stays null and the pick is ignored.
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                path = null;
                if (c != null) {
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        path = c.getString(columnIndex);
                    }
                    c.close();
                }
                if (path == null)
                    return;
                // path1 is the part after the last "/", for example "bill.jpg" from
                // ".../bill.jpg".
                if (path.contains("/"))
                    path1 = path.substring(path.lastIndexOf("/") + 1);
                // The file is decoded at full size; a file that does not decode leaves the current
                // image unchanged.
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null)
                    return;
                Log.w("path of image gallery", path + "");
                travel_bill_image.setImageBitmap(bitmap);
                Bitmap bm = ((BitmapDrawable) travel_bill_image.getDrawable()).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The stream is already closed, but ByteArrayOutputStream.toByteArray still
                // returns the bytes written to it.
                strImg = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                travel_bill_image.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * appDialogs is set only after the claim dialog has been opened from the badge.
     */
    public static void dismissDialog() {
        appDialogs.dismiss();
    }

    public static void updateBadge() {
        // Sets the badge to the current list size.
        travel_claim.setText(String.valueOf(travelClaimList.size()));
    }

    /**
     * dd/MM/yyyy text to a Date, or null when it does not parse.
     */
    static Date parseDate(String ddMMyyyy) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing.
            return new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and focuses that
     * field.
     */
    public boolean setValidate() {
        boolean flag = false;
        Date from = parseDate(travelFromDate.getText().toString());
        Date to = parseDate(travelToDate.getText().toString());
        if (from == null) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Select From Date", Toast.LENGTH_SHORT).show();
            travelFromDate.requestFocus();
        } else if (to == null) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Select To Date", Toast.LENGTH_SHORT).show();
            travelToDate.requestFocus();
        } else if (to.before(from)) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Select Valid To Date", Toast.LENGTH_SHORT).show();
            travelToDate.requestFocus();
        } else if (travelFrom.getText().toString().equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Location From", Toast.LENGTH_SHORT).show();
            travelFrom.requestFocus();
        } else if (travelFrom.getText().toString().startsWith(" ")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Valid Location", Toast.LENGTH_SHORT).show();
            travelFrom.setText("");
            travelFrom.requestFocus();
        } else if (travelTo.getText().toString().equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Location To", Toast.LENGTH_SHORT).show();
            travelTo.requestFocus();
        } else if (travelTo.getText().toString().startsWith(" ")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Valid Location", Toast.LENGTH_SHORT).show();
            travelTo.setText("");
            travelTo.requestFocus();
        } else if (travelMode.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Select Travel Mode", Toast.LENGTH_SHORT).show();
        } else if (travelFare.getText().toString().equals("") || defVal(travelFare.getText().toString(), 0) == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Valid Fare", Toast.LENGTH_SHORT).show();
            travelFare.requestFocus();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * The entry the form holds: the 14-argument train form with quota and class, or the
     * 13-argument form with one type value for bus, air, bike and car. The total is computed
     * here from the fare fields.
     */
    private TravelClaimClass makeClaim() {
        // A cleared image gives "No Attachment"; a shown one is compressed again from its
        // drawable, so the stored text follows what the form displays.
        if (travel_bill_image.getDrawable() == null) {
            strImg = "No Attachment";
        } else {
            Bitmap bm = ((BitmapDrawable) travel_bill_image.getDrawable()).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            strImg = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        }
        // The spinner label itself is stored as the mode.
        String mode = travelMode.getSelectedItem().toString();
        // The total is recomputed from the fields rather than read from total_travel; example:
        // fare "100" with an empty agent fare gives "100.0".
        String strTotal = String.valueOf(defVal(travelFare.getText().toString(), defval) + defVal(agentFare.getText().toString(), defval));
        if (mode.equals("By Train")) {
            return new TravelClaimClass(travelId.getText().toString(), travelFromDate.getText().toString(), travelToDate.getText().toString(),
                    travelFrom.getText().toString(), travelTo.getText().toString(), mode,
                    travelQuota.getText().toString(), travelClass.getText().toString(),
                    travelFare.getText().toString(), agentFare.getText().toString(), revenue.getText().toString(),
                    strImg, strTotal, travel_ex_remark.getText().toString());
        } else {
            return new TravelClaimClass(travelId.getText().toString(), travelFromDate.getText().toString(), travelToDate.getText().toString(),
                    travelFrom.getText().toString(), travelTo.getText().toString(), mode,
                    travelType.getText().toString(),
                    travelFare.getText().toString(), agentFare.getText().toString(), revenue.getText().toString(),
                    strImg, strTotal, travel_ex_remark.getText().toString());
        }
    }

    /**
     * Appends the form as a new entry, then moves the form on to the next id.
     */
    public void getTravel() {
        if (setValidate()) {
            travelClaimList.add(makeClaim());
            // Incremented only after a successful add, so the new entry keeps the old counter
            // value as its id.
            travelIdCounter++;
            getEmpty();
            travel_claim.setEnabled(true);
            Toast.makeText(getActivity(), "Claim Added", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the entry at position with the form contents; the entry keeps its id.
     */
    public void getTravel2(int position) {
        if (setValidate()) {
            travelClaimList.set(position, makeClaim());
            getEmpty();
            Toast.makeText(getActivity(), "Claim Updated", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the form back into new-entry mode: dates return to today, fields are blanked, the
     * button reads "Add", and strImg returns to the "hello" sentinel.
     */
    public static void getEmpty() {
        travelId.setText(String.valueOf(travelIdCounter));
        final Calendar today1 = Calendar.getInstance();
        travelFromDate.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
        travelToDate.setText(tstartdate + "/" + tsmonth + "/" + today1.get(Calendar.YEAR));
        travelFrom.setText("");
        travelTo.setText("");
        // Selecting position 0 reaches onItemSelected, which hides the type, quota and class
        // fields.
        travelMode.setSelection(0);
        travelType.setText("");
        travelQuota.setText("");
        travelClass.setText("");
        travelFare.setText("");
        agentFare.setText("");
        revenue.setText("");
        // Cleared after the fare fields, whose listeners set a total of "0.0" as they empty, so
        // the total ends blank.
        total_travel.setText("");
        travel_bill_image.setImageResource(0);
        travel_bill_image.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        travel_ex_remark.setText("");
        travel_add.setText("Add");
        strImg = "hello";
    }

    /**
     * Loads an entry into the form for editing. Its id differs from the counter, so the next
     * travel_add tap updates that entry instead of adding one.
     */
    public void setData(int position) {
        TravelClaimClass claim = travelClaimList.get(position);
        travelId.setText(claim.getStrTravelId());
        // Stored dates are converted back to dd/MM/yyyy, the form that setValidate and the pickers
        // parse.
        travelFromDate.setText(Expenses.getClaimDateNormal(claim.getStrFromDate()));
        travelToDate.setText(Expenses.getClaimDateNormal(claim.getStrToDate()));
        travelFrom.setText(claim.getStrFrom());
        travelTo.setText(claim.getStrTo());
        // Finds the spinner position by label; a mode that matches no label leaves the current
        // selection.
        for (int i = 0; i < travelMode.getCount(); i++) {
            if (travelMode.getItemAtPosition(i).toString().equals(claim.getStrMode())) {
                travelMode.setSelection(i);
                break;
            }
        }
        // Only the fields of the entry's mode are filled; the others are blanked so text from an
        // earlier entry is not shown when the mode changes.
        if (claim.getStrMode().equals("By Train")) {
            travelQuota.setText(claim.getStrQuota());
            travelClass.setText(claim.getStrClass());
            travelType.setText("");
        } else {
            travelType.setText(claim.getStrType());
            travelQuota.setText("");
            travelClass.setText("");
        }
        // Setting the fare fields fires afterTextChanged, which recomputes the total before the
        // stored total replaces it.
        travelFare.setText(claim.getStrFare());
        agentFare.setText(claim.getStrAgentfare());
        revenue.setText(claim.getStrRevGen());
        total_travel.setText(claim.getStrTotalFare());
        // The image and its delete button follow whether the entry has an attachment.
        if (claim.getStrAttach().equals("No Attachment")) {
            travel_bill_image.setImageResource(0);
            travel_bill_image.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        } else {
            Bitmap bm = Utill.decodeBase64EnImageToBitmap(claim.getStrAttach());
            travel_bill_image.setImageBitmap(bm);
            travel_bill_image.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
        travel_ex_remark.setText(claim.getStrRemark());
        travel_add.setText("Update");
    }
}
