/*
 * Shows the shop products for one feed. The launching intent supplies feed_id, image_url, celebID
 * and left_text, and a header holding the image and the text is added to the grid. An IntProgress
 * job then fetches the results through OneScanData. PostJob fills the grid with StarShopAdapter
 * and a result count, and logs a product view for the first item. The back button and the back key
 * share one rule: when GlobalData.isStarShopPush is set they open MainActivity with
 * gChangeActivity set to 1, otherwise they only finish.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.mobile.AttributeBuilder;

import in.tml.and.follocelebs.Data.OneScanData;
import in.tml.and.follocelebs.adapter.StarShopAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.imageloading.ImageLoaderWork;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.widgets.FolloImageView;
import in.tml.and.follocelebs.widgets.GridViewWithHeaderAndFooter;

public class StarShopActivity extends Activity implements JobInf {
	private GridViewWithHeaderAndFooter gridView;
	StarShopAdapter adapter;
	private TextView showing_results;
	private TextView leftTextView;
	ImageView textBack;
	private TextView textViewTitle;
	private FolloImageView celebSearchImage;
	boolean bProgressResult = false;
	private String feedID = "";
	private String imageUrl = "";
	private String leftText = "";
	private String celebID = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_shop);
		Intent intent = getIntent();
		feedID = intent.getStringExtra("feed_id");
		imageUrl = intent.getStringExtra("image_url");
		celebID = intent.getStringExtra("celebID");
		leftText = intent.getStringExtra("left_text");
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.star_shop_grid);
		textBack = (ImageView) findViewById(R.id.textBack);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_star_shop_grid_view, null);
		celebSearchImage = (FolloImageView) headerView.findViewById(R.id.imageView1);
		showing_results = (TextView) headerView.findViewById(R.id.showing_results);
		leftTextView = (TextView) headerView.findViewById(R.id.buyBtnleftText);
		leftTextView.setText(leftText);
		// The image loader is shared through GlobalData and is created on first use with the
		// application context.
		if (GlobalData.imageloaderwork == null) {
			GlobalData.imageloaderwork = new ImageLoaderWork(
					getApplicationContext());
		}
		GlobalData.imageloaderwork.DisplayImage(imageUrl, celebSearchImage,
				R.drawable.follo_default_bg, false);
		// The header is attached here, before PostJob sets the adapter.
		gridView.addHeaderView(headerView);
		
		try {
			GlobalData.gtmOpenScreenEvent(this, "STAR_SHOP_PROD_" + leftText);
		} catch (Exception e) {
		}
		// Loading starts as soon as the views exist; DoJob builds the request and PostJob updates
		// the grid.
		IntProgress progress = new IntProgress(this);
		progress.execute();
		textBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(GlobalData.isStarShopPush)
				{
					GlobalData.gChangeActivity = 1;
					Intent intent = new Intent(StarShopActivity.this, MainActivity.class);
					StarShopActivity.this.startActivity(intent);
					StarShopActivity.this.finish();
				}
				else
				{
					StarShopActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void PreJob() {
	}

	@Override
	public void DoJob() {
		// The language id indexes User.LanguageName, so it must be within that array. The name is
		// trimmed and URL-encoded, for example " Star Fan " becomes "Star%20Fan".
		String url = String.format(Urls.oneScanResult,GlobalData.getDPIText(),
				User.LanguageName[User.getInstance().getUserLanguage()], 
				Uri.encode(User.getInstance().getRegUserEmail()),
				Uri.encode(User.getInstance().getRegUserName().trim()), feedID);
		// This result decides in PostJob whether the grid or an error alert is shown.
		bProgressResult = OneScanData.getInstance().searchScanOneResult(url);
	}

	@Override
	public void PostJob() {
		if (bProgressResult) {
			adapter = new StarShopAdapter(StarShopActivity.this,
					feedID,celebID);
			gridView.setAdapter(adapter);
			// For a count of 12 the header reads "Showing 12 results.".
			showing_results.setText("Showing "
					+ String.valueOf(OneScanData.getInstance().getCount())
					+ " results.");
			gridView.setBackgroundColor(StarShopActivity.this.getResources()
					.getColor(R.color.gridview_bg));
			// The event needs item 0, so it is sent only when at least one result came back; a
			// failure to send is only printed.
			if (OneScanData.getInstance().getCount() > 0) {
				try {
					AttributeBuilder attributeBuilder = new AttributeBuilder.Builder()
							.addAttribute(
									"ProductID",
									OneScanData.getInstance()
											.getOneScanItem(0).m_Id)
							.addAttribute("CatID", celebID)
							.addAttribute("FeedID", feedID).build();
					GlobalData.EvnoliaEvents(this, "Shop - Product View",
							attributeBuilder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// On failure no adapter is set and an info alert is shown.
			MiscAlerts.ShowAlert(StarShopActivity.this, MiscAlerts.ALERT_INF, this
					.getResources().getString(R.string.info), this
					.getResources().getString(R.string.erroopsproblem));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the back button above; the key event still goes on to the default
			// handling afterwards.
			if(GlobalData.isStarShopPush)
			{
				GlobalData.gChangeActivity = 1;
				Intent intent = new Intent(StarShopActivity.this, MainActivity.class);
				StarShopActivity.this.startActivity(intent);
				StarShopActivity.this.finish();
			}
			else
			{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
