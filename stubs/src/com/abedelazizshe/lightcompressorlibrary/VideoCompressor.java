// Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary): compression is a media
// engine, so this copies the source video to the destination on a background thread and reports
// onStart, onProgress and onSuccess (or onFailure) on the main thread, as the real one does.
package com.abedelazizshe.lightcompressorlibrary;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompressor {

    private VideoCompressor() {
    }

    /** quality, isMinBitRateEnabled and keepOriginalResolution do not change the copy. */
    public static void start(final String srcPath, final String destPath, final CompressionListener listener,
                             VideoQuality quality, boolean isMinBitRateEnabled, boolean keepOriginalResolution) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        // Nothing can cancel this copy thread, so onCancelled is never called, unlike the real
        // library, which can cancel a running compression.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File source = new File(srcPath);
                    long total = Math.max(1, source.length());
                    long copied = 0;
                    byte[] buffer = new byte[64 * 1024];
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destPath)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            copied += read;
                            // Progress here is the share of bytes copied so far, one call per 64
                            // KiB chunk, while the real library reports how far the transcoding
                            // has got.
                            final float percent = copied * 100f / total;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent);
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
