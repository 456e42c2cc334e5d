/*
 * Fetches place autocomplete predictions for one query off the main thread and turns them into the
 * search view's suggestion list. The background step builds the request from the constructor's
 * query, reads the whole JSON reply and parses it with Jackson. It keeps the full result and
 * returns its descriptions in prediction order. onPostExecute, on the main thread, gives the
 * result to the fragment and rebuilds a new cursor and adapter whose row n is prediction n. One
 * task runs per text change, and whichever finishes last sets the fragment's predictions.
 */
package com.bravivik.viewcontrollers;

import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.support.v4.widget.SimpleCursorAdapter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravivik.models.GooglePlacesPredictionResult;
import com.bravivik.models.Prediction;
import com.bravivik.util.PlacesApiConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

class PredictionFetchTask extends AsyncTask {
	
	final LocationMapFragment fragment;
	private String query;
	/**
	 * Written on the background thread and read in onPostExecute; null if the request or the parse
	 * failed.
	 */
	private GooglePlacesPredictionResult predictions;

	@Override
	protected Object doInBackground(Object[] params) {
		// The params passed in are empty; the query comes from the constructor.
		return fetchDescriptions((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The predictions reach the fragment here, on the main thread, and so does the message for
		// a reply without predictions (result null).
		fragment.predictions = predictions;
		if (result == null) fragment.showLocationNotFound();
		// A null result reaches showSuggestions too and gives an empty suggestion list.
		showSuggestions((ArrayList<String>) result);
	}

	public PredictionFetchTask(LocationMapFragment fragment, String query) {
		this.fragment = fragment;
		this.query = query;
	}

	/**
	 * Returns descriptions in prediction order. A request or parse that throws gives an empty
	 * list, since Jackson's parse errors are IOExceptions too; null comes only when parsing yields
	 * no result object.
	 */
	protected ArrayList<String> fetchDescriptions(String... strings) {
		ArrayList<String> descriptions = new ArrayList<String>();
		try {
			// The query is URL-encoded as UTF-8, so "new york" becomes "new+york".
			StringBuilder sb = new StringBuilder(PlacesApiConfig.placesBaseUrl
					+ "/autocomplete/json?input="
					+ URLEncoder.encode(query, "UTF-8")
					+ "&language=en&sensor=true&key=" + PlacesApiConfig.apiKey);

			URL url = new URL(sb.toString());
			URLConnection conn = url.openConnection();
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			 StringBuffer newJson = new StringBuffer();
			 String line;
			 try {
				 // Lines are joined without separators, which leaves the JSON content intact.
				 while((line = bufReader.readLine()) != null) {
					 newJson.append(line);
				 }
			 } finally {
				 bufReader.close();
			 }
			
			 ObjectMapper mapper = new ObjectMapper();
			 predictions = mapper.readValue(newJson.toString().getBytes(), GooglePlacesPredictionResult.class);
			 if(predictions != null)
			 {
				 for (Prediction prediction : predictions.getPredictionsList()) {
					 descriptions.add(prediction.getDescription());
				 }   	
			 }
			 else descriptions = null;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return descriptions;
	}
	
	protected void showSuggestions(ArrayList<String> suggestions) {
		if (fragment.getSherlockActivity() != null) {
			if (fragment.isAdded()) {
				// CursorAdapter needs an "_id" column; "text" holds the description shown.
				String[] projection = { "_id", "text" };
 
				// A new cursor and adapter come with every result and replace the previous ones on
				// the search view.
				fragment.suggestionCursor = null;
				fragment.suggestionCursor = new MatrixCursor(projection);
 
				String[] temp = new String[2];
				int id = 0;
 
				String[] from = { "text" };
				int[] to = { android.R.id.text1 };
				fragment.suggestionAdapter = new SimpleCursorAdapter(
						fragment.getActivity(),
						android.R.layout.simple_dropdown_item_1line,
						fragment.suggestionCursor, from, to,
						-1);
				fragment.searchView.setSuggestionsAdapter(fragment.suggestionAdapter);
 
				// With no suggestions the empty cursor is still applied, clearing the list shown.
				if (suggestions != null && !suggestions.isEmpty()) {
					for (String suggestion : suggestions) {
						// Ids run 0, 1, 2 and so on, the same as each prediction's index.
						temp[0] = Integer.toString(id);
						temp[1] = suggestion;
						fragment.suggestionCursor.addRow(temp);
						// Update the cursor
						fragment.suggestionAdapter.changeCursor(fragment.suggestionCursor);
						// Notify changes
						fragment.suggestionAdapter.notifyDataSetChanged();
						id++;	
					}					
				}
				else
				{
					// Update the cursor
					fragment.suggestionAdapter.changeCursor(fragment.suggestionCursor);
					// Notify changes
					fragment.suggestionAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
