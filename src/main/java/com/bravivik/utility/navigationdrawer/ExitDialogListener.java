package com.bravivik.utility.navigationdrawer;

import android.content.DialogInterface;

/**
 * 
 * Handler that finishes the activity when the user confirms exit
 * 
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

	final DrawerBaseActivity activity;
	
	ExitDialogListener(final DrawerBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes on any button, because which one was pressed is not checked.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
