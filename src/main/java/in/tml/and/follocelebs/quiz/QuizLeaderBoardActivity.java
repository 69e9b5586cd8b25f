/*
 * Shows the quiz stats screen in two steps: contest data first, then the user's own performance.
 * onCreate binds the views and starts only the leaderboard job through IntProgress. That job's
 * PostJob fills the contest banner, leaderboard rows and previous winners from QuizContestData.
 * Only on success does it start the performance job, whose PostJob fills the user's totals from
 * QuizPerformanceData. Both jobs pass their outcome through the one isResult field. The second job
 * is started only from the first job's PostJob, after the first has already read its result.
 */
package in.tml.and.follocelebs.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.TermsActivity;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;
import in.tml.and.follocelebs.widgets.ImageViewRounded;

public class QuizLeaderBoardActivity extends Activity{
	/**
	 * Each job's DoJob writes this flag and its PostJob reads it. The leaderboard job reads it
	 * before it starts the performance job, which then reuses it.
	 */
	private boolean isResult = false;
	private ScrollView contestSection;
	/**
	 * This section is made visible just before the performance job starts.
	 */
	private ScrollView perofrmanceSection;
	private Button playMoreButton;
	private Button playMorePerformanceButton;
	private LinearLayout contestLeaderBoardSection;
	private LinearLayout previousContestWinnerSection;
	private LinearLayout contestClosedSection;
	private LinearLayout leaderboardLayout;
	private LinearLayout previousContestWinnerLayout;
	private FolloImageView contestBanner;
	private TextView termsTextView;
	private TextView contestTitle;
	private TextView totalCorrect;
	private TextView totalIncorrect;
	private TextView totalPlayed;
	private TextView totalScore;
	private TextView userName;
	private ImageViewRounded userPic;
	private ImageView backImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_stats);
		backImageView = (ImageView)findViewById(R.id.textBack);
		
			contestSection = (ScrollView)findViewById(R.id.contestSection);
			perofrmanceSection = (ScrollView)findViewById(R.id.performanceSection);
			playMoreButton   = (Button)findViewById(R.id.playMore);
			playMorePerformanceButton   = (Button)findViewById(R.id.playMorePerformance);
			contestLeaderBoardSection = (LinearLayout)findViewById(R.id.contestleaderboardSection);
			previousContestWinnerSection = (LinearLayout)findViewById(R.id.previousContestWinnerSection);
			contestClosedSection = (LinearLayout)findViewById(R.id.contestClosedSection);
			leaderboardLayout = (LinearLayout)findViewById(R.id.leaderboardLayout);
			previousContestWinnerLayout = (LinearLayout)findViewById(R.id.previousContestWinnerLayout);
			contestTitle = (TextView)findViewById(R.id.contestTitle);
			contestBanner = (FolloImageView)findViewById(R.id.contest_banner);
			termsTextView = (TextView)findViewById(R.id.termsText);
			
			userName = (TextView)findViewById(R.id.userNameText);
			
			totalCorrect = (TextView)findViewById(R.id.totalCorrect);
			totalIncorrect = (TextView)findViewById(R.id.totalIncorrect);
			totalPlayed = (TextView)findViewById(R.id.totalPlayed);
			totalScore = (TextView)findViewById(R.id.totalScored);
			
			userPic = (ImageViewRounded)findViewById(R.id.userImage);
			
			// Only the contest load starts here; the performance load is started from this job's
			// PostJob.
			IntProgress mLoadLeaderboardData = new IntProgress(QuizLeaderBoardActivity.this, new LoadLeaderboardData());
			mLoadLeaderboardData.execute();
			
			// Both play-more buttons and the back image simply close this screen and return to
			// whatever opened it.
			playMoreButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					QuizLeaderBoardActivity.this.finish();
					
				}
			});
			playMorePerformanceButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					QuizLeaderBoardActivity.this.finish();
					
				}
			});

			termsTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(QuizLeaderBoardActivity.this,TermsActivity.class);
					startActivity(intent);					
				}
			});
			backImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					QuizLeaderBoardActivity.this.finish();
					
				}
			});
	}
	
	
	
	
	private class LoadLeaderboardData implements JobInf{

		@Override
		public void PreJob() {
			

		}

		@Override
		public void DoJob() {
			// Reset first so that, if the fetch throws, an earlier true is not left in place.
			isResult = false;
			// Passes GlobalData.getDPIText() as handset, the user's getRegUserEmail value as
			// userid, the device id, and the getRegFbID value.
			isResult = QuizContestData.getInstance().fetchContestData(GlobalData.getDPIText(), User.getInstance().getRegUserEmail(), 
					GlobalData.getDeviceId(QuizLeaderBoardActivity.this), User.getInstance().getRegFbID());
			
		}

		@Override
		public void PostJob() {
			if(isResult){

				contestSection.setVisibility(View.VISIBLE);
				// With at least one banner, only the first banner is shown, and its description,
				// not its title, goes into the title view. With no banner, the closed section
				// shows, the terms link hides, and no leaderboard rows are built even if some
				// arrived.
				if(QuizContestData.getInstance().getContestBannerCount() > 0){
					contestLeaderBoardSection.setVisibility(View.VISIBLE);
					contestClosedSection.setVisibility(View.GONE);
					GlobalData.imageloaderwork.DisplayImage(QuizContestData.getInstance().getQuizContestItem(0).contestBanner, 
							contestBanner, R.drawable.quiz_banner_palceholder, false);
					contestTitle.setText(QuizContestData.getInstance().getQuizContestItem(0).contestDesc);
					
					// Inflates one row per leaderboard entry, appended in reply order. Rows are
					// only ever added, never removed, so each PostJob run appends a full set.
					for (int i = 0; i < QuizContestData.getInstance().getLeaderBoardCount(); i++) {
						LayoutInflater inflater = LayoutInflater.from(QuizLeaderBoardActivity.this);
						View leaderbaordView = inflater.inflate(R.layout.layout_quiz_leaderboard_item, null);
						ImageViewRounded participantImage = (ImageViewRounded)leaderbaordView.findViewById(R.id.participantImage);
						TextView participantName = (TextView)leaderbaordView.findViewById(R.id.participantName);
						TextView pointsEarned = (TextView)leaderbaordView.findViewById(R.id.pointsEarned);
						View view = leaderbaordView.findViewById(R.id.viewDivider);
						GlobalData.imageloaderwork.DisplayImage(QuizContestData.getInstance().getQuizLeaderBoardArrayList().get(i)
								.profilepic, participantImage, R.drawable.default_3, false);
						participantName.setText(QuizContestData.getInstance().getQuizLeaderBoardArrayList().get(i).participantname);
						pointsEarned.setText(QuizContestData.getInstance().getQuizLeaderBoardArrayList().get(i).pointsearned);
						
						// Hides the divider only under the last row: with three rows, rows 0 and 1
						// show it and row 2 does not.
						if(i == QuizContestData.getInstance().getLeaderBoardCount() - 1){
							view.setVisibility(View.GONE);
						}
						else{
							view.setVisibility(View.VISIBLE);
						}
						// An entry whose name is "you", in any letter case, is drawn in
						// profileBgColor; every other entry uses participant_text_color.
						if(QuizContestData.getInstance().getQuizLeaderBoardArrayList().get(i).participantname.equalsIgnoreCase("you")){
							participantName.setTextColor(getResources().getColor(R.color.profileBgColor));
							pointsEarned.setTextColor(getResources().getColor(R.color.profileBgColor));
						}
						else{
							participantName.setTextColor(getResources().getColor(R.color.participant_text_color));
							pointsEarned.setTextColor(getResources().getColor(R.color.participant_text_color));
						}
						leaderboardLayout.addView(leaderbaordView);
					}
					
				}else{
					contestClosedSection.setVisibility(View.VISIBLE);
					contestLeaderBoardSection.setVisibility(View.GONE);
					termsTextView.setVisibility(View.GONE);
				}
				// Previous winners are shown whenever any arrived, whether or not a contest banner
				// was present.
				if(QuizContestData.getInstance().getContestWinnerCount() > 0){
					previousContestWinnerSection.setVisibility(View.VISIBLE);
					for (int i = 0; i < QuizContestData.getInstance().getContestWinnerCount(); i++) {
						LayoutInflater inflater = LayoutInflater.from(QuizLeaderBoardActivity.this);
						View winnerView = inflater.inflate(R.layout.layout_contest_winners_item, null);
						ImageViewRounded winnerImage = (ImageViewRounded)winnerView.findViewById(R.id.winnerImage);
						TextView winnerName = (TextView)winnerView.findViewById(R.id.winnerName);
						TextView contestdate = (TextView)winnerView.findViewById(R.id.contestdate);
						TextView contestName = (TextView)winnerView.findViewById(R.id.contestName);
						ImageView prizeImage = (ImageView)winnerView.findViewById(R.id.prizeImage);

						// The winner's picture and the prize picture both fall back to the same
						// default_3 drawable.
						GlobalData.imageloaderwork.DisplayImage(QuizContestData.getInstance().getContestWinnerArrayList().get(i)
								.profilepic, winnerImage, R.drawable.default_3, false);
						GlobalData.imageloaderwork.DisplayImage(QuizContestData.getInstance().getContestWinnerArrayList().get(i)
								.itempic, prizeImage, R.drawable.default_3, false);
						contestName.setText(QuizContestData.getInstance().getContestWinnerArrayList().get(i).contestname);
						winnerName.setText(QuizContestData.getInstance().getContestWinnerArrayList().get(i).winnername);						
						contestdate.setText(QuizContestData.getInstance().getContestWinnerArrayList().get(i).winningdate);
						previousContestWinnerLayout.addView(winnerView);
					}
				
				}
				
				// The performance section appears and its load starts only after a successful
				// contest fetch.
				perofrmanceSection.setVisibility(View.VISIBLE);
				IntProgress mLoadPerformanceData = new IntProgress(QuizLeaderBoardActivity.this, new LoadPerformanceData());
				mLoadPerformanceData.execute();
			}
			else {
				// A failed contest fetch shows the generic error toast and closes the screen, so
				// the performance load never runs.
				Toast.makeText(QuizLeaderBoardActivity.this,
					getResources().getString(R.string.erroopsproblem), Toast.LENGTH_SHORT).show();
				QuizLeaderBoardActivity.this.finish();
			}
		}
		}
	private class LoadPerformanceData implements JobInf{

		@Override
		public void PreJob() {
			

		}

		@Override
		public void DoJob() {
			// Reset so the leaderboard job's true does not carry over if this fetch throws.
			isResult = false;
			isResult = QuizPerformanceData.getInstance().fetchPerformanceData(GlobalData.getDPIText(), User.getInstance().getRegUserEmail(), 
					GlobalData.getDeviceId(QuizLeaderBoardActivity.this), User.getInstance().getRegFbID());
			
		}

		@Override
		public void PostJob() {

			if(isResult){
				GlobalData.imageloaderwork.DisplayImage(QuizPerformanceData.getInstance().getProfilePic(), userPic, R.drawable.default_3, false);
				// The greeting puts "Hi, " in front of the returned user name.
				userName.setText("Hi, "+QuizPerformanceData.getInstance().getUserName());
				totalCorrect.setText(QuizPerformanceData.getInstance().getTotalCorrect());
				totalIncorrect.setText(QuizPerformanceData.getInstance().getTotalInCorrect());
				totalPlayed.setText(QuizPerformanceData.getInstance().getTotalPlayed());
				totalScore.setText(QuizPerformanceData.getInstance().getTotalScore());
			}
			else {
				// A failed performance fetch only shows the toast. The contest data already shown
				// stays, and the screen remains open.
				Toast.makeText(QuizLeaderBoardActivity.this,
					getResources().getString(R.string.erroopsproblem), Toast.LENGTH_SHORT).show();
			}
		}
		}
	

}
