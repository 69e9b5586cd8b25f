/*
 * Builds the rows of a comment list for one item. That item is chosen by an id and a type string
 * and is one of a feed, a swipe item, a notification, a post or a gallery entry. Row 0 shows the
 * item itself, row 1 shows the signed-in user's box for writing a comment plus the comment count,
 * and every later row shows one entry from CommentsData. Each item object is fetched from its
 * singleton store while row 0 is built and kept in a field, which row 1 then reads, so row 0 has
 * to be built before row 1. The draft comment text lives in a static field that the edit box
 * listeners update, so the draft outlives row rebuilds.
 */
package in.tml.and.follocelebs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.tml.and.follocelebs.CelebImageViewActivity;
import in.tml.and.follocelebs.Data.CelebsGalleryData;
import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.Data.CommentsData;
import in.tml.and.follocelebs.Data.ContinueSwipeData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.NotificationData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;

public class CommentListAdapter extends BaseAdapter {
	/** Context of Comment List Adapter */
	private Context myContext = null;
	/**
	 * Activity used to start the full-screen viewer when a comment preview is tapped.
	 */
	private Activity activity = null;
	/**
	 * Id of the commented item; each type's store looks it up with this id.
	 */
	private int m_id = -1;
	/**
	 * Selects which store and which fields row 0 and row 1 read, compared case-insensitively
	 * against "Feeds", "ZoomImage", "Notification", "MyPost" and "MyGallery".
	 */
	private String m_type = "";
	private LayoutInflater inflater = null;
	/**
	 * Item objects cached by row 0 for the type in use; the others stay null, and row 1 reads the
	 * cached one for its comment count.
	 */
	private FeedsData.FeedObj dataFeeds = null;
	private CelebsGalleryData.GalleryObj dataGallery=null;
	private NotificationData.FeedObj NotifyFeeds = null;
	private CelebsPostData.PostObj dataPost=null;
	private ContinueSwipeData.ContinueSwipeDataFields  swipeDataFields=null;
	/**
	 * Filter passed to FeedsData.getFeeds together with isAll when the type is "Feeds".
	 */
	private int m_feedsFilterType = 0;
	/**
	 * Set once in the constructor from GlobalData.feedType, so a later change to feedType does not
	 * affect an adapter that already exists.
	 */
	private boolean isAll = false;
	/** Text currently typed in the comment box, kept across list refreshes. */
	public static String commentText = "";

	/**
	 * Creates the adapter for the comments of the item with the given id and type.
	 */
	public CommentListAdapter(Context _MyContext, int id, String type,Activity act,int feedsFilterType) {

		myContext = _MyContext;
		m_id = id;
		m_type = type;
		m_feedsFilterType = feedsFilterType;
		activity = act;
	
		
		inflater = LayoutInflater.from(myContext);
		// Clears any draft left by an earlier adapter, because the field is static and shared by
		// every instance.
		commentText = "";
		// isAll is true only when GlobalData.feedType is 0; any other value, negative ones
		// included, makes it false.
		if(GlobalData.feedType==0){
			isAll=true;
		}else {
			isAll=false;
		}
	}

