/*
 * Abstract DashboardPage base that keeps its Context only through a WeakReference, so holding the
 * page does not stop the Context from being garbage-collected.
 */
package com.bravivik.util;

import android.content.Context;

import com.bravivik.client.android.pages.DashboardPage;

import java.lang.ref.WeakReference;

public abstract class WeakContextBase implements DashboardPage {

    private WeakReference<Context> contextRef;

    public WeakContextBase(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

}
