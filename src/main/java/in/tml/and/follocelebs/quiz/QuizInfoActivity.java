/*
 * Shows the quiz information layout, reports a QUIZ_INFO screen-open event, and closes when the
 * cross image is tapped.
 */
package in.tml.and.follocelebs.quiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;

public class QuizInfoActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_info);
		
		// If reporting the event fails, the error is ignored so the screen still opens.
		try{
			GlobalData.gtmOpenScreenEvent(this, "QUIZ_INFO");
		}catch(Exception e){
			
		}
		findViewById(R.id.crossImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				QuizInfoActivity.this.finish();				
			}
		});
	}

}
