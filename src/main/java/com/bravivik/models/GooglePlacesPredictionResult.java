/*
 * Jackson binding for an autocomplete reply. The predictions bind to a list that starts empty, and
 * getDescriptions maps that list to the texts shown to the user, keeping the index of each entry.
 */
package com.bravivik.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the Places autocomplete service: its status and the predictions, in the order given.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GooglePlacesPredictionResult {
	@JsonProperty("status")
	private String status;
	@JsonProperty("predictions")
	private List<Prediction> predictionsList = new ArrayList<Prediction>();

	public String getStatus() {
		return status;
	}

	public List<Prediction> getPredictionsList() {
		return predictionsList;
	}

	/**
	 * The predictions' descriptions, in the same order, so a typed text is looked up by its index.
	 */
	@JsonIgnore
	public List<String> getDescriptions() {
		// A new list on each call, so changing it leaves predictionsList as it is.
		List<String> descriptions = new ArrayList<String>();
		for (Prediction prediction : predictionsList) {
			descriptions.add(prediction.getDescription());
		}
		return descriptions;
	}
}
