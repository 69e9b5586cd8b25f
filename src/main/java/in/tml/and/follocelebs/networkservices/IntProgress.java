package in.tml.and.follocelebs.networkservices;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.widgets.AppProgressDialog;

/**
 * Implements the job (ie, async communication with server) to be performed in background, showing dialog box knowns as progressbar
 * when performing the job in background
 */
public class IntProgress extends AsyncTask<Void, Void, Void> {
	/* job interface reference */
	private JobInf mJobInf = null; 
	/* dialog box when showing progress bar */
	private AppProgressDialog mDialog = null;
	/* flag if progress bar has to be shown during job done in background*/
	private boolean mShowDialog = true;

	/* constructor */
	public IntProgress(Activity activity) {
		// The activity must implement JobInf, or this cast throws ClassCastException.
		mJobInf = (JobInf)activity;
		mDialog = new AppProgressDialog(activity);
		mDialog.setCancelable(false);// prevent user from cancelling the dialog box
	}
	//constructor
	public IntProgress(Activity activity,JobInf jobInf) {
		mJobInf = jobInf;
		mDialog = new AppProgressDialog(activity);
		mDialog.setCancelable(false);
	}

	//constructor
	public IntProgress(Activity activity, boolean showDialog) {
		// The activity must implement JobInf, or this cast throws ClassCastException. When
		// showDialog is false, mDialog stays null, and every use of it is guarded by mShowDialog.
		mJobInf = (JobInf)activity;
		mShowDialog = showDialog;
		if (mShowDialog) {
			mDialog = new AppProgressDialog(activity);
			mDialog.setCancelable(false);// prevent user from cancelling the dialog box
		}
	}
	//constructor
	public IntProgress(Context ctx,JobInf jobInf, boolean showDialog) {
		mJobInf = jobInf;
		mShowDialog = showDialog;
		if (mShowDialog) {
			mDialog = new AppProgressDialog(ctx);
			mDialog.setCancelable(false);// prevent user from cancelling the dialog box
		}
	}
	
	/**
	 * pre job to do before the job in background thread
	 * show progress bar if given
	 */
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
	        // PreJob runs before the dialog is shown. If PreJob throws, the exception is
	        // swallowed, the dialog is not shown, and the background job still runs.
	        mJobInf.PreJob();
	        if (mShowDialog) {
	        	mDialog.showAppProgressDialog();
	        }
        } catch (Exception ex){}
    }

	/**
	 * job to do in the background
	 */
    @Override
    protected Void doInBackground(Void... params) {
		// Exceptions here are not caught, so DoJob must handle its own errors.
		mJobInf.DoJob();
		return null;
	}


    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     * update post execute event
     */
    @Override
    protected void onPostExecute(Void result) {
		// dismissing the progress dialog
    	publishProgress();
    }

    /**
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     * on progress update dismiss the dialog and do the post job on the UI thread
     */
    @Override
    protected void onProgressUpdate(Void... progress) {
    	// This runs on the UI thread, so PostJob can touch views. The dialog is dismissed before
    	// PostJob runs. Any exception from either step is swallowed.
    	try {
    		if (mShowDialog) {
    			if (mDialog.isShowing()) {
    				mDialog.dismissAppProgressDialog();
    			}
    		}
    		mJobInf.PostJob();
    	} catch (Exception ex) {}
    }


}
