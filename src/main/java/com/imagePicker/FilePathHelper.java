package com.imagePicker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what a camera or gallery uri holds.
 */
public class FilePathHelper {

    /**
     * @return the picture at uri (file:// or content://), or null when nothing can be read there
     * or it isn't a picture (for example, the camera wrote no file)
     */
    public FileInformation getUriInformation(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        return new FileInformation(uri, bounds.outWidth, bounds.outHeight);
    }
}
