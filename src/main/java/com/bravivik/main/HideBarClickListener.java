/*
 * Click listener for the status bar. It first removes any delayed hide posted on the activity's
 * handler, then hides the bar at once.
 */
package com.bravivik.main;

import android.view.View;

class HideBarClickListener implements View.OnClickListener {
    final BaseActivity activity;

    HideBarClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.handler != null) {
            activity.handler.removeCallbacks(activity.hideRunnable);
        }
        activity.hideStatusBar();
    }
}
