package com.bravivik.main;

/**
* Hides the status bar of the given activity.
*/
class HideBarRunnable implements Runnable {
    final BaseActivity activity;

    HideBarRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing if the status bar was never initialised.
        activity.hideStatusBar();
    }
}
