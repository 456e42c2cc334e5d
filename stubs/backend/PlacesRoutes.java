// Stand-in for the Google Places web service (autocomplete and details, JSON output) under
// /maps/api/place. It answers from the "places" list of the stand-in data file, entries
// {reference, description, lat, lng}: autocomplete gives the places whose description holds the
// input (any case), details the place with the given reference.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PlacesRoutes implements HttpHandler {
	private static final ObjectMapper JSON = new ObjectMapper();

	private final JsonNode places;

	public PlacesRoutes(JsonNode places) {
		this.places = places;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		ObjectNode reply = JSON.createObjectNode();
		if (path.endsWith("/autocomplete/json")) {
			autocomplete(params.get("input"), reply);
		} else if (path.endsWith("/details/json")) {
			details(params.get("reference"), reply);
		} else {
			send(exchange, 404, reply.put("status", "NOT_FOUND"));
			return;
		}
		send(exchange, 200, reply);
	}

	private void autocomplete(String input, ObjectNode reply) {
		if (input == null || input.isEmpty()) {
			reply.put("status", "INVALID_REQUEST");
			return;
		}
		ArrayNode predictions = reply.putArray("predictions");
		String wanted = input.toLowerCase(Locale.ROOT);
		for (JsonNode place : places) {
			if (place.get("description").asText().toLowerCase(Locale.ROOT).contains(wanted)) {
				predictions.addObject().put("description", place.get("description").asText())
						.put("reference", place.get("reference").asText());
			}
		}
		reply.put("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
	}

	private void details(String reference, ObjectNode reply) {
		if (reference == null || reference.isEmpty()) {
			reply.put("status", "INVALID_REQUEST");
			return;
		}
		for (JsonNode place : places) {
			if (reference.equals(place.get("reference").asText())) {
				ObjectNode result = reply.putObject("result");
				result.put("name", place.get("description").asText());
				result.putObject("geometry").putObject("location")
						.put("lat", place.get("lat").asDouble()).put("lng", place.get("lng").asDouble());
				reply.put("status", "OK");
				return;
			}
		}
		reply.put("status", "NOT_FOUND");
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
		byte[] bytes = JSON.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
