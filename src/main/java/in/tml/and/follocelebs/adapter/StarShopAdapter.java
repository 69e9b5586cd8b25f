/*
 * Binds product search results from the OneScanData singleton into list rows showing an image,
 * title, price, optional discount and source. The feed and celebrity ids are fixed for the
 * adapter's lifetime and are attached to every click. Tapping a row logs an analytics event and
 * then opens StarShopBrowseActivity with the product's link and details.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.mobile.AttributeBuilder;

import in.tml.and.follocelebs.Data.OneScanData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.StarShopBrowseActivity;
import in.tml.and.follocelebs.utils.GlobalData;

public class StarShopAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Set once in the constructor and sent with both the analytics event and the browse intent for
	 * every row.
	 */
	private String FeedID = "";
	private String celebID = "";

	public StarShopAdapter(Context c, String feedID, String celebid) {
		this.context = c;
		this.FeedID = feedID;
		this.celebID = celebid;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return OneScanData.getInstance().getCount();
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

		// Replaced by the tag's holder on the recycled path.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_shop_search_result, null);
			holder.linearMain1 = (RelativeLayout) convertView
					.findViewById(R.id.linearMain1);
			holder.imageMain1 = (ImageView) convertView
					.findViewById(R.id.imageMain1);
			holder.textTitle1 = (TextView) convertView
					.findViewById(R.id.textTitle1);
			holder.textPrice = (TextView) convertView
					.findViewById(R.id.textPrice);
			holder.textDiscount = (TextView) convertView
					.findViewById(R.id.textDiscount);
			holder.textOffPrice = (TextView) convertView
					.findViewById(R.id.textOffPrice);
			holder.textBrand1 = (TextView) convertView
					.findViewById(R.id.textBrand1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener can read this row's product when tapped.
		final OneScanData.OneScanDataFields oneScanDataLeft = OneScanData
				.getInstance().getOneScanItem(position);

		// Shared GlobalData loader, with default_trans as the placeholder while loading.
		GlobalData.imageloaderwork.DisplayImage(oneScanDataLeft.m_ImageUrl,
				holder.imageMain1, R.drawable.default_trans, false);
		holder.imageMain1.setScaleType(ImageView.ScaleType.FIT_CENTER);
		holder.textTitle1.setText(oneScanDataLeft.m_Title);

		// The discount is compared as text, so only the exact string "0" counts as no discount. In
		// that case only the trimmed m_Price is shown, for example " 499 " becomes the currency
		// sign, a space and "499".
		if (oneScanDataLeft.m_Discount.equalsIgnoreCase("0")) {
			holder.textDiscount.setVisibility(View.GONE);
			holder.textPrice.setText(Html.fromHtml("&#x20B9;") + " "
					+ oneScanDataLeft.m_Price.trim());
			holder.textOffPrice.setVisibility(View.GONE);
		} else {
			// With a discount, the main price shows m_SellingPrice, the label shows the discount
			// followed by " OFF", and the original m_Price is shown separately.
			holder.textDiscount.setVisibility(View.VISIBLE);
			holder.textDiscount.setText(oneScanDataLeft.m_Discount + " OFF");
			holder.textPrice.setText(Html.fromHtml("&#x20B9;") + " "
					+ oneScanDataLeft.m_SellingPrice.trim());
			holder.textOffPrice.setVisibility(View.VISIBLE);
			holder.textOffPrice.setText(Html.fromHtml("&#x20B9;") + " "
					+ oneScanDataLeft.m_Price);
			// Adds the strike-through flag so the original price reads as crossed out, keeping the
			// other paint flags taken from textDiscount.
			holder.textOffPrice.setPaintFlags(holder.textDiscount
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		holder.textBrand1.setText(oneScanDataLeft.m_Source);

		// The listener is replaced on each bind, so a recycled row opens its current product.
		holder.linearMain1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Analytics failures are caught and printed so the browse screen still opens.
				try {
				     AttributeBuilder attributes=new AttributeBuilder.Builder()
				                                            .addAttribute("ProductID", oneScanDataLeft.m_Id)
				                                            .addAttribute("CelebID", celebID)
				                                            .addAttribute("FeedID", FeedID)
				                                            .build();
				     GlobalData.EvnoliaEvents(context, "Shop - Product Detail", attributes);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(context, StarShopBrowseActivity.class);
				// NEW_TASK allows starting from a non-Activity context. CLEAR_TOP reuses an
				// existing browse activity in the task, clearing any activities stacked above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The browse activity reads these extras by their string keys; a renamed key
				// compiles without error.
				intent.putExtra("contentUrl", oneScanDataLeft.m_Link);
				intent.putExtra("title", oneScanDataLeft.m_Title);
				intent.putExtra("productid", oneScanDataLeft.m_Id);
				intent.putExtra("source", oneScanDataLeft.m_Source);
				intent.putExtra("feedID", FeedID);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Child views cached once per inflated row and reached through the row's tag afterwards.
	 */
	private class ViewHolder {
		RelativeLayout linearMain1;
		ImageView imageMain1 = null;
		TextView textTitle1 = null;
		TextView textPrice = null;
		TextView textDiscount = null;
		TextView textOffPrice = null;
		TextView textBrand1 = null;
	}

}
