package com.bravivik.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.bravivik.client.android.distribution.WallService;
import com.bravivik.entities.subtypes.WallPage;

class SearchTextWatcher implements TextWatcher {
	final TestActivity activity;
	final WallService service;
	final WallPage page;

	SearchTextWatcher(TestActivity activity, WallService service, WallPage page) {
		this.activity = activity;
		this.service = service;
		this.page = page;
	}

	/**
	 * Every text change starts a new suggestion fetch for the whole current text. Each callback
	 * keeps its own query for logging.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String query = s.toString();
		service.fetchSuggestions(new SuggestionCallback(this, query), this.page, query);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
