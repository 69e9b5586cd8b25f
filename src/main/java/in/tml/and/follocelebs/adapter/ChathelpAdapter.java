/*
 * Pages through a list of image URLs in a ViewPager, one full-size ImageView per page. Each list
 * entry is a format pattern filled with the user's language name and the screen DPI text before
 * the adapter's ImageLoader loads it at medium size. A new page is added at index 0 of the pager
 * when created and removed when the pager destroys it, and isViewFromObject matches a page only by
 * identity with the view returned for it.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.imageloading.ImageLoader;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.List;

public class ChathelpAdapter extends PagerAdapter {
    private ImageLoader imageLoader;
    List<String> limgUrl;
    private Context myContext;
    /**
     * Holds only the most recently created page.
     */
    ImageView view = null;

    public ChathelpAdapter(Context _MyContext, List<String> listUrl) {
        limgUrl = listUrl;
        // The loader is built on the application context in GlobalData.gAppCtx, not on the context
        // passed in.
        imageLoader = new ImageLoader(GlobalData.gAppCtx);
        myContext = _MyContext;
    }

    @Override
    public int getCount() {
        return limgUrl.size();
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        view = new ImageView(myContext);
        // Each page fills the pager and stretches its image to the view with FIT_XY.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        
        Bitmap bmpThumb = ImageData.getInstance()
                .getImage("", ImageData.IMGBAG_MEDIUM);
        if(bmpThumb == null ) {
            // The pattern gets two arguments in order: the User.LanguageName entry at the user's
            // language index, then GlobalData.getDPIText().
            imageLoader.DisplayImage(String.format(limgUrl.get(position),
                            User.LanguageName[User.getInstance().getUserLanguage()], GlobalData.getDPIText()),
                            view, true, ImageData.IMGBAG_MEDIUM);
        } else {
            @SuppressWarnings("deprecation")
            BitmapDrawable ob = new BitmapDrawable(bmpThumb);
            // A cached bitmap is set as the view's background rather than through setImageBitmap.
            view.setBackgroundDrawable(ob);
        }
        ((ViewPager) collection).addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page belongs to an item only when it is the very view that instantiateItem returned.
        return arg0 == ((View) arg1);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no state of its own.
        return null;
    }
}
