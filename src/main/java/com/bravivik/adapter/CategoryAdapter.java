/*
 * Backs a checkable list of categories loaded in batches from a CategoryResult source, wrapping
 * each Category in a TempCategory that carries its checked state. The constructor reads the batch
 * size and starts the first load. loadMoreData uses loadingMore to drop overlapping loads, and
 * CategoryLoadCallback or appendCategories appends, notifies and clears that flag. Initial checked
 * states come from the search profile's category filters, and getView binds name, thumbnail and
 * checkbox from each TempCategory.
 */
package com.bravivik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravivik.client.android.CategoryResult;
import com.bravivik.entities.Category;
import com.bravivik.entities.SearchProfile;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.models.TempCategory;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CategoryAdapter extends BaseAdapter {

	boolean loadingMore;
	private int fetchCount;
	private int layoutResId;
	private Context context;
	/**
	 * Holder of the row most recently bound; it is reassigned on every getView call.
	 */
	private CategoryViewHolder viewHolder;
	private LayoutInflater inflater;
	/**
	 * Package-visible so CategoryLoadCallback can append to it; also returned live by
	 * getCategories.
	 */
	ArrayList<TempCategory> categories;
	private CategoryResult<ICategory> categorySource;	
	/**
	 * Supplies the category filter UUIDs used to set each row's initial checked state.
	 */
	SearchProfile searchProfile;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	
	public CategoryAdapter(Context context, int layoutResId, CategoryResult<ICategory> categories, SearchProfile searchProfile){
		this.searchProfile = searchProfile;
		this.categorySource = categories;
		this.layoutResId = layoutResId;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.placeholder_thumb)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		this.categories = new ArrayList<TempCategory>();

		// Batch size for asynchronous requests, read from an integer resource.
		fetchCount = context.getResources().getInteger(R.integer.default_category_fetch_count);

		// Must run after the list and batch size are set, since the load appends to categories and
		// sends fetchCount.
		loadMoreData();
	}

	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return categories != null ? categories.get(index) : 0;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int pos, View view, final ViewGroup parent) {

		//load view and viev holder
		if(view == null) {
			view = inflater.inflate(layoutResId, null);

			viewHolder = new CategoryViewHolder(this);
			viewHolder.iconView = (ImageView) view.findViewById(R.id.category_icon);
			viewHolder.nameView = (TextView) view.findViewById(R.id.category_textview);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);

			view.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) view.getTag();
		}

		viewHolder.nameView.setText(categories.get(pos).getCategory().getName());

		// Rows without a thumbnail URL get the app icon instead of a loaded image.
		if (categories.get(pos).getCategory().getThumbnailImageURLs() != null && categories.get(pos).getCategory().getThumbnailImageURLs().size() > 0) {
			String thumbnailUrl = categories.get(pos).getCategory().getThumbnailImageURLs().get(0);
			imageLoader.displayImage(thumbnailUrl, viewHolder.iconView, imageOptions);
		} else {
			viewHolder.iconView.setImageResource(R.drawable.app_icon);
		}


		// The checkbox carries its TempCategory as tag, so code holding only the checkbox can
		// reach the model it stands for.
		viewHolder.checkBox.setTag(categories.get(pos)); 
		// Checked state is always taken from the model, because a recycled checkbox still shows
		// the previous row's state.
		viewHolder.checkBox.setChecked(categories.get(pos).isChecked());

		return view;
	}	

	public void loadMoreData(){

		if (loadingMore){
			Log.d("loadMoreData:", " Already loading, ignore!!");
			//already loading, ignore
		}else{
			loadingMore = true;

			if (categorySource instanceof CategoryResult){
				//callback based interface, request the next batch of data async.
				requestNextBatch();
			}else{
				//synchronous fallback, read the next batch directly.
				appendCategories();
			}
		}
	}

	public void appendCategories(){
		// Reads a fixed batch of ten categories directly.
		for(ICategory category : categorySource.fetch(10)){

			// In this synchronous path a category is checked only when its UUID is in the filter
			// list; an empty list leaves every row unchecked.
			final List<UUID> categoryFilters = searchProfile.getCategoryFilters();
			if (category instanceof Category){
				TempCategory tempCategory = new TempCategory();
				tempCategory.setCategory((Category) category);

				if (categoryFilters.contains(((Category) category).getUuid())){
					tempCategory.setChecked(true);
				} else {
					tempCategory.setChecked(false);
				}

				categories.add(tempCategory);
			}
		}

		notifyDataSetChanged();
		loadingMore = false;
	}

	private void requestNextBatch(){
		CategoryLoadCallback loadCallback = new CategoryLoadCallback(this);
		categorySource.fetchAsync(fetchCount, loadCallback);
	}

	/**
	 * Returns the adapter's own list, so changes made by the caller show in the rows.
	 */
	public ArrayList<TempCategory> getCategories() {
		return categories;
	}
}
