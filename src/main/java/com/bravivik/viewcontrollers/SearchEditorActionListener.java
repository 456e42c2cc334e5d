/*
 * Handles the keyboard's Done and Search actions in the search field. Text that exactly matches a
 * prediction description selects that prediction, anything else shows the not-found dialog, and
 * the keyboard is hidden in both cases.
 */
package com.bravivik.viewcontrollers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bravivik.format.AppUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final LocationMapFragment fragment;
	
	SearchEditorActionListener(LocationMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {		
			// indexOf gives the prediction index, e.g. a match with the second description selects
			// prediction 1.
			if (fragment.predictions != null && fragment.predictions.getDescriptions().contains(fragment.searchView.getQuery().toString()))
			{
				fragment.selectSuggestion(fragment.predictions.getDescriptions().indexOf(fragment.searchView.getQuery().toString()));
			} else {
				fragment.showLocationNotFound();
			}
			AppUtils.hideKeyboard(fragment.getSherlockActivity());
		}
		// False lets the field's default editor handling run as well.
		return false;
	}
}
