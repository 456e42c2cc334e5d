/*
 * Sends profile operations to a REST server through a Spring RestTemplate: action logs are POSTed
 * to api/actionlog/, and settings are read with GET and written with PATCH on api/userprofile/.
 * Every call builds its headers through createHeaders, which takes the token from the TokenStore
 * or, when none is stored, first registers the device at auth/register/ and stores the returned
 * token. Each public method delegates to a private twin whose retry flag limits the resend after
 * UNAUTHORIZED to one, and settings are cached after the first successful read or write.
 */
package com.bravivik.client.profile.impl.rest;

import static java.lang.String.format;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravivik.client.action.api.ClientAction;
import com.bravivik.client.android.HttpClientFactory;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * Profile API over REST. Every request carries a token header. On UNAUTHORIZED the token is
 * cleared and the same call is sent once more, which registers a fresh token first.
 */
public class RestProfileClient implements ProfileApi {
	private static final Logger LOG = LoggerFactory.getLogger(RestProfileClient.class);

	/**
	 * Used only by logRequest, to print request bodies; the HTTP bodies themselves are converted
	 * by the RestTemplate.
	 */
	private static ObjectMapper objectMapper = new ObjectMapper();

	private ClientConfig config;
	private String baseUrl;
	private ProfileInfo profileInfo;
	private TokenStore tokenStore;
	private RestTemplate httpClient;

	/**
	 * Null until a successful GET or PATCH; nothing here resets it, so once set, getSettings never
	 * contacts the server again.
	 */
	private Map<String, Object> cachedSettings;

	public RestProfileClient(ClientConfig config,
			String baseUrl, ProfileInfo profileInfo, TokenStore tokenStore) {
		this.config = config;
		// Without a supplied ProfileInfo, registration sends platform unknown and the preset specs
		// from ProfileInfoImpl.
		this.profileInfo = profileInfo==null?new ProfileInfoImpl(this):profileInfo;
		// The fallback TokenHolder keeps the token only in memory, so a new instance registers
		// again on its first request.
		this.tokenStore = tokenStore==null?new TokenHolder(RestProfileClient.this):tokenStore;
		this.baseUrl = baseUrl;
		// PATCH needs Apache HttpClient; UNAUTHORIZED comes back as a response for the switches below.
		this.httpClient = new RestTemplate(new HttpComponentsClientHttpRequestFactory(HttpClientFactory.create()));
		this.httpClient.setErrorHandler(new DefaultResponseErrorHandler() {
			@Override
			public boolean hasError(ClientHttpResponse response) throws java.io.IOException {
				// Other error statuses still pass the default check and are thrown as exceptions,
				// so the switches' default branches only see unexpected success codes or a second
				// 401.
				return response.getRawStatusCode() != HttpStatus.UNAUTHORIZED.value() && super.hasError(response);
			}
		});
	}

	@Override
	public void logAction(ClientAction action) throws ProfileRequestException {
		logAction(action, true);
	}

	private void logAction(ClientAction action, boolean retry) throws ProfileRequestException {
		LOG.debug(format("logAction(%s)", action));

		HttpHeaders h = createHeaders();

		PostActionRequest request = createActionRequest(action);
		logRequest(request);

		ResponseEntity resp = httpClient.exchange(buildUrl("api/actionlog/"), HttpMethod.POST,
				new HttpEntity(request, h), JsonNode.class);
		// Only 201 CREATED counts as success; 200 OK falls to the default and throws.
		switch (resp.getStatusCode()) {
		case CREATED:
			break;
		// Clear the token and resend once; the retry's createHeaders registers a new token.
		case UNAUTHORIZED:
			clearToken();
			if (retry) {
				logAction(action, false);
				break;
			}
			// The retry's freshly registered token was refused too: give up.
		default:
			throw new ProfileRequestException(new ProfileException("Unexpected status: "+resp.getStatusCode()));
		}
	}

	@Override
	public void logActions(List<ClientAction> actions)
			throws ProfileRequestException {
		logActions(actions, true);
	}

	private void logActions(List<ClientAction> actions, boolean retry)
			throws ProfileRequestException {
		LOG.debug(format("logActions(%s)", actions));

		HttpHeaders h = createHeaders();

		// Each action becomes its own request object, all sent together as one JSON array; an
		// empty list still posts [] and may still trigger registration.
		List<PostActionRequest> requests = new ArrayList<>();
		for (ClientAction action : actions) {
			requests.add(createActionRequest(action));
		}
		logRequest(requests);

		ResponseEntity resp = httpClient.exchange(buildUrl("api/actionlog/"), HttpMethod.POST,
				new HttpEntity(requests, h), JsonNode.class);
		switch (resp.getStatusCode()) {
		case CREATED:
			break;
		case UNAUTHORIZED:
			clearToken();
			if (retry) {
				logActions(actions, false);
				break;
			}
			// The retry's freshly registered token was refused too: give up.
		default:
			throw new ProfileRequestException(new ProfileException("Unexpected status: "+resp.getStatusCode()));
		}
	}

