/*
 * Lazily created singleton that holds a fixed roster of celebrities, each with an id, a name, a
 * drawable resource and a "true"/"false" selection flag. setUpCelebsData fills the roster from
 * parallel arrays, and the toggle and select-all methods change flags in place. getSelFavStarIDs
 * turns the selected entries into a comma-separated id string and records them in
 * selectedStarList. isSelectedStarCount reads that recorded list, so it reflects selections only
 * as of the last getSelFavStarIDs call.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.R;

import java.util.ArrayList;

public class SelectStarData {

	 private static SelectStarData theInstance = null;
	    
	    // Arraylist that stores the data to be used in the UI
	    private ArrayList<StarDataSet> gStarArray = null ;
	    private ArrayList<StarDataSet> selectedStarList;
	    
	    
	    private SelectStarData () {
	        // no initialization needed.
	    }
	    
	    public static synchronized SelectStarData getInstance() {
	        if (theInstance == null) {
	            theInstance = new SelectStarData ();
	            theInstance.init ();
	        }
	        return theInstance;
	    }
	    
	    private synchronized void init () {
	        if (gStarArray == null) {
	        	gStarArray = new ArrayList<StarDataSet>();
	        }
	        if(selectedStarList == null) {
	        	selectedStarList = new ArrayList<StarDataSet>();
	        }
	    }
	    
	    public synchronized int getCount () {
	    	return gStarArray.size ();
	    }
	    
	    /**
	     * True only while the roster is empty, that is before setUpCelebsData has run or after
	     * clearStarArrayList.
	     */
	    public boolean isStarFetchRequired () {
	        boolean fetchRequired = false;
	        if (this.getCount () <= 0) {
	            fetchRequired = true;
	        } else {
	            fetchRequired = false;
	        }
	        
	        return fetchRequired;
	    }
	    
	    private int gMaxShopCount = 1024;
	    
	    /**
	     * The four arrays are parallel: index i of each describes one entry. They must keep the
	     * same length, since setUpCelebsData walks celebIDArray's length and reads the others at
	     * the same index.
	     */
	    private String[] celebIDArray = {"282","269","127","673","1630","375","95","156","158","30","372","236","572","700","1884"};
	    private String[] celebNameArray = {"Shah Rukh Khan","Salman Khan","Hrithik Roshan","Amitabh Bachchan","Alia Bhatt","Akshay Kumar","Deepika Padukone","Kareena Kapoor","Kartrina Kaif","Aamir Khan","Aishwarya Rai","Priyanka Chopra","Ranbir Kapoor","Ranveer Singh","Varun Dhawan"};
	    private int[] imageArray = {R.drawable.srk,R.drawable.sal,R.drawable.hrithik,
	    		R.drawable.ami,R.drawable.alia,R.drawable.akki,R.drawable.dips,R.drawable.kar,
	    		R.drawable.kat,R.drawable.aamir,R.drawable.aishwarya,R.drawable.pri,R.drawable.ranbir,
	    		R.drawable.ranveer,R.drawable.varun};
	    
	    /**
	     * Six entries start selected, so right after setup getSelFavStarIDs records six and
	     * isSelectedStarCount returns true.
	     */
	    private String[] isSelected = {"true","true","true","true","true","true","false","false","false","false","false","false","false","false","false"};
	    
	    /**
	     * Appends to the roster without clearing it, so calling it again on a filled roster adds
	     * each entry a second time.
	     */
	    public void setUpCelebsData() {
	    	for (int i=0; i <  celebIDArray.length; i++) {
	            StarDataSet objFeeds = new StarDataSet();
	            objFeeds.celebid = celebIDArray[i];
	            objFeeds.celebname = celebNameArray[i];
	            objFeeds.imgurl = imageArray[i];
	            objFeeds.isSelected = isSelected[i];
	            gStarArray.add(objFeeds);
	    	}
		}
	    
	    /**
	     * Flips the flag of the first entry whose id matches, ignoring case; an unknown id changes
	     * nothing.
	     */
	    public synchronized void refreshStarSelection(String starID) {
	    	for (int i=0; i <  gStarArray.size(); i++) {
	    		String s = gStarArray.get(i).celebid;
	    		if(s.equalsIgnoreCase(starID)) {
	    			if(gStarArray.get(i).isSelected.equalsIgnoreCase("true")) {
	    				gStarArray.get(i).isSelected = "false";
	    			} else {
	    				gStarArray.get(i).isSelected = "true";
	    			}
	    			break;
	    		}
	    	}
	    }
	    
	    public synchronized void SelectAllStar() {
	    	for (int i=0; i <  gStarArray.size(); i++) {
	    			gStarArray.get(i).isSelected = "true";
	    	}
	    }
	    
	    public synchronized void unSelectAllStar() {
	    	for (int i=0; i <  gStarArray.size(); i++) {
	    			gStarArray.get(i).isSelected = "false";
	    	}
	    }
	    
	    /**
	     * Rebuilds selectedStarList from scratch on each call. For example, with only ids 282 and
	     * 269 selected, the buffer becomes "282,269," and the trailing comma is cut to give
	     * "282,269". With nothing selected the buffer stays empty and is returned as is.
	     */
	    public synchronized String getSelFavStarIDs() {
	    	selectedStarList.removeAll(selectedStarList);
	    	
	    	StringBuffer selFavIDs = new StringBuffer ();
	    	for (StarDataSet rec : gStarArray) {
	    		if (rec.isSelected.equalsIgnoreCase("true")) {
	    			selFavIDs.append (rec.celebid + ",");
	    			selectedStarList.add(rec);
	    		}
	    	}
	    	String strIDs = selFavIDs.toString();
	    	// drop the trailing comma
	    	if (strIDs != null && strIDs.length () > 0) {
	    		strIDs = strIDs.substring (0, strIDs.length () -1 );
	    	}
	    	return strIDs;
	    }
	    
	    /**
	     * The threshold is inclusive: five recorded selections give true, four give false.
	     */
	    public synchronized boolean isSelectedStarCount(){
	    	int counter = selectedStarList.size();
	    	return counter >= 5 ? true : false; 
	    }
	    
	    public synchronized StarDataSet getStarItem(int index) {
	    	StarDataSet objStar = null;
	        if ( index < gStarArray.size()) {
	        	objStar = gStarArray.get(index);
	        }
	        return objStar;
	    }
	    
	    public synchronized void clearStarArrayList() {
	    	selectedStarList.removeAll(selectedStarList);
	        gStarArray.removeAll (gStarArray);
	    }

	    
	    public static class StarDataSet {
	        public String celebid = "";
	        public String celebname = "";
	        public int imgurl = -1;
	        public String isSelected = "";
	    }

}