	/**
	 * Inflates a new view on every call and never reuses convertView, so each row is rebuilt from
	 * the stores each time it scrolls into view. The layout is picked by position: 0 for the item,
	 * 1 for the input row, 2 and up for comments.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call and only keeps references for this one call; it is
		// never attached to the view as a tag.
		ViewHolder holder = new ViewHolder();
		View view = null;
		if (position == 0) {
			view = inflater.inflate(R.layout.commentitem0, null);
			holder.vg = (ViewGroup) view.findViewById(R.id.linearMain);
			holder.mainImage = (FolloImageView) view.findViewById(R.id.mainFeedImage);
			holder.timetext = (TextView) view.findViewById(R.id.textTime);
			holder.desctext = (TextView) view.findViewById(R.id.textDesc);
			holder.vgRelativeFeed = (ViewGroup) view.findViewById(R.id.relativeFeedImage);
			holder.vplayImage = (ImageView) view.findViewById(R.id.videoImage);

				// The "Feeds" check is a separate if, and "ZoomImage" starts a new chain, so
				// exactly one branch matches a known type. An unknown type leaves row 0 as its
				// layout defines it.
				if (m_type.equalsIgnoreCase("Feeds")) {

					// Feed lookup depends on the id as well as on isAll and the filter type, so
					// the same id can resolve differently under another filter.
					dataFeeds = FeedsData.getInstance().getFeeds(m_id, isAll,m_feedsFilterType);

					// m_PTime is read as whole minutes and turned into the largest unit, with each
					// step using integer division. For example, 150 gives 2 hours with the plural
					// hours string, 1500 gives 25 hours and then 1 day, and 45000 gives 750 hours,
					// 31 days and then 1 month.
					if (!dataFeeds.m_PTime.trim().equals("") && dataFeeds.m_PTime.trim() != null) {
						// A value that is not a plain integer makes parseInt throw
						// NumberFormatException, so the row is not built.
						int mins = Integer.parseInt(dataFeeds.m_PTime);
						if (mins < 60) {
							// Zero and negative minute values both show the moments-ago text with
							// no number in front.
							if (mins < 1) {

								holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
							}else if (mins == 1) {
								holder.timetext.setText(mins +  myContext.getResources().getString(R.string.minago));
							} else {
								holder.timetext.setText(mins +  myContext.getResources().getString(R.string.minsago));
							}
						} else if (mins > 59) {
							// hrs is at least 1 here, so the hrs <= 1 branch below only ever sees
							// exactly 1.
							int hrs = mins / 60;

							if (hrs < 24) {
								if (hrs <= 1) {
									holder.timetext.setText(hrs + myContext.getResources().getString(R.string.hourago));
								} else {
									holder.timetext.setText(hrs	+ myContext.getResources().getString(R.string.hoursago));
								}
							} else if (hrs > 23) {
								int day = hrs / 24;
								if (day < 30) {
									if (day <= 1) {
										holder.timetext.setText(day + myContext.getResources().getString(R.string.dayago));
									} else {
										holder.timetext.setText(day	+ myContext.getResources().getString(R.string.daysago));
									}
								} else if (day > 29) {
									// A month is counted as 30 days and a year as 12 of those
									// months, so 360 days already shows as 1 year.
									int months = day / 30;
									if (months < 12) {
										if (months <= 1) {
											holder.timetext.setText(months + myContext.getResources().getString(R.string.monthago));
										} else {
											holder.timetext.setText(months + myContext.getResources().getString(R.string.monthsago));
										}
									} else if (months > 11) {
										int years = months / 12;
										if (years == 1) {
											holder.timetext.setText(years + myContext.getResources().getString(R.string.yearago));
										} else {
											holder.timetext.setText(years + myContext.getResources().getString(R.string.yearsago));
										}
									}
								}
							}
						}
					}

					holder.desctext.setText(dataFeeds.m_Text);		
					// The description is hidden when it is empty or only whitespace, so it takes
					// no space in the row.
					if (holder.desctext.getText().toString().trim().equalsIgnoreCase("")) {
						holder.desctext.setVisibility(View.GONE);
					}

					// Content type decides the media area: "Text" hides it, "Image", "Audio" and
					// "Video" show it, and any other value leaves it as the layout defines it.
					if (dataFeeds.m_Content_Type.equalsIgnoreCase("Text")) {
						holder.vgRelativeFeed.setVisibility(View.GONE);	
					} else if (dataFeeds.m_Content_Type.equalsIgnoreCase("Image") || dataFeeds.m_Content_Type.equalsIgnoreCase("Audio") 
							|| dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
						holder.vgRelativeFeed.setVisibility(View.VISIBLE);

						// The play overlay is reset to hidden and then shown only in the video
						// branch, so images and audio never show it.
						holder.vplayImage.setImageResource(R.drawable.play_overlay);
						holder.vplayImage.setVisibility(View.GONE);

						if (dataFeeds.m_Content_Type.equalsIgnoreCase("Image")) {
							GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Url, holder.mainImage, R.drawable.follo_default_bg, false);
						} else if (dataFeeds.m_Content_Type.equalsIgnoreCase("Audio")) {
							// Audio has no picture to load, so the frame background is removed and
							// a fixed equalizer drawable is shown instead.
							holder.vgRelativeFeed.setBackgroundDrawable(null);
							holder.mainImage.setImageResource(R.drawable.equalizer_play_img);
						} else if (dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
							holder.vplayImage.setVisibility(View.VISIBLE);
							// Video loads its preview from m_DisplayUrl, while an image above
							// loads from m_Url.
							GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_DisplayUrl, holder.mainImage, R.drawable.follo_default_bg, false);
						}		

					}

				}

				if (m_type.equalsIgnoreCase("ZoomImage")) {

					// Swipe items are looked up by id alone, with no feed filter.
					swipeDataFields = ContinueSwipeData.getInstance().getContinueSwipeItem(m_id);

					if (!swipeDataFields.m_PTime.trim().equals("") && swipeDataFields.m_PTime.trim() != null) {
						int mins = Integer.parseInt(swipeDataFields.m_PTime);
						if (mins < 60) {
							if (mins < 1) {

								holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
							}else if (mins == 1) {
								holder.timetext.setText(mins +  myContext.getResources().getString(R.string.minago));
							} else {
								holder.timetext.setText(mins +  myContext.getResources().getString(R.string.minsago));
							}
						} else if (mins > 59) {
							int hrs = mins / 60;

							if (hrs < 24) {
								if (hrs <= 1) {
									holder.timetext.setText(hrs + myContext.getResources().getString(R.string.hourago));
								} else {
									holder.timetext.setText(hrs	+ myContext.getResources().getString(R.string.hoursago));
								}
							} else if (hrs > 23) {
								int day = hrs / 24;
								if (day < 30) {
									if (day <= 1) {
										holder.timetext.setText(day + myContext.getResources().getString(R.string.dayago));
									} else {
										holder.timetext.setText(day	+ myContext.getResources().getString(R.string.daysago));
									}
								} else if (day > 29) {
									int months = day / 30;
									if (months < 12) {
										if (months <= 1) {
											holder.timetext.setText(months + myContext.getResources().getString(R.string.monthago));
										} else {
											holder.timetext.setText(months + myContext.getResources().getString(R.string.monthsago));
										}
									} else if (months > 11) {
										int years = months / 12;
										if (years == 1) {
											holder.timetext.setText(years + myContext.getResources().getString(R.string.yearago));
										} else {
											holder.timetext.setText(years + myContext.getResources().getString(R.string.yearsago));
										}
									}
								}
							}
						}
					}

					holder.desctext.setText(swipeDataFields.m_Text);    		
					if (holder.desctext.getText().toString().trim().equalsIgnoreCase("")) {
						holder.desctext.setVisibility(View.GONE);
					}

					if (swipeDataFields.m_Content_Type.equalsIgnoreCase("Text")) {
						holder.vgRelativeFeed.setVisibility(View.GONE);	
					} else if (swipeDataFields.m_Content_Type.equalsIgnoreCase("Image") || swipeDataFields.m_Content_Type.equalsIgnoreCase("Audio") || swipeDataFields.m_Content_Type.equalsIgnoreCase("Video")) {
						holder.vgRelativeFeed.setVisibility(View.VISIBLE);

						holder.vplayImage.setImageResource(R.drawable.play_overlay);
						holder.vplayImage.setVisibility(View.GONE);

						if (swipeDataFields.m_Content_Type.equalsIgnoreCase("Image")) {
							// For this type both images and videos load from m_DisplayUrl.
							GlobalData.imageloaderwork.DisplayImage(swipeDataFields.m_DisplayUrl, holder.mainImage, R.drawable.follo_default_bg, false);
						} else if (swipeDataFields.m_Content_Type.equalsIgnoreCase("Audio")) {
							holder.vgRelativeFeed.setBackgroundDrawable(null);
							holder.mainImage.setImageResource(R.drawable.equalizer_play_img);
						} else if (swipeDataFields.m_Content_Type.equalsIgnoreCase("Video")) {
							holder.vplayImage.setVisibility(View.VISIBLE);
							GlobalData.imageloaderwork.DisplayImage(swipeDataFields.m_DisplayUrl, holder.mainImage, R.drawable.follo_default_bg, false);
						}
					}    	
				}

				else if(m_type.equalsIgnoreCase("Notification")){

					// Notification items are looked up by id alone.
					NotifyFeeds = NotificationData.getInstance().getFeeds(m_id);


					if (!NotifyFeeds.m_PTime.trim().equals("") && NotifyFeeds.m_PTime.trim() != null) {
						int mins = Integer.parseInt(NotifyFeeds.m_PTime);
						if (mins < 60) {
							if (mins < 1) {

								holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
							}else if (mins == 1) {
								holder.timetext.setText(mins +  myContext.getResources().getString(R.string.minago));
							} else {
								holder.timetext.setText(mins +  myContext.getResources().getString(R.string.minsago));
							}
						} else if (mins > 59) {
							int hrs = mins / 60;

							if (hrs < 24) {
								if (hrs <= 1) {
									holder.timetext.setText(hrs + myContext.getResources().getString(R.string.hourago));
								} else {
									holder.timetext.setText(hrs	+ myContext.getResources().getString(R.string.hoursago));
								}
							} else if (hrs > 23) {
								int day = hrs / 24;
								if (day < 30) {
									if (day <= 1) {
										holder.timetext.setText(day + myContext.getResources().getString(R.string.dayago));
									} else {
										holder.timetext.setText(day	+ myContext.getResources().getString(R.string.daysago));
									}
								} else if (day > 29) {
									int months = day / 30;
									if (months < 12) {
										if (months <= 1) {
											holder.timetext.setText(months + myContext.getResources().getString(R.string.monthago));
										} else {
											holder.timetext.setText(months + myContext.getResources().getString(R.string.monthsago));
										}
									} else if (months > 11) {
										int years = months / 12;
										if (years <= 1) {
											holder.timetext.setText(years + myContext.getResources().getString(R.string.yearago));
										} else {
											holder.timetext.setText(years + myContext.getResources().getString(R.string.yearsago));
										}
									}
								}
							}
						}
					}

					holder.desctext.setText(NotifyFeeds.m_Text);    		
					if (holder.desctext.getText().toString().trim().equalsIgnoreCase("")) {
						holder.desctext.setVisibility(View.GONE);
					}

					if (NotifyFeeds.m_Content_Type.equalsIgnoreCase("Text")) {
						holder.vgRelativeFeed.setVisibility(View.GONE);	
					} else if (NotifyFeeds.m_Content_Type.equalsIgnoreCase("Image") || NotifyFeeds.m_Content_Type.equalsIgnoreCase("Audio") || NotifyFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
						holder.vgRelativeFeed.setVisibility(View.VISIBLE);

						// For notifications, audio and video show their overlay drawable as the
						// main image itself, and vplayImage is left as the layout defines it.
						if (NotifyFeeds.m_Content_Type.equalsIgnoreCase("Image")) {
							GlobalData.imageloaderwork.DisplayImage(NotifyFeeds.m_Url, holder.mainImage, R.drawable.follo_default_bg, false);
						} else if (NotifyFeeds.m_Content_Type.equalsIgnoreCase("Audio")) {
							holder.mainImage.setImageResource(R.drawable.audio_overlay);
						} else if (NotifyFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
							holder.mainImage.setImageResource(R.drawable.play_overlay);
						}
					}   	

				}
				else if(m_type.equalsIgnoreCase("MyPost")){

					// Posts use different field names: m_Posttime for minutes, m_Description for
					// text, m_Feedtype for content type and m_ContentLink for the image.
					dataPost = CelebsPostData.getInstance().getMyPost(m_id);

					if (!dataPost.m_Posttime.trim().equals("") && dataPost.m_Posttime.trim() != null) {
						int mins = Integer.parseInt(dataPost.m_Posttime);
						if (mins < 60) {
							if (mins < 1) {

								holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
							}else if (mins == 1) {
								holder.timetext.setText(mins +  myContext.getResources().getString(R.string.minago));
							} else {
								holder.timetext.setText(mins +  myContext.getResources().getString(R.string.minsago));
							}
						} else if (mins > 59) {
							int hrs = mins / 60;

							if (hrs < 24) {
								if (hrs <= 1) {
									holder.timetext.setText(hrs + myContext.getResources().getString(R.string.hourago));
								} else {
									holder.timetext.setText(hrs	+ myContext.getResources().getString(R.string.hoursago));
								}
							} else if (hrs > 23) {
								int day = hrs / 24;
								if (day < 30) {
									if (day <= 1) {
										holder.timetext.setText(day + myContext.getResources().getString(R.string.dayago));
									} else {
										holder.timetext.setText(day	+ myContext.getResources().getString(R.string.daysago));
									}
								} else if (day > 29) {
									int months = day / 30;
									if (months < 12) {
										if (months <= 1) {
											holder.timetext.setText(months + myContext.getResources().getString(R.string.monthago));
										} else {
											holder.timetext.setText(months + myContext.getResources().getString(R.string.monthsago));
										}
									} else if (months > 11) {
										int years = months / 12;
										if (years <= 1) {
											holder.timetext.setText(years + myContext.getResources().getString(R.string.yearago));
										} else {
											holder.timetext.setText(years + myContext.getResources().getString(R.string.yearsago));
										}
									}
								}
							}
						}
					}

					holder.desctext.setText(dataPost.m_Description);    		
					if (holder.desctext.getText().toString().trim().equalsIgnoreCase("")) {
						holder.desctext.setVisibility(View.GONE);
					}

					if (dataPost.m_Feedtype.equalsIgnoreCase("Text")) {
						holder.vgRelativeFeed.setVisibility(View.GONE);	
					} else if (dataPost.m_Feedtype.equalsIgnoreCase("Image") || dataPost.m_Feedtype.equalsIgnoreCase("Audio") || dataPost.m_Feedtype.equalsIgnoreCase("Video")) {
						holder.vgRelativeFeed.setVisibility(View.VISIBLE);

						holder.vplayImage.setImageResource(R.drawable.play_overlay);
						holder.vplayImage.setVisibility(View.GONE);

						if (dataPost.m_Feedtype.equalsIgnoreCase("Image")) {
							GlobalData.imageloaderwork.DisplayImage(dataPost.m_ContentLink, holder.mainImage, R.drawable.follo_default_bg, false);
						} else if (dataPost.m_Feedtype.equalsIgnoreCase("Audio")) {
							holder.vgRelativeFeed.setBackgroundDrawable(null);
							holder.mainImage.setImageResource(R.drawable.equalizer_play_img);
						} else if (dataPost.m_Feedtype.equalsIgnoreCase("Video")) {
							// Only posts put a frame background behind a video preview.
							holder.vgRelativeFeed.setBackgroundResource(R.drawable.img_frame);
							holder.vplayImage.setVisibility(View.VISIBLE);
							GlobalData.imageloaderwork.DisplayImage(dataPost.m_DisplayUrl, holder.mainImage, R.drawable.follo_default_bg, false);
						}
					}    	
				}
				else if(m_type.equalsIgnoreCase("MyGallery")){
					
					// This check runs before any text is set, and gallery rows never set text, so
					// the description is hidden whenever the layout's own text is blank. No time
					// text is set for gallery rows either.
					if (holder.desctext.getText().toString().trim().equalsIgnoreCase("")) {
						holder.desctext.setVisibility(View.GONE);
					}

					dataGallery = CelebsGalleryData.getInstance().getMyGallery(m_id);

					if (dataGallery.m_ContentType.equalsIgnoreCase("Text")) {
						holder.vgRelativeFeed.setVisibility(View.GONE);	
					} else if (dataGallery.m_ContentType.equalsIgnoreCase("Image") || dataGallery.m_ContentType.equalsIgnoreCase("Audio") || dataGallery.m_ContentType.equalsIgnoreCase("Video")) {
						holder.vgRelativeFeed.setVisibility(View.VISIBLE);

						holder.vplayImage.setImageResource(R.drawable.play_overlay);
						holder.vplayImage.setVisibility(View.GONE);

						if (dataGallery.m_ContentType.equalsIgnoreCase("Image")) {
							GlobalData.imageloaderwork.DisplayImage(dataGallery.m_Url, holder.mainImage, R.drawable.follo_default_bg, false);
						} else if (dataGallery.m_ContentType.equalsIgnoreCase("Audio")) {
							holder.vgRelativeFeed.setBackgroundDrawable(null);
							holder.mainImage.setImageResource(R.drawable.equalizer_play_img);
						} else if (dataGallery.m_ContentType.equalsIgnoreCase("Video")) {
							holder.vplayImage.setVisibility(View.VISIBLE);
							GlobalData.imageloaderwork.DisplayImage(dataGallery.m_DisplayUrl, holder.mainImage, R.drawable.follo_default_bg, false);
						}
					} 
				}

				// The header views take the row position as their view id, and the play overlay
				// gets it only while it is visible.
				if (holder.mainImage != null) {
					holder.mainImage.setId(position);
				}
				if (holder.vplayImage != null && holder.vplayImage.getVisibility() == View.VISIBLE) {
					holder.vplayImage.setId(position);
				}	
				if(holder.vg != null){
					holder.vg.setId(position);
				}

		}// end of position 0
		else if(position == 1)	{

			view = inflater.inflate(R.layout.commentitem1, null);

			holder.vgCommentMain = (ViewGroup) view.findViewById(R.id.linearCommentMain);
			holder.commentCount = (TextView) view.findViewById(R.id.commentCount);
			holder.usernametext = (TextView) view.findViewById(R.id.lblName);
			holder.thumbProfile = (ImageView) view.findViewById(R.id.imageComment);
			holder.editText = (EditText) view.findViewById(R.id.editViewPost);

			// GlobalData.isCommented marks a comment that has just been posted. The box and the
			// stored draft are then cleared once and the flag is reset, so later rebuilds restore
			// the draft normally.
			if(GlobalData.isCommented)	{
				holder.editText.setText("");
				commentText="";
				GlobalData.isCommented = false;
			}else{
				holder.editText.setText(commentText);
			}

			// Copies the box text into the static draft on losing or gaining focus. On gaining
			// focus it also puts the cursor after the last character.
			holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(final View v, boolean hasFocus) {
					final EditText Caption = (EditText) v;
					if (!hasFocus) {
						commentText = Caption.getText().toString();

					} else {
						commentText = Caption.getText().toString();
						Caption.setSelection(commentText.length());
					}

				}
			});

			// afterTextChanged stores the text after every edit, so when this row is rebuilt the
			// draft is put back into the new EditText.
			holder.editText.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				public void afterTextChanged(Editable s) {	
					commentText = s.toString();

				}
			});

			// The avatar and name come from the signed-in user, not from the commented item.
			GlobalData.imageloaderwork.DisplayImage(User.getInstance().getProfileImagePath(), holder.thumbProfile, R.drawable.menu_profile_thumb, false);				
			holder.usernametext.setText(User.getInstance().getRegUserName());

			// Reads the object cached while row 0 was built. "ZoomImage" has no branch here, so
			// the count for that type keeps the layout's text.
			if (m_type.equalsIgnoreCase("Feeds")) {
				holder.commentCount.setText(dataFeeds.m_Comment);
			} else if (m_type.equalsIgnoreCase("Notification")) {
				holder.commentCount.setText(NotifyFeeds.m_Comment);
			} else if(m_type.equalsIgnoreCase("MyPost")) {
				holder.commentCount.setText(dataPost.m_CommentsCount);
			}else if(m_type.equalsIgnoreCase("MyGallery")) {
				holder.commentCount.setText(dataGallery.m_Comments);
			}

			holder.commentCount.setTextColor(Color.WHITE);

			if(holder.vgCommentMain != null){
				holder.vgCommentMain.setId(position);
			}
		}// end of position 1
		else {

			view = inflater.inflate(R.layout.commentitem, null);
			holder.vgComment = (ViewGroup) view.findViewById(R.id.CommentLinearMain);

			holder.thumbImageComment = (ImageView) view.findViewById(R.id.imageComment);
			holder.nametextComment = (TextView) view.findViewById(R.id.lblName);
			holder.timetextComment = (TextView) view.findViewById(R.id.lblTime);
			holder.textMsgComment = (TextView) view.findViewById(R.id.textViewMsg);
			holder.previewComment = (ImageView) view.findViewById(R.id.previewComment);  
			// Comment rows come after the two header rows, so position 2 shows comment 0 and
			// position 5 shows comment 3.
			int index = position-2;
			CommentsData.CommentsObj dataComments = CommentsData.getInstance().getComments(index);

			GlobalData.imageloaderwork.DisplayImage(dataComments.m_UserPic,holder.thumbImageComment,R.drawable.menu_profile_thumb, false);

			holder.nametextComment.setText(dataComments.m_UserName);
			holder.textMsgComment.setText(dataComments.m_CommentedText);
			holder.timetextComment.setText(dataComments.m_dateTime);

			// An image comment shows a 200 by 200 pixel preview centred in its parent, loaded from
			// m_CommentURL. Audio and video comments show a fixed overlay drawable, and any other
			// type hides the preview.
			if (dataComments.m_CommentType.equalsIgnoreCase("IMAGE")) {
				holder.previewComment.setVisibility(View.VISIBLE);


				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200,200);
				params.gravity=Gravity.CENTER;
				holder.previewComment.setLayoutParams(params);

				GlobalData.imageloaderwork.DisplayImage(dataComments.m_CommentURL, holder.previewComment, R.drawable.default_3, false);


			} else if (dataComments.m_CommentType.equalsIgnoreCase("Audio")) {
				holder.previewComment.setVisibility(View.VISIBLE);
				holder.previewComment.setImageResource(R.drawable.audio_overlay);
			} else if (dataComments.m_CommentType.equalsIgnoreCase("Video")) {
				holder.previewComment.setVisibility(View.VISIBLE);
				holder.previewComment.setImageResource(R.drawable.play_overlay);
			} else {
				holder.previewComment.setVisibility(View.GONE);
			}

			// The listener reads the comment index from the tapped view's id, which is set to that
			// index below. The viewer opens with screen "Comments" and that index as "id".
			holder.previewComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(activity,CelebImageViewActivity.class);
					intent.putExtra("screen", "Comments");
					intent.putExtra("id", v.getId());
					activity.startActivity(intent);
				}
			});

			if (holder.previewComment != null) {
				holder.previewComment.setId(index);
			}
		}//end of other item

		// vgComment is only filled on comment rows, so only those rows get the position as the id
		// of their container.
		if (holder.vgComment != null) {
			holder.vgComment.setId(position);
		}
		return view;
	}

	public int getCount() {

		// Two extra rows for the item header and the input row, so with no comments the list still
		// shows both.
		return CommentsData.getInstance().getCount() + 2;
	}

	public Object getItem(int arg0) {

		// No row objects are exposed; getView reads the stores directly by position.
		return null;
	}

	public long getItemId(int arg0) {

		// Every row reports id 0, so row ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Holds the views of one row for the length of one getView call. Each layout fills only its
	 * own group of fields, and the rest stay null.
	 */
	private static class ViewHolder {

		ViewGroup vg = null;
		FolloImageView mainImage = null;
		ImageView vplayImage = null;
		TextView timetext = null;
		TextView desctext = null;
		ViewGroup vgRelativeFeed = null;
		ViewGroup vgCommentMain = null;
		TextView commentCount = null;
		TextView usernametext = null;
		ImageView thumbProfile = null;
		EditText editText = null;
		ViewGroup vgComment = null;
		ImageView thumbImageComment = null;
		TextView nametextComment = null;
		TextView timetextComment = null;
		TextView textMsgComment = null;
		ImageView previewComment = null;	
	};

	public void shutdownImageLoader() {
	}
}
