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
