/*
 * Backs a list of campaign rows whose data arrives in batches from a CategoryResult source. The
 * constructor either requests the first batch or, in placeholder mode, inserts one empty Campaign
 * so a single blank row shows. loadMoreData uses the loadingMore flag to drop overlapping
 * requests; CampaignLoadCallback or appendFromSource clears it after appending only the Campaign
 * items of a batch and notifying the list. getView binds each row through a CampaignViewHolder,
 * formatting title, publisher, discount, renewal date, likes, price, distance and thumbnail, and
 * hiding the layouts whose data is absent.
 */
package com.bravivik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravivik.client.android.CategoryResult;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.interfaces.ISchedule;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.format.AppUtils;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.CurrencyFlags;
import com.bravivik.util.DistanceUnit;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CampaignAdapter extends BaseAdapter {

	private int layoutResId;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Rows in display order; package-visible so CampaignLoadCallback can append to it.
	 */
	ArrayList<Campaign> campaigns;
	/**
	 * True while a batch is pending; further load requests are dropped until it is cleared.
	 */
	boolean loadingMore;
	/**
	 * When true, rows are inflated but never bound, and no view holder is created.
	 */
	public boolean showPlaceholder;
	private CategoryResult<IWallItem> dataSource;

	/**
	 * Number of items asked for per batch, read from an integer resource.
	 */
	private int windowSize;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnLoading(R.drawable.placeholder_thumb)
	.build();

	/**
	 * Pixel sizes of the list icon, added as w and h query parameters to each thumbnail URL.
	 */
	private int iconWidth, iconHeight;

	public CampaignAdapter(Context context, int layoutResId, boolean showPlaceholder, CategoryResult<IWallItem> dataSource){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.layoutResId = layoutResId;
		this.showPlaceholder = showPlaceholder;

		windowSize = context.getResources().getInteger(R.integer.campaign_window_size);
		this.dataSource = dataSource;

		//init list
		campaigns = new ArrayList<Campaign>();

		// Placeholder mode skips loading; the single empty Campaign only gives the list one row to
		// inflate.
		if (!showPlaceholder){
			loadMoreData();
		}else{
			//add a dummy item to the list
			campaigns.add(new Campaign()); 
			notifyDataSetChanged();	
		}
		//set icon sizes for proper rendering with universal image loader.
		iconWidth = context.getResources().getDimensionPixelSize(R.dimen.campaign_list_icon_width);
		iconHeight = context.getResources().getDimensionPixelSize(R.dimen.campaign_list_icon_height);

	}

	@Override
	public int getCount() {
		return campaigns != null ? campaigns.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return campaigns.get(position);	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CampaignViewHolder viewHolder = null;

		//load view and view holder
		if(convertView == null){

			//load layout, also allow for layouts without image resource.
			//if the layout has a image resource, assume it has them all and load them on the object.
			convertView = inflater.inflate(layoutResId, null);

			// Placeholder rows get no holder, so their tag is null; the binding below is guarded
			// by the same flag.
			if(!showPlaceholder){
				viewHolder = new CampaignViewHolder(this);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.campaign_name_textview);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.campagin_imageview);
				viewHolder.publisherView = (TextView) convertView.findViewById(R.id.publisher_name_textview);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_textview);
				viewHolder.distanceView = (TextView) convertView.findViewById(R.id.distance_textview);
				viewHolder.addToCartView = (TextView) convertView.findViewById(R.id.addtocart_textview);
				viewHolder.currencySymbolView = (ImageView) convertView.findViewById(R.id.price_currency_symbol);
				viewHolder.discountView = (TextView) convertView.findViewById(R.id.discount_textview);
				viewHolder.likesView = (TextView) convertView.findViewById(R.id.fb_likes_textview);
				viewHolder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_ll);
				viewHolder.discountLayout = (LinearLayout) convertView.findViewById(R.id.discount_ll);
				viewHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.time_ll);
			}
			convertView.setTag(viewHolder);
		}else{
			//recycled view, do not load everything again, just get viewolder object
			viewHolder = (CampaignViewHolder) convertView.getTag();
		}

		//populate widgets with data.
		if (!showPlaceholder && campaigns.get(position) != null){
			//populate campaign name.
			if (!TextUtils.isEmpty(campaigns.get(position).getTitle())){
				// The title may hold HTML; it is parsed and then turned into a plain String by the
				// concatenation, so tags and entities are resolved but no styling remains.
				viewHolder.nameView.setText(""+Html.fromHtml(campaigns.get(position).getTitle()), TextView.BufferType.SPANNABLE);
			}else{
				viewHolder.nameView.setText("");
			}
			//populate reseller name
			if (campaigns.get(position).getPublisher() != null && !TextUtils.isEmpty(campaigns.get(position).getPublisher().getName())){
				viewHolder.publisherView.setText(""+Html.fromHtml(campaigns.get(position).getPublisher().getName()), TextView.BufferType.SPANNABLE);
			}else{
				viewHolder.publisherView.setText("");
			}
			//populate discount
			if (campaigns.get(position).getMetadata().getDiscountPercentage() > 0){
				// Only a positive percentage shows the discount block, e.g. 25 becomes "25%"; zero
				// or less hides it so a recycled row does not keep an old value.
				viewHolder.discountView.setText(campaigns.get(position).getMetadata().getDiscountPercentage()+"%");
				viewHolder.discountLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.discountLayout.setVisibility(View.GONE);
			}
			//populate date
			ISchedule schedule = campaigns.get(position).getSchedule();
			// Shows the last renewal as day and short month; if formatting returns null, the raw
			// value's string form is used instead.
			if (schedule != null && schedule.getLastRenewal() != null){
				String dateString = AppUtils.formatDate(schedule.getLastRenewal(), "dd MMM");
				if (dateString != null){
					viewHolder.timeView.setText(dateString.concat(" ").concat(" "));	
				}else{
					viewHolder.timeView.setText(""+schedule.getLastRenewal());
				}
				viewHolder.timeLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.timeLayout.setVisibility(View.GONE);
			}
			//populate likes
			viewHolder.likesView.setText(""+campaigns.get(position).getMetadata().getNrOfFacebookLikes());

			//populate price
			if (campaigns.get(position).getMetadata().getPrice() != null && campaigns.get(position).getMetadata().getPrice().getAmount().doubleValue() > 0){
				// Price appears only when present and positive. If a drawable exists for the
				// currency code it is shown beside the number; otherwise the currency symbol is
				// prefixed with a space, so a symbol S and amount text A give "S A".
				String price = AppUtils.formatCurrency(campaigns.get(position).getMetadata().getPrice().getAmount());

				if (CurrencyFlags.flags.containsKey(campaigns.get(position).getMetadata().getPrice().getCurrency().getCurrencyCode())){
					//we have a symbol drawable
					viewHolder.currencySymbolView.setVisibility(View.VISIBLE);
					viewHolder.currencySymbolView.setImageResource(CurrencyFlags.flags.get(
							campaigns.get(position).getMetadata().getPrice().getCurrency().getCurrencyCode()));
				}else{
					//we do not have a symbol drawable
					viewHolder.currencySymbolView.setVisibility(View.GONE);
					price = campaigns.get(position).getMetadata().getPrice().getCurrency().getSymbol() + " " +price;
				}

				viewHolder.addToCartView.setText(""+price);
				viewHolder.priceLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.priceLayout.setVisibility(View.GONE);
			}

			// Distances from 1000 m on are shown in km. Above 10 units no decimal is kept,
			// otherwise one: 2500 m gives "2.5 km", 12400 m gives "12 km", 850 m gives "850 m" and
			// 7.46 m gives "7.5 m".
			double distanceInMeters = campaigns.get(position).getDistance(DistanceUnit.METERS);
			if(distanceInMeters >= 1000){
				double distanceInKm = distanceInMeters / 1000;
				DecimalFormat df = new DecimalFormat(distanceInKm > 10 ? "##" : "##.#");
				viewHolder.distanceView.setText(""+df.format(distanceInKm)+" km");
			}else{
				DecimalFormat df = new DecimalFormat(distanceInMeters > 10 ? "##" : "##.#");
				viewHolder.distanceView.setText(""+df.format(distanceInMeters)+" m");
			}

			//populate image
			if(campaigns.get(position).getThumbnailImageURLs() != null && campaigns.get(position).getThumbnailImageURLs().size() > 0){
				// Only the first thumbnail URL is used, with the crop mode and the icon's pixel
				// size appended as query parameters, e.g. a 120 by 90 icon adds
				// "?rm=centercrop&w=120&h=90".
				imageLoader.displayImage(campaigns.get(position).getThumbnailImageURLs().get(0).concat(
						"?rm=centercrop&w="+iconWidth+"&h="+iconHeight), viewHolder.imageView, imageOptions);
			}else{
				// A recycled row drops the previous campaign's load and shows the placeholder.
				imageLoader.cancelDisplayTask(viewHolder.imageView);
				viewHolder.imageView.setImageResource(R.drawable.placeholder_thumb);
			}
		}

		return convertView;
	}

	/**
	 * Method used to initiate a async load request for the adapters data source.
	 */
	public void loadMoreData(){

		// A second call while a batch is pending only logs and returns; the flag is cleared once
		// the batch has been appended.
		if (loadingMore){
			Log.d("loadMoreData:", " Already loading, ignore!!");
			//already loading, ignore
		}else{
			// Set before the request is made, so a source that answers at once clears it
			// afterwards instead of having its reset overwritten.
			loadingMore = true;

			if (dataSource instanceof CategoryResult){
				//callback based interface, request the next batch of data async.
				requestNextBatch();
			}else{
				//synchronous fallback, read the next batch directly.
				appendFromSource();
			}
		}
	}

	/**
	 * Reads the next batch synchronously from the data source, appends it and informs the adapter.
	 */
	public void appendFromSource(){
		// Fetches windowSize items directly and keeps only the Campaign instances; other wall
		// items are skipped.
		for(IWallItem item : dataSource.fetch(windowSize)){
			if (item instanceof Campaign){
				campaigns.add((Campaign) item);
			}
		}

		notifyDataSetChanged();
		// Cleared last, after the list has been notified, so another batch can be requested.
		loadingMore = false;
	}

	private void requestNextBatch(){
		// A fresh callback per request appends the batch to this adapter and clears loadingMore
		// when it arrives.
		CampaignLoadCallback loadCallback = new CampaignLoadCallback(this);
		dataSource.fetchAsync(windowSize, loadCallback);
	}
}
