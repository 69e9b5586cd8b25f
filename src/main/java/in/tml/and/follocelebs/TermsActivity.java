/*
 * Shows the terms screen: a fixed string from resources in a text view and a remote terms page in
 * a WebView. The WebView stays hidden behind a progress bar until onPageFinished reveals it, and a
 * load error replaces the page with an inline network message. The back image closes the activity.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.utils.GlobalData;

public class TermsActivity extends Activity {
	@Override protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.termsview);
        TextView textView = (TextView) findViewById(R.id.textView);
        textView.setText(getString(R.string.term));
        
	    ImageView backImageView = (ImageView) findViewById(R.id.textBack);
		backImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				finish();				
			}
		});
		
		final WebView wv = (WebView) findViewById(R.id.webview);
		WebSettings settings = wv.getSettings();
	    settings.setJavaScriptEnabled(true);
	    settings.setBuiltInZoomControls(true);
		// Hidden until the first page finishes, so a half-loaded page is never shown.
		wv.setVisibility(WebView.INVISIBLE);	    

		final ProgressBar loadProgress = (ProgressBar) findViewById(R.id.loadprogress);
		loadProgress.setVisibility(View.VISIBLE);
		
		wv.setWebViewClient(new WebViewClient()
		{
			  public void onPageFinished(WebView view, String url) 
			  {
				  wv.setVisibility(WebView.VISIBLE);
				  loadProgress.setVisibility(View.INVISIBLE);
				  view.clearCache(true);
			  }
			  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
			  {
				  String summary = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><center>" +
				  		"Unable to get data due to network error. Please check your wi-fi/mobile network connection and try again."
				  	+ "</center>";
				  // Loading this inline message also ends in onPageFinished, which then shows the
				  // WebView and hides the progress bar.
				  wv.loadData(summary, "text/html", "UTF-8");
			  }
		});
		
		/* Global AC */
		try {
			// Analytics errors are ignored so the screen still loads.
			GlobalData.gtmOpenScreenEvent(this, "TERMS");
		} catch (Exception e) {
		}
		
		/* FLurry */
		FlurryAgent.logEvent("Terms");		
		wv.loadUrl("http://app.celebapp.example/Terms.aspx");
}
}
