/*
 * Holds one cached snapshot of auction state: the user's subscription status and a list of auction
 * products, both rebuilt from a single JSON download by fetchAuctionProduct. The response's Table
 * array is read by position: index 0 for user status, 1 for active auctions and 2 for upcoming
 * ones. Both auction kinds go into the same list and are told apart only by their header text.
 * Screens read products by position and read the user data through getUserData. insertBid posts a
 * bid and writes the returned figures into the product chosen with setCurSelActiveProduct, and
 * savePurchase hands purchase data to OpService.
 */
package in.tml.and.follocelebs.Data;

import android.content.Intent;

import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuctionData {

	private static AuctionData theInstance = null;
	public static String AUCTIONPACK_INVALID = "";
	public static String AUCTIONPACK_6MONTH = "um6monthpack";
	public static String AUCTIONPACK_12MONTH = "um12monthpack";
	/**
	 * Static, so there is one selection for the whole process; insertBid uses it to pick which
	 * product receives the server's bid figures.
	 */
	private static int gCurSelActiveProduct = 0;
	private ArrayList<UserData> gUserDataArray = null;
	private ArrayList<AuctionProduct> gActiveAuctionArray = null;
	private ArrayList<AuctionProduct> gUpcomingAuctionArray = null;
	/**
	 * The cap is applied to each auction list separately, so after a fetch the shared list holds
	 * at most 32 products, 16 active and 16 upcoming.
	 */
	private int gMaxProductCount = 16; 

	private AuctionData()
	{
		
	}

	public static synchronized AuctionData getInstance()
	{
		if (theInstance == null)
		{
			theInstance = new AuctionData();
			theInstance.init();
		}

		return theInstance;
	}

	private synchronized void init()
	{
		if(gUserDataArray==null)
		{
			gUserDataArray = new ArrayList<UserData>();
		}
		
		if(gActiveAuctionArray == null)
		{
			gActiveAuctionArray = new ArrayList<AuctionProduct>();
		}
	}

	public int getCurSelActiveProduct()
	{
		return gCurSelActiveProduct;
	}	

	public void setCurSelActiveProduct(int iSel)
	{
		gCurSelActiveProduct = iSel;
	}

	public synchronized int getCount()
	{


		return gActiveAuctionArray.size();
	}

	/**
	 * Only an empty list triggers a fetch; unlike the celebrity list, there is no age check.
	 */
	public boolean isAuctionListFetchRequired()
	{
		boolean isRequired = false;

		if(getCount()<=0)
		{
			isRequired = true;

		}
		return isRequired;
	}

	/**
	 * Returns 1 when the download succeeds and -1 when the request fails or the response can't be
	 * parsed. It returns 0 without touching the network when GlobalData reports no data
	 * connection.
	 */
	public synchronized int fetchAuctionProduct(String strUrl)
	{
		int iResult = 0;

		if(GlobalData.isDataConnected())
		{
			try
			{
				UrlProcessor urlPro = new UrlProcessor(strUrl);
				urlPro.execute();
				if(urlPro.isSuccessful())
				{
					// Set before parsing, but a later exception reaches the catch and overrides it
					// with -1; by then both lists have been cleared, so they can end up empty or
					// partly filled.
					iResult=1;

					clearUserDataArrayList();
					clearAuctionArrayList();

					JSONObject jObject = new JSONObject(urlPro.getResponse());				
					JSONArray jsonResponseArray = jObject.getJSONArray("Table");	        	        

					//User Status
					JSONArray jsonUserStatusArray = 
							jsonResponseArray.getJSONObject(0).getJSONArray("userstatus");	        	        
					UserData userDataObj = null;

					// Failures while parsing the user status are swallowed so the auction lists
					// are still read. In that case no UserData is added and the verification
					// preference keeps its previous value.
					try
					{
						userDataObj = new UserData();
						userDataObj.status = jsonUserStatusArray.getJSONObject(0).getString("STATUS");
						userDataObj.pack = jsonUserStatusArray.getJSONObject(0).getString("PACK");
						userDataObj.isconsumed = jsonUserStatusArray.getJSONObject(0).getString("ISCONSUMED");
						userDataObj.expiry = jsonUserStatusArray.getJSONObject(0).getString("EXPIRY");
						userDataObj.noActiveAuctionsUrl = jsonUserStatusArray.getJSONObject(0).getString("NOACTIVEAUCTIONSURL");
						userDataObj.noUpcomingAuctionsUrl = jsonUserStatusArray.getJSONObject(0).getString("NOUPCOMINGAUCTIONSURL");
						userDataObj.isExpired = jsonUserStatusArray.getJSONObject(0).getString("ISEXPIRED");
						gUserDataArray.add(userDataObj);

						// Any STATUS other than "true" (compared without case) stores verification
						// as false.
						if(userDataObj.status.equalsIgnoreCase("true"))
						{
							User.getInstance().saveVerifnPref(true);
						}
						else
						{
							User.getInstance().saveVerifnPref(false);
						}
					}
					catch(Exception ex)
					{

					}

					//Active Auctions
					JSONArray jsonActiveAuctionArray = 
							jsonResponseArray.getJSONObject(1).getJSONArray("activeauctions");	        	        
					fillAuctionArray(true,jsonActiveAuctionArray);

					//Upcoming Auctions
					JSONArray jsonUpcomingAuctionArray = 
							jsonResponseArray.getJSONObject(2).getJSONArray("upcomingauctions");	        	        
					fillAuctionArray(false,jsonUpcomingAuctionArray);
				}
				else
				{
					iResult=-1;
				}
			}
			catch(Exception ex)
			{
				iResult=-1;
			}

		}
		else
		{
			iResult=0;
		}

		return iResult;

	}


	private synchronized void  fillAuctionArray(boolean bIsActiveVal,JSONArray jSONArray)
	{
		try
		{
			// A missing key stops the loop, products added before it stay in the list, and the
			// exception is swallowed, so the caller still gets 1.
			int iItemCount =  jSONArray.length();  
			if(iItemCount>gMaxProductCount)
				iItemCount = gMaxProductCount;

			for (int i = 0; i < iItemCount; i++) 
			{
				JSONObject curObj = jSONArray.getJSONObject(i);
				AuctionProduct auctionobj = new AuctionProduct();
				auctionobj.apId = curObj.getString("AUCTION_ID");
				auctionobj.apName = curObj.getString("AUCTION_NAME");
				auctionobj.apDescription = curObj.getString("DESCRIPTION");
				auctionobj.apCelebId = curObj.getString("CELEBRITY_ID");
				auctionobj.apStartDate = curObj.getString("START_DATE");
				auctionobj.apEndDate = curObj.getString("END_DATE");
				auctionobj.apTimeLeft= curObj.getString("TIMELEFT");
				auctionobj.apCurrentBID= curObj.getString("CURRENTBID");
				auctionobj.apNextMinBID= curObj.getString("NEXTMINBID");
				auctionobj.apTotalBids= curObj.getString("TOTALBIDS");
				auctionobj.apYourLastBid= curObj.getString("YOURLASTBID");
				auctionobj.apMainImgUrl1 = curObj.getString("MAINIMG1");
				auctionobj.apSmallImgUrl1 = curObj.getString("PREVIMG1");
				auctionobj.apMainImgUrl2 = curObj.getString("MAINIMG2");
				auctionobj.apSmallImgUrl2 = curObj.getString("PREVIMG2");
				auctionobj.apMainImgUrl3 = curObj.getString("MAINIMG3");
				auctionobj.apSmallImgUrl3= curObj.getString("PREVIMG3");

				// The header is the only marker separating the two auction kinds in the shared
				// list: Featured for active auctions, Upcoming for upcoming ones.
				if(bIsActiveVal)
					auctionobj.header="Featured";
				else
					auctionobj.header="Upcoming";
				
				gActiveAuctionArray.add(auctionobj);
			}

		}
		catch(Exception ex)
		{

		}

	}

	/**
	 * Returns null for a position at or past the end of the list; a negative position throws.
	 */
	public synchronized AuctionProduct getProduct(int iPos)
	{		
		AuctionProduct product = null;
		if(iPos<gActiveAuctionArray.size())
		{
			product = (AuctionProduct)gActiveAuctionArray.get(iPos);
		}
		return product;
	}

	/**
	 * Requires an earlier fetch that parsed the user status; with an empty list, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public synchronized UserData getUserData()
	{		
		UserData userData = (UserData)gUserDataArray.get(0);
		return userData;
	}	

	public synchronized void clearAuctionArrayList()
	{
		// removeAll given the list itself empties it, with the same result as clear().
		gActiveAuctionArray.removeAll(gActiveAuctionArray);
	}

	public synchronized void clearUserDataArrayList()
	{
		gUserDataArray.removeAll(gUserDataArray);
	}

	/**
	 * The server call is delegated to OpService through the intent extras. When bIsretresh is
	 * true, the cached user data immediately takes the new pack and consumed flag, which requires
	 * user data to be present.
	 */
	public synchronized void savePurchase(String strPid, 
			String purchaseData,String strIsconsumed,Boolean bIsretresh)
	{
		Intent serviceintent;
		serviceintent = new Intent(GlobalData.gAppCtx, OpService.class);
		serviceintent.putExtra("OP_OPCODE", "billing");

		serviceintent.putExtra("pid",strPid);
		serviceintent.putExtra("response", purchaseData);
		serviceintent.putExtra("isconsumed", strIsconsumed);
		GlobalData.gAppCtx.startService(serviceintent);

		if(bIsretresh)
		{
			getInstance().getUserData().pack = strPid;
			getInstance().getUserData().isconsumed = strIsconsumed;
		}
	}

	public ArrayList<AuctionProduct> getAuctionArrayList()
	{
		return gActiveAuctionArray;
	}
	
	/**
	 * Returns "valid" or "invalid" from the STATUS of the last row, and "error" on a request or
	 * parse failure. In both the valid and invalid cases, the selected product takes the returned
	 * current bid, next minimum bid, total bids and last bid. If the selected position has no
	 * product, getProduct yields null, the assignment throws, and the result is "error".
	 */
	public synchronized String insertBid(String strInsertUrl)
	{
		String responseStatus = "";

		try
		{
			UrlProcessor urlPro = new UrlProcessor(strInsertUrl);
			urlPro.execute();
			
			if(urlPro.isSuccessful())
			{
				JSONObject jObject = new JSONObject(urlPro.getResponse());				
				JSONArray jsonResponseArray = jObject.getJSONArray("Table");	        	        

				int iItemCount =  jsonResponseArray.length();  
				// Each row overwrites responseStatus and the product's figures, so with several
				// rows the last one wins.
				for (int i = 0; i < iItemCount; i++) 
				{
					JSONObject curObj = jsonResponseArray.getJSONObject(i);

					String itemStatus = curObj.getString("STATUS");
					if(itemStatus.equalsIgnoreCase("valid"))
					{
						responseStatus="valid";
						getProduct(getCurSelActiveProduct()).apCurrentBID= curObj.getString("CURRENTBID");
						getProduct(getCurSelActiveProduct()).apNextMinBID= curObj.getString("NEXTMINBID");
						getProduct(getCurSelActiveProduct()).apTotalBids= curObj.getString("TOTALBIDS");
						getProduct(getCurSelActiveProduct()).apYourLastBid= curObj.getString("YOURLASTBID");	
					}
					else
					{
						responseStatus = "invalid";
						
						getProduct(getCurSelActiveProduct()).apCurrentBID= curObj.getString("CURRENTBID");
						getProduct(getCurSelActiveProduct()).apNextMinBID= curObj.getString("NEXTMINBID");
						getProduct(getCurSelActiveProduct()).apTotalBids= curObj.getString("TOTALBIDS");
						getProduct(getCurSelActiveProduct()).apYourLastBid= curObj.getString("YOURLASTBID");	
					}
				}
				
			}
			else
			{
				responseStatus = "error";
			}			
			
		}
		catch(Exception ex)
		{
			responseStatus = "error";
		}
		
		return responseStatus;
	}	

	public static class AuctionProduct
	{
		public String apId = "";
		public String apName = "";
		public String apDescription = "";
		public String apCelebId = "";
		public String apSmallImgUrl1 = "";
		public String apMainImgUrl1 = "";
		public String apSmallImgUrl2 = "";
		public String apMainImgUrl2 = "";
		public String apSmallImgUrl3 = "";
		public String apMainImgUrl3 = "";
		public String apStartDate = null;
		public String apEndDate = null;
		public String apTimeLeft = "";
		public String apCurrentBID= "";
		public String apNextMinBID= "";
		public String apTotalBids= "";
		public String apYourLastBid= "";
		public String header = "";
	}

	public static class UserData
	{
		public String status = "";
		public String pack = "";
		public String isconsumed = "";
		public String billingMode = "";
		public String expiry = "";
		public String noActiveAuctionsUrl = "";
		public String noUpcomingAuctionsUrl = "";
		public String isExpired = "";
	}



}
