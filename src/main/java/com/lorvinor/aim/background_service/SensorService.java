package com.lorvinor.aim.background_service;

import android.content.Context;

/**
 * The location service NavigationDrawer starts before API 21. It tracks the location exactly as
 * LocationUpdatesService does.
 */
public class SensorService extends LocationUpdatesService {

    public SensorService() {
        super();
    }

    /**
     * NavigationDrawer builds one only to name the class for its Intent and for
     * Utill.isMyServiceRunning; the context is not needed.
     */
    public SensorService(Context applicationContext) {
        super();
    }
}
