/*
 * Turns search result documents of type campaign into Campaign wall items. toCampaigns passes each
 * document in order to toCampaign. toCampaign reads scalar fields directly, parses the schedule
 * dates and a commercial price, and decodes the JSON-encoded publisher, categories and attachments
 * through EntityReader. It then resolves placemark references against the decoded publisher. The
 * ClientConfig is used only to work out a distance when the document has no score.
 */
package com.bravivik.client.mapping;

import com.fasterxml.jackson.core.JsonParseException;
import com.bravivik.client.config.ClientConfig;
import com.bravivik.entities.Attachment;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.Category;
import com.bravivik.entities.Price;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.Schedule;
import com.bravivik.entities.interfaces.ICampaign;
import com.bravivik.entities.interfaces.IMutableCampaignMetadata;
import com.bravivik.entities.interfaces.IMutableSchedule;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.interfaces.ISchedule;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.util.DistanceUnit;
import com.bravivik.util.DistanceUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class CampaignMapper {

	private static IWallItem toCampaign(ClientConfig config, org.apache.solr.common.SolrDocument json) {

		// A new formatter is built on every call because SimpleDateFormat keeps mutable parse
		// state. The pattern matches the text java.util.Date.toString produces, with English day
		// and month names.
		DateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);

		String type = json.getFieldValue("type").toString();
		// This is checked only when assertions are enabled with -ea; otherwise a document of
		// another type is mapped anyway.
		assert( type.equals("campaign") );
		
		// These fields are read without a containsKey check, so each must be present, and
		// campaign_uuid must be a valid UUID string.
		UUID uuid = UUID.fromString(json.getFieldValue("campaign_uuid").toString());
        String revision = json.getFieldValue("revision").toString();
        String ct = json.getFieldValue("campaign_type").toString();
        String title = json.getFieldValue("campaign_title").toString();
        String shortBody = json.getFieldValue("campaign_short_body").toString();
        // The continued body and thumbnails are optional and stay null or an empty list when
        // absent.
        String continuedBody = null;
        if (json.containsKey("campaign_continued_body")) {
        	continuedBody = json.getFieldValue("campaign_continued_body").toString();
        }
        
        List<String> thumbnailURLs = new ArrayList<String>();
        
        if (json.containsKey("thumbnailurls")) {
        	for (Object u : json.getFieldValues("thumbnailurls"))
        		thumbnailURLs.add(u.toString());
        }
        
        Date startDate = null;
        Date endDate = null;
        Date lastRenewal = null;
        
        // One try block covers all three dates, so a failure on the start date also leaves the end
        // date and last renewal null, and the schedule is still built with them.
        try {
			startDate = format.parse(json.getFieldValue("campaign_startdate").toString());
			endDate = format.parse(json.getFieldValue("campaign_enddate").toString());
			lastRenewal = format.parse(json.getFieldValue("campaign_lastrenewal").toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        // The TreeSet sorts hours ascending and drops duplicates. campaign_dailyhours and
        // campaign_weekdays have no containsKey check. Each hour value must be an Integer, or the
        // loop throws ClassCastException.
        Set<Integer> dailyHours = new TreeSet<Integer>();
        
        for (Integer h : (Collection<Integer>) (Collection) json.getFieldValues("campaign_dailyhours"))		
        	dailyHours.add(h);
        
        ISchedule.Day[] dayEnumConstants = ISchedule.Day.class.getEnumConstants();
        
        // Each stored ordinal indexes the enum constants, so 0 gives the first declared Day, and
        // an ordinal out of range throws ArrayIndexOutOfBoundsException. The TreeSet keeps the
        // days in declaration order.
        Set<ISchedule.Day> weekDays = new TreeSet<ISchedule.Day>();
        
        // Week days are stored as ordinals of ISchedule.Day
        for (Object d : json.getFieldValues("campaign_weekdays"))
        	weekDays.add(dayEnumConstants[(Integer) d]);
        
		IMutableSchedule schedule = new Schedule();
		schedule.setWeekDays(weekDays);
		schedule.setDailyHours(dailyHours);
		schedule.setStartDate(startDate);
		schedule.setEndDate(endDate);
		schedule.setLastRenewal(lastRenewal);
		
		ICampaign.Type campaignType = ICampaign.Type.fromString(ct);
		
		Price price = null;
        // -1 means no discount. It stays -1, and the price stays null, for non-commercial
        // campaigns or when the fields are missing.
        int discountPct = -1;

		if (campaignType == ICampaign.Type.commercial) {
        	
        	// Price is stored as "amount,currencyCode"
        	if (json.getFieldValue("campaign_meta_price") != null) {
        		String s = json.getFieldValue("campaign_meta_price").toString();
        		// For example, 12.5,EUR splits into amount 12.5 and currency EUR.
        		// BigDecimal.valueOf goes through the double's string form, giving exactly 12.5. A
        		// value without a comma or with an unknown currency code throws.
        		String[] ss = s.split(",");
        		double amount = Double.parseDouble(ss[0]);
         		BigDecimal fixedPointDecimal = BigDecimal.valueOf(amount);
        		Currency currency = Currency.getInstance(ss[1]);
        		price = new Price( fixedPointDecimal, currency );
        	}
        	if (json.containsKey("campaign_meta_discount_pct")) {
        		discountPct = Integer.parseInt(json.getFieldValue("campaign_meta_discount_pct").toString());
        	}
        }
        
        // Likes default to 0 when the field is absent, whatever the campaign type.
        int nrOfFbLikes = 0;
        if (json.containsKey("campaign_meta_fb_likes")) {
        	nrOfFbLikes = Integer.parseInt(json.getFieldValue("campaign_meta_fb_likes").toString());
        }
        
        List<Category> categories = null;
        List<IPlacemark> placemarks = null;
        List<Attachment> attachments = null;
       
        Publisher publisher = null;
        
        // The decoders run in this order. An exception skips the rest, leaving the later values
        // null, and is only printed.
        try {
        	
        	publisher = EntityReader.readPublisher(json.getFieldValue("campaign_publisher"));
        	categories = EntityReader.readCategories( json.getFieldValues("campaign_categories") );
        	
        	attachments = EntityReader.readAttachments( json.getFieldValues("attachments") );
        	
        	List<UUID> placemarkRefs = EntityReader.readUuids( json.getFieldValues("publisher_placemark_refs"));

        	// The nested scan keeps the order of the reference list. A reference matching no
        	// publisher placemark is skipped, and a reference listed twice adds its placemark
        	// twice.
        	placemarks = new ArrayList<IPlacemark>();

        	// Resolve the referenced placemarks from the publisher's placemarks
        	for (UUID refUuid : placemarkRefs) {
        		
        		for (IPlacemark placemark : publisher.getPlacemarks()) {
        			
        			if (placemark.getUuid().equals(refUuid))
        				placemarks.add(placemark);
        		}
        	}
        	        	
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

        int distance;
        // A score, when present, is parsed as degrees and converted; otherwise the distance is
        // computed from the config and the publisher. Either way the int is stored as metres.
        if (json.containsKey("score")) {
        	float degrees = Float.parseFloat(json.getFieldValue("score").toString());
        	distance = DistanceUtils.degreesToMeters(degrees);
        } else {
        	distance = DistanceUtils.nearestLocationDistance(config, publisher);
        }

		Campaign campaign = new Campaign();
		
		campaign.setPublisher(publisher);
        campaign.setRevision(revision);
		campaign.setUuid(uuid);

		campaign.setType(campaignType);
		campaign.setTitle(title);
		campaign.setShortBody(shortBody);
		campaign.setContinuedBody(continuedBody);
		campaign.setThumbnailImageURLs(thumbnailURLs);
		campaign.setSchedule(schedule);

		campaign.setCategories(categories);
		campaign.setPlacemarks(placemarks);
		
		// attachments is null only when an earlier decoder threw, because readAttachments
		// otherwise returns a list, possibly empty. In that case setAttachments is skipped.
		if (attachments != null)
			campaign.setAttachments(attachments);

		campaign.setDistance(distance, DistanceUnit.METERS);		
		
		// Price, discount and likes go into the metadata object the Campaign returns, not through
		// setters on the campaign itself.
		IMutableCampaignMetadata metaData = campaign.getMetadata();
		
		metaData.setPrice(price);
		metaData.setDiscountPercentage(discountPct);
		metaData.setNrOfFacebookLikes(nrOfFbLikes);	
		
		return campaign;
	}

    /**
     * Order is kept, so the nth document becomes the nth item. An unchecked exception from
     * toCampaign propagates and aborts the whole list.
     */
    public static List<IWallItem> toCampaigns(ClientConfig config, org.apache.solr.common.SolrDocumentList array) {
        List<IWallItem> entities = new ArrayList<IWallItem>();
        for (org.apache.solr.common.SolrDocument value : array)
            entities.add(toCampaign(config, value));
        assert(entities.size() == entities.size());
        return entities;
    }
}
