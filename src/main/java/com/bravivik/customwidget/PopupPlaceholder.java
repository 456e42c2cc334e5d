/*
 * Declares a package-private class with no fields or methods.
 */
package com.bravivik.customwidget;

class PopupPlaceholder {
}
