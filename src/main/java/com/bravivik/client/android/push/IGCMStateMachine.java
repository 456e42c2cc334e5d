package com.bravivik.client.android.push;

import android.content.Context;

import com.bravivik.client.android.AppLoadListener;

/**
 * Internal interface
 *
 *
 */
public interface IGCMStateMachine {

    /**
     * Return the App ID used to register
     *
     * @return
     */
    String getAppId();

    /**
     * We're starting => Register with Push service
     *
     * @param context
     */
    void handleStart (Context context);

    /**
     * We're stopping => Unregister with Push service
     *
     * @param context
     */
    void handleStop (Context context);

    /**
     * Register Push token for context with server
     *
     * @param context
     * @param app_push_token
     */
    void registerWithPushServer (Context context, String app_push_token);

    /**
     * Register Push token for context with server
     *
     * @param context
     * @param app_push_token
     * @param loadListener
     */
    void registerWithPushServer (Context context, String app_push_token, com.bravivik.client.android.AppLoadListener<Boolean> loadListener);

    /**
     * Unregister Push token for context with server
     *
     * @param context
     * @param app_push_token
     */
    void unRegisterWithPushServer (Context context, String app_push_token);

    /**
     * Unregister Push token for context with server
     *
     * @param context
     * @param app_push_token
     * @param loadListener
     */
    void unRegisterWithPushServer (Context context, String app_push_token, com.bravivik.client.android.AppLoadListener<Boolean> loadListener);
}
