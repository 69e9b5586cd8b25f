/*
 * Confirmation popup on the smssendpopup layout, with a header, a message, a footer and one or two
 * image buttons. The object itself is never displayed: show() fills and shows the inner Dialog
 * m_Builder, and button clicks pass m_Builder to the caller's DialogListener, which must dismiss
 * it because the popup can't be cancelled.
 */
package in.tml.and.follocelebs.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import in.tml.and.follocelebs.R;

public class CustomDialog extends Dialog {

	String headerText = "", msgText = "", footerText = "";

	Resources resources;

	/**
	 * Drawable resource IDs used as the button backgrounds, not as text.
	 */
	int btnPositive, btnNegative;

	protected Context m_Context;

	protected Dialog m_Builder;

	protected DialogListener m_Listener;

	/**
	 * When false, the right button is hidden and gets no click listener.
	 */
	boolean isVisible = false;

	/**
	 * Makes onCreate run only once, since requestWindowFeature fails after content has been set.
	 */
	private boolean m_Created = false;

	protected CustomDialog(Context context) {
		super(context);
		m_Context = context;
		resources = m_Context.getResources();
	}

	public CustomDialog(Context context, String head, String msg, String footer, boolean isButtonRequired,
			int PositiveButtonText, int NegativeButtonText, DialogListener listener) {
		super(context);

		m_Builder = new Dialog(context);

		m_Context = context;

		headerText = head;
		msgText = msg;
		footerText = footer;
		isVisible = isButtonRequired;
		btnPositive = PositiveButtonText;
		btnNegative = NegativeButtonText;
		m_Listener = listener;
		resources = m_Context.getResources();
	}

	@Override
	public void show() {
		// Fills the inner dialog's views before showing it the first time.
		if (!m_Created) {
			onCreate(m_Builder);
			m_Created = true;
		}
		m_Builder.show();
	}

	View.OnClickListener onClickListenerPositive = new View.OnClickListener() {
		public void onClick(View v) {
			// Passes the inner dialog, which is the one on screen, rather than this wrapper.
			m_Listener.onDialogPositiveClick(m_Builder);
		}
	};

	View.OnClickListener onClickListenerNegative = new View.OnClickListener() {
		public void onClick(View v) {
			m_Listener.onDialogNegativeClick(m_Builder);

		}
	};

	protected void onCreate(Dialog dialog) {

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.smssendpopup);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView headerTextView = (TextView) dialog.findViewById(R.id.lblHeader);
		// The header is matched after trimming and ignoring case, so " follo celebrity " becomes
		// the msgcelebfollo string; any other text is shown trimmed.
		if (headerText.trim().equalsIgnoreCase("Un-Follo celebrity")) {
			headerTextView.setText(resources.getString(R.string.msgcelebunfollo));
		} else if (headerText.trim().equalsIgnoreCase("Follo celebrity")) {
			headerTextView.setText(resources.getString(R.string.msgcelebfollo));
		} else {
			headerTextView.setText(headerText.trim());
		}

		TextView msgTextView = (TextView) dialog.findViewById(R.id.lblmsg);
		msgTextView.setText(msgText);
		TextView footerTextView = (TextView) dialog.findViewById(R.id.footerlbl);
		footerTextView.setText(footerText);

		// Errors while setting up the buttons, such as a background ID that doesn't resolve, are
		// printed, and the rest of the dialog stays as already built.
		try {
			Button dialogbtnLeft = (Button) dialog.findViewById(R.id.btnLeft);
			Button dialogbtnRight = (Button) dialog.findViewById(R.id.btnRight);
			dialogbtnLeft.setBackgroundResource(btnPositive);
			dialogbtnRight.setBackgroundResource(btnNegative);

			if (!isVisible) {
				dialogbtnRight.setVisibility(View.GONE);
			}
			dialogbtnLeft.setOnClickListener(onClickListenerPositive);
			if (isVisible) {
				dialogbtnRight.setOnClickListener(onClickListenerNegative);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface DialogListener {
		public void onDialogPositiveClick(Dialog dialog);

		public void onDialogNegativeClick(Dialog dialog);
	}
}
