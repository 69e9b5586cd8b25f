/*
 * Keeps downloaded quizzes in three SQLite tables: one row per quiz with an upload flag, one row
 * per question with the user's progress, and one row per answer option. Questions and answers are
 * tied to their quiz only by matching quizID and questionID text, with no foreign keys. Callers
 * insert a quiz with its questions and answers, read them back by id, record each reply through
 * updateQuestions, and flag the quiz with updateUploadedQuiz. Every method catches exceptions and
 * prints the trace. Because of this, failures show up only as missing rows, an empty list or an
 * empty string.
 */
package in.tml.and.follocelebs.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * This is a process-wide singleton over one writable SQLite connection. The context of the first
 * getInstance call, or of the first call after close, opens it.
 */
public class DataBaseFollo {
	/**
	 * SQLiteOpenHelper compares this version with the one stored in the database file to decide
	 * whether onCreate or onUpgrade runs.
	 */
	private static final String DATABASE_NAME = "FOLLO";
	private static final int DATABASE_VERSION = 2; //need to increment each time when change any of the below DB cloumn or table
	
	private static final String TABLE_FOLLO_QUIZ = "TABLE_FOLLO_QUIZ";
	private static final String TABLE_FOLLO_QUIZ_QUESTIONS = "TABLE_FOLLO_QUIZ_QUESTIONS";
	private static final String TABLE_FOLLO_QUIZ_ANSWERS = "TABLE_FOLLO_QUIZ_ANSWERS";
	
	/**
	 * ID exists only in the quiz table, as its autoincrement key; getLastQuizID orders by it to
	 * find the most recently inserted quiz.
	 */
	private static final String ID = "ID";
	// QUIZ Columns
	private static final String quizID = "quizID";
	/**
	 * Holds the text "0" when a quiz is inserted and "1" after updateUploadedQuiz; getQuizList
	 * matches it as text.
	 */
	private static final String isUploaded = "isUploaded";
	private static final String celebID = "celebID";
	
	// QUIZ Questions Columns
	private static final String questionID = "questionID";
	private static final String question = "question";
	private static final String relatedInfo = "relatedInfo";
	private static final String sequence = "sequence";
	private static final String questionImage = "questionImage";
	private static final String answerImage = "answerImage";
	private static final String points = "points";
	private static final String correctAnswerID = "correctAnswerID";
	private static final String isLastQuestion = "isLastQuestion";
	/**
	 * timeTaken is the only INTEGER column of the questions table; sequence, points and the other
	 * columns are TEXT, so SQL compares and sorts them as strings.
	 */
	private static final String timeTaken = "timeTaken";
	private static final String givenAnswerID = "givenAnswerID";
	private static final String userPoints = "userPoints";
	private static final String isAttempt = "isAttempt";
	private static final String rightAnswerLingo = "rightAnswerLingo";
	private static final String wrongAnswerLingo = "wrongAnswerLingo";
	private static final String timeOverLingo = "timeOverLingo";
	
	// QUIZ Answer Columns
	private static final String answerID = "answerID";
	private static final String answerText = "answerText";
	private static final String isAnswer = "isAnswer";
	
	/**
	 * Both fields are static, so every instance method works on the same connection, whichever
	 * reference it is called through.
	 */
	private static SQLiteDatabase db;
	private static DataBaseFollo ref = null;
	
	/**
	 * Only the first call, or the first call after close, uses ctx; later calls return the cached
	 * instance and ignore it.
	 */
	public static DataBaseFollo getInstance(Context ctx) {
		if (ref == null) {
			ref = new DataBaseFollo();
			// DatabaseHelper is an inner class, so it needs an outer instance; getWritableDatabase
			// runs onCreate only when the database file does not exist yet.
			DatabaseHelper dbHelper = ref.new DatabaseHelper(ctx);
			db = dbHelper.getWritableDatabase();
		}
		return  ref;
	}
	
	/**
	 * After close, calls through an existing reference use the closed handle until the next
	 * getInstance replaces the static db.
	 */
	public void close() {
		db.close();
		ref = null;
	}
	
