/*
 * Creates one ProvidedFragment lazily and returns that same instance from every later
 * createFragment call.
 */
package com.bravivik.viewcontrollers;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bravivik.util.WeakContextBase;

public class FragmentProvider extends WeakContextBase {

    public FragmentProvider(Context context) {
        super(context);
    }

    /**
     * Null until the first createFragment call.
     */
    ProvidedFragment fragment;
    @Override
    public Fragment createFragment() {
        if (this.fragment != null) {
            return this.fragment;
        } else {
            // The new fragment is stored before it is returned, so the next call takes the branch
            // above and no second fragment is made.
            ProvidedFragment frag = new ProvidedFragment();
            this.fragment = frag;
            return frag;
        }
    }
}
