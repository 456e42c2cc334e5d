/*
 * Turns wall pages, search profiles and client settings into Solr queries and turns the returned
 * documents into apps, categories, wall items and search suggestions. getApp, listCategories,
 * getWallItem, getWallItems and getSearchSuggestions each build a SolrQuery in a private build
 * method, add paging where needed, log the request when logRequests is set, run it through the
 * shared query client and map the result. A QueryException is printed and rethrown as
 * CarparkException carrying the cause's text. CategoryPager and WallItemPager call back into
 * listCategories and getWallItems, so the batch iterators from getCategoryPages and
 * getWallItemPages load through the same query code.
 */
package com.bravivik.client.search;

import com.bravivik.client.config.ClientConfig;
import com.bravivik.client.api.ExtendedWallService;
import com.bravivik.client.mapping.AppMapper;
import com.bravivik.client.mapping.CampaignMapper;
import com.bravivik.client.mapping.CategoryMapper;
import com.bravivik.client.mapping.PublisherMapper;
import com.bravivik.entities.Area;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.ISearchProfile;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.entities.interfaces.IWallPage.Restriction;
import com.bravivik.entities.interfaces.IWallPage.SearchMode;
import com.bravivik.entities.interfaces.IWallPage.SortMode;
import com.bravivik.entities.subtypes.BoundingBox;
import com.bravivik.entities.subtypes.CircleArea;
import com.bravivik.util.BatchIterator;
import com.bravivik.util.DistanceUtils;
import com.bravivik.util.PageLoader;
import com.bravivik.util.PagedIterator;
import com.bravivik.util.StringUtils;
import com.bravivik.util.common.IBatchIterator;
import com.bravivik.util.exception.CarparkException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zensavia.core.binary.HttpQueryHandler;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.Group;
import org.apache.solr.client.solrj.response.GroupCommand;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.SpellCheckResponse.Suggestion;
import org.zensavia.core.QueryHandler;
import org.zensavia.core.QueryException;
import org.apache.solr.common.params.SolrParams;
import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Search-backed wall service. All query building runs against the ClientConfig given at
 * construction, and the user's position comes from its location.
 */
public class SolrWallSource implements ExtendedWallService {

	private static final Logger log = LoggerFactory.getLogger(SolrWallSource.class);
	/**
	 * Built once and shared; buildCampaignQuery looks sort clauses up here and skips any mode
	 * without an entry.
	 */
	private static final Map<SortMode, String> sortModeQueries = new SortModeQueries();
	/**
	 * Values for the fl parameter: all stored fields in campaigns mode, only the publisher field
	 * in publishers mode.
	 */
	private static final String[] defaultFields = { "*" };
	private static final String[] publisherFields = { "campaign_publisher" };

	/**
	 * Used only for the logged request URL; select? is appended right after it, so it needs a
	 * trailing slash for the log to read as a URL.
	 */
	private String baseUrl;

	private final QueryHandler solrClient;

	/**
	 * Supplies the location, language, tags and excluded channel and group ids for the queries
	 * built here.
	 */
	private ClientConfig appSettings;

	/**
	 * False unless setLogRequests turns it on; it gates logRequest and logResults.
	 */
	private boolean logRequests;

	/**
	 * While true, campaign queries keep only campaigns running today; filterByDailyHours likewise
	 * keeps only campaigns whose daily hours include the current UTC hour.
	 */
	private boolean filterByDate = true;

	private boolean filterByDailyHours = true;

	public SolrWallSource(ClientConfig config, String baseUrl, HttpClient client) {
		solrClient = new HttpQueryHandler(baseUrl, client);
		this.baseUrl = baseUrl;
		this.appSettings = config;
	}

	/**
	 * Matches the app document for the configured id and version, e.g. id a1 and version 3 give
	 * q=type:app AND app_id:a1 AND app_version:3, with values unquoted.
	 */
	private SolrQuery buildAppQuery(ClientConfig config) {

		assert config.getAppId() != null;

		SolrQuery params = new SolrQuery();

		ArrayList<String> query_fragments = new ArrayList<String>();

		query_fragments.add("type:app");
		query_fragments.add(String.format("app_id:%s", config.getAppId()));
		query_fragments.add(String.format("app_version:%s", config.getAppVersion()));
		params.set("q", new String[] { join(query_fragments, " AND ") });

		return params;
	}

