/*
 * Robolectric tests of BravivikApplication's start-up and of its action log, served by
 * StubBackend's routes. Because the Application loads lazily, it is created on first access, after
 * setUp has reset the recorded ProfileRoutes posts and fixed ANDROID_ID. Each test lets queued
 * sends finish with drainSends, then reads the msgtype of every action posted to the backend. It
 * checks the order of APP_START and APP_QUIT entries across start-up, loss of network and
 * recreation of the activity.
 */
package com.bravivik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.bravivik.viewcontrollers.DashboardScreen;
import com.fasterxml.jackson.databind.JsonNode;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.ProfileRoutes;
import backend.StubBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The Application from the manifest, started against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BravivikApplicationTest {
	/**
	 * The first test expects the client's device id to be the name-based UUID of this string's
	 * bytes.
	 */
	static final String ANDROID_ID = "9774d56d682e549c";

	@BeforeClass
	public static void startBackend() throws Exception {
		// The backend starts once per class; ProfileRoutes state is reset before each test
		// instead.
		StubBackend.start();
	}

	@Before
	public void setUp() {
		ProfileRoutes.reset();
		// Set as a device has it, before the lazily created Application reads it.
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID);
	}

	/** Waits until the sends queued so far on the action log's serial executor have run. */
	static void drainSends() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so the latch counts down only after
		// every task queued before it. The ten-second bound makes a stuck send fail the assertion
		// instead of hanging the test.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	private static List<String> loggedTypes() {
		List<String> types = new ArrayList<>();
		// The child nodes of each post are actions, flattened across posts in the order they were
		// received.
		for (JsonNode post : ProfileRoutes.actionLogPosts) {
			for (JsonNode action : post) {
				types.add(action.get("msgtype").asText());
			}
		}
		return types;
	}

	private static void setNetwork(BravivikApplication app, NetworkInfo network) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network);
		// Idling the main looper after the broadcast lets any receiver registered for it run
		// before the caller checks isOnline.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onCreateBuildsConfigAndSourcesThenStartsTheOnlineServices() throws Exception {
		BravivikApplication app = (BravivikApplication) RuntimeEnvironment.getApplication();

		assertEquals(UUID.nameUUIDFromBytes(ANDROID_ID.getBytes()), app.getClient().getDeviceId());
		assertNotNull(app.getClient().getLocation());
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(app.getDistributionSource());
		assertNotNull(app.getMobilitySource());
		assertNotNull(app.getServices().getProfileServer());
		assertNotNull(app.getPushStateMachine());
		drainSends();
		assertEquals(Arrays.asList("APP_START"), loggedTypes());
	}

	@Test
	public void shutdownKeepsAppQuitAndAReconnectStartsAWorkingActionLog() throws Exception {
		BravivikApplication app = (BravivikApplication) RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		drainSends();

		// Losing the network shuts the online services down; restoring the earlier NetworkInfo
		// starts them again.
		setNetwork(app, null);
		assertFalse(app.isOnline());
		setNetwork(app, network);
		drainSends();

		// APP_QUIT was stored before the database closed, and the new log sends a second APP_START.
		List<String> types = loggedTypes();
		assertTrue(types.toString(), types.contains("APP_QUIT"));
		assertTrue(types.toString(), types.lastIndexOf("APP_START") > types.indexOf("APP_QUIT"));
	}

	@Test
	public void aRotationKeepsTheServicesAndReopeningTheAppStartsThemAgainAfterOneAppQuit() throws Exception {
		ActivityController<DashboardScreen> first = Robolectric.buildActivity(DashboardScreen.class).setup();
		// recreate acts as a rotation, after which the log must still hold a single APP_START.
		first.recreate();
		drainSends();
		assertEquals(Arrays.asList("APP_START"), loggedTypes());

		first.get().finish();
		// Finishing and destroying the activity ends the session, which logs APP_QUIT before the
		// next activity logs a new APP_START.
		first.pause().stop().destroy();
		Robolectric.buildActivity(DashboardScreen.class).setup();
		drainSends();
		assertEquals(Arrays.asList("APP_START", "APP_QUIT", "APP_START"), loggedTypes());
	}
}
