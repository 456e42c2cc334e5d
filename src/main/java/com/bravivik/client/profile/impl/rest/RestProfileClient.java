package com.bravivik.client.profile.impl.rest;

import static java.lang.String.format;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravivik.client.action.api.ClientAction;
import com.bravivik.client.config.ClientConfig;
import com.bravivik.client.profile.api.ProfileApi;
import com.bravivik.client.profile.api.ProfileInfo;
import com.bravivik.client.profile.api.TokenStore;
import com.bravivik.client.profile.impl.rest.requests.GenerateTokenRequest;
import com.bravivik.client.profile.impl.rest.requests.GenerateTokenRequestResponse;
import com.bravivik.client.profile.impl.rest.requests.GetUserProfileRequestResponse;
import com.bravivik.client.profile.impl.rest.requests.PatchSettingsRequest;
import com.bravivik.client.profile.impl.rest.requests.PostActionRequest;
import com.bravivik.client.profile.impl.rest.requests.PostActionWithPayloadRequest;
import com.bravivik.util.exception.ProfileException;
import com.bravivik.util.exception.ProfileRequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.c.c_2;
import org.d.c.c;
import org.d.c.d;
import org.d.c.g;
import org.d.c.o;
import org.d.e.a.l;

/**
 * Profile API over REST. Every request carries a token header. On UNAUTHORIZED the token is
 * cleared and the same call is sent again, which registers a fresh token first.
 */
public class RestProfileClient implements ProfileApi {
	private static final c_2 LOG = org.c.d.a(RestProfileClient.class);

	private static ObjectMapper objectMapper = new ObjectMapper();

	private ClientConfig config;
	private String baseUrl;
	private ProfileInfo profileInfo;
	private TokenStore tokenStore;
	private l httpClient;

	/**
	 * Set by the last successful GET or PATCH. Once set, getSettings no longer asks the server.
	 */
	private Map<String, Object> cachedSettings;

	public RestProfileClient(ClientConfig config,
			String baseUrl, ProfileInfo profileInfo, TokenStore tokenStore) {
		this.config = config;
		// Null collaborators fall back to in-memory defaults: a placeholder device description,
		// and a token that lives only as long as this client.
		this.profileInfo = profileInfo==null?new ProfileInfoImpl(this):profileInfo;
		this.tokenStore = tokenStore==null?new TokenHolder(RestProfileClient.this):tokenStore;
		this.baseUrl = baseUrl;
		this.httpClient = new l();
	}

	@Override
	public void logAction(ClientAction action) throws ProfileRequestException {
		LOG.c(format("logAction(%s)", action));

		// Built before the request, because building headers is where a missing token gets
		// registered.
		d h = createHeaders();

		PostActionRequest request = createActionRequest(action);
		logRequest(request);

		o resp = httpClient.a(buildUrl("api/actionlog/"), g.POST,
				new c(request, h), JsonNode.class);
		switch (resp.d()) {
		// Clear the token and resend; the retry's createHeaders registers a new token.
		case UNAUTHORIZED:
			clearToken();
			logAction(action);
			break;
		case CREATED:
			break;
		default:
			throw new ProfileRequestException(new ProfileException("Unexpected status: "+resp.d()));
		}
	}

	@Override
	public void logActions(List<ClientAction> actions)
			throws ProfileRequestException {
		LOG.c(format("logActions(%s)", actions));

		d h = createHeaders();

		// All actions go out in one POST as a JSON array. An empty list still sends one request.
		List<PostActionRequest> requests = new ArrayList<>();
		for (ClientAction action : actions) {
			requests.add(createActionRequest(action));
		}
		logRequest(requests);

		o resp = httpClient.a(buildUrl("api/actionlog/"), g.POST,
				new c(requests, h), JsonNode.class);
		switch (resp.d()) {
		case UNAUTHORIZED:
			clearToken();
			logActions(actions);
			break;
		case CREATED:
			break;
		default:
			throw new ProfileRequestException(new ProfileException("Unexpected status: "+resp.d()));
		}
	}

