/*
 * Grid screen where the user picks celebrities before going on to the splash screen. One JobInf
 * implementation runs two different jobs, switched by isCelebFetch. The first job, started from
 * onCreate, loads the celeb list, and its PostJob builds the adapter and attaches the Done and
 * select-all listeners. Later jobs, started by Done, store the selected ids in
 * GlobalData.SelectedStarsIDs, and PostJob either warns or moves on. Selection state lives in the
 * SelectStarData singleton, and the grid is redrawn after each change.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.SelectStarData;
import in.tml.and.follocelebs.adapter.SelectStarsAdapter;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;

public class SelectStarsActivity extends Activity implements JobInf {
	private TextView textDone,selectAll;
	private GridView gridView;
	SelectStarsAdapter adapter;
	private ProgressBar progressBar;
	/**
	 * Stays false until the first load finishes. Setting it in PostJob is what turns later jobs
	 * into the save step.
	 */
	private boolean isCelebFetch = false;
	/**
	 * True means the next tap selects all. The label always shows the action the next tap will
	 * take.
	 */
	private boolean isSelectAll = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_stars);
		
		textDone = (TextView)findViewById(R.id.textDone);
        selectAll = (TextView)findViewById(R.id.textSelectAll);
        gridView = (GridView)findViewById(R.id.starGridView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        
        try {
  			GlobalData.gtmOpenScreenEvent(this, "SELECT CELEB");
  		} catch (Exception e) {}

        // Get Celeb Data
        IntProgress ip = new IntProgress(this,false);
        ip.execute();
 	}
	
	@Override
	public void PreJob() 
	{
		// This method for screen wait operation
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void DoJob() 
	{
		// This method for screen wait operation
		if(!isCelebFetch)
		{
			SelectStarData.getInstance().setUpCelebsData();
		}
		else
		{
			GlobalData.SelectedStarsIDs = SelectStarData.getInstance().getSelFavStarIDs();
		}
	}

	@Override
	public void PostJob() 
	{
		// This method for screen wait operation
		progressBar.setVisibility(View.GONE);
		
		if(!isCelebFetch)
		{
			// The listeners are attached only here, after the data has loaded, so Done and
			// select-all never act before the list exists.
			isCelebFetch = true;
			adapter = new SelectStarsAdapter(this);
			gridView.setAdapter(adapter);
			
			 textDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					
					IntProgress ip = new IntProgress(SelectStarsActivity.this,false);
	    	        ip.execute();
				}
			});
			 
			 selectAll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						if(isSelectAll)
						{
							isSelectAll = false;
							selectAll.setText(getResources().getString(R.string.unselect_all));
							SelectStarData.getInstance().SelectAllStar();
							adapter.notifyDataSetChanged();
						}
						else
						{
							isSelectAll = true;
							selectAll.setText(getResources().getString(R.string.select_all));
							SelectStarData.getInstance().unSelectAllStar();
							adapter.notifyDataSetChanged();
						}
					}
			});
		}
		else
		{
			if(!SelectStarData.getInstance().isSelectedStarCount())
			{
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, getResources().getString(R.string.info), getResources().getString(R.string.selectAtLeastFiveStar));
				// The stored ids are reset so a rejected selection doesn't remain in GlobalData.
				GlobalData.SelectedStarsIDs ="";
			}
			else 
			{
				Intent intent = new Intent(this, SplashScreen.class);
				startActivity(intent);
				finish();
				// The shared star list is cleared after leaving, because the SelectStarData
				// singleton keeps it beyond this activity.
				SelectStarData.getInstance().clearStarArrayList();
			}
		}
	}
	
	public void onClick_Image(View view)
	{
		SelectStarData.StarDataSet selectedStar = SelectStarData.getInstance().getStarItem(view.getId());
		SelectStarData.getInstance().refreshStarSelection(selectedStar.celebid);
		adapter.notifyDataSetChanged();
	}
	
	@Override 
	public void onBackPressed()
	{
		// Going back clears the star list and then ends the whole process.
		SelectStarData.getInstance().clearStarArrayList();
		System.gc(); 
		int p = android.os.Process.myPid();
		android.os.Process.killProcess(p);
		super.onBackPressed();
	}
}
