/*
 * log stores the action at once and, when a send is due, queues send on AsyncTask.SERIAL_EXECUTOR.
 * send reads every queued row in id order, passes them to the profile API in one call, and then
 * deletes exactly the rows it read.
 */
package com.bravivik.client.android.actionlog.local;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.bravivik.client.action.ActionConverter;
import com.bravivik.client.action.api.ClientAction;
import com.bravivik.client.android.actionlog.api.ActionLog;
import com.bravivik.client.android.profile.api.ProfileApi;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queues actions in the database and sends them as one batch once batchSize are queued, or at
 * once when flushed. Sending runs off the main thread, one send after another; a failed send
 * leaves the actions queued for the next one.
 */
public class BufferedActionLog implements ActionLog {
	private static final Logger LOG = LoggerFactory.getLogger(BufferedActionLog.class);

	private final ProfileApi profileApi;
	private final int batchSize;
	private final ActionLogDatabase database;
	private final ActionConverter converter;

	public BufferedActionLog(ProfileApi profileApi, int batchSize, ActionLogDatabase database, ActionConverter converter) {
		this.profileApi = profileApi;
		this.batchSize = batchSize;
		this.database = database;
		this.converter = converter;
	}

	@Override
	public void log(Context context, ClientAction action) {
		log(context, action, false);
	}

	@Override
	public void log(Context context, ClientAction action, boolean flushNow) {
		try {
			database.add(converter.toRow(action));
			// Counts every queued row, not only new ones. With batchSize 10 the tenth action
			// schedules a send, and while a failed send leaves 10 or more rows queued, every
			// further log schedules another.
			if (flushNow || database.count() >= batchSize) {
				// The serial executor runs queued sends one after another, so two sends never read
				// the table at once; a send queued behind one that emptied the table finds no rows
				// and returns.
				AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						send();
					}
				});
			}
		} catch (Exception e) {
			LOG.error("log: action " + action.getActionType() + " not logged", e);
		}
	}

	private void send() {
		List<ClientAction> actions = new ArrayList<>();
		long lastId = -1;
		try {
			Cursor rows = database.load();
			try {
				while (rows.moveToNext()) {
					actions.add(converter.fromRow(rows));
					// Rows come in id order, so lastId ends as the highest id read; rows added
					// during the send have larger ids and stay queued.
					lastId = rows.getLong(rows.getColumnIndexOrThrow(ActionLogDatabase.ID));
				}
			} finally {
				rows.close();
			}
			if (actions.isEmpty()) {
				return;
			}
			profileApi.logActions(actions);
			// Deleted only after logActions returns. If it throws, nothing is deleted, and the
			// same rows plus newer ones go out in the next send.
			database.delete(lastId);
		} catch (Exception e) {
			LOG.warn("send: " + actions.size() + " actions kept for the next send", e);
		}
	}
}
