// Stand-in for the Facebook Android SDK 3.x GraphUser; not the real SDK.
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();

    String getBirthday();
}
