/*
 * Shows a heading, a message and a background image taken from the intent extras. Its update
 * button opens the store listing for this app's own package and then closes the screen.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.imageloading.ImageLoader;

public class UpdateActivity extends Activity {
	Bundle bundle;
	
	/**
	 * Both fields are filled from the PackageManager in onClick_Update.
	 */
	String strVersion ="";
	String strPackage ="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateactivity);
		bundle = getIntent().getExtras();
		TextView txtheading = (TextView) findViewById(R.id.lblHeader);
		TextView txtMsg = (TextView) findViewById(R.id.lblmsg);

		ImageView imgbg = (ImageView) findViewById(R.id.imgbg);
		Bundle b = bundle;
		try
		{
			// Without extras the layout's default texts stay; any error while filling the views is
			// ignored.
			if (b != null) {
				
				txtheading.setText(bundle.getString("title"));
				txtMsg.setText(bundle.getString("desc"));
				
				ImageLoader imageLoaderMain = new ImageLoader(this);
				// A cached medium image is used directly; otherwise a default image is shown while
				// ImageLoader fetches the URL into the view.
				Bitmap bmpMainImage = ImageData.getInstance().getImage(bundle.getString("strBGUrl"),ImageData.IMGBAG_MEDIUM);
				if(bmpMainImage==null)
					{
					imgbg.setBackgroundResource(R.drawable.default_img);
					// Display image
					imageLoaderMain.DisplayImage(bundle.getString("strBGUrl"),
							imgbg, true, ImageData.IMGBAG_MEDIUM, true);
					
				}
				else
				{
				BitmapDrawable bitmapDrawable = new BitmapDrawable(
						bmpMainImage);
				imgbg.setBackgroundDrawable(bitmapDrawable);
				}
			}
		} catch (Exception ex) {
			// do nothing
		}

	}

	
	public void onClick_Update(View v) {
		
		try {
			// If the lookup fails, strPackage keeps its previous value.
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			String version = pInfo.versionName;
			String pcgName = pInfo.packageName;
			strVersion = version;
			strPackage = pcgName;
		} catch (Exception e1)
		{
		
		}
		
			    try {
			    // The market URI is opened by an installed store app; with none present, the
			    // exception is caught.
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri
		        .parse("market://details?id="+strPackage)));
			    } catch (ActivityNotFoundException e2) {
			    	// no app handles store links
			    }
		        // The screen finishes whether or not the store opened.
		        finish();
	}

	
}
