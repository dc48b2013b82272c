/*
 * Holds the custom push-message permission name as a constant.
 */
package com.lorvinor.aim;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorvinor.aim.permission.C2D_MESSAGE";
    }
}
