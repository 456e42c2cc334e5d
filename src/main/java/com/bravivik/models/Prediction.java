/*
 * Jackson binding for one prediction; unknown keys are ignored, and absent ones stay null.
 */
package com.bravivik.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One Places autocomplete prediction: the text shown to the user and the reference used to ask
 * for the place's details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Prediction {
	@JsonProperty("description")
	private String description;
	@JsonProperty("reference")
	private String reference;

	public String getDescription() {
		return description;
	}

	public String getReference() {
		return reference;
	}
}
