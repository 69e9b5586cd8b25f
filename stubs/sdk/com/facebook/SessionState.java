// Stand-in for the Facebook Android SDK 3.x SessionState; not the real SDK.
package com.facebook;

public enum SessionState {
    CREATED,
    CREATED_TOKEN_LOADED,
    OPENING,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED
}
