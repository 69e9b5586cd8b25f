/*
 * Shows the quiz certificate image from QuizResultDataSet and zooms it in when the screen opens.
 * The screen closes when the cross or the image is tapped. Tapping the image first offers a
 * plain-text share through the system chooser, but only when the result set's share flag is "1".
 */
package in.tml.and.follocelebs.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;

public class QuizCertificate extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quiz_certificate);
		final ImageView certificate = (ImageView)findViewById(R.id.quizCertificate);
		// The follo default background drawable is shown until the certificate image loads.
		GlobalData.imageloaderwork.DisplayImage(QuizResultDataSet.getInstance().getCertificate(), certificate, 
				R.drawable.follo_default_bg, false);
		// Runs a one-second zoom-in that eases in and out. All of the listener's callbacks are
		// empty, so nothing waits for the animation to end.
		YoYo.with(Techniques.ZoomIn).duration(1000).interpolate(new AccelerateDecelerateInterpolator())
		.withListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				
				
				
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
		}).playOn(certificate);
		findViewById(R.id.crossImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		certificate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag is compared case-insensitively against "1"; any other value skips
				// sharing and just closes the screen.
				if(QuizResultDataSet.getInstance().getIsShare().equalsIgnoreCase("1")){
					// Each analytics call has its own try block, so a logging failure cannot stop
					// the share.
					try{
						GlobalData.gtmScreenEvent(QuizCertificate.this, "Quiz_Share", "Quiz_Share", "Click", "");
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						GlobalData.InsertFlurryLog("Quiz_share");
						GlobalData.InsertApsalarLog("Quiz_share");
					}catch(Exception e){
						
					}
					String msgText = "I just scored " + GlobalData.scored + " playing a quiz on follo. How much can you score?"+ QuizResultDataSet.getInstance().getShareUrl() +"\nDownload and play on the follo app\nhttps://play.google.com/store/apps/details?id=in.tml.and.follocelebs";
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_TEXT, msgText);
					startActivity(Intent.createChooser(share, "Share via"));
					// Because this activity finishes right after the chooser starts, coming back
					// from the share app lands on the screen below, not on the certificate.
					finish();
				}else{
					finish();
				}
			}
		});
	}

	
	
}
