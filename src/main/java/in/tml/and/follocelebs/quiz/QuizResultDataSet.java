package in.tml.and.follocelebs.quiz;

import java.io.Serializable;

/**
 * Shared holder for one quiz result. getInstance lazily creates a single instance, though the
 * public constructor allows others. All fields default to empty strings, and isShare is a string,
 * not a boolean.
 */
public class QuizResultDataSet implements Serializable {
	private static final long serialVersionUID = 1L;

	private static QuizResultDataSet theInstance = null;

	protected String status = "";
	protected String certificate = "";
	protected String celebName = "";
	protected String shareUrl = "";
	protected String isShare = "";
	

	/** Empty Constructor. */
	public QuizResultDataSet() {
	}

	public static synchronized QuizResultDataSet getInstance() {
		if (theInstance == null) {
			theInstance = new QuizResultDataSet();
		}
		return theInstance;
	}

	/** @return the status */
	public String getStatus() {
		return status;
	}

	/** @param status the status to set */
	public void setStatus(String status) {
		this.status = status;
	}

	/** @return the certificate */
	public String getCertificate() {
		return certificate;
	}

	/** @param certificate the certificate to set */
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	/** @return the celebName */
	public String getCelebName() {
		return celebName;
	}

	/** @param celebName the celebName to set */
	public void setCelebName(String celebName) {
		this.celebName = celebName;
	}

	/** @return the shareUrl */
	public String getShareUrl() {
		return shareUrl;
	}

	/** @param shareUrl the shareUrl to set */
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/** @return the isShare */
	public String getIsShare() {
		return isShare;
	}

	/** @param isShare the isShare to set */
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

}
