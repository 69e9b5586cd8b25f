/*
 * Lists the chat entries labelled Featured Stars, one row each with a thumbnail, category,
 * celebrity name and bracketed description. The constructor reads the featured list and the map of
 * other lists from the ChatData_AskMe singleton once and keeps those references, and getCount and
 * getView read only them. getView fills a row only when the map is non-empty and the entry's
 * status matches the featured label. Thumbnails go through the shared GlobalData.imageloaderwork
 * loader with default_3 as the placeholder.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.ChatData_AskMe;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ChatAskMeAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Entries bound to rows by position; its size is the row count.
     */
    ArrayList<ChatData_AskMe.ChatAskMeData> chatAskMeObjArrayList = null;
    /**
     * Lists keyed by string; this adapter only prints its keys and checks that it is non-empty.
     */
    HashMap<String, ArrayList<ChatData_AskMe.ChatAskMeData>> chatAskMeObj = null;

    public ChatAskMeAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(context);
        // The same label is compared against each entry's chat_status in getView.
        chatAskMeObjArrayList = ChatData_AskMe.getInstance().getChatAskMeFeaturedList("Featured Stars");
        chatAskMeObj = ChatData_AskMe.getInstance().getChatAskMeOtherList();
        Set<String> s = chatAskMeObj.keySet();
        Iterator<String> ir = s.iterator();
// The iterator will return one key at the time
        while (ir.hasNext()) {
// The key String
            String key = ir.next();
            // Each key is printed to standard output once, when the adapter is built.
            System.out.println("Key String: " + key);
        }
    }

    @Override
    public int getCount() {
        // Positions are the featured list size, since getView binds only featured entries. For
        // example, 4 featured give 4 positions.
        return chatAskMeObjArrayList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is filled only when a row is inflated; a recycled row brings its own tagged
        // holder.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatlistitem_askme_cell1, null);
            holder.rlcontent = (ViewGroup) convertView.findViewById(R.id.rlcontent);
            holder.imgceleb = (ImageView) convertView.findViewById(R.id.imgceleb);
            holder.tvcategory = (TextView) convertView.findViewById(R.id.tvcategory);
            holder.tvcelebname = (TextView) convertView.findViewById(R.id.tvcelebname);
            holder.tvcelebdesc = (TextView) convertView.findViewById(R.id.tvcelebdesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are bound only when the map also has entries; with an empty map every row is
        // returned unbound.
        if (chatAskMeObjArrayList != null && !chatAskMeObj.isEmpty()) {
            // Rows are filled only from the featured list by position.
            try {
                if (chatAskMeObjArrayList.get(position) != null) {
                    // Made visible again because the catch below may have hidden this recycled row
                    // for an earlier position.
                    holder.rlcontent.setVisibility(View.VISIBLE);
                    // Only entries whose trimmed status equals the featured label, ignoring case,
                    // get an image and text; other entries are shown without being rebound.
                    if (chatAskMeObjArrayList.get(position).chat_status.trim().equalsIgnoreCase("Featured Stars")) {
                        GlobalData.imageloaderwork.DisplayImage(chatAskMeObjArrayList.get(position).thumburl,
                                holder.imgceleb, R.drawable.default_3, false);
                        holder.tvcategory.setText(chatAskMeObjArrayList.get(position).CategoryName);
                        holder.tvcelebname.setText(chatAskMeObjArrayList.get(position).celebrity_name);
                        // The description is shown after a space in brackets, so "Actor" appears
                        // as " (Actor)".
                        holder.tvcelebdesc.setText(" (" + chatAskMeObjArrayList.get(position).description + ")");
                        if (holder.rlcontent != null) {
                            // The content container's id is set to the row position.
                            holder.rlcontent.setId(position);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while binding, such as a null chat_status, hides the row
                // instead of ending the app.
                holder.rlcontent.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ViewGroup rlcontent = null;
        ImageView imgceleb = null;
        TextView tvcategory = null;
        TextView tvcelebname = null;
        TextView tvcelebdesc = null;
    }
}
