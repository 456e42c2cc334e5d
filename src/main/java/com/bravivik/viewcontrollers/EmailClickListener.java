package com.bravivik.viewcontrollers;

import android.view.View;
import android.widget.TextView;

class EmailClickListener implements View.OnClickListener {

    final WallPageController fragment;

    final TextView emailView;

    EmailClickListener(WallPageController fragment, TextView emailView) {
        this.fragment = fragment;
        this.emailView = emailView;
    }

    @Override
    public void onClick(View v) {
        // The shown text has two leading spaces from setupContactsDialog; the address goes without them.
        fragment.sendEmail(emailView.getText().toString().trim());
    }
}
