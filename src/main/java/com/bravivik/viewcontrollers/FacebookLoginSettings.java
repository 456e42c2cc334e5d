package com.bravivik.viewcontrollers;

import com.facebook.ct;
import com.facebook.cw;
import com.facebook.cx;

import java.util.Collections;
import java.util.List;

/**
 * Defaults are audience EVERYONE, PUBLISH type and SSO_WITH_FALLBACK. The callback stays null
 * until assigned.
 */
class FacebookLoginSettings {
    com.facebook.widget.i loginButton;
    cw audience = cw.EVERYONE;
    private List<String> permissions = Collections.emptyList();

    com.facebook.b.an publishType = com.facebook.b.an.PUBLISH;
    cx loginBehavior = cx.SSO_WITH_FALLBACK;
    ct callback;
}
