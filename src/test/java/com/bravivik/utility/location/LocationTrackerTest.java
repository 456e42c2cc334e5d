/*
 * Drives the LocationTracker singleton through start, turns of the main looper and release,
 * collecting in a list each Boolean the tracker passes to its callback. Each test releases the
 * tracker in a finally block, so the shared instance carries no client into the next test.
 */
package com.bravivik.utility.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationTrackerTest {

	@Test
	public void aFailedConnectionReportsNoLocationToTheCallback() {
		final List<Boolean> results = new ArrayList<Boolean>();
		LocationTracker.getInstance().start(RuntimeEnvironment.getApplication(), results::add);
		// Play services stop being usable while the client connects.
		GooglePlayServicesUtil.availability = 2;
		try {
			// Running the looper lets the pending connection finish, and it now fails.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// The static availability is restored before asserting, so a failure here cannot leak
			// into other tests.
			GooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
			LocationTracker.getInstance().release();
		}
		// Exactly one false: the failed connection is reported once and never as success.
		assertEquals(Arrays.asList(false), results);
	}

	@Test
	public void startingAConnectedTrackerAgainKeepsOneClientDelivering() {
		final List<Boolean> results = new ArrayList<Boolean>();
		LocationTracker tracker = LocationTracker.getInstance();
		try {
			tracker.start(RuntimeEnvironment.getApplication(), results::add);
			shadowOf(Looper.getMainLooper()).idle();
			// A second start on the already connected tracker, with a second callback.
			tracker.start(RuntimeEnvironment.getApplication(), results::add);
			shadowOf(Looper.getMainLooper()).idle();
			LocationClient.deliverLocation(new Location("fused"));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			tracker.release();
		}
		// A single true for a single delivered location shows that only one delivery reached the
		// callbacks after the repeated start.
		assertEquals(Arrays.asList(true), results);
	}
}
