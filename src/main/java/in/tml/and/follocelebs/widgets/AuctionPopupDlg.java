/*
 * Bid-entry dialog for AuctionData's currently selected product, with a second panel for choosing
 * a subscription pack. init must be called after construction and before the dialog is shown; it
 * inflates the layout, fills the labels from the current product and wires the buttons. Bid1
 * validates the amount and then does one of three things: shows an error, swaps the bid panel for
 * the billing panel when the user has no pack or an expired one, or starts inAppBillingAssetsTask.
 * That task posts the bid in the background, then closes this dialog, shows the outcome and
 * signals refreshHandler.
 */
package in.tml.and.follocelebs.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.AuctionData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;

import java.util.ArrayList;
import java.util.List;

public class AuctionPopupDlg extends Dialog {

	// LINEARLAYOUT FOR BIDDING
	LinearLayout llAmountConfirm, llMain, llinAppBilling;

	// TEXTBOX FOR AMOUNT
	TextView lblAmount, lblMinNextAmt, lbltnc, lblChoosingBidNow;

	// EDIT BOX
	EditText edAmount;

	// BUTTON
	Button btnBid1, btnBid2, btnBid3, btnCancel1, btnCancel2, btnCancel3;

	/**
	 * Outcome string from insertBid, written by the background task and read in onPostExecute.
	 */
	String bResult = "";

	/**
	 * Supplied by init; it is sent empty message 0 after a valid or an invalid bid, but not after
	 * an error.
	 */
	Handler refreshHandler = null;

	// IN APP BILLING

	private static final int RC_REQUEST = 10001;
	Spinner packSpinner;

	TextView lblHeadingAppBilling, lblErrorBid;

	/**
	 * Static, so the chosen pack is shared by every instance of the dialog and stays set after
	 * dismissal.
	 */
	private static String mUserSelectedSku = "";

	Activity mParent;

	Resources resources;

	/**
	 * Resources come from the parent activity; no layout is set until init runs.
	 */
	public AuctionPopupDlg(Context context, Activity parent) {
		super(context);

		mParent = parent;
		resources = mParent.getResources();
	}

