package in.tml.and.follocelebs.quiz;

import java.io.Serializable;

/**
 * One answer option of a quiz question. isAnswer is "1" for the correct option. Every field
 * starts as an empty string.
 */
public class QuizAnswerDataset implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String quizID = "";
	protected String questionID = "";
	protected String answerID = "";
	protected String answerText = "";
	protected String isAnswer = "";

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

	/** @return the answerID */
	public String getAnswerID() {
		return answerID;
	}

	/** @param answerID the answerID to set */
	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}

	/** @return the answerText */
	public String getAnswerText() {
		return answerText;
	}

	/** @param answerText the answerText to set */
	public void setAnswerText(String answerText) {
		this.answerText = answerText;
	}

	/** @return the isAnswer */
	public String getIsAnswer() {
		return isAnswer;
	}

	/** @param isAnswer the isAnswer to set */
	public void setIsAnswer(String isAnswer) {
		this.isAnswer = isAnswer;
	}

}
