/*
 * Callback contract for code that consumes a parsed push notification together with its context.
 */
package com.bravivik.client.android.push;

import android.content.Context;

public interface IGCMNotificationHandler {

    public void handleNotification(Context context, IGCMNotification notification);
}
