// Stand-in for the video service's signaling server: a socket.io 2.x server (netty-socketio) on a
// loopback port. Each client message is a "message" event holding one JSON message. "joinRoom" puts
// the socket in the room and is answered with "inRoom"; every other message is relayed within the
// sender's room, to its target when it names one, else to everyone else; a socket that leaves is
// announced to the rest of its room with "bye".
package video;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicLong;

/** The signaling stand-in; started on first use by {@link #port()}. */
public class SignalingServer {

    private static final String PEER_ID = "sid", ROOM = "rid";
    /** Tie-breaker weights: unique and rising, as joins arrive. */
    private static final AtomicLong weights = new AtomicLong(System.currentTimeMillis() * 1000);

    private SocketIOServer server;
    private int port;

    /** The port it listens on (127.0.0.1), starting it first when it is not running. */
    public synchronized int port() {
        if (server == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(port);
            server = new SocketIOServer(config);
            server.addEventListener("message", Object.class, (client, data, ack) -> onMessage(client, data));
            server.addDisconnectListener(this::onDisconnect);
            server.start();
        }
        return port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** A message arrives as JSON text or as a JSON object. */
    void onMessage(SocketIOClient client, Object data) {
        JsonObject message = JsonParser.parseString(data instanceof String ? (String) data : new Gson().toJson(data))
                .getAsJsonObject();
        String type = message.has("type") ? message.get("type").getAsString() : "";
        if ("joinRoom".equals(type)) {
            joinRoom(client, message.get("rid").getAsString());
            return;
        }
        String peerId = client.get(PEER_ID), room = client.get(ROOM);
        if (peerId == null) {
            return;  // not in a room yet
        }
        message.addProperty("mid", peerId);
        message.addProperty("rid", room);
        String target = message.has("target") && !message.get("target").isJsonNull() ? message.get("target").getAsString() : "";
        for (SocketIOClient other : server.getRoomOperations(room).getClients()) {
            if (!other.getSessionId().equals(client.getSessionId()) && (target.isEmpty() || target.equals(other.get(PEER_ID)))) {
                other.sendEvent("message", message.toString());
            }
        }
    }

    /** The socket joins room rid under a new peer id; answers inRoom with its id and weight. */
    void joinRoom(SocketIOClient client, String room) {
        String peerId = client.getSessionId().toString();
        client.set(PEER_ID, peerId);
        client.set(ROOM, room);
        client.joinRoom(room);
        JsonObject inRoom = new JsonObject();
        inRoom.addProperty("type", "inRoom");
        inRoom.addProperty("rid", room);
        inRoom.addProperty("sid", peerId);
        inRoom.add("iceServers", new JsonArray());
        inRoom.addProperty("tieBreaker", weights.incrementAndGet());
        client.sendEvent("message", inRoom.toString());
    }

    void onDisconnect(SocketIOClient client) {
        String peerId = client.get(PEER_ID), room = client.get(ROOM);
        if (peerId == null || server == null) {
            return;
        }
        JsonObject bye = new JsonObject();
        bye.addProperty("type", "bye");
        bye.addProperty("mid", peerId);
        bye.addProperty("rid", room);
        for (SocketIOClient other : server.getRoomOperations(room).getClients()) {
            if (!other.getSessionId().equals(client.getSessionId())) {
                other.sendEvent("message", bye.toString());
            }
        }
    }
}
