/*
 * Pushes a campaign's details into the owner's details web view by calling page JavaScript
 * functions. doInBackground does nothing, so all the work happens in onPostExecute on the UI
 * thread once the task is executed. Metadata is sent first, then publisher name, title, short and
 * long body, end date and, when present, the first publisher thumbnail. Each value passes through
 * owner.escapeForJs before it is put inside the single-quoted script argument.
 */
package com.bravivik.viewcontrollers;

import android.os.AsyncTask;

import com.bravivik.util.CurrencyFlags;
import com.bravivik.util.DistanceUnit;
import com.bravivik.format.AppUtils;

import java.text.DecimalFormat;

class MetaDataTask extends AsyncTask<Void, Void, Void> {
    final WallPageController owner;

    MetaDataTask(WallPageController owner) {
        super();
        this.owner = owner;
    }

    protected Void doInBackground(Void... params) {
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // buildMetaData yields one semicolon-separated string that updateMetaData receives as a
        // single argument.
        owner.detailsWebView.loadUrl("javascript:updateMetaData('" + owner.escapeForJs(buildMetaData()) + "')");

        String publisherName = owner.campaign.getPublisher().getName();
        publisherName = publisherName != null ? publisherName : "";

        String title = owner.campaign.getTitle();
        title = title != null ? title : "";

        String shortBody = owner.campaign.getShortBody();
        // Unlike publisher name and title, which fall back to an empty string, a missing body
        // becomes the literal text "null"; a present short body is wrapped in bold tags.
        shortBody = shortBody != null ? "<b>" + shortBody + "</b>" : "null";

        String continuedBody = owner.campaign.getContinuedBody();
        continuedBody = continuedBody != null ? continuedBody : "null";

        // An end date is formatted as "dd MMM yyyy" only when both the schedule and its end date
        // exist; otherwise it is "null".
        String endDate = owner.campaign.getSchedule() != null && owner.campaign.getSchedule().getEndDate() != null ? AppUtils.formatDate(owner.campaign.getSchedule().getEndDate(), "dd MMM yyyy") : "null";

        owner.detailsWebView.loadUrl("javascript:updatePublisherName('" + owner.escapeForJs(publisherName) + "')");
        owner.detailsWebView.loadUrl("javascript:updateCampaignTitle('" + owner.escapeForJs(title) + "')");

        owner.detailsWebView.loadUrl("javascript:updateShortBodyName('" + owner.escapeForJs(shortBody) + "')");
        owner.detailsWebView.loadUrl("javascript:updateLongBodyName('" + owner.escapeForJs(continuedBody) + "')");

        owner.detailsWebView.loadUrl("javascript:updateDate('" + owner.escapeForJs(endDate) + "')");
        // A publisher without thumbnail URLs keeps the page's own logo.
        if (!owner.campaign.getPublisher().getThumbnailImageURLs().isEmpty())
            owner.detailsWebView.loadUrl("javascript:displacePublisherLogo('" + owner.escapeForJs(String.valueOf(owner.campaign.getPublisher().getThumbnailImageURLs().get(0))) + "')");

    }

    private String buildMetaData() {
        String metaData;

        // Only a positive discount is shown, for example 20 becomes "20 %"; zero or less gives
        // "null".
        String discount = owner.campaign.getMetadata().getDiscountPercentage() > 0 ? owner.campaign.getMetadata().getDiscountPercentage() + " %" : "null";

        // A price is shown only when price and amount exist and the amount is positive; it is the
        // symbol looked up by currency code, a space, and the formatted amount.
        String priceTag = owner.campaign.getMetadata().getPrice() != null && owner.campaign.getMetadata().getPrice().getAmount() != null && owner.campaign.getMetadata().getPrice().getAmount().doubleValue() > 0 ? CurrencyFlags.currencySymbols.get(owner.campaign.getMetadata().getPrice().getCurrency().getCurrencyCode()) + " " + AppUtils.formatCurrency(owner.campaign.getMetadata().getPrice().getAmount()) : "null";

        double distanceFromCurrentLocation = owner.campaign.getDistance(DistanceUnit.METERS);
        String distanceValue;

        // Distances of 1000 m or more switch to km. Values above 10 get no decimals, others one:
        // 2345 m gives 2.345 km, printed "2.3 km"; 15000 m prints "15 km"; 500 m prints "500 m";
        // 7.26 m prints "7.3 m".
        if (distanceFromCurrentLocation >= 1000) {
            distanceFromCurrentLocation = distanceFromCurrentLocation / 1000;

            int numberOfDecimalDigits = distanceFromCurrentLocation > 10 ? 0 : 1;
            DecimalFormat df = new DecimalFormat(numberOfDecimalDigits == 0 ? "##" : "##.#");
            distanceValue = df.format(distanceFromCurrentLocation) + " km";

        } else {
            int numberOfDecimalDigits = distanceFromCurrentLocation > 10 ? 0 : 1;
            DecimalFormat df = new DecimalFormat(numberOfDecimalDigits == 0 ? "##" : "##.#");
            distanceValue = df.format(distanceFromCurrentLocation) + " m";
        }

        // Fields always appear in the order discount;price;distance;likes, so the page can split
        // on ";" by position.
        metaData = discount + ";"
                + priceTag + ";"
                + distanceValue + ";"
                + owner.campaign.getMetadata().getNrOfFacebookLikes();
        return metaData;
    }
}