	public SQLiteDatabase getDatabase() {
		return db;
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// quizID is NOT NULL UNIQUE here, so a second quiz with the same id or a null id
			// cannot be stored.
			String FOLLO_QUIZ_TABLE = "CREATE TABLE " + TABLE_FOLLO_QUIZ + "(" + ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + quizID + " TEXT NOT NULL UNIQUE, " + isUploaded + " TEXT, "
					+ celebID + " TEXT"
					+ " )";
			db.execSQL(FOLLO_QUIZ_TABLE);
			
			// This table has no key or unique constraint, so inserting the same question twice
			// leaves two rows, and both are later returned.
			String FOLLO_QUIZ_QUESTIONS_TABLE = "CREATE TABLE " + TABLE_FOLLO_QUIZ_QUESTIONS + "(" + quizID + " TEXT, " 
					+ questionID + " TEXT, " + question + " TEXT, " + relatedInfo + " TEXT, " + sequence + " TEXT, " 
					+ questionImage + " TEXT, " + answerImage + " TEXT, " + points + " TEXT, " + correctAnswerID + " TEXT , "
					+ isLastQuestion + " TEXT , " + timeTaken + " INTEGER , " + givenAnswerID + " TEXT , " + userPoints + " TEXT , "
					+ isAttempt + " TEXT , " + rightAnswerLingo + " TEXT , " + wrongAnswerLingo + " TEXT , " + timeOverLingo + " TEXT "
					+ " )";
			db.execSQL(FOLLO_QUIZ_QUESTIONS_TABLE);
			
			// Answer rows are found only by matching quizID and questionID values against the
			// question rows.
			String FOLLO_QUIZ_ANSWER_TABLE = "CREATE TABLE " + TABLE_FOLLO_QUIZ_ANSWERS + "(" + quizID + " TEXT, " 
					+ questionID + " TEXT, " + answerID + " TEXT, " + answerText + " TEXT, " + isAnswer + " TEXT "
					+ " )";
			db.execSQL(FOLLO_QUIZ_ANSWER_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// no migration is done on upgrade
		}
	}
	
