/*
 * Downloads a list of help image addresses and pages through them, with a skip control that closes
 * the screen. onCreate runs this activity as an IntProgress job. DoJob builds the URL and fills
 * limgUrl through fetchStatus, and PostJob either builds the pager from that list or shows an
 * error toast. When the last image is selected, the skip label changes to the close text.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.adapter.ChathelpAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChathelpActivity extends Activity implements JobInf {
	
	boolean bProgressResult = false;
	/**
	 * Only fetchStatus adds to this list and nothing clears it; the adapter and the page listener
	 * read it.
	 */
	List<String> limgUrl = new ArrayList<String>();
	TextView tvskip =null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.chathelpview);
	        FlurryAgent.onPageView();
	        IntProgress process = new IntProgress(this);
			process.execute();
	 
	}
	
	public void onClick_Skip(View v)
	{
		finish();
	}

	@Override
	public void PreJob()
	{
		 
	}
	
	@Override
	public void DoJob()
	{
		// The user's language index picks the language name sent in the URL.
		String url = String.format(Urls.gChatHelpUrl,GlobalData.getDPIText(),User.getInstance().getRegUserEmail(),User.LanguageName[User.getInstance().getUserLanguage()]);
		bProgressResult = fetchStatus(url);
	}
	
	@Override
	public void PostJob()
	{
		if(bProgressResult)
		{
			showhelp();
		}
		else
			MiscAlerts.ShowToast(this, getResources().getString(R.string.erroopsproblem), 2);
	}
	
	private void showhelp() 
	{
		ChathelpAdapter adapter = new ChathelpAdapter(ChathelpActivity.this,limgUrl);
		// tvskip is looked up only here, so it stays null until the fetch succeeds and showhelp
		// runs.
		tvskip = (TextView)findViewById(R.id.tvskip);
		ViewPager myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
        {
                @Override
                public void onPageScrollStateChanged(int state) 
                {
                }
                @Override
                public void onPageScrolled(int pagePosition, float positionOffset,int positionOffsetPixels) 
                {
                }

                @Override
                public void onPageSelected(int position) 
                {
                	// With 3 images, selecting page 2 switches the label; swiping back does not
                	// restore the skip text.
                	if(position == limgUrl.size()-1)
                	{
                		tvskip.setText(getString(R.string.msgclose));
                	}
                }
        });
	}

	
	/**
	 * Expects a JSON object whose "Table" array has a first row with a comma-separated
	 * "imagepath". For example, "a.png,b.png" adds two entries, and an empty path adds one empty
	 * entry. An unsuccessful request, bad JSON or an empty Table all return false.
	 */
	public boolean fetchStatus(String updateUrl)
    {
        try
        {
            UrlProcessor urlPro = new UrlProcessor(updateUrl);
            urlPro.execute();
         	
            boolean isValidResult = urlPro.isSuccessful();
            if (isValidResult)
            {
            	JSONObject tablesObj = new JSONObject(urlPro.getResponse());
        		JSONArray rows = tablesObj.getJSONArray("Table");
        		JSONObject row = rows.getJSONObject(0);
        		String[] imgesurl = row.getString("imagepath").split(",");        
                for(int i=0;i<imgesurl.length;i++)
                {
            	   limgUrl.add(imgesurl[i].toString());
                }
                return isValidResult;
            }
            return false;
        }
        catch(Exception ex)
        {
            return false;
        }
    }
}
