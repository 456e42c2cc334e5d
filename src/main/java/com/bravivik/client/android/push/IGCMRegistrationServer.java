package com.bravivik.client.android.push;

import android.content.Context;

import com.bravivik.client.android.AppLoadListener;

/**
 * Internal interface
 *
 *
 */
public interface IGCMRegistrationServer {

    /**
     * Register this device with the push registration server
     *
     * @param context
     * @param app_id
     * @param app_push_token
     * @param listener
     */
    void registerDevice (Context context, String app_id, String app_push_token, AppLoadListener<Boolean> listener);

    /**
     * Unregister this device with the push registration server
     * @param context
     * @param app_id
     * @param app_push_token
     * @param listener
     */
    void unRegisterDevice (Context context, String app_id, String app_push_token, com.bravivik.client.android.AppLoadListener<Boolean> listener);
}