	public void init(Handler handle) {
		refreshHandler = handle;
		// requestWindowFeature has to come before setContentView; colour 0 is fully transparent,
		// so only the layout's own background shows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.auctionpopup);

		// Neither a touch outside nor the back key closes the dialog; only the cancel buttons or a
		// finished bid do.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// INTIALIZE EDIT BOX
		edAmount = (EditText) findViewById(R.id.edamount);

		// INTIALIZE LINEARLAYOUT
		llMain = (LinearLayout) findViewById(R.id.llmain);

		// INTIALIZE TEXTBOX
		lblMinNextAmt = (TextView) findViewById(R.id.lblminnextamt);
		// The label is the minbid string followed directly by the current product's apNextMinBID,
		// with no separator added.
		lblMinNextAmt.setText(resources.getString(R.string.minbid)
						+ AuctionData
								.getInstance()
								.getProduct(
										AuctionData.getInstance()
												.getCurSelActiveProduct()).apNextMinBID);
		lblChoosingBidNow = (TextView) findViewById(R.id.lblchoosingbidNow);
		lblChoosingBidNow.setText(resources.getString(R.string.bidagree));
		lbltnc = (TextView) findViewById(R.id.lbltnc);
		lbltnc.setText("terms and conditions");
		lbltnc.setMovementMethod(LinkMovementMethod.getInstance());
		lbltnc.setClickable(true);

		// INTIALIZE LINEARLAYOUT FOR IN APP BILLING
		llinAppBilling = (LinearLayout) findViewById(R.id.llinappbilling);
		// INITIALIZE THE SPINNER
		packSpinner = (Spinner) findViewById(R.id.spinner);

		// Spinner positions are fixed, with 0 as the prompt and 1 and 2 as the two packs;
		// onItemSelected relies on this order.
		List<String> list = new ArrayList<String>();
		list.add(resources.getString(R.string.auctionpack));
		list.add("6 MONTH PACK / $ 2.99");
		list.add("12 MONTH PACK / $ 4.99");

		ArrayAdapter<String> adapterPack = new ArrayAdapter<String>(mParent,
				android.R.layout.simple_spinner_item, list);
		adapterPack
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		packSpinner.setAdapter(adapterPack);

		packSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Position 0 maps to AUCTIONPACK_INVALID, so the prompt row never counts as a
				// pack; positions 1 and 2 also log the choice.
				if (pos == 0) {
					mUserSelectedSku = AuctionData.AUCTIONPACK_INVALID;
				} else if (pos == 1) {
					GlobalData.InsertFlurryLog("Pay screen: Sub pack 1");
					mUserSelectedSku = AuctionData.AUCTIONPACK_6MONTH;
				} else if (pos == 2) {
					GlobalData.InsertFlurryLog("Pay screen: Sub pack 2");
					mUserSelectedSku = AuctionData.AUCTIONPACK_12MONTH;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// INTIALIZE TEXTBOX
		lblHeadingAppBilling = (TextView) findViewById(R.id.lblheadingappbilling);
		// SET HEADING BASED ON CURSELACTIVEPRODUCTS
		lblHeadingAppBilling.setText(resources.getString(R.string.auctionfee1)
				+ AuctionData
						.getInstance()
						.getProduct(
								AuctionData.getInstance()
										.getCurSelActiveProduct()).apName
				+ resources.getString(R.string.auctionfee2));

		// INTIALIZE TEXTBOX
		lblErrorBid = (TextView) findViewById(R.id.lblerrorbid);

		// INTIALIZE BUTTON
		btnBid1 = (Button) findViewById(R.id.btnbid1);
		btnBid1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalData.InsertFlurryLog("Enter Bid Screen: Bid Now");
				Bid1();
			}
		});
		// INTIALIZE BUTTON
		btnCancel1 = (Button) findViewById(R.id.btncancel1);
		btnCancel1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Hides the soft keyboard before dismissing; any failure is ignored so the
					// dialog still closes.
					InputMethodManager imm = (InputMethodManager) mParent
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edAmount.getWindowToken(), 0);
				} catch (Exception e) {
				}
				GlobalData.InsertFlurryLog("Enter Bid Screen: Cancel");
				dismiss();
			}
		});

		// INTIALIZE BUTTON
		btnBid3 = (Button) findViewById(R.id.btnbid3);
		btnBid3.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalData.InsertFlurryLog("Pay screen: Pay Now");
			}
		});

		// INTIALIZE BUTTON
		btnCancel3 = (Button) findViewById(R.id.btncancel3);
		btnCancel3.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalData.InsertFlurryLog("Pay screen: Cancel");
				dismiss();
			}
		});

	}

	/**
	 * Reads the amount as a whole number and rejects only amounts strictly below apNextMinBID;
	 * e.g. with "500", an entry of 450 shows the bidamount error while 500 or more passes.
	 */
	private void Bid1() {

		if (!edAmount.getText().toString().equals("")) {

			Long iAmount = Long.parseLong(edAmount.getText().toString());

			if (iAmount < Long
					.parseLong(AuctionData.getInstance()
							.getProduct(
									AuctionData.getInstance()
											.getCurSelActiveProduct()).apNextMinBID)) {

				lblErrorBid.setVisibility(View.VISIBLE);
				lblErrorBid.setText(resources.getString(R.string.bidamount));

			} else {
				lblErrorBid.setVisibility(View.GONE);
				lblErrorBid.setText("");

				// IF THERE ARE NO SUBSCRIPTIONS, TAKE USER TO THE PAYMENT PAGE
				if (AuctionData.getInstance().getUserData().pack.equals("")) {
					llMain.setVisibility(View.GONE);
					llinAppBilling.setVisibility(View.VISIBLE);
					packSpinner.setVisibility(View.VISIBLE);
				} else if (!AuctionData.getInstance().getUserData().pack
						.equals("")) {
					/*
					 * IF THERE IS A SUBSCRIPTION AND IF IT HAS EXPIRED, TAKE
					 * USER TO THE PAYMENT PAGE
					 */
					if (AuctionData.getInstance().getUserData().isExpired
							.equals("1")) {
						llMain.setVisibility(View.GONE);
						llinAppBilling.setVisibility(View.VISIBLE);
						packSpinner.setVisibility(View.VISIBLE);
					} else {
						/*
						 * IF THERE IS A ACTIVE SUBSCRIPTION, ALLOW THE USER TO
						 * SUBMIT THE BID
						 */

						new inAppBillingAssetsTask().execute();
					}
				}
			}
		} else {
			// An empty box shows errbidblk without any parsing.
			lblErrorBid.setVisibility(View.VISIBLE);
			lblErrorBid.setText(resources.getString(R.string.errbidblk));
		}
	}

	/**
	 * Submits the bid; it reads edAmount and the current product when doInBackground runs, not
	 * when Bid1 validated them.
	 */
	public class inAppBillingAssetsTask extends AsyncTask<Void, Void, Void> {
		private final ProgressDialog progressDialog = new ProgressDialog(
				mParent);

		@Override
		protected void onPreExecute() {
			try {
				// show() runs before setMessage; an error from either is printed and the task
				// carries on.
				progressDialog.show();
				progressDialog.setMessage(resources
						.getString(R.string.pleasewait));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			bResult = "error";
			// Fills gAuctionProdInsertUrl in this order: DPI text, registered email, typed amount
			// and the product's apId.
			String url = String.format(Urls.gAuctionProdInsertUrl,
					GlobalData.getDPIText(), User.getInstance()
							.getRegUserEmail(), edAmount.getText().toString(),
					AuctionData.getInstance()
							.getProduct(
									AuctionData.getInstance()
											.getCurSelActiveProduct()).apId);
			bResult = AuctionData.getInstance().insertBid(url);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// onPostExecute already runs on the UI thread, so runOnUiThread executes this
				// immediately; dismiss() resolves to the enclosing AuctionPopupDlg and closes the
				// bid dialog, not the progress dialog.
				mParent.runOnUiThread(new Runnable() {
					public void run() {
						dismiss();
						// Matched case-insensitively; any other value shows the erroopsbid alert
						// and sends no refresh.
						if (bResult.equalsIgnoreCase("valid")) {
							/*
							 * Display str Saying Bid submitted successfully and
							 * then update homepage
							 */
							MiscAlerts.ShowToast(mParent,
									resources.getString(R.string.errbidsuccess),
									4);
							refreshHandler.sendEmptyMessage(0);
						} else if (bResult.equalsIgnoreCase("invalid")) {
							/*
							 * Display str Saying the bid was not valid and
							 * then update homepage
							 */
							MiscAlerts.ShowAlert(
									mParent,
									MiscAlerts.ALERT_INF,
									resources.getString(R.string.info),
									resources.getString(R.string.errbidvalid));
							refreshHandler.sendEmptyMessage(0);
						} else {

							MiscAlerts.ShowAlert(mParent, MiscAlerts.ALERT_ERR,
									resources.getString(R.string.error),
									resources.getString(R.string.erroopsbid));
						}
					}
				});

				// The progress dialog is closed separately, after the outcome has been shown.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
