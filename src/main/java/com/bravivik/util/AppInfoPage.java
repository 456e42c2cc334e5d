/*
 * Empty AppPage subclass whose type alone marks one menu entry.
 */
package com.bravivik.util;

import com.bravivik.entities.AppPage;

final class AppInfoPage extends AppPage {
}
