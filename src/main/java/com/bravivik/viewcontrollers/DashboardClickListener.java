/*
 * Click handler for the dashboard screen; each click goes to the screen's menuDrawer field and
 * nothing else is done.
 */
package com.bravivik.viewcontrollers;

import android.view.View;

class DashboardClickListener implements View.OnClickListener {
    final DashboardScreen screen;

    DashboardClickListener(DashboardScreen screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        // Opens or closes the menu drawer.
        this.screen.menuDrawer.toggleMenu();
    }
}
