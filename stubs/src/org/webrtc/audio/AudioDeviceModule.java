// Stand-in for org.webrtc: the audio device module handle.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
