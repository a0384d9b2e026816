package com.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays short sounds (test tone, exercise clock, call ring), one player per key. Playing a key
 * again restarts it; stopAll silences everything.
 */
public class MediaplayerHandler {

    private static MediaplayerHandler mediaplayerHandler;
    private final Context context;
    private final Map<String, MediaPlayer> players = new HashMap<>();

    private MediaplayerHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MediaplayerHandler getInstance(Context context) {
        if (mediaplayerHandler == null)
            mediaplayerHandler = new MediaplayerHandler(context);
        return mediaplayerHandler;
    }

    /** An android.resource uri for a raw resource of this app. */
    public Uri getUriFromResource(int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    /**
     * Plays uri under key, replacing what that key was playing. A sound that does not loop frees its
     * player when it ends. A uri that can't be played is logged and skipped.
     */
    public synchronized void playSound(final String key, Uri uri, boolean loop) {
        stop(key);
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setLooping(loop);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (MediaplayerHandler.this) {
                    if (!mp.isLooping() && players.get(key) == mp) {
                        players.remove(key);
                        mp.release();
                    }
                }
            }
        });
        players.put(key, player);
        player.start();
    }

    private void stop(String key) {
        MediaPlayer player = players.remove(key);
        if (player != null) {
            release(player);
        }
    }

    private void release(MediaPlayer player) {
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException ignored) {
        }
        player.release();
    }

    public synchronized void stopAll() {
        for (MediaPlayer player : players.values()) {
            release(player);
        }
        players.clear();
    }
}
