/*
 * Starts DashboardScreen against StubBackend and checks its welcome tiles, the drawer built from
 * the loaded app, navigation between pages and back, sharing, and the offline message. open()
 * builds the screen and waits until the app has loaded and the drawer shows its page groups. Most
 * tests then click tiles or drawer rows and idle the main looper so fragment changes settle.
 * DrawerBaseActivity keeps the chosen group and page in static fields that outlive each screen,
 * and setUp clears them.
 */
package com.bravivik.viewcontrollers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.bravivik.BravivikApplication;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.interfaces.IStaticTile;
import com.bravivik.entities.interfaces.IStaticTileAction;
import com.bravivik.entities.subtypes.OpenAppPageAction;
import com.bravivik.entities.subtypes.OpenCampaignDetailsAction;
import com.bravivik.entities.subtypes.OpenWebPageAction;
import com.bravivik.entities.subtypes.StaticTilePage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.utility.navigationdrawer.DrawerBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** DashboardScreen, its welcome tiles and its drawer, with the app of the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DashboardScreenTest {

	@BeforeClass
	public static void startBackend() {
		StubBackend.start();
	}

	@Before
	public void setUp() {
		// Sets ANDROID_ID to one value so every test runs with the same device id.
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		DrawerBaseActivity.selectedGroupName = "";
		DrawerBaseActivity.selectedPageName = "";
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives the load 15 s of wall time, and the assertion fails the test once that deadline
		// passes.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Opens the dashboard and waits for the drawer's load of the app. */
	private static DashboardScreen open() throws InterruptedException {
		DashboardScreen screen = Robolectric.buildActivity(DashboardScreen.class).setup().get();
		BravivikApplication app = (BravivikApplication) screen.getApplication();
		// More than two groups means at least one of the app's page groups sits between the two
		// fixed drawer groups.
		waitFor(() -> app.getServices().getApp() != null
				&& ((ExpandableListView) screen.findViewById(R.id.menuList)).getExpandableListAdapter().getGroupCount() > 2);
		return screen;
	}

	private static WelcomePageFragment welcome(DashboardScreen screen) {
		return (WelcomePageFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
	}

	private static View tileWith(DashboardScreen screen, Class<?> actionType) {
		List<IStaticTile> tiles = welcome(screen).tiles;
		// Slot ids in order: tile i of the welcome page is shown in slot i + 1.
		int[] ids = { R.id.tile1, R.id.tile2, R.id.tile3, R.id.tile4, R.id.tile5, R.id.tile6, R.id.tile7, R.id.tile8 };
		for (int i = 0; i < tiles.size(); i++) {
			// A tile's action comes from its first attachment, and the first tile whose action is
			// of the requested class is used.
			IStaticTileAction action = tiles.get(i).getActionForAttachment(tiles.get(i).getAttachments().get(0));
			if (actionType.isInstance(action)) {
				return screen.findViewById(ids[i]);
			}
		}
		// Fails the test when the app's first page has no tile of that kind.
		throw new AssertionError("no tile with " + actionType.getSimpleName());
	}

	@Test
	public void welcomePageShowsTheTilesOfTheAppsFirstPage() throws Exception {
		DashboardScreen screen = open();
		IAppPageGroup first = ((BravivikApplication) screen.getApplication()).getApp().getPageGroups().get(0);
		List<IStaticTile> expected = ((StaticTilePage) first.getPages().get(0)).getTiles();

		WelcomePageFragment page = welcome(screen);
		assertEquals(expected, page.tiles);
		// Filled slots carry their index as tag, so slot 2 holds 1; slot 8 has no tile and no tag.
		assertEquals(1, screen.findViewById(R.id.tile2).getTag());
		assertNull(screen.findViewById(R.id.tile8).getTag());
	}

	@Test
	public void aTapOnASlotWithoutATileDoesNothing() throws Exception {
		DashboardScreen screen = open();
		screen.findViewById(R.id.tile8).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A click on the empty slot starts nothing and leaves the welcome page in place.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container) instanceof WelcomePageFragment);
	}

	@Test
	public void appPageTileOpensTheCampaignList() throws Exception {
		DashboardScreen screen = open();
		tileWith(screen, OpenAppPageAction.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
		assertTrue(String.valueOf(page), page instanceof WallPageFragment);
		// The drawer's selected page name follows the tile to the page it opened.
		assertEquals("Aanbiedingen", DrawerBaseActivity.selectedPageName);
	}

	@Test
	public void aCampaignLoadedAfterLeavingTheWelcomePageOpensNothing() throws Exception {
		DashboardScreen screen = open();
		List<Runnable> loads = new ArrayList<Runnable>();
		// Queues AsyncTask work instead of running it, so the campaign load can finish after the
		// page has changed.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		tileWith(screen, OpenCampaignDetailsAction.class).performClick();
		// Leaves the welcome page for a drawer page while the campaign load is still queued.
		clickMenu(menu(screen), 2, 2);
		loads.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		// The late result opens no details screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void webTileOpensItsUrl() throws Exception {
		DashboardScreen screen = open();
		tileWith(screen, OpenWebPageAction.class).performClick();

		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The tile's URL is the backend address plus its own path.
		assertEquals(StubBackend.URL + "/maastricht", view.getDataString());
	}

	/**
	 * Expands every group so that each child row has a flat list position.
	 */
	private static ExpandableListView menu(DashboardScreen screen) {
		ExpandableListView menu = (ExpandableListView) screen.findViewById(R.id.menuList);
		for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
			menu.expandGroup(g);
		}
		return menu;
	}

	private static void clickMenu(ExpandableListView menu, int group, int child) {
		// The row view comes from the adapter, because collapsed or unshown rows have no child
		// view in the list to click.
		View row = menu.getExpandableListAdapter().getChildView(group, child, false, null, menu);
		// Turns the group and child pair into the flat position the list uses for item clicks.
		int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		menu.performItemClick(row, position, child);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawerListsTheStaticItemsAroundTheAppsPageGroups() throws Exception {
		DashboardScreen screen = open();
		ExpandableListAdapter adapter = menu(screen).getExpandableListAdapter();

		List<String> groups = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			groups.add(((IAppPageGroup) adapter.getGroup(g)).getName());
		}
		List<String> expected = new ArrayList<String>();
		expected.add(screen.getString(R.string.static_top_menu_title_txt));
		for (IAppPageGroup group : ((BravivikApplication) screen.getApplication()).getApp().getPageGroups()) {
			expected.add(group.getName());
		}
		expected.add(screen.getString(R.string.static_bottom_menu_title_txt));
		// Drawer order: the fixed top group, then the app's page groups as loaded, then the fixed
		// bottom group.
		assertEquals(expected, groups);
		assertEquals(screen.getString(R.string.static_share_info_menu_txt), ((IAppPage) adapter.getChild(0, 0)).getName());
		assertEquals(screen.getString(R.string.static_location_menu_txt), ((IAppPage) adapter.getChild(0, 1)).getName());
		// The top group starts with share and my location, and the second row of the bottom group
		// is the app info item.
		assertEquals(screen.getString(R.string.static_info_app_menu_txt), ((IAppPage) adapter.getChild(groups.size() - 1, 1)).getName());
	}

	@Test
	public void drawerItemOpensItsPage() throws Exception {
		DashboardScreen screen = open();
		clickMenu(menu(screen), 2, 2);

		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container) instanceof WallPageFragment);
		assertEquals("Winkels", DrawerBaseActivity.selectedPageName);
	}

	@Test
	public void myLocationOpensAgainAfterBackFromIt() throws Exception {
		DashboardScreen screen = open();
		clickMenu(menu(screen), 2, 2);
		clickMenu(menu(screen), 0, 1);
		// Back from my location returns to the page opened before it.
		screen.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// That page is selected again, and choosing my location once more must open its map anew.
		assertEquals("Winkels", DrawerBaseActivity.selectedPageName);

		clickMenu(menu(screen), 0, 1);
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container) instanceof LocationMapFragment);
	}

	@Test
	public void backFromMyLocationShowsTheWelcomeTilesAgain() throws Exception {
		DashboardScreen screen = open();
		clickMenu(menu(screen), 0, 1);
		screen.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// The welcome tiles are bound again after back, so slot 2 has its tag.
		assertEquals(1, screen.findViewById(R.id.tile2).getTag());
	}

	@Test
	public void aDashboardOpenedAgainAfterLeavingOpensThePageChosenBefore() throws Exception {
		DashboardScreen first = open();
		clickMenu(menu(first), 2, 0);
		// The static selection still names the page chosen on the first screen when the second one
		// opens.
		first.finish();

		DashboardScreen again = open();
		// The new screen starts on the welcome page despite that selection, and choosing the same
		// page again must still open it.
		assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container) instanceof WelcomePageFragment);
		clickMenu(menu(again), 2, 0);
		assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container) instanceof WallPageFragment);
	}

	@Test
	public void shareItemSendsTheAppLink() throws Exception {
		DashboardScreen screen = open();
		clickMenu(menu(screen), 0, 0);

		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text joins three string resources: host URL, app path and app id.
		assertEquals(screen.getString(R.string.share_host_url) + screen.getString(R.string.share_app_url)
				+ screen.getString(R.string.app_id), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void offlineStartShowsTheNoConnectionMessage() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network the device counts as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// Built directly rather than through open(), since no app load is waited for here.
		DashboardScreen screen = Robolectric.buildActivity(DashboardScreen.class).setup().get();

		// The message is read from the most recent alert dialog shown.
		assertEquals(screen.getString(R.string.no_internect_connection_txt),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
