package com.bravivik.viewcontrollers;

import com.facebook.ct;
import com.facebook.cy;

class LoginStatusListener implements ct {
    final WallPageController owner;

    LoginStatusListener(WallPageController owner) {
        this.owner = owner;
    }

    @Override
    public void a(final com.facebook.cc session,
                  final cy state, final Exception exception) {
        // Same handling as SessionStatusListener. Errors are shown before the optional callback,
        // which receives unchanged session, state and exception.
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
