// Stand-in for org.webrtc: a data channel handle. The stand-in carries no data between ends.
package org.webrtc;

public class DataChannel {
    private final String label;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
