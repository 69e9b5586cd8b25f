/*
 * Builds a comment thread list for one item: row 0 shows the item itself, row 1 shows the current
 * user with a comment box and the comment count, and each later row shows one comment from
 * FBCommentsData. The constructor stores the item's id and which source to read it from ("Feed",
 * "Notification", "MyPost" or "MyGallery"). When getView builds row 0 it fetches that item into a
 * field, and row 1 then reads that same field for its count. Draft text typed in the box is kept
 * in the static commentText, so it survives the row being rebuilt. Comment avatars load through
 * the adapter's own ImageLoader, which shutdownImageLoader stops; all other images go through the
 * shared GlobalData.imageloaderwork.
 */
package in.tml.and.follocelebs.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.CelebsGalleryData;
import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.Data.FBCommentsData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.Data.NotificationData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.imageloading.ImageLoader;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;

public class FBCommentListAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private LayoutInflater inflater = null;
    private Context myContext;
    /**
     * Id of the item whose comments are listed, passed to whichever data getter m_type selects.
     */
    private int m_id;
    private Activity activity;
    /**
     * Static, so the draft is shared by every instance and outlives the adapter; the constructor
     * resets it to empty, and row 1 writes it back into each newly inflated box.
     */
    public static String commentText="";

    private FeedsData.FeedObj dataFeeds;
    private NotificationData.FeedObj NotifyFeeds;
    private CelebsPostData.PostObj dataPost;
    private CelebsGalleryData.GalleryObj dataGallery;
    /**
     * Set from GlobalData.feedType only in the constructor, true when that value is 0, and passed
     * to FeedsData.getFeeds; later changes to feedType do not reach an existing adapter.
     */
    private boolean isAll = false;

    /**
     * Selects the data source that row 0 and row 1 read, compared case-insensitively; a value
     * matching none of the four types leaves row 0 with its inflated defaults and row 1 without a
     * count.
     */
    private String m_type = "";
    private int m_feedsFilterType = 0;

    public FBCommentListAdapter(Context _MyContext, int id, String type, Activity act, int feedsFilterType)
    {
        myContext=_MyContext;
        m_id = id;
        m_type = type;
        m_feedsFilterType = feedsFilterType;
        activity = act;
        inflater = LayoutInflater.from(myContext);
        // Created per adapter and used only for comment avatars in rows 2 and up.
        imageLoader = new ImageLoader(myContext);
        commentText = "";
        if (GlobalData.feedType == 0)
        {
            isAll = true;
        }
        else
        {
            isAll = false;
        }

    }
    /**
     * With no comments the list still has two rows, and comment i sits at position i + 2.
     */
    @Override
    public int getCount() {
        return FBCommentsData.getInstance().getCount() + 2;//extra rows for the post header and the comment input
    }

    /**
     * Returns null here and 0 from getItemId for every position, so list code cannot look up data
     * through the adapter; getView reads the data singletons by position instead.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Inflates a new layout on every call and never reuses convertView, so each row's views and
     * listeners are fresh; the holder is a local object, not stored as a tag.
     */
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder = new ViewHolder();
        if(position == 0)
        {
            convertView = inflater.inflate(R.layout.fbcommentitem0, null);
            holder.vg = (ViewGroup) convertView.findViewById(R.id.linearMain);
            holder.mainImage=(FolloImageView) convertView.findViewById(R.id.mainFeedImage);
            holder.timetext=(TextView) convertView.findViewById(R.id.textTime);
            holder.desctext=(TextView) convertView.findViewById(R.id.textDesc);
            holder.vgRelativeFeed = (ViewGroup) convertView.findViewById(R.id.relativeFeedImage);

            // Row 0 stores the fetched item in a field, and row 1 later reads that same field for
            // the comment count, so row 0 must be built before row 1.
            if(m_type.equalsIgnoreCase("Feed"))
            {
                dataFeeds = FeedsData.getInstance().getFeeds(m_id, isAll, m_feedsFilterType);
                // m_PTime holds an age in minutes; Integer.parseInt throws NumberFormatException
                // for any text that is not a plain integer, including text with surrounding
                // spaces.
                if(!dataFeeds.m_PTime.trim().equals("")&&dataFeeds.m_PTime.trim() != null ){
                    int mins= Integer.parseInt( dataFeeds.m_PTime );

                    // Each step converts to a larger unit by integer division: 45 gives "45" plus
                    // minsago; 150 gives 2 hours and hoursago; 2000 gives 33 hours, then 1 day and
                    // dayago; 600000 gives 10000 hours, 416 days, 13 months and finally 1 year.
                    if(mins < 60){
                        // Zero or negative minutes show the moments-ago text without a number.
                        if(mins < 1){
                            holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
                        }else if(mins == 1){
                            holder.timetext.setText(mins+myContext.getResources().getString(R.string.minago));
                        }else{
                            holder.timetext.setText(mins+myContext.getResources().getString(R.string.minsago));
                        }
                    }
                    else if(mins > 59)
                    {
                        int hrs= mins / 60;
                        if(hrs < 24){
                            // hrs is at least 1 here, so this test only matches exactly one hour.
                            if(hrs <= 1){
                                holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hourago));
                            }else{
                                holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hoursago));
                            }
                        }else if(hrs > 23)
                        {
                            int day = hrs /24;
                            if(day <30){
                                if(day <= 1){
                                    holder.timetext.setText(day+myContext.getResources().getString(R.string.dayago));
                                }else{
                                    holder.timetext.setText(day+myContext.getResources().getString(R.string.daysago));
                                }
                            }
                            else if(day > 29){
                                // Months are counted as 30 days each, so 59 days still reads as 1
                                // month.
                                int months = day/30;
                                if(months < 12){
                                    if(months <= 1){
                                        holder.timetext.setText(months+myContext.getResources().getString(R.string.monthago));
                                    }else{
                                        holder.timetext.setText(months+myContext.getResources().getString(R.string.monthsago));
                                    }
                                }
                                else if(months > 11){
                                    int years = months/12;
                                    // months is at least 12 here, so years is at least 1, and this
                                    // == 1 test matches the same values as the <= 1 test used in
                                    // the other branches.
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
                // A Text item hides the media frame, an Image item fetches its picture into
                // mainImage, and Audio or Video items only show a fixed overlay drawable; any
                // other type leaves the frame as inflated.
                if(dataFeeds.m_Content_Type.equalsIgnoreCase("Text")){
                    holder.vgRelativeFeed.setVisibility(View.GONE);
                }else if(dataFeeds.m_Content_Type.equalsIgnoreCase("Image") || dataFeeds.m_Content_Type.equalsIgnoreCase("Audio") ||dataFeeds.m_Content_Type.equalsIgnoreCase("Video"))
                {
                    holder.vgRelativeFeed.setVisibility(View.VISIBLE);
                    if(dataFeeds.m_Content_Type.equalsIgnoreCase("Image")){
                        holder.vgRelativeFeed.setBackgroundResource(R.drawable.default_trans);
                        GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Url, holder.mainImage, R.drawable.follo_default_bg, false);
                    }
                    else if(dataFeeds.m_Content_Type.equalsIgnoreCase("Audio")){
                        holder.mainImage.setImageResource(R.drawable.audio_overlay);
                    }
                    else if(dataFeeds.m_Content_Type.equalsIgnoreCase("Video"))
                    {
                        holder.mainImage.setImageResource(R.drawable.play_overlay);
                    }
                }
            }
            else if(m_type.equalsIgnoreCase("Notification") )
            {
                // Uses the same age formatting and media rules as the Feed branch, reading the
                // notification with this id.
                NotifyFeeds = NotificationData.getInstance().getFeeds(m_id);
                if(!NotifyFeeds.m_PTime.trim().equals("")&&NotifyFeeds.m_PTime.trim() != null ){
                    int mins= Integer.parseInt( NotifyFeeds.m_PTime );

                    if(mins < 60){
                        if(mins < 1){
                            holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
                        }else if(mins == 1){
                            holder.timetext.setText(mins+myContext.getResources().getString(R.string.minago));
                        }else{
                            holder.timetext.setText(mins+myContext.getResources().getString(R.string.minsago));
                        }

                    }
                    else  if(mins > 59){
                        int hrs= mins / 60;
                        if(hrs < 24){
                            if(hrs <= 1){
                                holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hourago));
                            }
                            else{
                                holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hoursago));
                            }
                        }else if(hrs > 23)
                        {
                            int day = hrs /24;
                            if(day <30){
                                if(day <= 1){
                                    holder.timetext.setText(day+myContext.getResources().getString(R.string.dayago));
                                }else{
                                    holder.timetext.setText(day+myContext.getResources().getString(R.string.daysago));
                                }
                            }
                            else if(day > 29){
                                int months = day/30;
                                if(months < 12){
                                    if(months <= 1){
                                        holder.timetext.setText(months+myContext.getResources().getString(R.string.monthago));
                                    }else{
                                        holder.timetext.setText(months+myContext.getResources().getString(R.string.monthsago));
                                    }
                                }
                                else if(months > 11){
                                    int years = months/12;
                                    if(years <= 1){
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
                holder.desctext.setText(NotifyFeeds.m_Text);
                if(NotifyFeeds.m_Content_Type.equalsIgnoreCase("Text")){
                    holder.vgRelativeFeed.setVisibility(View.GONE);
                }else if(NotifyFeeds.m_Content_Type.equalsIgnoreCase("Image") || NotifyFeeds.m_Content_Type.equalsIgnoreCase("Audio") ||NotifyFeeds.m_Content_Type.equalsIgnoreCase("Video"))
                {
                    holder.vgRelativeFeed.setVisibility(View.VISIBLE);
                    if(NotifyFeeds.m_Content_Type.equalsIgnoreCase("Image")){
                        holder.vgRelativeFeed.setBackgroundResource(R.drawable.default_trans);
                        GlobalData.imageloaderwork.DisplayImage(NotifyFeeds.m_Url, holder.mainImage, R.drawable.follo_default_bg, false);
                    }
                    else if(NotifyFeeds.m_Content_Type.equalsIgnoreCase("Audio")){
                        holder.mainImage.setImageResource(R.drawable.audio_overlay);
                    }
                    else if(NotifyFeeds.m_Content_Type.equalsIgnoreCase("Video"))
                    {
                        holder.mainImage.setImageResource(R.drawable.play_overlay);
                    }
                }
            }
            else if(m_type.equalsIgnoreCase("MyPost"))
            {
                // Posts store the age in m_Posttime and the type in m_Feedtype; for Audio, the
                // frame background is cleared and an equalizer image is shown, and for Video a
                // thumbnail is loaded from m_DisplayUrl instead of a fixed overlay.
                dataPost = CelebsPostData.getInstance().getMyPost(m_id);
                if(!dataPost.m_Posttime.trim().equals("")&&dataPost.m_Posttime.trim() != null ){
                    int mins= Integer.parseInt( dataPost.m_Posttime );

                    if(mins < 60){
                        if(mins < 1){
                            holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
                        }else if(mins == 1){
                            holder.timetext.setText(mins+myContext.getResources().getString(R.string.minago));
                        }else{
                            holder.timetext.setText(mins+myContext.getResources().getString(R.string.minsago));
                        }

                    }
                    else  if(mins > 59){
                        int hrs= mins / 60;
                        if(hrs < 24){
                            if(hrs <= 1){
                                holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hourago));
                            }
                            else{
                                holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hoursago));
                            }
                        }else if(hrs > 23)
                        {
                            int day = hrs /24;
                            if(day <30){
                                if(day <= 1){
                                    holder.timetext.setText(day+myContext.getResources().getString(R.string.dayago));
                                }else{
                                    holder.timetext.setText(day+myContext.getResources().getString(R.string.daysago));
                                }
                            }
                            else if(day > 29){
                                int months = day/30;
                                if(months < 12){
                                    if(months <= 1){
                                        holder.timetext.setText(months+myContext.getResources().getString(R.string.monthago));
                                    }else{
                                        holder.timetext.setText(months+myContext.getResources().getString(R.string.monthsago));
                                    }
                                }
                                else if(months > 11){
                                    int years = months/12;
                                    if(years <= 1){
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
                holder.desctext.setText(dataPost.m_Description);
                if(dataPost.m_Feedtype.equalsIgnoreCase("Text")){
                    holder.vgRelativeFeed.setVisibility(View.GONE);
                }else if(dataPost.m_Feedtype.equalsIgnoreCase("Image") || dataPost.m_Feedtype.equalsIgnoreCase("Audio") ||dataPost.m_Feedtype.equalsIgnoreCase("Video"))
                {
                    holder.vgRelativeFeed.setVisibility(View.VISIBLE);

                    if(dataPost.m_Feedtype.equalsIgnoreCase("Image"))
                    {
                        holder.vgRelativeFeed.setBackgroundResource(R.drawable.default_trans);
                        GlobalData.imageloaderwork.DisplayImage(dataPost.m_ContentLink, holder.mainImage, R.drawable.follo_default_bg, false);
                    }
                    else if(dataPost.m_Feedtype.equalsIgnoreCase("Audio"))
                    {
                        holder.vgRelativeFeed.setBackgroundDrawable(null);
                        holder.mainImage.setImageResource(R.drawable.equalizer_play_img);

                    }
                    else if(dataPost.m_Feedtype.equalsIgnoreCase("Video"))
                    {
                        holder.vgRelativeFeed.setBackgroundResource(R.drawable.default_trans);
                        GlobalData.imageloaderwork.DisplayImage(dataPost.m_DisplayUrl, holder.mainImage, R.drawable.follo_default_bg, false);
                    }
                }

            }
            else if(m_type.equalsIgnoreCase("MyGallery"))
            {
                // Gallery items get no age text and no description here, so timetext and desctext
                // keep their inflated contents.
                dataGallery = CelebsGalleryData.getInstance().getMyGallery(m_id);
                if(dataGallery.m_ContentType.equalsIgnoreCase("Text")){
                    holder.vgRelativeFeed.setVisibility(View.GONE);
                }else if(dataGallery.m_ContentType.equalsIgnoreCase("Image") || dataGallery.m_ContentType.equalsIgnoreCase("Audio") ||dataGallery.m_ContentType.equalsIgnoreCase("Video"))
                {
                    holder.vgRelativeFeed.setVisibility(View.VISIBLE);
                    if(dataGallery.m_ContentType.equalsIgnoreCase("Image")){
                        holder.vgRelativeFeed.setBackgroundResource(R.drawable.default_trans);
                        GlobalData.imageloaderwork.DisplayImage(dataGallery.m_Url, holder.mainImage, R.drawable.follo_default_bg, false);
                    }
                    else if(dataGallery.m_ContentType.equalsIgnoreCase("Audio")){
                        holder.mainImage.setImageResource(R.drawable.audio_overlay);
                    }
                    else if(dataGallery.m_ContentType.equalsIgnoreCase("Video"))
                    {
                        holder.mainImage.setImageResource(R.drawable.play_overlay);
                    }
                }
            }

            if(holder.vg != null)
            {
                // The row container's id becomes its position, which is 0 for this row.
                holder.vg.setId(position);
            }
        }
        else if(position == 1)
        {
            // Row 1 is the comment input row for the signed-in user.
            convertView = inflater.inflate(R.layout.commentitem1, null);
            holder.vgCommentMain = (ViewGroup) convertView.findViewById(R.id.linearCommentMain);
            holder.commentCount=(TextView) convertView.findViewById(R.id.commentCount);
            holder.usernametext = (TextView) convertView.findViewById(R.id.lblName);
            holder.thumbProfile = (ImageView)convertView.findViewById( R.id.imageComment );
            holder.editText = (EditText) convertView.findViewById(R.id.editViewPost);
            // The flag clears both the box and the draft once and is then reset, so later rebuilds
            // of row 1 restore the draft again.
            if(GlobalData.isCommented)
            {
                holder.editText.setText("");
                commentText = "";
                GlobalData.isCommented = false;
            }
            else
            {
                holder.editText.setText(commentText);
            }
            // Both focus changes copy the box text into commentText, so the draft is current
            // whenever focus moves away from or back to the box.
            holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    EditText Caption = (EditText) v;
                    if (!hasFocus) {
                        commentText = Caption.getText().toString();
                    } else {
                        commentText = Caption.getText().toString();
                        Caption.setSelection(commentText.length()); // move cursor to end
                    }
                }
            });
            // Keeps commentText in step with every edit, so a rebuild of this row while the user
            // is typing restores what is in the box.
            holder.editText.addTextChangedListener(new TextWatcher()
            {

                @Override
                public void afterTextChanged(Editable s) {
                    commentText = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            });

           // The picture and name come from the User singleton, not from the item whose comments
           // are shown.
           GlobalData.imageloaderwork.DisplayImage(User.getInstance().getProfileImagePath(), holder.thumbProfile, R.drawable.menu_profile_thumb, false);
            holder.usernametext.setText(User.getInstance().getRegUserName());
            // Reads the item field set while building row 0; if this adapter has not built row 0
            // yet, that field is still null.
            if(m_type.equalsIgnoreCase("Feed"))
                holder.commentCount.setText(dataFeeds.m_Comment);
            else if(m_type.equalsIgnoreCase("Notification") )
                holder.commentCount.setText(NotifyFeeds.m_Comment);
            else if(m_type.equalsIgnoreCase("MyPost"))
                holder.commentCount.setText(dataPost.m_CommentsCount);
            else if(m_type.equalsIgnoreCase("MyGallery"))
                holder.commentCount.setText(dataGallery.m_Comments);

            holder.commentCount.setTextColor(Color.WHITE);
            if(holder.vgCommentMain != null)
            {
                holder.vgCommentMain.setId(position);
            }
        }
        else
        {
            convertView = inflater.inflate(R.layout.commentitem, null);
            holder.vgComment = (ViewGroup) convertView.findViewById(R.id.CommentLinearMain);
            holder.thumbImageComment=(ImageView)convertView.findViewById( R.id.imageComment );
            holder.nametextComment=(TextView)convertView.findViewById(R.id.lblName);
            holder.timetextComment=(TextView)convertView.findViewById(R.id.lblTime);
            holder.textMsgComment=(TextView)convertView.findViewById(R.id.textViewMsg);
            holder.previewComment=(ImageView)convertView.findViewById(R.id.previewComment);

            // position - 2 maps the list row to the comment index, so row 2 is comment 0.
            FBCommentsData.FBCommentsObj dataComments = FBCommentsData.getInstance().getComments(position - 2);

            // The avatar URL is built from the commenter's id using the Facebook Graph picture
            // endpoint at 50 by 50 pixels; the same string is the key for the small-image cache
            // lookup below.
            String url = String.format("https://graph.facebook.com/%s/picture?width=%d&height=%d",
                    dataComments.m_comFromID,50 , 50);
            Bitmap bmpThumb = ImageData.getInstance().getImage(url, ImageData.IMGBAG_SMALL);

            // A cache hit shows the bitmap at once; a miss first shows the default thumb and then
            // hands the URL to this adapter's loader.
            if( bmpThumb == null )
            {
                holder.thumbImageComment.setImageResource(R.drawable.menu_profile_thumb);
                imageLoader.DisplayImage(url, holder.thumbImageComment, true, ImageData.IMGBAG_SMALL, 50, 50);
            }
            else
            {
                imageLoader.DisplayImage(null, holder.thumbImageComment, false, ImageData.IMGBAG_SMALL );
                holder.thumbImageComment.setImageBitmap(bmpThumb);
            }

            holder.nametextComment.setText(dataComments.m_comFromName);
            holder.textMsgComment.setText(dataComments.m_CommentedText);
            holder.timetextComment.setText(dataComments.m_dateTime);

            // The preview image is hidden for every comment, and its id is set to the comment
            // index, so row 2 gives it id 0.
            holder.previewComment.setVisibility(View.GONE);

            if(holder.previewComment != null)
            {
                holder.previewComment.setId(position - 2);
            }
        }

        // Only comment rows fill vgComment, so this sets their container's id to the list
        // position; rows 0 and 1 set their own container ids above.
        if(holder.vgComment != null)
        {
            holder.vgComment.setId(position);
        }
        return convertView;
    }

    /**
     * Holds the views of all three row layouts; each getView call fills only the group for the row
     * kind it builds and leaves the rest null.
     */
    private static class  ViewHolder{
        ViewGroup vg = null;
        FolloImageView mainImage = null;
        TextView timetext = null;
        TextView desctext = null;
        ViewGroup vgRelativeFeed = null;
        ViewGroup vgCommentMain = null;
        TextView commentCount = null;
        TextView usernametext = null;
        ImageView thumbProfile = null;
        EditText editText = null;
        ViewGroup vgComment = null;
        ImageView thumbImageComment= null;
        TextView nametextComment= null;
        TextView timetextComment= null;
        TextView textMsgComment= null;
        ImageView previewComment= null;
    }

    /**
     * Stops only this adapter's comment-avatar loader; images shown through
     * GlobalData.imageloaderwork are not affected.
     */
    public void shutdownImageLoader(){
        if(imageLoader != null){
            imageLoader.shutdownImageLoader();
        }
    }
}
