/*
 * One dashboard page, which supplies its own Fragment when asked.
 */
package com.bravivik.client.android.pages;

import android.support.v4.app.Fragment;

/**
 * A page of the dashboard: makes the fragment that shows it.
 */
public interface DashboardPage {

    Fragment createFragment();
}
