package in.tml.and.follocelebs.dataset;

/**
 * One celebrity search suggestion. toString gives the name, which the search field shows when a
 * suggestion is picked.
 */
public class MyObject {
	public String CelebID = "";
	public String celebName = "";
	public String celebURL = "";

	public MyObject(String celebID, String celebName, String celebURL) {
		this.CelebID = celebID;
		this.celebName = celebName;
		this.celebURL = celebURL;
	}

	@Override
	public String toString() {
		return celebName;
	}
}
