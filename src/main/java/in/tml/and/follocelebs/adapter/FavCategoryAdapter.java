/*
 * Lays out the categories from CelebsCatData two to a list row, so row p shows category 2p on the
 * left and 2p + 1 on the right. getCount halves the category count, rounding up. For each slot,
 * getView picks a selected or unselected check image from the category's temporary favourite flag
 * and loads the category picture through the shared GlobalData.imageloaderwork. A slot with no
 * category is hidden and its container is given id 9999, while a filled slot's container id is its
 * category index.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.CelebsCatData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;

public class FavCategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context MyContext;

    public FavCategoryAdapter(Context _MyContext) {
        MyContext = _MyContext;
        inflater = LayoutInflater.from(MyContext);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.favcatlistitem, null);
            holder.imgleft = (ImageView) convertView.findViewById(R.id.fav_image_left);
            holder.imgright = (ImageView) convertView.findViewById(R.id.fav_image_right);
            holder.vgleft = (ViewGroup) convertView.findViewById(R.id.itemleft);
            holder.nametextleft = (TextView) convertView.findViewById(R.id.fav_cat_text_left);
            holder.imgselectleft = (ImageView) convertView.findViewById(R.id.img_check_left);
            holder.vgright = (ViewGroup) convertView.findViewById(R.id.itemright);
            holder.nametextright = (TextView) convertView.findViewById(R.id.fav_cat_text_Right);
            holder.imgselectright = (ImageView) convertView.findViewById(R.id.img_check_Right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The left slot reads index position * 2, so row 2 shows category 4.
        CelebsCatData.CelebsCatObj dataFields_left = CelebsCatData.getInstance().getCelebsCat(position * 2);
        if (dataFields_left != null) {
            // The temporary favourite flag only chooses the check image; this adapter reads the
            // flag and never changes it.
            if(dataFields_left.getM_CategoryfavTemp())
            {
                holder.imgselectleft.setImageResource(R.drawable.cat_selected);
            }else {
                holder.imgselectleft.setImageResource(R.drawable.cat_notselected);
            }
            GlobalData.imageloaderwork.DisplayImage(dataFields_left.getM_CategoryUrl(), holder.imgleft, R.drawable.default_3, false);
            holder.nametextleft.setText(dataFields_left.getM_CategoryName());
            holder.vgleft.setId(position * 2);
        } else {
            holder.imgleft.setVisibility(View.INVISIBLE);
            holder.nametextleft.setVisibility(View.INVISIBLE);
            holder.imgleft.setVisibility(View.GONE);
            holder.imgselectleft.setVisibility(View.GONE);
            holder.vgleft.setVisibility(View.INVISIBLE);
            // An empty slot gets id 9999 in place of a category index.
            holder.vgleft.setId(9999);
        }
        // The right slot reads position * 2 + 1; with 5 categories, row 2 asks for index 5, one
        // past the last category.
        CelebsCatData.CelebsCatObj dataFields_right = CelebsCatData.getInstance().getCelebsCat(position * 2 + 1);
        if (dataFields_right != null) {

            if(dataFields_right.getM_CategoryfavTemp())
            {
                holder.imgselectright.setImageResource(R.drawable.cat_selected);
            }
            else
            {
                holder.imgselectright.setImageResource(R.drawable.cat_notselected);
            }
            GlobalData.imageloaderwork.DisplayImage(dataFields_right.getM_CategoryUrl(), holder.imgright, R.drawable.default_3, false);
            holder.nametextright.setText(dataFields_right.getM_CategoryName());
            // All four views are made visible again each time, because a recycled row may have had
            // this slot hidden.
            holder.imgright.setVisibility(View.VISIBLE);
            holder.nametextright.setVisibility(View.VISIBLE);
            holder.imgselectright.setVisibility(View.VISIBLE);
            holder.vgright.setVisibility(View.VISIBLE);
            holder.vgright.setId(position * 2 + 1);
        } else {
            holder.imgright.setVisibility(View.INVISIBLE);
            holder.nametextright.setVisibility(View.INVISIBLE);
            holder.imgright.setVisibility(View.GONE);
            holder.imgselectright.setVisibility(View.GONE);
            holder.vgright.setVisibility(View.INVISIBLE);
            holder.vgright.setId(9999);
        }
        return convertView;
    }

    public int getCount() {

        // Rounds up: 5 categories give 2 + 1 = 3 rows, 4 give 2, and 0 give 0.
        int rows = CelebsCatData.getInstance().getCount();
        if (rows % 2 != 0) {
            rows = (rows / 2) + 1;
        } else {
            rows = rows / 2;
        }

        return rows;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Empty, because this adapter creates no loader of its own and has nothing to stop.
     */
    public void shutdownImageLoader() {

    }

    private static class ViewHolder {
        ViewGroup vgleft = null;
        ViewGroup vgright = null;
        ImageView imgleft = null;
        ImageView imgselectleft = null;
        ImageView imgright = null;
        ImageView imgselectright = null;
        TextView nametextleft = null;
        TextView nametextright = null;
    }

    /**
     * All rows share one view type. A recycled row may come back for any position, and getView
     * shows or hides its right slot each time.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Always 0, matching the single view type declared above.
     */
    public int getItemViewType(int position) {
        return 0;
    }
}
