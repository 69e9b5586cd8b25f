/*
 * Lets the user pick the app language from four radio buttons and applies it. onCreate reads the
 * caller's name from the "fromactivity" extra and checks the button that matches the stored
 * preference. When the caller is the login screen, it may also start OpService to fetch the
 * celebrity list. onClick_radio stores the tapped button's tag as currLang. onClick_Language
 * checks currLang, saves it, and then either goes on to the favourite-category screen after login,
 * or clears the cached feed, celebrity, gallery and auction data and the type selectors before
 * returning to MainActivity.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import in.tml.and.follocelebs.Data.AllCelebritiesData;
import in.tml.and.follocelebs.Data.AuctionData;
import in.tml.and.follocelebs.Data.CelebsCatData;
import in.tml.and.follocelebs.Data.CelebsData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.GalleryData;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;

public class LanguageActivity extends Activity {

	/**
	 * Language code chosen on this screen. It starts as the saved preference and is replaced by
	 * the tag of whichever radio button is tapped.
	 */
	int currLang = 0;
	RadioButton rbtnenglish = null;
	RadioButton rbtnhindi = null;
	RadioButton rbtngujarati = null;
	RadioButton rbtnmarathi = null;
	/**
	 * Static, set in onCreate and read when the unsupported-language alert is built.
	 */
	static Resources resources;
	String fromactivity = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.languageview);
		Bundle extras = getIntent().getExtras();
		resources = this.getResources();
		
		// Without extras, fromactivity stays empty, so neither the login-only fetch below nor the
		// login branch of onClick_Language runs.
		if(extras != null){	
			fromactivity = extras.getString("fromactivity");
		}
		
		rbtnenglish = (RadioButton)findViewById(R.id.langenglish);
		rbtnhindi = (RadioButton)findViewById(R.id.langhindi);
		rbtngujarati = (RadioButton)findViewById(R.id.langgujarati);
		rbtnmarathi = (RadioButton)findViewById(R.id.langmarathi);
		
		currLang = User.getInstance().getUserLanguage();
		selectedlangRadio(currLang);
		
		// The list request is queued to OpService under the celebrity_list opcode only on the path
		// from login, and only when the shared celebrity data reports that a fetch is needed.
		if(fromactivity.equals("LoginActivity") && AllCelebritiesData.getInstance().isCelebritiesListFetchRequired() ){
			Intent serviceintentCelebList = new Intent(this.getApplicationContext() , OpService.class);
			serviceintentCelebList.putExtra("OP_OPCODE","celebrity_list");
			this.startService(serviceintentCelebList); 
		}
	}

	// 0 = English, 1 = Hindi, 2 = Gujarati, 3 = Marathi
	private void selectedlangRadio(int ilang) {
		RadioButton rbtn = null;
		switch(ilang){
			case User.USERLANG_ENGLISH:
						rbtn	= (RadioButton)findViewById(R.id.langenglish);
						break;
			case User.USERLANG_HINDI:
						rbtn	= (RadioButton)findViewById(R.id.langhindi);
						break;
			case User.USERLANG_GUJARATI:
						rbtn	= (RadioButton)findViewById(R.id.langgujarati);
						break;
			case User.USERLANG_MARATHI:
						rbtn	= (RadioButton)findViewById(R.id.langmarathi);
						break;
			// An unknown stored code falls back to the English button, so every case picks a
			// button to check.
			default:
						rbtn	= (RadioButton)findViewById(R.id.langenglish);
						break;
						
		}
		rbtn.setChecked(true);	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick_radio(View v){
		// The button's tag is the language code: a tag of "2" sets currLang to 2. A tag that is
		// not a number throws NumberFormatException.
		int iSelLang = Integer.parseInt(v.getTag().toString());
		currLang = iSelLang;
	}
	
	public void onClick_Language(View v){
		// An unsupported code stops here with an alert, and the screen stays open so another
		// language can be picked.
		if(GlobalData.isLangSupport(currLang) == false){
			MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources.getString(R.string.msglang), resources.getString(R.string.errlang));
		} else {
			if(fromactivity!=null ){
				// Saving is skipped when the choice is unchanged, except after login, where the
				// preference is always written and the flow continues.
				if(currLang != User.getInstance().getUserLanguage() || fromactivity.equals("LoginActivity")==true ){
					User.getInstance().saveLanguagePref(currLang);
					GlobalData.setLanguage(currLang);
					
					if(fromactivity.equals("LoginActivity") ){
						Intent intent = new Intent();
						intent.putExtra("fromactivity", "LanguageActivity");
						intent.setClass(this, FavCategoryActivity.class);
						startActivity(intent);
					} else {
							Intent intent = new Intent();
							// Every cached list, fetch timestamp and type selector tied to the old
							// language is reset, so MainActivity reloads its content in the new
							// language.
							GlobalData.MainActivityRefresh = true;
							FeedsData.getInstance().setFetchDT(null, true);
							FeedsData.getInstance().setFetchDT(null, false);
							CelebsData.getInstance().clearCatwiseCelebsArrayList();
							CelebsCatData.getInstance().clearCelebsCatArrayList();
							CelebsData.getInstance().clearCelebsMyList();
							GalleryData.getInstance().setFetchDT(null, true);
							GalleryData.getInstance().setFetchDT(null, false);
							AuctionData.getInstance().clearAuctionArrayList();
							AuctionData.getInstance().clearUserDataArrayList();
							GlobalData.gAuctionDetailView = 0;
							GlobalData.feedType = 0;
							GlobalData.celebType = 0;
							GlobalData.galleryType = 0;
							GlobalData.chatType = 0;
							GlobalData.auctionType = 0;
							intent.setClass(this, MainActivity.class);		
							// CLEAR_TOP with SINGLE_TOP brings back the existing MainActivity and
							// drops the activities above it, instead of stacking a new instance.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);		

					}
				}
			}
			// Reached for every supported language whether or not anything was saved, so an
			// unchanged choice simply closes the screen.
			finish();
		}
	}
}
