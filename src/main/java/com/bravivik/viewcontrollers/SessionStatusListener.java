package com.bravivik.viewcontrollers;

import com.facebook.ct;
import com.facebook.cy;

class SessionStatusListener implements ct {
    final WallPageController owner;

    SessionStatusListener(WallPageController owner) {
        this.owner = owner;
    }

    @Override
    public void a(final com.facebook.cc session,
                  final cy state, final Exception exception) {
        // A non-null session with state.a() true goes to facebookHelper and triggers postLikeToFacebook().
        // Otherwise null is passed. The callback always gets the original arguments.
        if (session != null && state.a()) {
            owner.facebookHelper.a(session);
            owner.postLikeToFacebook();
        } else {
            owner.facebookHelper.a(null);
        }
        if (exception != null) {
            owner.onFacebookError(exception);
        }

        if (owner.facebookRequestConfig.callback != null) {
            owner.facebookRequestConfig.callback.a(session, state, exception);
        }
    }
}
