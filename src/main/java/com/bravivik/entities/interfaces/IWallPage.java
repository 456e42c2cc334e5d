package com.bravivik.entities.interfaces;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public interface IWallPage<T1 extends IArea, T2 extends ISearchProfile<T1>, T3 extends IWallItem> extends IAppPage {

	/**
	 * Limits the wall to commercial or informative content.
	 */
	ContentFilter getContentFilter();

	/**
	 * Gets the restrictions on which content can be selected. For example: the
	 * wall may display campaigns, but when one or more category filters is
	 * supplied, only those campaigns are displayed that are associated with one
	 * or more of these categories. Or make it impossible to select a publisher
	 * that isn't on this list.
	 */
	Map<Restriction, Set<UUID>> getRestrictions();

	/**
	 * When more constrained by one area-based filter on search profiles than
	 * another, the least constrained one should be used. This setting reverses
	 * the behaviour, so that the more constrained filter should be used instead.
	 */
	boolean isReverseDeliveryAreaRestrictions();

	/**
	 * Gets which type of items to search for.
	 */
	SearchMode getSearchMode();

	List<T2> getSearchProfiles();

	/**
	 * Gets a list of sort criteria such as Date (desc), Distance (asc), Least
	 * Discounted (asc), Most Discounted (desc), Price (asc), Price (desc), Most
	 * Liked (desc), ABC (asc).
	 */
	List<SortMode> getSortModes();

	/**
	 * Same names as ICampaign.Type, but a separate enum; convert between them by name.
	 */
	enum ContentFilter implements Serializable {

		commercial, informative

	}

	/**
	 * Keys of getRestrictions; each maps to the UUIDs allowed for that filter kind.
	 */
	enum Restriction implements Serializable {

		categoryfilters, publisherfilters

	}

	enum SearchMode implements Serializable {

		campaigns, publishers

	}

	enum SortMode implements Serializable {

		/**
		 * The suffix gives the direction, e.g. price_desc lists the highest price first and
		 * title_asc sorts titles A to Z.
		 */
		startdate_desc, lastrenewal_desc, distance_asc, discount_asc, discount_desc, price_asc, price_desc, most_likes_desc, title_asc

	}

}
