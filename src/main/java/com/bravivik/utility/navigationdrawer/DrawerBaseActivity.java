/*
 * Base activity for screens with a sliding menu. onCreate attaches a left MenuDrawer and looks up
 * the sidebar's list and search field inside it, so setUpDrawer and setUpMenu work only after
 * onCreate. setUpMenu starts the list with an empty SidebarAdapter, which buildMenu later fills
 * from the loaded app. A menu click goes through setCurrentPage, which stores the page key, and
 * then openPage, which hands that key to the subclass's navigateToPage. Back pops pages pushed
 * over others and re-marks the shown page after the location picker closes; otherwise it asks
 * before closing.
 */
package com.bravivik.utility.navigationdrawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.actionbarsherlock.widget.SearchView;
import com.bravivik.BravivikApplication;
import com.bravivik.adapter.SidebarAdapter;
import com.bravivik.entities.AppPage;
import com.bravivik.entities.AppPageGroup;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.format.AppUtils;
import com.bravivik.main.BaseActivity;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.viewcontrollers.LocationMapFragment;
import com.bravivik.viewcontrollers.WelcomePageFragment;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Activity with the sliding menu: a MenuDrawer holding the sidebar (search field and the
 * expandable list of the app's page groups between the static groups). The subclass sets the
 * content view on menuDrawer, then calls setUpDrawer and setUpMenu.
 */
public abstract class DrawerBaseActivity extends BaseActivity {

	/**
	 * Names of the page selected in the menu; empty until a page is chosen.
	 */
	public static String selectedGroupName = "";
	/**
	 * Static, so every instance of every subclass shares them, and they keep their values across
	 * activity recreation while the process lives.
	 */
	public static String selectedPageName = "";

	/**
	 * Never assigned here, but setUpMenu hands it to SidebarAdapter, so a subclass sets it before
	 * calling setUpMenu.
	 */
	protected Activity currentActivity;
	public MenuDrawer menuDrawer;
	protected ImageView slideMenuButton;

	ExpandableListView menuList;
	SearchView searchField;
	SidebarAdapter menuAdapter;

	View selectedView;
	AppPageGroup selectedGroup;
	AppPage selectedPage;

	BravivikApplication appManager;
	/**
	 * Set by setCurrentPage and read by openPage; it is null if openPage runs first.
	 */
	private String selectedPageKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appManager = (BravivikApplication) getApplication();
		menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_CONTENT);
		// The lookups below search the drawer's menu view, which exists only once setMenuView has
		// run.
		menuDrawer.setMenuView(R.layout.sidebar_menu);
		menuList = (ExpandableListView) menuDrawer.getMenuView().findViewById(R.id.menuList);
		searchField = (SearchView) menuDrawer.getMenuView().findViewById(R.id.edittext_sidebar_menu_search);
	}

	/**
	 * Registers the drawer's listeners. The search field shows only while the menu is open.
	 */
	protected void setUpDrawer() {
		menuDrawer.setOnDrawerStateChangeListener(new MenuStateHandler(this));
		searchField.setOnQueryTextListener(new DrawerSearchQueryListener(this));
		// Hidden at the start to match the drawer, which starts closed.
		searchField.setVisibility(View.GONE);
		menuList.setOnChildClickListener(new DrawerChildClickListener(this));
	}

	/**
	 * Shows the static groups now; the app's groups follow once the app has loaded, which waits
	 * for a connection.
	 */
	protected void setUpMenu() {
		// An empty group list makes the list usable before the app has loaded; buildMenu later
		// puts in the real groups.
		menuAdapter = new SidebarAdapter(currentActivity, new ArrayList<IAppPageGroup>());
		menuList.setAdapter(menuAdapter);
		appManager.runWhenConnected(new AppChangeHandler(this));
	}

	public void buildMenu() {
		// Call this only once the app has loaded, because getApp() is used here without a null
		// check.
		menuAdapter.setGroups(appManager.getServices().getApp().getPageGroups());
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the current app on the page on screen.
	 */
	public void refreshContent() {
		// Only a WelcomePageFragment is refreshed; any other page, or an empty container, is left
		// as it is.
		Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
		if (page instanceof WelcomePageFragment) {
			((WelcomePageFragment) page).refresh();
		}
	}

	/**
	 * Shows a page of the app in the content area.
	 */
	public abstract void navigateToPage(UUID groupUuid, UUID childUuid, String pageKey);

	/**
	 * Marks a page as the selected one in the menu; openPage then shows it under pageKey.
	 */
	public void setCurrentPage(UUID groupUuid, UUID pageUuid, String pageKey) {
		// Clears the position-based selection first, so only the UUID pair marks the row. Note
		// that the adapter takes the page UUID before the group UUID.
		menuAdapter.setSelection(-1, -1);
		menuAdapter.setSelectedUuids(pageUuid, groupUuid);
		selectedPageKey = pageKey;
	}

	public void openPage(IAppPage page, IAppPageGroup group) {
		// Redraws the menu so the selection set in setCurrentPage shows, then navigates with the
		// key stored there, passing the group before the page.
		menuAdapter.notifyDataSetChanged();
		navigateToPage(group.getUuid(), page.getUuid(), selectedPageKey);
	}

	public void shareApp(String title, String url) {
		// ACTION_SEND with text/plain offers every app that accepts shared text. The title becomes
		// the subject, the url becomes the body, and the chooser is headed by the title.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		startActivity(Intent.createChooser(intent, title));
	}

	public void showAppDetails() {
		// The OK button has a null listener, so it only closes the dialog.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.app_icon)
				.setTitle(getString(R.string.static_info_app_menu_txt))
				.setMessage(getString(R.string.app_name) + " " + getString(R.string.app_version))
				.setPositiveButton(android.R.string.ok, null).create().show();
	}

	public void showAboutDetails() {
		AppUtils.openUrl(this, getString(R.string.share_host_url));
	}

	/**
	 * Opens the location picker over the current page; Back returns to the page.
	 */
	public void showLocation() {
		// An earlier map's fragment is removed first, or the new screen's map clashes with its id.
		Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.map);
		if (mapFragment != null) {
			// This removal is committed on its own and is not on the back stack, so Back does not
			// bring the old map back.
			getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
		}
		// addToBackStack lets Back undo the replace, which puts the previous page back in the
		// container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_page_container, new LocationMapFragment())
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Names the page now on screen as the selected one, found by the page UUID it was opened with;
	 * none when it has no UUID or the app has not loaded.
	 */
	private void selectPageOnScreen() {
		// Needs a fragment with arguments in the container, which holds when this runs right after
		// popping back from the location picker.
		Object pageUuid = getSupportFragmentManager().findFragmentById(R.id.fragment_page_container).getArguments().getSerializable("child_uuid");
		// Both names are cleared first, so a search that finds nothing leaves them empty.
		selectedGroupName = "";
		selectedPageName = "";
		if (pageUuid == null || appManager.getServices().getApp() == null) {
			return;
		}
		for (IAppPageGroup group : appManager.getServices().getApp().getPageGroups()) {
			for (IAppPage page : group.getPages()) {
				// There is no break, so if the UUID appears in several groups, the last match
				// wins.
				if (pageUuid.equals(page.getUuid())) {
					selectedGroupName = group.getName();
					selectedPageName = page.getName();
				}
			}
		}
	}

	/**
	 * Back leaves a page opened over another; on the first page it asks before closing the app.
	 */
	@Override
	public void onBackPressed() {
		// Back-stack entries come from pages pushed with addToBackStack, as showLocation does.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			// Checked before popping, because after the pop the container holds the page below.
			boolean fromLocation = getSupportFragmentManager().findFragmentById(R.id.fragment_page_container) instanceof LocationMapFragment;
			super.onBackPressed();
			if (fromLocation) {
				// The menu's selected names are worked out again only when leaving the location
				// picker.
				selectPageOnScreen();
			}
			return;
		}
		// With nothing left to pop, Back would close the activity, so a confirm dialog comes up
		// instead. "No" just closes the dialog, and ExitDialogListener handles "Yes".
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.closing_app_txt))
				.setMessage(getString(R.string.exit_app_message_txt))
				.setPositiveButton(android.R.string.yes, new ExitDialogListener(this))
				.setNegativeButton(android.R.string.no, null).create().show();
	}
}
