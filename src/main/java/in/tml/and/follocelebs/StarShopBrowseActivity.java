/*
 * Shows a product page passed in by intent extras inside a WebView and records that the product
 * was viewed. onCreate reads the page address, title, product id, source and feed id, starts an
 * IntProgress task given this activity, and loads the page behind a progress dialog that the
 * WebViewClient dismisses when loading ends. DoJob builds a tracking request from those extras
 * plus stored user details and sends it through OneScanData, and PostJob only logs the outcome.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.OneScanData;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

public class StarShopBrowseActivity  extends Activity implements JobInf{
	private ImageView textBack;
	private WebView webView;
	/**
	 * Filled from the extras in onCreate; a missing extra leaves the field null rather than the
	 * empty string.
	 */
	private String url = "",itemTitleName = "",productID = "",source="",feedID = "";
	private TextView textViewTitle;
	ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_shop_browse);		
		
		Intent intent=getIntent();
		url=intent.getStringExtra("contentUrl");
		itemTitleName=intent.getStringExtra("title");
		productID=intent.getStringExtra("productid");
		source=intent.getStringExtra("source");
		feedID=intent.getStringExtra("feedID");
		
		try {
			// Analytics failures are swallowed so they never stop the page from opening.
			GlobalData.gtmOpenScreenEvent(this, "STAR_SHOP_PROD_DETAIL_"+itemTitleName);
		} catch (Exception e) {
		}
		
		IntProgress task = new IntProgress(this, false);
		task.execute();
		
		textBack=(ImageView)findViewById(R.id.textBack);

		textViewTitle=(TextView)findViewById(R.id.titleTextView);
		
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);				
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.pleasewait));
		progressDialog.setCancelable(true);
		// The dialog stays up until onPageFinished; being cancelable, the user can also dismiss it
		// with back.
		progressDialog.show();
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				webView.setVisibility(View.VISIBLE);
				progressDialog.dismiss();
				view.clearCache(true);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error the page is replaced with an inline message, so the user sees
				// this text instead of the WebView's own error page.
				String summary = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><center>" + "Unable to process your request due to network error. Please check your wi-fi/mobile network connection and try again."+ "</center>";
				webView.loadData(summary, "text/html", "UTF-8");
			}
		});		
		webView.loadUrl(url);
		textViewTitle.setText(itemTitleName);
		
		
		textBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void PreJob() {
		
	}
	boolean bProgressResult=false;
	@Override
	public void DoJob() {
		// The email and user name are URL-encoded, e.g. "first last" becomes "first%20last".
		String url=String.format(Urls.trackStarShopResult,GlobalData.getDPIText(), User.getInstance()
				.getUserLanguage(),Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName().toString().trim()),feedID,productID);
		// Its result is overwritten by the next call, so PostJob reports only the second tracking
		// outcome.
		bProgressResult=OneScanData.getInstance().TrackOneScanProductResult(url);
		Log.v("track product",""+bProgressResult);
		
		bProgressResult=OneScanData.getInstance().TrackOneScanProductResultForAlive(productID, itemTitleName, source,this);
		Log.v("track product for Alive",""+bProgressResult);
		
	}
	@Override
	public void PostJob() {
		if(bProgressResult){
			Log.v("track product","true");
		}else{
			Log.v("track product","false");
		}
	}
	
	
}
