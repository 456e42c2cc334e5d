package com.bravivik.entities.interfaces;

import com.bravivik.util.model.BaseEntity;

import java.io.Serializable;

/**
 * Display metadata for a campaign. Discount and like count are plain ints.
 */
public interface ICampaignMetadata extends BaseEntity, Serializable, Cloneable {

	/**
	 * How much % is discounted.
	 */
	int getDiscountPercentage();

	/**
	 * Counts the number of users that have ever liked the campaign.
	 */
	int getNrOfFacebookLikes();

	/**
	 * The actual price.
	 */
	IPrice getPrice();

}
