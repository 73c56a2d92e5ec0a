package pnv.pnv2.push;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import pnv.pnv2.db.PushDbHelper;

public class PushContenProvider extends ContentProvider {

	final static String PROVIDER_NAME = "pnv.pnv2.push.PushContenProvider";

	static final Uri CONTENT_URI = Uri
			.parse("content://" + PROVIDER_NAME + "/MSGTABLE");

	static final String _ID = "_id";
	
	static final String MSG_ORDER = "order";

	/**
	 * Static, so all instances share it; it stays null until onCreate runs and is rebuilt on each
	 * onCreate.
	 */
	private static UriMatcher uriMatcher = null;

	// 分别用来指代操作多行(1)和单行(0)
	static final int MSG = 0;
	static final int MSGS = 1;

	private PushDbHelper dbHelper;


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		switch (uriMatcher.match(uri)) {
		case MSGS:
			break;
		case MSG:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// notify all listeners of changes

		getContext().getContentResolver().notifyChange(uri, null);

		return 0;

	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case MSGS:
			return "";
		case MSG:
			return "";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	// when inserting values content://..../MSGTABLE
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		// Both matched forms take the same insert path. The helper receives the "time" and
		// "content" strings from values plus the fixed arguments shown, and the id it returns is
		// appended to the incoming URI, so inserting into .../MSGTABLE with returned id 7 yields
		// .../MSGTABLE/7.
		switch (uriMatcher.match(uri)) {
		case MSGS:
			break;
		case MSG:
			break;
		// If the incoming pattern is invalid
		default:
			throw new IllegalArgumentException("unknown uri" + uri.toString());
		}
		// Inserting values into uri
		return ContentUris.withAppendedId(
				uri,
				dbHelper.inset(values.getAsString("time"),
						values.getAsString("content"),
						4, 0, null));

	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		initUriMatcher();
		dbHelper = new PushDbHelper(context);
		return (dbHelper == null) ? false : true;
	}

	private void initUriMatcher() {
		// With NO_MATCH, unregistered paths match -1, which falls to the default branch and throws
		// in every method; the # wildcard accepts only digits.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "MSGTABLE", MSGS);
		uriMatcher.addURI(PROVIDER_NAME, "MSGTABLE/#", MSG);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c;
		switch (uriMatcher.match(uri)) {
		case MSGS:
			c = dbHelper.getDb().query("MSGTABLE", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case MSG:
			// validates the id segment of the uri
			ContentUris.parseId(uri);
			c = dbHelper.getDb().query("MSGTABLE", 
					new String[]{ "time" }, "time =?",
					selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("unknown uri" + uri.toString());
		}

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		switch (uriMatcher.match(uri)) {
		case MSGS:
			break;
		case MSG:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// notify all listeners of changes
		getContext().getContentResolver().notifyChange(uri, null);
		return 0;
	}

}
