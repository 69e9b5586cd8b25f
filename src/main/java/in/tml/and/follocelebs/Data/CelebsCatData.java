/*
 * Holds the process-wide list of celebrity interest categories and the user's favourite choices
 * among them. Each category carries two favourite flags: a saved one, read from the server as
 * ISFAVOURITE, and a working one that toggle flips while the user edits. setfavCatIdsTemp copies
 * saved into working to start or discard an edit, setfavCatIds copies working into saved to commit
 * it, and isfavCategoryChange reports whether the two differ anywhere. getSelFavCatIDs,
 * getCheckedfavCount and isfavCategoryselect read only the working flag.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CelebsCatData {

	private ArrayList<CelebsCatObj> gCelebsCatArray = null;
	private static CelebsCatData theInstance = null;

	private CelebsCatData() {}

	public static synchronized CelebsCatData getInstance() {
		if(theInstance == null) {
			theInstance = new CelebsCatData();
			theInstance.init();
		}
		return theInstance;
	}

	private synchronized void init() {
		if(gCelebsCatArray == null) {
			gCelebsCatArray = new ArrayList<CelebsCatObj>();
		}
	}

	public synchronized int getCount() {
		int count = 0;
		if(gCelebsCatArray != null){
			count = gCelebsCatArray.size();			
		}
		return count;
	}


	/**
	 * Searches by CID in list order and returns the first match's name, or "" when none matches.
	 * Unlike most methods here, it does not take the instance lock.
	 */
	public String getCelebsCatName(String catid){
		String strcatname = "";

		for (CelebsCatObj obj : gCelebsCatArray) {
			if(obj.getM_Cid().equals(catid)) {
				strcatname =  obj.getM_CategoryName();
				break;
			}
		}		
		return strcatname;
	}

	/**
	 * True only while no categories are loaded.
	 */
	public boolean isCelebsCatFetchRequired() {
		boolean isFetch = false;
		if(getCount() <= 0) {
			isFetch = true;
		}
		return isFetch;
	}

	/**
	 * The clear and each add take the instance lock one at a time rather than for the whole fetch.
	 * Returns false on a failed request or on any parse exception.
	 */
	public boolean fetchCelebsCat(String catUrl) {
		try {
			UrlProcessor urlPro = new UrlProcessor(catUrl);
			urlPro.execute();
			boolean isValidResult = urlPro.isSuccessful();
			if(isValidResult == true) {
				getInstance().clearCelebsCatArrayList();

				JSONArray jsonArray = new JSONObject(urlPro.getResponse()).getJSONArray("Table");
				for(int i=0; i<jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					CelebsCatObj celebsCatObj = new CelebsCatObj();
					celebsCatObj.setM_Cid(object.getString("CID"));
					celebsCatObj.setM_CategoryName(object.getString("CategoryName"));
					celebsCatObj.setM_CategoryUrl(object.getString("CATEGORYURL"));
					// ISFAVOURITE is matched case-insensitively against "true", and any other
					// value sets both flags false. So right after a fetch the working flag always
					// equals the saved flag.
					if(object.getString("ISFAVOURITE").equalsIgnoreCase("true")){
						celebsCatObj.setM_CategoryIsfav(true);
						celebsCatObj.setM_CategoryIsfavTemp(true);					}
					else{
						celebsCatObj.setM_CategoryIsfav(false);
						celebsCatObj.setM_CategoryIsfavTemp(false);
					}	

					synchronized (this) { gCelebsCatArray.add(celebsCatObj); }
				}
			}
			return isValidResult;
		} catch (Exception e ){
			return false;
		}
	}	

	public synchronized CelebsCatObj getCelebsCat(int index) {
		CelebsCatObj data = null;
		if (index  < gCelebsCatArray.size()) {
			data = gCelebsCatArray.get(index);
		}
		return data;
	}

	public synchronized void clearCelebsCatArrayList() {
		gCelebsCatArray.removeAll(gCelebsCatArray);
	}


	public synchronized void setfavCatIdsTemp(){
		if(gCelebsCatArray != null){		
			for (CelebsCatObj celebsCatObj : gCelebsCatArray) {
				if(celebsCatObj.getM_Categoryfav()){
					celebsCatObj.setM_CategoryIsfavTemp(true);			
				}else{
					celebsCatObj.setM_CategoryIsfavTemp(false);					
				}
			}
		}
	}

	/**
	 * Commits the edit by copying each category's working flag into its saved flag.
	 */
	public synchronized void setfavCatIds(){
		if(gCelebsCatArray != null){		
			for (CelebsCatObj celebsCatObj : gCelebsCatArray) {
				if(celebsCatObj.GetChecked()){
					celebsCatObj.setM_CategoryIsfav(true);			
				}else{
					celebsCatObj.setM_CategoryIsfav(false);					
				}
			}
		}
	}

	/**
	 * Joins the CIDs of checked categories with commas and drops the trailing comma, e.g. checked
	 * CIDs 3 and 7 give "3,7"; with none checked, the result is an empty string.
	 */
	public synchronized String getSelFavCatIDs(){
		final StringBuffer temp = new StringBuffer();
		for (final CelebsCatObj rec : gCelebsCatArray) {
			if (rec.GetChecked()) {
				temp.append(rec.getM_Cid() + ",");
			}
		}
		String str = temp.toString();
		if(str != null && str.length() > 0) {
			str = str.substring(0, str.length()-1);
		}
		return str;
	}

	/**
	 * Passes each checked category's name to GlobalData.InsertFlurryLog; any exception is caught
	 * and ignored, so logging never stops the caller.
	 */
	public synchronized void insertSelFavCatNames(){
		try {
			for (final CelebsCatObj rec : gCelebsCatArray) {
				if (rec.GetChecked()) {
					GlobalData.InsertFlurryLog("Interest Categories: " + rec.getM_CategoryName());
				}
			}
		} catch(Exception e) {
		}
	}

	/**
	 * Counts categories whose working flag is set; it is 0 when the list is empty.
	 */
	public synchronized int getCheckedfavCount(){
		int count = 0;
		if(gCelebsCatArray != null){		
			for (CelebsCatObj contact : gCelebsCatArray) {
				if(contact.GetChecked())
					count++;
			}
		}
		return count;
	}

	/**
	 * Stops at the first checked category; true means at least one is checked.
	 */
	public synchronized Boolean isfavCategoryselect(){
		Boolean bflag = false;	
		for (final CelebsCatObj rec : gCelebsCatArray) {
			if (rec.GetChecked()) {
				bflag = true;				
				break;
			}
		}
		return bflag;
	}

	/**
	 * Compares each category's working flag with its saved flag and returns true as soon as one
	 * pair differs.
	 */
	public synchronized Boolean isfavCategoryChange(){
		Boolean bflag = false;	
		for (final CelebsCatObj rec : gCelebsCatArray) {
			if (rec.getM_CategoryfavTemp() != rec.getM_Categoryfav()) {
				bflag = true;				
				break;
			}
		}
		return bflag;
	}

	public static class CelebsCatObj {
		private String m_Cid;
		private String m_CategoryName;
		private String m_CategoryUrl;
		/**
		 * Both flags are null until a setter runs, and fetchCelebsCat always sets both.
		 */
		private Boolean m_CategoryFav;
		private Boolean m_CategoryFavTemp;

		public String getM_Cid() {
			return m_Cid;
		}

		public void setM_Cid(String m_Cid) {
			this.m_Cid = m_Cid;
		}

		public String getM_CategoryName() {
			return m_CategoryName;
		}

		public void setM_CategoryName(String m_CategoryName) {
			this.m_CategoryName = m_CategoryName;
		}

		public String getM_CategoryUrl() {
			return m_CategoryUrl;
		}

		public void setM_CategoryUrl(String m_CategoryUrl) {
			this.m_CategoryUrl = m_CategoryUrl;
		}		

		public Boolean getM_Categoryfav() {
			return m_CategoryFav;
		}

		public void setM_CategoryIsfav(Boolean m_CategoryFav) {
			this.m_CategoryFav = m_CategoryFav;
		}	

		public Boolean getM_CategoryfavTemp() {
			return m_CategoryFavTemp;
		}

		public void setM_CategoryIsfavTemp(Boolean m_CategoryFavTemp) {
			this.m_CategoryFavTemp = m_CategoryFavTemp;
		}	

		/**
		 * Flips only the working flag; the saved flag changes later through setfavCatIds. Unboxing
		 * requires the working flag to have been set first.
		 */
		public void toggle() {
			this.m_CategoryFavTemp = !this.m_CategoryFavTemp;
		}

		/**
		 * "Checked" means the working flag, not the saved one.
		 */
		public boolean GetChecked() {
			return m_CategoryFavTemp;
		}

	}

}
