/*
 * Supplies ViewPager pages that show the details of each story in the CelebStoryDetailsData
 * singleton. instantiateItem inflates a fresh page, applies a custom font, and loads either a
 * video preview with a play overlay or the story image. It then renders the name and body from
 * HTML and shows the like and comment counts, their highlighted state and a relative post age.
 * Tapping the play overlay opens YoutubePlayActivity with the page position. The like, comment and
 * share views carry the position as their id so a handler reading getId() can find the story;
 * pages are keyed by their root view and removed in destroyItem.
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

import in.tml.and.follocelebs.Data.CelebStoryDetailsData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.YoutubePlayActivity;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.Typefaces;
import in.tml.and.follocelebs.widgets.FolloImageView;

public class CelebStoryDetailViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;

    public CelebStoryDetailViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater is fetched again for every page, and each page gets new views rather than
        // reused ones.
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.story_detail_listitem,
                container, false);

        FolloImageView imageViewImage = (FolloImageView) view.findViewById(R.id.imageViewImage);
        ImageView playViewImage = (ImageView) view.findViewById(R.id.videoImage);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewDesc = (TextView) view.findViewById(R.id.textViewDesc);
        TextView heartImage = (TextView) view.findViewById(R.id.imageHeart);
        TextView commentImage = (TextView) view.findViewById(R.id.imagecomments);
        TextView fbImage = (TextView) view.findViewById(R.id.imageFB);
        TextView txtheart = (TextView) view.findViewById(R.id.txtlike);
        TextView txtcomment = (TextView) view.findViewById(R.id.txtcomment);
        TextView textBollyTimeStamp = (TextView) view.findViewById(R.id.textBollyTimeStamp);

        // The font is applied to the description, both counters and the timestamp only; the title
        // and the action views keep their layout font.
        Typefaces.setBollyMasalaFont(mContext, textViewDesc);

        Typefaces.setBollyMasalaFont(mContext, txtheart);
        Typefaces.setBollyMasalaFont(mContext, txtcomment);

        Typefaces.setBollyMasalaFont(mContext, textBollyTimeStamp);

        // An entry must exist for every position below getCount, because its fields are read
        // without a check.
        final CelebStoryDetailsData.CelebStoryDetailsDataFields storyDataField = CelebStoryDetailsData.getInstance().getCelebStoryDetails(position);
        // contentype "video", in any letter case, loads the YouTube preview and shows the play
        // overlay; any other value loads STORYIMAGEURL and hides it.
        if(storyDataField.contentype.equalsIgnoreCase("video")){
            GlobalData.imageloaderwork.DisplayImage(storyDataField.ytubeimgprev, imageViewImage, R.drawable.follo_default_bg, false);
            playViewImage.setVisibility(View.VISIBLE);
        }else{
            GlobalData.imageloaderwork.DisplayImage(storyDataField.STORYIMAGEURL, imageViewImage, R.drawable.follo_default_bg, false);
            playViewImage.setVisibility(View.GONE);
        }
        // The listener is attached on every page, but a GONE view takes no taps, so only video
        // pages can open the player.
        playViewImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The player receives a screen tag and the page position as its only extras.
                Intent videoplayer = new Intent(mContext,YoutubePlayActivity.class);
                videoplayer.putExtra("screen", "BollyMasalaCelebStory");
                videoplayer.putExtra("id", position);
                mContext.startActivity(videoplayer);
            }
        });

        // Both the name and the body are parsed as HTML, so tags in the data render as formatting
        // instead of showing as text.
        textViewTitle.setText(Html.fromHtml(storyDataField.STORYNAME));
        textViewDesc.setText(Html.fromHtml(storyDataField.Text));

        // Counts are joined directly with the resource text; for example, COMMENTS "3" gives "3"
        // followed by the comments string.
        txtheart.setText(storyDataField.LIKES+mContext.getResources().getString(R.string.likes));
        txtcomment.setText(storyDataField.COMMENTS+mContext.getResources().getString(R.string.comments));

        // A "true" flag in any letter case gives the hover background and white text, and anything
        // else gives the plain background and bollyTextColor. The value is not trimmed, so " true"
        // with a leading space counts as not liked.
        if(storyDataField.ISLIKE.equalsIgnoreCase("true")) {
            heartImage.setBackgroundResource(R.drawable.sf_follo_like_hover);
            heartImage.setTextColor(Color.WHITE);
        }
        else {
            heartImage.setBackgroundResource(R.drawable.sf_follo_like);
            heartImage.setTextColor(mContext.getResources().getColor(R.color.bollyTextColor));
        }
        // The comment flag follows the same rule, including the lack of trimming.
        if(storyDataField.ISCOMMENTED.equalsIgnoreCase("true")) {
            commentImage.setBackgroundResource(R.drawable.sf_follo_comment_hover);
            commentImage.setTextColor(Color.WHITE);
        }
        else {
            commentImage.setBackgroundResource(R.drawable.sf_follo_comment);
            commentImage.setTextColor(mContext.getResources().getColor(R.color.bollyTextColor));
        }

        // Post time is given in minutes; show it as a relative age
        if(!storyDataField.Posttime.trim().equals("") && storyDataField.Posttime.trim().matches("-?\\d+")) {
            // Same ladder as the story pager, and other text again leaves the label unchanged.
            // Example: 50000 min is 833 h, which is 34 days and shows "1 month".
            int mins = Integer.parseInt(storyDataField.Posttime.trim());
            if(mins < 60) {
                if(mins < 1) {
                    textBollyTimeStamp.setText(mContext.getResources().getString(R.string.momentsago));
                } else if(mins == 1) {
                    textBollyTimeStamp.setText(mins + mContext.getResources().getString(R.string.minago));
                } else {
                    textBollyTimeStamp.setText(mins + mContext.getResources().getString(R.string.minsago));
                }
            } else if(mins > 59){
                // Because hrs is mins / 60 truncated, 60 to 119 minutes all show 1 hour; likewise,
                // 24 to 47 hours show 1 day.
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
                            // Years have no upper step; for example, 1036800 minutes is 720 days,
                            // or 24 months, shown as 2 years.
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

        // Setting the position as the id lets a tap on share, like or comment identify the story
        // through getId().
        if(fbImage!=null) fbImage.setId(position);
        if (heartImage != null) heartImage.setId(position);
        if (commentImage != null) commentImage.setId(position);

        ((ViewPager) container).addView(view);

        // The empty listener makes the image clickable, so taps on it are taken here and do
        // nothing.
        imageViewImage.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The image also carries the page position as its id, like the action views above.
        if(imageViewImage!=null) imageViewImage.setId(position);
        return view;
    }
    @Override
    public int getCount() {
        // The page count comes straight from the details singleton, the same list that
        // getCelebStoryDetails reads by position.
        return CelebStoryDetailsData.getInstance().getCelebStoryCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == (View) obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)  {
        // The page view is removed from the pager, and it is inflated again if the page is shown
        // later.
        View view = (View)object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so pages are built from the singleton data.
        return null;
    }
}
