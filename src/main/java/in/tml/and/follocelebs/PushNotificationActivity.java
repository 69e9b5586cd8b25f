/*
 * Settings screen with two toggles, one for general push and one for birthday push. Each toggle
 * change stores which setting changed (iType 1 for push, 0 for birthday) and its new state in
 * fields, then runs a job through IntProgress. DoJob formats the matching server URL and calls
 * GlobalData.pushEnable. PostJob saves the preference in User and shows a confirming toast only
 * when that call returned true, and otherwise shows an error toast.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

public class PushNotificationActivity extends Activity implements JobInf
{
	Resources resources;
	Bundle bundle;
	private ToggleButton tbpush;
	private ToggleButton tbbirthday;
	String strVersion = "";
	String strPackage = "";
	boolean bProgressResult = false;
	/**
	 * 1 means enable and 0 means disable. Both toggles write this field, and DoJob and PostJob
	 * read it later.
	 */
	private int iEnabledisable = 0;
	/**
	 * Selects the setting: 1 is general push and 0 is birthday. Because both toggles write these
	 * fields, flipping the second toggle before the first job finishes changes what that job
	 * reports.
	 */
	private int iType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushnotificationactivity);
		
		bundle = getIntent().getExtras();
		resources = getResources();
		tbbirthday =(ToggleButton)findViewById(R.id.tbbirthday);
		tbpush = (ToggleButton)findViewById(R.id.tbpush);
		
		ImageView backImageView = (ImageView)findViewById(R.id.textBack);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				PushNotificationActivity.this.finish();
			}
		});
		
		// The toggles receive their saved state before any listener is attached, so restoring them
		// here doesn't trigger a server call.
		if(User.getInstance().getPushNotifcation())
		{
			tbpush.setChecked(true);
		}
		else
		{
			tbpush.setChecked(false);
		}
		
		if(User.getInstance().getBirthDayNotification())
		{
			 tbbirthday.setChecked(true);
		}
		else
		{
			tbbirthday.setChecked(false);
		}
		
		tbbirthday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked) 
				{
					iEnabledisable = 1;
				}
				else
				{
					iEnabledisable = 0;
				}
				
				iType = 0;
				
				IntProgress ip = new IntProgress(PushNotificationActivity.this);
				ip.execute();
			}
		});
		
		tbpush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if (isChecked) 
				{
					iEnabledisable = 1;
				}
				else
				{
					iEnabledisable = 0;
				}
				
				iType = 1;
				
				IntProgress ip = new IntProgress(PushNotificationActivity.this);
				ip.execute();
			}
		});
	}
	
	@Override
	public void PreJob() 
	{
		
	}

	@Override
	public void DoJob()
	{
		if (iType == 1) 
		{
			String url = String.format(Urls.pushEnableUrl,
					GlobalData.getDPIText(), User.getInstance()
							.getRegUserEmail(), iEnabledisable,
							GlobalData.getDeviceId(this));

			// Both URLs take the same four values in the same order: the density text, the
			// registered email, the 0/1 flag and the device id.
			bProgressResult = GlobalData.pushEnable(url);
		}
		else if(iType == 0)
		{
			String url = String.format(Urls.pushBirthdayEnableUrl,
					GlobalData.getDPIText(), User.getInstance()
							.getRegUserEmail(), iEnabledisable,
							GlobalData.getDeviceId(this));

			bProgressResult = GlobalData.pushEnable(url);
		}
			
	}

	@Override
	public void PostJob()
	{
		// On failure the saved preference is left unchanged, while the toggle stays where the user
		// moved it.
		if (bProgressResult) 
		{
			if(iType == 1)
			{
				if (iEnabledisable == 1) 
				{
					User.getInstance().savePushNotifcation(true);

					Toast.makeText(this, resources.getString(R.string.msgpushopen),Toast.LENGTH_SHORT).show();
				}
				else if(iEnabledisable == 0)
				{
					User.getInstance().savePushNotifcation(false);

					Toast.makeText(this, resources.getString(R.string.msgpushclose),Toast.LENGTH_SHORT).show();
				}
			}
			else if(iType == 0)
			{
				if (iEnabledisable == 1) 
				{
					User.getInstance().saveBirthDayNotifcation(true);
					
					Toast.makeText(this, resources.getString(R.string.msgbirthdaypushopen),Toast.LENGTH_SHORT).show();
				}
				else if(iEnabledisable == 0)
				{
					User.getInstance().saveBirthDayNotifcation(false);

					Toast.makeText(this, resources.getString(R.string.msgbirthdaypushclose),Toast.LENGTH_SHORT).show();
				}
			}

		}
		else
		{
			Toast.makeText(this, resources.getString(R.string.errpustendislater),Toast.LENGTH_SHORT).show();
		}
			
	}
}
