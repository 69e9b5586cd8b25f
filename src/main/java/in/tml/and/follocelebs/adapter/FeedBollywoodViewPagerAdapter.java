/*
 * Supplies the pages of a horizontal pager of top stories, one inflated view per story, read by
 * position from the shared TopStoryData singleton. Each page loads the story image through the
 * global image loader, renders the story name as HTML, and turns the story's age in minutes into a
 * relative time label. Tapping the image opens TopStoryActivity for that story, using the position
 * stored in the image's view id. The page count is read live from TopStoryData, so a call to
 * notifyDataSetChanged picks up stories added later.
 */
package in.tml.and.follocelebs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.TopStoryData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.TopStoryActivity;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;

public class FeedBollywoodViewPagerAdapter extends PagerAdapter
{
    private LayoutInflater layoutInflater;

    private Context mContext;
    /**
     * Holds the position of the most recently tapped page, read back from the image's view id in
     * the click handler.
     */
    private int index;
    private Activity activity;

    public FeedBollywoodViewPagerAdapter(Context context, Activity act)
    {
        mContext = context;
        index=0;
        activity = act;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.feedlistitembollywood, container, false);

        FolloImageView mainBollyImage  = (FolloImageView) view.findViewById(R.id.mainBollyImage);
        TextView textBollyDesc = (TextView)view.findViewById(R.id.textBollyDesc);
        TextView textBollyTimeStamp = (TextView)view.findViewById(R.id.textBollyTimeStamp);
        // The pager position maps straight to the TopStoryData index; no header offset applies
        // inside the pager.
        final TopStoryData.TopStoryDataFields topStoryDataFields = TopStoryData.getInstance().getTopStory(position);
        GlobalData.imageloaderwork.DisplayImage(topStoryDataFields.STORYIMAGEURL,mainBollyImage , R.drawable.default_trans,false);
        textBollyDesc.setText(Html.fromHtml(topStoryDataFields.STORYNAME));
        // Posttime holds whole minutes. Null, blank or a non-integer value leaves the layout's
        // default text.
        if(topStoryDataFields.Posttime != null && topStoryDataFields.Posttime.trim().matches("-?\\d+")){
            // Each unit is divided from the one before and truncated: 59 minutes stays as 59 plus
            // minsago, 135 minutes gives 2 hours (hoursago), and 3000 minutes gives 50 hours and
            // then 2 days. A negative value falls into the moments-ago case.
            int mins = Integer.parseInt(topStoryDataFields.Posttime.trim());
            if(mins<60){
                if(mins<1){
                    textBollyTimeStamp.setText(mContext.getResources().getString(R.string.momentsago));
                }else if(mins == 1){
                    textBollyTimeStamp.setText(mins+mContext.getResources().getString(R.string.minago));
                }else{
                    textBollyTimeStamp.setText(mins+mContext.getResources().getString(R.string.minsago));
                }
            }else if(mins>59){
                int hrs = mins/60;
                if(hrs<24){
                    // hrs is at least 1 here, so hrs <= 1 means exactly one hour, which covers 60
                    // to 119 minutes.
                    if(hrs<=1){
                        textBollyTimeStamp.setText(hrs+mContext.getResources().getString(R.string.hourago));
                    }else{
                        textBollyTimeStamp.setText(hrs+mContext.getResources().getString(R.string.hoursago));
                    }
                }else if(hrs>23){
                    int day = hrs/24;
                    if(day<30){
                        if(day<=1){
                            textBollyTimeStamp.setText(day+mContext.getResources().getString(R.string.dayago));
                        }else{
                            textBollyTimeStamp.setText(day+mContext.getResources().getString(R.string.daysago));
                        }
                    }else if(day>29){
                        // Months are 30-day blocks, so 45 days gives 1 month, while 360 days gives
                        // 12 months and moves on to the year case.
                        int months = day/30;
                        if(months<12){
                            if(months<=1){
                                textBollyTimeStamp.setText(months+mContext.getResources().getString(R.string.monthago));
                            }else{
                                textBollyTimeStamp.setText(months+mContext.getResources().getString(R.string.monthsago));
                            }
                        }else if(months>11){
                            int years = months/12;
                            if(years == 1){
                                textBollyTimeStamp.setText(years+mContext.getResources().getString(R.string.yearago));
                            }
                            else{
                                textBollyTimeStamp.setText(years+mContext.getResources().getString(R.string.yearsago));
                            }
                        }
                    }
                }
            }
        }

        ((ViewPager)container).addView(view);

        mainBollyImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The id is set to the page position further down, before any tap can happen, so
                // index ends up as this story's position.
                index = v.getId();
                Intent intent = new Intent(activity, TopStoryActivity.class);
                // CLEAR_TOP brings an existing TopStoryActivity forward and closes the activities
                // above it, rather than stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("story_title", topStoryDataFields.STORYNAME);
                intent.putExtra("index",index);
                intent.putExtra("from","buzzscreen");
                activity.startActivity(intent);
                // The activity has already been started, and any exception from the screen-event
                // call is ignored, so analytics cannot undo the navigation.
                try {
                    GlobalData.gtmOpenScreenEvent(activity, "B20_ZOOM_"+topStoryDataFields.STORYNAME);
                }catch (Exception e){

                }
            }
        });

        // The id is assigned after the listener is attached; this order does not matter because
        // the listener reads the id only when the image is tapped.
        if(mainBollyImage != null) {
            mainBollyImage.setId(position);
        }

        return view;
    }

    @Override
    public int getCount()
    {
        // Read on every call, so a TopStoryData refresh followed by notifyDataSetChanged changes
        // the number of pages.
        return TopStoryData.getInstance().getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == ((View) obj);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The key object is the page view itself, so it can be removed directly.
        View view = (View) object;
        ((ViewPager)container).removeView(view);
    }

    public Parcelable saveState()
    {
        // Returns no saved state; the pages are rebuilt from TopStoryData.
        return null;
    }
}
