package in.tml.and.follocelebs.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import in.tml.and.follocelebs.Data.AllCelebritiesData;
import in.tml.and.follocelebs.MainActivity;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.adapter.AutocompleteCustomArrayAdapter;
import in.tml.and.follocelebs.dataset.MyObject;
import in.tml.and.follocelebs.utils.GlobalData;

/**
 * Watches MainActivity's search field. The typed text is kept in GlobalData.bSearchedCeleb, and
 * the celebrities whose names contain it become the field's suggestions.
 */
public class CustomAutoCompleteTextChangedListener implements TextWatcher {
	private final Context context;

	/**
	 * The context must be the MainActivity that owns the search field.
	 */
	public CustomAutoCompleteTextChangedListener(Context context) {
		this.context = context;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence userInput, int start, int before, int count) {
		GlobalData.bSearchedCeleb = userInput.toString();
		try {
			MainActivity mainActivity = (MainActivity) context;
			// getInstance creates the table helper on first use.
			AllCelebritiesData.getInstance();
			MyObject[] items = AllCelebritiesData.mDbHelper.read(GlobalData.bSearchedCeleb);
			mainActivity.myAdapter = new AutocompleteCustomArrayAdapter(mainActivity, R.layout.celebsearchitem, items);
			mainActivity.myAutoComplete.setAdapter(mainActivity.myAdapter);
			mainActivity.myAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			// the field keeps its previous suggestions
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
