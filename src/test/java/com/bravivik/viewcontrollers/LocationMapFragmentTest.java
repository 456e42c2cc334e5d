/*
 * Drives the location screen of DashboardScreen under Robolectric. Each test opens it through the
 * drawer, then feeds fixes through LocationClient.deliverLocation, long-presses the map, flips the
 * location switch or types into the search view. assertUserAt checks that one position reached the
 * user marker, the stored preference and the client config together. Results posted by background
 * threads only run when a helper idles the main looper. Static state that outlives a test (drawer
 * selection, the LocationTracker singleton, Play services availability) is reset around every
 * test.
 */
package com.bravivik.viewcontrollers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.bravivik.BravivikApplication;
import com.bravivik.callback.PlaceListener;
import com.bravivik.client.DefaultClientConfig;
import com.bravivik.entities.AppPage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.request.RequestLauncher;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.PlacesApiConfig;
import com.bravivik.utility.location.LocationTracker;
import com.bravivik.utility.navigationdrawer.DrawerBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** The location screen opened from the drawer: fixes, manual position and place search against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LocationMapFragmentTest {
	/**
	 * Expected as a suggestion for the query "maastricht", and also used as a query that matches
	 * exactly one description.
	 */
	private static final String VRIJTHOF = "Vrijthof, Maastricht, Nederland";

	private ActivityController<DashboardScreen> controller;
	/**
	 * fragment and map are reassigned only when a tap lands on the location screen, so after
	 * tapping another page they still point at the previous one.
	 */
	private LocationMapFragment fragment;
	private GoogleMap map;

	@BeforeClass
	public static void startBackend() throws Exception {
		StubBackend.start();
		// A static field, so every place lookup made in this class is sent under StubBackend's
		// URL.
		PlacesApiConfig.placesBaseUrl = StubBackend.URL + "/maps/api/place";
	}

	@Before
	public void setUp() {
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// Static drawer selection outlives a test; clearing it keeps a page chosen earlier from
		// being preselected.
		DrawerBaseActivity.selectedGroupName = "";
		DrawerBaseActivity.selectedPageName = "";
	}

	@After
	public void tearDown() {
		// The tracker is a singleton; releasing it keeps a screen from this test from receiving
		// the fixes delivered in the next one.
		LocationTracker.getInstance().release();
		// Undoes the 1 that the Play services test sets, which as a static would otherwise carry
		// into later tests.
		GooglePlayServicesUtil.availability = 0;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls at most 300 times with a 50 ms sleep, about 15 s in all, idling the main looper so
		// that posted results get to run.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The condition is checked once more, so a timeout fails the test here.
		assertTrue(condition.call());
	}

	/** Starts the dashboard with location tracking on or off and opens the location screen from the drawer. */
	private void openFromDrawer(boolean locationEnabled) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// Stored before setup so the screen reads this state as it is created.
		AppPreferences.setLocationEnabled(app, locationEnabled);
		controller = Robolectric.buildActivity(DashboardScreen.class).setup();
		final DashboardScreen activity = controller.get();
		// Waits for the app data from the backend, then for more than two drawer groups, before
		// looking for the location item.
		waitFor(() -> ((BravivikApplication) app).getServices().getApp() != null);
		waitFor(() -> activity.menuDrawer.getMenuView().<ExpandableListView>findViewById(R.id.menuList).getExpandableListAdapter().getGroupCount() > 2);
		tapMenuItem(activity.getString(R.string.static_location_menu_txt));
	}

	/** Taps the drawer's item of that name; a location screen it opens becomes the fragment under test. */
	private void tapMenuItem(String name) {
		DashboardScreen activity = controller.get();
		ExpandableListView menu = (ExpandableListView) activity.menuDrawer.getMenuView().findViewById(R.id.menuList);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		// Clicks every child whose name matches, with no early exit; every child must be an
		// AppPage or the cast throws.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (((AppPage) adapter.getChild(g, c)).getName().equals(name)) {
					// Expanded first so the child has a flat list position to pass to
					// performItemClick.
					menu.expandGroup(g);
					int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					menu.performItemClick(adapter.getChildView(g, c, false, null, menu), position, adapter.getChildId(g, c));
				}
			}
		}
		// Runs the fragment transaction that the click queued, so the container holds the new page
		// before it is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		if (activity.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container) instanceof LocationMapFragment) {
			fragment = (LocationMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
			map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		}
	}

	@Test
	public void theLocationScreenOpensAgainAfterAnotherPage() throws Exception {
		openFromDrawer(true);
		LocationMapFragment first = fragment;
		tapMenuItem("Aanbiedingen");
		tapMenuItem(first.getString(R.string.static_location_menu_txt));
		assertNotSame(first, fragment);
		assertTrue(fragment.isAdded());
	}

	@Test
	public void afterLeavingTheScreenFixesReachTheAppAgain() throws Exception {
		openFromDrawer(true);
		// Back leaves the location screen while the dashboard stays alive; the fix is then
		// expected both in the preference, as "lat,lng", and in the client config.
		controller.get().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		deliver(50.8555, 5.6999);
		assertEquals("50.8555,5.6999", AppPreferences.getLocation(RuntimeEnvironment.getApplication()));
		DefaultClientConfig config = (DefaultClientConfig) ((BravivikApplication) RuntimeEnvironment.getApplication()).getServices().getClientConfig();
		assertEquals(50.8555, config.getLocation().getLatitude(), 1e-6);
	}

	@Test
	public void afterQuittingFromTheScreenNoTrackerIsLeftRunning() throws Exception {
		openFromDrawer(true);
		// finish alone runs no lifecycle callbacks under Robolectric; the controller drives pause,
		// stop and destroy so the screen's teardown actually runs.
		controller.get().finish();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		deliver(50.8555, 5.6999);
		assertNotEquals("50.8555,5.6999", AppPreferences.getLocation(RuntimeEnvironment.getApplication()));
	}

	/** Without usable Play services (1: missing) there is no map: switching location on draws nothing. */
	@Test
	public void withoutPlayServicesSwitchingLocationOnDrawsNothing() throws Exception {
		GooglePlayServicesUtil.availability = 1;
		openFromDrawer(false);
		// An ActionMenuItem with id action_switch is passed straight to onOptionsItemSelected, the
		// same path a tap on the switch takes.
		fragment.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(fragment.getActivity(), 0, R.id.action_switch, 0, 0, null));
		// About 1 s of idling lets the switch's asynchronous work run; the test only requires that
		// the fragment is still attached.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(fragment.isAdded());
	}

	/**
	 * Returns null when no marker has the title, so a caller that reads its position fails with a
	 * NullPointerException.
	 */
	private Marker userMarker() {
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle().equals(fragment.getString(R.string.your_location_txt))) return marker;
		}
		return null;
	}

	private void assertUserAt(double lat, double lng) {
		assertEquals(lat, userMarker().getPosition().latitude, 1e-6);
		assertEquals(lng, userMarker().getPosition().longitude, 1e-6);
		// The preference is lat + "," + lng, so assertUserAt(50.85, 5.7) expects "50.85,5.7".
		assertEquals(lat + "," + lng, AppPreferences.getLocation(fragment.getActivity()));
		DefaultClientConfig config = (DefaultClientConfig) ((BravivikApplication) RuntimeEnvironment.getApplication()).getServices().getClientConfig();
		assertEquals(lat, config.getLocation().getLatitude(), 1e-6);
		assertEquals(lng, config.getLocation().getLongitude(), 1e-6);
	}

	@Test
	public void fixFromTheTrackerMovesTheUserOnceAndKeepsPublisherMarkers() throws Exception {
		openFromDrawer(true);
		assertNotNull(fragment);
		assertEquals(fragment.getString(R.string.location_on_txt), ((android.widget.TextView) fragment.getSherlockActivity()
				.getSupportActionBar().getCustomView().findViewById(R.id.screen_title_textview)).getText().toString());
		final int publisherMarkers = fragment.publisher.getLocations().size();
		waitFor(() -> map.getMarkers().size() == publisherMarkers + 1);

		deliver(50.8487, 5.6889);
		assertUserAt(50.8487, 5.6889);
		// Gives late redraws time to land; an unchanged count shows that the fix moved the
		// existing user marker instead of adding one.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(publisherMarkers + 1, map.getMarkers().size());
	}

	private static void deliver(double lat, double lng) {
		// Builds a fix and idles after delivering it, so listeners posted to the main looper run
		// before the caller asserts.
		Location fix = new Location("fused");
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		LocationClient.deliverLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void whileLocationIsOffALongPressPlacesTheUserAndFixesWaitForTheSwitch() throws Exception {
		openFromDrawer(false);
		// With location off the fix must not move the user, yet the switch later applies it: the
		// user ends at 50.84, 5.68.
		deliver(50.84, 5.68);
		assertNotEquals(50.84, userMarker().getPosition().latitude, 1e-6);
		map.performMapLongClick(new LatLng(50.85, 5.7));
		assertUserAt(50.85, 5.7);

		fragment.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(fragment.getActivity(), 0, R.id.action_switch, 0, 0, null));
		assertUserAt(50.84, 5.68);
		// While location is on, a long press is ignored.
		map.performMapLongClick(new LatLng(51.0, 6.0));
		assertUserAt(50.84, 5.68);
		controller.pause().stop().destroy();
		assertTrue(AppPreferences.isLocationEnabled(RuntimeEnvironment.getApplication()));
	}

	private List<String> suggestions() {
		List<String> texts = new ArrayList<String>();
		Cursor cursor = fragment.suggestionAdapter.getCursor();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			texts.add(cursor.getString(cursor.getColumnIndex("text")));
		}
		return texts;
	}

	@Test
	public void choosingASuggestionMovesTheUserToThePlace() throws Exception {
		openFromDrawer(false);
		// Passing false only changes the text, which starts the lookup; predictions becomes
		// non-null when the lookup returns.
		fragment.searchView.setQuery("maastricht", false);
		waitFor(() -> fragment.predictions != null);
		assertEquals(Arrays.asList(VRIJTHOF, "Markt, Maastricht, Nederland", "Station Maastricht, Stationsplein, Maastricht, Nederland"), suggestions());

		// Index 1 is the second suggestion, the Markt entry; its place details put the user at
		// 50.8515, 5.6915.
		fragment.onSuggestionClick(1);
		waitFor(() -> Math.abs(userMarker().getPosition().latitude - 50.8515) < 1e-6);
		assertUserAt(50.8515, 5.6915);
	}

	@Test
	public void typedTextIsLookedUpAmongTheDescriptions() throws Exception {
		openFromDrawer(false);
		// Captured so the test can show that an exact-match search opens no new dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		fragment.searchView.setQuery(VRIJTHOF, false);
		waitFor(() -> fragment.predictions != null);
		assertEquals(1, fragment.suggestionAdapter.getCount());
		fragment.searchView.setQuery(VRIJTHOF, true);
		waitFor(() -> Math.abs(userMarker().getPosition().latitude - 50.849) < 1e-6);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		// Text that matches no description shows the not-found alert.
		fragment.onQueryTextSubmit("Atlantis");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(fragment.getString(R.string.location_not_found_message_txt), shadowOf(dialog).getMessage().toString());
	}

	@Test
	@Config(application = Application.class)
	public void aPlaceStatusOtherThanOkReachesTheErrorListener() throws Exception {
		// The Config swaps in a plain Application, so only RequestLauncher and the backend are
		// exercised.
		final List<String> errors = new ArrayList<String>();
		RequestLauncher.getInstance(RuntimeEnvironment.getApplication()).requestData(new PlaceListener() {
			public void onSuccess(Object result) {
				errors.add("success");
			}

			public void onError(int code, String message) {
				errors.add(message);
			}
		}, "no-such-reference", true);
		waitFor(() -> !errors.isEmpty());
		// "[NOT_FOUND]" means onError ran exactly once, with the backend's status as its message,
		// and onSuccess never ran.
		assertEquals("[NOT_FOUND]", errors.toString());
	}
}
