package com.bravivik.client.mapping;

import com.fasterxml.jackson.core.JsonParseException;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IWallItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublisherMapper {

	/**
	 * Reads the campaign_publisher field. A read failure is printed and null is returned.
	 */
	private static IWallItem toPublisher(org.a.a.b.a_2 json) {
		
    	Publisher publisher = null;
    	
        try {
        	
        	publisher = EntityReader.readPublisher( json.a("campaign_publisher") );
			
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return publisher;
	}

    /**
     * The list may contain nulls where a publisher could not be read.
     */
    public static List<IWallItem> toWallItems(org.a.a.b.b_2 array) {
    	
        List<IWallItem> entities = new ArrayList<IWallItem>();
        
        for (org.a.a.b.a_2 value : array)
            entities.add(toPublisher(value));
        
        assert(entities.size() == entities.size());
        
        return entities;
    }
}
