// Stand-in for the Google Places web service (autocomplete and details, JSON output) under
// /maps/api/place. It answers from the "places" list of the stand-in data file, entries
// {reference, description, lat, lng}: autocomplete gives the places whose description holds the
// input (any case), details the place with the given reference.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlacesRoutes implements HttpHandler {
	private final JsonNode places;

	public PlacesRoutes(JsonNode places) {
		this.places = places;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// No key parameter is checked here, whereas the Google service refuses a request without a
		// valid key with REQUEST_DENIED.
		Map<String, List<String>> params = SearchCore.params(exchange.getRequestURI().getRawQuery());
		ObjectNode reply = StubBackend.JSON.createObjectNode();
		if (path.endsWith("/autocomplete/json")) {
			autocomplete(SearchCore.first(params, "input", null), reply);
		} else if (path.endsWith("/details/json")) {
			details(SearchCore.first(params, "reference", null), reply);
		} else {
			SearchCore.sendJson(exchange, 404, reply.put("status", "NOT_FOUND"));
			return;
		}
		SearchCore.sendJson(exchange, 200, reply);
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
				// The result holds only name and geometry.location, a small part of what the
				// Google details result carries.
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
}
