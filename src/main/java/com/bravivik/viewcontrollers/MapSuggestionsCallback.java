/*
 * Receives a search-suggestion result and shows it as the drop-down of the map fragment's
 * searchView. onSuccess casts the result to a List and passes it to showSuggestions. That method
 * builds a new two-column MatrixCursor, wraps it in a new SimpleCursorAdapter and installs that
 * adapter before any rows are added. The cursor lives in a static field of MapViewFragment, while
 * suggestions and suggestionAdapter are fields of the fragment instance, so each call replaces
 * state that the fragment reads.
 */
package com.bravivik.viewcontrollers;

import android.database.MatrixCursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;

import com.bravivik.client.android.AppLoadListener;

import java.util.Iterator;
import java.util.List;

class MapSuggestionsCallback implements AppLoadListener {
    final MapViewFragment fragment;

    MapSuggestionsCallback(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onSuccess(Object obj) {
        // A result that is not a List throws ClassCastException here; its elements are cast to
        // String later, in showSuggestions.
        showSuggestions((List) obj);
    }

    /**
     * Rebuilds the cursor and adapter on every call; nothing happens once the fragment is
     * detached.
     */
    public void showSuggestions(List list) {
        if (fragment.isAdded()) {
            // Skipped while suggestions is still null; otherwise the list object the fragment held
            // before is emptied.
            if (fragment.suggestions != null) {
                fragment.suggestions.clear();
            }
            // SimpleCursorAdapter needs an "_id" column; "text" holds the suggestion that is
            // displayed.
            String[] columnnames = {
                    "_id", "text"
            };
            MapViewFragment.suggestionCursor = null;
            MapViewFragment.suggestionCursor = new MatrixCursor(columnnames);
            // One row buffer is reused for all rows, since addRow copies its values into the
            // cursor.
            String row[] = new String[2];
            String[] from = { "text" };
            int[] to = { android.R.id.text1 };
            // The adapter maps the text column to android.R.id.text1 of the platform's one-line
            // drop-down layout.
            fragment.suggestionAdapter = new SimpleCursorAdapter(fragment.getActivity(), android.R.layout.simple_dropdown_item_1line, MapViewFragment.suggestionCursor, from, to, -1);
            fragment.searchView.setSuggestionsAdapter(fragment.suggestionAdapter);
            if (list != null && !list.isEmpty()) {
                // Row ids are the positions 0, 1, 2 and so on of the suggestions in the list.
                fragment.suggestions = list;
                int i = 0;
                for (Iterator iterator = fragment.suggestions.iterator(); iterator.hasNext();) {
                    String suggestion = (String) iterator.next();
                    row[0] = Integer.toString(i);
                    row[1] = suggestion;
                    MapViewFragment.suggestionCursor.addRow(row);
                    // changeCursor and notifyDataSetChanged run once per added row, so three
                    // suggestions mean three refreshes of the same cursor.
                    fragment.suggestionAdapter.changeCursor(MapViewFragment.suggestionCursor);
                    fragment.suggestionAdapter.notifyDataSetChanged();
                    i++;
                }

            } else {
                // A null or empty result still installs an empty cursor, so old suggestions
                // disappear.
                fragment.suggestionAdapter.changeCursor(MapViewFragment.suggestionCursor);
                fragment.suggestionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Failures are only logged; the current suggestions stay as they are.
     */
    public void onFailure(Throwable throwable) {
        // A null message still logs, because StringBuilder appends it as the text null.
        Log.d("MapViewFragment", (new StringBuilder()).append("").append(throwable.getMessage()).toString());
    }

    /**
     * Cancellation also leaves the shown suggestions untouched.
     */
    public void onCancelled() {
        Log.d("MapViewFragment", "onCancelled");
    }
}
