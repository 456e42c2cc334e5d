/*
 * Wraps a ready-made Dialog in a DialogFragment. setDialog must run before the fragment is shown,
 * because onCreateDialog just returns the stored dialog.
 */
package com.bravivik.main;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {

	 
    private Dialog dialog = null;
 
    
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
 
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog;
    }
}
