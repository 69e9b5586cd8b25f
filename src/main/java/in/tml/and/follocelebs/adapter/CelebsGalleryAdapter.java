/*
 * Feeds one category's celebrities to a horizontal strip, drawing each as a thumbnail with a name.
 * The category id given to the constructor selects both the count and each entry from the
 * CelebsData singleton. A thumbnail comes from the ImageData small-image cache when present;
 * otherwise a placeholder is shown and the adapter's own ImageLoader fetches the URL into the
 * view. shutdownImageLoader passes a shutdown on to that loader.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.CelebsData;
import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.imageloading.ImageLoader;

public class CelebsGalleryAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Category id passed to every CelebsData lookup in this adapter.
     */
    String catId = "";

    public CelebsGalleryAdapter(Context c, String catID) {
        context = c;
        catId = catID;
        imageLoader = new ImageLoader(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return CelebsData.getInstance().getListCount(catId);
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
     * Every position is its own view type, so a view is recycled only for the same position; with
     * 5 celebrities there are 5 types and the type of position 3 is 3.
     */
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is filled only when a view is inflated; a recycled view brings its own tagged
        // holder.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.celebsgalleryitem, null);
            holder.vg = (ViewGroup) convertView.findViewById(R.id.linearView);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.nametext = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CelebsData.CelebObj celebobj = CelebsData.getInstance().getCatwiseCelebs(catId, position);
        // When no celebrity exists at this position, the view is returned unchanged.
        if (celebobj != null) {
            Bitmap bmpThumb = ImageData.getInstance().getImage(celebobj.m_Url, ImageData.IMGBAG_SMALL);
            // On a cache miss the placeholder is shown first and stays until the loader sets the
            // fetched image into the same view.
            if (bmpThumb == null) {
                holder.image.setImageResource(R.drawable.default_3);
                imageLoader.DisplayImage(celebobj.m_Url, holder.image, true, ImageData.IMGBAG_SMALL);
            } else {
                holder.image.setImageBitmap(bmpThumb);
            }
            holder.nametext.setText(celebobj.m_Celebrity_Name);
            if (holder.vg != null) {
                // The cell container's id is set to its position.
                holder.vg.setId(position);
            }
        }
        return convertView;
    }

    public void shutdownImageLoader() {
        // The null check lets this be called whenever the adapter exists, and the call is only
        // passed on to the loader.
        if (imageLoader != null)
            imageLoader.shutdownImageLoader();
    }

    private class ViewHolder {
        ViewGroup vg = null;
        ImageView image = null;
        TextView nametext = null;
    }
}
