/*
 * Builds an App from one search result document. app_id and revision are read as plain strings and
 * must be present. The publisher and page groups are stored as JSON bytes and decoded by
 * EntityReader. If a decode fails, its stack trace is printed and the value stays null, but the
 * App is still returned.
 */
package com.bravivik.client.mapping;

import com.fasterxml.jackson.core.JsonParseException;
import com.bravivik.entities.App;
import com.bravivik.entities.AppPageGroup;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IApp;

import java.io.IOException;
import java.util.List;

/**
 * Maps a result document to an App instance.
 */
public class AppMapper {

	public static IApp toApp(org.apache.solr.common.SolrDocument json) {
		
		String appId = json.getFieldValue("app_id").toString();
        String revision = json.getFieldValue("revision").toString();
        
        Publisher publisher = null;
        List<AppPageGroup> pageGroups = null;
        
        try {
        	
        	publisher = EntityReader.readPublisher(json.getFieldValue("app_publisher"));
        	// This runs only after readPublisher succeeds, so a publisher failure leaves both
        	// values null.
        	pageGroups = EntityReader.readAppPageGroups( json.getFieldValue("app_pagegroups"));
        	
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        		
        App app = new App();
        app.setAppId( appId );
        app.setRevision(revision);
        app.setPublisher(publisher);
        app.setPageGroups(pageGroups);
        
        return app;
        
	}
	
}
