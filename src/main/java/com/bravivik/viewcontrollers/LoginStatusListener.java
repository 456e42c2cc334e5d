/*
 * Reacts to Facebook session status changes for a WallPageController. An opened session is stored
 * in the owner's helper and the pending like is posted; any other outcome clears the stored
 * session.
 */
package com.bravivik.viewcontrollers;

import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class LoginStatusListener implements StatusCallback {
    final WallPageController owner;

    LoginStatusListener(WallPageController owner) {
        this.owner = owner;
    }

    @Override
    public void call(final com.facebook.Session session,
                  final SessionState state, final Exception exception) {
        if (session != null && state.isOpened()) {
            owner.facebookHelper.setSession(session);
            owner.postLikeToFacebook();
        } else {
            owner.facebookHelper.setSession(null);
        }
        // The error check is separate from the session branch, so an opened session with an
        // exception both posts the like and reports the error.
        if (exception != null) {
            owner.onFacebookError(exception);
        }

        // The owner's configured callback, if set, runs last with the unchanged arguments.
        if (owner.facebookRequestConfig.callback != null) {
            owner.facebookRequestConfig.callback.call(session, state, exception);
        }
    }
}
