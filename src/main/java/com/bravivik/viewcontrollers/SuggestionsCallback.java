/*
 * Turns a loaded list of suggestion strings into a MatrixCursor with _id and text columns and
 * binds it to the search view through a fresh SimpleCursorAdapter, only while the owning fragment
 * is attached. Failure and cancellation are only logged.
 */
package com.bravivik.viewcontrollers;

import android.database.MatrixCursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;

import com.bravivik.client.android.AppLoadListener;

import java.util.List;

class SuggestionsCallback implements AppLoadListener {
    final WallPageFragment owner;

    SuggestionsCallback(WallPageFragment owner) {
        this.owner = owner;
    }

    public void onSuccess(Object data) {
        // The unchecked cast means data that is not a List throws ClassCastException here.
        this.showSuggestions((List<String>) data);
    }

    public void showSuggestions(List<String> result) {
        if (this.owner.isAdded()) {
            if (this.owner.suggestions != null) {
                this.owner.suggestions.clear();
            }
            String[] columns = new String[] { "_id", "text" };
            WallPageFragment.suggestionCursor = null;
            // The cursor lives in a static field of WallPageFragment, so it is shared by every
            // instance of that class.
            WallPageFragment.suggestionCursor = new MatrixCursor(columns);
            String[] temp = new String[2];
            String[] from = new String[] { "text" };
            int[] to = new int[] { android.R.id.text1 };
            // Maps the text column onto text1 in the platform's one-line dropdown row layout.
            this.owner.suggestionAdapter = new SimpleCursorAdapter(this.owner.getActivity(), android.R.layout.simple_dropdown_item_1line, WallPageFragment.suggestionCursor, from, to, -1);
            this.owner.searchView.setSuggestionsAdapter(this.owner.suggestionAdapter);
            if (result != null && !result.isEmpty()) {
                this.owner.suggestions = result;
                int i = 0;
                for (String item : this.owner.suggestions) {
                    // The _id column holds the row index as a string, so three suggestions get ids
                    // 0, 1 and 2.
                    temp[0] = Integer.toString(i);
                    temp[1] = item;
                    WallPageFragment.suggestionCursor.addRow(temp);
                    this.owner.suggestionAdapter.changeCursor(WallPageFragment.suggestionCursor);
                    this.owner.suggestionAdapter.notifyDataSetChanged();
                    i++;
                }
            } else {
                // A null or empty result still gets the new empty cursor, so earlier suggestions
                // disappear from the dropdown.
                this.owner.suggestionAdapter.changeCursor(WallPageFragment.suggestionCursor);
                this.owner.suggestionAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        Log.d("Campaigns_Page_Fragement", "" + throwable.getMessage());
    }

    public void onCancelled() {
        Log.d("Campaigns_Page_Fragement", "onCancelled");
    }
}
