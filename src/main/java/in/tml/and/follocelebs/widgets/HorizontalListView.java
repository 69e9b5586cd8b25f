package in.tml.and.follocelebs.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A horizontally scrolling list over a ListAdapter. Only the items in view are laid out; items
 * that scroll out are reused by view type. A change of the adapter's data lays the list out again
 * from its start, and a tap on an item goes to the item click listener. Unless its height is fixed,
 * the list is as tall as its first item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private final SparseArray<LinkedList<View>> recycled = new SparseArray<LinkedList<View>>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	// Content coordinates: offset is the scroll position, firstLeft the left edge of the first
	// child, which shows item firstPosition.
	private int offset = 0;
	private int maxOffset = Integer.MAX_VALUE;
	private int firstPosition = 0;
	private int firstLeft = 0;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	private final Runnable relayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A sideways drag is ours, not the surrounding list's.
				if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				offset += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Selection is not supported.
	 */
	@Override
	public void setSelection(int position) {
	}

	private void reset() {
		removeAllViewsInLayout();
		recycled.clear();
		scroller.forceFinished(true);
		offset = 0;
		maxOffset = Integer.MAX_VALUE;
		firstPosition = 0;
		firstLeft = 0;
		requestLayout();
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || adapter == null || adapter.getCount() == 0)
			return;
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		if (child == null) {
			child = obtain(0);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			recycle(child, 0);
		}
		int height = child.getMeasuredHeight();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null)
			return;
		if (scroller.computeScrollOffset())
			offset = scroller.getCurrX();
		offset = Math.max(0, Math.min(offset, maxOffset));
		fill();
		if (offset > maxOffset) {
			// the end of the list came into view
			offset = maxOffset;
			scroller.forceFinished(true);
			fill();
		}
		int x = firstLeft - offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		if (!scroller.isFinished())
			post(relayout);
	}

	/**
	 * Makes the children cover [offset, offset + width] and drops those outside it.
	 */
	private void fill() {
		while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= offset) {
			firstLeft += getChildAt(0).getMeasuredWidth();
			recycle(0);
			firstPosition++;
		}
		while (firstLeft > offset && firstPosition > 0) {
			firstPosition--;
			firstLeft -= addChild(firstPosition, 0).getMeasuredWidth();
		}
		int x = firstLeft;
		for (int i = 0; i < getChildCount(); i++)
			x += getChildAt(i).getMeasuredWidth();
		int position = firstPosition + getChildCount();
		while (x < offset + getWidth() && position < adapter.getCount()) {
			x += addChild(position, -1).getMeasuredWidth();
			position++;
		}
		while (getChildCount() > 0 && x - getChildAt(getChildCount() - 1).getMeasuredWidth() >= offset + getWidth()) {
			x -= getChildAt(getChildCount() - 1).getMeasuredWidth();
			recycle(getChildCount() - 1);
		}
		if (position >= adapter.getCount() && firstPosition + getChildCount() >= adapter.getCount())
			maxOffset = Math.max(0, x - getWidth());
	}

	private View obtain(int position) {
		LinkedList<View> views = recycled.get(adapter.getItemViewType(position));
		View child = adapter.getView(position, views == null ? null : views.poll(), this);
		if (child.getLayoutParams() == null)
			child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		return child;
	}

	private View addChild(int position, int index) {
		View child = obtain(position);
		addViewInLayout(child, index, child.getLayoutParams(), true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return child;
	}

	private void recycle(int index) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		recycle(child, firstPosition + index);
	}

	private void recycle(View child, int position) {
		int type = adapter.getItemViewType(position);
		if (type == ITEM_VIEW_TYPE_IGNORE)
			return;
		LinkedList<View> views = recycled.get(type);
		if (views == null) {
			views = new LinkedList<View>();
			recycled.put(type, views);
		}
		views.add(child);
	}
}
