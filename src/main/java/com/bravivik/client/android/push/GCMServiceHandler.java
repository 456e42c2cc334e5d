/*
 * Base GCM intent service that turns library callbacks into app-level hooks. On registration and
 * unregistration it builds a state machine wired to the profile server and forwards the token to
 * it, and the outcome is logged asynchronously. Incoming messages become GCMNotification objects
 * passed to onReceiveNotification, deleted-message counts go to onRemoveNotifications, and both
 * error kinds go to a single onError with a recoverable flag. The library callbacks are final, so
 * subclasses supply only those three hooks.
 */
package com.bravivik.client.android.push;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.bravivik.BravivikClientConfig;
import com.bravivik.client.android.AppLoadListener;
import com.bravivik.client.android.profile.impl.DeviceInfo;
import com.bravivik.client.android.profile.impl.ProfileStore;
import com.bravivik.client.android.profile.impl.RegistrationServer;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GCMServiceHandler extends GCMBaseIntentService {

    static final Logger logger = LoggerFactory.getLogger(GCMServiceHandler.class);

    public GCMServiceHandler() {
        super();
    }

    /**
     * Passes the sender ID straight to the GCM base service.
     */
    public GCMServiceHandler(String senderId) {
        super(senderId);
    }

    public abstract void onReceiveNotification(Context context, IGCMNotification notification);

    public abstract void onRemoveNotifications(Context context, int nrOfRemoved);

    public abstract void onError(Context c, boolean recoverable, String message);

    /**
     * Builds a new state machine on each call from string resources. The project number becomes
     * the app id, and the profile_server resource is the registration server URL. Nothing is
     * cached, so each registration event re-reads resources and creates new DeviceInfo and
     * ProfileStore objects.
     */
    private IGCMStateMachine getStateMachine(){
        String p = getString(R.string.google_project_number);
        BravivikClientConfig cfg = BravivikClientConfig.create(this);
        String gcmq_url = getString(R.string.profile_server);
        DeviceInfo di = new DeviceInfo(getApplicationContext());
        ProfileStore ps = new ProfileStore(getApplicationContext());

        RegistrationServer rs = new RegistrationServer(cfg, gcmq_url, di, ps);

        return new GCMStateMachine(rs, p);
    }


    //When registered we register the app push token to the push server
    @Override
    protected final void onRegistered(Context context, String registrationId) {
        logger.debug("GCMServiceHandler: Device registered: registrationId=" + registrationId + ", Application="+getApplication());

        /**
          * Here we mark the GCM registration as being performed on the server.
          * Note that the service must also notify the server.
          */
        GCMRegistrar.setRegisteredOnServer(context, true);

        // The flag above is set before the server call starts, so a later failure reported to the
        // listener does not undo it.
        IGCMStateMachine stateMachine = getStateMachine();

        logger.debug("GCMServiceHandler: Device registered: IGCMStateMachine=" + stateMachine);

        if (stateMachine == null) {

            logger.warn("GCMServiceHandler.onRegistered: STATEMACHINE == NULL!");

            return;
        }

        // This call returns at once. Success or failure arrives later through this listener, which
        // only logs, and cancellation is ignored.
        stateMachine.registerWithPushServer(context, registrationId, new AppLoadListener<Boolean>() {
            @Override
            public void onFailure(Throwable caught) {
                logger.error("GCMServiceHandler: Failed to register with push registration server!", caught);
                caught.printStackTrace();
            }

            @Override
            public void onSuccess(Boolean result) {
                logger.debug("GCMServiceHandler: Successfully registered with push registration server!");
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    @Override
    protected final void onUnregistered(Context context, String registrationId) {
        logger.debug("GCMServiceHandler: Device unregistered");

        IGCMStateMachine stateMachine = getStateMachine();

        logger.debug("GCMServiceHandler: Device unregistered: IGCMStateMachine=" + stateMachine);

        if (stateMachine == null) {

            logger.warn("GCMServiceHandler.onUnregistered: STATEMACHINE == NULL!");

            return;
        }

        // Same asynchronous pattern as registration: the listener only logs the result, and
        // cancellation is ignored.
        stateMachine.unRegisterWithPushServer(context, registrationId, new AppLoadListener<Boolean>() {
            @Override
            public void onFailure(Throwable caught) {
                logger.error("GCMServiceHandler: Failed to unRegister with push registration server!", caught);
                caught.printStackTrace();
            }

            @Override
            public void onSuccess(Boolean result) {
                logger.debug("GCMServiceHandler: Successfully unRegistered with push registration server!");
            }

            @Override
            public void onCancelled() {
            }
        });
    }

	@Override
	protected final void onMessage(Context context, Intent intent) {

        logger.debug("GCMServiceHandler: Received message");

        // Parsing happens here, so a malformed message throws from fromIntent before the subclass
        // hook is reached.
        onReceiveNotification(context, GCMNotification.fromIntent(intent));
	}

	@Override
	protected final void onDeletedMessages(Context context, int nr_of_deleted) {
		
		// Forwards the count of messages the GCM server reported as deleted.
		onRemoveNotifications(context, nr_of_deleted);
	}

	@Override
	protected final void onError(Context context, String errorId) {
		// Fatal errors reach the subclass hook with recoverable set to false.
		onError(context, false, errorId);
	}

	@Override
	protected final boolean onRecoverableError(Context context, String errorId) {
		// The hook runs first, then the library default decides whether to retry, and its answer
		// is returned unchanged.
		onError(context, true, errorId);
		return super.onRecoverableError(context, errorId);
	}

    @Override
    protected String[] getSenderIds (Context context) {
        // Single sender: the same google_project_number resource that getStateMachine uses as the
        // app id.
        String[] result = new String[] { context.getString(R.string.google_project_number) };

        logger.debug("GCMServiceHandler: getSenderIds: " + Arrays.toString(result));

        return result;
    }
}
