// Stand-in for one search core of the distribution server (select with q/fq/fl/sort/start/rows
// and grouping, suggest, admin/ping), answering in javabin as SolrJ reads it. It evaluates the
// query forms the app builds against its documents: field terms, quoted values, ranges (with
// NOW/DAY), AND/OR/- and groups, spatial Intersects/IsDisjointTo on "lat,lon" points and
// Circle(...) shapes, and {!geofilt score=distance} as the distance in degrees (111.2 km each).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.util.JavaBinCodec;
import org.apache.solr.common.util.NamedList;
import org.apache.solr.common.util.SimpleOrderedMap;

class SearchCore implements HttpHandler {
	/**
	 * The pattern needs sfield and pt inside the local params, in that order. Solr also reads them
	 * from separate request parameters; here such a query falls through to parse() and fails for
	 * want of a field.
	 */
	private static final Pattern GEOFILT = Pattern.compile("\\{!geofilt .*sfield=(\\S+) pt=(\\S+),(\\S+) .*\\}");
	private static final Pattern TOKEN = Pattern.compile("\\s*(\\(|\\)|\"[^\"]*\"|\\[[^\\]]*\\]|[^\\s()\"\\[]+)");

	private final List<SolrDocument> docs;

	SearchCore(List<SolrDocument> docs) {
		this.docs = docs;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, List<String>> params = params(exchange.getRequestURI().getRawQuery());
		NamedList<Object> reply = new NamedList<Object>();
		SimpleOrderedMap<Object> header = new SimpleOrderedMap<Object>();
		header.add("status", 0);
		header.add("QTime", 0);
		reply.add("responseHeader", header);
		try {
			if (path.endsWith("/select")) {
				select(params, reply);
			} else if (path.endsWith("/suggest")) {
				reply.add("spellcheck", suggest(first(params, "q", "")));
			} else if (path.endsWith("/admin/ping")) {
				reply.add("status", "OK");
			} else {
				send(exchange, 404, "text/plain", ("no handler for " + path).getBytes("UTF-8"));
				return;
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new JavaBinCodec().marshal(reply, body);
		send(exchange, 200, "application/octet-stream", body.toByteArray());
	}

	private void select(Map<String, List<String>> params, NamedList<Object> reply) {
		String q = first(params, "q", "*:*");
		Matcher geofilt = GEOFILT.matcher(q);
		final Map<SolrDocument, Float> scores = new HashMap<SolrDocument, Float>();
		// For a geofilt q, this stub matches every document and only uses the point for scoring,
		// while Solr's geofilt also keeps only the documents within its d distance.
		Predicate<SolrDocument> match = geofilt.matches() ? d -> true : parse(q);
		for (String fq : params.getOrDefault("fq", new ArrayList<String>())) {
			if (!fq.trim().isEmpty()) {
				match = match.and(parse(fq));
			}
		}
		List<SolrDocument> hits = new ArrayList<SolrDocument>();
		for (SolrDocument doc : docs) {
			if (match.test(doc)) {
				hits.add(doc);
				if (geofilt.matches()) {
					double lat = Double.parseDouble(geofilt.group(2)), lon = Double.parseDouble(geofilt.group(3));
					double nearest = Double.MAX_VALUE;
					for (Object point : values(doc, geofilt.group(1))) {
						nearest = Math.min(nearest, degrees(lat, lon, point.toString()));
					}
					scores.put(doc, nearest == Double.MAX_VALUE ? 0f : (float) nearest);
				}
			}
		}
		String sort = first(params, "sort", null);
		if (sort != null) {
			Comparator<SolrDocument> order = null;
			for (String clause : sort.split(",")) {
				final String[] fieldAndDir = clause.trim().split("\\s+");
				Comparator<SolrDocument> next = Comparator.comparing(
						d -> (Comparable) sortKey(fieldAndDir[0].equals("score") ? scores.get(d) : d.getFirstValue(fieldAndDir[0])));
				next = fieldAndDir[1].equals("desc") ? next.reversed() : next;
				order = order == null ? next : order.thenComparing(next);
			}
			hits.sort(order);
		}
		int start = Integer.parseInt(first(params, "start", "0"));
		int rows = Integer.parseInt(first(params, "rows", "10"));
		List<String> fields = new ArrayList<String>();
		for (String fl : params.getOrDefault("fl", Arrays.asList("*"))) {
			fields.addAll(Arrays.asList(fl.split(",")));
		}

		if ("true".equals(first(params, "group", null))) {
			String field = first(params, "group.field", null);
			Map<Object, SolrDocumentList> groups = new LinkedHashMap<Object, SolrDocumentList>();
			for (SolrDocument doc : hits) {
				SolrDocumentList group = groups.get(doc.getFirstValue(field));
				if (group == null) {
					group = new SolrDocumentList();
					group.add(view(doc, fields, scores));
					groups.put(doc.getFirstValue(field), group);
				}
				// group.limit is ignored: each doclist holds only the group's first hit, which is
				// Solr's default of 1.
				group.setNumFound(group.getNumFound() + 1);
			}
			ArrayList<Object> page = new ArrayList<Object>();
			for (Map.Entry<Object, SolrDocumentList> group : new ArrayList<Map.Entry<Object, SolrDocumentList>>(groups.entrySet())
					.subList(Math.min(start, groups.size()), Math.min(start + rows, groups.size()))) {
				SimpleOrderedMap<Object> entry = new SimpleOrderedMap<Object>();
				// Group values always go out as strings, and documents without the field form a
				// group named "null", while Solr keeps the field's type and sends null for that
				// group.
				entry.add("groupValue", String.valueOf(group.getKey()));
				entry.add("doclist", group.getValue());
				page.add(entry);
			}
			SimpleOrderedMap<Object> command = new SimpleOrderedMap<Object>();
			command.add("matches", hits.size());
			command.add("groups", page);
			SimpleOrderedMap<Object> grouped = new SimpleOrderedMap<Object>();
			grouped.add(field, command);
			reply.add("grouped", grouped);
		} else {
			SolrDocumentList response = new SolrDocumentList();
			response.setNumFound(hits.size());
			response.setStart(start);
			for (SolrDocument doc : hits.subList(Math.min(start, hits.size()), Math.min(start + rows, hits.size()))) {
				response.add(view(doc, fields, scores));
			}
			reply.add("response", response);
		}
	}

	/** Suggestions: the words of the campaign titles and texts that begin with the term. */
	private SimpleOrderedMap<Object> suggest(String term) {
		TreeSet<String> words = new TreeSet<String>();
		for (SolrDocument doc : docs) {
			for (String word : words(doc)) {
				if (!term.isEmpty() && word.startsWith(term.toLowerCase(Locale.ROOT)) && !word.equals(term.toLowerCase(Locale.ROOT))) {
					words.add(word);
				}
			}
		}
		SimpleOrderedMap<Object> suggestions = new SimpleOrderedMap<Object>();
		if (!words.isEmpty()) {
			SimpleOrderedMap<Object> suggestion = new SimpleOrderedMap<Object>();
			suggestion.add("numFound", words.size());
			suggestion.add("startOffset", 0);
			suggestion.add("endOffset", term.length());
			suggestion.add("suggestion", new ArrayList<String>(words));
			suggestions.add(term, suggestion);
		}
		SimpleOrderedMap<Object> spellcheck = new SimpleOrderedMap<Object>();
		spellcheck.add("suggestions", suggestions);
		return spellcheck;
	}

	private static SolrDocument view(SolrDocument doc, List<String> fields, Map<SolrDocument, Float> scores) {
		SolrDocument view = new SolrDocument();
		for (String name : doc.getFieldNames()) {
			if (fields.contains("*") || fields.contains(name)) {
				view.setField(name, doc.getFieldValue(name));
			}
		}
		// Only geofilt queries produce scores. For any other query, fl=score adds nothing and a
		// score sort sees 0 everywhere, where Solr gives the relevance score.
		if (fields.contains("score") && scores.containsKey(doc)) {
			view.setField("score", scores.get(doc));
		}
		return view;
	}

	/** Numbers, dates and prices ("4.95,EUR") sort by amount; a missing value counts as 0. */
	private static Comparable<?> sortKey(Object value) {
		if (value == null) {
			return 0.0;
		} else if (value instanceof Number) {
			return ((Number) value).doubleValue();
		} else if (value instanceof Date) {
			return (double) ((Date) value).getTime();
		} else if (value.toString().matches("-?[0-9.]+,[A-Z]{3}")) {
			return Double.parseDouble(value.toString().split(",")[0]);
		}
		return value.toString();
	}

	// ---- query parsing: a predicate per clause ----

	private Predicate<SolrDocument> parse(String query) {
		List<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(query);
		while (m.find()) {
			String token = m.group(1);
			// A leading minus negates the clause it stands before.
			if (token.startsWith("-") && token.length() > 1) {
				tokens.add("-");
				token = token.substring(1);
			}
			tokens.add(token);
		}
		int[] at = { 0 };
		Predicate<SolrDocument> result = or(tokens, at, null);
		if (at[0] != tokens.size()) {
			throw new IllegalArgumentException("cannot parse: " + query);
		}
		return result;
	}

	private Predicate<SolrDocument> or(List<String> tokens, int[] at, String field) {
		Predicate<SolrDocument> result = and(tokens, at, field);
		while (at[0] < tokens.size() && !tokens.get(at[0]).equals(")")) {
			if (tokens.get(at[0]).equals("OR")) {
				at[0]++;
			}
			result = result.or(and(tokens, at, field));
		}
		return result;
	}

	private Predicate<SolrDocument> and(List<String> tokens, int[] at, String field) {
		Predicate<SolrDocument> result = unary(tokens, at, field);
		while (at[0] < tokens.size() && tokens.get(at[0]).equals("AND")) {
			at[0]++;
			result = result.and(unary(tokens, at, field));
		}
		return result;
	}

	private Predicate<SolrDocument> unary(List<String> tokens, int[] at, String field) {
		String token = tokens.get(at[0]++);
		if (token.equals("-")) {
			return unary(tokens, at, field).negate();
		} else if (token.equals("(")) {
			Predicate<SolrDocument> group = or(tokens, at, field);
			if (!")".equals(tokens.get(at[0]++))) {
				throw new IllegalArgumentException("unbalanced parentheses");
			}
			return group;
		} else if (token.equals("*:*")) {
			return d -> true;
		} else if (field == null) {
			int colon = token.indexOf(':');
			// A term without a field is refused here, while Solr falls back to the default field
			// (df) when one is set.
			if (colon < 1) {
				throw new IllegalArgumentException("no field in " + token);
			}
			String name = token.substring(0, colon);
			if (colon == token.length() - 1) {
				return unary(tokens, at, name);
			}
			return term(name, token.substring(colon + 1));
		}
		return term(field, token);
	}

	private Predicate<SolrDocument> term(final String field, String raw) {
		// Only inclusive [a TO b] ranges are understood. Exclusive {a TO b} bounds fail to parse,
		// and ISO date bounds fail Double.parseDouble, though Solr accepts both.
		if (raw.startsWith("[")) {
			String[] bounds = raw.substring(1, raw.length() - 1).split(" TO ");
			final Double low = bound(bounds[0]), high = bound(bounds[1]);
			return d -> values(d, field).stream().anyMatch(v -> {
				double x = v instanceof Date ? ((Date) v).getTime() : Double.parseDouble(v.toString());
				return (low == null || x >= low) && (high == null || x <= high);
			});
		}
		final String value = raw.startsWith("\"") ? raw.substring(1, raw.length() - 1) : raw;
		if (value.startsWith("Intersects(") || value.startsWith("IsDisjointTo(")) {
			final boolean disjoint = value.startsWith("IsDisjointTo(");
			final String shape = value.substring(value.indexOf('(') + 1, value.length() - 1);
			return d -> {
				Collection<Object> values = values(d, field);
				boolean hit = values.stream().anyMatch(v -> intersects(v.toString(), shape));
				return disjoint ? !values.isEmpty() && !hit : hit;
			};
		}
		if (field.equals("text")) {
			final String phrase = String.join(" ", words(value));
			return d -> (" " + String.join(" ", words(d)) + " ").contains(" " + phrase + " ");
		}
		// A bare * value matches only a stored "*" here, where Solr reads field:* as any value.
		return d -> values(d, field).stream().anyMatch(v -> v.toString().equals(value));
	}

	private static Double bound(String bound) {
		if (bound.equals("*")) {
			return null;
		} else if (bound.equals("NOW/DAY")) {
			return (double) LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
		}
		return Double.parseDouble(bound);
	}

	/** Whether a stored point or circle meets a query shape: point, Circle(lat,lon d=deg) or box "minX minY maxX maxY". */
	private static boolean intersects(String stored, String shape) {
		if (stored.startsWith("Circle(")) {
			double[] circle = numbers(stored);
			double[] point = numbers(shape);
			return degrees(circle[0], circle[1], point[0] + "," + point[1]) <= circle[2];
		}
		double[] query = numbers(shape);
		String[] point = stored.split(",");
		double lat = Double.parseDouble(point[0]), lon = Double.parseDouble(point[1]);
		if (shape.startsWith("Circle(")) {
			return degrees(query[0], query[1], stored) <= query[2];
		} else if (query.length == 4) {
			return lon >= query[0] && lat >= query[1] && lon <= query[2] && lat <= query[3];
		}
		return lat == query[0] && lon == query[1];
	}

	private static double[] numbers(String text) {
		Matcher m = Pattern.compile("-?[0-9]+(\\.[0-9]+)?(E-?[0-9]+)?").matcher(text);
		List<Double> found = new ArrayList<Double>();
		while (m.find()) {
			found.add(Double.parseDouble(m.group()));
		}
		double[] numbers = new double[found.size()];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = found.get(i);
		}
		return numbers;
	}

	/** Great-circle distance in degrees of 111.2 km, the unit the app converts with. */
	private static double degrees(double lat1, double lon1, String point) {
		String[] p = point.split(",");
		double lat2 = Double.parseDouble(p[0]), lon2 = Double.parseDouble(p[1]);
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) / 111.2;
	}

	/** The searchable text of a document: its title and short text, in lower-case words. */
	private static List<String> words(SolrDocument doc) {
		return words(doc.getFieldValue("campaign_title") + " " + doc.getFieldValue("campaign_short_body"));
	}

	private static List<String> words(String text) {
		List<String> words = new ArrayList<String>();
		for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
			if (!word.isEmpty() && !word.equals("null")) {
				words.add(word);
			}
		}
		return words;
	}

	private static Collection<Object> values(SolrDocument doc, String field) {
		Collection<Object> values = doc.getFieldValues(field);
		return values == null ? new ArrayList<Object>() : values;
	}

	static String first(Map<String, List<String>> params, String name, String otherwise) {
		List<String> values = params.get(name);
		return values == null ? otherwise : values.get(0);
	}

	static Map<String, List<String>> params(String query) throws IOException {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), k -> new ArrayList<String>())
							.add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void sendJson(HttpExchange exchange, int status, JsonNode body) throws IOException {
		send(exchange, status, "application/json; charset=UTF-8", StubBackend.JSON.writeValueAsBytes(body));
	}
}
