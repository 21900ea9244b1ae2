package com.google.android.gms.common;

/** Stand-in for the Play services exception of the same name (Play services missing on the device). */
public class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
