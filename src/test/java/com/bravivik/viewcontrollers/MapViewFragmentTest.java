/*
 * Opens the first campaign list through DashboardScreen.navigateToPage and switches it to
 * MapViewFragment in map mode. The test then inspects markers, the search circle, info windows,
 * the distance popup, text search and the refresh button. A second route taps a publisher's info
 * window, builds DetailsActivity from the started intent and switches that publisher's list back
 * to the map in list mode, where nearby car parks are drawn. Fetches and image loads finish off
 * the main thread, so waitFor polls until a condition holds and settle polls until the marker
 * count stops changing. Play services availability is reset after each test.
 */
package com.bravivik.viewcontrollers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.bravivik.BravivikApplication;
import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.subtypes.CircleArea;
import com.bravivik.entities.subtypes.PublisherPlacemark;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.CurrencyFlags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import backend.StubBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** The publisher map opened from the campaign list, in map mode and in list mode, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MapViewFragmentTest {
	/** The user stands at the Vrijthof. */
	private static final double LAT = 50.849, LNG = 5.688;

	private DashboardScreen screen;
	private BravivikApplication app;
	private WallPageFragment list;
	/**
	 * Reassigned by switchToListMode, so in list-mode tests it refers to the fragment inside
	 * DetailsActivity.
	 */
	private MapViewFragment fragment;
	private GoogleMap map;

	@BeforeClass
	public static void startBackend() throws Exception {
		// Unlike the location test, the places base URL is left as it is.
		StubBackend.start();
	}

	@After
	public void playServicesBack() {
		GooglePlayServicesUtil.availability = 0;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 750 rounds of 20 ms, about 15 s.
		for (int i = 0; i < 750 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle lets callbacks posted during the last sleep run before the final check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.call());
	}

	/** Lets the fetches and image loads under way end, so that the markers stop changing. */
	private void settle() throws Exception {
		// -1 matches no real count, so at least one round runs; the loop stops when two rounds in
		// a row see the same count, e.g. 1, 5, 5 stops after the third round, or after 300 rounds.
		int count = -1;
		for (int i = 0; i < 300 && map.getMarkers().size() != count; i++) {
			count = map.getMarkers().size();
			// Each round idles and sleeps ten times, about 200 ms, so that loads still under way
			// can add markers.
			for (int j = 0; j < 10; j++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		}
	}

	/** Starts the dashboard and opens the first campaign list, as the drawer does. */
	private void openList() throws Exception {
		// Set as a device has it, before the lazily created Application reads it.
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		app = (BravivikApplication) RuntimeEnvironment.getApplication();
		// Location tracking is off and LAT,LNG is stored, so the map centres the user there rather
		// than on a fix.
		AppPreferences.setLocationEnabled(app, false);
		AppPreferences.setLocation(app, LAT + "," + LNG);
		screen = Robolectric.buildActivity(DashboardScreen.class).setup().get();
		waitFor(() -> app.getServices().getApp() != null);
		for (Object group : app.getServices().getApp().getPageGroups()) {
			for (Object page : ((IAppPageGroup) group).getPages()) {
				// The list == null guard opens only the first WallPage; if there is none, list
				// stays null and the wait below fails with a NullPointerException.
				if (page instanceof WallPage && list == null) {
					screen.navigateToPage(((IAppPageGroup) group).getUuid(), ((IAppPage) page).getUuid(), "PAGE_CAMPAIGNS");
					shadowOf(Looper.getMainLooper()).idle();
					list = (WallPageFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
				}
			}
		}
		waitFor(() -> list.wallPage != null);
	}

	/** The list's switch button: its page is location based, so the map opens in map mode. */
	private void openMapMode() throws Exception {
		openList();
		list.switchView();
		shadowOf(Looper.getMainLooper()).idle();
		// switchView replaces the list in the same container, so the container now holds the map
		// fragment.
		fragment = (MapViewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
		map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		settle();
		assertFalse(fragment.listMode);
	}

	private List<String> publisherMarkerTitles() {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			// Only markers kept in markerPublishers count, which leaves out the user marker and
			// car parks.
			if (fragment.markerPublishers.containsKey(marker)) titles.add(marker.getTitle());
		}
		return titles;
	}

	private Marker marker(String title) {
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle().equals(title)) return marker;
		}
		// Throws instead of returning null, so a missing marker fails with its title.
		throw new AssertionError("no marker " + title);
	}

	private static float distance(LatLng a, double lat, double lng) {
		float[] result = new float[1];
		// Writes the distance in metres into result[0].
		Location.distanceBetween(a.latitude, a.longitude, lat, lng, result);
		return result[0];
	}

	/** Taps a publisher's marker and then its info window; returns the activity started. */
	private Intent tapInfoWindowOf(String title) {
		Marker marker = marker(title);
		// A marker click fills the info window that the next lines read.
		map.performMarkerClick(marker);
		assertEquals(title, ((TextView) map.getInfoWindow().findViewById(R.id.publisherName)).getText().toString());
		assertTrue(((TextView) map.getInfoWindow().findViewById(R.id.publisherAddress)).getText().toString().endsWith(", Maastricht"));
		assertTrue(map.performInfoWindowClick());
		// Takes the intent that the info window click started, so a later call does not see it
		// again.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Opens Cafe Sint Pieter's campaign list from its info window in map mode. */
	private DetailsActivity openCafeCampaigns() throws Exception {
		openMapMode();
		// DetailsActivity is built from that intent, as the system would start it.
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, tapInfoWindowOf("Cafe Sint Pieter")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final WallPageFragment publisherList = (WallPageFragment) details.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_page_container);
		// Waits until the publisher's own campaign page has loaded before the caller switches it.
		waitFor(() -> publisherList.wallPage != null);
		return details;
	}

	/** That list's switch button: opened from the map, the map comes back in list mode. */
	private void switchToListMode(DetailsActivity details) {
		((WallPageFragment) details.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container)).switchView();
		shadowOf(Looper.getMainLooper()).idle();
		// Switching a list opened from the map replaces it in DetailsActivity's container, not in
		// the dashboard's.
		fragment = (MapViewFragment) details.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
		assertTrue(fragment.listMode);
	}

	@Test
	public void mapModeShowsTheUserTheSearchCircleAndThePublishersAndATapOpensTheirCampaigns() throws Exception {
		openMapMode();
		Marker user = marker(fragment.getString(R.string.your_location_txt));
		assertEquals(LAT, user.getPosition().latitude, 1e-9);
		assertEquals(1, map.getCircles().size());
		// The stored distance index selects a value in km; multiplying by 1000 gives the radius in
		// metres.
		assertEquals(CurrencyFlags.distances[AppPreferences.getDistance(screen)] * 1000, map.getCircles().get(0).getRadius(), 1e-6);
		List<String> titles = publisherMarkerTitles();
		assertTrue(titles.toString(), titles.contains("Cafe Sint Pieter"));
		// This publisher lies far from LAT,LNG; it only appears after the pan in the refresh test.
		assertFalse(titles.toString(), titles.contains("Grachtenhuis Amsterdam"));

		// Read before the tap so that its uuid can be compared with the one in the intent's
		// extras.
		Publisher publisher = fragment.markerPublishers.get(marker("Cafe Sint Pieter"));
		Intent started = tapInfoWindowOf("Cafe Sint Pieter");
		assertEquals(fragment.getString(R.string.view_campaigns_txt),
				((TextView) map.getInfoWindow().findViewById(R.id.action)).getText().toString());
		assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("PAGE_CAMPAIGNS_LIST", started.getStringExtra("page_key"));
		Bundle extras = started.getBundleExtra("bundle");
		assertTrue(extras.getBoolean("isFromMap"));
		assertEquals(publisher.getUuid(), extras.getSerializable("publisher_uuid"));
		// The page the campaign list opens is stored under the new uuid, named after the publisher.
		WallPage stored = app.getServices().getTracker().loadWallPage((UUID) extras.getSerializable("uuid"));
		assertEquals("Cafe Sint Pieter", stored.getName());
	}

	@Test
	public void distanceChangeRedrawsTheCircleAndRefetchesWithinIt() throws Exception {
		openMapMode();
		List<String> before = publisherMarkerTitles();
		// Compared by identity below to prove that a new request object was made.
		Object request = fragment.nearbyRequest;
		screen.findViewById(R.id.distance_imageview).performClick();
		SeekBar seekBar = (SeekBar) fragment.distancePopup.getContentView().findViewById(R.id.distance_seekbar);
		// Progress 1 is index 1, which shows "1 km" and gives a 1000 m radius.
		seekBar.setProgress(1);
		assertEquals("1 km", fragment.distanceValueView.getText().toString());
		fragment.distancePopup.dismiss();
		// The refetch only starts when the popup closes, so its results are awaited afterwards.
		settle();

		assertEquals(1, AppPreferences.getDistance(screen));
		assertEquals(1, map.getCircles().size());
		assertEquals(1000, map.getCircles().get(0).getRadius(), 1e-6);
		// The nearby publishers are fetched again within the new circle.
		assertNotSame(request, fragment.nearbyRequest);
		assertEquals(1000, ((CircleArea) fragment.searchProfile.getAreaFilter()).getRadius());
		// The publishers found before are drawn again after the map was cleared, each placemark
		// once although the refetch brings them a second time.
		List<String> titles = publisherMarkerTitles();
		assertEquals(new HashSet<String>(before), new HashSet<String>(titles));
		// Equal counts of placemark uuids and titles mean no placemark was drawn twice.
		Set<UUID> placemarks = new HashSet<UUID>();
		for (PublisherPlacemark placemark : fragment.markerPlacemarks.values()) placemarks.add(placemark.getUuid());
		assertEquals(titles.toString(), placemarks.size(), titles.size());
	}

	@Test
	public void distanceChangedTogetherWithTheContentFilterIsStillApplied() throws Exception {
		openMapMode();
		screen.findViewById(R.id.distance_imageview).performClick();
		// The content filter is changed in the same popup session, and the distance must still
		// take effect: index 2 gives 2000 m.
		fragment.distancePopup.getContentView().findViewById(R.id.commercial_rbtn).performClick();
		((SeekBar) fragment.distancePopup.getContentView().findViewById(R.id.distance_seekbar)).setProgress(2);
		fragment.distancePopup.dismiss();
		settle();
		assertEquals(2, AppPreferences.getDistance(screen));
		assertEquals(2000, map.getCircles().get(0).getRadius(), 1e-6);
	}

	@Test
	public void textSearchSuggestsAndNarrowsTheMarkers() throws Exception {
		openMapMode();
		assertTrue(publisherMarkerTitles().size() > 1);
		// The first change after the map opens is skipped; typing on fetches suggestions.
		fragment.searchView.setQuery("Ca", false);
		fragment.searchView.setQuery("Caf", false);
		waitFor(() -> fragment.suggestions != null && !fragment.suggestions.isEmpty());
		// Passing true submits the query, which redraws only the matching publishers and leaves
		// exactly "Cafe" as the text filter.
		fragment.searchView.setQuery("Cafe", true);
		settle();
		List<String> titles = publisherMarkerTitles();
		assertFalse(titles.isEmpty());
		for (String title : titles) {
			assertTrue(titles.toString(), title.contains("Cafe"));
		}
		assertEquals(new HashSet<Object>(java.util.Collections.singleton("Cafe")),
				new HashSet<Object>(fragment.searchProfile.getTextFilters()));
	}

	@Test
	public void aPanShowsTheRefreshButtonWhichReloadsThePublishersInView() throws Exception {
		openMapMode();
		Object request = fragment.visibleRequest;
		// moveCameraByUser counts as a user gesture; that is what reveals the refresh button.
		map.moveCameraByUser(CameraUpdateFactory.newLatLng(new LatLng(52.37, 4.89)));
		assertEquals(View.VISIBLE, fragment.refreshButton.getVisibility());
		// The click hides the button and starts a new request for the visible region around 52.37,
		// 4.89.
		fragment.refreshButton.performClick();
		assertEquals(View.GONE, fragment.refreshButton.getVisibility());
		assertNotSame(request, fragment.visibleRequest);
		settle();
		assertTrue(publisherMarkerTitles().toString(), publisherMarkerTitles().contains("Grachtenhuis Amsterdam"));
	}

	/**
	 * List mode: the campaign list of one publisher, opened from the map, switches back to the
	 * map. It shows that publisher and the Q-Park car parks near it, framed; a car park's info
	 * window gives its address, and the publisher's info window now navigates.
	 */
	@Test
	public void listModeFromThePublishersCampaignsShowsItAndNearbyQParkCarParksFramed() throws Exception {
		DetailsActivity details = openCafeCampaigns();
		switchToListMode(details);
		// The map now lives in DetailsActivity, so it is looked up in that activity's fragment
		// manager.
		map = ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Both kinds of marker are awaited first, since settle alone could stop on a stable count
		// before either kind arrives.
		waitFor(() -> !fragment.markerParkingSpots.isEmpty() && !fragment.markerPublishers.isEmpty());
		settle();

		assertEquals(new HashSet<String>(java.util.Collections.singleton("Cafe Sint Pieter")),
				new HashSet<String>(publisherMarkerTitles()));
		LatLng cafe = marker("Cafe Sint Pieter").getPosition();
		Set<String> carparks = new HashSet<String>();
		for (CarparkInfo carpark : fragment.markerParkingSpots.values()) {
			carparks.add(carpark.getName());
			assertEquals("QPark", carpark.getProvider());
			// parking_radius is compared with the distance in metres from the publisher's marker.
			assertTrue(carpark.getName(), distance(cafe, carpark.getLocation().getLatitude(),
					carpark.getLocation().getLongitude()) <= details.getResources().getInteger(R.integer.parking_radius));
		}
		assertTrue(carparks.toString(), carparks.contains("Q-Park Vrijthof"));

		// The camera frames the car parks and the publisher.
		LatLngBounds view = map.getProjection().getVisibleRegion().latLngBounds;
		List<LatLng> framed = new ArrayList<LatLng>();
		framed.add(cafe);
		for (Marker marker : fragment.markerParkingSpots.keySet()) framed.add(marker.getPosition());
		// Each framed point must lie within the visible region's south-west and north-east
		// corners.
		for (LatLng p : framed) {
			assertTrue(p.toString(), p.latitude >= view.southwest.latitude && p.latitude <= view.northeast.latitude
					&& p.longitude >= view.southwest.longitude && p.longitude <= view.northeast.longitude);
		}

		// A car park's info window shows its street and postcode line, then its city, and offers
		// navigation.
		map.performMarkerClick(marker("Q-Park Vrijthof"));
		assertEquals("Straat 1\n6201 AA, Maastricht",
				((TextView) map.getInfoWindow().findViewById(R.id.publisherAddress)).getText().toString());
		assertEquals(fragment.getString(R.string.navigate_txt),
				((TextView) map.getInfoWindow().findViewById(R.id.action)).getText().toString());

		// The listed publisher is in the page's publisher filter: its info window navigates.
		map.performMarkerClick(marker("Cafe Sint Pieter"));
		// The click starts navigation with an intent built from the publisher marker's own
		// coordinates.
		assertTrue(map.performInfoWindowClick());
		Intent navigation = shadowOf(details).getNextStartedActivity();
		assertEquals("google.navigation:q=" + cafe.latitude + "," + cafe.longitude, navigation.getDataString());
	}

	/** A device without usable Play services (1: missing) gets their dialog instead of a map, in map mode ... */
	@Test
	public void withoutPlayServicesTheMapScreenOpensWithTheirDialog() throws Exception {
		// Set before the map opens, so map mode starts without usable services.
		GooglePlayServicesUtil.availability = 1;
		openMapMode();
		assertTrue(fragment.isAdded());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** ... and in list mode, opened from a publisher's campaigns. */
	@Test
	public void withoutPlayServicesListModeOpensWithTheirDialog() throws Exception {
		DetailsActivity details = openCafeCampaigns();
		// Set only after the campaigns open, so map mode and DetailsActivity start normally and
		// only the list-mode map meets missing services.
		GooglePlayServicesUtil.availability = 1;
		switchToListMode(details);
		assertTrue(fragment.isAdded());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
