/*
 * Collects pages of celebrity posts into one shared list and copies posts whose content type is
 * "image" into a second list used for image browsing. Each successful fetch appends up to 256
 * posts from the reply's "Table" array without clearing anything first, so repeated calls build up
 * consecutive pages. An empty page switches off progressive loading on one of two activities,
 * chosen by the caller's flag. The like, comment and follow refreshes edit records in place, and
 * following also empties the my-celebs list and both gallery holders. bringPIDFirst reorders the
 * main list, and the index lookups map a post id to its position in either list.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.PostGalleryEventActivity;
import in.tml.and.follocelebs.PostGalleryEventNotifyActivity;
import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CelebsPostData
{
    private static CelebsPostData theInstance = null;
    private ArrayList<PostObj> gPostArray = null;
    /**
     * Holds the same PostObj references as gPostArray for image posts, so an edit through either
     * list shows in both.
     */
    private ArrayList<PostObj> gPostImageArray = null;
    /**
     * Limit per fetched page, not on the whole list: three pages of 256 posts give 768 entries.
     */
    private int gMaxPostCount;

    private CelebsPostData()
    {
        gMaxPostCount=256;
    }

    public static synchronized CelebsPostData getInstance()
    {
        if(theInstance==null)
        {
            theInstance = new CelebsPostData();
            theInstance.init();
        }
        return theInstance;
    }

    private synchronized void init()
    {
        if( gPostArray == null )
        {
            gPostArray = new ArrayList<PostObj>();
        }
        if( gPostImageArray == null )
        {
            gPostImageArray = new ArrayList<PostObj>();
        }


    }

    public synchronized int getCount()
    {
        int count = gPostArray.size();
        return count;
    }

    public synchronized int getImageArrayCount()
    {
        int count = gPostImageArray.size();
        return count;
    }

    public boolean isMyPostFetchRequired()
    {
        int count = getCount();
        if( count <= 0 )
        {
            return true;
        }
        return false;
    }

    public boolean fetchMyPostDetails(String postUrl, Boolean isFromNotification)
    {

        // Returns false when the request fails or the reply is not valid JSON with a "Table"
        // array. Missing keys do not fail here, because optString fills them with "".
        boolean isValidResult = false;
        try {

              //Get the URL from the server
                UrlProcessor urlPro = new UrlProcessor(postUrl);
                urlPro.execute();
                isValidResult = urlPro.isSuccessful();

                if (isValidResult) {

                    //Tranlate to JSON Object
                    JSONObject json = new JSONObject(urlPro.getResponse());
                    JSONArray jsonArray = json.getJSONArray("Table");
                    int count = jsonArray.length();
                    //if 0 then stop pagination
                    if ( count <= 0 ) {
                        // Reached only for an empty page. The flag is unboxed here, so a null flag
                        // throws, and the catch then returns false.
                        if(isFromNotification){
                            PostGalleryEventNotifyActivity.isProgressiveLoadOn = false;
                        }
                        else {
                            PostGalleryEventActivity.isProgressiveLoadOn = false;
                        }

                    }

                    // Caps how many posts of this page are kept; the clamp does not affect the
                    // empty-page check above.
                    if (count > gMaxPostCount) {
                        count = gMaxPostCount;
                    }
                    for (int i = 0; i < count; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        PostObj postData = new PostObj();

                        // optString returns "" for an absent key, so fields such as the follower
                        // count may be empty strings.
                        postData.m_isSub = object.optString("ISSUB");
                        postData.m_PostId = object.optString("PID");
                        postData.m_Feedtype = object.optString("CONTENT_TYPE");
                        postData.m_CelebId = object.optString("CELEBID");
                        postData.m_CelebName = object.optString("CELEBRITY_NAME");
                        postData.m_Total_Follower = object.optString("TOTAL_FOLLOWER");
                        postData.m_Thumb = object.optString("THUMB");
                        postData.m_ContentLink = object.optString("URL");
                        postData.m_DisplayUrl = object.optString("DisplayUrl");
                        postData.m_Description = object.optString("Text");
                        postData.m_LikesCount = object.optString("LIKES");
                        postData.m_CommentsCount = object.optString("COMMENT");
                        postData.m_isLike = object.optString("ISLIKE");
                        postData.m_isCommented = object.optString("ISCOMMENTED");
                        postData.m_Posttime = object.optString("PTIME");
                        postData.m_totalViews = object.optString("totalviews");
                        postData.m_Socialid = object.optString("YouTubeId");
                        postData.m_Source = object.optString("ContentSource");
                        postData.BuyoutButtonEnabled = object.optString("BuyoutButtonEnabled");
                        postData.SearchStringText = object.optString("SearchStringText");
                        postData.DynamicTextForBuyoutButton = object.optString("DynamicTextForBuyoutButton");


                        // Both adds happen under a single hold of the lock, so a synchronized
                        // reader never sees an image post in one list but not the other.
                        synchronized (this) {
                        if (postData.m_Feedtype.equalsIgnoreCase("image")) {
                            gPostImageArray.add(postData);
                        }

                        gPostArray.add(postData);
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

    //Brings the passed PID to the top of the post list
    public synchronized void bringPIDFirst(String pid) {

        // The loop does not break, so with duplicate ids the last match is moved. Example: [A, B,
        // C] with C's id becomes [C, A, B], and an id with no match leaves the order unchanged.
        int position=-1;
        try {
            for (PostObj _item : gPostArray) {
                if (_item.m_PostId.equals(pid)) {
                    // PostObj does not override equals, so indexOf finds this exact object and
                    // gives its current position.
                    position = gPostArray.indexOf(_item);
                }
            }
            if (position != -1) {
                PostObj moveThis = gPostArray.remove(position);
                if (moveThis != null) {
                    gPostArray.add(0, moveThis);
                }
            }
        }
        catch(Exception ex)
        {

        }

    }

    public int getImageIndex(String id)
    {
        // Starts at 0, so an id with no match and an id matching the first image both return 0.
        // The comparison ignores case.
        int position = 0;
        if( gPostImageArray.size() > 0 ) {
            for (int i = 0; i < gPostImageArray.size(); i++) {
                if (gPostImageArray.get(i).m_PostId.equalsIgnoreCase(id)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public int getCelebFeedIndex(String id)
    {
        // Same lookup on the full post list; an empty list or an unknown id gives 0.
        int position = 0;
        if( gPostArray.size() > 0 ) {
            for (int i = 0; i < gPostArray.size(); i++) {
                if (gPostArray.get(i).m_PostId.equalsIgnoreCase(id)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public synchronized void refreshLikePostArrayList(String pid)
    {

        int iLikes;
        for(int i=0;i<gPostArray.size();i++)
        {
            String pId = gPostArray.get(i).m_PostId;
            if(pId.equals(pid))
            {
                gPostArray.get(i).m_isLike = "true";
                // The count becomes gUpdatedValue unless that is "0" or "", in which case one is
                // added: "7" becomes "8". Every post with this id is updated.
                if(!GlobalData.gUpdatedValue.equals("0") && !GlobalData.gUpdatedValue.equals(""))
                {
                    gPostArray.get(i).m_LikesCount=GlobalData.gUpdatedValue;
                }
                else {
                    // Throws NumberFormatException on a count that is not an integer, such as ""
                    // from a missing LIKES key.
                    iLikes = Integer.parseInt(gPostArray.get(i).m_LikesCount);
                    iLikes = iLikes + 1;
                    gPostArray.get(i).m_LikesCount = iLikes + "";
                }
            }
        }

    }

    public synchronized void refreshCommentPostArrayList(String pid)
    {
        // Same rule as the like refresh, applied to the comment flag and count of every post with
        // this id.
        int iLikes;
        for(int i=0;i<gPostArray.size();i++)
        {
            String pId = gPostArray.get(i).m_PostId;
            if(pId.equals(pid))
            {
                gPostArray.get(i).m_isCommented = "true";
                if(!GlobalData.gUpdatedValue.equals("0")  && !GlobalData.gUpdatedValue.equals(""))
                {
                    gPostArray.get(i).m_CommentsCount=GlobalData.gUpdatedValue;

                }
                else {
                    iLikes = Integer.parseInt(gPostArray.get(i).m_CommentsCount);
                    iLikes = iLikes + 1;
                    gPostArray.get(i).m_CommentsCount = iLikes + "";
                }
            }
        }
    }

    public synchronized void refreshFolloMePostArrayList(boolean isFollo)
    {
        // Changes every post in the list, not only posts of one celebrity: following adds one to
        // each follower count and unfollowing subtracts one, so "10" becomes "11" or "9".
        int iFollowers;
        if(isFollo)
        {
            for (int i = 0; i < gPostArray.size(); i++) {

                    gPostArray.get(i).m_isSub = "true";
                    // Throws if a follower count is "", which optString yields when TOTAL_FOLLOWER
                    // is absent. Posts changed before that keep their new values.
                    iFollowers = Integer.parseInt(gPostArray.get(i).m_Total_Follower);
                    iFollowers = iFollowers + 1;
                    gPostArray.get(i).m_Total_Follower = iFollowers + "";

            }
        }
        else {

            for (int i = 0; i < gPostArray.size(); i++) {

                    gPostArray.get(i).m_isSub = "false";
                    iFollowers = Integer.parseInt(gPostArray.get(i).m_Total_Follower);
                    iFollowers = iFollowers - 1;
                    gPostArray.get(i).m_Total_Follower = iFollowers + "";

            }

        }

        //clear my celeb list
        CelebsData.getInstance().clearCelebsMyList();
        //Also clear Celeb Gal and Post
        GalleryData.getInstance().clearGalleryArrayList(false);
        // This list itself is kept, while the other holders are emptied so that they are fetched
        // again.
        CelebsGalleryData.getInstance().clearGalleryArrayList();


    }

    public synchronized PostObj getMyPost(int index)
    {
        PostObj data=null;
        // null for an index at or past the size; a negative index throws.
        if( index < gPostArray.size() )
        {
            data = gPostArray.get(index);
        }
        return data;
    }

    public synchronized PostObj getMyPostImage(int index)
    {
        // Index into the image-only list, not the main list. getImageIndex converts a post id into
        // this position.
        PostObj data=null;
        if( index < gPostImageArray.size() )
        {
            data = gPostImageArray.get(index);
        }
        return data;
    }

    public synchronized void clearPostArrayList()
    {
        // Both lists are emptied together, which keeps the image list a subset of the main list.
        gPostArray.removeAll(gPostArray);
        gPostImageArray.removeAll(gPostImageArray);
    }



    /**
     * Record for one post. Counts and flags stay as strings from the reply and are parsed only
     * when refreshed.
     */
    public static class PostObj
    {
        public String m_isSub;
        public String m_PostId;
        public String m_Feedtype;
        public String m_CelebId;
        public String m_CelebName;
        /**
         * Fields with defaults are overwritten by fetchMyPostDetails, which sets each one to the
         * reply's value or to "". The defaults therefore last only on objects built elsewhere.
         */
        public String m_Total_Follower="";
        public String m_Thumb="";
        public String m_ContentLink;
        public String m_DisplayUrl;
        public String m_Description;
        public String m_LikesCount;
        public String m_CommentsCount;
        public String m_isLike;
        public String m_isCommented;
        public String m_Posttime;
        public String m_Socialid = "";
        public String m_totalViews = "";
        public String m_Source = "follo";
        public String BuyoutButtonEnabled = "";
        public String SearchStringText = "";
        public String DynamicTextForBuyoutButton = "";


    }

}
