/*
 * Feeds a list of celebrity posts and, when the filter type is 0 and top stories exist, puts a
 * swipeable top-story carousel in front of it. Row 0 then holds a HeightWrappingViewPager backed
 * by FeedBollywoodViewPagerAdapter, with a row of dot indicators, and every later row is shifted
 * down by one before it is used to index FeedsData. Swiping to the second-to-last story starts
 * OpService to fetch another page. The reply comes back through a Messenger to the handler field,
 * which either refreshes the pager or rolls back the page counter. Each feed row is filled from a
 * FeedsData.FeedObj, and its clickable views get the feed position as their view id.
 */
package in.tml.and.follocelebs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.TopStoryData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.StarShopActivity;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;
import in.tml.and.follocelebs.widgets.HeightWrappingViewPager;

public class FeedListAdapter extends BaseAdapter
{

    /**
     * Replaced every time the carousel row is built; the handler refreshes whichever instance was
     * created last.
     */
    FeedBollywoodViewPagerAdapter viewPagerAdapter;

    /**
     * Groups the views of one row. getView builds a new one on every call, and the media, buy,
     * share and like/comment fields stay null for rows whose source is neither follo nor youtube.
     */
    private static class ViewHolder
    {
        ViewGroup vg = null;
        ViewGroup vgLinearCelebs = null;
        ImageView thumbImage = null;
        TextView nametext = null;
        TextView followertext = null;
        TextView follometext = null;
        FolloImageView folloImageView = null;
        ImageView imgDwnd = null;
        ImageView vplayImage = null;
        ImageView folloImage = null;
        ImageView shareImageView = null;
        TextView heartImage = null;
        TextView commentImage = null;
        TextView txtheart = null;
        TextView txtcomment = null;
        TextView fbImage = null;
        TextView timetext = null;
        TextView desctext = null;
        ViewGroup vgLinearFolloMe = null;
        ViewGroup vgRelativeFeed = null;
        RelativeLayout buyLayout = null;
        TextView buyText = null;
        ImageView buyButton = null;
        ImageView imageBollySmall = null;
        HeightWrappingViewPager viewPager;
        LinearLayout viewPagerCountDots;
    }

    private Context myContext;
    private LayoutInflater inflater = null;
    /**
     * isAll and isFilterType are passed straight to FeedsData for both counting and lookup; only
     * filter type 0 shows the carousel row.
     */
    public boolean isAll = true;
    public int isFilterType = 0;
    Activity activity;

    public FeedListAdapter(Context _MyContext, Activity act, int type)
    {
        myContext = _MyContext;
        isFilterType = type;
        activity = act;
        inflater = LayoutInflater.from(myContext);
        isTempDotSize=true;

    }

    /**
     * Number of extra top-story pages requested so far; it is sent as pageNum and decremented when
     * a reply reports failure.
     */
    int topStoryCount = 0;
    /**
     * The dot count, fixed from the top-story count the first time the carousel is built; pages
     * added later get no dot of their own.
     */
    int tempDotsSize = 0;
    /**
     * Stays true until the dot count is captured, and only the constructor sets it back to true.
     */
    boolean isTempDotSize = true;
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi=null;
        // holder is an instance field that is overwritten on every call; the listeners created
        // below capture dataFeeds and dots, not holder.
        holder = null;
        holder = new ViewHolder();

