package in.tml.and.follocelebs.interfaces;

/**
 * Implement this interface to get the dialog result to your activity
 *
 */
public interface DialogResult {
	/**
	 * Receives the dialog's result as a string. Its content is decided by whichever dialog invokes
	 * this method.
	 */
	public void onDialogResult(String value);
}
