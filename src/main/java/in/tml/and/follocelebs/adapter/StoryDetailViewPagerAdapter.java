/*
 * Builds the swipeable pages of a story detail screen, one per top story, from the shared
 * TopStoryDetailsData singleton. The page count comes from the same singleton, so page positions
 * and story indexes line up. instantiateItem inflates a page and fills it in. It sets the preview
 * or story image, the HTML title and text, like and comment counts and their highlighted state,
 * and a relative age label. It then adds the page to the pager and returns the view itself as the
 * page key. destroyItem removes that view again, and the play overlay opens YoutubePlayActivity
 * for the page's story index.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.TopStoryDetailsData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.YoutubePlayActivity;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.Typefaces;
import in.tml.and.follocelebs.widgets.FolloImageView;

public class StoryDetailViewPagerAdapter extends PagerAdapter {
    /**
     * Reassigned on every instantiateItem call rather than once in the constructor.
     */
    private LayoutInflater layoutInflater;
    /**
     * Used to inflate pages, apply fonts, read resources and start the player activity.
     */
    private Context mContext;

    public StoryDetailViewPagerAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * The position given here is used directly as an index into the story list, so it must be
     * below getCount().
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passes attachToRoot as false because the page is added to the pager explicitly further
        // down; attaching here as well would add it twice.
        View view = layoutInflater.inflate(R.layout.story_detail_listitem, container, false);

        final FolloImageView imageViewImage = (FolloImageView) view.findViewById(R.id.imageViewImage);
        final ImageView playViewImage = (ImageView) view.findViewById(R.id.videoImage);
        final TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        final TextView textViewDesc = (TextView) view.findViewById(R.id.textViewDesc);
        final TextView heartImage = (TextView) view.findViewById(R.id.imageHeart);
        final TextView commentImage = (TextView) view.findViewById(R.id.imagecomments);
        final TextView fbImage = (TextView) view.findViewById(R.id.imageFB);
        final TextView txtheart = (TextView) view.findViewById(R.id.txtlike);
        final TextView txtcomment = (TextView) view.findViewById(R.id.txtcomment);
        final TextView textBollyTimeStamp = (TextView) view.findViewById(R.id.textBollyTimeStamp);

        Typefaces.setBollyMasalaFont(mContext, textViewDesc);
        Typefaces.setBollyMasalaFont(mContext, txtheart);
        Typefaces.setBollyMasalaFont(mContext, txtcomment);
        Typefaces.setBollyMasalaFont(mContext, textBollyTimeStamp);

        // The same index is later passed to the player intent and stored as view ids.
        TopStoryDetailsData.TopStoryDetailsDataFields storyDataField = TopStoryDetailsData.getInstance().getTopStoryDetails(position);
        // The match ignores case, so "Video" also counts. Video stories show the YouTube preview
        // with the play overlay; other stories show the story image and the overlay is GONE, so it
        // takes no space and gets no taps.
        if (storyDataField.contentype.equalsIgnoreCase("video")) {
            GlobalData.imageloaderwork.DisplayImage(storyDataField.ytubeimgprev, imageViewImage, R.drawable.follo_default_bg,
                    false);
            playViewImage.setVisibility(View.VISIBLE);
        } else {
            GlobalData.imageloaderwork.DisplayImage(storyDataField.STORYIMAGEURL, imageViewImage, R.drawable.follo_default_bg,
                    false);
            playViewImage.setVisibility(View.GONE);
        }

        // The listener is set for every page, but it can fire only on video pages, where the
        // overlay is visible.
        playViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, YoutubePlayActivity.class);
                intent.putExtra("screen", "BollyMasalaTopStory");
                // The final position parameter is captured here so the player can look the story
                // up by the same index.
                intent.putExtra("id", position);
                mContext.startActivity(intent);
            }
        });
        // Html.fromHtml renders markup and entities in the title and body.
        textViewTitle.setText(Html.fromHtml(storyDataField.STORYNAME));
        textViewDesc.setText(Html.fromHtml(storyDataField.Text));

        // The count is prefixed to the localized suffix; for example, a LIKES of 12 gives "12"
        // followed by the likes string.
        txtheart.setText(storyDataField.LIKES + mContext.getResources().getString(R.string.likes));
        txtcomment.setText(storyDataField.COMMENTS + mContext.getResources().getString(R.string.comments));

        // Any casing of "true" gives the highlighted background with white text. Every other value
        // falls back to the plain look.
        if (storyDataField.ISLIKE.equalsIgnoreCase("true")) {
            heartImage.setBackgroundResource(R.drawable.sf_follo_like_hover);
            heartImage.setTextColor(Color.WHITE);
        } else {
            heartImage.setBackgroundResource(R.drawable.sf_follo_like);
            heartImage.setTextColor(mContext.getResources().getColor(R.color.bollyTextColor));
        }
        if (storyDataField.ISCOMMENTED.equalsIgnoreCase("true")) {
            commentImage.setBackgroundResource(R.drawable.sf_follo_comment_hover);
            commentImage.setTextColor(Color.WHITE);
        } else {
            commentImage.setBackgroundResource(R.drawable.sf_follo_comment);
            commentImage.setTextColor(mContext.getResources().getColor(R.color.bollyTextColor));
        }
        // Posttime holds the story's age in minutes
        if (storyDataField.Posttime != null && storyDataField.Posttime.trim().matches("-?\\d+")) {
            // Units are truncated step by step: 125 min gives 2 hours, 1500 min gives 25 hours and
            // so 1 day, and 43200 min gives 30 days and so 1 month. A month counts as 30 days and
            // a year as 12 such months. A non-numeric value leaves the label unchanged.
            int mins = Integer.parseInt(storyDataField.Posttime.trim());
            // Zero and negative ages show the moments-ago text, exactly 1 takes the singular form,
            // and 2 to 59 take the plural.
            if (mins < 60) {
                if (mins < 1) {
                    textBollyTimeStamp.setText(mContext.getResources().getString(R.string.momentsago));
                } else if (mins == 1) {
                    textBollyTimeStamp.setText(mins + mContext.getResources().getString(R.string.minago));
                } else {
                    textBollyTimeStamp.setText(mins + mContext.getResources().getString(R.string.minsago));
                }
            } else if (mins > 59) {
                // Integer division truncates, so 119 minutes still gives 1 hour.
                int hrs = mins / 60;
                if (hrs < 24) {
                    // Since mins is at least 60 here, hrs is at least 1, so this branch means
                    // exactly one hour.
                    if (hrs <= 1)
                        textBollyTimeStamp.setText(hrs + mContext.getResources().getString(R.string.hourago));
                    else
                        textBollyTimeStamp.setText(hrs + mContext.getResources().getString(R.string.hoursago));
                } else if (hrs > 23) {
                    // For example, 47 hours gives 1 day.
                    int day = hrs / 24;
                    if (day < 30) {
                        // day is at least 1 here, so this is the singular case.
                        if (day <= 1) {
                            textBollyTimeStamp.setText(day + mContext.getResources().getString(R.string.dayago));
                        } else {
                            textBollyTimeStamp.setText(day + mContext.getResources().getString(R.string.daysago));
                        }
                    } else if (day > 29) {

                        // For example, 59 days gives 1 month.
                        int months = day / 30;
                        if (months < 12) {
                            if (months <= 1) {
                                textBollyTimeStamp.setText(months + mContext.getResources().getString(R.string.monthago));
                            } else {
                                textBollyTimeStamp.setText(months + mContext.getResources().getString(R.string.monthsago));
                            }
                        } else if (months > 11) {
                            // For example, 30 months gives 2 years; years is at least 1 here.
                            int years = months / 12;
                            if (years == 1) {
                                textBollyTimeStamp.setText(years + mContext.getResources().getString(R.string.yearago));
                            } else {
                                textBollyTimeStamp.setText(years + mContext.getResources().getString(R.string.yearsago));
                            }
                        }
                    }
                }
            }

        }

        // Storing the page position as the view id lets it be read back from the clicked view.
        if (fbImage != null)
            fbImage.setId(position);
        if (heartImage != null)
            heartImage.setId(position);
        if (commentImage != null)
            commentImage.setId(position);
        ((ViewPager) container).addView(view);

        // Setting a listener makes the image clickable, so taps on it are consumed with no action.
        imageViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (imageViewImage != null)
            imageViewImage.setId(position);
        return view;
    }

    /**
     * The count is read live from the singleton each time, so it stays in step with the list
     * indexed in instantiateItem.
     */
    @Override
    public int getCount() {
        return TopStoryDetailsData.getInstance().getTopStoryCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison, because instantiateItem returns the page view itself as its key.
        return view == (View) o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned for this position.
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state; pages are rebuilt from the singleton when needed.
        return null;
    }

}
