/*
 * Fills a list with birthday greeting choices from the BirthDayGreetData singleton, in one of two
 * modes fixed at construction. listType 1 shows sticker images; any other value shows audio
 * greetings with text and play and send buttons. getView inflates the matching layout once per
 * row, caches its views in a ViewHolder, and binds the entry that getGreet returns for the
 * position and mode. getCount asks the singleton for the size of that same mode's list.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.BirthDayGreetData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;

public class BirthDayGreetAdapter extends BaseAdapter {

    /**
     * Only the fields of the chosen layout are filled and the others stay null, which is why each
     * id assignment below checks for null first.
     */
    public static class ViewHolder {
        ImageView imgSticker = null;
        TextView tvGreetText = null;
        ImageButton imgbtnPlay = null;
        ImageButton imgbtnSend = null;
    }

    private LayoutInflater inflater = null;
    private  Context myContext;

    // 1 = sticker list, otherwise audio greeting list
    private int listType = 1;

    public BirthDayGreetAdapter(Context context, int itype) {
        myContext = context;
        inflater = LayoutInflater.from(myContext);
        listType = itype;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        if(convertView == null) {

            // Because listType never changes after construction, a recycled row always already has
            // this mode's layout and holder fields.
            if(listType==1) {
                convertView = inflater.inflate(R.layout.birthdaygreetstickeritem, null);
                holder.imgSticker = (ImageView) convertView.findViewById(R.id.imgsticker);
            } else {
                convertView = inflater.inflate(R.layout.birthdaygreetaudioitem, null);
                holder.imgbtnPlay   = (ImageButton) convertView.findViewById(R.id.imgbtnplay);
                holder.imgbtnSend   = (ImageButton) convertView.findViewById(R.id.imgbtnsend);
                holder.tvGreetText = (TextView) convertView.findViewById(R.id.tvgreet);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BirthDayGreetData.BirthDayCelebData birthobj = BirthDayGreetData.getInstance().getGreet(position, listType);

        if(birthobj != null) {

            if(listType==1) {

                // The sticker is 270 by 270 pixels on xxhdpi and 200 by 200 pixels on other
                // densities.
                if(GlobalData.gDeviceDPI == GlobalData.dpi.xxhdpi) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(270, 270);
                    holder.imgSticker.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
                    holder.imgSticker.setLayoutParams(layoutParams);
                }

                holder.imgSticker.setPadding(2, 2, 2, 2);
                GlobalData.imageloaderwork.DisplayImage(birthobj.strPath, holder.imgSticker, R.drawable.default_1, false);
            } else {
                holder.tvGreetText.setText(birthobj.strText);
            }

            // Each view's id becomes the row position, so a click handler can tell from getId()
            // which greeting was picked.
            if(holder.imgSticker!=null) holder.imgSticker.setId(position);
            if(holder.imgbtnPlay!=null) holder.imgbtnPlay.setId(position);
            if(holder.imgbtnSend!=null) holder.imgbtnSend.setId(position);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return BirthDayGreetData.getInstance().getCount(listType);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The type depends only on the mode, so every row in one adapter reports the same type: 0 for
     * stickers and 1 for audio, within the 2 types declared above.
     */
    @Override
    public int getItemViewType(int position) {
        if(listType==1){
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Acts on the static loader in GlobalData that is shared with the other adapters, and is
     * skipped when that loader is null.
     */
    public void shutdownImageLoader(){
        if(GlobalData.imageloaderwork != null) GlobalData.imageloaderwork.shutdownImageLoader();
    }
}
