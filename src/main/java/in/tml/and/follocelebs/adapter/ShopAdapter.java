/*
 * Binds shop list rows from the ShopData singleton: a product image loaded through the shared
 * GlobalData image loader, an HTML-formatted caption, and a buy button. The buy button, the image
 * and the caption all route to OpenStarShopActivity with the row's item. That method logs
 * analytics events and then starts StarShopActivity with the item's identifiers as extras.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.mobile.AttributeBuilder;

import in.tml.and.follocelebs.Data.ShopData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.StarShopActivity;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;

public class ShopAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;

	public ShopAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ShopData.getInstance().getCount();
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
		// Discarded in favour of the tag's holder when a view is recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.layout_shop_list_item, null);
			holder.shopImage = (FolloImageView) convertView
					.findViewById(R.id.mainShopImage);
			holder.leftText = (TextView) convertView
					.findViewById(R.id.buyBtnleftText);
			holder.buyButton = (ImageView) convertView
					.findViewById(R.id.buy_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below can capture this row's item.
		final ShopData.ShopDataSet shopDataSet = ShopData.getInstance()
				.getShopItem(position);
		// Uses the shared loader in GlobalData, with follo_default_bg as the placeholder, rather
		// than an adapter-owned one.
		GlobalData.imageloaderwork.DisplayImage(shopDataSet.m_Url,
				holder.shopImage, R.drawable.follo_default_bg, false);
		// The caption text is parsed as HTML, so markup in DynamicTextForBuyoutButton is rendered
		// rather than shown literally.
		holder.leftText.setText(Html
				.fromHtml(shopDataSet.DynamicTextForBuyoutButton));
		// Listeners are set again on every bind, and setOnClickListener replaces the earlier one,
		// so a recycled row opens the item it now shows and not the one it showed before.
		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenStarShopActivity(shopDataSet);
			}
		});
		holder.shopImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenStarShopActivity(shopDataSet);
			}
		});
		holder.leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenStarShopActivity(shopDataSet);
			}
		});
		return convertView;
	}

	/**
	 * Analytics events are logged before navigation. Any exception from building or sending the
	 * Evnolia event is caught, so the activity still opens. The event name is built from the
	 * celebrity name and search text exactly as they stand.
	 */
	protected void OpenStarShopActivity(ShopData.ShopDataSet shopDataSet) {
		// Two analytics services are called before the guarded block, outside the try, so an
		// exception from either one stops navigation.
		GlobalData.InsertApsalarLog("Shop_Fashion_"+shopDataSet.m_Celebrity_Name + "_" + shopDataSet.SearchStringText);		
		GlobalData.InsertFlurryLog("Shop_Fashion_" + "buy_clicks");
		GlobalData.InsertApsalarLog("Shop_Fashion_" + "buy_clicks");
		try {
		     AttributeBuilder attributes=new AttributeBuilder.Builder()
                                            .addAttribute("ProductID", shopDataSet.m_Pid)
                                            .addAttribute("CatID", shopDataSet.m_CelebId)
                                            .build();
		     GlobalData.EvnoliaEvents(context, "Shop - Product View", attributes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The receiving activity reads these extras by their string keys, and a mismatch in a key
		// name is not caught at compile time.
		Intent intent = new Intent(context, StarShopActivity.class);
		intent.putExtra("feed_id", shopDataSet.m_Pid);
		intent.putExtra("left_text", shopDataSet.DynamicTextForBuyoutButton);
		intent.putExtra("image_url", shopDataSet.m_Url);
		intent.putExtra("celebID", shopDataSet.m_CelebId);

		// Started from the adapter's context without FLAG_ACTIVITY_NEW_TASK, so that context is
		// expected to be an Activity.
		context.startActivity(intent);
	};

	// Hold views of the ListView to improve its scrolling performance
	private class ViewHolder {
		FolloImageView shopImage = null;
		TextView leftText = null;
		ImageView buyButton = null;
	}

}
