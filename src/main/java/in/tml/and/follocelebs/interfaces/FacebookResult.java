package in.tml.and.follocelebs.interfaces;

/**
 * Implement this interface to get the Facebook login result to your activity
 *
 */
public interface FacebookResult {
	/**
	 * Receives the outcome of a Facebook login as an integer code set by the caller.
	 */
	public void onFBLoginCompleted(int result);
}
