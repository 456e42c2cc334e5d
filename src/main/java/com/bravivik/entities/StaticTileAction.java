/*
 * Base for the actions a tile attachment can trigger; Jackson picks the subclass from the JSON
 * "type" name, e.g. "openwebpage" builds OpenWebPageAction, and the arguments travel as "kwargs".
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.bravivik.entities.interfaces.IMutableStaticTileAction;
import com.bravivik.entities.subtypes.NoAction;
import com.bravivik.entities.subtypes.OpenAppPageAction;
import com.bravivik.entities.subtypes.OpenCampaignDetailsAction;
import com.bravivik.entities.subtypes.OpenWebPageAction;

import java.util.Map;

/**
 * The JSON keys "arguments" and "pageUuid" are skipped, so arguments are read and written only
 * under "kwargs".
 */
@JsonIgnoreProperties({ "arguments", "pageUuid" })
@JsonSubTypes({ @JsonSubTypes.Type(name = "opencampaigndetails", value = OpenCampaignDetailsAction.class),
		@JsonSubTypes.Type(name = "openwebpage", value = OpenWebPageAction.class),
		@JsonSubTypes.Type(name = "openapppage", value = OpenAppPageAction.class), @JsonSubTypes.Type(name = "noaction", value = NoAction.class) })
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public abstract class StaticTileAction implements IMutableStaticTileAction {

	private static final long serialVersionUID = 8807929787195740714L;

	// Null until setArguments is called; getArguments returns this same map, not a copy.
	private Map<String, Object> arguments;

	// Shallow: the clone shares the arguments map with the original.
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	@JsonProperty("kwargs")
	public Map<String, Object> getArguments() {
		return this.arguments;
	}

	@Override
	@JsonProperty("kwargs")
	public void setArguments(Map<String, Object> arguments) {
		this.arguments = arguments;
	}

}