	@Override
	public Map<String, Object> getSettings() throws ProfileException {
		return getSettings(true);
	}

	private Map<String, Object> getSettings(boolean retry) throws ProfileException {
		LOG.debug("getSettings()");

		if( cachedSettings != null ){
			return cachedSettings;
		}

		HttpHeaders h = createHeaders();

		ResponseEntity resp = httpClient.exchange(buildUrl("api/userprofile/"),
				HttpMethod.GET, new HttpEntity(h),
				GetUserProfileRequestResponse.class);
		switch (resp.getStatusCode()) {
		case OK:
			// Later calls return this very map, so changes a caller makes to it alter the cached
			// settings.
			cachedSettings = ((GetUserProfileRequestResponse) resp.getBody()).settings;
			return cachedSettings;
		case UNAUTHORIZED:
			clearToken();
			if (retry) {
				// A second 401 falls through to default; unlike the action methods, the
				// ProfileException is thrown unwrapped.
				return getSettings(false);
			}
		default:
			throw new ProfileException("Unexpected status: "+resp.getStatusCode());
		}
	}

	@Override
	public void setSettings(Map<String, Object> settings)
			throws ProfileException {
		setSettings(settings, true);
	}

	private void setSettings(Map<String, Object> settings, boolean retry)
			throws ProfileException {
		LOG.debug(format("setSettings(%s)", settings));

		HttpHeaders h = createHeaders();

		PatchSettingsRequest request = new PatchSettingsRequest(settings);
		logRequest(request);

		ResponseEntity resp = httpClient.exchange(buildUrl("api/userprofile/"),
				HttpMethod.PATCH, new HttpEntity(request, h),
				JsonNode.class);

		switch (resp.getStatusCode()) {
		case OK:
			// The cache becomes the caller's own map rather than a server reply; no GET confirms
			// what was stored.
			cachedSettings = settings;
			break;
		case UNAUTHORIZED:
			clearToken();
			if (retry) {
				setSettings(settings, false);
				break;
			}
		default:
			throw new ProfileException("Unexpected status: "+resp.getStatusCode());
		}
	}

	/**
	 * Joins with a single slash: base B and api/userprofile/ give B/api/userprofile/, so a base
	 * ending in a slash yields a double slash.
	 */
	private String buildUrl(String uri) {
		return format("%s/%s", baseUrl, uri);
	}

	/**
	 * Sends Accept: application/json and Authorization: Token followed by the token; getToken may
	 * first make a registration request.
	 */
	private HttpHeaders createHeaders() {
		List<MediaType> mediaTypes = new ArrayList<MediaType>();
		mediaTypes.add(MediaType.APPLICATION_JSON);
		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(mediaTypes);
		headers.add("Authorization", format("Token "+getToken()));
		return headers;
	}

	// Drops the stored token so the next request registers a new one.
	private void clearToken() {
		tokenStore.setToken(null);
	}

	/**
	 * Returns the stored token when present; otherwise it registers the device and stores the
	 * result, so only the first call after a clear pays for the extra request.
	 */
	private String getToken() {
		if( tokenStore.getToken() != null ){
			return tokenStore.getToken();
		}

		GenerateTokenRequest tokenrequest = new GenerateTokenRequest(
				config.getDeviceId().toString().toUpperCase(),
				config.getAppId(),
				config.getAppVersion(),
				profileInfo.getPlatform(),
				profileInfo.getDeviceSpecs(),
				profileInfo.getPlatformSpecs());
		logRequest(tokenrequest);

		GenerateTokenRequestResponse response = httpClient.postForObject(buildUrl("auth/register/"), tokenrequest, GenerateTokenRequestResponse.class);
		tokenStore.setToken(response.token);
		LOG.debug("getToken: new token retrieved");
		return response.token;
	}

	/**
	 * Only actions with a non-null payload get the subclass, so the payload property is absent
	 * from the others' JSON.
	 */
	private PostActionRequest createActionRequest(ClientAction action) {
		if( action.getPayload()==null ){
			return new PostActionRequest(action);
		}
		else
			return new PostActionWithPayloadRequest(action);
	}

	/**
	 * Writes the JSON form of a request to standard output with a fixed prefix; a serialization
	 * failure prints the stack trace and the message instead, and never stops the request.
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
