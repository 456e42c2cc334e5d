/*
 * Holds a campaign's discount percentage, like count and price; Campaign creates one per campaign
 * and hands it out through getMetadata. Nothing here checks ranges, so a discount of 150 or a
 * negative like count is stored as given.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bravivik.entities.interfaces.IMutableCampaignMetadata;
import com.bravivik.entities.interfaces.IPrice;

public class CampaignMetadata implements IMutableCampaignMetadata {

    @JsonIgnore
    private static final long serialVersionUID = -6723143389404530812L;

    @JsonIgnore
    private int discountPct;

    @JsonIgnore
    private int nrOfFbLikes;

    @JsonIgnore
    private IPrice price;

    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    @JsonIgnore
    public void destroy() {
        // Drops only the price; the two counts keep their values.
        price = null;
    }

    @Override
    public int getDiscountPercentage() {
        return this.discountPct;
    }

    @Override
    public int getNrOfFacebookLikes() {
        return this.nrOfFbLikes;
    }

    @Override
    public IPrice getPrice() {
        return price;
    }

    @Override
    public void setDiscountPercentage(int discountPct) {
        this.discountPct = discountPct;
    }

    @Override
    public void setNrOfFacebookLikes(int nrOfFbLikes) {
        this.nrOfFbLikes = nrOfFbLikes;
    }

    @Override
    public void setPrice(IPrice price) {
        this.price = price;
    }
}
