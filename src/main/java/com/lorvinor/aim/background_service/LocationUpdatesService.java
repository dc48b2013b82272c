/*
 * Asks for updates from the GPS and network providers, each only where the device has it, when the
 * service is created, and cancels them when it is destroyed. Each fix reaches saveLocation on the
 * main thread. saveLocation skips a fix that repeats the last row. Otherwise it inserts a row and
 * calls syncLocations, which packs every row getUserActivity returns into one XML string and posts
 * it with API_Response, whose background callback hands the parsed reply to DB_Manager.
 */
package com.lorvinor.aim.background_service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.lorvinor.aim.activity.API_Response;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.SyncResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the phone's location in user_activity_mst while the user is on duty: started by
 * NavigationDrawer once the location permission is granted, stopped at sign off. Each new place
 * is stored as an unsynced row (sync_status 0) with the battery level and the time; a fix at the
 * same place as the last unsynced row is not stored again. Each stored fix also sends the unsent
 * rows to the server.
 */
public class LocationUpdatesService extends Service {

    /**
     * At least 60 000 ms between updates from one provider. A distance of 0 lets any move through,
     * so roughly one fix a minute can arrive from each registered provider.
     */
    private static final long UPDATE_INTERVAL = 60 * 1000;
    private static final float MIN_DISTANCE = 0;

    private LocationManager locationManager;

    /**
     * The same instance is registered and later passed to removeUpdates, so replacing it while the
     * service runs would leave the updates uncancelled.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveLocation(location);
        }

        // The three callbacks below are abstract before API 30 and carry nothing to store.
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

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this permission requestLocationUpdates throws a SecurityException, so the
        // service stops instead and leaves locationManager null for onDestroy.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            // Requesting a provider the device lacks throws IllegalArgumentException, so only
            // listed providers are asked; a device with neither provider gets no updates.
            if (locationManager.getAllProviders().contains(provider)) {
                // The main looper makes the callbacks, and so the database work in saveLocation,
                // run on the main thread.
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, MIN_DISTANCE, locationListener, Looper.getMainLooper());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; nothing binds to it.
        return null;
    }

    @Override
    public void onDestroy() {
        // Null when onCreate stopped for lack of permission.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    void saveLocation(Location location) {
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        DB_Manager db = new DB_Manager(this);

        // The count check keeps moveToLast off an empty cursor. Places match only as exact text,
        // so 12.9716 and 12.97160001 count as two places.
        if (db.getLocationCount() > 0) {
            Cursor cursor = db.getUserActivity();
            cursor.moveToLast();
            boolean samePlace = latitude.equals(Utill.getCursorIndexValues(cursor, Const.UserActivity.KEY_LATITUDE))
                    && longitude.equals(Utill.getCursorIndexValues(cursor, Const.UserActivity.KEY_LONGITUDE));
            cursor.close();
            if (samePlace) {
                return;
            }
        }

        ContentValues values = new ContentValues();
        values.put(Const.UserActivity.KEY_ID, Utill.RecordNumberGenerator());
        values.put(Const.UserActivity.KEY_LATITUDE, latitude);
        values.put(Const.UserActivity.KEY_LONGITUDE, longitude);
        values.put(Const.UserActivity.KEY_BATTERY_STATUS, getBatteryLevel());
        values.put(Const.UserActivity.KEY_CUR_TIME, Utill.getCurrentDateTime());
        values.put(Const.UserActivity.KEY_SYNC_STATUS, 0);
        db.insertTableDataBackground(Const.UserActivity.TABLE_USER_ACTIVITY_MST, values);
        // Runs after each insert but not after a skipped repeat, so rows left unsent go out with
        // the next new place.
        syncLocations(db);
    }

    /**
     * Posts the unsent rows with this project's own command SYNCLOCATION; the rows whose ids the
     * server acknowledges are deleted.
     */
    void syncLocations(final DB_Manager db) {
        // Rows are appended inside one recdata element with no wrapper per row: two rows give five
        // tags, then five more. With no rows, an empty recdata is still posted.
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
        Cursor c = db.getUserActivity();
        while (c.moveToNext()) {
            xmlstr += "<id>" + Utill.getCursorIndexValues(c, Const.UserActivity.KEY_ID) + "</id>";
            xmlstr += "<latitude>" + Utill.getCursorIndexValues(c, Const.UserActivity.KEY_LATITUDE) + "</latitude>";
            xmlstr += "<longitude>" + Utill.getCursorIndexValues(c, Const.UserActivity.KEY_LONGITUDE) + "</longitude>";
            xmlstr += "<battery>" + Utill.getCursorIndexValues(c, Const.UserActivity.KEY_BATTERY_STATUS) + "</battery>";
            xmlstr += "<curtime>" + Utill.getCursorIndexValues(c, Const.UserActivity.KEY_CUR_TIME) + "</curtime>";
        }
        c.close();
        xmlstr += "</recdata></itemdata>";

        Map<String, String> params = new HashMap<>();
        try {
            // If the package info cannot be read, version "0" is sent.
            params.put("ver", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("ver", "0");
        }
        params.put("imei", db.getUserInfo().getIMEI());
        params.put("cmd", "SYNCLOCATION");
        params.put("xmlstr", xmlstr);
        params.put("compid", "");
        new API_Response(this, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", false) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                // Runs off the UI thread. The reply, parsed with the LOCATION tag, decides which
                // rows of user_activity_mst DB_Manager changes.
                db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "LOCATION"), Const.UserActivity.TABLE_USER_ACTIVITY_MST);
            }
        }.execute();
    }

    /**
     * Battery charge in percent, from the sticky battery broadcast; "" when there is none.
     */
    private String getBatteryLevel() {
        // A null receiver registers nothing and only returns the last sticky battery intent, or
        // null when there is none.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The -1 defaults mark missing extras, and a scale of 0 would divide by zero.
        if (level < 0 || scale <= 0) {
            return "";
        }
        // Integer math truncates: level 37 of scale 50 gives 3700 / 50 = 74, and 199 of 200 gives
        // 99.
        return String.valueOf(level * 100 / scale);
    }
}