	/**
	 * Builds one q string of AND-ed fragments: type, language if set, then category and publisher
	 * restrictions as OR lists of quoted UUIDs. With language en and ids a and b the query reads
	 * type:category AND lang:en AND category_uuid:("a" OR "b").
	 */
	private SolrQuery buildCategoryQuery(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page) {
		SolrQuery params = new SolrQuery();

		// Restrictions
		Map<Restriction, Set<UUID>> restrictions = page.getRestrictions();
		List<String> query_fragments = new ArrayList<String>();

		query_fragments.add("type:category");

		// Language is read from appSettings, as this method takes no config parameter.
		if (appSettings.getLanguage() != null) {
			query_fragments.add(String.format("lang:%s", appSettings.getLanguage()));
		}

		List<String> ids = null;

		if (restrictions.containsKey(Restriction.categoryfilters)) {
			ids = new ArrayList<String>();

			for (UUID id : restrictions.get(Restriction.categoryfilters)) {
				ids.add("\"" + id.toString() + "\"");
			}
		}

		// A restriction with an empty set adds no fragment instead of an empty OR group.
		if (ids != null && !ids.isEmpty()) {
			query_fragments.add(String.format("category_uuid:(%s)", join(ids, " OR ")));
		}

		List<String> publisherIds = null;

		if (restrictions.containsKey(Restriction.publisherfilters)) {

			publisherIds = new ArrayList<String>();

			for (UUID id : restrictions.get(Restriction.publisherfilters)) {
				publisherIds.add("\"" + id.toString() + "\"");
			}
		}

		if (publisherIds != null && !publisherIds.isEmpty()) {
			query_fragments.add(String.format("publisher_uuid:(%s)", join(publisherIds, " OR ")));
		}

		String query = join(query_fragments, " AND ");
		params.set("q", new String[] { query });

		return params;
	}

	/**
	 * The one id is matched against both campaign_uuid and publisher_uuid, so the lookup finds
	 * either kind of document.
	 */
	private SolrQuery buildItemQuery(ClientConfig config, UUID itemId) {
		SolrQuery params = new SolrQuery();
		String uuid = itemId.toString();
		params.add("q", String.format("(campaign_uuid:%s OR publisher_uuid:%s)", uuid, uuid));

		return params;
	}

