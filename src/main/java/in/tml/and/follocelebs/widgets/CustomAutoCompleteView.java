package in.tml.and.follocelebs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The celebrity search field. CustomAutoCompleteTextChangedListener looks the typed text up in the
 * celebrity table and sets the matches as the adapter, so the field shows every row of its
 * adapter instead of filtering it again.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {

	public CustomAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		super.performFiltering("", keyCode);
	}
}
