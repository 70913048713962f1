/*
 * Keeps a city table in its own SQLite database, through one helper that is created on first use
 * and shared via db(). insertCities copies server maps into rows in one transaction, and getCities
 * reads them back in _id order. tableExists, dropTables and createTables let callers wipe and
 * rebuild the table. The create statement also runs before each insert, so a table dropped earlier
 * is back before writing.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvavik.hotel.model.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The city table (code, name, coordinates) filled from the server's city list, in its own
 * database "city.db".
 */
public final class CityDbUtils {
	static final String TABLE = "city";
	private static final String[] COLUMNS = { "cityCode", "cityName", "latitude", "longitude" };
	/**
	 * Built from the first context passed to db(); db() is synchronized, so only one helper is
	 * ever created.
	 */
	private static CityDbHelper helper;

	private CityDbUtils() {
	}

	private static final class CityDbHelper extends SQLiteOpenHelper {
		CityDbHelper(Context context) {
			// The helper holds the application context, so this static helper does not keep an
			// activity alive.
			super(context.getApplicationContext(), "city.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			create(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and all its rows.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			create(db);
		}
	}

	private static synchronized SQLiteDatabase db(Context context) {
		if (helper == null) {
			helper = new CityDbHelper(context);
		}
		return helper.getWritableDatabase();
	}

	private static void create(SQLiteDatabase db) {
		// IF NOT EXISTS makes repeated calls harmless.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityCode TEXT, cityName TEXT, latitude TEXT, longitude TEXT)");
	}

	public static boolean tableExists(Context context, String table) {
		Cursor c = db(context).rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public static void dropTables(Context context) {
		db(context).execSQL("DROP TABLE IF EXISTS " + TABLE);
	}

	public static void createTables(Context context) {
		create(db(context));
	}

	/** Inserts one row per city map (keys cityCode, cityName, latitude, longitude), in one transaction. */
	public static void insertCities(Context context, List cities) {
		SQLiteDatabase db = db(context);
		create(db);
		db.beginTransaction();
		try {
			for (Object o : cities) {
				// Entries that are not maps are skipped. A missing key is stored as NULL and any
				// other value as its String.valueOf text, e.g. latitude 31.2 becomes "31.2".
				if (!(o instanceof Map)) {
					continue;
				}
				Map m = (Map) o;
				ContentValues v = new ContentValues();
				for (String col : COLUMNS) {
					Object val = m.get(col);
					v.put(col, val == null ? null : String.valueOf(val));
				}
				// A failed insert returns -1 and does not stop the loop or the transaction.
				db.insert(TABLE, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Every stored city, in the order the server listed them. */
	public static List<City> getCities(Context context) {
		List<City> list = new ArrayList<City>();
		SQLiteDatabase db = db(context);
		// Returns an empty list when dropTables ran without createTables, instead of querying a
		// missing table.
		if (!tableExists(context, TABLE)) {
			return list;
		}
		// Ordering by the autoincrement _id returns rows in insertion order.
		Cursor c = db.query(TABLE, COLUMNS, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				City city = new City();
				city.cityCode = c.getString(0);
				city.cityName = c.getString(1);
				city.latitude = c.getString(2);
				city.longitude = c.getString(3);
				list.add(city);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
