/*
 * Holds one user's quiz statistics as strings in a shared singleton and fills them from a server
 * response. fetchPerformanceData posts the same device and user fields as the quiz list request.
 * It then copies name, picture, games played and score from the first UserPerformance entry, and
 * the correct and incorrect counts from the first QuizAnswers entry, through the setters. isFetch
 * starts true and turns false only after all six values are set.
 */
package in.tml.and.follocelebs.quiz;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizPerformanceData implements Serializable {
	private static final long serialVersionUID = 1L;
    private static QuizPerformanceData theInstance = null;
    
    //for check data fetch.
    public boolean isFetch = true;

    
	protected String userName = "";        
	protected String profilePic = "";
	protected String totalPlayed = "";        
	protected String totalScore = "";        
	protected String totalCorrect = "";        
	protected String totalInCorrect = "";        

	
	/** Empty Constructor. */
    public QuizPerformanceData() {
    }
    
    /**
     * Created lazily under the class lock; the public constructor still allows separate instances,
     * which this method never returns.
     */
    public static synchronized QuizPerformanceData getInstance() {
        if (theInstance == null) {
        	theInstance = new QuizPerformanceData();
        }
        return theInstance;
    }
	
	/** @return the userName */
	public String getUserName() {
		return userName;
	}

	/** @param userName the userName to set */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** @return the profilePic */
	public String getProfilePic() {
		return profilePic;
	}

	/** @param profilePic the profilePic to set */
	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	/** @return the totalPlayed */
	public String getTotalPlayed() {
		return totalPlayed;
	}

	/** @param totalPlayed the totalPlayed to set */
	public void setTotalPlayed(String totalPlayed) {
		this.totalPlayed = totalPlayed;
	}

	/** @return the totalScore */
	public String getTotalScore() {
		return totalScore;
	}

	/** @param totalScore the totalScore to set */
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	/** @return the totalCorrect */
	public String getTotalCorrect() {
		return totalCorrect;
	}

	/** @param totalCorrect the totalCorrect to set */
	public void setTotalCorrect(String totalCorrect) {
		this.totalCorrect = totalCorrect;
	}

	/** @return the totalInCorrect */
	public String getTotalInCorrect() {
		return totalInCorrect;
	}

	/** @param totalInCorrect the totalInCorrect to set */
	public void setTotalInCorrect(String totalInCorrect) {
		this.totalInCorrect = totalInCorrect;
	}
	
     /**
      * Returns false with no data connection, or when the request fails or any later step throws.
      * A successful request returns true even when the status is not ok and no field is set.
      */
     public synchronized boolean fetchPerformanceData(String handset, String userid, String deviceid, String fbid) {
         boolean iResult = false;
         
         if (!GlobalData.isDataConnected())
             return iResult;
         
         JSONObject jsonParam = new JSONObject();
         JSONArray jsonArray = null;
         try {
             jsonParam.put("handset", handset);
             jsonParam.put("userid", userid);
             jsonParam.put("mode", "AND");
             jsonParam.put("requestmode", "APP");
             jsonParam.put("deviceid", deviceid);
             jsonParam.put("fbid", fbid);
             
         } catch (Exception e) {
             e.printStackTrace();
         }
         
         try {
             
             UrlProcessor urlPro = new UrlProcessor("https://quiz.celebapp.example/quizapi/api/leaderboard/userquizstats");
             urlPro.executePost(jsonParam);
             if (urlPro.isSuccessful()) {
                 iResult = true;
                 
                 // The response is an array whose first object carries the status and the two
                 // arrays read below.
                 JSONArray result = new JSONArray(urlPro.getResponse());
                 JSONObject jsonObject = result.getJSONObject(0);
                 if (jsonObject.optString("status").equalsIgnoreCase("ok")) {
                     jsonArray = jsonObject.getJSONArray("UserPerformance");
                     // The setters run in order, so an exception partway leaves the earlier fields
                     // updated and isFetch still true.
                     setUserName(jsonArray.getJSONObject(0).getString("username"));
                     setProfilePic(jsonArray.getJSONObject(0).getString("profilepic"));
                     setTotalPlayed(jsonArray.getJSONObject(0).getString("totalplayed"));
                     setTotalScore(jsonArray.getJSONObject(0).getString("totalscore"));
                     
                     jsonArray = jsonObject.getJSONArray("QuizAnswers");
                     setTotalCorrect(jsonArray.getJSONObject(0).getString("correct"));
                     setTotalInCorrect(jsonArray.getJSONObject(0).getString("incorrect"));
                     isFetch = false;
                 }
                 
             } else
                 iResult = false;
         } catch (Exception e) {
             iResult = false;
         }
         
         return iResult;
     }
}
