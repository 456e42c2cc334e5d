/*
 * Draws the dashboard for viewing. It points the app and its Places requests at StubBackend,
 * builds DashboardScreen, runs the main looper until tile1 has a drawable, and saves the decor
 * view as a PNG. NATIVE graphics mode is what gives the drawn bitmap real pixels.
 */
package com.bravivik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.PlacesApiConfig;
import com.bravivik.viewcontrollers.DashboardScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The README's start command (not part of the test run: its name is not a test's). Starts the
 * stand-in backend and the app from its manifest, opens DashboardScreen and writes its window,
 * once the welcome tiles are drawn, to target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDashboard {

	@Test
	public void start() throws Exception {
		StubBackend.start();
		// Set before the activity is built, so its Places requests go to StubBackend.
		PlacesApiConfig.placesBaseUrl = StubBackend.URL + "/maps/api/place";
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");

		DashboardScreen screen = Robolectric.buildActivity(DashboardScreen.class).setup().get();
		View tile = screen.findViewById(R.id.tile1);
		// The drawable arrives asynchronously, so the loop alternates idling the looper with 50 ms
		// sleeps and gives up after twenty seconds.
		long end = System.currentTimeMillis() + 20000;
		while (((android.widget.ImageView) tile).getDrawable() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("no welcome tiles drawn", ((android.widget.ImageView) tile).getDrawable() != null);

		View window = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The dashboard.png system property, when set, replaces the default output path.
		File png = new File(System.getProperty("dashboard.png", "target/dashboard.png"));
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("DashboardScreen drawn to " + png.getAbsolutePath());
	}
}
