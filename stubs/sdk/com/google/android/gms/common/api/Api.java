// Stand-in for the Google Play services Api (names an API a GoogleApiClient uses); not the real SDK.
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
