// Stand-in for the Google Play services Plus Person (Google+ profile); not the real SDK. Fields come
// from /signin.properties: id, name, gender ("male" 0, "female" 1, else 2), image.
package com.google.android.gms.plus.model.people;

import sdkstub.SignInSettings;

public class Person {
    public String getId() {
        return SignInSettings.get("id");
    }

    public String getDisplayName() {
        return SignInSettings.get("name");
    }

    public String getUrl() {
        return "https://plus.google.com/" + getId();
    }

    public int getGender() {
        String gender = SignInSettings.get("gender");
        return "male".equalsIgnoreCase(gender) ? 0 : "female".equalsIgnoreCase(gender) ? 1 : 2;
    }

    public Image getImage() {
        return new Image();
    }

    public static class Image {
        public String getUrl() {
            return SignInSettings.get("image");
        }
    }
}
