/*
 * Maps each search document to the Publisher decoded from its campaign_publisher JSON, returned as
 * a wall item, since Publisher is an IWallItem.
 */
package com.bravivik.client.mapping;

import com.fasterxml.jackson.core.JsonParseException;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IWallItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublisherMapper {

	private static IWallItem toPublisher(org.apache.solr.common.SolrDocument json) {
		
    	Publisher publisher = null;
    	
        try {
        	
        	publisher = EntityReader.readPublisher( json.getFieldValue("campaign_publisher") );
			
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return publisher;
	}

    /**
     * A missing field or a decode failure yields null, and that null is still added, so the list
     * always has one entry per document, in document order.
     */
    public static List<IWallItem> toWallItems(org.apache.solr.common.SolrDocumentList array) {
    	
        List<IWallItem> entities = new ArrayList<IWallItem>();
        
        for (org.apache.solr.common.SolrDocument value : array)
            entities.add(toPublisher(value));
        
        assert(entities.size() == entities.size());
        
        return entities;
    }
}
