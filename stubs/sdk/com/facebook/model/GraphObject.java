// Stand-in for the Facebook Android SDK 3.x GraphObject (a Graph API result backed by a JSONObject);
// not the real SDK.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();

    /** The value of the named field, or null when it is absent. */
    Object getProperty(String propertyName);
}
