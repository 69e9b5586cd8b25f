/*
 * Fetches a gallery feed into a single shared list of up to 256 GalleryObj records and updates
 * those records in place when the user likes, comments on or follows. A fetch empties the list
 * only after the request succeeds and then fills it from the reply's "Table" array. The like and
 * comment refreshes take the new count from GlobalData.gUpdatedValue when it holds a value;
 * otherwise they add one to the stored count. Following marks every record as subscribed and also
 * empties the lists held by CelebsData, GalleryData and CelebsPostData.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CelebsGalleryData
{
    private static CelebsGalleryData theInstance = null;
    private ArrayList<GalleryObj> gGalleryArray = null;
    /**
     * At most this many elements of a reply are stored; any extra elements are ignored.
     */
    private int gMaxMyGalleryCount;

    private CelebsGalleryData()
    {
        gMaxMyGalleryCount=256;
    }

    public static synchronized CelebsGalleryData getInstance()
    {
        if(theInstance==null)
        {
            theInstance = new CelebsGalleryData();
            theInstance.init();
        }
        return theInstance;
    }

    private synchronized void init()
    {
        if( gGalleryArray == null )
        {
            gGalleryArray = new ArrayList<GalleryObj>();
        }
    }

    public synchronized int getCount()
    {
        int count = gGalleryArray.size();
        return count;
    }

    /**
     * True only while the list is empty, so a list that was fetched once is not fetched again
     * until something clears it.
     */
    public boolean isMyGalleryFetchRequired()
    {
        int count = getCount();
        if( count <= 0 )
        {
            return true;
        }
        return false;
    }

    public boolean fetchMyGalleryDetails(String galleryUrl)
    {
        // Every field uses getString, so one element missing any of the thirteen keys throws. The
        // catch returns false, and the list keeps whatever was added before the failure.
        boolean isValidResult = false;
        try {
            //Get the URL from the server
            UrlProcessor urlPro = new UrlProcessor(galleryUrl);
            urlPro.execute();
            isValidResult = urlPro.isSuccessful();

            if (isValidResult) {
                // Emptied only after the request succeeds, so a failed request leaves the earlier
                // gallery in place.
                getInstance().clearGalleryArrayList();
                //Tranlate to JSON Object
                JSONObject json = new JSONObject(urlPro.getResponse());
                JSONArray jsonArray = json.getJSONArray("Table");
                int count = jsonArray.length();
                if (count > gMaxMyGalleryCount) {
                    count = gMaxMyGalleryCount;
                }
                for (int i = 0; i < count; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    GalleryObj galleryData = new GalleryObj();

                    galleryData.m_isSub = object.getString("ISSUB");
                    galleryData.m_PId = object.getString("PID");
                    galleryData.m_CelebrityName = object.getString("CELEBRITY_NAME");
                    galleryData.m_ContentType = object.getString("CONTENT_TYPE");
                    galleryData.m_Thumb = object.getString("THUMB");
                    galleryData.m_Url = object.getString("URL");
                    galleryData.m_DisplayUrl = object.getString("DisplayUrl");
                    galleryData.m_Likes = object.getString("LIKES");
                    galleryData.m_Comments = object.getString("COMMENT");
                    galleryData.m_isLikes = object.getString("ISLIKE");
                    galleryData.m_isComments = object.getString("ISCOMMENTED");
                    galleryData.SOURCE = object.getString("SOURCE");
                    galleryData.SOCIALID = object.getString("SOCIALID");

                    synchronized (this) {
                        gGalleryArray.add(galleryData);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            isValidResult =  false;
        }
        return isValidResult;
    }

    public synchronized GalleryObj getMyGallery(int index)
    {
        GalleryObj data=null;
        // Returns null for an index at or past the size; a negative index throws.
        if( index < gGalleryArray.size() )
        {
            data = gGalleryArray.get(index);
        }
        return data;
    }

    public synchronized void clearGalleryArrayList()
    {
        gGalleryArray.removeAll(gGalleryArray);
    }


    /**
     * Updates every record whose PID equals pid, not just the first one, since the loop does not
     * stop at a match.
     */
    public synchronized void refreshLikeGalleryArrayList(String pid) {

        int iLikes;
        for (int i = 0; i < gGalleryArray.size(); i++) {
            String pId = gGalleryArray.get(i).m_PId;
            if (pId.equals(pid)) {
                gGalleryArray.get(i).m_isLikes = "true";
                //+1 count to total Likes
                if (!GlobalData.gUpdatedValue.equals("0") && !GlobalData.gUpdatedValue.equals("")) {
                    gGalleryArray.get(i).m_Likes = GlobalData.gUpdatedValue;
                } else {
                    // parseInt throws NumberFormatException if the stored count is not an integer,
                    // and nothing here catches it.
                    iLikes = Integer.parseInt(gGalleryArray.get(i).m_Likes);
                    iLikes = iLikes + 1;
                    gGalleryArray.get(i).m_Likes = iLikes + "";
                }
            }
        }

    }


    public synchronized void refreshFolloMeGalleryArrayList() {

        // Every record becomes subscribed whatever its celebrity. The three lists cleared below
        // belong to other holders, which are emptied here so that each one fetches again.
        for (int i = 0; i < gGalleryArray.size(); i++) {

                gGalleryArray.get(i).m_isSub = "true";
        }

        //clear my celeb list
        CelebsData.getInstance().clearCelebsMyList();
    //Also clear Celeb Gal and Post
        GalleryData.getInstance().clearGalleryArrayList(false);
        CelebsPostData.getInstance().clearPostArrayList();


    }


    /**
     * Works like the like refresh but on the comment flag and count. A stored "4" with
     * gUpdatedValue "0" becomes "5", and with gUpdatedValue "9" it becomes "9".
     */
    public synchronized void refreshCommentGalleryArrayList(String pid) {

        int iLikes;
        for (int i = 0; i < gGalleryArray.size(); i++) {
            String pId = gGalleryArray.get(i).m_PId;
            if (pId.equals(pid)) {
                gGalleryArray.get(i).m_isComments = "true";
                //+1 count to total Comments
                if (!GlobalData.gUpdatedValue.equals("0") && !GlobalData.gUpdatedValue.equals("")) {
                    gGalleryArray.get(i).m_Comments = GlobalData.gUpdatedValue;
                } else {
                    iLikes = Integer.parseInt(gGalleryArray.get(i).m_Comments);
                    iLikes = iLikes + 1;
                    gGalleryArray.get(i).m_Comments = iLikes + "";
                }
            }
        }

    }

    /**
     * Record for one gallery item. Counts and flags are kept as the reply's strings, which the
     * refresh methods parse and rewrite.
     */
    public static class GalleryObj
    {
        public String m_isSub;
        public String m_PId;
        public String m_CelebrityName;
        public String m_ContentType;
        public String m_DisplayUrl;
        public String m_Thumb;
        public String m_Url;
        public String m_Likes;
        public String m_Comments;
        public String m_isLikes;
        public String m_isComments;
        public String SOURCE;
        public String SOCIALID;

    }

}
