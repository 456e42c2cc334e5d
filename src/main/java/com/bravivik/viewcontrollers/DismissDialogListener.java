/*
 * Click handler for the OK button of the fragment's location-not-found alert; any click dismisses
 * the dialog it came from.
 */
package com.bravivik.viewcontrollers;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final LocationMapFragment fragment;
	DismissDialogListener(LocationMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
