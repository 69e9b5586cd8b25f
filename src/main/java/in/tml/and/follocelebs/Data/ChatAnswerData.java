/*
 * Keeps one shared list of up to 1024 answered questions and decides when that list is due for a
 * refetch. The list is refetched when it is empty or when more than ten minutes have passed since
 * the last recorded fetch time. A fetch parses the whole reply into a separate list first and
 * swaps it in only when the parse succeeds. postAnswer sends a single request and reads a
 * pipe-separated reply. addAnswerData puts a new entry at the front of the list, and the like
 * refresh updates entries in place.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatAnswerData
{
    private static ChatAnswerData theInstance = null;

    private ArrayList<AnswerData> gChatAnswerArray = null;
    /**
     * Time of the last fetch decision. It is null until the first one, and a null value always
     * counts as due.
     */
    private Date fetchDateTime = null;
    private int gMaxChatCount;

    private ChatAnswerData()
    {
        // Replies with more elements than this keep only the first 1024.
        gMaxChatCount =1024;
    }

    public static synchronized ChatAnswerData getInstance()
    {
        if(theInstance==null)
        {
            theInstance = new ChatAnswerData();
            theInstance.init();
        }
        return theInstance;
    }

    private synchronized void init()
    {
        if( gChatAnswerArray == null )
        {
            gChatAnswerArray = new ArrayList<AnswerData>();
        }
    }

    public void setCurSelActiveChat(int index)
    {
    }

    public synchronized int getCount()
    {
        int count = gChatAnswerArray.size();
        return count;
    }

    public boolean isAnswerListFetchRequired(int type)
    {
        // An empty list always needs a fetch, and the time is restamped only if it was due. A
        // non-empty list needs one only after the ten-minute window. Example: stamped, then asked
        // 5 minutes later gives false; asked 11 minutes later gives true and restamps.
        int count = getCount();
        if( count <= 0  )
        {
            if( isAnswerTimeRequired() )
            {
                setFetchDT(new Date());
            }
            return true;
        }
        else
        {
            if( isAnswerTimeRequired() )
            {
                setFetchDT(new Date());
                return true;
            }
        }
        return false;
    }

    public boolean isAnswerTimeRequired()
    {
        Date now = new Date();

        if( fetchDateTime == null )
        {
            //Its a first time. So ok with true.
            return true;
        }
        // Elapsed milliseconds since the stamp. It must be strictly over 600000, so exactly ten
        // minutes is still false.
        long diff = now.getTime() - fetchDateTime.getTime();

        if ((diff > 600000 )) //10min
        {
            return true;
        }
        return false;
    }


    public void setFetchDT( Date datetime )
    {
        fetchDateTime=datetime;
    }

    /**
     * The whole method, including the network request, runs while holding the instance lock. Other
     * synchronized calls such as getAnswer wait until it returns.
     */
    public synchronized int fetchAnswer(String strURL)
    {
        // 0 means no data connection and no request was made, 1 means the list was replaced, and
        // -1 means the request or the parse failed.
        int iResult = 0;
        if( GlobalData.isDataConnected() )
        {
            try
            {
                    //Get the URL from the server
                    UrlProcessor urlPro = new UrlProcessor(strURL);
                    urlPro.execute();

                    if (urlPro.isSuccessful()) {
                        iResult = 1;
                    } else {
                        iResult = -1;
                    }

                    if (iResult == 1) {
                        // Parsing into a separate list means a missing key, which makes getString
                        // throw, leaves the previous answers untouched.
                        ArrayList<AnswerData> parsed = new ArrayList<AnswerData>();
                        //Tranlate to JSON Object
                        JSONObject json = new JSONObject(urlPro.getResponse());
                        JSONArray jsonArray = json.getJSONArray("Table");
                        int count = jsonArray.length();
                        if (count > gMaxChatCount) {
                            count = gMaxChatCount;
                        }
                        for (int i = 0; i < count; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            AnswerData objCeleb = new AnswerData();

                            objCeleb.strQuestionID = object.getString("questionid");
                            objCeleb.strUSERID = object.getString("userid");
                            objCeleb.strUSERNAME = object.getString("username");
                            objCeleb.strUSERPIC = object.getString("userthumb");
                            objCeleb.strCelebPic = object.getString("celebthumb");
                            objCeleb.strCelebUrl = object.getString("celeburl");
                            objCeleb.strQuestionText = object.getString("questiontext");
                            objCeleb.strAnswerText = object.getString("answertext");
                            objCeleb.strQuestionType = object.getString("questiontype");
                            objCeleb.strAnswerType = object.getString("answertype");
                            objCeleb.strAnswerAvailable = object.getString("answeravailable");
                            objCeleb.strAudioURL = object.getString("audiourl");
                            objCeleb.strAnsAudioURL = object.getString("AnsAudiourl");
                            objCeleb.strTime = object.getString("time");
                            objCeleb.strislike = object.getString("islike");
                            objCeleb.strLikes = object.getString("likes");
                            objCeleb.strLength = object.getString("length");
                            objCeleb.strShareurl = object.getString("shareurl");

                            parsed.add(objCeleb);

                        }
                        // Replacement happens only after every kept element has parsed, so readers
                        // see the old list or the new one but never a partial mix.
                        clearArrayList();
                        gChatAnswerArray.addAll(parsed);
                    }


            }
            catch(Exception ex)
            {
                iResult = -1;
            }
        }
        return iResult;
    }

    public synchronized void refreshLikeAnswerArrayList(String pid)
    {

        int iLikes;
        for(int i=0;i<gChatAnswerArray.size();i++)
        {
            String pId = gChatAnswerArray.get(i).strQuestionID;
            if(pId.equals(pid))
            {
                gChatAnswerArray.get(i).strislike = "true";
                //If set, not required to increase
                if(!GlobalData.gUpdatedValue.equals("0") && !GlobalData.gUpdatedValue.equals("")) {
                    gChatAnswerArray.get(i).strLikes = GlobalData.gUpdatedValue;
                }
                else {
                    iLikes = Integer.parseInt(gChatAnswerArray.get(i).strLikes);
                    iLikes = iLikes + 1;
                    gChatAnswerArray.get(i).strLikes = iLikes + "";
                }
            }
        }

    }

    public synchronized AnswerData getAnswer(int index)
    {
        AnswerData data=null;
        if( index < gChatAnswerArray.size() )
        {
            data = gChatAnswerArray.get(index);
        }
        return data;
    }

    public static String postAnswer(String url)
    {

        // Stays "-1" only when there is no data connection. Every other failure path gives "0".
        String strResult = "-1";

        if( GlobalData.isDataConnected() )
        {
            try
            {

                UrlProcessor urlPro = new UrlProcessor(url);
                urlPro.execute();
                if (urlPro.isSuccessful()) {
                    // The reply is split on the pipe character; the regex escape is needed because
                    // split takes a pattern.
                    String[] res = urlPro.m_response.split("\\|");

                    // "OK|57" (case-insensitive, spaces trimmed) returns "57". A reply of just
                    // "OK" throws on res[1], and the catch turns it into "0".
                    if (res[0].trim().equalsIgnoreCase("OK")) {
                        strResult = res[1].trim().toString();
                    } else {
                        strResult = "0";
                    }
                }
                else
                {
                    strResult="0";
                }

            }
            catch(Exception ex)
            {
                strResult="0";
            }
        }
        return strResult;

    }

    public synchronized void addAnswerData(AnswerData AnswerData)
    {
        // Inserted at position 0, so the newest answer comes first and every existing index shifts
        // up by one.
        gChatAnswerArray.add(0,AnswerData);
    }

    public synchronized void clearArrayList()
    {
        // Removing the list from itself leaves it empty.
        gChatAnswerArray.removeAll(gChatAnswerArray);
    }



    /**
     * Record for one question and its answer. Every field defaults to "", so an entry built by
     * hand and added through addAnswerData has no null fields.
     */
    public static class AnswerData
    {
        public String strQuestionID = "";
        public String strUSERID = "";
        public String strUSERNAME = "";
        public String strUSERPIC = "";
        public String strCelebPic = "";
        public String strCelebUrl = "";
        public String strQuestionText = "";
        public String strAnswerText = "";
        public String strQuestionType = "";
        public String strAnswerType = "";
        public String strAnswerAvailable = "";
        public String strAudioURL = "";
        public String strAnsAudioURL = "";
        public String strTime = "";
        public String strislike = "";
        public String strLikes = "";
        public String strLength = "";
        public String strShareurl = "";


    }

}
