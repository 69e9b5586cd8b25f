/*
 * Caches celebrities in two forms, chosen by the isAll flag that most methods take: a map from
 * category ID to celebrities for the "all" listing, and a flat list for the user's own listing.
 * Callers ask isCelebsFetchRequired, which also stamps the fetch time, and then call fetchCelebs
 * to refill whichever form isAll names. Map keys come first from CelebsCatData (see init), and the
 * LinkedHashMap keeps them in insertion order, with later CIDs appended after them.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CelebsData {

	private static CelebsData theInstance = null;
	private ArrayList<CelebObj> gCelebsArrayMy = null;
	private LinkedHashMap<String, ArrayList<CelebObj>> catwiseCelbsList = null;
	/**
	 * Stays at -1 until setSelIndex is called; it is read and written without the lock.
	 */
	private int selIndex = -1;
	/**
	 * Times of the last fetch decision for the "all" and "my" forms; null means no decision has
	 * been recorded.
	 */
	private Date fetchDateTimeAll = null;
	private Date fetchDateTimeMy = null;
	private int gMaxCelebsCount = 128;

	private CelebsData() {}

	public static synchronized CelebsData getInstance() {
		if(theInstance == null) {
			theInstance = new CelebsData();
			theInstance.init();
		}
		return theInstance;
	}

	/**
	 * Map keys are taken from CelebsCatData when the instance is first created. Keys for other
	 * categories are added when their "all" rows arrive.
	 */
	private synchronized void init() {
		if(gCelebsArrayMy == null) {
			gCelebsArrayMy = new ArrayList<CelebObj>();
		}
		if(catwiseCelbsList == null) {
			catwiseCelbsList = new LinkedHashMap<String, ArrayList<CelebObj>>();
		}
		for(int i=0; i<CelebsCatData.getInstance().getCount(); i++) {
			CelebsCatData.CelebsCatObj catobj = CelebsCatData.getInstance().getCelebsCat(i);
			ArrayList<CelebObj> list =  new ArrayList<CelebObj>();
			catwiseCelbsList.put(catobj.getM_Cid(), list);
		}
	}

	/**
	 * Returns true when the chosen form is empty or its stamp is more than ten minutes old. It
	 * records now as the new stamp whenever the old one has expired, before any fetch runs, so
	 * after a failed fetch a non-empty form waits the full interval again.
	 */
	public boolean isCelebsFetchRequired(boolean isAll) {
		boolean isFetch = false;
		if(getCount(isAll) <= 0) 
		{
			isFetch = true;
			if(isCelebsTimeRequired(isAll)){
				setFetchDT(new Date(), isAll);
			}
		}
		else{
			if(isCelebsTimeRequired(isAll)) {
				isFetch = true;
				setFetchDT(new Date(), isAll);
			}
		}
		return isFetch;
	}

	public boolean isCelebsTimeRequired(boolean isAll) {
		boolean bretval = false;			
		Date now = new Date();
		if(isAll){
			if(fetchDateTimeAll == null) {
				bretval = true;			
			} 
			else {
				// 10*60*1000 ms is ten minutes; exactly 600000 ms elapsed does not yet count as
				// expired.
				if(now.getTime()-fetchDateTimeAll.getTime() > 10*60*1000) bretval = true;			
			}
		}
		else{
			if(fetchDateTimeMy== null) {
				bretval = true;			
			} 
			else {
				if(now.getTime()-fetchDateTimeMy.getTime() > 10*60*1000) bretval = true;			
			}
		}
		return bretval;
	}

	public void setFetchDT(Date datetime, boolean isAll) {
		if(isAll){
			fetchDateTimeAll = datetime;
		}
		else{
			fetchDateTimeMy = datetime;
		}
	}


	/**
	 * On success, only the chosen form is cleared and rebuilt: "all" rows go into the list keyed
	 * by their CID, and "my" rows are appended to the flat list. Returns false on a failed request
	 * or on any parse exception.
	 */
	public boolean fetchCelebs(String celebsUrl, boolean isAll) {

		try{
			UrlProcessor urlPro = new UrlProcessor(celebsUrl);
			urlPro.execute();

			boolean isValidResult = urlPro.isSuccessful();	
			if(isValidResult == true) {
				if(isAll){
					// Clearing empties each category list but keeps its key, so the category order
					// survives refetches.
					getInstance().clearCatwiseCelebsArrayList();
				}else{
					clearCelebsMyList();
				}

				JSONArray jsonArray = new JSONObject(urlPro.getResponse()).getJSONArray("Table");


				for(int i=0; i<jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					CelebObj celebobj = new CelebObj();
					celebobj.m_isSub = object.getString("ISSUB");
					celebobj.m_Cid = object.getString("CID");
					celebobj.m_Tid = object.getString("TID");
					celebobj.m_Celebrity_Name = object.getString("CELEBRITY_NAME");
					celebobj.m_Url = object.getString("URL");

					if(isAll)
						addCatwiseCelebs( celebobj);
					else
						gCelebsArrayMy.add(celebobj);
				}			
			}
			return isValidResult;
		} catch (Exception e) {
			return false;
		}
	}	

	public synchronized void addCelebs(CelebsData celebsData) {

	}

	/**
	 * Returns 0 for a category ID that has no list.
	 */
	public synchronized int getListCount(String catId) {
		int count = 0;
		ArrayList<CelebObj> skipped = catwiseCelbsList.get(catId);
		if(skipped!=null)			
			count = skipped.size();
		return count;
	}

	/**
	 * For "all" this returns 1 if any category holds a celebrity and 0 otherwise, not a total; for
	 * "my" it returns the list size.
	 */
	public synchronized int getCount(boolean isAll) {
		int count = 0;
		if(isAll){
			Iterator<ArrayList<CelebObj>> it = catwiseCelbsList.values().iterator();
			while (it.hasNext()) {
				ArrayList<CelebObj> obj = it.next();
				if(obj.size()>0){
					count = 1;
					break;
				}

			}
		}
		else{
			count = gCelebsArrayMy.size();			
		}
		return count;
	}

	/**
	 * A row whose CID is not an existing key gets a new list under that CID.
	 */
	public synchronized void addCatwiseCelebs( CelebObj celebobj) {
		ArrayList<CelebObj> tmp  = catwiseCelbsList.get(celebobj.m_Cid);
		if(tmp==null){
			tmp = new ArrayList<CelebObj>();
			catwiseCelbsList.put(celebobj.m_Cid, tmp);
		}
		tmp.add(celebobj);
	}

	/**
	 * Requires catId to be an existing key and index to be below getListCount(catId); this method
	 * checks neither.
	 */
	public synchronized CelebObj getCatwiseCelebs(String catId, int index) {
		ArrayList<CelebObj> skipped = catwiseCelbsList.get(catId);
		CelebObj data = skipped.get(index);
		return data;
	}

	public synchronized CelebObj getCelebs(int index) {
		CelebObj data = null;
		// An index at or past the end returns null.
		if (index  < gCelebsArrayMy.size()) {
			data = gCelebsArrayMy.get(index);
		}
		return data;
	}	

	public synchronized void clearCatwiseCelebsArrayList() {
		Iterator<ArrayList<CelebObj>> it = catwiseCelbsList.values().iterator();
		while (it.hasNext()) {
			ArrayList<CelebObj> obj = it.next();
			// Removing every element of each list from itself empties it while the map entry
			// stays.
			obj.removeAll(obj);
		}
	}

	public synchronized void clearCelebsMyList() {
		gCelebsArrayMy.removeAll(gCelebsArrayMy);
	}

	public int getSelIndex() {
		return selIndex;
	}

	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
	}

	public static class CelebObj {
		public String m_isSub ;
		public String m_Cid ;
		public String m_Tid ;
		public String m_Celebrity_Name ;
		public String m_Url ; 
	}

}
