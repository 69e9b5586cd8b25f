// Stand-in for the Google Play services GooglePlayServicesRepairableException; not the real SDK.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int errorCode) {
        super("Google Play services need repair: " + errorCode);
    }
}
