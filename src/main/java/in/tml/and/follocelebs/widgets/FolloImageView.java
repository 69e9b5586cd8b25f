package in.tml.and.follocelebs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The main image of feed, story, shop and quiz cards, filled by the shared image loader. It
 * behaves as a plain ImageView.
 */
public class FolloImageView extends ImageView {

	public FolloImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
