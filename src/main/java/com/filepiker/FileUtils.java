package com.filepiker;

import android.content.Context;
import android.net.Uri;

import com.utilities.Utills;

/**
 * Turns a document picker's uri into a file path that can be uploaded.
 */
public class FileUtils {

    /**
     * @return the file's path: a file:// uri's own path, the provider's file when it names a
     * readable one, else a copy in the cache folder under the document's name; null when the
     * uri can't be read
     */
    public static String getPath(Context context, Uri uri) {
        return Utills.getPathFromUri(context, uri);
    }
}
