/*
 * Tests DistributionDataSource and the DataSourceWallService that wraps it, against StubBackend's
 * distribution content. setUp builds a new client config for every test: app id and version from
 * resources, the default locale, Dutch language and a fixed location, plus a new source and
 * service. The Result helper is both an AppLoadListener and a ListCallback, so one type captures
 * single results, failures and first pages while await runs the main looper. The tests take wall
 * pages from the second page group of the loaded app. They change the pages' filters and sort
 * modes, then check which campaigns and publishers come back and in what order.
 */
package com.bravivik.client.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bravivik.client.DefaultClientConfig;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.Location;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.SearchProfile;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage.SortMode;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.DistanceUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import backend.StubBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The distribution content through DataSourceWallService and its search source, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DistributionDataTest {
	/**
	 * SPORT is added as an allowed category and BOOKSHOP as an allowed publisher in the filter
	 * test.
	 */
	static final UUID SPORT = UUID.fromString("c0000000-0000-4000-8000-000000000003");
	static final UUID BOOKSHOP = UUID.fromString("a0000000-0000-4000-8000-000000000003");

	private DefaultClientConfig config;
	private DistributionDataSource source;
	private DataSourceWallService service;

	/** Records what a listener is told; get() waits (bounded) while the main looper runs. */
	static class Result<T> implements AppLoadListener<T>, ListCallback<Object> {
		/**
		 * Only the field for the callback that fired is set; done marks any of the four callbacks.
		 */
		T value;
		List<Object> items;
		Throwable error;
		boolean done;

		public void onSuccess(T result) { value = result; done = true; }
		public void onFailure(Throwable e) { error = e; done = true; }
		public void onCancelled() { done = true; }
		public void onItemsLoaded(List<Object> list) { items = list; done = true; }

		Result<T> await() throws InterruptedException {
			// Bounded at 500 rounds of 10 ms, so a callback that never comes fails with no answer
			// after about five seconds.
			for (int i = 0; i < 500 && !done; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertTrue("no answer", done);
			return this;
		}
	}

	@BeforeClass
	public static void startBackend() {
		StubBackend.start();
	}

	@Before
	public void setUp() {
		Application context = RuntimeEnvironment.getApplication();
		config = new DefaultClientConfig();
		config.setAppId(context.getString(R.string.app_id));
		config.setAppVersion(context.getString(R.string.app_version));
		config.setLocale(Locale.getDefault());
		config.setLanguage("nl");
		config.setLocation(new Location(50.861106, 5.660212));
		source = new DistributionDataSource(config, context.getString(R.string.distribution_server), HttpClientFactory.create());
		service = new DataSourceWallService(source);
	}

	private WallPage page(int index) throws Exception {
		IAppPageGroup group = (IAppPageGroup) source.getApp().getPageGroups().get(1);
		return (WallPage) group.getPages().get(index);
	}

	private List<Campaign> campaigns(WallPage page) throws Exception {
		List<Campaign> campaigns = new ArrayList<Campaign>();
		// Reads straight from the source rather than through the service, so no looper work is
		// needed.
		for (IWallItem item : source.getWallItems(page, 0, 50)) {
			campaigns.add((Campaign) item);
		}
		return campaigns;
	}

	private static Set<String> titles(List<Campaign> campaigns) {
		Set<String> titles = new HashSet<String>();
		for (Campaign campaign : campaigns) {
			titles.add(campaign.getTitle());
		}
		return titles;
	}

	@Test
	public void loadStoresTheAppTellsTheListenersAndReportsTheRevision() throws Exception {
		Result<IApp> added = new Result<IApp>();
		service.addListener(added);
		Result<Long> revision = new Result<Long>();
		// load reports the revision to its own listener, while the listener added to the service
		// beforehand receives the stored app.
		source.load(revision);
		assertEquals(Long.valueOf(3), revision.await().value);
		IApp app = AppRepository.getInstance(RuntimeEnvironment.getApplication()).getApp();
		assertEquals("maastricht", app.getAppId());
		// The service listener gets the very instance that AppRepository holds.
		assertSame(app, added.value);
		assertEquals(2, app.getPageGroups().size());
		assertEquals("Gemeente Maastricht", app.getPublisher().getName());
	}

	@Test
	public void categoriesComeInPagesInTheClientLanguage() throws Exception {
		Result<Object> first = new Result<Object>();
		CategoryResult<ICategory> categories = service.fetchCategories(page(0), 2);
		// The raw cast lets a Result of Object serve as the callback for ICategory items.
		categories.setCallback((ListCallback) first);
		// The first page of two arrives through the callback; later pages come from fetch
		// directly.
		assertEquals(2, first.await().items.size());
		// Two categories come by callback, two more here and one after that, so the client
		// language has five in all.
		assertEquals(2, categories.fetch(2).size());
		// The French category is left out.
		assertEquals(1, categories.fetch(10).size());
		assertFalse(categories.hasNext());
	}

	@Test
	public void wallItemsComeFilteredByDateWindowPlaceLanguageCategoryAndText() throws Exception {
		Result<List<IWallItem>> items = new Result<List<IWallItem>>();
		service.fetchItems(items, page(0), 0, 50);
		List<Campaign> all = new ArrayList<Campaign>();
		for (IWallItem item : items.await().value) {
			all.add((Campaign) item);
		}
		// Twelve campaigns pass the default filters, and none of the four titles checked below is
		// among them.
		assertEquals(12, all.size());
		for (String hidden : Arrays.asList("Zomerfeest", "Kerstmarkt", "Grachtenrondvaart", "Cafe au lait")) {
			assertFalse(hidden, titles(all).contains(hidden));
		}

		WallPage sport = page(0);
		// Only campaigns in the SPORT category remain.
		sport.addAllowedCategory(SPORT);
		assertEquals(new HashSet<String>(Arrays.asList("Fietstocht langs de Maas", "Mountainbike huren",
				"Wandelroute Sint Pietersberg")), titles(campaigns(sport)));

		// A publisher restriction replaces the category restriction.
		sport.addAllowedPublisher(BOOKSHOP);
		assertEquals(new HashSet<String>(Arrays.asList("Boeken voor kinderen", "Lezing over Maastricht",
				"Strips en graphic novels")), titles(campaigns(sport)));

		// A text filter on the page's first search profile narrows the results to campaigns
		// matching museum.
		WallPage text = page(0);
		((SearchProfile) text.getSearchProfiles().get(0)).addTextFilter("museum");
		assertEquals(new HashSet<String>(Arrays.asList("Rondleiding door de kelders", "Museumnacht")), titles(campaigns(text)));
	}

	@Test
	public void wallItemsComeSortedByTimeDistanceOrPrice() throws Exception {
		List<Campaign> byTime = campaigns(page(0));
		// The default order is by start date, latest first, so no start date may come after the
		// one before it.
		for (int i = 1; i < byTime.size(); i++) {
			assertFalse(byTime.get(i).getSchedule().getStartDate().after(byTime.get(i - 1).getSchedule().getStartDate()));
		}
		WallPage page = page(0);
		page.setSortModes(Arrays.asList(SortMode.distance_asc));
		List<Campaign> byDistance = campaigns(page);
		assertEquals("Cafe Sint Pieter", byDistance.get(0).getPublisher().getName());
		for (int i = 1; i < byDistance.size(); i++) {
			// Distances in metres never decrease along the list, so the nearest publisher comes
			// first.
			assertTrue(byDistance.get(i).getDistance(DistanceUnit.METERS) >= byDistance.get(i - 1).getDistance(DistanceUnit.METERS));
		}
		page.setSortModes(Arrays.asList(SortMode.price_desc));
		List<Campaign> byPrice = campaigns(page);
		assertEquals("Mountainbike huren", byPrice.get(0).getTitle());
		// Under price_desc, a campaign without a price comes last.
		assertNull(byPrice.get(byPrice.size() - 1).getMetadata().getPrice());
	}

	@Test
	public void publishersComeOncePerPublisherInPages() throws Exception {
		Result<Object> first = new Result<Object>();
		// Publishers come in pages of three; the callback gets the first page and fetch(10) gets
		// the rest.
		CategoryResult<IWallItem> publishers = service.fetchPublishers(page(2), 3);
		publishers.setCallback((ListCallback) first);
		List<Object> names = new ArrayList<Object>();
		for (Object publisher : first.await().items) {
			names.add(((Publisher) publisher).getName());
		}
		for (IWallItem publisher : publishers.fetch(10)) {
			names.add(((Publisher) publisher).getName());
		}
		// Equal sizes for the set and the list show that no publisher appears twice across pages.
		assertEquals(4, new HashSet<Object>(names).size());
		assertEquals(4, names.size());
	}

	@Test
	public void oneItemLoadsByUuidAndSuggestionsCompleteATerm() throws Exception {
		Result<IWallItem> item = new Result<IWallItem>();
		service.loadWallItem(item, UUID.fromString("e0000000-0000-4000-8000-000000000009"));
		assertEquals("Tentoonstelling oude meesters", ((Campaign) item.await().value).getTitle());

		Result<List<String>> suggestions = new Result<List<String>>();
		service.fetchSuggestions(suggestions, page(0), "mu");
		assertEquals(Arrays.asList("museum", "museumnacht", "muziek"), suggestions.await().value);
		// A prefix with no match gives an empty list, not null.
		assertTrue(source.getSearchSuggestions(page(0), "xyz").isEmpty());
	}

	@Test
	public void aFailedSearchReachesOnFailure() throws Exception {
		// A core path that StubBackend does not answer makes every search fail.
		DataSourceWallService broken = new DataSourceWallService(new DistributionDataSource(config,
				StubBackend.URL + "/solr/missing/", HttpClientFactory.create()));
		Result<List<IWallItem>> items = new Result<List<IWallItem>>();
		broken.fetchItems(items, page(0), 0, 10);
		assertNotNull(items.await().error);
		// On failure, value stays unset and only error is filled.
		assertNull(items.value);
	}
}
