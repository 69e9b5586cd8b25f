/*
 * Supplies the pages of a ViewPager of celebrity stories held in the CelebStoryData singleton.
 * Each page is inflated fresh in instantiateItem and filled with the story image, the story name
 * and a relative post age. The page is then added to the container and returned as its own key,
 * and destroyItem removes it again. Tapping the image opens CelebStoryActivity with the story name
 * and the page position, which the image carries as its view id.
 */
package in.tml.and.follocelebs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.tml.and.follocelebs.CelebStoryActivity;
import in.tml.and.follocelebs.Data.CelebStoryData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;

public class CelebBollywoodViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * Holds the position last read from a tapped image's id, which is passed to the story screen
     * as the "index" extra.
     */
    private int index = 0;
    public CelebBollywoodViewPagerAdapter(Context context, Activity act) {
        mContext = context;
        activity = act;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.celeb_listitem_bollywood,
                container, false);

        FolloImageView mainBollyImage = (FolloImageView) view.findViewById(R.id.mainBollyImage);
        TextView textBollyDesc = (TextView) view.findViewById(R.id.textBollyDesc);
        TextView textBollyTimeStamp = (TextView) view.findViewById(R.id.textBollyTimeStamp);
        // getCelebStory must return an entry for every position below getCount, because the fields
        // are read without a check.
        final CelebStoryData.CelebStoryDataFields celebStoryDataFields = CelebStoryData.getInstance().getCelebStory(position);
        GlobalData.imageloaderwork.DisplayImage(celebStoryDataFields.STORYIMAGEURL, mainBollyImage, R.drawable.default_trans, false);

        textBollyDesc.setText(celebStoryDataFields.STORYNAME);
        // Post time is given in minutes; show it as a relative age
        if(!celebStoryDataFields.Posttime.trim().equals("") && celebStoryDataFields.Posttime.trim().matches("-?\\d+")) {
            // Parsed trimmed; other text leaves the label unchanged. Values below 1, including
            // negatives, show "moments ago".
            int mins = Integer.parseInt(celebStoryDataFields.Posttime.trim());
            if(mins < 60) {
                if(mins < 1) {
                    textBollyTimeStamp.setText(mContext.getResources().getString(R.string.momentsago));
                } else if(mins == 1) {
                    textBollyTimeStamp.setText(mins + mContext.getResources().getString(R.string.minago));
                } else {
                    textBollyTimeStamp.setText(mins + mContext.getResources().getString(R.string.minsago));
                }
            } else if(mins > 59){
                int hrs = mins / 60;
                if(hrs < 24) {
                    if(hrs <= 1) {
                        textBollyTimeStamp.setText(hrs + mContext.getResources().getString(R.string.hourago));
                    } else {
                        textBollyTimeStamp.setText(hrs + mContext.getResources().getString(R.string.hoursago));
                    }
                } else if(hrs > 23) {
                    int day = hrs / 24;
                    if(day < 30) {
                        if(day <= 1) {
                            textBollyTimeStamp.setText(day + mContext.getResources().getString(R.string.dayago));
                        } else {
                            textBollyTimeStamp.setText(day + mContext.getResources().getString(R.string.daysago));
                        }
                    } else if(day > 29) {
                        int months = day / 30;
                        if(months < 12) {
                            if(months <= 1) {
                                textBollyTimeStamp.setText(months + mContext.getResources().getString(R.string.monthago));
                            } else {
                                textBollyTimeStamp.setText(months + mContext.getResources().getString(R.string.monthsago));
                            }
                        } else if(months > 11) {
                            int years = months / 12;
                            if(years == 1) {
                                textBollyTimeStamp.setText(years + mContext.getResources().getString(R.string.yearago));
                            } else {
                                textBollyTimeStamp.setText(years + mContext.getResources().getString(R.string.yearsago));
                            }
                        }
                    }
                }
            }
        }



        ((ViewPager) container).addView(view);

        // The id read on a tap is set to the page position just below, so the listener can be
        // attached before that.
        mainBollyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=v.getId();
                Intent celebDetailActivity =new Intent(activity,CelebStoryActivity.class);
                // NEW_TASK with CLEAR_TOP starts the story screen and clears any screens above an
                // existing instance of it.
                celebDetailActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                celebDetailActivity.putExtra("story_title", celebStoryDataFields.STORYNAME);
                celebDetailActivity.putExtra("index",index);
                activity.startActivity(celebDetailActivity);
                // The event name joins B20_ZOOM_ with the story name, and any exception from
                // logging is ignored so it cannot stop the click.
                try { GlobalData.gtmOpenScreenEvent(activity, "B20_ZOOM_"+celebStoryDataFields.STORYNAME); } catch(Exception e) {}
            }
        });
        if(mainBollyImage!=null) mainBollyImage.setId(position);
        return view;
    }
    @Override
    public int getCount() {
        return CelebStoryData.getInstance().getCelebStoryCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are keyed by their own root view, so a page matches only the object that
        // instantiateItem returned for it.
        return view == (View) obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)  {
        // The page view is removed so that off-screen pages release their views; a revisited page
        // is inflated again.
        View view = (View)object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Parcelable saveState() {
        // saveState returns null, so nothing is kept for the pager and pages are built from the
        // singleton data.
        return null;
    }
}
