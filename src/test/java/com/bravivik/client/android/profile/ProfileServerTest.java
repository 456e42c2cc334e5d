/*
 * Exercises RegistrationServer and BufferedActionLog over HTTP routes served by StubBackend, whose
 * requests ProfileRoutes records. Each test builds fresh server objects from the Robolectric
 * application. Within a test, state carries over through two places: ProfileStore, which holds the
 * token, and ProfileRoutes, which holds registrations, profiles and posted action batches. The
 * first two tests cover registration, the settings round trip and the single retry after a refused
 * token. The last two drive the action log's batching and its keep-on-failure rule through
 * AsyncTask's serial executor, which drainSends waits on.
 */
package com.bravivik.client.android.profile;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.AsyncTask;
import android.provider.Settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.bravivik.BravivikClientConfig;
import com.bravivik.client.action.ActionConverter;
import com.bravivik.client.action.ActionFactory;
import com.bravivik.client.action.type.ActionType;
import com.bravivik.client.android.actionlog.local.ActionLogDatabase;
import com.bravivik.client.android.actionlog.local.BufferedActionLog;
import com.bravivik.client.android.profile.impl.DeviceInfo;
import com.bravivik.client.android.profile.impl.ProfileStore;
import com.bravivik.client.android.profile.impl.RegistrationServer;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.exception.ProfileException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.ProfileRoutes;
import backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The profile server and the action log, as the Application sets them up, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileServerTest {
	private Application app;

	@Before
	public void setUp() {
		StubBackend.start();
		// Resetting the recorded routes before each test lets the registration and post counts
		// asserted below start from this test alone.
		ProfileRoutes.reset();
		app = RuntimeEnvironment.getApplication();
		// Pins the ANDROID_ID setting so that whatever reads it sees the same value in every test.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	/**
	 * Each call builds new config, device info and store objects. The stored token is still shared
	 * between servers built in one test, as the single registration count at the end of the first
	 * test shows.
	 */
	private RegistrationServer server(String url) {
		return new RegistrationServer(BravivikClientConfig.create(app), url, new DeviceInfo(app), new ProfileStore(app));
	}

	private RegistrationServer server() {
		return server(app.getString(R.string.profile_server));
	}

	/** Waits until the sends queued so far on the action log's serial executor have run. */
	private static void drainSends() throws InterruptedException {
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so this latch opens only
		// after every task queued before it has run. The 10-second bound turns a hang into a
		// failure.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void registersThenReadsAndPatchesSettings() throws Exception {
		// On an empty store there is no token yet, so this first call registers before reading.
		// The result is copied into a HashMap so it can be changed and sent back.
		Map<String, Object> settings = new HashMap<>(server().getSettings());
		assertTrue(settings.isEmpty());
		assertEquals(1, ProfileRoutes.registrations.size());
		JsonNode registration = ProfileRoutes.registrations.get(0);
		// The registration names the device by its config id in upper case, the same key PushTest
		// uses to find the profile.
		assertEquals(BravivikClientConfig.create(app).getDeviceId().toString().toUpperCase(), registration.get("device_id").asText());
		assertEquals("android", registration.get("platform").asText());
		assertNotNull(new ProfileStore(app).getToken());

		settings.put("radius", 5);
		server().setSettings(settings);
		// a new client has no cache: it reads the patched settings with the stored token
		assertEquals(5, server().getSettings().get("radius"));
		// There is still one registration, so the token from the first call was reused for both
		// the patch and the read.
		assertEquals(1, ProfileRoutes.registrations.size());
	}

	@Test
	public void staleTokenReRegistersOnceOnly() throws Exception {
		// The backend does not know this token, so the first call must register again and then
		// post the action with the new token.
		new ProfileStore(app).setToken("stale");
		server().logAction(ActionFactory.create(ActionType.APP_START));
		assertEquals(1, ProfileRoutes.registrations.size());
		assertEquals("APP_START", ProfileRoutes.actionLogPosts.get(0).get("msgtype").asText());

		// With a zero lifetime every token the backend issues is refused at once. The client
		// registers again, is refused again and must then throw ProfileException rather than loop;
		// the count of two shows exactly one retry.
		ProfileRoutes.tokenLifetimeMillis = 0;
		try {
			server().getSettings();
			fail("a refused fresh token must not be retried");
		} catch (ProfileException expected) {
		}
		assertEquals(2, ProfileRoutes.registrations.size());
	}

	@Test
	public void actionsGoOutInBatchesOfTenAndOnFlush() throws Exception {
		ActionLogDatabase db = new ActionLogDatabase(app);
		db.open();
		// Batch size 10: logged actions wait in the database until ten have gathered.
		BufferedActionLog log = new BufferedActionLog(server(), 10, db, new ActionConverter());
		for (int i = 0; i < 9; i++) {
			log.log(null, ActionFactory.create(ActionType.VIEW_CAMPAIGN_DETAILS, "campaign_uuid", "c" + i));
		}
		drainSends();
		// Nine actions are below the batch size, so nothing has been posted yet.
		assertTrue(ProfileRoutes.actionLogPosts.isEmpty());

		log.log(null, ActionFactory.create(ActionType.APP_QUIT));
		drainSends();
		assertEquals(1, ProfileRoutes.actionLogPosts.size());
		JsonNode batch = ProfileRoutes.actionLogPosts.get(0);
		assertEquals(10, batch.size());
		// The key-value arguments of the first action are posted as a JSON string in payload. The
		// tenth action, created with none, has no payload field at all.
		assertEquals("{\"campaign_uuid\":\"c0\"}", batch.get(0).get("payload").asText());
		assertFalse(batch.get(9).has("payload"));
		// A successful post removes the sent rows from the database.
		assertEquals(0, db.count());

		// The extra true sends at once without waiting for ten, here as a batch of one.
		log.log(null, ActionFactory.create(ActionType.APP_START), true);
		drainSends();
		assertEquals(1, ProfileRoutes.actionLogPosts.get(1).size());
		assertEquals("APP_START", ProfileRoutes.actionLogPosts.get(1).get(0).get("msgtype").asText());
		db.close();
	}

	@Test
	public void failedSendKeepsTheActions() throws Exception {
		ActionLogDatabase db = new ActionLogDatabase(app);
		db.open();
		// Port 1 on the loopback address refuses the connection, so the send fails and the action
		// stays in the database.
		new BufferedActionLog(server("http://127.0.0.1:1/profile"), 10, db, new ActionConverter())
				.log(null, ActionFactory.create(ActionType.APP_START), true);
		drainSends();
		assertEquals(1, db.count());

		new BufferedActionLog(server(), 10, db, new ActionConverter())
				.log(null, ActionFactory.create(ActionType.APP_QUIT), true);
		drainSends();
		// The second log shares the same database, so its flush sends the kept APP_START together
		// with the new APP_QUIT, two in one batch, and then empties the table.
		assertEquals(2, ProfileRoutes.actionLogPosts.get(0).size());
		assertEquals(0, db.count());
		db.close();
	}
}
