/*
 * Handles a tap on a drawer menu entry. It moves the selected background and icon from the
 * previous view to the tapped one and records the group, page and view on the activity. With a
 * menu drawer present, it then compares the tap with the static selectedGroupName and
 * selectedPageName. A repeat only closes the menu and may rerun share, info or about. A new choice
 * stores the names and navigates by page type or runs a static-menu action.
 */
package com.bravivik.utility.navigationdrawer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.bravivik.entities.AppPage;
import com.bravivik.entities.AppPageGroup;
import com.bravivik.entities.subtypes.StaticTilePage;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

/**
 * 
 * OnChildClickListener handles clicks on the menu items
 * 
 */
class DrawerChildClickListener implements OnChildClickListener {

	final DrawerBaseActivity activity;

	DrawerChildClickListener(final DrawerBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(final ExpandableListView parent, final View view, final int groupPosition, final int childPosition,
			final long id) {

		// Clears the adapter's stored group and page uuids so that an earlier selection stops
		// counting once the tapped entry takes over.
		activity.menuAdapter.setSelectedUuids(null, null);
		
		final AppPageGroup group = (AppPageGroup) activity.menuAdapter.getGroup(groupPosition);
		// Unchecks whichever list position is checked now, so the list's own checked state does
		// not stay on an older entry.
		this.activity.menuList.setItemChecked(activity.menuList.getCheckedItemPosition(), false);
		// childPosition indexes the group's page list, so it must be within that list's size.
		final AppPage page = (AppPage) group.getPages().get(childPosition);

		// selectedView is null before the first tap. Otherwise the old entry's icon is switched to
		// unselected and its background reset before the new entry is marked.
		if (this.activity.selectedView != null) {
			activity.menuAdapter.updateMenuIcon(activity.selectedView, activity.selectedGroup, activity.selectedPage, false);
			activity.selectedView.setBackgroundResource(R.color.sidebar_menu_item_unselected);
		}

		view.setBackgroundResource(R.color.sidebar_menu_item_selected);
		activity.selectedView = view;
		activity.selectedGroup = group;
		activity.selectedPage = page;
		activity.menuAdapter.updateMenuIcon(activity.selectedView, activity.selectedGroup, activity.selectedPage, true);

		// Without a menu drawer the selection is only shown: nothing closes, navigates or runs an
		// action.
		if (activity.menuDrawer != null) {
			activity.menuDrawer.setActiveView(view, childPosition);
			activity.menuAdapter.setSelection(childPosition, groupPosition);
			// A tap on the entry already named by the static selection counts as a repeat. With no
			// stored selection (null or empty), every tap takes the else branch.
			if(!TextUtils.isEmpty(DrawerBaseActivity.selectedGroupName) && !TextUtils.isEmpty(DrawerBaseActivity.selectedPageName) && DrawerBaseActivity.selectedGroupName.equals(group.getName()) && DrawerBaseActivity.selectedPageName.equals(page.getName())) {
				// On a repeat only share, app info and about run again; any other page, location
				// included, just closes the menu.
				activity.menuDrawer.closeMenu();
				if (page.getName().equals(activity.getString(R.string.static_share_info_menu_txt))) {
					activity.shareApp("Share App", activity.getString(R.string.share_host_url) + activity.getString(R.string.share_app_url)
							+ activity.getString(R.string.app_id));
				} else if (page.getName().equals(activity.getString(R.string.static_info_app_menu_txt))) {
					activity.showAppDetails();
				} else if(page.getName().equals(activity.getString(R.string.static_menu_item_about_bravivik_caption))) {
					activity.showAboutDetails();
				}
				DrawerBaseActivity.selectedPageName = page.getName();
				DrawerBaseActivity.selectedGroupName = group.getName();
			} else {
				// The names are stored before navigating, so a second tap on the same entry takes
				// the repeat branch.
				DrawerBaseActivity.selectedPageName = page.getName();
				DrawerBaseActivity.selectedGroupName = group.getName();
				activity.menuDrawer.closeMenu();
				// A WallPage navigates with "PAGE_CAMPAIGNS" and a StaticTilePage with
				// "PAGE_WELCOME". Other pages act only inside the static top or bottom menu
				// groups, matched by their string-resource captions.
				if (page instanceof WallPage) {
					activity.navigateToPage(group.getUuid(), page.getUuid(), "PAGE_CAMPAIGNS");
				} else if (page instanceof StaticTilePage) {
					activity.navigateToPage(group.getUuid(), page.getUuid(),	"PAGE_WELCOME");
				} else if (group.getName().equals(activity.getString(R.string.static_top_menu_title_txt))
						|| group.getName().equals(activity.getString(R.string.static_bottom_menu_title_txt))) {
					if (page.getName().equals(activity.getString(R.string.static_location_menu_txt))) {
						activity.showLocation();
					} else if (page.getName().equals(activity.getString(R.string.static_share_info_menu_txt))) {
						activity.shareApp("Share App", activity.getString(R.string.share_host_url) + activity.getString(R.string.share_app_url)
								+ activity.getString(R.string.app_id));
					} else if (page.getName().equals(activity.getString(R.string.static_info_app_menu_txt))) {
						activity.showAppDetails();
					} else if(page.getName().equals(activity.getString(R.string.static_menu_item_about_bravivik_caption))) {
						activity.showAboutDetails();
					}
				}
			}
		}
		// Returning false tells ExpandableListView the click was not consumed.
		return false;
	}

}
