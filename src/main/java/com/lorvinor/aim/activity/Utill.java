package com.lorvinor.aim.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.fragment.zebcare_service.CameraFragment;
import com.lorvinor.aim.fragment.zebcare_service.JobDetails;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: dates in the formats the tables hold, cursor reads, record ids, XML tags,
 * images, location and a few UI/system calls.
 */
public class Utill {

    /**
     * A pending location request gives up after this long and reports null ("Location not
     * found").
     */
    public static final long LOCATION_TIMEOUT_MS = 30 * 1000;

    public static final int PERMISSION_REQUEST_CODE = 101;

    /** Application context kept for the static Geocoder helpers. */
    private static Context appContext;

    /** Last number handed out by RecordNumberGenerator / getGeneratedId. */
    private static long lastRecordNumber = 0;

    private Context context;

    public Utill(Context context) {
        this.context = context;
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    //------------------------------------------------------------------ location

    /**
     * Gets one location fix and hands it to task.toDoWork on the main thread. The newest last
     * known location of an enabled provider (GPS or network) is used when there is one; otherwise
     * a single update is requested from each enabled provider and the first fix wins. toDoWork(null)
     * is called when location permission is missing, no provider is enabled, or no fix arrives
     * within LOCATION_TIMEOUT_MS.
     */
    public void getCurrentLocation(final LocationDependentTask task) {
        final Handler handler = new Handler(Looper.getMainLooper());

        if (context == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            postLocation(handler, task, null);
            return;
        }

        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            postLocation(handler, task, null);
            return;
        }

        try {
            List<String> enabledProviders = new ArrayList<String>();
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            for (String provider : providers) {
                if (locationManager.isProviderEnabled(provider)) {
                    enabledProviders.add(provider);
                }
            }

            if (enabledProviders.isEmpty()) {
                postLocation(handler, task, null);
                return;
            }

            Location best = null;
            for (String provider : enabledProviders) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                postLocation(handler, task, best);
                return;
            }

            // No stored fix: wait for the first fresh one from any enabled provider
            final boolean[] done = {false};
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                    handler.removeCallbacksAndMessages(null);
                    locationManager.removeUpdates(this);
                    task.toDoWork(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            for (String provider : enabledProviders) {
                locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                    locationManager.removeUpdates(listener);
                    task.toDoWork(null);
                }
            }, LOCATION_TIMEOUT_MS);

        } catch (SecurityException e) {
            e.printStackTrace();
            postLocation(handler, task, null);
        }
    }

    private static void postLocation(Handler handler, final LocationDependentTask task, final Location location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.toDoWork(location);
            }
        });
    }

    /**
     * First Geocoder result for the location, or null when there is none.
     */
    public static Address getLocationAddressObject(Location location) {
        if (location == null || appContext == null) {
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(appContext, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The address lines of the location joined with ", ", or "" when unknown.
     */
    public static String getReadableLocation(Location location) {
        Address address = getLocationAddressObject(location);
        if (address == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);
            if (line != null && !line.trim().equals("")) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(line.trim());
            }
        }
        return sb.toString();
    }

    /**
     * Postal code of the location, or "" when unknown.
     */
    public static String getPincodeFromLocation(Location location) {
        Address address = getLocationAddressObject(location);
        if (address == null || address.getPostalCode() == null) {
            return "";
        }
        return address.getPostalCode();
    }

    //------------------------------------------------------------------ dates

    /** yyyy-MM-dd hh:mm:ss a (user_attendance, job_visit) */
    public static String getCurrentDateTime() {
        return getCurrentDate("yyyy-MM-dd hh:mm:ss a");
    }

    /** dd/MM/yyyy hh:mm:ss a (visit check in/out) */
    public static String getCurrentDateTimeDDMMYY() {
        return getCurrentDate("dd/MM/yyyy hh:mm:ss a");
    }

    /** dd/MM/yyyy (complaint_mst allocation_date / complaint_date) */
    public static String getCurrentDateDDMMYY() {
        return getCurrentDate("dd/MM/yyyy");
    }

    /** yyyy-MM-dd */
    public static String getCurrentDate() {
        return getCurrentDate("yyyy-MM-dd");
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** yyyy/MM/dd hh:mm:ss a (expense_mst claim_date) */
    public static String getCurrentDateTimeExpense() {
        return getCurrentDate("yyyy/MM/dd hh:mm:ss a");
    }

    /**
     * Parses value with pattern; null when it does not parse.
     */
    public static Date getDateFromString(String value, String pattern) {
        if (value == null) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
            sdf.setLenient(false);
            return sdf.parse(value.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDateAsString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Converts value from one pattern to another; returns value unchanged when it does not parse.
     */
    private static String reformat(String value, String fromPattern, String toPattern) {
        Date date = getDateFromString(value, fromPattern);
        if (date == null) {
            return value;
        }
        return getDateAsString(date, toPattern);
    }

    /** d-M-yyyy (date picker text) to yyyy-MM-dd */
    public static String getDateInSql(String date) {
        return reformat(date, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    /** yyyy-MM-dd to dd-MM-yyyy */
    public static String getDateNormal(String date) {
        return reformat(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /**
     * yyyy-MM-dd to dd-MM-yyyy. A time after the date (yyyy-MM-dd hh:mm:ss a) is kept as it is.
     */
    public static String convertSqlToUtilDateFormat(String date) {
        if (date == null || date.length() < 10) {
            return date;
        }
        Date d = getDateFromString(date.substring(0, 10), "yyyy-MM-dd");
        if (d == null) {
            return date;
        }
        return getDateAsString(d, "dd-MM-yyyy") + date.substring(10);
    }

    /** dd-MM-yyyy to yyyy-MM-dd */
    public static String convertUtilToSqlDateFormat(String date) {
        return reformat(date, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    /** yyyy-MM-dd text to a Date; null when it does not parse. */
    public static Date convertToDateObject(String date) {
        return getDateFromString(date, "yyyy-MM-dd");
    }

    /** True when date1 is strictly before date2 (both yyyy-MM-dd). */
    public static boolean isDate1LessThanDate2(String date1, String date2) {
        Date d1 = convertToDateObject(date1);
        Date d2 = convertToDateObject(date2);
        if (d1 == null || d2 == null) {
            return false;
        }
        return d1.before(d2);
    }

    /** Whole days from startDate to endDate (both yyyy-MM-dd); 0 when either does not parse. */
    public static long getDatesDifference(String startDate, String endDate) {
        Date d1 = convertToDateObject(startDate);
        Date d2 = convertToDateObject(endDate);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return Math.round((d2.getTime() - d1.getTime()) / (24.0 * 60 * 60 * 1000));
    }

    /**
     * Days charged for a lodging stay between two "dd/MM/yyyy HH:mm" texts: the number of
     * calendar days from check-in to check-out, at least 1 for a same-day stay. 0 when either
     * text is not a date yet or check-out is before check-in.
     */
    public static long getDatesDifferenceExpense(String checkIn, String checkOut) {
        if (checkIn == null || checkOut == null || checkIn.trim().length() < 10 || checkOut.trim().length() < 10) {
            return 0;
        }
        Date in = getDateFromString(checkIn.trim().substring(0, 10), "dd/MM/yyyy");
        Date out = getDateFromString(checkOut.trim().substring(0, 10), "dd/MM/yyyy");
        if (in == null || out == null || out.before(in)) {
            return 0;
        }
        long days = Math.round((out.getTime() - in.getTime()) / (24.0 * 60 * 60 * 1000));
        return days == 0 ? 1 : days;
    }

    /** Full English day name of a yyyy-MM-dd date, e.g. "Monday"; "" when it does not parse. */
    public static String getWeekDay(String date) {
        Date d = convertToDateObject(date);
        if (d == null) {
            return "";
        }
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(d);
    }

    public static String getCurrentWeekDay() {
        return getWeekDay(getCurrentDate());
    }

    /** Text before the first space, or the whole text when there is none. */
    public static String getOnlyDate(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        int i = dateTime.indexOf(' ');
        return i < 0 ? dateTime : dateTime.substring(0, i);
    }

    /** Text after the first space, e.g. "10:15:30 AM"; "" when there is none. */
    public static String getOnlyTime(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        int i = dateTime.indexOf(' ');
        return i < 0 ? "" : dateTime.substring(i + 1);
    }

    /** True when the date part of a "yyyy-MM-dd hh:mm:ss a" text is today. */
    public static boolean isCurrentDate(String dateTime) {
        return getOnlyDate(dateTime).equals(getCurrentDate());
    }

    /**
     * True when date (yyyy-MM-dd, or dd-MM-yyyy) is strictly after today. False for today, past
     * dates and text that is not a date.
     */
    public static boolean isDateGreaterThanCurrentDate(String date) {
        Date d = getDateFromString(date, "yyyy-MM-dd");
        if (d == null) {
            d = getDateFromString(date, "dd-MM-yyyy");
        }
        if (d == null) {
            return false;
        }
        Date today = convertToDateObject(getCurrentDate());
        return d.after(today);
    }

    //------------------------------------------------------------------ cursor

    /** Column value as text; "" for a null cursor or SQL NULL. */
    public static String getCursorIndexValues(Cursor c, String colName) {
        return Const.getCursorIndexValues(c, colName);
    }

    public static String getCursorString(Cursor c, String colName) {
        return getCursorIndexValues(c, colName);
    }

    //------------------------------------------------------------------ ids and text

    private static synchronized long nextNumber() {
        long number = Long.parseLong(getCurrentDate("yyyyMMddHHmmssSSS"));
        if (number <= lastRecordNumber) {
            number = lastRecordNumber + 1;
        }
        lastRecordNumber = number;
        return number;
    }

    /**
     * Record number as digits (yyyyMMddHHmmssSSS), unique within the process even for calls in
     * the same millisecond.
     */
    public static String RecordNumberGenerator() {
        return String.valueOf(nextNumber());
    }

    /** Unique id (digits) for complaint_mst.comp_recid and expense_mst.claim_id. */
    public static String getGeneratedId() {
        return String.valueOf(nextNumber());
    }

    /** "&lt;tag&gt;value&lt;/tag&gt;" with the value HTML-escaped; a null value gives an empty element. */
    public static String tagMaker(String tag, String value) {
        return "<" + tag + ">" + (value == null ? "" : TextUtils.htmlEncode(value)) + "</" + tag + ">";
    }

    /**
     * Quoted LIKE pattern for text. Each word must occur: "ab cd" on column prod_name gives
     * '%ab%' and prod_name like '%cd%'.
     */
    public static String searchStringMaker(String text, String column) {
        String[] words = text == null ? new String[0] : text.trim().split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (word.equals("")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" and ").append(column).append(" like ");
            }
            sb.append("'%").append(word.replace("'", "''")).append("%'");
        }
        if (sb.length() == 0) {
            sb.append("'%%'");
        }
        return sb.toString();
    }

    //------------------------------------------------------------------ images

    /** Bitmap from Base64 (DEFAULT) text; null when empty or not an image. */
    public static Bitmap decodeBase64EnImageToBitmap(String encodedImage) {
        if (encodedImage == null || encodedImage.trim().equals("")) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** JPEG at Const.PHOTO_QUALITY, Base64 DEFAULT; "" for a null bitmap. */
    public static String encodeImageInBase64FromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Const.PHOTO_QUALITY, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /** Downloads an image; null on any failure (including a call on the main thread). */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //------------------------------------------------------------------ UI and system

    /**
     * Long toast with title and message (HTML) on two lines; color "RED" or "GREEN" tints its
     * background where the toast has a view.
     */
    public static void showCustomToast(String color, String title, String message, Context context) {
        Spanned text = Html.fromHtml(title + "<br>" + message);
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            int bgColor = 0;
            if ("RED".equalsIgnoreCase(color)) {
                bgColor = ContextCompat.getColor(context, R.color.darkRed);
            } else if ("GREEN".equalsIgnoreCase(color)) {
                bgColor = ContextCompat.getColor(context, R.color.darkGreen);
            }
            if (bgColor != 0) {
                Drawable background = view.getBackground();
                if (background != null) {
                    background.setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
                } else {
                    view.setBackgroundColor(bgColor);
                }
                TextView messageView = (TextView) view.findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setTextColor(Color.WHITE);
                }
            }
        }
        toast.show();
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Manufacturer and model, e.g. "Samsung SM-G960F". */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase(Locale.ENGLISH).startsWith(manufacturer.toLowerCase(Locale.ENGLISH))) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for the six permissions the app uses, with request code 101. SplashScreen goes on from
     * onRequestPermissionsResult, so the request is made even when all are granted.
     */
    public static void checkPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    //------------------------------------------------------------------ service job

    /**
     * Checks the engineer in at a complaint: inserts a visit row (check-in time dd/MM/yyyy
     * hh:mm:ss a, location, complaint fields copied from complaint_mst, check_out_time ''),
     * stores placeImg as the "numplate" photo when given, then opens JobDetails in content_frame;
     * with photos on (setting PHOTO "1") and no photo given, CameraFragment takes one first and
     * goes on to JobDetails with it.
     */
    public static void jobCheckIn(Activity activity, FragmentManager fm, Bitmap placeImg, String complaintId,
                                  String categoryId, String latLong) {
        DB_Manager db = new DB_Manager(activity);

        ContentValues values = new ContentValues();
        values.put("visit_rec_no", RecordNumberGenerator());
        values.put("comp_id", complaintId);
        values.put("check_in_time", getCurrentDateTimeDDMMYY());
        values.put("check_in_location", latLong);
        values.put("check_out_time", "");

        SQLiteDatabase sqldb = db.getReadableDatabase();
        Cursor c = sqldb.rawQuery("select complaint_no, complaint_date, complaint, allocation_date, warranty_type, " +
                "prd_code, prd_name, cust_name, address1, address2, category_id from complaint_mst where comp_id=?",
                new String[]{complaintId});
        if (c != null) {
            if (c.moveToFirst()) {
                values.put("comp_no", getCursorIndexValues(c, "complaint_no"));
                values.put("complaint_date", getCursorIndexValues(c, "complaint_date"));
                values.put("complaint", getCursorIndexValues(c, "complaint"));
                values.put("allocation_date", getCursorIndexValues(c, "allocation_date"));
                values.put("warranty_type", getCursorIndexValues(c, "warranty_type"));
                values.put("prd_code", getCursorIndexValues(c, "prd_code"));
                values.put("prd_name", getCursorIndexValues(c, "prd_name"));
                values.put("cust_name", getCursorIndexValues(c, "cust_name"));
                values.put("address1", getCursorIndexValues(c, "address1"));
                values.put("address2", getCursorIndexValues(c, "address2"));
                if (categoryId == null || categoryId.equals("")) {
                    categoryId = getCursorIndexValues(c, "category_id");
                }
            }
            c.close();
        }

        Long visitId = db.insertTableData(activity, "visit", values);
        if (visitId == null || visitId == -1) {
            showCustomToast("RED", "Alert!", "Ops error, please try again!", activity);
            return;
        }

        String prdImage = "";
        if (placeImg != null) {
            prdImage = encodeImageInBase64FromBitmap(placeImg);
            ContentValues cv = new ContentValues();
            cv.put("c_id", complaintId);
            cv.put("img_desc", Const.PHOTO_IMAGE_DESC_1);
            cv.put("img_string", prdImage);
            cv.put("timestamp", getCurrentDate("dd/MM/yyyy HH:mm:ss"));
            db.insertTableData(activity, "comp_image", cv);
        }

        showCustomToast("GREEN", "Alert!", "Successfully checked in at customer's place!", activity);

        Fragment jobScreen = placeImg == null && db.getSetting("PHOTO", "0").equals("1") ? new CameraFragment() : new JobDetails();
        Bundle bundle = new Bundle();
        bundle.putString("ComplaintId", complaintId);
        bundle.putString("CatId", categoryId);
        bundle.putString("PrdImage", prdImage);
        jobScreen.setArguments(bundle);
        fm.beginTransaction()
                .replace(R.id.content_frame, jobScreen)
                .commit();
    }
}
