/*
 * Holds Facebook login options: an error listener, an audience defaulting to EVERYONE, a publish
 * authorization type, SSO-with-fallback login behavior, and a status callback. Permissions start
 * as an empty list and are private with no accessor in this class.
 */
package com.bravivik.viewcontrollers;

import com.facebook.Session.StatusCallback;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;

import java.util.Collections;
import java.util.List;

class FacebookLoginSettings {
    com.facebook.widget.LoginButton.OnErrorListener onErrorListener;
    SessionDefaultAudience audience = SessionDefaultAudience.EVERYONE;
    private List<String> permissions = Collections.emptyList();

    com.facebook.internal.SessionAuthorizationType publishType = com.facebook.internal.SessionAuthorizationType.PUBLISH;
    SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;
    StatusCallback callback;
}
