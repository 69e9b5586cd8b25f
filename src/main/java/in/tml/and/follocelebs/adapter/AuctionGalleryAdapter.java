/*
 * Feeds an auction product list into a sticky-header list view, grouping consecutive products by
 * their header text. The constructor and restore() take the list from AuctionData and precompute
 * where each header group starts and its label; getHeaderId, getPositionForSection and
 * getSectionForPosition read those arrays. Item views show the product image, name and an end-date
 * line, with the bid button shown only for "featured" items. clear() empties the shared data and
 * section starts together, and restore() must follow once data is back, since building sections
 * needs at least one product.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.AuctionData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.StickyListView.StickyListHeadersAdapter;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;

import java.util.ArrayList;

public class AuctionGalleryAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{

    
    private LayoutInflater mInflater;
    
    private final Context mContext;
    private ArrayList<AuctionData.AuctionProduct> auctionList;

    
    /**
     * Start position of each run of equal headers, in list order.
     */
    private int[] mSectionIndices;
    /**
     * Header label for each entry of mSectionIndices, same length and order.
     */
    private String[] mSectionLetters;

	class ViewHolder{
		FolloImageView alImageView = null;
		TextView textbidbuy=null;
		ImageView buyBidBtn = null;
		TextView endTime = null;
	}
	
	class HeaderViewHolder {
        TextView text;
    }
	
	public AuctionGalleryAdapter(Context context) {

    	mContext = context;
    	
    	mInflater = LayoutInflater.from(mContext);
    	auctionList =  AuctionData.getInstance().getAuctionArrayList();
    	
    	mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }
	
	/**
	 * Reads element 0 first, so the list must hold at least one product. Example: headers
	 * Featured, Featured, Upcoming, Upcoming gives [0, 2]; the loop starting at 0 adds nothing for
	 * the first item because it already equals headerString.
	 */
	private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String headerString = auctionList.get(0).header;
        sectionIndices.add(0);//----add frst elemnt
        for (int i = 0; i <auctionList.size(); i++) {
            if (!TextUtils.equals(auctionList.get(i).header, headerString)) {
                headerString = auctionList.get(i).header;
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }
	
	/**
	 * Continuing the example, [0, 2] gives ["Featured", "Upcoming"].
	 */
	private String[] getSectionLetters() {
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = auctionList.get(mSectionIndices[i]).header;
        }
        return letters;
    }

	@Override
	public int getCount() {
		// Count comes from AuctionData directly while getView reads the list held since the last
		// constructor or restore() call, so both must refer to the same data.
		return  AuctionData.getInstance().getCount();
	}

	@Override
	public Object getItem(int position) {
		return AuctionData.getInstance().getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = new ViewHolder();
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.auctionlistitem, null);
			
			holder.alImageView = (FolloImageView) convertView.findViewById(R.id.alimageview);
			holder.textbidbuy=(TextView)convertView.findViewById(R.id.buy_bid_Text);
			holder.buyBidBtn = (ImageView)convertView.findViewById(R.id.buy_bid_btn);
			holder.endTime = (TextView) convertView.findViewById(R.id.endson);
				
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AuctionData.AuctionProduct objAucProd = auctionList.get(position);
		if(objAucProd != null)
		{
			GlobalData.imageloaderwork.DisplayImage(objAucProd.apSmallImgUrl1, holder.alImageView, R.drawable.upcming_default,false);
			holder.textbidbuy.setText(objAucProd.apName);
			
			// Case-insensitive, so "Featured" and "FEATURED" both show the bid button and the end
			// date; every other header hides the button and shows the coming-soon text.
			if(objAucProd.header.equalsIgnoreCase("featured")){
            	holder.buyBidBtn.setVisibility(View.VISIBLE);
            	holder.endTime.setText(mContext.getResources().getString(R.string.endate) +objAucProd.apEndDate);
            }else{
            	holder.buyBidBtn.setVisibility(View.GONE);
            	holder.endTime.setText(mContext.getResources().getString(R.string.cmsoon));

            }
			
			// The button's view id becomes the row position, overwritten each time the row is
			// reused.
			if(holder.buyBidBtn!=null)
				holder.buyBidBtn.setId(position);
		}
		
		return convertView;
	}
	
	//----------------header view like a,b,c--------------
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.chatheaderitem, null);
            holder.text = (TextView) convertView.findViewById(R.id.lblHeader);
            convertView.setTag(holder);
        
        } else {
			holder = (HeaderViewHolder) convertView.getTag();
        	
        
        }
        

    // Shown in upper case; the colour is chosen by the same case-insensitive "Featured" test as
    // the items.
    holder.text.setText(auctionList.get(position).header.toString().toUpperCase());
        if(auctionList.get(position).header.toString().equalsIgnoreCase("Featured")){
        	 holder.text.setTextColor(mContext.getResources().getColor(R.color.upcoming_chat_text));
        }else{
        	 holder.text.setTextColor(mContext.getResources().getColor(R.color.popular_chat_text));

        }
        return convertView;
	}

	@Override
    public long getHeaderId(int position) {
        // Headers must be non-empty. Ids compare only the first character, e.g. "Featured" gives
        // 70, so two headers starting with the same letter fall into one header group.
        return auctionList.get(position).header.charAt(0);
        //----here we are retrning the char code of the header's first letter
    }
	
	@Override
    public int getPositionForSection(int section) {
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range sections are clamped: with starts [0, 2], section 5 maps to section 1 and
        // returns 2.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first start greater than position: with [0, 2], position
        // 1 returns 0 and position 3 falls through to 1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }
    
    /**
     * Emptying mSectionIndices keeps getPositionForSection returning 0 while no data is present.
     */
    public void clear() {
    	AuctionData.getInstance().clearAuctionArrayList();
    	
    	mSectionIndices = new int[0];
    	
        notifyDataSetChanged();
    }
    
    public void restore() {
    
    	auctionList = AuctionData.getInstance().getAuctionArrayList();
    	
    	mSectionIndices = getSectionIndices();
    	mSectionLetters = getSectionLetters();
    	
        notifyDataSetChanged();
    }
  
    public void shutdownImageLoader(){
    }
}
