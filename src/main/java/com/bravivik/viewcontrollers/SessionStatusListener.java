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
        // A non-null session with state.a() true goes to fragmentProvider and triggers refresh().
        // Otherwise null is passed. The callback always gets the original arguments.
        if (session != null && state.a()) {
            owner.fragmentProvider.a(session);
            owner.refresh();
        } else {
            owner.fragmentProvider.a(null);
        }
        if (exception != null) {
            owner.showError(exception);
        }

        if (owner.loginSettings.callback != null) {
            owner.loginSettings.callback.a(session, state, exception);
        }
    }
}
