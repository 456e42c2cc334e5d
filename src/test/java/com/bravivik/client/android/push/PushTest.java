/*
 * Drives push handling through Robolectric. GCMStateMachine.handleStart and a c2dm RECEIVE
 * broadcast each lead to a PushServiceHandler start, which runStartedService then runs by hand.
 * Effects that land on other threads are polled with await, which idles the main looper between
 * checks. The registration test compares the push settings stored in ProfileRoutes with
 * GCMRegistrar's id and the project number, and the message test checks the posted notification.
 */
package com.bravivik.client.android.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.bravivik.BravivikClientConfig;
import com.bravivik.client.android.PushServiceHandler;
import com.bravivik.client.android.profile.impl.DeviceInfo;
import com.bravivik.client.android.profile.impl.ProfileStore;
import com.bravivik.client.android.profile.impl.RegistrationServer;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gcm.GCMRegistrar;

import java.util.function.BooleanSupplier;

import backend.ProfileRoutes;
import backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Push as the Application starts it: GCM registration, the id sent to the profile server, messages shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {
	private Application app;

	@Before
	public void setUp() {
		StubBackend.start();
		ProfileRoutes.reset();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	/** Delivers the pending broadcast and runs the intent service it starts, as the system would. */
	private void runStartedService() {
		// Idling the main looper delivers the queued broadcast, whose receiver asks for the
		// service. Robolectric only records that start, so the test builds and starts the service
		// itself.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushServiceHandler.class.getName(), started.getComponent().getClassName());
		// Passes the recorded intent to the service as the system would with start id 1.
		Robolectric.buildService(PushServiceHandler.class, started).create().startCommand(0, 1);
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times at 20 ms, about ten seconds, idling the main looper each round so
		// callbacks posted there can run. The final assert fails the test if the condition never
		// held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void startRegistersAndSendsTheIdToTheProfileServer() throws Exception {
		RegistrationServer server = new RegistrationServer(BravivikClientConfig.create(app),
				app.getString(R.string.profile_server), new DeviceInfo(app), new ProfileStore(app));
		new GCMStateMachine(server, app.getString(R.string.google_project_number)).handleStart(app);
		runStartedService();

		String device = BravivikClientConfig.create(app).getDeviceId().toString().toUpperCase();
		// The profile is keyed by the upper-cased device id. push_token appears only once the GCM
		// id has reached the profile server in a settings update.
		await(() -> ProfileRoutes.profiles.containsKey(device)
				&& ProfileRoutes.profiles.get(device).get("settings").has("push_token"));
		JsonNode settings = ProfileRoutes.profiles.get(device).get("settings");
		assertFalse(GCMRegistrar.getRegistrationId(app).isEmpty());
		assertEquals(GCMRegistrar.getRegistrationId(app), settings.get("push_token").asText());
		// push_app_id carries the project number that GCMStateMachine was built with.
		assertEquals(app.getString(R.string.google_project_number), settings.get("push_app_id").asText());
	}

	@Test
	public void pushMessageShowsANotification() throws Exception {
		// setPackage limits the broadcast to this app. pending_notifications arrives as the string
		// "2" and ends up as the notification's number, 2.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("message", "Market on the Vrijthof").putExtra("pending_notifications", "2"));
		runStartedService();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Market on the Vrijthof", shadowOf(notification).getContentText());
		assertEquals(2, notification.number);
	}
}
