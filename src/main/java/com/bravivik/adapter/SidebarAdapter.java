/*
 * Backs a two-level sidebar menu whose groups are fixed top groups, the supplied groups, then
 * fixed bottom groups, the fixed ones coming from MenuFactory. displayedGroups is what the list
 * shows and allGroups keeps the full set; filter rebuilds displayedGroups from allGroups by page
 * name, and setGroups replaces both. Child rows take their icon either from a resource id held as
 * text for the fixed groups or from a URL through the image loader. A row is highlighted when it
 * matches the stored positions or UUIDs, and every group is expanded whenever its header is drawn.
 */
package com.bravivik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bravivik.entities.AppPage;
import com.bravivik.entities.AppPageGroup;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.subtypes.StaticTilePage;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.MenuFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class SidebarAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	/**
	 * Groups currently shown, possibly narrowed by filter; all counts and lookups read this list.
	 */
	public ArrayList<IAppPageGroup> displayedGroups;
	/**
	 * Unfiltered groups in display order, restored by filter when the query is empty.
	 */
	public ArrayList<IAppPageGroup> allGroups;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	
	//selected page/group uuids
	public UUID selectedPageUuid;
	/**
	 * Set through setSelectedUuids; unlike the positions, they do not depend on where a row is
	 * shown, so they still match after filtering.
	 */
	public UUID selectedGroupUuid;

	//selected positions
	private int selectedChildIndex = 0;
	/**
	 * With these defaults the first page of the second group is highlighted until setSelection is
	 * called.
	 */
	private int selectedGroupIndex = 1;

	/**
	 * Constructor
	 * 
	 * @param context 		Context for getting View
	 * @param groups 		List containing groups of child items
	 */
	public SidebarAdapter(Context context, List<IAppPageGroup> groups) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		
		if (displayedGroups != null){
			displayedGroups.clear();
		}else{
			displayedGroups = new ArrayList<IAppPageGroup>();
		}
		
		// Order sets the group positions: fixed top groups, then the supplied groups, then fixed
		// bottom groups.
		displayedGroups.addAll(MenuFactory.topMenuGroups(context));
		
		
		if (allGroups != null){
			allGroups.clear();
		}else{
			allGroups = new ArrayList<IAppPageGroup>();
		}
		
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		displayedGroups.addAll(groups);
		displayedGroups.addAll(MenuFactory.bottomMenuGroups(context));
		
		//keep a copy of all available menu items for resetting purpose.
		allGroups.addAll(displayedGroups);
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws if either position is out of range; positions refer to displayedGroups, not
		// allGroups.
		return displayedGroups.get(groupPosition).getPages().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View view, ViewGroup parent) {

		//getting ViewHolder if there is null for the View view
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.sidebar_expandablelistview_subtitle_view, parent, false);
			SidebarChildViewHolder childViewHolder = new SidebarChildViewHolder(this);
			childViewHolder.titleView = (TextView) view.findViewById(R.id.textview_sidebar_menu_subtitle);
			childViewHolder.iconView = (ImageView) view.findViewById(R.id.imageview_sidebar_menu_subtitle_icon);
			view.setTag(childViewHolder);
		}

		SidebarChildViewHolder viewHolder = (SidebarChildViewHolder) view.getTag();
		// Children are cast to AppPage, so every page in displayedGroups must be an AppPage;
		// filter keeps that true by copying other page types.
		AppPage node = (AppPage) getChild(groupPosition, childPosition);
		viewHolder.titleView.setText(node.getName());

		AppPageGroup group = (AppPageGroup) getGroup(groupPosition);
		// Fixed groups are recognised by comparing the group name with the two static menu title
		// strings.
		if (group.getName().equals(context.getString(R.string.static_top_menu_title_txt))
				|| group.getName().equals(context.getString(R.string.static_bottom_menu_title_txt))){
			// For fixed groups the page icon URL holds a drawable resource id as decimal text; any
			// non-numeric text throws NumberFormatException here.
			viewHolder.iconView.setImageResource(Integer.parseInt(node.getIconUrl()));
		} else {
			imageLoader.displayImage(node.getIconUrl(), viewHolder.iconView, imageOptions, imageListener);
		}

		// A row is highlighted either by the stored positions, or when both stored UUIDs are set
		// and equal the group's and page's UUIDs.
		if (((groupPosition == selectedGroupIndex) && (childPosition == selectedChildIndex))
				|| ((selectedGroupUuid != null && selectedPageUuid != null) && (selectedGroupUuid.equals(group.getUuid()) && selectedPageUuid.equals(node.getUuid()))) ){
			int color = context.getResources().getColor(R.color.sidebar_menu_item_selected);
			view.setBackgroundColor(color);
			// The selected state also swaps the icon to its dark variant for the fixed pages that
			// have one.
			updateMenuIcon(view, group, node, true);
		} else{
			int color= context.getResources().getColor(R.color.sidebar_menu_item_unselected);
			view.setBackgroundColor(color);
			updateMenuIcon(view, group, node, false);
		}
	
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return (displayedGroups != null) ? displayedGroups.get(groupPosition).getPages().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return displayedGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return (displayedGroups != null) ? displayedGroups.size() : 0;
	}

	@Override
	public long getGroupId(int index) {
		return index;
	}

	public void setGroups(List<IAppPageGroup> groups){
		if (displayedGroups != null){
			displayedGroups.clear();
		}else{
			displayedGroups = new ArrayList<IAppPageGroup>();
		}
		
		displayedGroups.addAll(MenuFactory.topMenuGroups(context));
		// Rebuilds both lists in the same order as the constructor, which also discards any active
		// filter; the list is not notified here, so the caller must trigger a refresh.
		displayedGroups.addAll(groups);
		displayedGroups.addAll(MenuFactory.bottomMenuGroups(context));
		
		if (allGroups != null){
			allGroups.clear();
		}else{
			allGroups = new ArrayList<IAppPageGroup>();
		}
		
		allGroups.addAll(displayedGroups);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

		//getting ViewHolder if there is null for the View view
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.sidebar_expandablelistview_title_view, parent, false);
			SidebarGroupViewHolder groupHolder = new SidebarGroupViewHolder(this);
			groupHolder.titleView = (TextView)view.findViewById(R.id.textview_sidebar_menu_title);
			view.setTag(groupHolder);
		}

		SidebarGroupViewHolder viewHolder = (SidebarGroupViewHolder) view.getTag();

		// The parent must be an ExpandableListView; each header draw expands its group, so groups
		// cannot stay collapsed.
		AppPageGroup node = (AppPageGroup) getGroup(groupPosition);

		if(node != null) {
			viewHolder.titleView.setText(node.getName());
		}

		((ExpandableListView)parent).expandGroup(groupPosition);

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public void filter(String query){
		
		// Matching is a case-insensitive substring search under the default locale, and the query
		// must not be null; for example "INFO" becomes "info" and matches a page named "App Info".
		final String searchTerm = query.toLowerCase(Locale.getDefault());
		displayedGroups.clear();
		
		// An empty query restores every group; otherwise only groups with at least one matching
		// page are kept.
		if (searchTerm.isEmpty()){
			displayedGroups.addAll(allGroups);
		}else{
			AppPage filteredPage;
			
			for (IAppPageGroup group : allGroups){
				List<IAppPage> groupPages = group.getPages();
				ArrayList<IAppPage> containedPages = new ArrayList<IAppPage>();
				
				for (IAppPage page : groupPages){
					if (page.getName().toLowerCase(Locale.getDefault()).contains(searchTerm)){
						containedPages.add(page);
					}
				}
				
				if (containedPages.size() > 0){
					
					// A new group copies name, icon URL and UUID, so the originals in allGroups
					// keep their full page lists.
					AppPageGroup filteredGroup = new AppPageGroup();
					ArrayList<AppPage> filteredPages = new ArrayList<AppPage>();
					
					for (IAppPage page : containedPages){
						
						// WallPage and StaticTilePage instances are reused as they are; any other
						// page type is copied into a SidebarSearchPage with the same UUID, name
						// and icon URL, so getChildView can cast it to AppPage.
						if (page instanceof WallPage){
							filteredPage = (WallPage) page;
						} else if (page instanceof StaticTilePage) {
							filteredPage = (StaticTilePage) page;
						} else {
							filteredPage = new SidebarSearchPage(this);
							filteredPage.setUuid(page.getUuid());
							filteredPage.setName(page.getName());
							filteredPage.setIconUrl(page.getIconUrl());
						}
						
						filteredPages.add(filteredPage);
					}
					
					filteredGroup.setName(group.getName());
					filteredGroup.setIconUrl(group.getIconUrl());
					filteredGroup.setUuid(group.getUuid());
					filteredGroup.setPages(filteredPages);
					
					displayedGroups.add(filteredGroup);
				}
			}
		}
		
		// Called on both branches so the list redraws with the new groups.
		notifyDataSetChanged();
	}
	
	/**
	 * Positions index displayedGroups and its pages, so after filtering they may point at a
	 * different page than before.
	 */
	public void setSelection(int selectedChildIndex, int selectedGroupIndex){
		this.selectedChildIndex = selectedChildIndex;
		this.selectedGroupIndex = selectedGroupIndex;
	}
	
	/**
	 * Initialized with the other field initializers before the constructor body runs; it is passed
	 * with every URL-based icon load.
	 */
	SimpleImageLoadingListener imageListener = new SidebarImageListener(this);
	
	public void updateMenuIcon(View view, AppPageGroup group, AppPage node, boolean selected){
		
		// Only fixed groups are handled; pages of other groups keep their loaded icon whatever the
		// selection.
		if (group.getName().equals(context.getString(R.string.static_top_menu_title_txt))
				|| group.getName().equals(context.getString(R.string.static_bottom_menu_title_txt))){
			
			// Pages are matched by display name against string resources, e.g. the location page
			// gets location_black when selected and location_gray otherwise; both info-style pages
			// share the info icons.
			if (node.getName().equals(context.getString(R.string.static_location_menu_txt))){
				
				if (selected){
					ImageView iconView = (ImageView) view.findViewById(R.id.imageview_sidebar_menu_subtitle_icon);
					iconView.setImageResource(R.drawable.location_black);
				} else {
					ImageView iconView = (ImageView) view.findViewById(R.id.imageview_sidebar_menu_subtitle_icon);
					iconView.setImageResource(R.drawable.location_gray);
				}
			} else if (node.getName().equals(context.getString(R.string.static_share_info_menu_txt))){
	
				if (selected){
					ImageView iconView = (ImageView) view.findViewById(R.id.imageview_sidebar_menu_subtitle_icon);
					iconView.setImageResource(R.drawable.share_black);
				} else {
					ImageView iconView = (ImageView) view.findViewById(R.id.imageview_sidebar_menu_subtitle_icon);
					iconView.setImageResource(R.drawable.share_gray);
				}
			} else if (node.getName().equals(context.getString(R.string.static_info_app_menu_txt))){
	
				if (selected){
					ImageView iconView = (ImageView) view.findViewById(R.id.imageview_sidebar_menu_subtitle_icon);
					iconView.setImageResource(R.drawable.info_black);
				}else{
					ImageView iconView = (ImageView) view.findViewById(R.id.imageview_sidebar_menu_subtitle_icon);
					iconView.setImageResource(R.drawable.info_gray);
				}
			} else if (node.getName().equals(context.getString(R.string.static_menu_item_about_bravivik_caption))){
	
				if (selected){
					ImageView iconView = (ImageView) view.findViewById(R.id.imageview_sidebar_menu_subtitle_icon);
					iconView.setImageResource(R.drawable.info_black);
				}else{
					ImageView iconView = (ImageView) view.findViewById(R.id.imageview_sidebar_menu_subtitle_icon);
					iconView.setImageResource(R.drawable.info_gray);
				}
			}
		}
	}
	
	/**
	 * Stores the UUIDs only, without redrawing.
	 */
	public void setSelectedUuids(UUID selectedPageUuid, UUID selectedGroupUuid){
		// Passing null for either disables matching by UUID.
		this.selectedPageUuid = selectedPageUuid;
		this.selectedGroupUuid = selectedGroupUuid;
	}
}
