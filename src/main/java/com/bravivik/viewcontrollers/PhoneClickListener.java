/*
 * Dials the number shown in the contacts popup when it is tapped; callPhone trims the two leading
 * spaces that were added for display.
 */
package com.bravivik.viewcontrollers;

import android.view.View;
import android.widget.TextView;

class PhoneClickListener implements View.OnClickListener {

    final WallPageController fragment;

    final TextView phoneView;

    PhoneClickListener(WallPageController fragment, TextView phoneView) {
        this.fragment = fragment;
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View v) {
        fragment.callPhone(phoneView.getText().toString());
    }
}
