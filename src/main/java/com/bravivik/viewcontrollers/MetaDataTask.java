package com.bravivik.viewcontrollers;

import android.os.AsyncTask;

import com.bravivik.util.CurrencyFlags;
import com.bravivik.util.DistanceUnit;
import com.bravivik.format.AppUtils;

import java.text.DecimalFormat;

/**
 * All work happens in onPostExecute, which runs on the UI thread where the WebView calls must be
 * made. doInBackground does nothing.
 */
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

        owner.webView.loadUrl("javascript:updateMetaData('" + owner.escapeJs(buildMetaData()) + "')");

        // Missing publisher name and title become empty strings. The body and date fields below
        // use the literal text "null" instead.
        String publisherName = owner.page.getPublisher().getName();
        publisherName = publisherName != null ? publisherName : "";

        String title = owner.page.getTitle();
        title = title != null ? title : "";

        String shortBody = owner.page.getShortBody();
        // A present short body is wrapped in bold markup before escaping, so the page receives
        // HTML, not plain text.
        shortBody = shortBody != null ? "<b>" + shortBody + "</b>" : "null";

        String continuedBody = owner.page.getContinuedBody();
        continuedBody = continuedBody != null ? continuedBody : "null";

        String endDate = owner.page.getSchedule() != null && owner.page.getSchedule().getEndDate() != null ? AppUtils.formatDate(owner.page.getSchedule().getEndDate(), "dd MMM yyyy") : "null";

        owner.webView.loadUrl("javascript:updatePublisherName('" + owner.escapeJs(publisherName) + "')");
        owner.webView.loadUrl("javascript:updateCampaignTitle('" + owner.escapeJs(title) + "')");

        owner.webView.loadUrl("javascript:updateShortBodyName('" + owner.escapeJs(shortBody) + "')");
        owner.webView.loadUrl("javascript:updateLongBodyName('" + owner.escapeJs(continuedBody) + "')");

        owner.webView.loadUrl("javascript:updateDate('" + owner.escapeJs(endDate) + "')");
        // This requires at least one publisher thumbnail URL, because get(0) throws on an empty
        // list.
        owner.webView.loadUrl("javascript:displacePublisherLogo('" + owner.escapeJs(String.valueOf(owner.page.getPublisher().getThumbnailImageURLs().get(0))) + "')");

    }

    /**
     * Returns "discount;price;distance;likes". Discount and price become "null" unless positive.
     */
    private String buildMetaData() {
        String metaData;

        String discount = owner.page.getMetadata().getDiscountPercentage() > 0 ? owner.page.getMetadata().getDiscountPercentage() + " %" : "null";

        // The currency symbol is looked up by the ISO code of the price currency.
        String priceTag = owner.page.getMetadata().getPrice() != null && owner.page.getMetadata().getPrice().getAmount() != null && owner.page.getMetadata().getPrice().getAmount().doubleValue() > 0 ? CurrencyFlags.currencySymbols.get(owner.page.getMetadata().getPrice().getCurrency().getCurrencyCode()) + " " + AppUtils.formatCurrency(owner.page.getMetadata().getPrice().getAmount()) : "null";

        double distanceFromCurrentLocation = owner.page.getDistance(DistanceUnit.METERS);
        String distanceValue;

        // 2345 m becomes 2.345 and is shown as "2.3 km". 12345 m becomes 12.345 and is shown as
        // "12 km". Below 1000, 850 shows as "850 m".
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

        metaData = discount + ";"
                + priceTag + ";"
                + distanceValue + ";"
                + owner.page.getMetadata().getNrOfFacebookLikes();
        return metaData;
    }
}
