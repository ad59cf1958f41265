/* Stand-in for aFileChooser's FileUtils (com.ipaulpro.afilechooser.utils): a plain replacement so the app builds without the aFileChooser library. */
package com.ipaulpro.afilechooser.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/** Asks the system for a file and turns the chosen Uri into a file path. */
public final class FileUtils {

	/** MediaStore's column holding a file's path (MediaStore.MediaColumns.DATA). */
	private static final String DATA_COLUMN = "_data";

	private FileUtils() {
	}

	/** An intent asking for any openable file. */
	public static Intent createGetContentIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}

	/**
	 * The file path of a "file" Uri, or the "_data" column a content provider gives for a
	 * "content" Uri; null for other schemes or when the provider has no path.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if ("file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if (!"content".equalsIgnoreCase(scheme)) {
			return null;
		}
		// Only _data is read here, while aFileChooser's getPath also resolves document Uris from
		// the external storage, downloads and media providers.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { DATA_COLUMN }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int column = cursor.getColumnIndex(DATA_COLUMN);
			if (column < 0 || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(column);
		} finally {
			cursor.close();
		}
	}
}
