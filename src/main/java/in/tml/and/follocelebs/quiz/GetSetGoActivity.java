/*
 * Plays a one-second landing animation on the title text, then runs a four-second countdown that
 * replays the same animation on each number. When the countdown ends, isLoading decides the path.
 * While it is still true, onFinish opens QuizActivity with celebID and closes this screen. Once
 * the user has backed out, onFinish marks quizID uploaded, removes its answers, questions and quiz
 * record, and closes.
 */
package in.tml.and.follocelebs.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import in.tml.and.follocelebs.R;

/**
 * Shows a landing animation and a short countdown, then opens QuizActivity for celebID. If the
 * screen is left early, isLoading is cleared so that the finish run then takes the cleanup path
 * instead.
 */
public class GetSetGoActivity extends Activity {
	
	private TextView getsetGo,countDownText;
	/**
	 * Both ids come from the launching intent. Only celebID is forwarded to QuizActivity; quizID
	 * is used only by the cleanup branch of onFinish.
	 */
	String celebID="";
	String quizID="";
	CountDownTimer countDownTimer = null;
	boolean isLoading = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getsetgo);
		celebID = getIntent().getStringExtra("celebID");
		quizID = getIntent().getStringExtra("quizID");
		getsetGo = (TextView)findViewById(R.id.getsetgoText);
		YoYo.with(Techniques.Landing)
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
	    }).playOn(getsetGo);
		countDownText = (TextView)findViewById(R.id.countdownText);
		// Counts 4000 ms in 1000 ms steps. Each tick shows the whole seconds left by integer
		// division, so 2999 ms shows 2.
		countDownTimer = new CountDownTimer(4000, 1000) {

		     public void onTick(long millisUntilFinished) {
		    	 countDownText.setText(""+(millisUntilFinished/1000));
				 YoYo.with(Techniques.Landing).duration(1000)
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
			    }).playOn(countDownText);
		     }

		     public void onFinish() {
		    	 if(isLoading){
		    		 // The larger "Play!" text is set just before the next screen starts, so it
		    		 // may show only briefly.
		    		 countDownText.setTextSize(60);
		    		 countDownText.setText("Play!");
			    	 Intent intent1 = new Intent(GetSetGoActivity.this,QuizActivity.class);
			    	 intent1.putExtra("celebID", celebID);
			    	 startActivity(intent1);
			   		 finish();
		    	 }else{
		    		 // The quiz is marked uploaded first, then its answers, its questions and
		    		 // finally the quiz itself are removed, each by quizID.
		    		 DataBaseFollo.getInstance(GetSetGoActivity.this).updateUploadedQuiz(quizID);
			    	 DataBaseFollo.getInstance(GetSetGoActivity.this).QuizAnswerIsDeleated(quizID);
			    	 DataBaseFollo.getInstance(GetSetGoActivity.this).QuizQuestionsIsDeleated(quizID);
			    	 DataBaseFollo.getInstance(GetSetGoActivity.this).QuizIsDeleated(quizID);
		    		 finish();
		    	 }
		     }
	  }.start();
	}
	@Override
	public void onBackPressed() {
		// Cleared first so that onFinish, run here after the cancel, deletes the quiz instead of
		// launching it.
		isLoading = false;
		countDownTimer.cancel();
		countDownTimer.onFinish();
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops a timer still running when the screen is destroyed, so onFinish cannot
		// start QuizActivity or repeat the cleanup afterwards.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
