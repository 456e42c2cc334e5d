// Stand-in for the servers the app talks to, on 127.0.0.1:18983 (JDK HttpServer): the distribution
// and mobility search cores (SolrJ javabin over HTTP GET, see SearchCore), the profile server
// (ProfileRoutes) and the Google Places web service (PlacesRoutes). Everything is answered from
// stub-data.json. start() is idempotent; main() runs it alone.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.solr.common.SolrDocument;

public class StubBackend {
	public static final int PORT = 18983;
	public static final String URL = "http://127.0.0.1:" + PORT;

	static final ObjectMapper JSON = new ObjectMapper();

	/** Kept in the system properties so that every Robolectric sandbox finds the one server. */
	private static final String SERVER_KEY = "backend.StubBackend.server";

	private static JsonNode data;

	/**
	 * Starts the server once per JVM and (re)binds the routes to this class loader's handlers, so
	 * that a test reads the state of the handlers it talks to.
	 */
	public static synchronized void start() {
		try {
			if (data == null) {
				try (InputStream in = StubBackend.class.getResourceAsStream("stub-data.json")) {
					data = JSON.readTree(in);
				}
			}
			HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-backend");
					t.setDaemon(true);
					return t;
				}));
				server.start();
				System.getProperties().put(SERVER_KEY, server);
			}
			route(server, "/solr/distribution/", new SearchCore(distributionDocs()));
			route(server, "/solr/mobility/", new SearchCore(docs(data.get("carparks"), "CARPARK")));
			// Profile server routes.
			route(server, "/profile/", new ProfileRoutes());
			route(server, "/maps/api/place/", new PlacesRoutes(data.get("places")));
		} catch (IOException e) {
			throw new IllegalStateException("stand-in backend did not start", e);
		}
	}

	private static void route(HttpServer server, String path, HttpHandler handler) {
		try {
			server.removeContext(path);
		} catch (IllegalArgumentException notYetThere) {
			// first start
		}
		server.createContext(path, handler);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in backend on " + URL);
		Thread.currentThread().join();
	}

	/** The app, its categories and its campaigns, as the distribution core stores them. */
	private static List<SolrDocument> distributionDocs() throws IOException {
		Map<String, JsonNode> publishers = byKey(data.get("publishers"), "publisher_uuid");
		Map<String, JsonNode> categories = byKey(data.get("categories"), "category_uuid");
		List<SolrDocument> docs = new ArrayList<SolrDocument>();

		JsonNode app = data.get("app");
		SolrDocument appDoc = doc(app, "app");
		appDoc.removeFields("publisher_uuid");
		appDoc.removeFields("pagegroups");
		appDoc.setField("app_publisher", JSON.writeValueAsBytes(publishers.get(app.get("publisher_uuid").asText())));
		appDoc.setField("app_pagegroups", JSON.writeValueAsBytes(app.get("pagegroups")));
		docs.add(appDoc);
		docs.addAll(docs(data.get("categories"), "category"));

		for (JsonNode campaign : data.get("campaigns")) {
			SolrDocument doc = doc(campaign, "campaign");
			JsonNode publisher = publishers.get(campaign.get("publisher_uuid").asText());
			doc.setField("campaign_publisher", JSON.writeValueAsBytes(publisher));
			doc.removeFields("categories");
			doc.removeFields("attachments");
			doc.addField("refs", campaign.get("publisher_uuid").asText());
			for (JsonNode uuid : campaign.get("categories")) {
				doc.addField("campaign_categories", JSON.writeValueAsBytes(categories.get(uuid.asText())));
				doc.addField("refs", uuid.asText());
			}
			for (JsonNode attachment : campaign.path("attachments")) {
				doc.addField("attachments", JSON.writeValueAsBytes(attachment));
			}
			// The campaign is found where its publisher's placemarks are.
			for (JsonNode placemark : publisher.get("publisher_placemarks")) {
				doc.addField("publisher_placemark_refs", placemark.get("placemark_uuid").asText());
				JsonNode location = placemark.get("placemark_data").get("location");
				doc.addField("locations", location.get(0).asDouble() + "," + location.get(1).asDouble());
			}
			docs.add(doc);
		}
		return docs;
	}

	private static List<SolrDocument> docs(JsonNode array, String type) {
		List<SolrDocument> docs = new ArrayList<SolrDocument>();
		for (JsonNode node : array) {
			docs.add(doc(node, type));
		}
		return docs;
	}

	/**
	 * One document from a data entry: ISO times become Dates, whole numbers Integers, hour and
	 * day ranges ("0-23") the Integers they span.
	 */
	private static SolrDocument doc(JsonNode node, String type) {
		SolrDocument doc = new SolrDocument();
		doc.setField("type", type);
		for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> field = it.next();
			String name = field.getKey();
			if (name.equals("campaign_dailyhours") || name.equals("campaign_weekdays")) {
				String[] span = field.getValue().asText().split("-");
				for (int i = Integer.parseInt(span[0]); i <= Integer.parseInt(span[1]); i++) {
					doc.addField(name, i);
				}
			} else if (field.getValue().isArray()) {
				for (JsonNode value : field.getValue()) {
					doc.addField(name, value(value));
				}
			} else {
				doc.setField(name, value(field.getValue()));
			}
		}
		return doc;
	}

	private static Object value(JsonNode value) {
		if (value.isInt()) {
			return value.intValue();
		} else if (value.isBoolean()) {
			return value.booleanValue();
		} else if (value.isTextual() && value.asText().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ")) {
			return java.util.Date.from(java.time.Instant.parse(value.asText()));
		} else if (value.isContainerNode()) {
			return value;
		}
		return value.asText();
	}

	private static Map<String, JsonNode> byKey(JsonNode array, String key) {
		Map<String, JsonNode> map = new LinkedHashMap<String, JsonNode>();
		for (JsonNode node : array) {
			map.put(node.get(key).asText(), node);
		}
		return map;
	}
}