        boolean holderState= false;
        // Example: with 20 feeds and 5 top stories under filter 0, getCount reports 21 rows; row 0
        // is the carousel and row 3 shows feed index 2.
        if(position == 0 && TopStoryData.getInstance().getCount()>0 && isFilterType==0){
            //Bollywood Layout
            vi=inflater.inflate(R.layout.bollywoodfeed, null);
            holder.imageBollySmall= (ImageView) vi.findViewById(R.id.imageBollySmall);
            holder.viewPager = (HeightWrappingViewPager) vi.findViewById(R.id.viewPager);
            holder.viewPagerCountDots = (LinearLayout)vi.findViewById(R.id.viewPagerCountDots);
            // Guarded so that later rebuilds of the carousel keep the first dot count, even if
            // more stories have arrived since.
            if (isTempDotSize) {
                isTempDotSize = false;
                tempDotsSize = TopStoryData.getInstance().getCount();
            }
            // Each dot is a new TextView holding a bullet, added to the freshly inflated indicator
            // layout; dot 0 starts black to match the page 0 set below.
            final TextView[] dots=new TextView[tempDotsSize];
            for(int i =0;i<dots.length;i++){
                dots[i]= new TextView(myContext);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(30);
                dots[i].setTextColor(myContext.getResources().getColor(android.R.color.darker_gray));
                holder.viewPagerCountDots.addView(dots[i]);
            }
            dots[0].setTextColor(Color.BLACK);
            holder.imageBollySmall.setImageResource(R.drawable.bollywood_icon);
            // A new pager adapter is made for each build; it reads TopStoryData itself, so no data
            // is passed in.
            viewPagerAdapter = new FeedBollywoodViewPagerAdapter(myContext, activity);
            holder.viewPager.setAdapter(viewPagerAdapter);
            holder.viewPager.setCurrentItem(0);
            holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Analytics failures are ignored here so they cannot stop the dot update that
                    // follows.
                    try {
                        GlobalData.gtmScreenEvent(myContext,"B20_Buzz_PV","Home_Swipes_B20","Swipe",TopStoryData.getInstance().getTopStory(i).STORYNAME);

                    }catch (Exception e){

                    }
                    // A page inside the captured dot count highlights its own dot. A page past it
                    // turns every dot white, because no dot stands for that page: for example,
                    // page 7 after the pager grew from 5 to 10 stories.
                    if(i<tempDotsSize){
                        for(int j =0;j<tempDotsSize;j++){
                            dots[j].setTextColor(myContext.getResources().getColor(android.R.color.darker_gray));
                        }
                        dots[i].setTextColor(Color.BLACK);
                    }else{
                        for(int j =0;j<tempDotsSize;j++){
                            dots[j].setTextColor(myContext.getResources().getColor(android.R.color.white));
                        }
                    }
                    // Selecting the second-to-last page asks for more stories: with 10 stories,
                    // reaching page 8 fires the request. The counter is raised first, so the first
                    // request carries pageNum 1.
                    if(i==TopStoryData.getInstance().getCount() -2 ) {
                        //Service call here
                        topStoryCount++;
                        Intent serviceintent = new Intent(myContext, OpService.class);
                        serviceintent.putExtra("OP_OPCODE", "topstory");
                        // The Messenger wraps the handler so the service can reply. what == 1
                        // refreshes the pager; what == 0 (failed) lets the page be asked again.
                        serviceintent.putExtra("messenger", new Messenger(handler));
                        // The page number is sent as a string extra.
                        serviceintent.putExtra("pageNum", topStoryCount + "");
                        myContext.startService(serviceintent);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }else{
            //Feed item layout
            if(isFilterType == 0 && TopStoryData.getInstance().getCount()>0) {
                // Removes the carousel row's offset so that position indexes FeedsData from 0.
                position--;
            }
            // holderState is set to false above, so a new row is inflated on every call and
            // convertView is not used.
            if(!holderState){
                // Every source uses the media layout. Only "follo" and "youtube" sources fill the
                // media, buy, share and like/comment holders; those stay null for other sources.
                vi=inflater.inflate(R.layout.feedlistitemfollo, null);
                // The source decides which holders are filled in; the same follo/youtube test
                // guards every later use of those holders.
                if(FeedsData.getInstance().getFeeds(position,isAll,isFilterType).m_Source.equalsIgnoreCase("follo")
                        ||FeedsData.getInstance().getFeeds(position,isAll,isFilterType).m_Source.equalsIgnoreCase("youtube")){
                    holder.folloImageView = (FolloImageView) vi.findViewById(R.id.mainFeedImage);
                    holder.imgDwnd = (ImageView) vi.findViewById(R.id.imgdwnd);
                    holder.heartImage = (TextView)vi.findViewById(R.id.imageHeart);
                    holder.commentImage = (TextView)vi.findViewById(R.id.imagecomments);
                    holder.fbImage = (TextView)vi.findViewById(R.id.imageFB);
                    holder.buyLayout = (RelativeLayout)vi.findViewById(R.id.buyLayout);
                    holder.buyText = (TextView)vi.findViewById(R.id.buyBtnleftText);
                    holder.buyButton = (ImageView)vi.findViewById(R.id.buy_btn);
                    holder.shareImageView = (ImageView) vi.findViewById(R.id.btnShare);
                }
                // These views exist in the layout for every source and are filled in for every
                // row.
                holder.vg = (ViewGroup) vi.findViewById(R.id.linearMain);
                holder.vgLinearCelebs = (ViewGroup) vi.findViewById(R.id.linearCeleb);
                holder.thumbImage = (ImageView) vi.findViewById(R.id.imageSmall);
                holder.nametext = (TextView) vi.findViewById(R.id.textName);
                holder.followertext = (TextView) vi.findViewById(R.id.textFollowers);
                holder.follometext = (TextView) vi.findViewById(R.id.textFollome);
                holder.vplayImage = (ImageView) vi.findViewById(R.id.videoImage);
                holder.folloImage = (ImageView) vi.findViewById(R.id.imageFollome);
                holder.txtheart = (TextView) vi.findViewById(R.id.txtlike);
                holder.txtcomment = (TextView) vi.findViewById(R.id.txtcomment);
                holder.timetext = (TextView) vi.findViewById(R.id.textTime);
                holder.desctext = (TextView) vi.findViewById(R.id.textDesc);
                holder.vgLinearFolloMe = (ViewGroup) vi.findViewById(R.id.linearFolloMe);
                holder.vgRelativeFeed = (ViewGroup) vi.findViewById(R.id.relativeFeedImage);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder)vi.getTag();
            }
            // When the lookup returns null, the row is returned inflated but unfilled.
            final FeedsData.FeedObj dataFeeds = FeedsData.getInstance().getFeeds(position,isAll,isFilterType);
            if(dataFeeds != null) {

                GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Thumb, holder.thumbImage, R.drawable.default_1,false);
                holder.nametext.setText(dataFeeds.m_Celebrity_Name);
                if(dataFeeds.m_Source.equalsIgnoreCase("follo")||dataFeeds.m_Source.equalsIgnoreCase("youtube")) {
                    // The follower count is shown only for follo and youtube rows; other rows keep
                    // the layout's own text.
                    holder.followertext.setText(dataFeeds.m_Total_Follower+ myContext.getResources().getString(R.string.folloers));
                }
                // Uses the same minute-to-label ladder as the top-story pager, but the value is
                // parsed as it stands, so it must be a bare integer string. Example: 1500 minutes
                // gives 25 hours, then 1 day (dayago).
                if(dataFeeds.m_PTime != null && !dataFeeds.m_PTime.trim().equals("")){
                    int mins = Integer.parseInt(dataFeeds.m_PTime);
                    if(mins<60){
                        if(mins<1){
                            holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
                        }else if(mins == 1){
                            holder.timetext.setText(mins+myContext.getResources().getString(R.string.minago));
                        }else{
                            holder.timetext.setText(mins+myContext.getResources().getString(R.string.minsago));
                        }
                    }else if(mins>59){
                        int hrs = mins/60;
                        if(hrs<24){
                            if(hrs<=1){
                                holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hourago));
                            }else{
                                holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hoursago));
                            }
                        }else if(hrs>23){
                            int day = hrs/24;
                            if(day<30){
                                if(day<=1){
                                    holder.timetext.setText(day+myContext.getResources().getString(R.string.dayago));
                                }else{
                                    holder.timetext.setText(day+myContext.getResources().getString(R.string.daysago));
                                }
                            }else if(day>29){
                                int months = day/30;
                                if(months<12){
                                    if(months<=1){
                                        holder.timetext.setText(months+myContext.getResources().getString(R.string.monthago));
                                    }else{
                                        holder.timetext.setText(months+myContext.getResources().getString(R.string.monthsago));
                                    }
                                }else if(months>11){
                                    int years = months/12;
                                    if(years == 1){
                                        holder.timetext.setText(years+myContext.getResources().getString(R.string.yearago));
                                    }
                                    else{
                                        holder.timetext.setText(years+myContext.getResources().getString(R.string.yearsago));
                                    }
                                }
                            }
                        }
                    }
                }
                holder.desctext.setText(dataFeeds.m_Text);
                // An isSub value of "true", in any case, shows the following state in red; any
                // other value shows the follow prompt in grey.
                if(dataFeeds.m_isSub.equalsIgnoreCase("true")){
                    holder.folloImage.setSelected(true);
                    holder.follometext.setTextColor(Color.parseColor("#FF0000"));
                    holder.follometext.setText(myContext.getResources().getString(R.string.folling));
                }else{
                    holder.folloImage.setSelected(false);
                    holder.follometext.setTextColor(Color.parseColor("#808080"));
                    holder.follometext.setText(myContext.getResources().getString(R.string.follome));
                }

                // Like and comment counts, their highlight states and the media block apply only
                // to follo and youtube rows, the only rows whose holders were filled in.
                if(dataFeeds.m_Source.equalsIgnoreCase("follo")||dataFeeds.m_Source.equalsIgnoreCase("youtube")) {
                    holder.imgDwnd.setVisibility(View.GONE);
                    holder.txtheart.setText(dataFeeds.m_Likes + myContext.getResources().getString(R.string.likes));
                    holder.txtcomment.setText(dataFeeds.m_Comment + myContext.getResources().getString(R.string.comments));

                    if(dataFeeds.m_isLike.equalsIgnoreCase("true")){
                        holder.heartImage.setBackgroundResource(R.drawable.sf_follo_like_hover);
                        holder.heartImage.setTextColor(Color.WHITE);
                    }else{
                        holder.heartImage.setBackgroundResource(R.drawable.sf_follo_like);
                        holder.heartImage.setTextColor(Color.BLACK);
                    }

                    if(dataFeeds.m_isCommented.equalsIgnoreCase("true")){
                        holder.commentImage.setBackgroundResource(R.drawable.sf_follo_comment_hover);
                        holder.commentImage.setTextColor(Color.WHITE);
                    }else{
                        holder.commentImage.setBackgroundResource(R.drawable.sf_follo_comment);
                        holder.commentImage.setTextColor(Color.BLACK);
                    }

                    // Text posts hide the media block. Image, Audio and Video show it, with the
                    // play overlay hidden until the Video case turns it on. Any other content type
                    // leaves the block as inflated.
                    if(dataFeeds.m_Content_Type.equalsIgnoreCase("Text")) {
                        holder.vgRelativeFeed.setVisibility(View.GONE);
                    } else if(dataFeeds.m_Content_Type.equalsIgnoreCase("Image")
                            || dataFeeds.m_Content_Type.equalsIgnoreCase("Audio")
                            || dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
                        holder.vgRelativeFeed.setVisibility(View.VISIBLE);
                        holder.vplayImage.setImageResource(R.drawable.play_overlay);
                        holder.vplayImage.setVisibility(View.GONE);

                        if(dataFeeds.m_Content_Type.equalsIgnoreCase("Image")) {
                            // Image rows show the download icon and load m_Url, whereas Video rows
                            // load m_DisplayUrl as a still.
                            holder.imgDwnd.setVisibility(View.VISIBLE);
                            holder.vgRelativeFeed.setBackgroundResource(R.drawable.default_trans);
                            GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Url, holder.folloImageView, R.drawable.follo_default_bg,false);
                            // The buy strip appears only when BuyoutButtonEnabled is "true". Its
                            // click sends two events through each of the two GlobalData log
                            // helpers, then opens StarShopActivity with the feed id, the button
                            // text and the image URL.
                            if(dataFeeds.BuyoutButtonEnabled.equalsIgnoreCase("true")){
                                holder.buyLayout.setVisibility(View.VISIBLE);
                                holder.buyText.setText(Html.fromHtml(dataFeeds.DynamicTextForBuyoutButton));
                                holder.buyButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        GlobalData.InsertFlurryLog("Buzz_Shop_Buy_total_clicks");
                                        GlobalData.InsertFlurryLog("Buzz_Shop_Buy_clicks_"+ dataFeeds.m_Celebrity_Name + "_"+dataFeeds.SearchStringText);
                                        GlobalData.InsertApsalarLog("Buzz_Shop_Buy_clicks_"+ dataFeeds.m_Celebrity_Name + "_"+dataFeeds.SearchStringText);
                                        GlobalData.InsertApsalarLog("Buzz_Shop_Buy_total_clicks");
                                        Intent intent = new Intent(activity,StarShopActivity.class);
                                        intent.putExtra("feed_id",dataFeeds.m_Pid);
                                        intent.putExtra("left_text",dataFeeds.DynamicTextForBuyoutButton);
                                        intent.putExtra("image_url",dataFeeds.m_Url);
                                        activity.startActivity(intent);
                                    }
                                });
                            }
                        } else if(dataFeeds.m_Content_Type.equalsIgnoreCase("Audio")) {
                            // Audio rows show a fixed equalizer image at its natural size; no URL
                            // is loaded.
                            holder.vgRelativeFeed.setBackgroundDrawable(null);

                            holder.folloImageView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            holder.folloImageView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                            holder.folloImageView.setImageResource(R.drawable.equalizer_play_img);
                        } else if (dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
                            holder.vgRelativeFeed.setBackgroundResource(R.drawable.default_trans);
                            GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_DisplayUrl, holder.folloImageView, R.drawable.follo_default_bg,false);
                            holder.vplayImage.setVisibility(View.VISIBLE);
                        }

                        // These ids are the shifted feed position, so a listener that reads getId
                        // gets the FeedsData index directly.
                        if(holder.folloImageView != null) {
                            holder.folloImageView.setId(position);
                        }

                        if(holder.imgDwnd != null) {
                            holder.imgDwnd.setId(position);
                        }

                        if(holder.vplayImage != null) {
                            // Only the Video case leaves the overlay visible, so only video rows
                            // give it the position id.
                            if(holder.vplayImage.getVisibility()==View.VISIBLE) {
                                holder.vplayImage.setId(position);
                            }
                        }
                    }
                }

                // These holders are null for sources other than follo and youtube, hence the null
                // checks.
                if(holder.fbImage != null) {
                    holder.fbImage.setId(position);
                }

                if(holder.heartImage != null) {
                    holder.heartImage.setId(position);
                }

                if(holder.commentImage != null) {
                    holder.commentImage.setId(position);
                }

                if(holder.shareImageView != null) {
                    holder.shareImageView.setId(position);
                }

                // The Facebook and Twitter buttons of the row take the same position id.
                for(int group : new int[] {R.id.linearFBActions, R.id.linearTweetActions}) {
                    // Both groups are found by their layout ids, which this method never changes,
                    // and each child in them gets the position id.
                    ViewGroup buttons = (ViewGroup) vi.findViewById(group);
                    for(int i = 0; i < buttons.getChildCount(); i++) {
                        buttons.getChildAt(i).setId(position);
                    }
                }

                // The containers for the whole row, the celebrity header and the follow control
                // also carry the position id.
                if(holder.vg != null) {
                    holder.vg.setId(position);
                }

                if(holder.vgLinearCelebs != null) {
                    holder.vgLinearCelebs.setId(position);
                }

                if(holder.vgLinearFolloMe != null) {
                    holder.vgLinearFolloMe.setId(position);
                }

            }
        }

        return vi;
    }

    @Override
    public int getCount()
    {
        int count;
        // Adds one row for the carousel, under the same condition getView uses to place it at
        // position 0.
        if(isFilterType == 0 && TopStoryData.getInstance().getCount()>0) {
            count = FeedsData.getInstance().getCount(isAll,isFilterType) + 1;
        }
        else{
            count = FeedsData.getInstance().getCount(isAll,isFilterType);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; rows read FeedsData directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The loader is a static field shared through GlobalData, not owned by this adapter, so
     * stopping it reaches beyond this list.
     */
    public void shutdownImageLoader()
    {
        if(GlobalData.imageloaderwork != null) {
            GlobalData.imageloaderwork.shutdownImageLoader();
        }
    }

    /**
     * Created along with the adapter, so it runs on the Looper of the thread that constructs it;
     * the Messenger sent to OpService delivers replies here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            int what = message.what;
            switch (what) {
                case 1: {
                    // Refreshes the carousel from the updated TopStoryData, which grows the page
                    // count.
                    viewPagerAdapter.notifyDataSetChanged();
                }
                break;
                case 0:
                    // Rolls the counter back so the next request repeats the same page number.
                    topStoryCount--;
                    break;
            }
        }
    };
    /**
     * Shared by all getView calls and replaced at the start of each one.
     */
    ViewHolder holder = null;
}
