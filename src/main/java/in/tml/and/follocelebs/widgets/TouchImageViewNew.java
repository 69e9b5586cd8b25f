package in.tml.and.follocelebs.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and can be zoomed, by pinching or double-tapping, from its fitted
 * size up to the maximum zoom, and panned while zoomed. A new image starts fitted. While the image
 * cannot move further sideways, a surrounding pager takes the swipe. A single tap is a click.
 */
public class TouchImageViewNew extends ImageView {
	private final Matrix matrix = new Matrix();
	private float zoom = 1f;
	private float maxZoom = 3f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageViewNew(Context context) {
		super(context);
		init(context);
	}

	public TouchImageViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				matrix.postTranslate(-distanceX, -distanceY);
				keepInView();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(zoom > 1f ? 1f : maxZoom, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	/**
	 * The zoom is relative to the fitted size.
	 */
	public void setMaxZoom(float max) {
		maxZoom = max;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() > 1 && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF bounds = imageBounds();
		if (bounds == null || zoom <= 1f)
			return false;
		return direction < 0 ? bounds.left < -0.5f : bounds.right > getWidth() + 0.5f;
	}

	/**
	 * Centres the whole image in the view. It runs from the superclass constructor too, before
	 * this class has set its fields.
	 */
	private void fit() {
		Drawable d = getDrawable();
		if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0)
			return;
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2f,
				(getHeight() - scale * d.getIntrinsicHeight()) / 2f);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	private void zoomTo(float target, float focusX, float focusY) {
		target = Math.max(1f, Math.min(maxZoom, target));
		matrix.postScale(target / zoom, target / zoom, focusX, focusY);
		zoom = target;
		keepInView();
	}

	/**
	 * An image smaller than the view stays centred; a larger one leaves no gap at its edges.
	 */
	private void keepInView() {
		RectF bounds = imageBounds();
		if (bounds == null)
			return;
		matrix.postTranslate(offset(bounds.left, bounds.right, getWidth()), offset(bounds.top, bounds.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size)
			return (size - (end - start)) / 2f - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}

	private RectF imageBounds() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return null;
		RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(bounds);
		return bounds;
	}
}
