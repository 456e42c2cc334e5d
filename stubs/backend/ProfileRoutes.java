// Stand-in for the profile server (REST/JSON): auth/register, api/userprofile GET/PATCH and
// api/actionlog POST under /profile. It keeps what it is sent: registrations, one profile per
// device with its settings, and every action log post. Tokens it did not issue, or older than
// tokenLifetimeMillis, are refused with 401.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProfileRoutes implements HttpHandler {
	private static final ObjectMapper JSON = StubBackend.JSON;

	public static final List<JsonNode> registrations = Collections.synchronizedList(new ArrayList<JsonNode>());
	public static final List<JsonNode> actionLogPosts = Collections.synchronizedList(new ArrayList<JsonNode>());
	/** Profiles by device_id; settings is kept as an object. */
	public static final Map<String, ObjectNode> profiles = Collections.synchronizedMap(new HashMap<String, ObjectNode>());
	public static volatile long tokenLifetimeMillis = Long.MAX_VALUE;

	private static final Map<String, String> deviceByToken = new HashMap<>();
	private static final Map<String, Long> issuedAt = new HashMap<>();

	public static synchronized void reset() {
		registrations.clear();
		actionLogPosts.clear();
		profiles.clear();
		deviceByToken.clear();
		issuedAt.clear();
		tokenLifetimeMillis = Long.MAX_VALUE;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		synchronized (ProfileRoutes.class) {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			JsonNode body = "GET".equals(method) ? null : JSON.readTree(exchange.getRequestBody());
			if (path.endsWith("/auth/register/") && "POST".equals(method)) {
				SearchCore.sendJson(exchange, 200, register(body));
				return;
			}
			String device = deviceOf(exchange.getRequestHeaders().getFirst("Authorization"));
			if (device == null) {
				SearchCore.sendJson(exchange, 401, JSON.createObjectNode().put("detail", "Invalid token."));
			} else if (path.endsWith("/api/userprofile/") && "GET".equals(method)) {
				SearchCore.sendJson(exchange, 200, profileJson(profiles.get(device)));
			} else if (path.endsWith("/api/userprofile/") && "PATCH".equals(method)) {
				profiles.get(device).set("settings", body.get("settings"));
				SearchCore.sendJson(exchange, 200, profileJson(profiles.get(device)));
			} else if (path.endsWith("/api/actionlog/") && "POST".equals(method)) {
				actionLogPosts.add(body);
				SearchCore.sendJson(exchange, 201, body);
			} else {
				SearchCore.sendJson(exchange, 404, JSON.createObjectNode().put("detail", "Not found."));
			}
		}
	}

	private static JsonNode register(JsonNode body) {
		registrations.add(body);
		String device = body.get("device_id").asText();
		ObjectNode profile = profiles.get(device);
		if (profile == null) {
			profile = JSON.createObjectNode();
			profile.put("id", String.valueOf(profiles.size() + 1));
			profile.set("settings", JSON.createObjectNode());
			profiles.put(device, profile);
		}
		for (String field : new String[] { "device_id", "app_id", "app_version", "platform", "devicespecs", "platformspecs" }) {
			profile.set(field, body.get(field));
		}
		String token = UUID.randomUUID().toString();
		deviceByToken.put(token, device);
		issuedAt.put(token, System.currentTimeMillis());
		return JSON.createObjectNode().put("token", token).put("userprofile_id", profile.get("id").asText());
	}

	private static String deviceOf(String authorization) {
		String token = authorization == null ? "" : authorization.replaceFirst("^Token ", "");
		Long issued = issuedAt.get(token);
		if (issued == null || System.currentTimeMillis() - issued >= tokenLifetimeMillis) {
			return null;
		}
		return deviceByToken.get(token);
	}

	/** The specs and settings go out as strings holding their JSON, as the server sends them. */
	private static JsonNode profileJson(ObjectNode profile) throws IOException {
		ObjectNode json = profile.deepCopy();
		json.put("user", profile.get("id").asText());
		for (String field : new String[] { "devicespecs", "platformspecs", "settings" }) {
			json.put(field, JSON.writeValueAsString(profile.get(field)));
		}
		return json;
	}
}
