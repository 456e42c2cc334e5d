/*
 * Runnable posted by the fragment's dismiss timer; when it fires, it closes the contacts popup
 * only if the popup is still showing.
 */
package com.bravivik.viewcontrollers;

class DismissDialogTask implements Runnable {

    final WallPageController fragment;

    DismissDialogTask(WallPageController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.contactsDialog != null && fragment.contactsDialog.isShowing()) {
            fragment.contactsDialog.dismiss();
        }
    }
}
