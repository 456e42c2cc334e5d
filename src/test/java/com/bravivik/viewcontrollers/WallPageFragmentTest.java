/*
 * Drives the campaign list of the dashboard through Robolectric against StubBackend, which is
 * started once for the whole class. Each test calls open(), which builds DashboardScreen,
 * navigates to the first WallPage found among the app's page groups, and waits until the
 * fragment's adapter holds real rows and category filtering is on. The tests then act on the
 * fragment's package-visible views and popups and read the results back from campaignAdapter. A
 * filter, sort or search change replaces campaignAdapter with a new object, so reloaded() takes
 * the adapter seen before the change and waits for a different one. All waiting goes through
 * waitFor, which advances the main looper and sleeps in turns so that background work can finish.
 */
package com.bravivik.viewcontrollers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravivik.BravivikApplication;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.ICampaign;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.IWallPage.SortMode;
import com.bravivik.entities.subtypes.CircleArea;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.models.TempCategory;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.DistanceUnit;
import com.bravivik.util.SortOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StubBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** The campaign list opened from the dashboard: list, windows, filters, sort, distance, search and tap. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WallPageFragmentTest {
	/**
	 * Set by open(). JUnit makes a new instance for every test method, so both fields start null
	 * in each test.
	 */
	private DashboardScreen screen;
	/**
	 * Stays null until open() meets a WallPage; the null check in the loop then keeps only that
	 * first one.
	 */
	private WallPageFragment fragment;

	/**
	 * Runs once before any test, because open() needs the backend answering from the very first
	 * test.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StubBackend.start();
	}

	/**
	 * Polls at most 750 times; each turn runs main-looper tasks due within 20 ms of simulated
	 * time, then sleeps 20 ms of real time so background threads can progress, which is about 15 s
	 * of wall time at most (750 × 20 ms). The final idle() runs what the last turn posted. The
	 * closing assert fails the test when the condition never held, instead of letting it go on
	 * with stale state.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 750 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.call());
	}

	/** Starts the dashboard, waits for the app, then opens its first campaign page as the drawer does. */
	private void open() throws Exception {
		// Set as a device has it, before the lazily created Application reads it.
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		final BravivikApplication app = (BravivikApplication) RuntimeEnvironment.getApplication();
		// Switched on before the activity is built, so that it applies from the first load; the
		// first test expects a distance text on a row.
		AppPreferences.setLocationEnabled(app, true);
		// setup() takes the activity through create, start and resume and makes it visible.
		screen = Robolectric.buildActivity(DashboardScreen.class).setup().get();
		// The app object arrives in the background, and its page groups can only be walked once it
		// is non-null.
		waitFor(() -> app.getServices().getApp() != null);
		for (Object group : app.getServices().getApp().getPageGroups()) {
			for (Object page : ((IAppPageGroup) group).getPages()) {
				if (page instanceof WallPage && fragment == null) {
					screen.navigateToPage(((IAppPageGroup) group).getUuid(), ((IAppPage) page).getUuid(), "PAGE_CAMPAIGNS");
					// Fragment transactions run on the main looper, so idling here lets
					// findFragmentById find the new fragment.
					shadowOf(Looper.getMainLooper()).idle();
					fragment = (WallPageFragment) screen.getSupportFragmentManager()
							.findFragmentById(R.id.fragment_page_container);
				}
			}
		}
		// All four conditions matter: tests compare filtered lists against the first window and
		// open the category popup, so a placeholder or an empty list would make them pass or fail
		// for the wrong reason.
		waitFor(() -> fragment.campaignAdapter != null && !fragment.campaignAdapter.showPlaceholder
				&& fragment.campaignAdapter.getCount() > 0 && fragment.categoryFilterEnabled);
	}

	/**
	 * The cast to Campaign assumes the adapter is not showing its placeholder row, which is why
	 * reloaded() checks showPlaceholder before calling this.
	 */
	private List<Campaign> shown() {
		List<Campaign> campaigns = new ArrayList<Campaign>();
		for (int i = 0; i < fragment.campaignAdapter.getCount(); i++) {
			campaigns.add((Campaign) fragment.campaignAdapter.getItem(i));
		}
		return campaigns;
	}

	/** Waits for the list that the reload after a filter change brings. */
	private List<Campaign> reloaded(final Object before) throws Exception {
		// Two separate waits are needed: the second covers a new adapter that has neither rows nor
		// the placeholder yet.
		waitFor(() -> fragment.campaignAdapter != before);
		waitFor(() -> fragment.campaignAdapter.showPlaceholder || fragment.campaignAdapter.getCount() > 0);
		// An empty result shows as the placeholder, so it is returned as an empty list rather than
		// as a placeholder row.
		return fragment.campaignAdapter.showPlaceholder ? new ArrayList<Campaign>() : shown();
	}

	@Test
	public void listShowsTheCampaignsInWindowsAndATapOpensTheCampaign() throws Exception {
		open();
		// One load brings this many rows, so the first window must be exactly this size. The later
		// wait for more than a window means the test data must hold more campaigns than one
		// window.
		int window = screen.getResources().getInteger(R.integer.campaign_window_size);
		assertEquals(window, fragment.campaignAdapter.getCount());
		ListView list = fragment.campaignsListView.getRefreshableView();
		View row = fragment.campaignAdapter.getView(0, null, list);
		final Campaign first = shown().get(0);
		assertEquals(first.getTitle(), ((android.widget.TextView) row.findViewById(R.id.campaign_name_textview)).getText().toString());
		// The distance text must be digits with dots or commas, then " m" or " km", for example
		// "0,8 km" or "350 m".
		assertTrue(((android.widget.TextView) row.findViewById(R.id.distance_textview)).getText().toString().matches("[0-9.,]+ k?m"));

		// The library reports the last row on screen once scrolling stops; the next window follows.
		AbsListView.OnScrollListener scroll = fragment.campaignsListView;
		// firstVisibleItem 0 and visibleItemCount equal to the total count put the last item on
		// screen.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> fragment.campaignAdapter.getCount() > window);

		// Pulling down reloads the list from the start and ends the refresh.
		final Object before = fragment.campaignAdapter;
		// All events share one down time; the finger goes down at y 10 and moves down 590 pixels
		// before lifting, which must be enough to start a refresh, as the next assert checks.
		long now = SystemClock.uptimeMillis();
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 40 },
				{ MotionEvent.ACTION_MOVE, 50 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			fragment.campaignsListView.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
		}
		assertTrue(fragment.campaignsListView.isRefreshing());
		waitFor(() -> fragment.campaignAdapter != before && !fragment.campaignsListView.isRefreshing());
		// After the refresh only one window is loaded again, so the count drops back from the
		// extended list to window.
		waitFor(() -> fragment.campaignAdapter.getCount() == window);

		// Position 0 is the pull-to-refresh header.
		list.performItemClick(row, 1, 1);
		// first was read before the refresh replaced the adapter, so it is compared by uuid only.
		assertEquals(first.getUuid(), ((Campaign) ((BravivikApplication) screen.getApplication()).getServices().getCampaign()).getUuid());
		// assertSame requires the service to hold the very object from the current adapter, not
		// just an equal one.
		assertSame(fragment.campaignAdapter.getItem(0), ((BravivikApplication) screen.getApplication()).getServices().getCampaign());
		// The tap must have started DetailsActivity, with page_key carrying the key the page was
		// opened with in open().
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("PAGE_CAMPAIGNS", started.getStringExtra("page_key"));
	}

	@Test
	public void aRecycledRowOfACampaignWithoutThumbnailShowsThePlaceholder() throws Exception {
		open();
		ListView list = fragment.campaignsListView.getRefreshableView();
		// Row 0 is bound first and then passed as convertView for position 1, so the adapter must
		// rebind a view that was already showing row 0.
		View row = fragment.campaignAdapter.getView(0, null, list);
		shown().get(1).getThumbnailImageURLs().clear();
		ImageView image = (ImageView) fragment.campaignAdapter.getView(1, row, list).findViewById(R.id.campagin_imageview);
		// No pending ImageLoader load is left on the recycled view, and its drawable is the
		// placeholder resource.
		assertNull(ImageLoader.getInstance().getLoadingUriForView(image));
		assertEquals(R.drawable.placeholder_thumb, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void categoryPopupRefusesAnEmptySelectionAndFiltersByTheChosenCategory() throws Exception {
		open();
		// The category adapter fills its rows in the background after it is bound.
		waitFor(() -> fragment.categoryAdapter.getCount() > 0);
		screen.findViewById(R.id.category_imageview).performClick();
		assertTrue(fragment.categoryPopup.isShowing());
		fragment.categoryChoiceView.findViewById(R.id.none_button).performClick();
		fragment.categoryPopup.dismiss();
		// Refused: the message shows and the popup is open again.
		assertEquals(screen.getString(R.string.please_select_atleast_one_category), ShadowToast.getTextOfLatestToast());
		assertTrue(fragment.categoryPopup.isShowing());

		// This is the first window. A filtered list must be strictly smaller, so category 0 has to
		// cover fewer campaigns than one window in the test data.
		int all = fragment.campaignAdapter.getCount();
		ListView categories = fragment.categoryListView;
		TempCategory chosen = (TempCategory) fragment.categoryAdapter.getItem(0);
		// With no category selected before, this tap leaves category 0 as the whole selection that
		// the checks below expect.
		categories.performItemClick(fragment.categoryAdapter.getView(0, null, categories), 0, 0);
		// Captured before the timer runs, because applying the selection is what replaces the
		// adapter.
		Object before = fragment.campaignAdapter;
		// The timer applies the selection and closes the popup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				screen.getResources().getInteger(R.integer.dialog_dismiss_time)));
		assertFalse(fragment.categoryPopup.isShowing());
		List<Campaign> filtered = reloaded(before);
		assertFalse(filtered.isEmpty());
		assertTrue(filtered.size() < all);
		for (Campaign campaign : filtered) {
			List<Object> uuids = new ArrayList<Object>();
			for (ICategory category : campaign.getCategories()) {
				uuids.add(category.getUuid());
			}
			// A campaign passes when any of its categories has the chosen uuid; the title names a
			// failing campaign.
			assertTrue(campaign.getTitle(), uuids.contains(chosen.getCategory().getUuid()));
		}
	}

	/** Picks a sort option in the sort popup and closes it; returns the list it reloads. */
	private List<Campaign> sortBy(SortMode mode) throws Exception {
		screen.findViewById(R.id.sort_imageview).performClick();
		// Idled so that the popup opened by the click is in place before its content view is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView options = (ListView) fragment.sortPopup.getContentView().findViewById(R.id.sort_list);
		// Clicks the option whose mode is the wanted one; the assert below then requires the wall
		// page to have moved that mode to the front of its sort modes.
		for (int i = 0; i < fragment.sortOptions.size(); i++) {
			if (fragment.sortOptions.get(i).getSortMode() == mode) {
				options.performItemClick(fragment.sortAdapter.getView(i, null, options), i, i);
			}
		}
		assertEquals(mode, fragment.wallPage.getSortModes().get(0));
		// Taken after the click but before the popup closes, because closing is what brings the
		// reload.
		Object before = fragment.campaignAdapter;
		// Any key closes the sort popup.
		fragment.sortPopup.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(fragment.sortPopup.isShowing());
		return reloaded(before);
	}

	@Test
	public void sortChoiceReloadsTheListInThatOrder() throws Exception {
		open();
		sortBy(SortMode.distance_asc);
		// Newest after Distance holds the same modes in another order: the list is sorted again.
		List<Campaign> sorted = sortBy(SortMode.lastrenewal_desc);
		assertTrue(sorted.size() > 1);
		// The lastRenewal dates must not increase: each row may equal the one above it but not be
		// later. The message prints the whole list.
		for (int i = 1; i < sorted.size(); i++) {
			assertFalse(sorted.toString(), sorted.get(i).getSchedule().getLastRenewal()
					.after(sorted.get(i - 1).getSchedule().getLastRenewal()));
		}
	}

	@Test
	public void aSearchWithoutMatchesShowsTheEmptyListTextWithoutASpinner() throws Exception {
		open();
		Object before = fragment.campaignAdapter;
		// Submitted at once (second argument true); the test data is expected to hold no campaign
		// matching "qx".
		fragment.searchView.setQuery("qx", true);
		assertTrue(reloaded(before).isEmpty());
		// Even with no results, position 0 gives a status row that carries the empty-list message
		// and has no progress view.
		View row = fragment.campaignAdapter.getView(0, null, fragment.campaignsListView.getRefreshableView());
		assertEquals(screen.getString(R.string.empty_list_message_txt), ((TextView) row.findViewById(R.id.status_textview)).getText().toString());
		assertNull(row.findViewById(R.id.progress));
		// The list's loading view keeps its spinner.
		assertNotNull(fragment.getView().findViewById(R.id.campaign_list_empty_view).findViewById(R.id.progress));
	}

	@Test
	public void distanceAndContentTypeReloadTheListWithinThatRadiusAndOfThatType() throws Exception {
		open();
		screen.findViewById(R.id.distance_imageview).performClick();
		SeekBar seekBar = (SeekBar) fragment.distancePopup.getContentView().findViewById(R.id.distance_seekbar);
		shadowOf(Looper.getMainLooper()).idle();
		// A tap at the left end of the bar picks the first step, 0.5 km.
		long now = SystemClock.uptimeMillis();
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 1, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 1, 0));
		// Preferences keep the step index, 0 here, while the label and the area radius show its
		// value: 0.5 km, and 500 to match the 500 m bound the rows are checked against.
		assertEquals(0, AppPreferences.getDistance(screen));
		assertEquals("0.5 km", fragment.distanceValueView.getText().toString());
		assertEquals(500, ((CircleArea) fragment.searchProfile.getAreaFilter()).getRadius());
		// The content type is picked here, but the reload is awaited only after dismiss(), so both
		// choices take effect when the popup closes.
		fragment.distancePopup.getContentView().findViewById(R.id.informative_rbtn).performClick();
		int all = fragment.campaignAdapter.getCount();
		Object before = fragment.campaignAdapter;
		fragment.distancePopup.dismiss();
		List<Campaign> near = reloaded(before);
		// Both bounds are required: at least one campaign within 500 m, and fewer rows than the
		// first window, so the filter really removed rows.
		assertTrue(near.size() > 0 && near.size() < all);
		for (Campaign campaign : near) {
			assertTrue(campaign.getTitle(), campaign.getDistance(DistanceUnit.METERS) <= 500);
			assertEquals(ICampaign.Type.informative, campaign.getType());
		}
	}

	@Test
	public void searchSuggestsNarrowsTheListAndClearingRestoresIt() throws Exception {
		open();
		List<Campaign> all = shown();
		// The first word of the first title; it must have at least three characters, since
		// substrings of two and three are typed.
		String word = all.get(0).getTitle().split(" ")[0];
		// Typing without submitting (false) asks for suggestions, one letter at a time.
		fragment.searchView.setQuery(word.substring(0, 2), false);
		fragment.searchView.setQuery(word.substring(0, 3), false);
		// suggestionAdapter can still be null here, hence the null check before counting.
		waitFor(() -> fragment.suggestionAdapter != null && fragment.suggestionAdapter.getCount() > 0);

		Object before = fragment.campaignAdapter;
		fragment.searchView.setQuery(word, true);
		List<Campaign> found = reloaded(before);
		assertTrue(found.size() > 0 && found.size() < all.size());
		for (Campaign campaign : found) {
			// A hit may come from the title or the short body, compared without regard to case.
			assertTrue(campaign.getTitle(), (campaign.getTitle() + " " + campaign.getShortBody()).toLowerCase()
					.contains(word.toLowerCase()));
		}
		before = fragment.campaignAdapter;
		// Clearing without submitting must drop the text filter at once and reload the full first
		// window, the size of all.
		fragment.searchView.setQuery("", false);
		assertTrue(fragment.searchProfile.getTextFilters().isEmpty());
		assertEquals(all.size(), reloaded(before).size());
	}
}
