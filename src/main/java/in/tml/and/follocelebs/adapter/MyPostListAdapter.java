/*
 * Feeds a list of one celebrity's posts, read from the CelebsPostData singleton, with an extra
 * first row when CelebStoryData holds stories. That row is a horizontal story pager with page
 * dots. Swiping near its end starts OpService for the next page of stories, and the service's
 * reply reaches the handler, which refreshes the pager adapter. Each post row gets its post index
 * stamped as the id of its clickable child views, so click handlers can tell which post was
 * tapped. getView builds a new row view on every call and reuses nothing, so no row keeps state
 * from an earlier post.
 */
package in.tml.and.follocelebs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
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

import in.tml.and.follocelebs.Data.CelebStoryData;
import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.StarShopActivity;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;
import in.tml.and.follocelebs.widgets.HeightWrappingViewPager;

public class MyPostListAdapter extends BaseAdapter{
   
	private Context myContext = null;
	private LayoutInflater inflater = null;
   
	public boolean isAll = true;
	boolean bProgressResult = false;
	boolean isFolloFlag = false;
	int index=0;

	String celebName = "";
	String celebId = "";
	MediaPlayer player;
	TextView likeTextView = null;
	TextView likeTextViewTextFeed = null;
	/**
	 * Page counter for story requests: it starts at 0 and goes up by one before each request, so
	 * the first request sends pageNum "1".
	 */
	int		 celebStoryCount = 0;
	/**
	 * Number of page dots, taken from the story count the first time the story row is built and
	 * kept after that. More stories loaded later do not add dots.
	 */
	int 	 tempDotsSize = 0;
	boolean		 isTempDotSize = true;
	/**
	 * Shared by every getView call and replaced at the start of each one, so it only holds the row
	 * being built at that moment.
	 */
	ViewHolder holder = null;
	/**
	 * A no-argument Handler is bound to the looper of the thread that creates the adapter, so
	 * replies from OpService run there. Message 1 refreshes the story pager. Any exception is
	 * caught and dropped, such as when no story row has built viewPagerAdapter yet.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			if(msg.what == 1)
			{
				try{
				viewPagerAdapter.notifyDataSetChanged();
				}
				catch(Exception e)
				{}
			}
		}
	};
	
	/**
	 * Replaced each time the story row is built. The handler and the page listener act on
	 * whichever instance is current.
	 */
	CelebBollywoodViewPagerAdapter viewPagerAdapter ;
	Activity activity;
	/**
	 * Keeps a separate Activity because the story pager adapter and the StarShopActivity launch
	 * both need one. The Context is used for inflating, resources and starting the service.
	 */
	public MyPostListAdapter(Context _MyContext, Activity act, String cName, String cId )
	{	
		myContext = _MyContext;
		activity = act;
		celebName = cName;
		celebId = cId;
		inflater = LayoutInflater.from(myContext);
		isTempDotSize = true;
	}

	@Override
	public int getCount() 
	{
		// Example: 10 posts and 3 stories give 11 rows, where row 0 is the pager and row 5 shows
		// post 4. With no stories, each row maps straight to the post of the same index.
		int size = 0;
		
		// one extra row for the story pager
		if(CelebStoryData.getInstance().getCelebStoryCount() > 0)
			size = CelebsPostData.getInstance().getCount() + 1;
		else
			size = CelebsPostData.getInstance().getCount();
		
		return size;
	}

