/*
 * Puts a plain ListView inside this FrameLayout and gives it a SectionAdapter that pairs every row
 * with its header. A separate floating header, added over the list, is refreshed by
 * updateStickyHeader from the scroll listener. The rows and the floating header both get their
 * header views from StickyListHeadersAdapter.getHeaderView, and the floating header is passed back
 * as the convert view so the adapter can rebind it. The adapter field holds the same object that
 * the SectionAdapter wraps, and setAdapter updates both together.
 */
package in.tml.and.follocelebs.StickyListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose items are grouped into sections by the adapter's header ids. A section's header is
 * drawn above its first item, and the header of the first visible item stays at the top while the
 * list scrolls, pushed up by the next section's header.
 */
public class StickyListHeadersListView extends FrameLayout {
	/**
	 * Built in code, so the XML attributes reach this frame through super and not the list.
	 */
	private final ListView list;
	private StickyListHeadersAdapter adapter;
	/**
	 * Floating header, null until the first visible item is bound; it is the last view
	 * getHeaderView returned for the first visible position.
	 */
	private View stickyHeader;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ListView(context);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyHeader();
			}
		});
		// Added first, so the floating header, added later, draws above the list.
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		this.adapter = adapter;
		// With a null adapter, updateStickyHeader hides the floating header on its next run.
		list.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
	}

	public StickyListHeadersAdapter getAdapter() {
		return adapter;
	}

	public void setDivider(Drawable divider) {
		list.setDivider(divider);
	}

	/**
	 * Runs whenever the list scrolls or is laid out again.
	 */
	private void updateStickyHeader() {
		int first = list.getFirstVisiblePosition();
		// Guards getHeaderId against a first position past the adapter's items. The header is
		// hidden rather than removed so it can still be given back as the convert view.
		if (adapter == null || list.getChildCount() == 0 || first >= adapter.getCount()) {
			if (stickyHeader != null)
				stickyHeader.setVisibility(View.GONE);
			return;
		}
		View header = adapter.getHeaderView(first, stickyHeader, this);
		// When the adapter reuses the convert view nothing is re-added; a new view replaces the
		// old one in this frame.
		if (header != stickyHeader) {
			if (stickyHeader != null)
				removeView(stickyHeader);
			stickyHeader = header;
			addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
		stickyHeader.setVisibility(View.VISIBLE);
		int shift = 0;
		// The push-up applies only when the next item starts a new section, whose row then begins
		// with its own header. The floating header moves up by as much as it overlaps that row.
		// Example: header height 40 and second child top 25 give shift -15; a top of 60 gives
		// min(0, 20) = 0, so it stays in place.
		if (list.getChildCount() > 1 && first + 1 < adapter.getCount()
				&& adapter.getHeaderId(first + 1) != adapter.getHeaderId(first))
			shift = Math.min(0, list.getChildAt(1).getTop() - stickyHeader.getHeight());
		// Set on every pass, so an earlier negative shift is cleared once the next section has
		// scrolled away.
		stickyHeader.setTranslationY(shift);
	}

	/**
	 * Puts each item under its section's header when it is the first of its section. The rows are
	 * vertical LinearLayouts holding the header (bound for every item, shown only for the first of
	 * a section) and the item.
	 */
	private class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter adapter;

		SectionAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter, so its change notifications reach the
			// ListView.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.VERTICAL);
			}
			// A reused row holds the header, then the item; any other child count means a fresh
			// row, and the adapters get null to convert.
			View oldHeader = row.getChildCount() == 2 ? row.getChildAt(0) : null;
			View oldItem = row.getChildCount() == 2 ? row.getChildAt(1) : null;

			// Position 0 always starts a section; later positions start one when their header id
			// differs from the previous item's. Example: ids 1, 1, 2 give starts at 0 and 2.
			boolean sectionStart = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
			View header = adapter.getHeaderView(position, oldHeader, row);
			View item = adapter.getView(position, oldItem, parent);

			// The children are rebuilt only when either adapter returned a different view than the
			// one it was given; if both views were reused, the row keeps them.
			if (header != oldHeader || item != oldItem) {
				row.removeAllViews();
				row.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				ViewGroup.LayoutParams params = item.getLayoutParams();
				// Width is forced to fill the row; the item's own height is kept from its layout
				// params, and the item wraps when it has none.
				row.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						params == null ? LayoutParams.WRAP_CONTENT : params.height));
			}
			// The header is bound for every item but set to GONE outside a section start, so it
			// takes no space.
			row.getChildAt(0).setVisibility(sectionStart ? View.VISIBLE : View.GONE);
			return row;
		}
	}
}
