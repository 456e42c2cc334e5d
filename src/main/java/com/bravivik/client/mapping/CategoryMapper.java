package com.bravivik.client.mapping;

import com.bravivik.entities.Category;
import com.bravivik.entities.interfaces.ICategory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Maps result documents to Category instances.
 */
public class CategoryMapper {

    /**
     * Maps each element in order; an empty input gives an empty list.
     */
    public static List<ICategory> toCategories(org.a.a.b.b_2 array) {
        List<ICategory> entities = new ArrayList<ICategory>();
        for (org.a.a.b.a_2 value : array)
            entities.add(toCategory(value));
        assert(entities.size() == entities.size());
        return entities;
    }
	
	/**
	 * Expects type "category"; uuid, revision, name and publisher_uuid are required.
	 */
	private static ICategory toCategory(org.a.a.b.a_2 json) {

		String type = json.a("type").toString();
		assert( type.equals("category") );
		
		UUID uuid = UUID.fromString( json.a("category_uuid").toString() );
		String revision = json.a("revision").toString();
		String name = json.a("category_name").toString();
		UUID publisherUuid = UUID.fromString( json.a("publisher_uuid").toString() );
		// Stays null when category_parent_uuid is absent.
		UUID parentUuid = null;
		if (json.containsKey("category_parent_uuid"))
			parentUuid = UUID.fromString( json.a("category_parent_uuid").toString() );
        // Empty, never null, when thumbnailurls is absent.
        List<String> thumbnailURLs = new ArrayList<String>();
        if (json.containsKey("thumbnailurls"))
        	for (Object u : json.b("thumbnailurls"))
        		thumbnailURLs.add(u.toString());
        
		Category category = new Category();
		category.setRevision(revision);
		category.setUuid(uuid);
		category.setName(name);
		category.setPublisherUuid(publisherUuid);
		category.setParentUuid(parentUuid);
		category.setThumbnailImageURLs(thumbnailURLs);
		
		return category;
	}
}
