package in.tml.and.follocelebs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The slide-out side menu. The menu fills the screen under a "cover": a picture of the calling
 * screen, slid right so that only its left width px stay visible. Tapping the cover closes the menu.
 */
public class SlideoutHelper {
	/* id of the container the menu fragment goes into */
	public static final int MENU_CONTAINER_ID = 0x00100001;
	private static final int DURATION = 300;

	private static Bitmap sCoverBitmap = null;
	private static int sWidth = 0;

	private final Activity mActivity;
	private ImageView mCover;
	/* how far the cover is slid right */
	private int mOffset;

	public SlideoutHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Draws the view into the cover bitmap. A view not laid out yet gives no picture.
	 */
	public static void prepare(Activity activity, int id, int width) {
		sCoverBitmap = null;
		sWidth = width;
		View view = activity.findViewById(id);
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
			sCoverBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(sCoverBitmap));
		}
	}

	/**
	 * Sets the activity's content: the menu container, and over it the cover at its open position.
	 */
	public void activate() {
		int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
		mOffset = Math.max(screenWidth - sWidth, 0);

		FrameLayout root = new FrameLayout(mActivity);
		FrameLayout menu = new FrameLayout(mActivity);
		menu.setId(MENU_CONTAINER_ID);
		menu.setBackgroundColor(Color.BLACK);
		root.addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mCover = new ImageView(mActivity);
		mCover.setScaleType(ImageView.ScaleType.FIT_START);
		mCover.setImageBitmap(sCoverBitmap);
		mCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT);
		coverParams.leftMargin = mOffset;
		root.addView(mCover, coverParams);

		mActivity.setContentView(root);
	}

	/** Slides the cover from over the screen to its open position. */
	public void open() {
		TranslateAnimation animation = new TranslateAnimation(-mOffset, 0, 0, 0);
		animation.setDuration(DURATION);
		mCover.startAnimation(animation);
	}

	/** Slides the cover back over the screen, then finishes the menu activity. */
	public void close() {
		TranslateAnimation animation = new TranslateAnimation(0, -mOffset, 0, 0);
		animation.setDuration(DURATION);
		animation.setFillAfter(true);
		mCover.startAnimation(animation);
		mCover.postDelayed(new Runnable() {
			@Override
			public void run() {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}, DURATION);
	}
}
