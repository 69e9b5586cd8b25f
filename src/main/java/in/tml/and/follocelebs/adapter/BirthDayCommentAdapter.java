/*
 * Binds each birthday comment held in the BirthDayCommentData singleton to a recycled list row.
 * getView inflates the row layout once and caches its child views in a ViewHolder stored as the
 * view tag. It then looks up the comment by position and shows at most one of the sticker, audio
 * or text panels, according to the comment type. Sticker and user pictures go through the static
 * image loader in GlobalData, which shutdownImageLoader also acts on. The row count comes from the
 * same singleton, so the data must be filled before the list asks for rows.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.BirthDayCommentData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

public class BirthDayCommentAdapter extends BaseAdapter {

    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        TextView tvUserName = null;
        TextView tvLike = null;
        ImageView imgLike = null;
        ImageView imgUser = null;
        ImageView imgShare = null;

        LinearLayout llLike = null;
        LinearLayout llShare = null;

        LinearLayout lltextaudio = null;
        LinearLayout llgreetaudio = null;
        ImageView imgaudio = null;

        LinearLayout llgreettext = null;
        TextView tvgreettext = null;

        LinearLayout lltext = null;
        TextView tvgreet = null;

        LinearLayout llsticker = null;
        ImageView imgsticker = null;
    }

    private LayoutInflater inflater = null;
    private Context myContext;

    public BirthDayCommentAdapter(Context context) {
        myContext = context;
        inflater = LayoutInflater.from(myContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.birthdaycommentitem, null);

            holder.imgUser = (ImageView) convertView.findViewById(R.id.imguser);

            holder.imgLike = (ImageView) convertView.findViewById(R.id.imglike);
            holder.imgShare = (ImageView) convertView.findViewById(R.id.imgshare);

            holder.tvUserName = (TextView) convertView.findViewById(R.id.tvusername);
            holder.tvLike = (TextView) convertView.findViewById(R.id.txtlike);

            holder.llLike = (LinearLayout) convertView.findViewById(R.id.lllike);
            holder.llShare = (LinearLayout) convertView.findViewById(R.id.llshare);

            holder.lltextaudio = (LinearLayout) convertView.findViewById(R.id.lltextaudio);
            holder.llgreetaudio = (LinearLayout) convertView.findViewById(R.id.llgreetaudio);
            holder.imgaudio = (ImageView) convertView.findViewById(R.id.imgaudio);

            holder.llgreettext = (LinearLayout) convertView.findViewById(R.id.llgreettext);
            holder.tvgreettext = (TextView) convertView.findViewById(R.id.tvgreettext);

            holder.lltext = (LinearLayout) convertView.findViewById(R.id.lltext);
            holder.tvgreet = (TextView) convertView.findViewById(R.id.tvgreet);

            holder.llsticker = (LinearLayout) convertView.findViewById(R.id.llsticker);
            holder.imgsticker = (ImageView) convertView.findViewById(R.id.imgsticker);

            // The holder is kept on the view so that the else branch can recover it when the list
            // passes this row back as convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If no comment exists for the position, the row is returned without being rebound.
        BirthDayCommentData.CommentData commentobj = BirthDayCommentData.getInstance().getComment(position);

        if (commentobj != null) {

            // All three panels are hidden first because a recycled row may still show the panel of
            // its previous comment. A type other than Image, Audio or Text therefore leaves all
            // three hidden.
            holder.lltextaudio.setVisibility(View.GONE);
            holder.lltext.setVisibility(View.GONE);
            holder.llsticker.setVisibility(View.GONE);

            if(commentobj.strCOMMENTTYPE.equalsIgnoreCase("Image")) {

                holder.llsticker.setVisibility(View.VISIBLE);

                // Sticker size is set in pixels: 200 by 200 on xxhdpi devices and 150 by 150 on
                // every other density, centred with weight 1.
                if(GlobalData.gDeviceDPI == GlobalData.dpi.xxhdpi) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
                    layoutParams.weight = 1.0f;
                    layoutParams.gravity = Gravity.CENTER;
                    holder.imgsticker.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150, 150);
                    layoutParams.weight = 1.0f;
                    layoutParams.gravity = Gravity.CENTER;
                    holder.imgsticker.setLayoutParams(layoutParams);
                }

                GlobalData.imageloaderwork.DisplayImage(commentobj.strCOMMENTURL, holder.imgsticker, R.drawable.default_1, false);
            } else if(commentobj.strCOMMENTTYPE.equalsIgnoreCase("Audio")) {
                // The play icon is reset on each bind, so a recycled row never keeps another
                // image.
                holder.lltextaudio.setVisibility(View.VISIBLE);
                holder.tvgreettext.setText(commentobj.strCOMMENTEDTEXT);
                holder.imgaudio.setImageResource(R.drawable.play);
            } else if(commentobj.strCOMMENTTYPE.equalsIgnoreCase("Text")) {
                holder.lltext.setVisibility(View.VISIBLE);
                holder.tvgreet.setText(commentobj.strCOMMENTEDTEXT);
            }

            holder.tvUserName.setText(commentobj.strUSERNAME + ":");
            // The count is joined directly with the likes resource text; for example, strLikes
            // "12" gives "12" followed by that text.
            holder.tvLike.setText(commentobj.strLikes + myContext.getResources().getString(R.string.likes));

            // The value is trimmed and compared case-insensitively, so " TRUE " counts as liked.
            // Any other value clears the selected state left over from a recycled row.
            if (commentobj.strislike.trim().equalsIgnoreCase("true"))
                holder.imgLike.setSelected(true);
            else
                holder.imgLike.setSelected(false);

            // The user picture is 120 by 120 pixels on xxhdpi and 70 by 70 otherwise, with 2
            // pixels of padding on each side.
            if(GlobalData.gDeviceDPI == GlobalData.dpi.xxhdpi) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(120, 120);
                holder.imgUser.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(70, 70);
                holder.imgUser.setLayoutParams(layoutParams);
            }

            holder.imgUser.setPadding(2, 2, 2, 2);
            GlobalData.imageloaderwork.DisplayImage(commentobj.strUSERPIC, holder.imgUser, R.drawable.menu_profile_thumb, false);

            // Sharing is only offered on the current user's own comments
            if(!commentobj.strUSERMSISDN.equalsIgnoreCase(User.getInstance().getRegUserEmail())) {
                holder.llShare.setVisibility(View.GONE);
            } else {
                holder.llShare.setVisibility(View.VISIBLE);
            }

            // Clickable views carry the row position as their id
            if(holder.imgLike != null) holder.imgLike.setId(position);
            // Ids are reassigned on every bind because a recycled row moves to a new position, so
            // getId() in a click handler gives the current row.
            if(holder.imgShare != null) holder.imgShare.setId(position);
            if(holder.imgaudio != null) holder.imgaudio.setId(position);

            // The containers get the same id, so a tap on an icon or on its container yields the
            // same position.
            if(holder.llLike != null) holder.llLike.setId(position);
            if(holder.llShare != null) holder.llShare.setId(position);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return BirthDayCommentData.getInstance().getCount();
    }

    /**
     * No item object is exposed; row data is read from the singleton by position instead, and
     * getItemId returns 0 for every row.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Stops the loader stored in GlobalData, the same static instance the other adapters use, and
     * does nothing when it is null.
     */
    public void shutdownImageLoader() {
        if (GlobalData.imageloaderwork != null) GlobalData.imageloaderwork.shutdownImageLoader();
    }

}
