/*
 * Keeps a local database table of celebrities (id, name, image URL) filled. The rows come from a
 * JSON list downloaded from a URL, or from a string-array resource bundled with the app when that
 * fails and the table is empty. A single lazily built instance owns the shared CelebrityDBAdapter,
 * and each database method opens it, does its work and closes it again, including on the error
 * path. isCelebritiesListFetchRequired decides whether fetchCelebrities should run, using the row
 * count and a last-fetch time kept in the User preferences.
 */
package in.tml.and.follocelebs.Data;

import android.content.res.Resources;

import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.sqlite.CelebrityDBAdapter;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCelebritiesData {

	private static AllCelebritiesData theInstance = null;
	public static CelebrityDBAdapter mDbHelper = null;
	/**
	 * Pairs of {width, height}, one per density slot. getImgWidth and getImgHeight index it by
	 * their dpi argument, so valid slots are 0 to 4: slot 2 gives 160 by 180, and any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private int[][] imgbirthdayarr = {{80,90},{120,130},{160,180},{240,260},{320,300}}; 
	private Date  fetchDateTime = null;
	/**
	 * Upper bound on rows taken from one download; a longer array is cut to its first 5000
	 * entries.
	 */
	private int gMaxCount = 5000;

	private AllCelebritiesData()
	{
	}

	public static synchronized AllCelebritiesData getInstance()
	{
		if (theInstance == null)
		{
			theInstance = new AllCelebritiesData();
			theInstance.init();
		}

		return theInstance;
	}

	private synchronized void init()
	{
		mDbHelper = new CelebrityDBAdapter(GlobalData.gAppCtx);

	}	 

	public int getImgWidth(int dpi) {
		return imgbirthdayarr[dpi][0];
	}

	public int getImgHeight(int dpi) {
		return imgbirthdayarr[dpi][1];
	}

	public void setCurSelActiveChat(int iDate)
	{

	}	

	/**
	 * Returns 0 when the database can't be opened or queried, which callers treat as an empty
	 * table, so they fetch or fill from the resource.
	 */
	public synchronized int getCount()
	{
		int gCount = 0;

		try
		{
			mDbHelper.open();
			gCount = mDbHelper.getCelebritiesCount();
			mDbHelper.close();
		}
		catch(Exception ex)
		{				 
			mDbHelper.close();
		}		

		return gCount;
	}

	/**
	 * Stamps the current time as the fetch time whenever it answers true, so a second call within
	 * a day answers false even if the fetch that follows fails.
	 */
	public boolean isCelebritiesListFetchRequired()
	{
		boolean isRequired = false;

		if(getCount()<=0)
		{
			isRequired = true;
			setFetchDT(new Date());
		}
		else
		{
			if(isBirthDayTimeRequired())
			{
				isRequired = true;
				setFetchDT(new Date());
			}
			else
			{
				isRequired = false;
			}
		}  
		return isRequired;
	}

	public boolean isBirthDayTimeRequired()
	{
		Date _curDate = new Date();
		boolean bretval = false;

		try {
			// setFetchDT stores Date.toString() text, which the Date(String) constructor parses
			// back; any parse error makes fetchDateTime null and forces a refetch.
			fetchDateTime = new Date(User.getInstance().getCelebFecthTime());
		} catch (Exception ex) {
			fetchDateTime = null;
		}

		if (fetchDateTime == null) {
			bretval = true;
		}
		// refetch once a day
		else if (_curDate.getTime() - fetchDateTime.getTime() > 86400000L) 
		{
			bretval = true;
		}
		else {
			bretval = false;
		}

		return bretval;
	}

	public void setFetchDT(Date date)
	{
		User.getInstance().saveCelebFetchTime(date.toString());
	}

	public synchronized boolean fetchCelebrities(String curUrl)
	{
		boolean isValidResult = false;
		try
		{
			UrlProcessor urlPro = new UrlProcessor(curUrl);
			urlPro.execute();
			isValidResult = urlPro.isSuccessful();

			if(isValidResult)
			{
				JSONObject jObject = new JSONObject(urlPro.getResponse());
				JSONArray jsonResponseArray = jObject.getJSONArray("Table");
				int iItemCount =  jsonResponseArray.length();  
				if(iItemCount>gMaxCount)
					iItemCount = gMaxCount;

				// This first pass only reads every required key, so a missing field throws before
				// the stored table is deleted and the old rows stay intact.
				for (int i = 0; i < iItemCount; i++) 
				{
					JSONObject curObj = jsonResponseArray.getJSONObject(i);
					curObj.getString("celebid");
					curObj.getString("celebname");
					curObj.getString("imgurl");
				}

				// Rows are replaced wholesale: everything is deleted, then up to iItemCount
				// entries are inserted in server order.
				mDbHelper.open();
				mDbHelper.deleteAllCelebrity();

				for (int i = 0; i < iItemCount; i++) 
				{
					JSONObject curObj = jsonResponseArray.getJSONObject(i);

					mDbHelper.createCelebrity(curObj.getString("celebid"), 
							curObj.getString("celebname"),
							curObj.getString("imgurl"));
				}

				mDbHelper.close();
			}
			else
			{
				//In case of fetching failure from internet.
				if(getCount()<=0)
				{
					insertCelebrities();
				}
			}

		}
		catch(Exception ex)
		{
			// The adapter may still be open if the failure came after open, so it is closed before
			// falling back to the bundled list, which happens only when the table is empty.
			mDbHelper.close();
			isValidResult = false;
			if(getCount()<=0)
			{
				insertCelebrities();
			}
		}

		return isValidResult;
	}

	private void insertCelebrities()
	{
		mDbHelper.open();

		Resources res = GlobalData.gAppCtx.getResources();

		try
		{
			String[] strCelebrities = res.getStringArray(R.array.celebrities);

			for(int iCelebrities=0; iCelebrities<strCelebrities.length; iCelebrities++)
			{
				// Each resource entry must read id,name,imageUrl; an entry with fewer than three
				// fields throws, which ends the loop and keeps the rows already inserted.
				String[] celebrityFields = strCelebrities[iCelebrities].split(",");
				mDbHelper.createCelebrity(celebrityFields[0].toString(),
						celebrityFields[1].toString(),
						celebrityFields[2].toString());
			}
			mDbHelper.close(); 
		}
		catch(Exception ex)
		{
			mDbHelper.close();
		}
	}
}
