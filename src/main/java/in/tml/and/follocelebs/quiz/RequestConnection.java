package in.tml.and.follocelebs.quiz;

import android.database.sqlite.SQLiteDatabase;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Quiz requests that work through the local database. getQuiz downloads one quiz into
 * DataBaseFollo; postQuizData sends the answers stored there and fills QuizResultDataSet. Both
 * block, so they run off the UI thread.
 */
public class RequestConnection {

	/**
	 * Returns true once the quiz, its questions and their answers are stored. The quiz's old rows
	 * are replaced in one transaction, so a reply that fails to parse leaves the database as it
	 * was. The new quiz row is the last one, which is what QuizActivity loads.
	 */
	public static boolean getQuiz(DataBaseFollo db, String userId, String quizId, String handset,
			String fbId, String celebId) {
		boolean bResult = false;

		if (!GlobalData.isDataConnected())
			return bResult;

		SQLiteDatabase sqlDb = db.getDatabase();
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("handset", handset);
			jsonParam.put("userid", userId);
			jsonParam.put("mode", "AND");
			jsonParam.put("requestmode", "APP");
			jsonParam.put("fbid", fbId);
			jsonParam.put("quizid", quizId);
			jsonParam.put("celebid", celebId);

			UrlProcessor urlPro = new UrlProcessor(
					"https://quiz.celebapp.example/quizapi/api/getquiz/questions");
			urlPro.executePost(jsonParam);
			if (!urlPro.isSuccessful())
				return bResult;

			JSONObject jsonObject = new JSONArray(urlPro.getResponse()).getJSONObject(0);
			if (!jsonObject.optString("status").equalsIgnoreCase("ok"))
				return bResult;
			JSONArray questions = jsonObject.getJSONArray("questions");

			sqlDb.beginTransaction();
			try {
				db.QuizAnswerIsDeleated(quizId);
				db.QuizQuestionsIsDeleated(quizId);
				db.QuizIsDeleated(quizId);
				db.insertQuizToDataBase(quizId, celebId);
				// Questions are stored in reply order, which is the order QuizActivity reads them.
				for (int i = 0; i < questions.length(); i++) {
					JSONObject object = questions.getJSONObject(i);
					QuizQuestionsDataset question = new QuizQuestionsDataset();
					question.setQuizID(quizId);
					question.setQuestionID(object.getString("questionid"));
					question.setQuestion(object.getString("question"));
					question.setRelatedInfo(object.getString("relatedinfo"));
					question.setSequence(object.getString("sequence"));
					question.setQuestionImage(object.getString("qimage"));
					question.setAnswerImage(object.getString("aimage"));
					question.setPoints(object.getString("points"));
					question.setCorrectAnswerID(object.getString("correctanswerid"));
					question.setIsLastQuestion(object.getString("islastquestion"));
					question.setRightAnswerLingo(object.getString("rightlingo"));
					question.setWrongAnswerLingo(object.getString("wronglingo"));
					question.setTimeOverLingo(object.getString("timeoverlingo"));
					db.insertQuizQuestionsToDataBase(question);

					JSONArray answers = object.getJSONArray("answers");
					for (int j = 0; j < answers.length(); j++) {
						JSONObject answerObject = answers.getJSONObject(j);
						QuizAnswerDataset answer = new QuizAnswerDataset();
						answer.setQuizID(quizId);
						answer.setQuestionID(question.getQuestionID());
						answer.setAnswerID(answerObject.getString("answerid"));
						answer.setAnswerText(answerObject.getString("answertext"));
						answer.setIsAnswer(answerObject.getString("isanswer"));
						db.insertQuizAnswersToDataBase(answer);
					}
				}
				sqlDb.setTransactionSuccessful();
				bResult = true;
			} finally {
				sqlDb.endTransaction();
			}
		} catch (Exception e) {
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Sends what the player gave for each question of the quiz. Only an "ok" reply counts: it
	 * fills QuizResultDataSet for the certificate and marks the quiz uploaded, so it is not sent
	 * again.
	 */
	public static boolean postQuizData(DataBaseFollo db, String userId, String quizId,
			String celebId, String sessionId, String deviceId, String advertisingId) {
		boolean bResult = false;

		if (!GlobalData.isDataConnected())
			return bResult;

		try {
			JSONArray answers = new JSONArray();
			for (QuizQuestionsDataset question : db.getQuestionsForQuiz(quizId)) {
				JSONObject answer = new JSONObject();
				answer.put("questionid", question.getQuestionID());
				answer.put("answerid", question.getGivenAnswerID());
				answer.put("timetaken", question.getTimeTaken());
				answer.put("points", question.getUserPoints());
				answer.put("isattempt", question.getIsAttempt());
				answers.put(answer);
			}

			JSONObject jsonParam = new JSONObject();
			jsonParam.put("userid", userId);
			jsonParam.put("mode", "AND");
			jsonParam.put("requestmode", "APP");
			jsonParam.put("deviceid", deviceId);
			jsonParam.put("sessionid", sessionId);
			jsonParam.put("advertisingid", advertisingId);
			jsonParam.put("quizid", quizId);
			jsonParam.put("celebid", celebId);
			jsonParam.put("answers", answers);

			UrlProcessor urlPro = new UrlProcessor(
					"https://quiz.celebapp.example/quizapi/api/answer/result");
			urlPro.executePost(jsonParam);
			if (urlPro.isSuccessful()) {
				JSONObject jsonObject = new JSONArray(urlPro.getResponse()).getJSONObject(0);
				if (jsonObject.optString("status").equalsIgnoreCase("ok")) {
					QuizResultDataSet result = QuizResultDataSet.getInstance();
					result.setStatus(jsonObject.optString("status"));
					result.setCertificate(jsonObject.optString("certificate"));
					result.setCelebName(jsonObject.optString("celebname"));
					result.setShareUrl(jsonObject.optString("shareurl"));
					result.setIsShare(jsonObject.optString("isshare"));
					db.updateUploadedQuiz(quizId);
					bResult = true;
				}
			}
		} catch (Exception e) {
			bResult = false;
		}

		return bResult;
	}
}
