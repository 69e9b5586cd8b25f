/*
 * Fetches an events feed from a URL, parses the "Table" array of its JSON reply into EventsObj
 * records and keeps at most 256 of them in one shared instance that callers read by position. Each
 * fetch replaces the stored list, but the list is emptied only after the request itself has
 * succeeded.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide holder for the events list. Reads, size, clear and each add of the fetch are
 * synchronized on the instance; the request itself runs unlocked.
 */
public class CelebsEventsData
{
    /**
     * Built on the first getInstance call; because that method is synchronized, concurrent first
     * calls still create a single instance.
     */
    private static CelebsEventsData theInstance = null;
    private ArrayList<EventsObj> gEventsArray = null;
    private int gMaxEventsCount;

    private CelebsEventsData()
    {
        // Cap on records kept per fetch: a reply of 300 elements stores only the first 256.
        gMaxEventsCount =256;
    }

    public static synchronized CelebsEventsData getInstance()
    {
        if(theInstance==null)
        {
            theInstance = new CelebsEventsData();
            theInstance.init();
        }
        return theInstance;
    }

    private synchronized void init()
    {
        if( gEventsArray == null )
        {
            gEventsArray = new ArrayList<EventsObj>();
        }
    }

    public synchronized int getCount()
    {
        int count = gEventsArray.size();
        return count;
    }

    public boolean fetchMyEventsDetails(String eventsUrl)
    {
        // Returns true only if the request succeeds and every kept element has all seven keys.
        // getString throws on a missing key, and the catch below turns that into false.
        boolean isValidResult = false;
        try {
            //Get the URL from the server
            UrlProcessor urlPro = new UrlProcessor(eventsUrl);
            urlPro.execute();
            isValidResult = urlPro.isSuccessful();

            if (isValidResult) {
                // Emptied only after a successful request, so a failed request keeps the previous
                // events. If parsing throws after this point, the list stays empty or keeps only
                // the records added before the failure.
                getInstance().clearEventsArrayList();
                //Tranlate to JSON Object
                JSONObject json = new JSONObject(urlPro.getResponse());
                JSONArray jsonArray = json.getJSONArray("Table");
                int count = jsonArray.length();
                if (count > gMaxEventsCount) {
                    count = gMaxEventsCount;
                }
                for (int i = 0; i < count; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    EventsObj eventsData = new EventsObj();

                    eventsData.m_PId = object.getString("PID");
                    eventsData.m_Title = object.getString("Title");
                    eventsData.m_Description = object.getString("Description");
                    eventsData.m_CelebrityName = object.getString("CELEBRITY_NAME");
                    eventsData.m_ContentType = object.getString("CONTENT_TYPE");
                    eventsData.m_Thumb = object.getString("THUMB");
                    eventsData.m_Url = object.getString("URL");

                    synchronized (this) {
                        gEventsArray.add(eventsData);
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

    public synchronized EventsObj getMyEvents(int index)
    {
        EventsObj data=null;
        // An index at or past the size yields null; a negative index makes get throw.
        if( index < gEventsArray.size() )
        {
            data = gEventsArray.get(index);
        }
        return data;
    }

    public synchronized void clearEventsArrayList()
    {
        // Removing the list from itself leaves it empty.
        gEventsArray.removeAll(gEventsArray);
    }

    /**
     * Plain record with one string per reply key, read and written directly by callers.
     */
    public static class EventsObj
    {
        public String m_PId;
        public String m_Title;
        public String m_Description;
        public String m_CelebrityName;
        public String m_ContentType;
        public String m_Thumb;
        public String m_Url;
    }

}
