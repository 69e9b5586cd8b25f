/*
 * Keeps the quiz list and contest banners in a lazily created singleton and refills both from a
 * server response. fetchQuizList posts the device and user fields as JSON. On a successful call it
 * clears both lists before parsing the quizmain, quizmore and quizcontest arrays into them. Reads
 * and writes go through synchronized methods, but getQuizArrayList hands out the live list, which
 * the list adapter keeps and reads directly.
 */
package in.tml.and.follocelebs.quiz;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizListData {
	public static QuizListData theInstance = null;
	private ArrayList<QuizListDataFields> quizArray = null;
	private ArrayList<ContestBannerDataset> contestArray = null;

	QuizListData() {
	}

	/**
	 * Synchronized, so concurrent first calls create and initialise only one instance.
	 */
	public synchronized static QuizListData getInstance() {
		if (theInstance == null) {
			theInstance = new QuizListData();
			theInstance.init();
		}
		return theInstance;
	}

	private synchronized void init() {
		if (quizArray == null)
			quizArray = new ArrayList<QuizListDataFields>();

		if (contestArray == null)
			contestArray = new ArrayList<ContestBannerDataset>();

	}

	public synchronized int getCount() {
		return quizArray.size();
	}

	public synchronized int getContestCount() {
		return contestArray.size();
	}

	/**
	 * True only while the quiz list is empty.
	 */
	public boolean isQuizListFetchRequired() {
		if (getCount() > 0)
			return false;
		return true;
	}

	public static class QuizListDataFields {
		public String quizID = "";
		public String celebID = "";
		public String title = "";
		public String question = "";
		public String questionImage = "";
		public String quizSectionText = "";

	}

	public static class ContestBannerDataset {
		public String contestTitle = "";
		public String contestDesc = "";
		public String contestBanner = "";
	}

	/**
	 * Returns 0 with no data connection, 1 when the request succeeds, and -1 when it fails or any
	 * later step throws. A successful request whose status is not ok still returns 1 and leaves
	 * both lists empty.
	 */
	public synchronized int fetchQuizList(String handset, String userid,
			String deviceid, String fbid) {
		int iResult = 0;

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

			System.out.println("Requst JSON====" + jsonParam.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			UrlProcessor urlPro = new UrlProcessor(
					"https://quiz.celebapp.example/quizapi/api/getquiz/quiz");
			urlPro.executePost(jsonParam);

			if (urlPro.isSuccessful()) {
				iResult = 1;

				// Clearing happens only after a successful request, so a failed request keeps the
				// previous lists.
				clearQuizArrayList();

				JSONArray result = new JSONArray(urlPro.getResponse());
				JSONObject jsonObject = result.getJSONObject(0);
				if (jsonObject.optString("status").equalsIgnoreCase("ok")) {
					jsonArray = jsonObject.getJSONArray("quizmain");
					// Items from quizmain take their section from each item's text field, while
					// every quizmore item goes under one fixed section label.
					fillQuizListArray(true, jsonArray);
					jsonArray = jsonObject.getJSONArray("quizmore");
					fillQuizListArray(false, jsonArray);
					jsonArray = jsonObject.getJSONArray("quizcontest");
					ParseContestListArray(jsonArray);
				}

			} else
				iResult = -1;
		} catch (Exception e) {
			// An error while parsing can leave the lists cleared or only partly filled.
			iResult = -1;
		}

		return iResult;
	}

	private synchronized void fillQuizListArray(boolean isActive,
			JSONArray jsonArray) {
		// An error on any item ends the loop; items added before it stay in the list.
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);

				QuizListDataFields quizObj = new QuizListDataFields();
				quizObj.quizID = object.getString("quizid");
				quizObj.celebID = object.getString("celebid");
				quizObj.title = object.getString("title");
				quizObj.question = object.getString("question");
				quizObj.questionImage = object.getString("qimage");
				if (isActive)
					quizObj.quizSectionText = object.getString("text");
				else
					quizObj.quizSectionText = "Popular Quizzes";

				quizArray.add(quizObj);
			}
		} catch (Exception e) {

		}
	}

	private synchronized void ParseContestListArray(JSONArray jsonArray) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ContestBannerDataset contestObj = new ContestBannerDataset();

				contestObj.contestTitle = object.getString("quiztitle");
				contestObj.contestDesc = object.getString("quizdesc");
				contestObj.contestBanner = object.getString("quizimage");

				contestArray.add(contestObj);
			}

		} catch (Exception e) {

		}
	}

	public synchronized QuizListDataFields getQuizItem(int index) {
		QuizListDataFields data = null;
		// Returns null for an index at or past the end of the list.
		if (index < quizArray.size())
			data = quizArray.get(index);
		return data;
	}

	public synchronized ContestBannerDataset getQuizContestItem(int index) {
		ContestBannerDataset data = null;
		if (index < contestArray.size())
			data = contestArray.get(index);
		return data;
	}

	public synchronized void clearQuizArrayList() {
		quizArray.removeAll(quizArray);
		contestArray.removeAll(contestArray);
	}

	public synchronized void removeQuizItem(String quizID) {
		// Runs from the end so that removing an item does not shift any index still to be checked;
		// it removes every case-insensitive match.
		for (int i = quizArray.size() - 1; i >= 0; i--) {
			if (quizArray.get(i).quizID.equalsIgnoreCase(quizID))
				quizArray.remove(i);
		}
	}

	/**
	 * Returns the list itself, so callers see and share later changes to it.
	 */
	public ArrayList<QuizListDataFields> getQuizArrayList() {
		return quizArray;
	}

}
