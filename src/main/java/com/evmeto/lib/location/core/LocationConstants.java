/*
 * Integer error codes for location failures. The IntDef lets lint flag other ints passed where
 * ErrorCode is expected, and being source-only it leaves nothing at run time.
 */
package com.evmeto.lib.location.core;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Error codes of the system location readers (GpsLocation, NetworkLocation).
 */
public class LocationConstants {
    public static final int ERROR_NO_PERMISSION = 1;
    public static final int ERROR_LOCATE_FAILED = 5;
    public static final int ERROR_NO_SERVICE = 6;
    public static final int ERROR_LOCATION_OFF = 7;

    @IntDef({ERROR_NO_PERMISSION, ERROR_LOCATE_FAILED, ERROR_NO_SERVICE, ERROR_LOCATION_OFF})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {
    }
}
