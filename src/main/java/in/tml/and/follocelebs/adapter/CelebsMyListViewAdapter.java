/*
 * Shows the celebrities counted by CelebsData.getCount(false) as a three-column grid, one list row
 * per three entries. Row r binds the entries at indices 3r, 3r+1 and 3r+2 from
 * CelebsData.getCelebs into its left, center and right cells, each with a cached or loaded
 * thumbnail and a name. Each cell container stores the row number as its view id, and its click
 * listener turns that id back into the entry index to open PostGalleryEventActivity and log a
 * celebpage entry. The adapter owns an ImageLoader that shutdownImageLoader stops.
 */
package in.tml.and.follocelebs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.CelebsData;
import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.PostGalleryEventActivity;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.imageloading.ImageLoader;
import in.tml.and.follocelebs.utils.GlobalData;

public class CelebsMyListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Used by the three cell click listeners to start PostGalleryEventActivity.
     */
    Activity activity = null;
    /**
     * Loads any thumbnail missing from the ImageData small-image cache into its cell's ImageView.
     */
    private ImageLoader imageLoader;

    public CelebsMyListViewAdapter(Context c, Activity act) {
        context = c;
        activity = act;
        imageLoader = new ImageLoader(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows of three: 7 entries give 7 / 3 = 2 plus 1 = 3 rows, 6 give
        // exactly 2, and 0 gives 0.
        int rows = CelebsData.getInstance().getCount(false);
        if (rows % 3 != 0)
            rows = (rows / 3) + 1;
        else
            rows = rows / 3;
        return rows;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * One layout serves every row, so any recycled row can be rebound to any position.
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

        // The holder is filled only when a row is inflated; a recycled row brings its own tagged
        // holder.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.celebsgallerymyitem, null);
            holder.vgLeft = (ViewGroup) convertView.findViewById(R.id.linearViewLeft);
            holder.imageLeft = (ImageView) convertView.findViewById(R.id.imageViewLeft);
            holder.nametextLeft = (TextView) convertView.findViewById(R.id.textViewLeft);

            holder.vgCenter = (ViewGroup) convertView.findViewById(R.id.linearViewCenter);
            holder.imageCenter = (ImageView) convertView.findViewById(R.id.imageViewCenter);
            holder.nametextCenter = (TextView) convertView.findViewById(R.id.textViewCenter);

            holder.vgRight = (ViewGroup) convertView.findViewById(R.id.linearViewRight);
            holder.imageRight = (ImageView) convertView.findViewById(R.id.imageViewRight);
            holder.nametextRight = (TextView) convertView.findViewById(R.id.textViewRight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Left cell of row r is entry 3r; row 2 starts at entry 6.
        CelebsData.CelebObj celebobjLeft = CelebsData.getInstance().getCelebs(position * 3);

        // When the left entry is absent, the row is returned as it was, with none of its cells or
        // listeners rebound.
        if (celebobjLeft != null) {
            if (celebobjLeft != null) {
                Bitmap bmpThumb = ImageData.getInstance().getImage(celebobjLeft.m_Url, ImageData.IMGBAG_SMALL);
                if (bmpThumb == null) {
                    // Placeholder shown until the loader delivers the thumbnail for this URL.
                    holder.imageLeft.setImageResource(R.drawable.default_2);
                    imageLoader.DisplayImage(celebobjLeft.m_Url, holder.imageLeft, true, ImageData.IMGBAG_SMALL);
                } else {
                    holder.imageLeft.setImageBitmap(bmpThumb);
                }
                holder.nametextLeft.setText(celebobjLeft.m_Celebrity_Name);
                // Visibility is reset here because a recycled row may have come from a position
                // where this cell was hidden.
                holder.vgLeft.setVisibility(View.VISIBLE);
                if (holder.vgLeft != null) {
                    // The row number stored as the id is what the left listener multiplies by 3.
                    holder.vgLeft.setId(position);
                }
            } else {
                holder.vgLeft.setVisibility(View.GONE);
            }

            // Center cell is entry 3r+1; row 2 uses entry 7.
            CelebsData.CelebObj celebobjCenter = CelebsData.getInstance().getCelebs((position * 3) + 1);
            if (celebobjCenter != null) {
                Bitmap bmpThumb = ImageData.getInstance().getImage(celebobjCenter.m_Url, ImageData.IMGBAG_SMALL);
                if (bmpThumb == null) {
                    holder.imageCenter.setImageResource(R.drawable.default_2);
                    imageLoader.DisplayImage(celebobjCenter.m_Url, holder.imageCenter, true, ImageData.IMGBAG_SMALL);
                } else {
                    holder.imageCenter.setImageBitmap(bmpThumb);
                }
                holder.nametextCenter.setText(celebobjCenter.m_Celebrity_Name);
                holder.vgCenter.setVisibility(View.VISIBLE);
                if (holder.vgCenter != null) {
                    holder.vgCenter.setId(position);
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the cell's space in the layout while hiding it.
                holder.vgCenter.setVisibility(View.INVISIBLE);
            }

            // Right cell is entry 3r+2; with 7 entries, row 2 covers indices 6, 7 and 8, so only
            // the left cell exists and the center and right cells are hidden.
            CelebsData.CelebObj celebobjRight = CelebsData.getInstance().getCelebs((position * 3) + 2);
            if (celebobjRight != null) {
                holder.vgRight.setVisibility(View.GONE);
                Bitmap bmpThumb = ImageData.getInstance().getImage(celebobjRight.m_Url, ImageData.IMGBAG_SMALL);
                if (bmpThumb == null) {
                    holder.imageRight.setImageResource(R.drawable.default_2);
                    imageLoader.DisplayImage(celebobjRight.m_Url, holder.imageRight, true, ImageData.IMGBAG_SMALL);
                } else {
                    holder.imageRight.setImageBitmap(bmpThumb);
                }
                holder.nametextRight.setText(celebobjRight.m_Celebrity_Name);
                holder.vgRight.setVisibility(View.VISIBLE);
                if (holder.vgRight != null) {
                    // As for the other cells, the id holds the row and the listener derives the
                    // index from it.
                    holder.vgRight.setId(position);
                }
            } else {
                // Hidden in the same way as the center cell when the last row is short.
                holder.vgRight.setVisibility(View.INVISIBLE);
            }

            // Each cell's id holds its row; the celeb index is row * 3 plus the column
            holder.vgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the left cell of row 2 reads id 2 and loads entry 6.
                    CelebsData.CelebObj celebobj = CelebsData.getInstance().getCelebs(v.getId() * 3);
                    Intent intent = new Intent(activity, PostGalleryEventActivity.class);
                    intent.putExtra("celebsId", celebobj.m_Tid);
                    intent.putExtra("celebsName", celebobj.m_Celebrity_Name);
                    intent.putExtra("isSub", celebobj.m_isSub);
                    activity.startActivity(intent);
                    // The celebpage log entry is written after the activity start is requested.
                    GlobalData.insertLogActivity("", "celebpage", "", celebobj.m_Tid, "");
                }
            });
            holder.vgCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the center cell of row 2 loads entry 2 * 3 + 1 = 7.
                    CelebsData.CelebObj celebobj = CelebsData.getInstance().getCelebs(v.getId() * 3 + 1);
                    Intent intent = new Intent(activity, PostGalleryEventActivity.class);
                    intent.putExtra("celebsId", celebobj.m_Tid);
                    intent.putExtra("celebsName", celebobj.m_Celebrity_Name);
                    intent.putExtra("isSub", celebobj.m_isSub);
                    activity.startActivity(intent);
                    GlobalData.insertLogActivity("", "celebpage", "", celebobj.m_Tid, "");
                }
            });
            holder.vgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the right cell of row 2 loads entry 2 * 3 + 2 = 8.
                    CelebsData.CelebObj celebobj = CelebsData.getInstance().getCelebs(v.getId() * 3 + 2);
                    Intent intent = new Intent(activity, PostGalleryEventActivity.class);
                    intent.putExtra("celebsId", celebobj.m_Tid);
                    intent.putExtra("celebsName", celebobj.m_Celebrity_Name);
                    intent.putExtra("isSub", celebobj.m_isSub);
                    activity.startActivity(intent);
                    GlobalData.insertLogActivity("", "celebpage", "", celebobj.m_Tid, "");
                }
            });
        }
        return convertView;
    }

    public void shutdownImageLoader() {
        // Only acts when a loader exists, and passes the shutdown on to it.
        if (imageLoader != null)
            imageLoader.shutdownImageLoader();
    }

    private class ViewHolder {
        ViewGroup vgLeft = null;
        ImageView imageLeft = null;
        TextView nametextLeft = null;

        ViewGroup vgCenter = null;
        ImageView imageCenter = null;
        TextView nametextCenter = null;

        ViewGroup vgRight = null;
        ImageView imageRight = null;
        TextView nametextRight = null;
    }
}
