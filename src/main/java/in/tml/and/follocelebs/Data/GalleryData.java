/*
 * Keeps two in-memory gallery caches, "All" and "My", each as a combined list plus image, video
 * and audio sublists, filled by parsing the "Table" array of a JSON response into GalleryObj
 * entries. Callers ask isGalleryFetchRequired before fetchGallery, and that check stamps the fetch
 * time, so a ten-minute window decides when a refetch happens. The list readers and the refill run
 * under the singleton's lock, so a reader sees either the old contents or the new ones. Every
 * typed index uses 0 for the combined list, 1 for image, 2 for video and 3 for audio.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryData 
{
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static GalleryData theInstance = null;
	
	/**
	 * Combined All list that receives every parsed entry; image, video and audio entries are also
	 * added to the matching sublist, so one object can sit in two lists at once.
	 */
	private ArrayList<GalleryObj> gGalleryArrayAll = null;
	private ArrayList<GalleryObj> gGalleryArrayAllImage = null;
	private ArrayList<GalleryObj> gGalleryArrayAllVideo = null;
	private ArrayList<GalleryObj> gGalleryArrayAllAudio = null;
	/**
	 * The My lists mirror the All layout and are filled when fetchGallery runs with isAll false.
	 */
	private ArrayList<GalleryObj> gGalleryArrayMy = null;
	private ArrayList<GalleryObj> gGalleryArrayMyImage = null;
	private ArrayList<GalleryObj> gGalleryArrayMyVideo = null;
	private ArrayList<GalleryObj> gGalleryArrayMyAudio = null;
	
	/**
	 * Time of the last fetch stamp for each cache; null means never stamped, which makes
	 * isGalleryTimeRequired report that a refetch is due.
	 */
	private Date fetchDateTimeAll = null;
	private Date fetchDateTimeMy = null;
	
	/**
	 * Upper bound on entries parsed per fetch; a Table of 2000 rows yields the first 1024 entries.
	 */
	private int gMaxGalleryCount = 1024; 
	
	private GalleryData()
	{
		
	}
	
	public static synchronized GalleryData getInstance()
	{
		if( theInstance == null )
		{
			theInstance = new GalleryData();
			// The inner getInstance call returns the instance just assigned, because the class
			// lock is reentrant, so init runs once before the first caller receives the object.
			GalleryData.getInstance().init();
		}
		return theInstance;
	}
	
	/**
	 * Creates any missing list so that every accessor can call size() without a null check.
	 */
	private synchronized void init()
	{
		if( this.gGalleryArrayAll == null )
		{
			this.gGalleryArrayAll = new ArrayList<GalleryObj>();
		}
		if( this.gGalleryArrayAllImage == null )
		{
			this.gGalleryArrayAllImage = new ArrayList<GalleryObj>();
		}
		if( this.gGalleryArrayAllVideo == null )
		{
			this.gGalleryArrayAllVideo = new ArrayList<GalleryObj>();
		}
		if( this.gGalleryArrayAllAudio == null )
		{
			this.gGalleryArrayAllAudio = new ArrayList<GalleryObj>();
		}
		if( this.gGalleryArrayMy == null )
		{
			this.gGalleryArrayMy = new ArrayList<GalleryObj>();
		}
		if( this.gGalleryArrayMyImage == null )
		{
			this.gGalleryArrayMyImage = new ArrayList<GalleryObj>();
		}
		if( this.gGalleryArrayMyVideo == null )
		{
			this.gGalleryArrayMyVideo = new ArrayList<GalleryObj>();
		}
		if( this.gGalleryArrayMyAudio == null )
		{
			this.gGalleryArrayMyAudio = new ArrayList<GalleryObj>();
		}
	}
	
	/**
	 * Any filterType outside 0 to 3 leaves count at 0.
	 */
	public synchronized int getCount(boolean isAll, int filterType)
	{
		int count = 0;
		
		if( isAll )
		{
			if( filterType == 0 )
				count = this.gGalleryArrayAll.size();
			else if( filterType == 1 )
				count = this.gGalleryArrayAllImage.size();
			else if( filterType == 2 )
				count = this.gGalleryArrayAllVideo.size();
			else if( filterType == 3 )
				count = this.gGalleryArrayAllAudio.size();
		}
		else
		{
			if( filterType == 0 )
				count = this.gGalleryArrayMy.size();
			else if( filterType == 1 )
				count = this.gGalleryArrayMyImage.size();
			else if( filterType == 2 )
				count = this.gGalleryArrayMyVideo.size();
			else if( filterType == 3 )
				count = this.gGalleryArrayMyAudio.size();
		}
		
		return  count;
	}
	
	/**
	 * Stamps the current time before the fetch itself runs. An empty list always needs a fetch,
	 * but its stamp only moves if the window had expired; a non-empty list needs one only when
	 * more than ten minutes have passed. Example: a filled list stamped 11 minutes ago returns
	 * true and restamps, and an immediate second call returns false.
	 */
	public boolean isGalleryFetchRequired(boolean isAll, int type)
	{
		boolean isFetch = false;
		if( getCount(isAll, type) <= 0 )
		{
			isFetch = true;
			if( GalleryData.getInstance().isGalleryTimeRequired(isAll) )
			{
				GalleryData.getInstance().setFetchDT(new Date(), isAll);
			}
		}
		else
		{
			if( GalleryData.getInstance().isGalleryTimeRequired(isAll))
			{
				isFetch = true;
				GalleryData.getInstance().setFetchDT(new Date(), isAll);
			}
		}
		return  isFetch;
	}
	
	// A refetch is due when never fetched or the last fetch is older than ten minutes
	public  boolean isGalleryTimeRequired(boolean isAll)
	{
		boolean bretval = false;
		Date now = new Date();
		if( isAll )
		{
			// The age must exceed 600000 ms strictly, so an age of exactly ten minutes still
			// counts as fresh.
			if( this.fetchDateTimeAll == null )
				bretval = true;
			else if( now.getTime() - this.fetchDateTimeAll.getTime() > 600000L )
				bretval = true;
		}
		else
		{
			if( this.fetchDateTimeMy == null )
				bretval = true;
			else if( now.getTime() - this.fetchDateTimeMy.getTime() > 600000L)
				bretval = true;
		}
		return bretval;
	}
	
	public void setFetchDT(Date datetime, boolean isAll)
	{
		if (isAll)
			this.fetchDateTimeAll = datetime;
		else
			this.fetchDateTimeMy = datetime;
	}
	
	/**
	 * Returns 0 without touching the lists when GlobalData reports no data connection, 1 after a
	 * successful parse, and -1 when the request is unsuccessful or anything throws.
	 */
	public int fetchGallery(String galleryUrl, boolean isAll)
	{
		int iResult = 0;
		
		if( GlobalData.isDataConnected() )
		{
			try
			{
				UrlProcessor urlPro = new UrlProcessor(galleryUrl);
				boolean isValidResult = false;
				
				urlPro.execute();
				
				isValidResult = urlPro.isSuccessful();
				
				if( isValidResult )
				{
					// iResult becomes 1 before parsing starts; if a JSON call below throws, the
					// catch turns it into -1, and the cleared lists stay empty or keep only the
					// entries added so far.
					iResult = 1;
					// Clearing and refilling happen under one lock so the synchronized readers
					// never see a half-built list; the nested clearGalleryArrayList call reenters
					// that same lock.
					synchronized( this )
					{
					
					GalleryData.getInstance().clearGalleryArrayList(isAll);
					JSONObject obj = new JSONObject(urlPro.getResponse());
						
					JSONArray jsonArray = obj.getJSONArray("Table");
						
					int count = jsonArray.length();
					if( count > this.gMaxGalleryCount )
						count = this.gMaxGalleryCount;
					for (int i = 0; i < count; i++) 
					{
						JSONObject object = jsonArray.getJSONObject(i);
						GalleryObj galleryObj = new GalleryObj();
							
						// getString throws when a key is missing, which aborts the whole fetch
						// with a result of -1.
						galleryObj.galleryIsSub = object.getString("ISSUB");
						galleryObj.galleryId = object.getString("PID");
						galleryObj.galleryCId = object.getString("CELEBID");
						galleryObj.galleryName = object.getString("CELEBRITY_NAME");
						galleryObj.galleryType = object.getString("CONTENT_TYPE");
						galleryObj.gallerySmallImgUrl = object.getString("THUMB");
						galleryObj.galleryMainUrl = object.getString("URL");
						galleryObj.galleryDisplayUrl = object.getString("DisplayUrl");
						galleryObj.SOURCE = object.getString("SOURCE");
						galleryObj.SOCIALID = object.getString("SOCIALID");
						
						// Type matching ignores case, so "Image" and "IMAGE" both land in the
						// image list; any other type is kept only in the combined list.
						if( isAll )
						{
							if(galleryObj.galleryType.equalsIgnoreCase("image"))
								this.gGalleryArrayAllImage.add(galleryObj);
							else if(galleryObj.galleryType.equalsIgnoreCase("video"))
								this.gGalleryArrayAllVideo.add(galleryObj);
							else if(galleryObj.galleryType.equalsIgnoreCase("audio"))
								this.gGalleryArrayAllAudio.add(galleryObj);
							
							this.gGalleryArrayAll.add(galleryObj);
						}
						else
						{
							if(galleryObj.galleryType.equalsIgnoreCase("image"))
								this.gGalleryArrayMyImage.add(galleryObj);
							else if(galleryObj.galleryType.equalsIgnoreCase("video"))
								this.gGalleryArrayMyVideo.add(galleryObj);
							else if(galleryObj.galleryType.equalsIgnoreCase("audio"))
								this.gGalleryArrayMyAudio.add(galleryObj);
							
							this.gGalleryArrayMy.add(galleryObj);
						}
					}
					}
				}
				else
				{
					iResult = -1;
				}
			}
			catch( Exception ex )
			{
				iResult = -1;
			}
		}
		
		return iResult;
	}
	
	/**
	 * Only the upper bound is checked: an index at or past the end, or a type outside 0 to 3,
	 * returns null, while a negative index makes ArrayList.get throw.
	 */
	public synchronized GalleryObj getGallery(int index, boolean isAll, int type)
	{
		GalleryObj data = null;
		
		if( isAll )
		{
			if( type == 0 )
			{
				if(index < gGalleryArrayAll.size() )
					data= gGalleryArrayAll.get(index);
			}
			else if( type == 1 )
			{
				if(index < this.gGalleryArrayAllImage.size() )
					data= this.gGalleryArrayAllImage.get(index);
			}
			else if( type == 2 )
			{
				if(index < this.gGalleryArrayAllVideo.size() )
					data= this.gGalleryArrayAllVideo.get(index);
			}
			else if( type == 3 )
			{
				if(index < this.gGalleryArrayAllAudio.size() )
					data= this.gGalleryArrayAllAudio.get(index);
			}
		}
		else
		{
			if( type == 0 )
			{
				if(index < this.gGalleryArrayMy.size() )
					data= this.gGalleryArrayMy.get(index);
			}
			else if( type == 1 )
			{
				if(index < this.gGalleryArrayMyImage.size() )
					data= this.gGalleryArrayMyImage.get(index);
			}
			else if( type == 2 )
			{
				if(index < this.gGalleryArrayMyVideo.size() )
					data= this.gGalleryArrayMyVideo.get(index);
			}
			else if( type == 3 )
			{
				if(index < this.gGalleryArrayMyAudio.size() )
					data= this.gGalleryArrayMyAudio.get(index);
			}
		}
		
		return data;
	}
	
	/**
	 * Sets galleryIsSub to the text "true" or "false" on every entry whose galleryCId equals
	 * celebId; an entry shared by the combined and a typed list is set twice to the same value.
	 */
	public synchronized void refreshFolloMeGalleryArrayList(String celebId, boolean isAll, boolean isFollo)
	{
		if( isAll )
		{
			if( isFollo )
			{
				for( int i = 0; i < this.gGalleryArrayAll.size(); i++)
				{
					String cId = this.gGalleryArrayAll.get(i).galleryCId;
					if( cId.equals(celebId) )
					{
						this.gGalleryArrayAll.get(i).galleryIsSub = "true";
					}
				}
				for( int i = 0; i < this.gGalleryArrayAllImage.size(); i++)
				{
					String cId = this.gGalleryArrayAllImage.get(i).galleryCId;
					if( cId.equals(celebId) )
					{
						this.gGalleryArrayAllImage.get(i).galleryIsSub = "true";
					}
				}
				for( int i = 0; i < this.gGalleryArrayAllVideo.size(); i++)
				{
					String cId = this.gGalleryArrayAllVideo.get(i).galleryCId;
					if( cId.equals(celebId) )
					{
						this.gGalleryArrayAllVideo.get(i).galleryIsSub = "true";
					}
				}
				for( int i = 0; i < this.gGalleryArrayAllAudio.size(); i++)
				{
					String cId = this.gGalleryArrayAllAudio.get(i).galleryCId;
					if( cId.equals(celebId) )
					{
						this.gGalleryArrayAllAudio.get(i).galleryIsSub = "true";
					}
				}
			}
			else
			{
				for( int i = 0; i < this.gGalleryArrayAll.size(); i++)
				{
					String cId = this.gGalleryArrayAll.get(i).galleryCId;
					if( cId.equals(celebId) )
					{
						this.gGalleryArrayAll.get(i).galleryIsSub = "false";
					}
				}
				for( int i = 0; i < this.gGalleryArrayAllImage.size(); i++)
				{
					String cId = this.gGalleryArrayAllImage.get(i).galleryCId;
					if( cId.equals(celebId) )
					{
						this.gGalleryArrayAllImage.get(i).galleryIsSub = "false";
					}
				}
				for( int i = 0; i < this.gGalleryArrayAllVideo.size(); i++)
				{
					String cId = this.gGalleryArrayAllVideo.get(i).galleryCId;
					if( cId.equals(celebId) )
					{
						this.gGalleryArrayAllVideo.get(i).galleryIsSub = "false";
					}
				}
				for( int i = 0; i < this.gGalleryArrayAllAudio.size(); i++)
				{
					String cId = this.gGalleryArrayAllAudio.get(i).galleryCId;
					if( cId.equals(celebId) )
					{
						this.gGalleryArrayAllAudio.get(i).galleryIsSub = "false";
					}
				}
			}
		}
		else
		{
			// With isAll false, the All lists are set to "false" whatever isFollo says and the My
			// lists are left as they are; loop direction makes no difference because nothing is
			// removed.
			for( int i = this.gGalleryArrayAll.size()-1; i>=0; i--)
			{
				String cId = this.gGalleryArrayAll.get(i).galleryCId;
				if( cId.equals(celebId) )
				{
					this.gGalleryArrayAll.get(i).galleryIsSub = "false";
				}
			}
			for( int i = this.gGalleryArrayAllImage.size()-1; i>=0; i--)
			{
				String cId = this.gGalleryArrayAllImage.get(i).galleryCId;
				if( cId.equals(celebId) )
				{
					this.gGalleryArrayAllImage.get(i).galleryIsSub = "false";
				}
			}
			for( int i = 0; i < this.gGalleryArrayAllVideo.size(); i++)
			{
				String cId = this.gGalleryArrayAllVideo.get(i).galleryCId;
				if( cId.equals(celebId) )
				{
					this.gGalleryArrayAllVideo.get(i).galleryIsSub = "false";
				}
			}
			for( int i = 0; i < this.gGalleryArrayAllAudio.size(); i++)
			{
				String cId = this.gGalleryArrayAllAudio.get(i).galleryCId;
				if( cId.equals(celebId) )
				{
					this.gGalleryArrayAllAudio.get(i).galleryIsSub = "false";
				}
			}
		}
	}
	
	/**
	 * removeAll with the list itself empties it in place, so the same list objects are refilled by
	 * the next fetch.
	 */
	public synchronized void clearGalleryArrayList(boolean isAll)
	{
		if( isAll )
		{
			this.gGalleryArrayAll.removeAll(gGalleryArrayAll);
			this.gGalleryArrayAllImage.removeAll(gGalleryArrayAllImage);
			this.gGalleryArrayAllVideo.removeAll(gGalleryArrayAllVideo);
			this.gGalleryArrayAllAudio.removeAll(gGalleryArrayAllAudio);
		}
		else
		{
			this.gGalleryArrayMy.removeAll(gGalleryArrayMy);
			this.gGalleryArrayMyImage.removeAll(gGalleryArrayMyImage);
			this.gGalleryArrayMyVideo.removeAll(gGalleryArrayMyVideo);
			this.gGalleryArrayMyAudio.removeAll(gGalleryArrayMyAudio);
		}
	}	
	
	/**
	 * One gallery item read from a Table row. Every field starts as an empty string rather than
	 * null; galleryIsSub holds the server's text until refreshFolloMeGalleryArrayList overwrites
	 * it with "true" or "false".
	 */
	public static class GalleryObj
	{
		public String galleryIsSub = "";
		public String galleryId = "";
		public String galleryCId = "";
		public String galleryName = "";
		public String gallerySmallImgUrl = "";
		public String galleryType = "";
		public String galleryMainUrl = "";
		public String galleryDisplayUrl = "";
		public String SOURCE = "";
		public String SOCIALID = "";
	}
}
