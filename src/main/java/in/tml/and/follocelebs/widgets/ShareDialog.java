/*
 * Shows a translucent, untitled share dialog where each tapped icon or the cancel button sends one
 * fixed string to the DialogResult callback and then dismisses the dialog. The caller builds it,
 * calls init to inflate the layout and attach the listeners, and handles the reported choice.
 */
package in.tml.and.follocelebs.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.interfaces.DialogResult;

public class ShareDialog extends Dialog {

	private ImageView fbimgview,smsimgview,mailimgview,googleimgview,whatsappimgview;
	private Button cancelButton;	
	
	DialogResult dResult;

	public ShareDialog(Context context, DialogResult dResult) {
		// This theme gives the dialog a translucent background and no title bar.
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
		this.dResult = dResult;
	
	}

	/**
	 * Must run before the dialog is shown; neither the constructor nor any dialog lifecycle method
	 * calls it.
	 */
	public void init() {
		
		// Must come before the lookups, since findViewById returns null until a layout is set and
		// setOnClickListener would then throw.
		setContentView(R.layout.sharepopup);
		
	
			cancelButton = (Button) findViewById(R.id.btncancel);
			fbimgview = (ImageView) findViewById(R.id.imgfb);
			smsimgview = (ImageView) findViewById(R.id.imgmsg);
			mailimgview = (ImageView) findViewById(R.id.imgmail);
			googleimgview = (ImageView) findViewById(R.id.imggoogle);
			whatsappimgview = (ImageView) findViewById(R.id.imgwhatsapp);
		
			fbimgview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The callback runs before dismiss, so the caller gets the choice while the
					// dialog is still open.
					dResult.onDialogResult("FBSHARE");
					dismiss();
				}

			});
			
			smsimgview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dResult.onDialogResult("SMSSHARE");
					dismiss();
				}

			});
			
			mailimgview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dResult.onDialogResult("MAILSHARE");
					dismiss();
				}

			});
			
			googleimgview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dResult.onDialogResult("GOOGLESHARE");
					dismiss();
				}

			});
			
			whatsappimgview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dResult.onDialogResult("WHATSAPP");
					dismiss();
				}

			});
			
			cancelButton = (Button) findViewById(R.id.btncancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Cancel is also reported, but closing with the back key goes through Dialog's
					// default handling and never reaches dResult.
					dResult.onDialogResult("CANCEL");
					dismiss();
				}
			});

		}
		

	}
