/*
 * Handles the answer to one suggestion fetch started by SearchTextWatcher for a single query. A
 * successful result is cast to a list of strings, which replaces the contents of the activity's
 * suggestion adapter and is logged under that query. A failure is printed, and cancellation does
 * nothing.
 */
package com.bravivik.main;

import java.util.List;

import com.bravivik.client.android.AppLoadListener;

class SuggestionCallback implements AppLoadListener {
	final SearchTextWatcher watcher;
	final String query;

	SuggestionCallback(SearchTextWatcher watcher, String query) {
		this.watcher = watcher;
		this.query = query;
	}

	@Override
	public void onSuccess(Object result) {

		List<String> suggestions = (List<String>) result;
		showSuggestions(suggestions);

	}

	@Override
	public void onFailure(Throwable t) {
		t.printStackTrace();
	}

	@Override
	public void onCancelled() {
	}

	public void showSuggestions(List<String> suggestions) {
		watcher.activity.suggestionAdapter.clear();
		TestActivity.LOG.info("Fetched suggestions for [" + query + "]:");
		for (String suggestion : suggestions) {
			TestActivity.LOG.info(" -> " + suggestion);
			watcher.activity.suggestionAdapter.add(suggestion);
		}
		watcher.activity.suggestionAdapter.notifyDataSetChanged();
	}
}
