/*
 * Maps a ClientAction to and from one action-log row. toRow fills a ContentValues for an insert,
 * and fromRow rebuilds the action from the cursor's current row. The column-name constants are the
 * same ones ActionLogDatabase creates its table with.
 */
package com.bravivik.client.action;

import android.content.ContentValues;
import android.database.Cursor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravivik.client.action.api.ClientAction;
import com.bravivik.client.action.type.ActionType;
import com.bravivik.entities.Location;

import java.io.IOException;
import java.util.Date;

/**
 * Turns an action into a row of the action log database and back; the payload is kept as JSON.
 */
public class ActionConverter {
	public static final String TYPE = "type";
	public static final String TIMESTAMP = "timestamp";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String PAYLOAD = "payload";

	private static final ObjectMapper objectMapper = new ObjectMapper();

	public ContentValues toRow(ClientAction action) throws IOException {
		ContentValues row = new ContentValues();
		// The type is stored by enum name and read back with valueOf, so renaming or removing an
		// ActionType constant makes queued rows of that type throw IllegalArgumentException in
		// fromRow. The timestamp is stored as epoch milliseconds.
		row.put(TYPE, action.getActionType().name());
		row.put(TIMESTAMP, action.getTimestamp().getTime());
		// Without a location neither column is put, so both stay NULL; fromRow checks only
		// latitude to decide.
		if (action.getLocation() != null) {
			row.put(LATITUDE, action.getLocation().getLatitude());
			row.put(LONGITUDE, action.getLocation().getLongitude());
		}
		if (action.getPayload() != null) {
			row.put(PAYLOAD, objectMapper.writeValueAsString(action.getPayload()));
		}
		return row;
	}

	public ClientAction fromRow(Cursor row) throws IOException {
		int lat = row.getColumnIndexOrThrow(LATITUDE);
		// The payload is read back as Object.class, so a JSON object returns as a Map, not its
		// original type; for example, key id with value 5 is stored as {"id":5} and comes back as
		// a one-entry map.
		int payload = row.getColumnIndexOrThrow(PAYLOAD);
		return new ClientAction(ActionType.valueOf(row.getString(row.getColumnIndexOrThrow(TYPE))),
				new Date(row.getLong(row.getColumnIndexOrThrow(TIMESTAMP))),
				row.isNull(lat) ? null : new Location(row.getDouble(lat), row.getDouble(row.getColumnIndexOrThrow(LONGITUDE))),
				row.isNull(payload) ? null : objectMapper.readValue(row.getString(payload), Object.class));
	}
}
