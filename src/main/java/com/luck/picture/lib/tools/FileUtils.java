/*
 * Resolves a media URI, given as a string or a Uri, to a file path by asking the content resolver
 * for the DATA column. The String overload passes any string without "content:/" back unchanged. A
 * string that starts with "/content:" has its parsed path prefixed with "content:/" before going
 * to the Uri overload. That overload returns null for a null Uri or an empty result, and returns
 * the raw URI path when the lookup throws IllegalArgumentException.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

/**
 * 文件工具类
 */
public class FileUtils {

    public static String getFilePathByUri(Context mContext, String uriString) {
        String path;
        if (!TextUtils.isEmpty(uriString) && uriString.contains("content:/")) {
            if (uriString.startsWith("/content:")) {
                path = getFilePathByUri(mContext, Uri.parse("content:/" + Uri.parse(uriString).getPath()));
            } else {
                path = getFilePathByUri(mContext, Uri.parse(uriString));
            }
        } else {
            // Null, empty and plain file-path strings take this branch and are returned exactly as
            // given.
            path = uriString;
        }
        return path;
    }

    public static String getFilePathByUri(Context mContext, Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = null;

        try {
            Log.d("SampleAppLOG FileUtils", "uri=" + uri.toString() + ",path=" + uri.getPath());
            String[] projection = new String[] { MediaStore.Images.Media.DATA };
            // The provider may return a cursor with no rows; moveToFirst is then false and the
            // column is not read.
            Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider has
                    // no DATA column, which jumps to the catch below after the finally closes the
                    // cursor.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(column_index);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Only IllegalArgumentException is handled here; any other exception from the query
            // reaches the caller.
            return uri.getPath();
        }

        return path;
    }
}
