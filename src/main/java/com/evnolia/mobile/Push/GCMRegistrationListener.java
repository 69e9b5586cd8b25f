package com.evnolia.mobile.Push;

/**
 * Told the GCM token once it has been fetched.
 */
public interface GCMRegistrationListener {

	void onGCMRegistration(String gcmToken);
}