	/**
	 * Returns no item and no id. Rows instead carry their post index as view ids, set in getView.
	 */
	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)	
	{
		// convertView is never read and v starts out null, so every call inflates a new layout.
		// The "v == null" check below is therefore always true.
		holder = null; 
			   		holder = new ViewHolder();
	   		View v = null;
    	    // The pager row is only built when stories exist. Its holder is not set as the view's
    	    // tag.
    	    if(position == 0 && CelebStoryData.getInstance().getCelebStoryCount() > 0 )
    	    {
    	    	v = inflater.inflate(R.layout.celeb_bollywood_feed, null);
    	    	
    	    	holder.imageBollySmall = (ImageView)v.findViewById(R.id.imageBollySmall);
    	    	holder.viewPager = (HeightWrappingViewPager)v.findViewById(R.id.viewPager);
    	    	holder.viewPagerCountDots = (LinearLayout)v.findViewById(R.id.viewPagerCountDots);
    	    	
       			// Captures the dot count only once. Later builds of this row reuse it, even if the
       			// story count has changed.
       			if(isTempDotSize)
       			{
	       			isTempDotSize= false;
	       			tempDotsSize = CelebStoryData.getInstance().getCelebStoryCount();
       			}
       			// Final so the page listener below can reach the dots. Indexing dots[0] needs at
       			// least one dot, which holds when the first captured story count is above zero.
       			final TextView[] dots = new TextView[tempDotsSize];
    			
       				
       			for (int i = 0; i < dots.length; i++) 
       			{
       	            dots[i] = new TextView(myContext);
       	            dots[i].setText(Html.fromHtml("&#8226;"));
       	            dots[i].setTextSize(30);
       	            dots[i].setTextColor(myContext.getResources().getColor(android.R.color.darker_gray));
       	            holder.viewPagerCountDots.addView(dots[i]);
       	        }
       			
       			// The pager opens on page 0, so the first dot starts out highlighted.
       			dots[0].setTextColor(Color.BLACK);


    	    	holder.imageBollySmall.setImageResource(R.drawable.bollywood_icon);
    	    	
    	    	// A new pager adapter is made each time this row is built, and it replaces the
    	    	// field the handler refreshes.
    	    	viewPagerAdapter = new CelebBollywoodViewPagerAdapter(myContext, activity);
    	    	holder.viewPager.setAdapter(viewPagerAdapter);
    	    	holder.viewPager.setCurrentItem(0);
    	    	
    	    	holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{
					
					@Override
					public void onPageSelected(int position) 
					{
						try
						{
						// Sends an analytics event named after the selected story. A failed lookup
						// is caught so it cannot stop the dot update below.
						GlobalData.gtmScreenEvent(myContext, "B20_Celeb_PV", "Celeb_Swipes_B20", "Swipe", CelebStoryData.getInstance().getCelebStory(position).STORYNAME );
						}catch(Exception e)
						{}
						try
						{
						
						// Pages beyond the captured dot count turn every dot white instead of
						// highlighting one. Example: with 5 dots and 8 loaded stories, page 6
						// whitens all dots.
						if(position < tempDotsSize)
						{
							for (int i = 0; i < tempDotsSize; i++) 
							{
								dots[i].setTextColor(myContext.getResources().getColor(android.R.color.darker_gray));
	       	            	}
	       	            	
							dots[position].setTextColor(Color.BLACK);
							
						}
						else
						{
							for (int i = 0; i < tempDotsSize; i++) 
							{
								dots[i].setTextColor(myContext.getResources().getColor(android.R.color.white));
							}
						}
						
						// near the end of the loaded stories: request the next page
						if(position == CelebStoryData.getInstance().getCelebStoryCount() - 2)
						{
							// Example: with 10 stories loaded, reaching page 8 raises the counter
							// from 0 to 1 and requests page "1". When stories have been appended,
							// page count-2 is further along, so the request fires again one page
							// at a time.
							celebStoryCount ++;
							Intent serviceintent = new Intent(myContext, OpService.class);
							serviceintent.putExtra("OP_OPCODE", "celebtopstory");
		 					serviceintent.putExtra("messenger", new Messenger(handler));
		 					serviceintent.putExtra("celebId",""+celebId);
		 					serviceintent.putExtra("pageNum",""+celebStoryCount);
		 					myContext.startService(serviceintent);
						}
						}
						catch (Exception e) 
						{
						}
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) 
					{
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	   		}
	   		else
	   		{
	   			// the first row holds the story pager
	   			if(CelebStoryData.getInstance().getCelebStoryCount() > 0)
	            	position = position - 1;		        
			 	
	   			// Both branches below fill the same holder fields, and the shared lookups that
	   			// follow cover the rest of the row.
	   			if(v == null)
	            {
	                // Posts of every source inflate the same layout and look up the same views.
	                if(CelebsPostData.getInstance().getMyPost(position).m_Source.equalsIgnoreCase("follo"))
	                {
		            	v = inflater.inflate(R.layout.mypostlistitemfollo, null);
		            	holder.folloImageView = (FolloImageView)v.findViewById(R.id.mainPostImage);
		            	holder.imgDwnd = (ImageView)v.findViewById(R.id.imgdwnd);
		            	holder.mainheartImage = (TextView)v.findViewById(R.id.imageHeart);
						holder.mainCommentImage = (TextView)v.findViewById(R.id.imagecomments);
	            		holder.mainFBImage = (TextView)v.findViewById(R.id.imageFB);
						holder.buyLayout = (RelativeLayout)v.findViewById(R.id.buyLayout);
						holder.buyText = (TextView)v.findViewById(R.id.buyBtnleftText);
						holder.buyButton = (ImageView)v.findViewById(R.id.buy_btn);
						holder.sectionHeader = (LinearLayout)v.findViewById(R.id.headersection);
						holder.viewDivider = (View)v.findViewById(R.id.viewDivider);
						holder.shareImageView = (ImageView)v.findViewById(R.id.btnShare);
						
							
	            	}
	            	else
	            	{
	            		v = inflater.inflate(R.layout.mypostlistitemfollo, null);
	            		holder.folloImageView = (FolloImageView)v.findViewById(R.id.mainPostImage);
	            		holder.imgDwnd = (ImageView)v.findViewById(R.id.imgdwnd);

	            		holder.mainheartImage = (TextView)v.findViewById(R.id.imageHeart);
						holder.mainCommentImage = (TextView)v.findViewById(R.id.imagecomments);
	            		holder.mainFBImage = (TextView)v.findViewById(R.id.imageFB);
						holder.buyLayout = (RelativeLayout)v.findViewById(R.id.buyLayout);
						holder.buyText = (TextView)v.findViewById(R.id.buyBtnleftText);
						holder.buyButton = (ImageView)v.findViewById(R.id.buy_btn);
						holder.sectionHeader = (LinearLayout)v.findViewById(R.id.headersection);
						holder.viewDivider = (View)v.findViewById(R.id.viewDivider);
						holder.shareImageView = (ImageView)v.findViewById(R.id.btnShare);
						
							
						
						
	            	}
	            	
	            	
	            	holder.vgPost = (ViewGroup) v.findViewById(R.id.relativeLayout);
	            	holder.vgRelativeImage = (ViewGroup) v.findViewById(R.id.relativePostImage);
	            	holder.vplayImage = (ImageView) v.findViewById(R.id.videoImage);
	            	holder.txtheart = (TextView)v.findViewById(R.id.txtlike);
	            	holder.txtcomment = (TextView)v.findViewById(R.id.txtcomment);
		            holder.timetext = (TextView)v.findViewById(R.id.textTime);
		            holder.desctext = (TextView)v.findViewById(R.id.textDesc);
		            
		            holder.thumbImage = (ImageView)v.findViewById(R.id.imageSmall);
		            holder.nametext = (TextView)v.findViewById(R.id.textName);
		            holder.followertext = (TextView)v.findViewById(R.id.textFollowers);
	            	holder.folloImage = (ImageView)v.findViewById(R.id.imageFollome);
	            	
	                // Storing the holder as the tag is what the never-taken else branch would read
	                // back.
	                v.setTag(holder);
	            }
	            else 
	            {
	                    holder = (ViewHolder) v.getTag();
	            }
	            
	            
	    		// position has already been moved down by one when stories exist, so this is an
	    		// index into the post list, not a row number.
	    		final CelebsPostData.PostObj dataPost = CelebsPostData.getInstance().getMyPost(position);

	    		if(dataPost != null)
	    		{
	    			
					// Only the first post shows the section header and divider. Other rows keep
					// the visibility from their freshly inflated layout.
					if(position == 0)
					{
						holder.sectionHeader.setVisibility(View.VISIBLE);
						holder.viewDivider.setVisibility(View.VISIBLE);
					}
					GlobalData.imageloaderwork.DisplayImage(dataPost.m_Thumb, holder.thumbImage, R.drawable.default_1, false);
					
					holder.nametext.setText(dataPost.m_CelebName);
					
					// The follower count is joined directly to the localized suffix string, with
					// no formatting.
					holder.followertext.setText(dataPost.m_Total_Follower+myContext.getResources().getString(R.string.folloers));
				
					holder.desctext.setText(dataPost.m_Description);
				
					if(dataPost.m_isSub.equalsIgnoreCase("true"))
					{
						holder.folloImage.setSelected(true);
					}
					else
					{
						holder.folloImage.setSelected(false);
					}
					// Likes, comments, media and the id stamps inside this block apply only to
					// follo and youtube posts. Rows from other sources keep the layout defaults
					// for these views.
					if(dataPost.m_Source.equalsIgnoreCase("follo") || dataPost.m_Source.equalsIgnoreCase("youtube"))
					{
						
						holder.imgDwnd.setVisibility(View.GONE);
	
						holder.txtheart.setText(dataPost.m_LikesCount+myContext.getResources().getString(R.string.likes));
						holder.txtcomment.setText(dataPost.m_CommentsCount+myContext.getResources().getString(R.string.comments));
						if(dataPost.m_isLike.equalsIgnoreCase("true"))
						{
							holder.mainheartImage.setBackgroundResource(R.drawable.sf_follo_like_hover);
			        		holder.mainheartImage.setTextColor(Color.WHITE);
						}
						else
						{
							holder.mainheartImage.setBackgroundResource(R.drawable.sf_follo_like);
			        		holder.mainheartImage.setTextColor(Color.BLACK);
						}
						if(dataPost.m_isCommented.equalsIgnoreCase("true"))
						{
							holder.mainCommentImage.setBackgroundResource(R.drawable.sf_follo_comment_hover);
			        		holder.mainCommentImage.setTextColor(Color.WHITE);
						}
						else
						{
							holder.mainCommentImage.setBackgroundResource(R.drawable.sf_follo_comment);
			        		holder.mainCommentImage.setTextColor(Color.BLACK);
						}
						
						
						// Overwrites each action button's view id with the post index. A click
						// handler reading getId() then gets the post, not the layout id.
						if(holder.mainheartImage != null)
							holder.mainheartImage.setId(position);
						
						if(holder.mainCommentImage != null)
							holder.mainCommentImage.setId(position);
						
						if(holder.mainFBImage != null)
							holder.mainFBImage.setId(position);
						
						if(holder.shareImageView != null)
							holder.shareImageView.setId(position);

						// The Facebook and Twitter buttons of the row take the same post index.
						for(int group : new int[] {R.id.linearFBActions, R.id.linearTweetActions})
						{
							ViewGroup buttons = (ViewGroup) v.findViewById(group);
							for(int i = 0; i < buttons.getChildCount(); i++)
								buttons.getChildAt(i).setId(position);
						}
	
	
						// Text posts hide the media area. Any other feed type outside the three
						// listed leaves it as the layout sets it.
						if(dataPost.m_Feedtype.equalsIgnoreCase("Text"))
						{
							holder.vgRelativeImage.setVisibility(View.GONE);
						}
						else if(dataPost.m_Feedtype.equalsIgnoreCase("Image") || dataPost.m_Feedtype.equalsIgnoreCase("Audio") || dataPost.m_Feedtype.equalsIgnoreCase("Video"))
						{
							holder.vgRelativeImage.setVisibility(View.VISIBLE);
							holder.vplayImage.setImageResource(R.drawable.play_overlay);
							holder.vplayImage.setVisibility(View.GONE);
							if(dataPost.m_Feedtype.equalsIgnoreCase("Image"))
							{
								holder.imgDwnd.setVisibility(View.VISIBLE);
								holder.vgRelativeImage.setBackgroundResource(R.drawable.default_trans);
								GlobalData.imageloaderwork.DisplayImage(dataPost.m_ContentLink, holder.folloImageView, R.drawable.follo_default_bg, false);
								
								// The buy button only appears when the flag is the text "true",
								// case ignored. On click it logs the tap twice through GlobalData
								// and opens StarShopActivity with the post id, button text and
								// image URL.
								if(dataPost.BuyoutButtonEnabled.equalsIgnoreCase("true")){
									holder.buyLayout.setVisibility(View.VISIBLE);
									holder.buyText.setText(Html.fromHtml(dataPost.DynamicTextForBuyoutButton));
									holder.buyButton.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											GlobalData.InsertFlurryLog(dataPost.m_CelebName + "_Shop_Buy_total_clicks");
											GlobalData.InsertApsalarLog(dataPost.m_CelebName + "_Shop_Buy_total_clicks");
											Intent intent = new Intent(activity, StarShopActivity.class);
											intent.putExtra("feed_id",dataPost.m_PostId);
											intent.putExtra("left_text",dataPost.DynamicTextForBuyoutButton);
											intent.putExtra("image_url", dataPost.m_ContentLink);
											activity.startActivity(intent);
										}
									});
								}
							}
							else if(dataPost.m_Feedtype.equalsIgnoreCase("Audio"))
							{
								// Audio posts show a fixed equalizer drawable at its own size
								// instead of loading a remote image.
								holder.vgRelativeImage.setBackgroundDrawable(null);

								holder.folloImageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
								holder.folloImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
								holder.folloImageView.setImageResource(R.drawable.equalizer_play_img);
								
							}
							else if(dataPost.m_Feedtype.equalsIgnoreCase("Video"))
							{
								holder.vgRelativeImage.setBackgroundResource(R.drawable.default_trans);
								// Video posts load their thumbnail from the display URL rather
								// than the content link, and show the play overlay on top.
								GlobalData.imageloaderwork.DisplayImage(dataPost.m_DisplayUrl, holder.folloImageView, R.drawable.follo_default_bg, false);
								holder.vplayImage.setVisibility(View.VISIBLE);
							}
								
							
							
							if(holder.folloImageView != null)
								holder.folloImageView.setId(position);
							
							if(holder.imgDwnd != null)
								holder.imgDwnd.setId(position);
							
							// The overlay's id is only stamped when it is visible, which among the
							// handled types means a video post.
							if(holder.vplayImage != null)
							{
								if(holder.vplayImage.getVisibility() == View.VISIBLE)
									holder.vplayImage.setId(position);
							}
								
							
						}
					}
					
					// post time is given in minutes
					if(dataPost.m_Posttime != null && !dataPost.m_Posttime.trim().equals(""))
					{
						// m_Posttime is parsed as a whole number of minutes. Non-numeric text
						// makes parseInt throw, and getView does not catch it.
						int mins = Integer.parseInt(dataPost.m_Posttime);
						if(mins < 60)
						{
							if(mins < 1)
							{
								holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
							}
							else if(mins == 1)
								holder.timetext.setText(mins+myContext.getResources().getString(R.string.minago));
							else
								holder.timetext.setText(mins+myContext.getResources().getString(R.string.minsago));
						}
						else if(mins > 59)
						{
							// Each unit is found by integer division of the one before it. For
							// example, 90 minutes gives 1 hour, 1500 gives 25 hours and so 1 day,
							// 50000 gives 833 hours, 34 days and 1 month, and 600000 gives 416
							// days, 13 months and 1 year.
							int hrs = mins/60;
							if(hrs < 24)
							{
								if(hrs <= 1)
									holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hourago));
								else
									holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hoursago));
							}
							else if(hrs > 23)
							{
								int day = hrs/24;
								if(day < 30)
								{
									if(day <= 1)
										holder.timetext.setText(day+myContext.getResources().getString(R.string.dayago));
									else
										holder.timetext.setText(day+myContext.getResources().getString(R.string.daysago));
								}
								else if(day > 29)
								{
									int months = day/30;
									if(months <12)
									{
										if(months <= 1)
											holder.timetext.setText(months+myContext.getResources().getString(R.string.monthago));
										else
											holder.timetext.setText(months+myContext.getResources().getString(R.string.monthsago));
									}
									else if(months > 11)
									{
										int years = months/12;
										if(years == 1)
											holder.timetext.setText(years+myContext.getResources().getString(R.string.yearago));
										else
											holder.timetext.setText(years+myContext.getResources().getString(R.string.yearsago));
									}
								}
	
							}
						}
					}
					
	
					// The row's container and follow icon also take the post index as their id.
					if(holder.vgPost != null)
						holder.vgPost.setId(position);
					   
					if(holder.folloImage != null)
						holder.folloImage.setId(position);
					
	    		}
	   		}
		return v;	
	}
	/**
	 * Stops the image loader held in GlobalData. It is the same loader that getView uses for
	 * thumbnails and post images.
	 */
	public void shutdownImageLoader()
	{
		if(GlobalData.imageloaderwork != null)
			GlobalData.imageloaderwork.shutdownImageLoader();
	}

	/**
	 * One class serves both row kinds. The pager row fills only the last three fields, and post
	 * rows fill the others.
	 */
	private static class ViewHolder 
    {

   		ViewGroup vgPost = null;
   		ViewGroup vgRelativeImage = null;
   		FolloImageView folloImageView = null;
        ImageView imgDwnd = null;
        ImageView vplayImage = null;
        TextView mainheartImage = null;
        TextView mainCommentImage = null;
        TextView txtheart = null;
        TextView txtcomment = null;
        TextView mainFBImage = null;
        TextView timetext = null;
        TextView desctext = null;
        ImageView thumbImage = null;
        TextView nametext = null;
        TextView followertext = null;
        ImageView folloImage = null;
        ImageView shareImageView = null;
        LinearLayout sectionHeader = null;
        View viewDivider = null;
		RelativeLayout buyLayout = null;
		TextView buyText = null;
		ImageView buyButton = null;
		ImageView imageBollySmall = null;
		HeightWrappingViewPager viewPager = null;
		LinearLayout viewPagerCountDots = null;
    }
	
}
