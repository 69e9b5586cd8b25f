/*
 * Runs one timed quiz round. A background job reads the latest quiz id, its questions and the
 * first question's answers from the local database, then shows the first question. Each question
 * has an 11-second timer, and both picking an option and running out of time go through
 * ShowQuestionTrivia. That method scores the pick, writes the result with db.updateQuestions and
 * shows the conclusion panel. Next loads the following question's answers and restarts the timer;
 * on the last question it uploads the quiz through PostQuizData and closes on success.
 */
package in.tml.and.follocelebs.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Handles all four options and the Next button in one onClick, choosing the action by view id.
 */
public class QuizActivity extends Activity implements OnClickListener {

	private DataBaseFollo db;
	private TextView timerText, scoreText, questionNoText, questionText,
			relatedInfoText, conclsionText, dot1, dot2, dot3, dot4, dot5;
	private Button nextButton, option1, option2, option3, option4;
	private ImageView questionImage, conclusionIcon;
	private RelativeLayout conclusionSection;
	private LinearLayout answerSection;
	/**
	 * Questions of the current quiz in display order; position indexes into this list.
	 */
	private ArrayList<QuizQuestionsDataset> questionArrayList;
	/**
	 * Holds the answers for the question at position only and is replaced on each
	 * getAnswerOptionList call. ShowQuizQuestion reads indices 0 to 3.
	 */
	private ArrayList<QuizAnswerDataset> answerArrayList;
	/**
	 * Set from db.getLastQuizID inside LoadQuizData, not from the intent.
	 */
	private String quizID = "";
	private int position = 0;
	/**
	 * Running score, raised by a question's points on each correct pick.
	 */
	int points = 0;
	/**
	 * Ticks counted by the current question's timer. It is reset to 0 before each new question and
	 * stored with the answer.
	 */
	int timecount = 0;
	CountDownTimer countDownTimer = null;
	/**
	 * Upload result, written by PostQuizData.DoJob and read by its PostJob.
	 */
	private boolean isResult = false;
	String celebID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_play_layout);
		db = DataBaseFollo.getInstance(QuizActivity.this);
		celebID = getIntent().getStringExtra("celebID");
		GlobalData.MainActivityRefresh = true;
		SetUpViews();
		// The score starts at 0 in bold, and ShowQuestionTrivia rebuilds the same markup after
		// each correct answer.
		scoreText.setText(Html.fromHtml("SCORE <b>: " + points + "</b>"));
		timerText.setVisibility(View.GONE);
		scoreText.setVisibility(View.GONE);
		// The first question appears only in LoadQuizData.PostJob, but the timer below starts
		// right after the job is handed to IntProgress.
		IntProgress progress = new IntProgress(QuizActivity.this,new LoadQuizData());
		progress.execute();
		timerText.setVisibility(View.VISIBLE);
		scoreText.setVisibility(View.VISIBLE);
		StartCountTime();
		option1.setOnClickListener(this);
		option2.setOnClickListener(this);
		option3.setOnClickListener(this);
		option4.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void SetUpViews() {
		timerText = (TextView) findViewById(R.id.timerText);
		scoreText = (TextView) findViewById(R.id.scoreText);
		questionNoText = (TextView) findViewById(R.id.QNoText);
		questionText = (TextView) findViewById(R.id.questionText);
		relatedInfoText = (TextView) findViewById(R.id.relatedInfoText);
		conclsionText = (TextView) findViewById(R.id.conclusionText);
		nextButton = (Button) findViewById(R.id.btnNext);
		questionImage = (ImageView) findViewById(R.id.questionImage);
		conclusionIcon = (ImageView) findViewById(R.id.conclusionIcon);
		option1 = (Button) findViewById(R.id.radioButton1);
		option2 = (Button) findViewById(R.id.radioButton2);
		option3 = (Button) findViewById(R.id.radioButton3);
		option4 = (Button) findViewById(R.id.radioButton4);
		dot1 = (TextView) findViewById(R.id.dot1);
		dot2 = (TextView) findViewById(R.id.dot2);
		dot3 = (TextView) findViewById(R.id.dot3);
		dot4 = (TextView) findViewById(R.id.dot4);
		dot5 = (TextView) findViewById(R.id.dot5);

		answerSection = (LinearLayout) findViewById(R.id.answerSection);
		conclusionSection = (RelativeLayout) findViewById(R.id.conclusionSection);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			// On the last question Next uploads instead of advancing. With five questions,
			// position 4 meets 4 >= 5 - 1, so scored becomes points followed by "/5" and
			// PostQuizData runs.
			if (position >= questionArrayList.size() - 1) {
				GlobalData.scored = points + "/" + questionArrayList.size();
				IntProgress progress = new IntProgress(QuizActivity.this,new PostQuizData());
				progress.execute();
			} else {
				// Order matters here. The new position's answers must be loaded before
				// ShowQuizQuestion reads them, and timecount is cleared before the new timer
				// starts counting.
				position++;
				getAnswerOptionList(position);
				ShowQuizQuestion();
				timecount = 0;
				StartCountTime();
			}
			break;

		case R.id.radioButton1:
			// Every option is disabled once one is picked, so a question can be answered only once.
			option1.setEnabled(false);
			option2.setEnabled(false);
			option3.setEnabled(false);
			option4.setEnabled(false);
			// Stopping the timer keeps its onFinish from also running the time-out path for a
			// question already answered.
			countDownTimer.cancel();
			// Index 0 selects the first entry of answerArrayList, "1" marks a real attempt, and
			// timecount passes the ticks seen so far.
			ShowQuestionTrivia(0, "1", timecount, option1);
			break;

		case R.id.radioButton2:
			option2.setEnabled(false);
			option1.setEnabled(false);
			option3.setEnabled(false);
			option4.setEnabled(false);
			countDownTimer.cancel();
			ShowQuestionTrivia(1, "1", timecount, option2);
			break;

		case R.id.radioButton3:
			option3.setEnabled(false);
			option2.setEnabled(false);
			option1.setEnabled(false);
			option4.setEnabled(false);
			countDownTimer.cancel();
			ShowQuestionTrivia(2, "1", timecount, option3);
			break;

		case R.id.radioButton4:
			option4.setEnabled(false);
			option2.setEnabled(false);
			option3.setEnabled(false);
			option1.setEnabled(false);
			countDownTimer.cancel();
			ShowQuestionTrivia(3, "1", timecount, option4);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a query for the answers of the question at index id and hands it to
	 * SqliteRequestHandler. The call to get() blocks the caller until the query ends. On any
	 * exception the stack trace is printed and answerArrayList keeps its previous contents.
	 */
	public void getAnswerOptionList(final int id) {
		try {
			Callable<ArrayList<QuizAnswerDataset>> answerListCallable = new Callable<ArrayList<QuizAnswerDataset>>() {
				// Technically, an anonymous inner class
				@Override
				public ArrayList<QuizAnswerDataset> call() throws Exception {
					return db.getAnswerForQuizQuestion(quizID,
							questionArrayList.get(id).getQuestionID());
				}
			};
			answerArrayList = SqliteRequestHandler.getQuizAnswerToQueue(
					answerListCallable).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ShowQuizQuestion() {
		// Next stays off until ShowQuestionTrivia enables it after a pick or a time-out.
		nextButton.setEnabled(false);

		// Analytics failures are swallowed so they cannot stop the question from showing.
		try {
			GlobalData.gtmOpenScreenEvent(QuizActivity.this,
					"QUIZ_PLAY_Question");
			GlobalData.InsertFlurryLog("PV_Quiz_Question");
			GlobalData.InsertApsalarLog("PV_Quiz_Question");
		} catch (Exception e) {

		}

		// Re-enables the options that the previous pick disabled.
		option1.setEnabled(true);
		option2.setEnabled(true);
		option3.setEnabled(true);
		option4.setEnabled(true);

		answerSection.setVisibility(View.VISIBLE);
		conclusionSection.setVisibility(View.GONE);

		// position is zero-based, so position 0 is labelled Q1.
		questionNoText.setText("Q" + String.valueOf(position + 1) + ". ");
		questionText.setText(Html.fromHtml(questionArrayList.get(position)
				.getQuestion().trim()));
		GlobalData.imageloaderwork.DisplayImage(questionArrayList
				.get(position).getQuestionImage(), questionImage,
				R.drawable.follo_default_bg, false);
		// Needs at least four answers for this question; a shorter list throws
		// IndexOutOfBoundsException here.
		option1.setText(answerArrayList.get(0).getAnswerText().trim());
		option2.setText(answerArrayList.get(1).getAnswerText().trim());
		option3.setText(answerArrayList.get(2).getAnswerText().trim());
		option4.setText(answerArrayList.get(3).getAnswerText().trim());

		setDotViews();

		YoYo.with(Techniques.SlideInRight)
        .duration(1000)
        .interpolate(new AccelerateDecelerateInterpolator())
        .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(questionText);
		
		YoYo.with(Techniques.ZoomIn)
        .duration(1000)
        .interpolate(new AccelerateDecelerateInterpolator())
        .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(option1);
		
		YoYo.with(Techniques.ZoomIn)
        .duration(1000)
        .interpolate(new AccelerateDecelerateInterpolator())
        .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(option2);
		
		YoYo.with(Techniques.ZoomIn)
        .duration(1000)
        .interpolate(new AccelerateDecelerateInterpolator())
        .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(option3);
		
		YoYo.with(Techniques.ZoomIn)
        .duration(1000)
        .interpolate(new AccelerateDecelerateInterpolator())
        .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(option4);
		
	}

	/**
	 * Colours only the dot for the current position and covers positions 0 to 4; a higher position
	 * changes no dot. Dot colours are not reset anywhere here, so dots for earlier questions stay
	 * highlighted as progress.
	 */
	private void setDotViews() {
		if (position == 0) {
			dot1.setTextColor(getResources().getColor(R.color.dot_selected));
		} else if (position == 1) {
			dot2.setTextColor(getResources().getColor(R.color.dot_selected));
		} else if (position == 2) {
			dot3.setTextColor(getResources().getColor(R.color.dot_selected));
		} else if (position == 3) {
			dot4.setTextColor(getResources().getColor(R.color.dot_selected));
		} else if (position == 4) {
			dot5.setTextColor(getResources().getColor(R.color.dot_selected));
		}
	}

	/**
	 * Shows the outcome of one question. An isAttempt of "0" is the time-out call from the timer,
	 * with a null button. An isAttempt of "1" is a pick, where buttonPsition indexes
	 * answerArrayList. The timecount parameter hides the field and carries its value at the moment
	 * of the call.
	 */
	private void ShowQuestionTrivia(final int buttonPsition,
			final String isAttempt, final int timecount, final Button button) {
		nextButton.setEnabled(true);

		try {
			GlobalData.gtmOpenScreenEvent(QuizActivity.this, "QUIZ_PLAY_Answer");
			GlobalData.InsertFlurryLog("Quiz_answer");
			GlobalData.InsertApsalarLog("Quiz_answer");
		} catch (Exception e) {

		}

		GlobalData.imageloaderwork.DisplayImage(questionArrayList
				.get(position).getAnswerImage(), questionImage,
				R.drawable.follo_default_bg, false);
		relatedInfoText.setText(questionArrayList.get(position)
				.getRelatedInfo().trim());

		// On the last question Next switches to the finish image, since its next press uploads the
		// quiz.
		if (position >= questionArrayList.size() - 1) {
			nextButton.setBackgroundResource(R.drawable.finish_ques_btn);
			try {
				GlobalData.InsertFlurryLog("Quiz_complete");
				GlobalData.InsertApsalarLog("Quiz_complete");
			} catch (Exception e) {

			}
		}

		// On time-out the first answer's id is stored with "0" points, and the conclusion shows at
		// once with no flip; button is null here and is not touched.
		if (isAttempt.equalsIgnoreCase("0")) {
			answerSection.setVisibility(View.GONE);
			conclusionSection.setVisibility(View.VISIBLE);
			db.updateQuestions(quizID, questionArrayList.get(position)
					.getQuestionID(), timecount, answerArrayList.get(
					buttonPsition).getAnswerID(), "0", isAttempt);
			conclusionIcon.setImageResource(R.drawable.time_out_img);

			conclsionText.setText(questionArrayList.get(position)
					.getTimeOverLingo().trim());
			conclsionText.setTextColor(getResources().getColor(
					R.color.lingo_wrong_answer));

			ApplyAnimationOnConclusionSection();

		} else {

			// For a pick, the answer is judged only when the flip animation ends, so the score
			// change and database write wait for it.
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.card_flip_left_in);
			animation.setAnimationListener(new AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					button.setTextColor(Color.WHITE);
					// An answer whose isAnswer flag is "1" counts as correct. The question's
					// points string is parsed and added, so a score of 10 with "5" becomes 15, and
					// a non-numeric value throws NumberFormatException.
					if (answerArrayList.get(buttonPsition).getIsAnswer()
							.equalsIgnoreCase("1")) {
						button.setBackgroundResource(R.drawable.option_box_pressed_shape);
						// A correct pick stores the question's points, while a wrong pick below
						// stores "0".
						db.updateQuestions(quizID,
								questionArrayList.get(position)
										.getQuestionID(), timecount,
								answerArrayList.get(buttonPsition)
										.getAnswerID(), questionArrayList
										.get(position).getPoints(), isAttempt);

						points += Integer.parseInt(questionArrayList.get(
								position).getPoints());
						scoreText.setText(Html.fromHtml("SCORE <b>: " + points
								+ "</b>"));
						conclusionIcon.setImageResource(R.drawable.right_ans_img);
						conclsionText.setText(questionArrayList.get(position)
								.getRightAnswerLingo());
						conclsionText.setTextColor(getResources().getColor(
								R.color.lingo_correct_answer));
					} else {
						button.setBackgroundResource(R.drawable.option_box_presses_wrong_shape);
						db.updateQuestions(
								quizID,
								questionArrayList.get(position).getQuestionID(),
								timecount,
								answerArrayList.get(buttonPsition)
										.getAnswerID(), "0", isAttempt);
						conclusionIcon.setImageResource(R.drawable.wrong_ans_img);
						conclsionText.setText(questionArrayList.get(position)
								.getWrongAnswerLingo());
						conclsionText.setTextColor(getResources().getColor(
								R.color.lingo_wrong_answer));
					}

					// After one second the picked button gets its default look back, and the
					// answer section gives way to the conclusion panel.
					button.postDelayed(new Runnable() {
						public void run() {
							answerSection.setVisibility(View.GONE);
							button.setBackgroundResource(R.drawable.options_box_default_shape);
							button.setTextColor(Color.BLACK);
							conclusionSection.setVisibility(View.VISIBLE);
							ApplyAnimationOnConclusionSection();

						}
					}, 1000);
				}
			});
			button.startAnimation(animation);
		}

	}

	/**
	 * Animates the conclusion icon, text, related info and Next button in together. Both the
	 * time-out path and the pick path call it.
	 */
	public void ApplyAnimationOnConclusionSection() {
		YoYo.with(Techniques.ZoomIn)
        .duration(1000)
        .interpolate(new AccelerateDecelerateInterpolator())
        .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(conclusionIcon);
		
		YoYo.with(Techniques.BounceIn)
        .duration(1200)
        .interpolate(new AccelerateDecelerateInterpolator())
        .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(conclsionText);
		
		YoYo.with(Techniques.SlideInLeft)
        .duration(1200)
        .interpolate(new AccelerateDecelerateInterpolator())
        .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(relatedInfoText);
		
		YoYo.with(Techniques.SlideInRight)
        .duration(1200)
        .interpolate(new AccelerateDecelerateInterpolator())
        .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(nextButton);
	}

	private void StartCountTime() {
		// Counts 11000 ms in 1000 ms steps and assigns the field, so onClick and onDestroy cancel
		// the current timer. Each tick adds one to timecount and shows whole seconds left by
		// integer division, so 9999 ms shows 9.
		countDownTimer = new CountDownTimer(11000, 1000) {

			public void onTick(long millisUntilFinished) {
				timecount += 1;
				timerText.setText(Html.fromHtml("TIME LEFT: <b>" + (millisUntilFinished / 1000) + " sec</b>"));

			}

			public void onFinish() {
				// The end itself adds one more count before the question closes as a time-out with
				// answer index 0.
				timecount += 1;
				timerText.setText(Html.fromHtml("TIME LEFT: <b>0 sec</b>"));
				ShowQuestionTrivia(0, "0", timecount, null);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Stops a running timer so its onFinish cannot call ShowQuestionTrivia after the screen is
		// destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of leaving at once. The question timer is not
		// cancelled, so it keeps running while the dialog is open.
		final Dialog dialog = new Dialog(QuizActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_quiz_exit_popup);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Yes closes the screen without running PostQuizData.
				dialog.dismiss();
				finish();
			}
		});

		no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Uploads the finished quiz through RequestConnection.postQuizData with the user's email,
	 * session id, device id and advertising id, along with quizID and celebID.
	 */
	private class PostQuizData implements JobInf {

		@Override
		public void PreJob() {

		}

		@Override
		public void DoJob() {
			isResult = RequestConnection.postQuizData(db, User.getInstance()
					.getRegUserEmail(), quizID, celebID, User.getInstance().getSessionId(QuizActivity.this),
					GlobalData.getDeviceId(QuizActivity.this),
					User.getInstance().getAdvertisingId(QuizActivity.this));
		}

		@Override
		public void PostJob() {
			// On success the certificate flag is set and the screen closes. On failure a toast
			// appears, and the screen stays on the last question with Next still enabled, so
			// another press tries the upload again.
			if (isResult) {
				GlobalData.isCertificate = true;
				finish();
			} else {
				Toast.makeText(
						QuizActivity.this,
						QuizActivity.this.getResources().getString(
								R.string.erroopsproblem), Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	/**
	 * DoJob fills quizID, questionArrayList and answerArrayList, and PostJob uses them to show the
	 * first question.
	 */
	private class LoadQuizData implements JobInf {

		@Override
		public void PreJob() {

		}

		@Override
		public void DoJob() {
			try {
				// The quiz played is the latest one in the database, not one passed in by the
				// earlier screen.
				quizID = db.getLastQuizID();
				Callable<ArrayList<QuizQuestionsDataset>> questionsListCallable = new Callable<ArrayList<QuizQuestionsDataset>>() {
					// Technically, an anonymous inner class
					@Override
					public ArrayList<QuizQuestionsDataset> call()
							throws Exception {
						return db.getQuestionsForQuiz(quizID);
					}
				};

				questionArrayList = SqliteRequestHandler.getQuizQuestionsToQueue(
						questionsListCallable).get();
				// position is still 0 here, so this loads the first question's answers.
				getAnswerOptionList(position);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void PostJob() {
			ShowQuizQuestion();
			// After the first question is shown, the quiz is removed from the shared QuizListData
			// list by its id.
			QuizListData.getInstance().removeQuizItem(quizID);
		}
	}

}
