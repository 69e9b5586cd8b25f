/*
 * Holds the quiz contest data in one shared instance with three lists: leaderboard rows, previous
 * winners and contest banners. fetchContestData posts the user's identifiers as JSON, then empties
 * and refills all three lists from the reply. The count and item getters read those lists
 * afterwards. Most methods lock on the instance, but the three list getters hand out the live
 * lists without locking.
 */
package in.tml.and.follocelebs.quiz;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizContestData {
	
	/**
	 * Starts true and is set to false once a reply with status ok has been parsed; nothing here
	 * sets it back to true.
	 */
	public static boolean isFetch = true;
	
	public static QuizContestData theInstance = null;
	public static class QuizLeaderBoardDataFields{
		public String id = "";
		public String participantname = "";
		public String profilepic = "";
		public String pointsearned = "";
		public String currentrank = "";
	
	}
	
	public static class QuizContestPreviousWinnerDataFields{
		public String id = "";
		public String contestname = "";
		public String winnername = "";
		public String profilepic = "";
		public String itempic = "";
		public String winningdate = "";
	}
	
	
	
	/**
	 * Fields are filled from the reply's quiztitle, quizdesc and quizimage keys, one instance per
	 * contest.
	 */
	public static class ContestBannerDataset{
		
		public String contestTitle = "";
		public String contestDesc = "";
		public String contestBanner = "";
	}
	
	private ArrayList<QuizLeaderBoardDataFields> leaderBoardArray = null;

	
	private ArrayList<QuizContestPreviousWinnerDataFields> contestWinnersArray = null; 
	
	
	private ArrayList<ContestBannerDataset> contestBannerArray = null;
	
	/**
	 * On the first call this creates the instance and its three empty lists. The method is
	 * synchronized on the class, so two first calls cannot build two instances.
	 */
	public synchronized static QuizContestData getInstance() {
	    if(theInstance == null) {
	      theInstance = new QuizContestData();
	      theInstance.init();
	       }
	    return theInstance;
	}
	QuizContestData(){
		
	}
	
	private synchronized void init(){
		if(leaderBoardArray == null){
			leaderBoardArray = new ArrayList<QuizLeaderBoardDataFields>();
		}
		if(contestWinnersArray == null){
			contestWinnersArray = new ArrayList<QuizContestPreviousWinnerDataFields>();
		}
		if(contestBannerArray == null){
			contestBannerArray = new ArrayList<ContestBannerDataset>();
		}
		
	}
	
	
	public synchronized int getLeaderBoardCount(){
		return leaderBoardArray.size();
	}
	public synchronized int getContestWinnerCount(){
		return contestWinnersArray.size();
	}
	public synchronized int getContestBannerCount(){
		return contestBannerArray.size();
	}
	
	/**
	 * Returns false without any network call when GlobalData reports no data connection, and also
	 * returns false when the request or parsing throws. Otherwise it returns true once the post
	 * succeeds, and the lists are emptied at that point. They are refilled only if the reply's
	 * first element has status ok, so a reply without ok returns true with empty lists. The lock
	 * is held for the whole network call.
	 */
	public synchronized boolean fetchContestData(String handset, String userid, String deviceid, String fbid) {
		boolean isResult = false;
		boolean isRecieved = true;
		if (!GlobalData.isDataConnected())
			isRecieved = false;

		if (isRecieved) {
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("handset", handset);
				jsonParam.put("userid", userid);
				jsonParam.put("mode",  "AND");
				jsonParam.put("requestmode", "APP");
				jsonParam.put("deviceid", deviceid);
				jsonParam.put("fbid", fbid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				UrlProcessor urlPro = new UrlProcessor(
						"https://quiz.example/quizapi/api/leaderboard/previouswinners");
				urlPro.executePost(jsonParam);
				if (urlPro.isSuccessful()) {
					isResult = true;
					clearArrayLists();		
					// The reply is a JSON array whose first object carries the status and the
					// three arrays. If one array key is missing, the method throws and returns
					// false, keeping whatever lists were already filled.
					JSONArray jsonStreamArray = new JSONArray(urlPro.getResponse());
					JSONObject jsonObject = jsonStreamArray.getJSONObject(0);					
					if (jsonObject.optString("status").equalsIgnoreCase("ok")) {
						
						JSONArray jsonArray = jsonObject.getJSONArray("ParticipantsRank");
						fillQuizLeaderBoardListArray(jsonArray);
						JSONArray winnerjsonArray = jsonObject.getJSONArray("PrevContestWinners");
						fillContestWinnerListArray(winnerjsonArray);
						JSONArray bannerjsonArray = jsonObject.getJSONArray("quizcontest");
						ParseContestBannerListArray(bannerjsonArray);
						isFetch = false;
						
					}
				}
			} catch (Exception e) {
				isResult = false;
			}
		}
		return isResult;

	}
	
	/**
	 * Adds entries in reply order. A missing key throws out of the loop and the exception is
	 * swallowed, so earlier entries are kept and later ones are dropped. The two parsers below
	 * behave the same way.
	 */
	private synchronized void fillQuizLeaderBoardListArray(JSONArray jsonArray){
		try {
			
			for (int count = 0; count < jsonArray.length(); count++) {

				JSONObject jobj = jsonArray.getJSONObject(count);
				QuizLeaderBoardDataFields leaderboardObj = new QuizLeaderBoardDataFields();
				leaderboardObj.id = jobj.getString("id");				
				leaderboardObj.participantname = jobj.getString("participantname");
				leaderboardObj.profilepic = jobj.getString("profilepic");
				leaderboardObj.pointsearned = jobj.getString("pointsearned");
				leaderboardObj.currentrank = jobj.getString("currentrank");
				leaderBoardArray.add(leaderboardObj);
			}
		} catch (Exception e) {

		}
	}
	private synchronized void fillContestWinnerListArray(JSONArray jsonArray){
		try {
			
			for (int count = 0; count < jsonArray.length(); count++) {

				JSONObject jobj = jsonArray.getJSONObject(count);
				QuizContestPreviousWinnerDataFields winnerObj = new QuizContestPreviousWinnerDataFields();
				winnerObj.id = jobj.getString("id");
				winnerObj.contestname = jobj.getString("contestname");
				winnerObj.winnername = jobj.getString("winnername");
				winnerObj.profilepic = jobj.getString("profilepic");
				winnerObj.itempic = jobj.getString("itempic");
				winnerObj.winningdate = jobj.getString("winningdate");
				contestWinnersArray.add(winnerObj);
			}
		} catch (Exception e) {

		}
	}
	private synchronized void ParseContestBannerListArray(JSONArray jsonArray){
		try {
			
			for (int count = 0; count < jsonArray.length(); count++) {

				JSONObject jobj = jsonArray.getJSONObject(count);
				ContestBannerDataset contestObj = new ContestBannerDataset();
				contestObj.contestTitle = jobj.getString("quiztitle");
				contestObj.contestDesc = jobj.getString("quizdesc");
				contestObj.contestBanner = jobj.getString("quizimage");
				contestBannerArray.add(contestObj);
			}
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * Returns null for an index at or past the end; a negative index throws from the list.
	 */
	public synchronized ContestBannerDataset getQuizContestItem(int index){
		ContestBannerDataset data = null;
		if(index < contestBannerArray.size()){
			data = contestBannerArray.get(index);
		}
		return data;
	}

	/**
	 * removeAll with the list itself as its argument empties it but keeps the same list object, so
	 * lists already returned by the getters stay current.
	 */
	public synchronized void clearArrayLists() {
		
		leaderBoardArray.removeAll(leaderBoardArray);		
		contestWinnersArray.removeAll(contestWinnersArray);
		contestBannerArray.removeAll(contestBannerArray);	
	}
	public ArrayList<QuizLeaderBoardDataFields> getQuizLeaderBoardArrayList(){
		return leaderBoardArray;
	}
	public ArrayList<ContestBannerDataset> getContestBannerArrayList(){
		return contestBannerArray;
	}
	public ArrayList<QuizContestPreviousWinnerDataFields> getContestWinnerArrayList(){
		return contestWinnersArray;
	}
	

}
