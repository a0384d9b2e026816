package app.signaling;

import java.util.List;

import org.webrtc.PeerConnection;

/**
 * What the App Server tells us about a room: the signaling server to use (host, ports and path),
 * the room key, whether it is an MCU room, stored-message support, ICE servers and our user name.
 */
public class RoomParameters {
    /** Host of the signaling server, without scheme or port. */
    public String signalingServer;
    /** Ports to try, in order. */
    public int[] ports;
    /** First port, as given. */
    public int port;
    /** Socket path; null for the default. */
    public String path;
    /** Room id ("rid") used in every signaling message. */
    public String roomKey;
    public boolean mcuRoom;
    public boolean persistentMessage;
    public List<PeerConnection.IceServer> iceServers;
    public String userName;

    public boolean hasPersistentMessage() {
        return persistentMessage;
    }
}
