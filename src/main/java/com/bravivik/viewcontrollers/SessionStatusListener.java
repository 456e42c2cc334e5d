package com.bravivik.viewcontrollers;

import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class SessionStatusListener implements StatusCallback {
    final WallPageController owner;

    SessionStatusListener(WallPageController owner) {
        this.owner = owner;
    }

    @Override
    public void call(final com.facebook.Session session,
                  final SessionState state, final Exception exception) {
        // A non-null, opened session goes to facebookHelper and triggers postLikeToFacebook().
        // Otherwise null is passed. The callback always gets the original arguments.
        if (session != null && state.isOpened()) {
            owner.facebookHelper.setSession(session);
            owner.postLikeToFacebook();
        } else {
            owner.facebookHelper.setSession(null);
        }
        if (exception != null) {
            owner.onFacebookError(exception);
        }

        if (owner.facebookRequestConfig.callback != null) {
            owner.facebookRequestConfig.callback.call(session, state, exception);
        }
    }
}
