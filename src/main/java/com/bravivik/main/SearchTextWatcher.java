package com.bravivik.main;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

import com.bravivik.client.android.AsyncResult;
import com.bravivik.client.android.distribution.WallService;
import com.bravivik.entities.subtypes.WallPage;

class SearchTextWatcher implements TextWatcher {
	final TestActivity activity;
	final WallService service;
	final WallPage page;
	private AsyncResult<List<String>> lastFetch;

	SearchTextWatcher(TestActivity activity, WallService service, WallPage page) {
		this.activity = activity;
		this.service = service;
		this.page = page;
	}

	/**
	 * Every text change cancels the previous fetch, so an older answer cannot replace a newer one,
	 * and starts a new suggestion fetch for the whole current text. Each callback keeps its own
	 * query for logging.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String query = s.toString();
		if (lastFetch != null) {
			lastFetch.cancel();
		}
		lastFetch = service.fetchSuggestions(new SuggestionCallback(this, query), this.page, query);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
