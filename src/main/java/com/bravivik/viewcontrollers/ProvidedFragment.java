package com.bravivik.viewcontrollers;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * The fragment FragmentProvider hands out; it shows nothing of its own.
 */
public class ProvidedFragment extends SherlockFragment {
}