	/**
	 * Solr intersects every fq, so the filters from all search profiles, the page restrictions and
	 * the config exclusions must all match a campaign. Throws when the page has no search profile
	 * or no search mode.
	 */
	private SolrQuery buildCampaignQuery(ClientConfig config, IWallPage page) throws CarparkException {
		SolrQuery params = new SolrQuery();

		if (page.getSearchProfiles().size() <= 0) {
			throw new CarparkException("At least 1 searchprofile needs to be defined!");
		}

		Iterator<ISearchProfile> itr = page.getSearchProfiles().iterator();

		// Without distance sorting every document matches. With it, geofilt with filter=false
		// drops nothing and sets score to the distance from the user's location, which
		// distance_asc sorts on as score asc; score is added to fl so the value comes back.
		if (!page.getSortModes().contains(SortMode.distance_asc)) {
			params.add("q", "*:*");
		}
		else {
			params.add("q", String.format("{!geofilt score=distance filter=false sfield=locations pt=%s,%s d=%s}",
							config.getLocation().getLatitude(), config.getLocation().getLongitude(), 1));
			params.add("fl", "score");
		}

		while (itr.hasNext()) {
			ISearchProfile filter = itr.next();

			// A circle is re-centred on the user's current position, so it is searched around the
			// user; a bounding box (the map's view) is searched where it is.
			if (filter.isLocationBasedDelivery() && filter.getAreaFilter() != null) {
				Area area = (Area) filter.getAreaFilter();
				if (area instanceof CircleArea) {
					area.setCenter(config.getLocation());
				}
				String restriction = "";

				if (area instanceof CircleArea) {
					CircleArea circleFilter = (CircleArea) area;
					// The circle's radius is kept in meters, but the shape here is given in
					// degrees, hence metersToDegrees.
					restriction = String.format("locations:\"%s(Circle(%s,%s d=%s))\"", "Intersects", circleFilter.getLatitude(),
							circleFilter.getLongitude(),
							DistanceUtils.metersToDegrees(circleFilter.getRadius()));
				}

				else if (area instanceof BoundingBox) {

					BoundingBox bboxFilter = (BoundingBox) area;

					// The rectangle is written as min longitude, min latitude, max longitude, max
					// latitude.
					restriction = String.format("locations:\"%s(%s %s %s %s)\"", "Intersects", bboxFilter.getMinLongitude(),
							bboxFilter.getMinLatitude(),
							bboxFilter.getMaxLongitude(), bboxFilter.getMaxLatitude());
				}

				params.add("fq", restriction);
			}

			if (!filter.getTextFilters().isEmpty()) {

				// parseTerms gives one term per text filter and several terms are OR-ed, e.g.
				// filters red car and bike give text:((red AND car) OR bike).
				List<String> terms = parseTerms(filter.getTextFilters());

				if (terms.size() == 1) {
					params.add("fq", "text:" + terms.get(0));
				}
				else if (terms.size() > 1) {
					params.add("fq", "text:(" + join(terms, " OR ") + ")");
				}
			}

			// Category and publisher filters both match the refs field with quoted UUIDs, as one
			// bare match or an OR group.
			if (!filter.getCategoryFilters().isEmpty()) {
				if (filter.getCategoryFilters().size() == 1) {
					params.add("fq", "refs:\"" + filter.getCategoryFilters().get(0).toString() + "\"");
				}
				else if (filter.getCategoryFilters().size() > 1) {
					params.add("fq", "refs:(" + joinQuoted(filter.getCategoryFilters(), " OR ") + ")");
				}
			}

			if (!filter.getPublisherFilters().isEmpty()) {
				if (filter.getPublisherFilters().size() == 1) {
					params.add("fq", "refs:\"" + filter.getPublisherFilters().get(0).toString() + "\"");
				}
				else if (filter.getPublisherFilters().size() > 1) {
					params.add("fq", "refs:(" + joinQuoted(filter.getPublisherFilters(), " OR ") + ")");
				}
			}

			// Keeps campaigns whose delivery areas intersect the user's point, or with reversed
			// restrictions those whose areas are disjoint from it.
			if (filter.isLocationBasedDelivery()) {
				params.add("fq",
						String.format("campaign_deliveryareas:\"%s(%s,%s)\"",
								(page.isReverseDeliveryAreaRestrictions() ? "IsDisjointTo" : "Intersects"), config.getLocation()
										.getLatitude(), config.getLocation()
										.getLongitude()));
			}
		}

		// Always filter on which type to return
		params.add("fq", "type:campaign");

		if (config.getLanguage() != null) {
			params.add("fq", String.format("lang:%s", config.getLanguage()));
		}

		// Search mode: either campaigns or publishers
		if (page.getSearchMode() == null) {
			throw new CarparkException("SearchMode cannot be null");
		}

		// Campaigns mode returns every field, publishers mode only the publisher field, since its
		// results are grouped by publisher.
		if (page.getSearchMode() == SearchMode.campaigns) {
			for (String field : defaultFields) {
				params.add("fl", field);
			}
		}

		else if (page.getSearchMode() == SearchMode.publishers) {
			for (String field : publisherFields) {
				params.add("fl", field);
			}
		}

		// Filters
		if (page.getContentFilter() != null) {
			params.add("fq", String.format("campaign_type:%s", page.getContentFilter()));
		}

		List<UUID> categoryFilters = null;
		List<UUID> publisherFilters = null;

		// Restrictions
		Map<Restriction, Set<UUID>> restrictions = page.getRestrictions();

		if (restrictions.containsKey(Restriction.categoryfilters)) {
			categoryFilters = new ArrayList<UUID>(restrictions.get(Restriction.categoryfilters));
			// A publisher restriction replaces the category restriction.
			if (restrictions.containsKey(Restriction.publisherfilters))
				categoryFilters.clear();

			// After the clear above this size is zero, so no category fq is added when a publisher
			// restriction exists.
			if (categoryFilters.size() == 1) {
				params.add("fq", "refs:\"" + categoryFilters.get(0).toString() + "\"");
			}
			else if (categoryFilters.size() > 1) {
				params.add("fq", "refs:(" + joinQuoted(categoryFilters, " OR ") + ")");
			}
		}

		if (restrictions.containsKey(Restriction.publisherfilters)) {
			publisherFilters = new ArrayList<UUID>(restrictions.get(Restriction.publisherfilters));

			if (publisherFilters.size() == 1) {
				params.add("fq", "refs:\"" + publisherFilters.get(0).toString() + "\"");
			}
			else if (publisherFilters.size() > 1) {
				params.add("fq", "refs:(" + joinQuoted(publisherFilters, " OR ") + ")");
			}
		}

		// Tags, channel ids and group ids from the config are exclusions: the leading minus drops
		// any campaign that matches them.
		if (!config.getTags().isEmpty()) {
			List<String> tags = new ArrayList<String>(config.getTags());

			if (tags.size() == 1) {
				params.add("fq", "-text:" + tags.get(0));
			}
			else if (tags.size() > 1) {
				params.add("fq", "-text:(" + join(tags, " OR ") + ")");
			}
		}

		if (!config.getChannelIds().isEmpty()) {
			List<UUID> refs = new ArrayList<UUID>(config.getChannelIds());

			if (refs.size() == 1) {
				params.add("fq", "-refs:" + refs.get(0).toString());
			}
			else if (refs.size() > 1) {
				params.add("fq", "-refs:(" + joinQuoted(refs, " OR ") + ")");
			}
		}

		if (!config.getGroupIds().isEmpty()) {
			List<UUID> refs = new ArrayList<UUID>(config.getGroupIds());

			if (refs.size() == 1) {
				params.add("fq", "-refs:" + refs.get(0).toString());
			}
			else if (refs.size() > 1) {
				params.add("fq", "-refs:(" + joinQuoted(refs, " OR ") + ")");
			}
		}

		// SortMode (order by)
		Iterator<SortMode> iter = page.getSortModes().iterator();
		// Clauses keep the order of getSortModes, e.g. distance_asc then price_asc give sort=score
		// asc,campaign_meta_price asc; a mode missing from sortModeQueries is printed and skipped.
		List<String> sortClauses = new ArrayList<String>();

		while (iter.hasNext()) {
			SortMode o = iter.next();

			String sortClause = sortModeQueries.get(o);

			if (sortClause == null) {
				try {
					throw new Exception("SortMode not yet implemented: "
							+ o.name());
				}
				catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
			sortClauses.add(sortClause);
		}

		if (!sortClauses.isEmpty()) {
			params.set("sort", new String[] { join(sortClauses, ",") });
		}

		// NOW/DAY rounds down to the start of the current day, so a campaign starting later today
		// or one that ended yesterday is left out, while one ending today stays.
		if (filterByDate) {
			params.add("fq", "campaign_startdate:[* TO NOW/DAY]");
			params.add("fq", "campaign_enddate:[NOW/DAY TO *]");
		}

		if (filterByDailyHours) {
			// The hour is taken in UTC, from 0 to 23; at 14:30 UTC the filter reads
			// campaign_dailyhours:14.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			cal.setTime(new Date());
			params.add("fq", String.format("campaign_dailyhours:%s", cal.get(Calendar.HOUR_OF_DAY)));
		}

		// Publishers mode groups campaigns by publisher_uuid; getWallItems then flattens the
		// groups back into one list.
		if (page.getSearchMode() == SearchMode.publishers) {
			params.set("group", new String[] { "true" });
			params.set("group.field", new String[] { "publisher_uuid" });
		}

		return params;
	}

	/**
	 * Sends the raw text to the /suggest handler through qt; the answer is read from the
	 * spellcheck part of the response.
	 */
	private SolrQuery buildSuggestQuery(ClientConfig config, IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page,
			String q) {
		SolrQuery params = new SolrQuery();

		params.set("qt", new String[] { "/suggest" });
		params.set("q", new String[] { q });

		return params;
	}

	/**
	 * Closes the shared query client, so queries made after this go through a closed client.
	 */
	@Override
	public void destroy() {
		solrClient.close();
		this.baseUrl = null;
	}

	/**
	 * Maps the first result, or returns null when none matches; the check for at most one match
	 * runs only with assertions enabled.
	 */
	@Override
	public IApp getApp() throws CarparkException {

		SolrQuery params = buildAppQuery(appSettings);

		logRequest(params);

		QueryResponse response = null;

		try {
			response = solrClient.query(params);
		}
		catch (QueryException e) {
			e.printStackTrace();
			throw new CarparkException("Error while performing query: " + e);
		}

		logResults(response.getResults());

		int resultCount = response.getResults().size();

		assert resultCount <= 1;

		return resultCount > 0 ? AppMapper.toApp(response.getResults().get(0)) : null;
	}

	/**
	 * Called by CategoryPager for each page; start and rows set the page window on the query built
	 * from the page's restrictions.
	 */
	public List<ICategory> listCategories(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, int offset, int limit)
			throws CarparkException {
		SolrQuery params = buildCategoryQuery(page);

		params.set("start", offset);
		params.set("rows", limit);

		logRequest(params);

		QueryResponse response = null;

		try {
			response = solrClient.query(params);
		}
		catch (QueryException e) {
			e.printStackTrace();
			throw new CarparkException("Error while performing query: " + e);
		}

		logResults(response.getResults());

		return CategoryMapper.toCategories(response.getResults());
	}

	/**
	 * The returned iterator loads its pages through CategoryPager, which calls listCategories with
	 * this fixed search page.
	 */
	@Override
	public IBatchIterator<ICategory> getCategoryPages(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> search,
			int fetchSize) {
		PageLoader<ICategory> loader = new CategoryPager(this, search);

		return BatchIterator.of(new PagedIterator<ICategory>(loader, fetchSize));
	}

	/**
	 * Maps the documents through CampaignMapper and returns the first item, or null when nothing
	 * matched.
	 */
	@Override
	public IWallItem getWallItem(UUID itemId) throws CarparkException {
		SolrQuery params = buildItemQuery(appSettings, itemId);

		logRequest(params);

		QueryResponse response = null;

		try {
			response = solrClient.query(params);
		}
		catch (QueryException e) {
			e.printStackTrace();
			throw new CarparkException("Error while performing query: " + e);
		}

		List<IWallItem> items = CampaignMapper.toCampaigns(appSettings, response.getResults());

		return items.size() > 0 ? items.get(0) : null;
	}

	/**
	 * Same as getCategoryPages, with WallItemPager loading pages through getWallItems.
	 */
	@Override
	public IBatchIterator<IWallItem> getWallItemPages(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> search,
			int fetchSize) {
		PageLoader<IWallItem> loader = new WallItemPager(this, search);

		return BatchIterator.of(new PagedIterator<IWallItem>(loader, fetchSize));
	}

	/**
	 * Paging is set here rather than in buildCampaignQuery so the same query serves every page
	 * window. buildCampaignQuery already throws on a null search mode, so the final else only
	 * meets other modes.
	 */
	@Override
	public List<IWallItem> getWallItems(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, int offset, int limit)
			throws CarparkException {

		SolrQuery params = buildCampaignQuery(appSettings, page);

		params.set("start", offset);
		params.set("rows", limit);

		logRequest(params);

		QueryResponse response = null;
		List<IWallItem> items = null;

		try {
			response = solrClient.query(params);
		}
		catch (QueryException e) {
			e.printStackTrace();
			throw new CarparkException("Error while performing query: " + e);
		}

		if (page.getSearchMode() == SearchMode.campaigns) {
			logResults(response.getResults());
			items = CampaignMapper.toCampaigns(appSettings, response.getResults());
		}

		else if (page.getSearchMode() == SearchMode.publishers) {
			// Documents are appended group by group in response order, so each publisher's
			// documents stay together.
			org.apache.solr.common.SolrDocumentList list = new org.apache.solr.common.SolrDocumentList();

			Iterator<GroupCommand> iterator = response.getGroupResponse().getValues().iterator();

			while (iterator.hasNext()) {
				GroupCommand groupResult = iterator.next();

				Iterator<Group> groupIterator = groupResult.getValues().iterator();

				while (groupIterator.hasNext()) {
					Group group = groupIterator.next();
					list.addAll(group.getResult());
				}
			}

			logResults(list);
			items = PublisherMapper.toWallItems(list);
		}

		else {
			throw new CarparkException("Unknown searchmode, or searchmode not defined: "
					+ page.getSearchMode());
		}

		return items;
	}

	/**
	 * Collects every alternative of every suggestion in response order; a response with no
	 * spellcheck section or no suggestions gives an empty list.
	 */
	@Override
	public List<String> getSearchSuggestions(IWallPage<IArea, ISearchProfile<IArea>, IWallItem> page, String query)
			throws CarparkException {

		SolrQuery params = buildSuggestQuery(appSettings, page, query);

		logRequest(params);

		QueryResponse response = null;

		try {
			response = solrClient.query(params);
		}
		catch (QueryException e) {
			e.printStackTrace();
			throw new CarparkException("Error while performing query: " + e);
		}

		List<String> suggestions = new ArrayList<String>();

		if (response != null && response.getSpellCheckResponse() != null && response.getSpellCheckResponse().getSuggestions() != null) {
			for (Suggestion result : response.getSpellCheckResponse().getSuggestions()) {
				result.getAlternatives();
				suggestions.addAll(result.getAlternatives());
			}
		}

		return suggestions;
	}

	/**
	 * Copies any Iterable into a list so StringUtils.join can take it.
	 */
	private String join(Iterable<String> collection, String delimiter) {
		List<String> list = new ArrayList<String>();

		for (String o : collection) {
			list.add(o);
		}

		return StringUtils.join(list, delimiter);
	}

	private String join(String[] array, String delimiter) {
		return join(new ArrayList<String>(Arrays.asList(array)), delimiter);
	}

	/**
	 * Wraps each UUID in double quotes before joining, e.g. ids a and b joined with OR give "a" OR
	 * "b".
	 */
	private String joinQuoted(List<UUID> list, String delimiter) {
		String[] array = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			array[i] = "\"" + list.get(i) + "\"";
		}
		return join(array, delimiter);
	}

