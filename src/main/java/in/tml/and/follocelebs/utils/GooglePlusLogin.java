/*
 * Holds one shared copy of the Google+ profile read at sign-in, filled through its setters and
 * read back when the user is registered.
 */
package in.tml.and.follocelebs.utils;

/**
 * Holder of the Google+ profile read at sign-in, until the user is registered with it. Every value
 * is empty until set.
 */
public class GooglePlusLogin {
	private static GooglePlusLogin theInstance = null;

	/**
	 * Values start empty, but the setters store whatever they are given, including null.
	 */
	private String id = "";
	private String personName = "";
	private String personPhotoUrl = "";
	private String personGooglePlusProfile = "";
	private String email = "";
	private String gender = "";

	/**
	 * The method is synchronized so that two threads asking at the same time cannot create two
	 * separate instances.
	 */
	public static synchronized GooglePlusLogin getInstance() {
		if (theInstance == null) {
			theInstance = new GooglePlusLogin();
		}
		return theInstance;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPersonPhotoUrl() {
		return personPhotoUrl;
	}

	public void setPersonPhotoUrl(String personPhotoUrl) {
		this.personPhotoUrl = personPhotoUrl;
	}

	public void setPersonGooglePlusProfile(String personGooglePlusProfile) {
		this.personGooglePlusProfile = personGooglePlusProfile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
