package in.tml.and.follocelebs.dataset;

/**
 * Shared holder of the reply to the last registration, for example "OK:". It is empty until a
 * registration reply arrives.
 */
public class LoginStatusDataset {
	private static LoginStatusDataset theInstance = null;

	private String isUserExist = "";

	private LoginStatusDataset() {
	}

	public static synchronized LoginStatusDataset getInstance() {
		if (theInstance == null) {
			theInstance = new LoginStatusDataset();
		}
		return theInstance;
	}

	public String getIsUserExist() {
		return isUserExist;
	}

	public void setIsUserExist(String isUserExist) {
		this.isUserExist = isUserExist;
	}
}
