/*
 * Drives TestActivity through Robolectric with the lazily created application, clicking its
 * buttons and reading its fields while StubBackend answers the app, wall, suggestion and category
 * requests. Work finishes on other threads, so waitFor polls a condition and idles the main looper
 * for up to 15 seconds. Most tests start with open, which waits until the network test run at
 * screen creation enables fetchV1Button. The last test instead swaps the distribution client
 * before creating the screen and expects that network test to fail.
 */
package com.bravivik.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravivik.BravivikApplication;
import com.bravivik.client.android.DataSourceWallService;
import com.bravivik.client.android.DistributionDataSource;
import com.bravivik.client.android.HttpClientFactory;
import com.bravivik.entities.interfaces.IStaticTile;
import com.bravivik.entities.subtypes.RemotePicture;
import com.bravivik.entities.subtypes.StaticTilePage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
import org.robolectric.shadows.ShadowToast;

/** The developer screen's buttons against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TestActivityTest {

	@BeforeClass
	public static void startBackend() {
		// Started once before all tests of the class.
		StubBackend.start();
	}

	@Before
	public void setUp() {
		// Pins ANDROID_ID before any screen is built, so each test's activity sees the same value.
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			// Fails with "timed out" once 15 seconds pass without the condition holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Opens the screen and waits for its network test, which loads the app. */
	private static TestActivity open() throws InterruptedException {
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		// fetchV1Button is enabled only after a successful network test; the last test shows it
		// stays disabled on failure.
		waitFor(() -> screen.fetchV1Button.isEnabled());
		return screen;
	}

	private static List<String> rows(TestActivity screen) {
		List<String> rows = new ArrayList<String>();
		// Reads rows through the adapter rather than the views, so rows that are not laid out
		// still count.
		for (int i = 0; i < screen.listAdapter.getCount(); i++) {
			rows.add(screen.listAdapter.getItem(i));
		}
		return rows;
	}

	/** Scrolls the campaign list to rest, as a user reaching its end does. */
	private static void scroll(TestActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.campaignList);
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		// Reports items 0 to 9 of 10 as visible, so the last item is on screen, then an idle
		// scroll state, which the screen takes as the cue to load more.
		listener.onScroll(list, 0, 10, 10);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void networkTestLoadsTheAppAndEnablesTheButtons() throws Exception {
		TestActivity screen = open();
		assertEquals("Networktests succeeded", ShadowToast.getTextOfLatestToast());
		assertEquals("maastricht", screen.app.getServices().getApp().getAppId());
		assertTrue(screen.fetchV2Button1.isEnabled());
		assertTrue(screen.fetchCategoriesButton.isEnabled());
	}

	@Test
	public void wallV1ListsTheItemsAndPagesOnScrollThenClearEmptiesTheList() throws Exception {
		TestActivity screen = open();
		screen.fetchV1Button.performClick();
		waitFor(() -> screen.listAdapter.getCount() > 0);
		// The first page holds ten items. Scrolling adds two more, making 12, and the V1 load has
		// finished by the time scroll returns, so loading is already false.
		assertEquals(10, screen.listAdapter.getCount());
		assertTrue(rows(screen).get(0), rows(screen).get(0).startsWith("Campaign: "));

		scroll(screen);
		assertEquals(12, screen.listAdapter.getCount());
		assertFalse(screen.loading);

		screen.findViewById(R.id.clear).performClick();
		assertEquals(0, ((ListView) screen.findViewById(R.id.campaignList)).getAdapter().getCount());
	}

	@Test
	public void wallV2LoadsPagesInTheBackground() throws Exception {
		TestActivity screen = open();
		screen.fetchV2Button1.performClick();
		// The V2 load runs in the background, so loading is true right after the click and the
		// test waits for it to clear.
		assertTrue(screen.loading);
		waitFor(() -> !screen.loading);
		assertEquals(10, screen.listAdapter.getCount());

		scroll(screen);
		waitFor(() -> !screen.loading);
		assertEquals(12, screen.listAdapter.getCount());
		assertTrue(rows(screen).get(11), rows(screen).get(11).startsWith("Campaign: "));
	}

	@Test
	public void wallV2SecondButtonListsTheCampaignsOfTheSecondCampaignWall() throws Exception {
		TestActivity screen = open();
		screen.fetchV2Button2.performClick();
		waitFor(() -> !screen.loading);
		Set<String> titles = new HashSet<String>();
		for (String row : rows(screen)) {
			// Cuts each title from between "title=", six characters long, and ", distance="; the
			// set ignores order and repeats.
			titles.add(row.substring(row.indexOf("title=") + 6, row.indexOf(", distance=")));
		}
		// The stand-in's "Cultuur" wall: the culture campaigns around the user.
		assertEquals(new HashSet<String>(Arrays.asList("Boeken voor kinderen", "Lezing over Maastricht",
				"Tentoonstelling oude meesters", "Rondleiding door de kelders", "Museumnacht")), titles);
	}

	@Test
	public void typingFetchesSuggestions() throws Exception {
		TestActivity screen = open();
		AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(R.id.autoCompleteTextView1);
		field.setText("mu");
		// The field filters its adapter's contents at each change of the text; the suggestions come
		// after that, so filter again as the next change would.
		List<String> expected = Arrays.asList("museum", "museumnacht", "muziek");
		List<String> shown = new ArrayList<String>();
		long end = System.currentTimeMillis() + 15000;
		// Retries for up to 15 seconds until the adapter shows exactly the three suggestions for
		// "mu", in this order.
		while (!shown.equals(expected) && System.currentTimeMillis() < end) {
			screen.suggestionAdapter.getFilter().filter(field.getText());
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			shown.clear();
			for (int i = 0; i < screen.suggestionAdapter.getCount(); i++) {
				shown.add(screen.suggestionAdapter.getItem(i));
			}
		}
		assertEquals(expected, shown);
	}

	@Test
	public void categoriesButtonReportsTheCount() throws Exception {
		TestActivity screen = open();
		screen.fetchCategoriesButton.performClick();
		// The label shows "Fetching..." straight after the click and a Done message once the
		// single category has arrived.
		assertEquals("Fetching...", screen.categoriesStatusLabel.getText().toString());
		waitFor(() -> screen.categoriesStatusLabel.getText().toString().startsWith("Done"));
		assertEquals("Done: Fetched 1 items", screen.categoriesStatusLabel.getText().toString());
	}

	@Test
	public void tilesShowTheAppsPicturesAndResetShowsNone() throws Exception {
		TestActivity screen = open();
		// The first page of the first page group is the static tile page, and each tile's first
		// attachment is its picture.
		List<IStaticTile> tiles = ((StaticTilePage) screen.app.getServices().getApp().getPageGroups().get(0)
				.getPages().get(0)).getTiles();
		screen.loadTilesButton.performClick();
		for (int i = 0; i < screen.tileViews.length; i++) {
			// The loader keys a view's load by the url and the view's size.
			String loading = ImageLoader.getInstance().getLoadingUriForView(screen.tileViews[i]);
			String expected = i < tiles.size() ? ((RemotePicture) tiles.get(i).getAttachments().get(0)).getUrl() : null;
			// Tile views beyond the app's tile count start no load. For the others, the loading
			// key up to its last underscore is the picture URL.
			assertEquals(expected, loading == null ? null : loading.substring(0, loading.lastIndexOf('_')));
		}

		screen.findViewById(R.id.clearTiles).performClick();
		for (ImageView tile : screen.tileViews) {
			// After the clear button every tile view shows the none drawable.
			assertEquals(R.drawable.none, shadowOf(tile.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void unreachableDistributionServerFailsTheNetworkTest() throws Exception {
		BravivikApplication app = (BravivikApplication) RuntimeEnvironment.getApplication();
		// The distribution client is replaced before the screen exists, pointing at a path under
		// StubBackend.URL that the network test cannot reach.
		app.getServices().setDistributionClient(new DataSourceWallService(new DistributionDataSource(
				app.getClient(), StubBackend.URL + "/solr/missing/", HttpClientFactory.create())));

		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Networktest failed: DistributionServerUnreachable", ShadowToast.getTextOfLatestToast());
		// When the network test fails, the buttons stay disabled.
		assertFalse(screen.fetchV1Button.isEnabled());
	}
}
