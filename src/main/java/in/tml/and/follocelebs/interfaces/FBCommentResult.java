package in.tml.and.follocelebs.interfaces;

/**
 * Implement this interface to get the Facebook comment result to your activity
 *
 */
public interface FBCommentResult {
	/**
	 * Receives the outcome of a Facebook comment as an integer code set by the caller.
	 */
	public void onFBCommentCompleted(int res);
}
