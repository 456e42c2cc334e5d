// Stand-in for the GCM client library (gcm.jar, com.google.android.gcm), which is not served.
// Registration is answered on the device itself: the id is made from the device, the app and the
// sender ids, kept in preferences, and delivered as the REGISTRATION intent GCM would send.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {
	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";

	private static final String REG_ID = "regId";
	private static final String ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Every device can receive pushes from this stand-in. */
	public static void checkDevice(Context context) {
	}

	/** The app must have a receiver for the registration intent. */
	public static void checkManifest(Context context) {
		Intent registration = new Intent(INTENT_REGISTRATION).setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(registration, 0).isEmpty()) {
			throw new IllegalStateException("No receiver for " + INTENT_REGISTRATION);
		}
	}

	public static String getRegistrationId(Context context) {
		// Returns the stored id as is, whereas the library clears it once the app version has
		// changed.
		return getPreferences(context).getString(REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String regId = UUID.nameUUIDFromBytes((device + "/" + context.getPackageName() + "/"
				+ Arrays.toString(senderIds)).getBytes()).toString();
		deliver(context, new Intent(INTENT_REGISTRATION).putExtra(EXTRA_REGISTRATION_ID, regId));
	}

	public static void unregister(Context context) {
		deliver(context, new Intent(INTENT_REGISTRATION).putExtra(EXTRA_UNREGISTERED, context.getPackageName()));
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(ON_SERVER, flag).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(REG_ID, regId).commit();
	}

	private static void deliver(Context context, Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
