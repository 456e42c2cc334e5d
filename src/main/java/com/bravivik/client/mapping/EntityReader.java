/*
 * Decodes JSON values that search documents store as byte arrays into entity objects, using one
 * Jackson ObjectMapper. The collection readers return an empty list for a null collection, while
 * readPublisher and readAppPageGroups return null for a null value. An element that is not a
 * byte[] raises ClassCastException. Malformed JSON surfaces as IOException, which the mapper
 * classes catch.
 */
package com.bravivik.client.mapping;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravivik.entities.AppPageGroup;
import com.bravivik.entities.Attachment;
import com.bravivik.entities.Category;
import com.bravivik.entities.Publisher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * simple entity reader
 * Reads simple entities such as {Attachment, Category, etc.}
 */
public class EntityReader {	

	private static final Logger logger = LoggerFactory.getLogger(EntityReader.class);
	
	/**
	 * Created once and reused by every reader, so no mapper is built per call.
	 */
	private static ObjectMapper objectMapper = new ObjectMapper();
	
	public static ArrayList<Attachment> readAttachments(Collection<Object> collection) throws IOException {
    	ArrayList<Attachment> list = new ArrayList<Attachment>();
    	if (collection != null)
	    	for (Object s : collection) {
	    		byte[] data = (byte[]) s;
	    		Attachment attachment = objectMapper.readValue(data, Attachment.class);
	    		list.add(attachment);
	    	}
    	return list;
    }
    
    public static ArrayList<Category> readCategories(Collection<Object> collection) throws IOException {
    	final ArrayList<Category> list = new ArrayList<Category>();
    	if (collection != null)
	    	for (Object s : collection) {
		    	byte[] data = (byte[]) s;
	    		Category category = objectMapper.readValue(data, Category.class);
	    		list.add(category);
	    	}
    	return list;
    }
    
    public static List<AppPageGroup> readAppPageGroups(Object object)
			throws IOException {
		
    	List<AppPageGroup> appPageGroups;
    	
    	if (object == null)
	    	appPageGroups = null;
    	else {
    		// This string is decoded with the platform default charset and only feeds the debug
    		// log; parsing works on the raw bytes.
    		String s = new String( (byte[]) object);
    		logger.debug(s);
    		// AppPageGroupListReference carries the full List<AppPageGroup> type, so Jackson
    		// builds AppPageGroup elements instead of generic maps.
    		appPageGroups = objectMapper.readValue((byte[]) object, new AppPageGroupListReference());
    	}
		return appPageGroups;
	}

	public static Publisher readPublisher(Object object) throws IOException {
    	Publisher publisher = null;
    	if (object != null) {
            byte[] data = (byte[]) object;
            publisher = objectMapper.readValue(data, Publisher.class);
    	}
    	return publisher;
    }

    /**
     * Elements go through toString, so String or UUID values both work. An element that is not a
     * valid UUID string makes UUID.fromString throw an unchecked IllegalArgumentException.
     */
    public static ArrayList<UUID> readUuids(Collection<Object> collection) {
	    ArrayList<UUID> list = new ArrayList<UUID>();
    	if (collection != null)
	    	for (Object s : collection)
	    		list.add( UUID.fromString( s.toString()));
    	return list;
    }
}