	@Override
	public Map<String, Object> getSettings() throws ProfileException {
		LOG.c("getSettings()");

		// The cached map itself is returned, so callers that modify it also change the cache.
		if( cachedSettings != null ){
			return cachedSettings;
		}

		d h = createHeaders();

		o resp = httpClient.a(buildUrl("api/userprofile/"),
				g.GET, new c(h),
				GetUserProfileRequestResponse.class);
		switch (resp.d()) {
		case UNAUTHORIZED:
			clearToken();
			return getSettings();

		case OK:
			// Only the settings part of the profile is kept.
			cachedSettings = ((GetUserProfileRequestResponse) resp.b()).settings;
			return cachedSettings;
		default:
			throw new ProfileException("Unexpected status: "+resp.d());
		}
	}

	@Override
	public void setSettings(Map<String, Object> settings)
			throws ProfileException {
		LOG.c(format("setSettings(%s)", settings));

		d h = createHeaders();

		PatchSettingsRequest request = new PatchSettingsRequest(settings);
		logRequest(request);

		o resp = httpClient.a(buildUrl("api/userprofile/"),
				g.PATCH, new c(request, h),
				JsonNode.class);

		switch (resp.d()) {
		case UNAUTHORIZED:
			clearToken();
			setSettings(settings);
			break;
		case OK:
			// The cache becomes the caller's own map, so later changes to it show up in
			// getSettings.
			cachedSettings = settings;
			break;
		default:
			throw new ProfileException("Unexpected status: "+resp.d());
		}
	}

	/**
	 * No slash handling: baseUrl "x" and "api/userprofile/" give "x/api/userprofile/", and "x/"
	 * gives "x//api/userprofile/".
	 */
	private String buildUrl(String uri) {
		return format("%s/%s", baseUrl, uri);
	}

	private d createHeaders() {
		List<org.d.c.l> mediaTypes = new ArrayList<org.d.c.l>();
		mediaTypes.add(org.d.c.l.e);
		d headers = new d();
		headers.a(mediaTypes);
		// Sends "Token " followed by the token. getToken may first register over the network.
		headers.b("Authorization", format("Token "+getToken()));
		return headers;
	}

	// Drops the stored token so the next request registers a new one.
	private void clearToken() {
		tokenStore.setToken(null);
	}

	/**
	 * Returns the stored token, or registers at auth/register/ and stores the token from the
	 * response.
	 */
	private String getToken() {
		if( tokenStore.getToken() != null ){
			return tokenStore.getToken();
		}

		// UUID.toString is lower case; the server receives the upper-case form.
		GenerateTokenRequest tokenrequest = new GenerateTokenRequest(
				config.getDeviceId().toString().toUpperCase(),
				config.getAppId(),
				config.getAppVersion(),
				profileInfo.getPlatform(),
				profileInfo.getDeviceSpecs(),
				profileInfo.getPlatformSpecs());
		logRequest(tokenrequest);

		GenerateTokenRequestResponse response = httpClient.a(buildUrl("auth/register/"), tokenrequest, GenerateTokenRequestResponse.class);
		tokenStore.setToken(response.token);
		LOG.c("getToken: new token retrieved");
		return response.token;
	}

	/**
	 * Actions without a payload are sent with no payload field at all, not an empty one.
	 */
	private PostActionRequest createActionRequest(ClientAction action) {
		if( action.getPayload()==null ){
			return new PostActionRequest(action);
		}
		else
			return new PostActionWithPayloadRequest(action);
	}

	/**
	 * Echoes the JSON body to stdout. If serialization fails it prints the error message instead
	 * and never throws.
	 */
	private void logRequest(Object request) {
		String s = "";
		try {
			s = objectMapper.writeValueAsString(request);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			s = e.getMessage();
		}
		System.out.println("RestProfileServer.request: " + s);
	}
}
