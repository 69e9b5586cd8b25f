/*
 * Builds one row per celebrity category for a vertical list, each row showing the category name
 * above a HorizontalListView of that category's celebrities. The row count and each row's category
 * come from the CelebsCatData singleton by position, and each strip is filled by a
 * CelebsGalleryAdapter keyed by the category id. A tap in a strip looks the celebrity up in
 * CelebsData by category id and strip position, opens PostGalleryEventActivity with its id, name
 * and isSub flag, then logs a celebpage entry through GlobalData.
 */
package in.tml.and.follocelebs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.CelebsCatData;
import in.tml.and.follocelebs.Data.CelebsData;
import in.tml.and.follocelebs.PostGalleryEventActivity;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.HorizontalListView;

public class CelebsAllListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Used to build each strip's CelebsGalleryAdapter and to start PostGalleryEventActivity from
     * the strip's click listener; context only builds the inflater.
     */
    private Activity activity;
    public boolean isAll = true;

    public CelebsAllListViewAdapter(Context c, Activity act) {
        context = c;
        activity = act;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Each category is one row, so the count follows the singleton's category count whenever
        // the list asks.
        return CelebsCatData.getInstance().getCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows are found by position through CelebsCatData, not through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * One view type lets any recycled row serve any position, because getView rebinds the name,
     * the strip adapter and the listener on every call.
     */
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new holder is made on every call; it is filled only for a freshly inflated row and is
        // otherwise replaced by the one tagged on the recycled view.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.celebslistitem, null);
            holder.vg = (ViewGroup) convertView.findViewById(R.id.celebsListLinear);
            holder.nametext = (TextView) convertView.findViewById(R.id.celebsListText);
            holder.mHlvCustomList = (HorizontalListView) convertView.findViewById(R.id.gallery1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the singleton has no category at this position, the view is returned as it was.
        final CelebsCatData.CelebsCatObj celebsCatObj = CelebsCatData.getInstance().getCelebsCat(position);
        if (celebsCatObj != null) {
            holder.nametext.setText(celebsCatObj.getM_CategoryName());
            // A new CelebsGalleryAdapter is created on every bind, so a recycled row's strip
            // always lists the current category.
            holder.mHlvCustomList.setAdapter(new CelebsGalleryAdapter(activity, celebsCatObj.getM_Cid()));
            holder.mHlvCustomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    // pos is the index inside this category's strip, the same index
                    // CelebsGalleryAdapter used to draw that cell.
                    CelebsData.CelebObj celebobj = CelebsData.getInstance().getCatwiseCelebs(celebsCatObj.getM_Cid(), pos);
                    Intent intent = new Intent(activity, PostGalleryEventActivity.class);
                    intent.putExtra("celebsId", celebobj.m_Tid);
                    intent.putExtra("celebsName", celebobj.m_Celebrity_Name);
                    intent.putExtra("isSub", celebobj.m_isSub);
                    activity.startActivity(intent);
                    GlobalData.insertLogActivity("", "celebpage", "", celebobj.m_Tid, "");
                }
            });
            if (holder.vg != null) {
                // The row container's id is set to its list position.
                holder.vg.setId(position);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ViewGroup vg = null;
        TextView nametext = null;
        HorizontalListView mHlvCustomList;
    }
}
