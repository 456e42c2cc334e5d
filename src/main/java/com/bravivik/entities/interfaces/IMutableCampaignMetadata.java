package com.bravivik.entities.interfaces;

/**
 * Setters mirror the metadata getters; the price is set through IPrice.
 */
public interface IMutableCampaignMetadata extends ICampaignMetadata {

	/**
	 * Sets how much % is discounted.
	 */
	void setDiscountPercentage(int percentage);

	/**
	 * Sets the number of users that have ever liked the campaign.
	 */
	void setNrOfFacebookLikes(int nrOfLikes);

	/**
	 * Sets the actual price.
	 */
	void setPrice(IPrice price);

}
