/*
 * Opens DetailsActivity on a campaign loaded from StubBackend and checks the WallPageController it
 * hosts. That covers the javascript calls that fill its web page, the picture pager, the contacts
 * popup and its intents, sharing, liking without a session, the map switch, and the full image and
 * video screens the pager opens. setUp edits the loaded campaign before handing it to the app's
 * services and opening the screen, so the screen reads the edited campaign. Background work runs
 * by idling the main looper, and logged actions go to a list.
 */
package com.bravivik.viewcontrollers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.bravivik.BravivikApplication;
import com.bravivik.client.action.api.ClientAction;
import com.bravivik.client.action.type.ActionType;
import com.bravivik.client.android.AppLoadListener;
import com.bravivik.client.android.actionlog.api.ActionLog;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.entities.subtypes.YoutubeVideo;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import backend.StubBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/** The campaign details screen as the list opens it, and the full image and video screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CampaignDetailsTest.RecordingWebView.class)
@LazyApplication(LazyLoad.ON)
public class CampaignDetailsTest {

	/** Keeps every URL a web view was given, javascript: calls included. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Grows with every loadUrl on the shadowed view, in call order, so index 0 is the first
		 * page loaded.
		 */
		final List<String> urls = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url) {
			urls.add(url);
			// Passing the call on keeps the shadow's normal behaviour as well as the record.
			super.loadUrl(url);
		}
	}

	private BravivikApplication app;
	/**
	 * Filled by the ActionLog installed in setUp, in the order the screen logs its actions.
	 */
	private final List<ClientAction> logged = new ArrayList<ClientAction>();
	private Campaign campaign;
	private DetailsActivity activity;
	private WallPageController page;

	@BeforeClass
	public static void startBackend() throws Exception {
		StubBackend.start();
	}

	/**
	 * Tries up to 500 rounds of idling the main looper and sleeping 20 ms, giving background
	 * threads about 10 s before the final assertion fails.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	/** Runs a background load of the app's and waits for its result. */
	@SuppressWarnings("unchecked")
	private static <T> T await(Consumer<AppLoadListener<T>> load) throws Exception {
		// Holds the first outcome, either the loaded item or the error.
		final List<Object> result = new ArrayList<Object>();
		load.accept(new AppLoadListener<T>() {
			public void onSuccess(T item) {
				result.add(item);
			}

			public void onFailure(Throwable error) {
				result.add(error);
			}

			// A cancelled load adds nothing, so waitFor runs out and the test fails.
			public void onCancelled() {
			}
		});
		waitFor(() -> !result.isEmpty());
		// A load error is rethrown as an AssertionError with the error as its cause, so the test
		// fails with the load's own stack.
		if (result.get(0) instanceof Throwable) {
			throw new AssertionError((Throwable) result.get(0));
		}
		return (T) result.get(0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Loads the campaign from the stand-in search core and opens it as a tile or list tap does. */
	@Before
	public void setUp() throws Exception {
		// Sets ANDROID_ID to one value so every test runs with the same device id.
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		app = (BravivikApplication) RuntimeEnvironment.getApplication();
		// Both log overloads only record into logged, so nothing the screen logs is sent anywhere.
		app.getServices().setActionLog(new ActionLog() {
			public void log(Context context, ClientAction action) {
				logged.add(action);
			}

			public void log(Context context, ClientAction action, boolean flushNow) {
				logged.add(action);
			}
		});
		AppPreferences.setLocation(app, "50.85,5.69");
		// Waits for the wall item with this UUID from the distribution source and casts it to
		// Campaign.
		campaign = (Campaign) CampaignDetailsTest.<IWallItem>await(l -> app.getDistributionSource().loadWallItem(l, UUID.fromString("e0000000-0000-4000-8000-000000000001")));
		// a publisher with mail and address, and a video beside the picture
		campaign.getPublisher().getContactDetails().put("primary_emailaddress", "info@sintpieter.example");
		campaign.getPlacemarks().get(0).getData().put("address", "Sint Pieterstraat 1, Maastricht");
		YoutubeVideo video = new YoutubeVideo();
		video.setValue(Collections.<String, Object>singletonMap("url", "http://www.youtube.com/watch?v=uUZJ_LMCoic"));
		campaign.getAttachments().add(video);
		// The edited campaign is handed to the services before open(), so the screen is built from
		// it.
		app.getServices().setCampaign(campaign);
		open();
	}

	private ActivityController<DetailsActivity> open() {
		// The "page_key" extra selects the campaign page that the list would open.
		Intent intent = new Intent(app, DetailsActivity.class).putExtra("page_key", "PAGE_CAMPAIGNS");
		// setup() runs the activity through create, start and resume, and the idle after it runs
		// work the screen posted.
		ActivityController<DetailsActivity> screen = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
		idle();
		activity = screen.get();
		// The controller is looked up by its container id and kept for the tests, so it must be
		// looked up again after any rebuild.
		page = (WallPageController) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
		return screen;
	}

	private RecordingWebView web() {
		return (RecordingWebView) shadowOf(page.detailsWebView);
	}

	@Test
	public void opensCampaignPageAndPictures() throws Exception {
		// The first URL loaded is the bundled detail page asset; the javascript calls come only
		// after it has finished.
		assertEquals("file:///android_asset/campaign_detail_page.html", web().urls.get(0));
		// Runs AsyncTask bodies at once on this thread, so the page data is ready when the looper
		// idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Calls onPageFinished directly to trigger the calls that fill the page.
		shadowOf(page.detailsWebView).getWebViewClient().onPageFinished(page.detailsWebView, web().urls.get(0));
		idle();
		String calls = String.join("\n", web().urls);
		assertTrue(calls, calls.contains("javascript:updateCampaignTitle('Koffie en vlaai')"));
		assertTrue(calls, calls.contains("javascript:updatePublisherName('Cafe Sint Pieter')"));
		assertTrue(calls, calls.contains("javascript:updateShortBodyName('<b>Een kop koffie met Limburgse vlaai</b>')"));
		assertTrue(calls, calls.contains("javascript:updateDate('31 Dec 2099 ')"));
		assertTrue(calls, calls.contains("javascript:displacePublisherLogo('http://127.0.0.1:18983/images/publisher1.png')"));
		// The distance depends on where the user is, so only its form is matched: digits and dots,
		// then "m" or "km".
		assertTrue(calls, calls.matches("(?s).*javascript:updateMetaData\\('10 %;icon-price-euro.png 3.50;[0-9.]+ k?m;12'\\).*"));
		assertTrue(Arrays.asList(page.getActivity().getAssets().list("")).contains("campaign_detail_page.html"));
		// Two pager pages: the campaign picture and the video added in setUp.
		assertEquals(2, page.viewPager.getAdapter().getCount());
		assertNotNull(page.viewPager.findViewWithTag(0));
		// Opening the details logs VIEW_CAMPAIGN_DETAILS as its first action.
		assertEquals(ActionType.VIEW_CAMPAIGN_DETAILS, logged.get(0).getActionType());
	}

	@Test
	public void pageTextKeepsBackslashesAndAPublisherWithoutLogoStillFillsThePage() throws Exception {
		// The title's value holds a single backslash.
		campaign.setTitle("Koffie \\o/");
		// With no logo URLs left, the page must still receive its title.
		campaign.getPublisher().getThumbnailImageURLs().clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(page.detailsWebView).getWebViewClient().onPageFinished(page.detailsWebView, web().urls.get(0));
		idle();
		String calls = String.join("\n", web().urls);
		// The expected call has that backslash doubled inside the quoted javascript string; a lone
		// backslash would escape the "o" and the title would lose it.
		assertTrue(calls, calls.contains("javascript:updateCampaignTitle('Koffie \\\\o/')"));
	}

	@Test
	public void campaignWithoutPlacemarksOpensWithoutAddress() {
		campaign.getPlacemarks().clear();
		// Opens a fresh screen, because setUp's screen was built while the placemarks were still
		// there.
		open();
		// With no placemark the address row keeps its place in the layout but is hidden.
		assertEquals(View.INVISIBLE, page.contactsDialog.getContentView().findViewById(R.id.contacts_locationTV).getVisibility());
	}

	@Test
	public void recreatedScreenShowsItsOnePageWithItsPictures() {
		ActivityController<DetailsActivity> screen = open();
		// recreate() rebuilds the activity, so the controller must be fetched again from the new
		// fragment manager.
		screen.recreate();
		idle();
		activity = screen.get();
		page = (WallPageController) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
		// The rebuilt screen holds one back stack entry, so the page was restored and not added a
		// second time.
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertNotNull(page.viewPager.findViewWithTag(0));
	}

	@Test
	public void contactsOpenNavigationMailAndCall() {
		// The tap shows the contacts popup, whose rows each start their own intent.
		page.rootView.findViewById(R.id.campDetailsContactsIV).performClick();
		assertTrue(page.contactsDialog.isShowing());
		View popup = page.contactsDialog.getContentView();
		assertEquals("Sint Pieterstraat 1, Maastricht", ((TextView) popup.findViewById(R.id.contacts_locationTV)).getText().toString());

		popup.findViewById(R.id.contacts_locationTV).performClick();
		// getNextStartedActivity removes each intent as it reads it, so each later click is
		// checked against its own intent.
		assertEquals(Uri.parse("google.navigation:q=50.862,5.6612"), shadowOf(activity).getNextStartedActivity().getData());
		popup.findViewById(R.id.contacts_mailTV).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The address travels in the EXTRA_EMAIL array; its first element is checked.
		assertEquals("info@sintpieter.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		popup.findViewById(R.id.contacts_phoneTV).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:043 321 11 11", call.getDataString());

		// the popup closes by itself once dialog_dismiss_time has passed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertFalse(page.contactsDialog.isShowing());
	}

	@Test
	public void shareSendsCampaignLink() {
		page.rootView.findViewById(R.id.campDetailsShareIV).performClick();
		// Sharing goes through a chooser, and the ACTION_SEND intent itself is its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the campaign link ending in the campaign's UUID.
		assertEquals("http://www.bravivik.com/campaign/" + campaign.getUuid(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void likeWithoutFacebookSessionLeavesCount() {
		page.rootView.findViewById(R.id.campDetailsFBLikeIV).performClick();
		idle();
		// Without a session the like count stays 12, and the campaign's UUID is not added to the
		// saved UUID list.
		assertEquals(12, campaign.getMetadata().getNrOfFacebookLikes());
		assertTrue(AppPreferences.loadUuids(app) == null || !AppPreferences.loadUuids(app).contains(campaign.getUuid()));
		// The waiting overlay is hidden again, and no updateFbLike call reaches the page.
		assertEquals(View.GONE, page.rootView.findViewById(R.id.fb_waiting_dialog).getVisibility());
		for (String url : web().urls) {
			assertFalse(url, url.startsWith("javascript:updateFbLike"));
		}
	}

	@Test
	public void pictureOpensFullScreen() {
		// Picture pages are tagged with their index, and the campaign picture is page 0.
		page.viewPager.findViewWithTag(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullImageScreenActivity.class.getName(), intent.getComponent().getClassName());

		// Builds the full image screen from the very intent the tap started, so its extras are
		// tested as sent.
		FullImageScreenActivity full = Robolectric.buildActivity(FullImageScreenActivity.class, intent).setup().get();
		ImageView image = (ImageView) full.findViewById(R.id.imageview);
		String loading = ImageLoader.getInstance().getLoadingUriForView(image);
		// The image is requested with "rm=original" added to its URL.
		assertTrue(loading, loading.startsWith("http://127.0.0.1:18983/images/campaign1.jpg?rm=original"));

		// a one-finger drag pans the picture by the distance moved
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A drag from (10, 10) to (30, 50) gives dx 20 and dy 40.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 50, 0));
		assertArrayEquals(new float[] {20, 40}, moved(image), 0.01f);

		// a pinch spreading both fingers around one point zooms without panning
		image.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 30, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(30, 30, MotionEvent.ACTION_DOWN, 50, 100, 0));
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 350));
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 0, 400));
		// The fingers start at x 50 and 350 and move to 0 and 400. The midpoint stays at 200 while
		// the span grows from 300 to 400, so the pan stays at the earlier (20, 40).
		assertArrayEquals(new float[] {20, 40}, moved(image), 0.01f);
	}

	private static MotionEvent pinch(int action, float left, float right) {
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
		a.x = left;
		b.x = right;
		a.y = b.y = 100;
		// Two pointers with ids 0 and 1 on one row at y 100. The down time 30 matches the second
		// ACTION_DOWN, so both events belong to the same gesture.
		return MotionEvent.obtain(30, 40, action, 2, new int[] {0, 1}, new MotionEvent.PointerCoords[] {a, b}, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The pan a draw of the view applies. */
	private static float[] moved(View view) {
		final float[] moved = new float[2];
		view.draw(new Canvas() {
			@Override
			public void translate(float dx, float dy) {
				// A fresh canvas per call sums every translate of one draw, so the result is the
				// view's whole current pan, not the change since the last check.
				moved[0] += dx;
				moved[1] += dy;
			}
		});
		return moved;
	}

	@Test
	public void videoOpensPlayerScreen() {
		// A video page is tagged with its YouTube id, taken from the watch URL added in setUp.
		page.viewPager.findViewWithTag("uUZJ_LMCoic").performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(YoutubeFullScreenActivity.class.getName(), intent.getComponent().getClassName());

		YoutubeFullScreenActivity player = Robolectric.buildActivity(YoutubeFullScreenActivity.class, intent).setup().get();
		// The player view shows the id that arrived through the intent.
		assertEquals("uUZJ_LMCoic", ((TextView) player.findViewById(R.id.player)).getText().toString());
	}

	@Test
	public void mapSwitchShowsPublisherOnMap() throws Exception {
		app.getServices().setApp(await(l -> app.getDistributionSource().loadApp(l)));
		// Selects the map switch through a built menu item, as a tap on the action bar would.
		page.onOptionsItemSelected(new ActionMenuItem(activity, 0, R.id.action_switch, 0, 0, "map"));
		idle();
		Fragment map = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_page_container);
		assertTrue(map instanceof MapViewFragment);
		// The map fragment receives the UUID of the wall page it shows, and the tracker's copy of
		// that page filters on exactly the campaign's publisher.
		UUID pageUuid = (UUID) map.getArguments().getSerializable("uuid");
		assertEquals(campaign.getPublisher().getUuid(),
				app.getServices().getTracker().loadWallPage(pageUuid).getRestrictions().get(IWallPage.Restriction.publisherfilters).iterator().next());
	}
}
