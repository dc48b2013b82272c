package com.lorvinor.aim.activity;

import android.location.Location;

public abstract class LocationDependentTask {

    private Location location;

    abstract public void toDoWork(Location location);
}
