/*
 * Drives GCM registration for the app and relays push tokens to a registration server. handleStart
 * checks the device and manifest, then either asks Google for a token when none is stored or
 * re-sends the stored token to the server. handleStop unregisters from Google only when a token is
 * stored. The register and unregister methods pass the token and the fixed app id to the server,
 * and the two-argument forms supply a null listener.
 */
package com.bravivik.client.android.push;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.bravivik.client.android.AppLoadListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This holds the state machine for handling conversations with the Push Registration Server
 *
 *
 */
public class GCMStateMachine implements IGCMStateMachine {

    private static final Logger logger = LoggerFactory.getLogger(GCMStateMachine.class);

    /**
     * Both fields are set once in the constructor and shared by every call. app_id is also the
     * sender ID handed to GCMRegistrar.register in doStart.
     */
    private IGCMRegistrationServer server;
    private String app_id;

    public GCMStateMachine(IGCMRegistrationServer server, String app_id){
        this.server = server;
        this.app_id = app_id;
    }

    @Override
    public String getAppId() {
        return app_id;
    }


    @Override
    public void handleStart(Context context) {
        doStart(context);
    }

    @Override
    public void handleStop(Context context) {
        doStop(context);
    }

    @Override
    public void registerWithPushServer(Context context, String app_push_token) {
        registerWithPushServer(context, app_push_token, null);
    }

    @Override
    public void registerWithPushServer(Context context, String app_push_token, AppLoadListener<Boolean> callback) {

        logger.debug("GCMStateMachine.registerWithPushServer: " + app_push_token);
        logger.debug("GCMStateMachine.registerWithPushServer: IGCMRegistrationServer: " + server);

        server.registerDevice(context, app_id, app_push_token, callback);
    }

    @Override
    public void unRegisterWithPushServer(Context context, String app_push_token) {
        unRegisterWithPushServer(context, app_push_token, null);
    }

    @Override
    public void unRegisterWithPushServer(Context context, String app_push_token, AppLoadListener<Boolean> callback) {

        logger.debug("GCMStateMachine.unRegisterWithPushServer: " + app_push_token);
        logger.debug("GCMStateMachine.unRegisterWithPushServer: IGCMRegistrationServer: " + server);

        server.unRegisterDevice(context, app_id, app_push_token, callback);
    }


    /**
     * If either check fails, the method logs and returns without registering, so an unsupported
     * device or manifest gets no push.
     */
    private void doStart(Context context){

        logger.info("GCMStateMachine.doStart");

        try {
            //Check if the device supports push notifications
            GCMRegistrar.checkDevice(context);
        }
        catch (java.lang.UnsupportedOperationException e){
            logger.error("Device does not meet minimum criteria (API, GCMClientLib)", e);
            return;
        }
        try {
            //Check if the app manifests contains the necessary configuration
            GCMRegistrar.checkManifest(context);
        }
        catch (java.lang.IllegalStateException e){
            logger.error("Application manifests do not meet requirements for PUSH notification", e);
            return;
        }

        /**
         * Get the registration id stored for GCM.
         */
        final String regId = GCMRegistrar.getRegistrationId(context);
        // An empty stored id means no token yet. register only starts the request; the token
        // arrives later through the service's onRegistered, which contacts the server itself.
        if ("".equals(regId)){

            logger.info("Device not yet registered at Google for Push, initiating registration");

            GCMRegistrar.register(context, app_id);
        }
        else{
            /**
             * Register the token on our server
             */

            registerWithPushServer(context, regId);

        }
    }

    private void doStop(Context context) {

        /**
         * Unregister at GCM if a registration id is stored.
         */
        final String regId = GCMRegistrar.getRegistrationId(context);
        // Only Google is asked to unregister here. The server is contacted when the service's
        // onUnregistered callback runs.
        if (!"".equals(regId)){

            GCMRegistrar.unregister(context);

        }
    }

}
