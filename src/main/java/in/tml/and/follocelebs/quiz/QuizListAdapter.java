/*
 * Feeds a sticky-header list of quizzes from the list held by the QuizListData singleton, grouping
 * rows into sections by each item's quizSectionText. The constructor and restore scan that list
 * once to record where each run of equal section text starts and what its label is. The
 * SectionIndexer methods then answer only from those two arrays. Rows and headers are inflated
 * once and reused through holders stored in each view's tag. clear empties the shared list, but
 * the section arrays keep their old values until restore recomputes them.
 */
package in.tml.and.follocelebs.quiz;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.StickyListView.StickyListHeadersAdapter;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;

import java.util.ArrayList;

public class QuizListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	private LayoutInflater mInflater;
	private final Context mContext;

	// Data source
	private ArrayList<QuizListData.QuizListDataFields> quizList;
	/**
	 * Start position of each section, in ascending order, built from contiguous runs of equal
	 * text; section texts A, A, B, B, B, P give [0, 2, 5].
	 */
	private int[] mSectionIndices;
	/**
	 * Label for each entry of mSectionIndices, with the same length; for the example above, A, B
	 * and P.
	 */
	private String[] mSectionLetters;

	public QuizListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		// Holds the list object itself, so later changes made through QuizListData show up here
		// without a reload.
		quizList = QuizListData.getInstance().getQuizArrayList();

		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
	}

	/**
	 * Walks the list once and adds an index wherever the text differs from the run before it. It
	 * needs at least one item, because it reads index 0 first. A text that reappears after a
	 * different one starts a new section.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		String headerString = quizList.get(0).quizSectionText;
		sectionIndices.add(0);
		for (int i = 0; i < quizList.size(); i++) {
			if (!quizList.get(i).quizSectionText.equals(headerString)) {
				headerString = quizList.get(i).quizSectionText;
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	private String[] getSectionLetters() {
		String[] letters = new String[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			// Each label is the text of the first item in that section.
			letters[i] = quizList.get(mSectionIndices[i]).quizSectionText;
		}
		return letters;
	}

	public int getCount() {
		// Counts the same list object that quizList refers to, so the row count matches the data
		// read in getView.
		return QuizListData.getInstance().getCount();
	}

	public Object getItem(int position) {
		return QuizListData.getInstance().getQuizItem(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	class ViewHolder {
		FolloImageView quizImageView = null;
		TextView quizTitle = null;
		ImageView playQuizBtn = null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_quiz_list_item,
					null);

			holder.quizImageView = (FolloImageView) convertView
					.findViewById(R.id.quiz_imageview);
			holder.quizTitle = (TextView) convertView
					.findViewById(R.id.quiz_title_Text);
			holder.playQuizBtn = (ImageView) convertView
					.findViewById(R.id.quiz_play_btn);

			// Keeping the holder on the row lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final QuizListData.QuizListDataFields objQuizList = quizList
				.get(position);
		if (objQuizList != null) {
			GlobalData.imageloaderwork.DisplayImage(
					objQuizList.questionImage, holder.quizImageView,
					R.drawable.follo_default_bg, false);
			holder.quizTitle.setText(objQuizList.title);

			// Each child view's id is set to the row position, so the position can be read back
			// from any of these views.
			if (holder.quizTitle != null)
				holder.quizTitle.setId(position);
			if (holder.quizImageView != null)
				holder.quizImageView.setId(position);
			if (holder.playQuizBtn != null)
				holder.playQuizBtn.setId(position);
		}
		return convertView;
	}

	// / ----- Header Implementation --------

	class HeaderViewHolder {
		TextView text;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.quizlistheaderitem, null);
			holder.text = (TextView) convertView.findViewById(R.id.lblHeader);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// set header text as the upper-cased section text
		holder.text.setText(quizList.get(position).quizSectionText.toString()
				.toUpperCase());
		holder.text.setBackgroundColor(mContext.getResources().getColor(
				R.color.quizheaderitem1));
		holder.text.setTextColor(Color.BLACK);
		return convertView;
	}

	/**
	 * Equal section texts give equal hash codes, so items with the same text share a header id
	 * even when they are not adjacent.
	 */
	@Override
	public long getHeaderId(int position) {
		// Items with the same section text get the same header id.
		return quizList.get(position).quizSectionText.hashCode();
	}

	@Override
	public int getPositionForSection(int section) {
		// With no sections, every section maps to position 0; otherwise an out-of-range section is
		// clamped to the first or last section.
		if (mSectionIndices.length == 0)
			return 0;

		if (section >= mSectionIndices.length)
			section = mSectionIndices.length - 1;
		else if (section < 0)
			section = 0;
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section just before the first start greater than position. With starts [0,
		// 2, 5], position 3 stops at 5 and gives 1, position 0 gives 0, and position 7 finds no
		// larger start and gives the last section, 2.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i])
				return i - 1;
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	public void clear() {
		// Empties the list that quizList also points to; mSectionIndices and mSectionLetters keep
		// their old values until restore runs.
		QuizListData.getInstance().clearQuizArrayList();
		notifyDataSetChanged();
	}

	/**
	 * Re-reads the shared list and recomputes section starts and labels. Needs a non-empty list,
	 * like the constructor.
	 */
	public void restore() {
		quizList = QuizListData.getInstance().getQuizArrayList();
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		notifyDataSetChanged();
	}

    public void shutdownImageLoader(){}
}
