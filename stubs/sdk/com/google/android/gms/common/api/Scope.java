// Stand-in for the Google Play services Scope (an OAuth scope); not the real SDK.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String scopeUri) {
    }
}
