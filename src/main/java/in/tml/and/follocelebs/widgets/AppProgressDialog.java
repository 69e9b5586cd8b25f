/*
 * Full-screen translucent progress dialog built from the app_progress_dialog layout; callers show
 * and dismiss it through thin wrappers.
 */
package in.tml.and.follocelebs.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.tml.and.follocelebs.R;

public class AppProgressDialog extends Dialog {
	
	private ProgressBar progressbar;
	private TextView textViewMessage;

	public AppProgressDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		init(context);
	}

	public AppProgressDialog(Context context, int theme) {
		// The theme argument is not used; both constructors apply the same translucent theme.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		init(context);
	}

	private void init(Context context) {
		// Must come before setContentView, because window features can't be requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.app_progress_dialog);
		this.setCancelable(true);
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
		progressbar = (ProgressBar) findViewById(R.id.progressBar1);
	}

	public void showAppProgressDialog() {
		showDialog();
	}

	/**
	 * Each overload shows the same layout; the message argument is not applied.
	 */
	public void showAppProgressDialog(String message) {
		showDialog();
	}

	public void showAppProgressDialog(int messageID) {
		showDialog();
	}
	
	public void dismissAppProgressDialog(){
		this.dismiss();
	}

	private void showDialog() {
		// Exceptions from show() are printed instead of propagated.
		try {
			this.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
