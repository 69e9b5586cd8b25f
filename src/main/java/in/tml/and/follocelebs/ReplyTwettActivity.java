/*
 * Screen for replying to a tweet. onCreate reads the screen name, tweet id and feed id from the
 * intent extras and forces the soft keyboard open. onClick_Tweet rejects blank text, hides the
 * keyboard and runs a job through IntProgress. That job's DoJob calls TwitterApp.replyTweet, and
 * its PostJob shows a toast for the result and closes the screen.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.utils.TwitterApp;

public class ReplyTwettActivity extends Activity implements JobInf
{

	Resources resources;
	boolean bCommentResult = false;
	TextView txtCancel = null;
	TextView txtScreenName = null;
	TextView txtTweet = null;
	EditText edMessage = null;
	Bundle bundle;
	String strTweetID = "";
	String strFeedID = "";
	String strScrName = "";
	String strMessage = "";
	int iResult = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replytwettview);

		resources = getResources();

		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtScreenName = (TextView) findViewById(R.id.txtScreenName);
		txtTweet = (TextView) findViewById(R.id.txtTweet);
		edMessage = (EditText) findViewById(R.id.edMessage);

		bundle = getIntent().getExtras();

		// The launching intent must carry the string extras screenname, tweetID and id, because
		// calling toString on a missing one throws.
		txtScreenName.setText("Reply to @"	+ bundle.getString("screenname").toString());

		strScrName = bundle.getString("screenname").toString();
		strTweetID = bundle.getString("tweetID").toString();
		strFeedID = bundle.getString("id").toString();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null)
		{
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		FlurryAgent.onPageView();

		// The shared application context is restored if it is null, and the user's language is
		// reapplied on every resume.
		if (GlobalData.gAppCtx == null)
		{
			GlobalData.gAppCtx = getApplicationContext();
		}

		GlobalData.setLanguage(User.getInstance().getUserLanguage());
	}

	public void onClick_Cancel(View v)
	{
		GlobalData.InsertFlurryLog("Twitter Reply: Cancel");
		// Cancel
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(edMessage.getWindowToken(), 0);

		finish();
	}

	public void onClick_Tweet(View v) 
	{
		// Trimming happens first, so whitespace-only input counts as blank. For example, three
		// spaces become an empty string and show the error alert.
		strMessage = edMessage.getText().toString().trim();

		// Error on Blank text
		if (strMessage.equals(""))
		{
			MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_ERR,
					resources.getString(R.string.error),
					resources.getString(R.string.errtweetblk));

			return;
		}

		GlobalData.InsertFlurryLog("Twitter Reply: Tweet");

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(edMessage.getWindowToken(), 0);

		IntProgress ip = new IntProgress(this);
		ip.execute();
	}

	// Twitter Reply
	@Override
	public void PreJob()
	{
		// This method is invoked before actual execution

	}

	@Override
	public void DoJob()
	{
		// This method is invoked for actual execution
		iResult = TwitterApp.replyTweet(this.strScrName, this.strTweetID,
				this.strFeedID, this.strMessage);
	}

	@Override
	public void PostJob() 
	{
		// This method is invoked after execution
		if (iResult == -1)
		{
			MiscAlerts.ShowToast(this,
					resources.getString(R.string.errtweetduplicate),
					Toast.LENGTH_SHORT);
		}
		else if (iResult == 1) 
		{
			MiscAlerts.ShowToast(this,
					resources.getString(R.string.msgtweetsuccess),
					Toast.LENGTH_SHORT);
		}
		else
		{
			MiscAlerts.ShowToast(this,
					resources.getString(R.string.errtweetconnect),
					Toast.LENGTH_SHORT);
		}

		this.finish();
	}
}
