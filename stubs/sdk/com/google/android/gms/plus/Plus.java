// Stand-in for the Google Play services Plus API (Google+ sign-in profile); not the real SDK. The
// signed-in person and account are the ones in /signin.properties, once the client has connected.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import sdkstub.SignInSettings;

public final class Plus {
    public static final Api API = new Api("Plus.API");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class People {
        private People() {
        }

        /** The signed-in person, or null while the client is not connected. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? new Person() : null;
        }
    }

    public static final class Account {
        private Account() {
        }

        /** The signed-in account's e-mail address, or null while the client is not connected. */
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? SignInSettings.get("email") : null;
        }
    }
}
