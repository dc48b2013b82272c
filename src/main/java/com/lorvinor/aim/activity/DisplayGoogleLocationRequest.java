package com.lorvinor.aim.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Makes sure location is switched on before the caller goes on. When it is on,
 * displayLoctionResult is called at once; when it is off, the location settings screen is opened
 * for a result with request code REQUEST_LOCATION, which the caller's onActivityResult handles
 * (Login: RESULT_OK opens NavigationDrawer).
 */
public abstract class DisplayGoogleLocationRequest {

    public static final int REQUEST_LOCATION = 1;

    private Activity activity;

    /**
     * The flag's meaning is not known from the callers (Login passes false); it is not used.
     */
    public DisplayGoogleLocationRequest(Activity activity, boolean flag) {
        this.activity = activity;
    }

    /**
     * Called when location is on, with the name of an enabled provider.
     */
    public abstract void displayLoctionResult(String output);

    public void displayLocationSettingsRequest() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            displayLoctionResult(LocationManager.GPS_PROVIDER);
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            displayLoctionResult(LocationManager.NETWORK_PROVIDER);
        } else {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION);
        }
    }
}
