/*
 * Builds the client configuration used to set up services: the default locale, app id and version
 * from resources, a device id that stays the same across launches, and a language. The language is
 * the device language only when that is Dutch or French. The device id is derived once from the
 * platform's ANDROID_ID and stored in the default shared preferences; later launches read it back.
 */
package com.bravivik;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.bravivik.client.DefaultClientConfig;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.Locale;
import java.util.UUID;

/**
 * Client configuration of this app
 */
public class BravivikClientConfig extends DefaultClientConfig {

  /**
   * Setup default Client configuration, used in Service initialisation
   * @param context android context
   * @return initialised config
   */
  public static BravivikClientConfig create(Context context) {

    // Any language other than nl or fr falls back to nl. For example, "en" becomes "nl", while
    // "fr" stays "fr".
    String language = java.util.Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault());
    if(!("nl".equals(language) || "fr".equals(language))) {
      language = "nl";
    }

    BravivikClientConfig config = new BravivikClientConfig();
    config.setLocale(Locale.getDefault());
    config.setAppId(context.getString(R.string.app_id));
    config.setAppVersion(context.getString(R.string.app_version));
    config.setDeviceId(getOrCreateDeviceId(context));
    config.setLanguage(language);
    return config;
  }

  /**
   * On the first call this derives a name-based UUID from the ANDROID_ID bytes and saves it under
   * "deviceID". Later calls parse that saved string, so the id stays the same between launches.
   */
  private static UUID getOrCreateDeviceId(Context context){
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    String deviceId = sharedPref.getString("deviceID", null);
    UUID token;

    if(deviceId == null){
      token = UUID.nameUUIDFromBytes(Settings.Secure.getString(context.getContentResolver(),
              Settings.Secure.ANDROID_ID).getBytes());
      SharedPreferences.Editor editor = sharedPref.edit();
      editor.putString("deviceID", token.toString());
      // apply writes the preference asynchronously; the token is returned without waiting for the
      // write.
      editor.apply();
    }else{
      token = UUID.fromString(deviceId);
    }

    return token;
  }
}
