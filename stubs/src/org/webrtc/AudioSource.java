// Stand-in for org.webrtc: the microphone source; live as soon as it is made.
package org.webrtc;

public class AudioSource extends MediaSource {
    AudioSource() {
    }
}
