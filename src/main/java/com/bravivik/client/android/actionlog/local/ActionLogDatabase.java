/*
 * Stores queued actions in one SQLite table whose columns are ActionConverter's constants plus an
 * autoincrement id. add appends, load reads in id order, and delete drops every row up to a given
 * id. open must be called first, because the other methods use the database it sets.
 */
package com.bravivik.client.android.actionlog.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static com.bravivik.client.action.ActionConverter.*;

/**
 * SQLite queue of actions not yet sent, oldest first.
 */
public class ActionLogDatabase extends SQLiteOpenHelper {
	public static final String ID = "_id";
	private static final String TABLE = "actions";

	private SQLiteDatabase db;

	public ActionLogDatabase(Context context) {
		super(context, "actionlog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising and never reuses one, so rows added after a load always
		// have larger ids than it saw and survive delete(lastId). Latitude, longitude and payload
		// may be NULL.
		db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TYPE + " TEXT NOT NULL, "
				+ TIMESTAMP + " INTEGER NOT NULL, " + LATITUDE + " REAL, " + LONGITUDE + " REAL, " + PAYLOAD + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	public void add(ContentValues row) {
		// insertOrThrow throws SQLException when a NOT NULL column is missing or the insert fails.
		db.insertOrThrow(TABLE, null, row);
	}

	public long count() {
		return DatabaseUtils.queryNumEntries(db, TABLE);
	}

	/**
	 * All queued rows in the order they were added; the caller closes the cursor.
	 */
	public Cursor load() {
		return db.query(TABLE, null, null, null, null, null, ID);
	}

	/**
	 * Removes the rows up to and including lastId, i.e. the ones a load returned and were sent.
	 */
	public void delete(long lastId) {
		db.delete(TABLE, ID + " <= ?", new String[] { String.valueOf(lastId) });
	}
}
