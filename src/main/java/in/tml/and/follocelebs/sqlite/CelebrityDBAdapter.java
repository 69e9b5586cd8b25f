package in.tml.and.follocelebs.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.tml.and.follocelebs.dataset.MyObject;

/**
 * The table of all celebrities (id, name, image URL) that the celebrity list fills and the search
 * reads. It has a database file of its own. open() and close() bracket the other calls, except
 * read(), which opens the database itself. The methods are synchronized, so a search on the UI
 * thread never meets a connection that the list refresh is closing.
 */
public class CelebrityDBAdapter {
	private static final String DATABASE_NAME = "CELEBRITIES";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_CELEBRITY = "TABLE_CELEBRITY";
	private static final String celebID = "celebID";
	private static final String celebName = "celebName";
	private static final String imgUrl = "imgUrl";

	private final DatabaseHelper dbHelper;

	public CelebrityDBAdapter(Context ctx) {
		dbHelper = new DatabaseHelper(ctx);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_CELEBRITY + "(" + celebID + " TEXT, " + celebName + " TEXT, "
					+ imgUrl + " TEXT)");
		}

		/**
		 * The table is only a copy of the server's list, so it is simply made again.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CELEBRITY);
			onCreate(db);
		}
	}

	public synchronized CelebrityDBAdapter open() throws SQLException {
		dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Safe to call when open() failed or was never called.
	 */
	public synchronized void close() {
		dbHelper.close();
	}

	public synchronized int getCelebritiesCount() {
		return (int) DatabaseUtils.queryNumEntries(dbHelper.getWritableDatabase(), TABLE_CELEBRITY);
	}

	public synchronized boolean deleteAllCelebrity() {
		return dbHelper.getWritableDatabase().delete(TABLE_CELEBRITY, null, null) > 0;
	}

	public synchronized long createCelebrity(String id, String name, String url) {
		ContentValues values = new ContentValues();
		values.put(celebID, id);
		values.put(celebName, name);
		values.put(imgUrl, url);
		return dbHelper.getWritableDatabase().insert(TABLE_CELEBRITY, null, values);
	}

	/**
	 * Celebrities whose name contains the text, in name order. Nothing matching gives an empty
	 * array, never null.
	 */
	public synchronized MyObject[] read(String searchTerm) {
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_CELEBRITY,
				new String[] { celebID, celebName, imgUrl }, celebName + " LIKE ?",
				new String[] { "%" + (searchTerm == null ? "" : searchTerm) + "%" }, null, null, celebName);
		try {
			MyObject[] items = new MyObject[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++) {
				items[i] = new MyObject(cursor.getString(0), cursor.getString(1), cursor.getString(2));
			}
			return items;
		} finally {
			cursor.close();
		}
	}
}
