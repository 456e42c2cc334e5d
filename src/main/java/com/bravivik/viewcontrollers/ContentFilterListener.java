/*
 * Maps the three content-filter radio buttons onto the fragment's wall page, hiding the soft
 * keyboard first whenever one of them is checked.
 */
package com.bravivik.viewcontrollers;

import android.widget.RadioGroup;

import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

class ContentFilterListener implements RadioGroup.OnCheckedChangeListener {
    final MapViewFragment fragment;

    ContentFilterListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.all_rbtn:
                fragment.hideKeyboard();
                // The all button clears the filter by passing null, where the other two buttons
                // pass an enum value.
                fragment.wallPage.setContentFilter(null);
                break;
            case R.id.commercial_rbtn:
                fragment.hideKeyboard();
                fragment.wallPage.setContentFilter(IWallPage.ContentFilter.commercial);
                break;
            case R.id.informative_rbtn:
                fragment.hideKeyboard();
                fragment.wallPage.setContentFilter(IWallPage.ContentFilter.informative);
                break;
            // Any other checked id, including -1 when the group is cleared, leaves both the filter
            // and the keyboard as they are.
            default:
                break;
        }
    }
}
