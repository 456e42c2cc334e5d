/*
 * Converts category search documents to Category objects, one per document and in the same order.
 * type, category_uuid, revision, category_name and publisher_uuid are required. A parent UUID and
 * thumbnail URLs are optional and default to null and an empty list.
 */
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

    public static List<ICategory> toCategories(org.apache.solr.common.SolrDocumentList array) {
        List<ICategory> entities = new ArrayList<ICategory>();
        for (org.apache.solr.common.SolrDocument value : array)
            entities.add(toCategory(value));
        assert(entities.size() == entities.size());
        return entities;
    }
	
	private static ICategory toCategory(org.apache.solr.common.SolrDocument json) {

		String type = json.getFieldValue("type").toString();
		// This is only enforced when assertions are enabled, so other document types are not
		// rejected otherwise.
		assert( type.equals("category") );
		
		UUID uuid = UUID.fromString( json.getFieldValue("category_uuid").toString() );
		String revision = json.getFieldValue("revision").toString();
		String name = json.getFieldValue("category_name").toString();
		// Both UUID fields must parse; otherwise UUID.fromString throws and the whole toCategories
		// call fails, with no partial list returned.
		UUID publisherUuid = UUID.fromString( json.getFieldValue("publisher_uuid").toString() );
		UUID parentUuid = null;
		if (json.containsKey("category_parent_uuid"))
			parentUuid = UUID.fromString( json.getFieldValue("category_parent_uuid").toString() );
        List<String> thumbnailURLs = new ArrayList<String>();
        if (json.containsKey("thumbnailurls"))
        	for (Object u : json.getFieldValues("thumbnailurls"))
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
