/*
 * Checks car park lookups from a SolrCarparkService built on the app's
 * mobility_distribution_server string and a new HttpClientFactory client, answered by StubBackend.
 * One test goes through CarparkService's asynchronous call and waits on the main looper. The other
 * calls the source's synchronous finders directly. Results are compared as lists of names, so the
 * expected order is part of each assertion.
 */
package com.bravivik.carpark;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.carpark.service.CarparkService;
import com.bravivik.carpark.service.SolrCarparkService;
import com.bravivik.client.DefaultClientConfig;
import com.bravivik.client.android.AppLoadListener;
import com.bravivik.client.android.HttpClientFactory;
import com.bravivik.entities.Location;
import com.bravivik.entities.subtypes.CircleArea;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Car parks from the mobility core through CarparkService, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarparkServiceTest {
	/**
	 * The user's position, which is also the centre of the search circle in the first test.
	 */
	static final Location USER = new Location(50.861106, 5.660212);

	@BeforeClass
	public static void startBackend() {
		StubBackend.start();
	}

	private static SolrCarparkService source() {
		Application context = RuntimeEnvironment.getApplication();
		return new SolrCarparkService(new DefaultClientConfig(), context.getString(R.string.mobility_distribution_server),
				HttpClientFactory.create());
	}

	private static List<String> names(List<CarparkInfo> carparks) {
		List<String> names = new ArrayList<String>();
		for (CarparkInfo carpark : carparks) {
			names.add(carpark.getName());
		}
		return names;
	}

	@Test
	public void carparksInTheAreaComeNearestFirstOnTheMainThread() throws Exception {
		final List<List<CarparkInfo>> found = new ArrayList<List<CarparkInfo>>();
		new CarparkService(source()).findCarparksAsync(new AppLoadListener<List<CarparkInfo>>() {
			public void onSuccess(List<CarparkInfo> result) {
				// The listener must be called back on the main thread.
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				found.add(result);
			}
			public void onFailure(Throwable error) {
				throw new AssertionError(error);
			}
			public void onCancelled() {
			}
		}, USER, new CircleArea(USER.getLatitude(), USER.getLongitude(), 2000));
		// Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, before the test gives
		// up.
		for (int i = 0; i < 500 && found.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertFalse("no answer", found.isEmpty());
		assertEquals(Arrays.asList("Parking Sint Pieter", "P+R Noord"), names(found.get(0)));
	}

	@Test
	public void aMinimumOfFreeSpotsLeavesOutFullerCarparks() throws Exception {
		// With the area left null, a minimum of 100 free spots keeps three car parks, in this
		// order.
		assertEquals(Arrays.asList("P+R Noord", "Q-Park Vrijthof", "Q-Park Mosae Forum"),
				names(source().findCarparksMinSpots(USER, null, 100)));
		// The same query without a minimum finds six car parks.
		assertEquals(6, source().findCarparks(USER, null).size());
	}
}