	/**
	 * SQLiteDatabase.insert returns -1 on a constraint conflict instead of throwing, so a
	 * duplicate quizID is silently not stored.
	 */
	public void insertQuizToDataBase(String quizID ,String celebID)
    {
        try
        {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(DataBaseFollo.quizID, quizID);
            // Every new quiz starts as not uploaded, so it appears in getQuizList("0").
            values.put(isUploaded, "0");
            values.put(DataBaseFollo.celebID, celebID);
            // Insert the new row, returning the primary key value of the new row
            db.insert(DataBaseFollo.TABLE_FOLLO_QUIZ, null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * The progress columns are not taken from the object but reset to their starting values.
	 */
	public void insertQuizQuestionsToDataBase(QuizQuestionsDataset object)
    {
        try
        {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(DataBaseFollo.quizID, object.getQuizID());
            values.put(DataBaseFollo.questionID, object.getQuestionID());
            values.put(question, object.getQuestion());
            values.put(relatedInfo, object.getRelatedInfo());
            values.put(sequence, object.getSequence());
            values.put(questionImage, object.getQuestionImage());
            values.put(answerImage, object.getAnswerImage());
            values.put(points, object.getPoints());
            values.put(correctAnswerID, object.getCorrectAnswerID());
            values.put(isLastQuestion, object.getIsLastQuestion());
            // Progress starts at 0 for timeTaken and empty strings for givenAnswerID, userPoints
            // and isAttempt; updateQuestions overwrites them later.
            values.put(timeTaken, 0);
            values.put(givenAnswerID, "");
            values.put(userPoints, "");
            values.put(isAttempt, "");
            values.put(rightAnswerLingo, object.getRightAnswerLingo());
            values.put(wrongAnswerLingo, object.getWrongAnswerLingo());
            values.put(timeOverLingo, object.getTimeOverLingo());
            // Insert the new row, returning the primary key value of the new row
            db.insert(DataBaseFollo.TABLE_FOLLO_QUIZ_QUESTIONS, null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	public void insertQuizAnswersToDataBase(QuizAnswerDataset object)
    {
        try
        {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(DataBaseFollo.quizID, object.getQuizID());
            values.put(DataBaseFollo.questionID, object.getQuestionID());
            values.put(answerID, object.getAnswerID());
            values.put(answerText, object.getAnswerText());
            values.put(isAnswer, object.getIsAnswer());
            // Insert the new row, returning the primary key value of the new row
            db.insert(DataBaseFollo.TABLE_FOLLO_QUIZ_ANSWERS, null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Returns "" when the table is empty or the query fails.
	 */
	public String getLastQuizID()
    {
        String retvalue = "";
        Cursor cursor = null;

        try
        {
            String selectQuery = "SELECT * FROM " + TABLE_FOLLO_QUIZ + " ORDER BY " + ID + " DESC LIMIT 1";
            cursor = db.rawQuery(selectQuery, null);

            if ( cursor != null && cursor.moveToFirst())
            {
                // SELECT * returns columns in creation order (ID, quizID, isUploaded, celebID), so
                // index 1 is quizID.
                retvalue = cursor.getString(1);
                
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return retvalue;

    }
	
	/**
	 * Each of the three delete methods clears one table only. Removing a quiz fully takes all
	 * three calls, since nothing cascades.
	 */
	public void QuizIsDeleated(String QuizID)
    {
        try
        {
            // delete This Quiz from DataBase
            db.delete(TABLE_FOLLO_QUIZ, quizID + " = ?", new String[]{String.valueOf(QuizID)});
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	public void QuizQuestionsIsDeleated(String quizID)
    {
        try
        {
            // delete This Quiz Questions from DataBase
            db.delete(TABLE_FOLLO_QUIZ_QUESTIONS, DataBaseFollo.quizID + " = ?", new String[]{String.valueOf(quizID)});
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	public void QuizAnswerIsDeleated(String quizID)
    {
        try
        {
            // delete This Quiz Answers from DataBase
            db.delete(TABLE_FOLLO_QUIZ_ANSWERS, DataBaseFollo.quizID + " = ?", new String[]{String.valueOf(quizID)});
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * There is no ORDER BY, so rows come back in whatever order SQLite yields; the stored sequence
	 * is not used for ordering.
	 */
	public ArrayList<QuizQuestionsDataset> getQuestionsForQuiz(String quizid)
    {
		ArrayList<QuizQuestionsDataset> questionArrayList = new ArrayList<QuizQuestionsDataset>();
        Cursor cursor = null;

        try
        {
        	cursor = db.query(DataBaseFollo.TABLE_FOLLO_QUIZ_QUESTIONS, new String[]{quizID, questionID, question, relatedInfo, sequence, questionImage, answerImage,points, 
        			correctAnswerID, isLastQuestion, timeTaken, givenAnswerID, userPoints, isAttempt, rightAnswerLingo ,wrongAnswerLingo, timeOverLingo}, quizID + "=?",
                new String[]{String.valueOf(quizid)}, null, null, null, null);
            
            // Each getString index follows the projection order above, not the table's column
            // order.
            if(cursor != null && cursor.moveToFirst()) {
      	    	do {
      	    		QuizQuestionsDataset questions = new QuizQuestionsDataset();
      	    		questions.setQuizID(cursor.getString(0));
      	    		questions.setQuestionID(cursor.getString(1));
      	    		questions.setQuestion(cursor.getString(2));
      	    		questions.setRelatedInfo(cursor.getString(3));
      	    		questions.setSequence(cursor.getString(4));
      	    		questions.setQuestionImage(cursor.getString(5));
      	    		questions.setAnswerImage(cursor.getString(6));
      	    		questions.setPoints(cursor.getString(7));
      	    		questions.setCorrectAnswerID(cursor.getString(8));
      	    		questions.setIsLastQuestion(cursor.getString(9));
      	    		// The integer column is read as text, so a stored 0 becomes "0".
      	    		questions.setTimeTaken(cursor.getString(10));
      	    		questions.setGivenAnswerID(cursor.getString(11));
      	    		questions.setUserPoints(cursor.getString(12));
      	    		questions.setIsAttempt(cursor.getString(13));
      	    		questions.setRightAnswerLingo(cursor.getString(14));
      	    		questions.setWrongAnswerLingo(cursor.getString(15));
      	    		questions.setTimeOverLingo(cursor.getString(16));
      	    		questionArrayList.add(questions);
      	      
      	    		} while (cursor.moveToNext());
      	    	}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return questionArrayList;
    }
	
	 /**
	  * Only answers matching both ids are returned; if either id is unknown, the list is empty.
	  */
	 public ArrayList<QuizAnswerDataset> getAnswerForQuizQuestion(String quizid, String questionid)
	    {
		 ArrayList<QuizAnswerDataset> answerArrayList = new ArrayList<QuizAnswerDataset>();
	        Cursor cursor = null;

	        try
	        {
	        	cursor = db.query(DataBaseFollo.TABLE_FOLLO_QUIZ_ANSWERS, new String[]{quizID, questionID, answerID, answerText, isAnswer}, quizID + "=? AND " + questionID + "=?",
	                    new String[]{quizid, questionid}, null, null, null, null);
	           
	            if(cursor != null && cursor.moveToFirst()) {
	      	    	do {
	      	    		QuizAnswerDataset answers = new QuizAnswerDataset();
	      	    		answers.setQuizID(cursor.getString(0));
	      	    		answers.setQuestionID(cursor.getString(1));
	      	    		answers.setAnswerID(cursor.getString(2));
	      	    		answers.setAnswerText(cursor.getString(3));
	      	    		answers.setIsAnswer(cursor.getString(4));
	      	    		answerArrayList.add(answers);
	      	      
	      	    		} while (cursor.moveToNext());
	      	    	}
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        finally
	        {
	            if (cursor != null)
	            {
	                cursor.close();
	            }
	        }
	        return answerArrayList;
	    }
	 
	 /**
	  * isupload is matched as text, so "0" lists quizzes not yet uploaded and "1" lists uploaded
	  * ones.
	  */
	 public ArrayList<QuizListData.QuizListDataFields> getQuizList(String isupload)
	    {
		 ArrayList<QuizListData.QuizListDataFields> quizArrayList = new ArrayList<QuizListData.QuizListDataFields>();
	        Cursor cursor = null;

	        try
	        {
	        	cursor = db.query(DataBaseFollo.TABLE_FOLLO_QUIZ, new String[]{quizID, celebID}, isUploaded + "=?",
	                    new String[]{isupload}, null, null, null, null);
	           
	            if(cursor != null && cursor.moveToFirst()) {
	      	    	do {
	      	    		QuizListData.QuizListDataFields listData = new QuizListData.QuizListDataFields();
	      	    		listData.quizID = cursor.getString(0);
	      	    		listData.celebID = cursor.getString(1);
	      	          	quizArrayList.add(listData);
	      	      
	      	    		} while (cursor.moveToNext());
	      	    	}
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        finally
	        {
	            if (cursor != null)
	            {
	                cursor.close();
	            }
	        }
	        return quizArrayList;
	    }
	 
	 /**
	  * Overwrites the four progress columns in every row matching both ids. If no row matches,
	  * nothing changes and no error is raised.
	  */
	 public void updateQuestions(String quizid, String questionid, int time, String givenanswerid, String point, String isattempt)
	    {
	        try
	        {
	            // Create a new map of values, where column names are the keys
	            ContentValues values = new ContentValues();
	            values.put(timeTaken, time);
	            values.put(givenAnswerID, givenanswerid);
	            values.put(userPoints, point);
	            values.put(isAttempt, isattempt);
	            // Update the matching question row
	            db.update(TABLE_FOLLO_QUIZ_QUESTIONS, values, quizID + "=? AND " + questionID + "=?",
	                    new String[]{quizid, questionid});
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    }
	 /**
	  * For example, after updateUploadedQuiz("q1"), quiz q1 leaves getQuizList("0") and appears in
	  * getQuizList("1").
	  */
	 public void updateUploadedQuiz(String quizid)
	    {
	        try
	        {
	            // Create a new map of values, where column names are the keys
	            ContentValues values = new ContentValues();
	            values.put(isUploaded, "1");
	            // Mark the matching quiz as uploaded
	            db.update(TABLE_FOLLO_QUIZ, values, quizID + "=?",
	                    new String[]{quizid});
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    }
}
