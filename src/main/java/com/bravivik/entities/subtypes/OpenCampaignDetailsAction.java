/*
 * A static tile action that opens a campaign's details, holding the campaign UUID only in the
 * inherited arguments map under the campaignuuid key.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bravivik.entities.StaticTileAction;

public class OpenCampaignDetailsAction extends StaticTileAction {

	@JsonIgnore
	private static final long serialVersionUID = -6140898656134957875L;

	@JsonIgnore
	public String getCampaignUuid() {
		return getArguments().get("campaignuuid").toString();
	}

	/**
	 * Setting it again overwrites the earlier UUID under the same key.
	 */
	@JsonIgnore
	public void setCampaignUuid(String campaignUuid) {
		getArguments().put("campaignuuid", campaignUuid);
	}

	@Override
	@JsonIgnore
	public String toString() {
		return String.format("OpenCampaignDetailsAction(campaignUuid: %s)",
				getCampaignUuid());
	}

}
