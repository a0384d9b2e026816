// Stand-in for org.webrtc: a media track is an id, a kind and an enabled flag; no media flows.
package org.webrtc;

public class MediaStreamTrack {

    /** Kind of media a track or transceiver carries. */
    public enum MediaType {
        MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO
    }

    private final String id;
    private final MediaType kind;
    private boolean enabled = true;
    private boolean disposed;

    MediaStreamTrack(String id, MediaType kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    MediaType kind() {
        return kind;
    }

    public boolean enabled() {
        return enabled;
    }

    /** Returns false once the track has been disposed. */
    public boolean setEnabled(boolean enable) {
        if (disposed) {
            return false;
        }
        enabled = enable;
        return true;
    }

    public void dispose() {
        disposed = true;
        enabled = false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + id + ")";
    }
}
