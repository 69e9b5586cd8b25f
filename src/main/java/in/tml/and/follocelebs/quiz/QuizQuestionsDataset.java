package in.tml.and.follocelebs.quiz;

import java.io.Serializable;

/**
 * One quiz question together with answer-related state. Every field is a String, including
 * numeric-looking ones such as points, sequence and timeTaken, and flag-like ones such as
 * isLastQuestion and isAttempt. Each field starts as an empty string and becomes null only if a
 * setter stores null.
 */
public class QuizQuestionsDataset implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
	 * Changing field types still breaks deserialization of older data.
	 */
	private static final long serialVersionUID = 1L;

	protected String quizID = "";
	protected String questionID = "";
	protected String question = "";
	protected String relatedInfo = "";
	protected String sequence = "";
	protected String questionImage = "";
	protected String answerImage = "";
	protected String points = "";
	protected String correctAnswerID = "";
	protected String isLastQuestion = "";
	protected String timeTaken = "";
	protected String givenAnswerID = "";
	protected String userPoints = "";
	protected String isAttempt = "";
	protected String rightAnswerLingo = "";
	protected String wrongAnswerLingo = "";
	protected String timeOverLingo = "";

	/** @return the quizID */
	public String getQuizID() {
		return quizID;
	}

	/** @param quizID the quizID to set */
	public void setQuizID(String quizID) {
		this.quizID = quizID;
	}

	/** @return the questionID */
	public String getQuestionID() {
		return questionID;
	}

	/** @param questionID the questionID to set */
	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	/** @return the question */
	public String getQuestion() {
		return question;
	}

	/** @param question the question to set */
	public void setQuestion(String question) {
		this.question = question;
	}

	/** @return the relatedInfo */
	public String getRelatedInfo() {
		return relatedInfo;
	}

	/** @param relatedInfo the relatedInfo to set */
	public void setRelatedInfo(String relatedInfo) {
		this.relatedInfo = relatedInfo;
	}

	/** @return the sequence */
	public String getSequence() {
		return sequence;
	}

	/** @param sequence the sequence to set */
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	/** @return the questionImage */
	public String getQuestionImage() {
		return questionImage;
	}

	/** @param questionImage the questionImage to set */
	public void setQuestionImage(String questionImage) {
		this.questionImage = questionImage;
	}

	/** @return the answerImage */
	public String getAnswerImage() {
		return answerImage;
	}

	/** @param answerImage the answerImage to set */
	public void setAnswerImage(String answerImage) {
		this.answerImage = answerImage;
	}

	/** @return the points */
	public String getPoints() {
		return points;
	}

	/** @param points the points to set */
	public void setPoints(String points) {
		this.points = points;
	}

	/** @return the correctAnswerID */
	public String getCorrectAnswerID() {
		return correctAnswerID;
	}

	/** @param correctAnswerID the correctAnswerID to set */
	public void setCorrectAnswerID(String correctAnswerID) {
		this.correctAnswerID = correctAnswerID;
	}

	/** @return the isLastQuestion */
	public String getIsLastQuestion() {
		return isLastQuestion;
	}

	/** @param isLastQuestion the isLastQuestion to set */
	public void setIsLastQuestion(String isLastQuestion) {
		this.isLastQuestion = isLastQuestion;
	}

	/** @return the timeTaken */
	public String getTimeTaken() {
		return timeTaken;
	}

	/** @param timeTaken the timeTaken to set */
	public void setTimeTaken(String timeTaken) {
		this.timeTaken = timeTaken;
	}

	/** @return the givenAnswerID */
	public String getGivenAnswerID() {
		return givenAnswerID;
	}

	/** @param givenAnswerID the givenAnswerID to set */
	public void setGivenAnswerID(String givenAnswerID) {
		this.givenAnswerID = givenAnswerID;
	}

	/** @return the userPoints */
	public String getUserPoints() {
		return userPoints;
	}

	/** @param userPoints the userPoints to set */
	public void setUserPoints(String userPoints) {
		this.userPoints = userPoints;
	}

	/** @return the isAttempt */
	public String getIsAttempt() {
		return isAttempt;
	}

	/** @param isAttempt the isAttempt to set */
	public void setIsAttempt(String isAttempt) {
		this.isAttempt = isAttempt;
	}

	/** @return the rightAnswerLingo */
	public String getRightAnswerLingo() {
		return rightAnswerLingo;
	}

	/** @param rightAnswerLingo the rightAnswerLingo to set */
	public void setRightAnswerLingo(String rightAnswerLingo) {
		this.rightAnswerLingo = rightAnswerLingo;
	}

	/** @return the wrongAnswerLingo */
	public String getWrongAnswerLingo() {
		return wrongAnswerLingo;
	}

	/** @param wrongAnswerLingo the wrongAnswerLingo to set */
	public void setWrongAnswerLingo(String wrongAnswerLingo) {
		this.wrongAnswerLingo = wrongAnswerLingo;
	}

	/** @return the timeOverLingo */
	public String getTimeOverLingo() {
		return timeOverLingo;
	}

	/** @param timeOverLingo the timeOverLingo to set */
	public void setTimeOverLingo(String timeOverLingo) {
		this.timeOverLingo = timeOverLingo;
	}

}
