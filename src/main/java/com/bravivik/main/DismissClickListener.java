/*
 * Dialog button listener that closes the dialog it was clicked in; BaseActivity.showLikeDialog
 * uses it for the OK button.
 */
package com.bravivik.main;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