	/**
	 * Writes the request at debug level as a select URL, URL-decoded so the parameters are
	 * readable, and does nothing while logRequests is false.
	 */
	private void logRequest(SolrParams params) {
		if (logRequests) {
			String url = String.format("%sselect?%s", baseUrl, params);

			try {
				url = URLDecoder.decode(url, "UTF-8");
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			log.debug(String.format("HTTP GET: %s", url));
		}
	}

	private void logResults(org.apache.solr.common.SolrDocumentList list) {
		if (logRequests) {

		}
	}

	// Splits each filter into quoted phrases and single words; several parts of one filter are AND-ed together
	private List<String> parseTerms(List<String> terms) {

		// Holds one entry per input filter that has at least one part.
		List<String> result = new ArrayList<String>();

		for (String fragment : terms) {

			List<String> results = new ArrayList<String>();

			// Splitting on the quoted-phrase pattern leaves only the text outside quotes, which is
			// then split on spaces into words, with blanks dropped.
			String words[] = fragment.split("(\"\"|\"(?:[^\"\n\r]|\"{2})+\")");

			for (int i = 0; i < words.length; i++) {
				String segmentWords[] = words[i].split(" ");

				for (int j = 0; j < segmentWords.length; j++) {
					String parsedword = segmentWords[j].trim();

					if (parsedword.length() > 0)
						results.add(parsedword);
				}
			}

			// The same pattern then collects each quoted phrase with its quotes, so phrases come
			// after the bare words: red "big car" fast gives (red AND fast AND "big car").
			Pattern pattern = Pattern.compile("(\"\"|\"(?:[^\"\n\r]|\"{2})+\")");
			Matcher matcher = pattern.matcher(fragment);

			while (matcher.find()) {
				results.add(matcher.group());
			}

			// A single part is used bare, without parentheses; a filter of only spaces adds no term.
			if (results.size() == 1) {
				result.add(results.get(0));
			}
			else if (results.size() > 1) {
				result.add(String.format("(%s)", join(results, " AND ")));
			}
		}

		return result;
	}

	/**
	 * Pings the server and returns the elapsed time the ping reports.
	 */
	public long getRevision() {
		return solrClient.ping().getElapsedTime();
	}

	/**
	 * Turns request logging on or off for the queries that follow.
	 */
	public void setLogRequests(boolean value) {
		this.logRequests = value;
	}

}
