/*
 * Creates a new WallPageFragment on each createFragment call. The caller context is handed to
 * WeakContextBase.
 */
package com.bravivik.viewcontrollers;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bravivik.util.WeakContextBase;

public class WallFragmentProvider extends WeakContextBase {
    public WallFragmentProvider(Context caller) {
        super(caller);
    }

    @Override
    public Fragment createFragment() {
        return new com.bravivik.viewcontrollers.WallPageFragment();
    }
}
