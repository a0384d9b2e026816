// Stand-in for org.webrtc: a media source with a life-cycle state.
package org.webrtc;

public class MediaSource {

    /** Life-cycle of a source. */
    public enum State {
        INITIALIZING, LIVE, ENDED, MUTED
    }

    State state = State.LIVE;

    public State state() {
        return state;
    }

    public void dispose() {
        state = State.ENDED;
    }
}
