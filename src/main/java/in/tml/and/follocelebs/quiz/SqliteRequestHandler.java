package in.tml.and.follocelebs.quiz;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the quiz database reads one at a time on a single worker thread. Callers block on get()
 * of the returned Future.
 */
public class SqliteRequestHandler {
	private static final ExecutorService queue = Executors.newSingleThreadExecutor();

	public static Future<ArrayList<QuizAnswerDataset>> getQuizAnswerToQueue(
			Callable<ArrayList<QuizAnswerDataset>> callable) {
		return queue.submit(callable);
	}

	public static Future<ArrayList<QuizQuestionsDataset>> getQuizQuestionsToQueue(
			Callable<ArrayList<QuizQuestionsDataset>> callable) {
		return queue.submit(callable);
	}
}
