package in.tml.and.follocelebs.StickyListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Positions with equal header ids form one section, so items sharing a header should sit next to
 * each other.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * Same as BaseAdapter.getView() but the has_header view is recycled.
     */
    
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Get a _id that represents this items has_header. All view with the same has_header id
     * belong to the same section in the list.
     *
     * @param position The position in the list where a has_header _id is requested.
     * @return An _id uniquely identifying the has_header.
     */
    
    public long getHeaderId(int position);
    
}
