/*
 * Loads either a help page or a terms page into a WebView, chosen by the "Dest" extra, with
 * caching turned off so each visit fetches the page again. An intent with no extras or any other
 * Dest value loads nothing. onResume restores the shared application context and language.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.TitleBar;

public class TncActivity extends Activity {
	private final String gTandcUrl = "http://docs.greetapp.example/festival/tnc_festival.html";
	private final String gHelpUrl  = "http://docs.greetapp.example/festival/help_festival.html";
	TitleBar theTitle = null; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsview);
		
		theTitle = new TitleBar(this);
		theTitle.setTitle("Terms of Use");

		Bundle extras = getIntent().getExtras();
		String Dest	  = "";
		// Dest stays empty when there are no extras; the equals checks are called on the
		// constants, so a null Dest from a missing key does not throw.
		if(extras != null)
			Dest      = extras.getString("Dest");
		
		WebView helpview = (WebView) findViewById(R.id.webview);
		WebSettings settings = helpview.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    settings.setAppCacheEnabled(false);		
		if("help".equals(Dest))
			helpview.loadUrl(gHelpUrl);
		else if("tandc".equals(Dest))
			helpview.loadUrl(gTandcUrl);			
	}
	
	@Override protected void onResume() 
	{
		super.onResume();
		FlurryAgent.onPageView();
		if (GlobalData.gAppCtx == null)
			GlobalData.gAppCtx = getApplicationContext();
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
	}		
}
