/*
 * Assembles a stats report in the JSON object clientInfo and hands it to a StatsCollectedListener
 * once every registered collection type is done. The constructor seeds the report with the client
 * id, app key and a timestamp. Callers register types with resetTypes and then trigger collection
 * with setEvent or startCollecting, both of which run collectAll. SDK values are gathered at once
 * through the onSkylinkValues hook, while WebRTC stats arrive later through a bridge listener.
 * Both paths end in markTypeDone, and the shared typeStatus map decides when the report is sent.
 */
package sg.com.norreto.skylink.sdk.rtc;

import app.signaling.WebRtcStatsCollector;
import app.signaling.SkylinkValueService;
import app.signaling.StatsReporter;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.webrtc.IceCandidate;

public abstract class SdkStatsAssembler {
  public interface StatsCollectedListener {
    void onStatsCollected(String path, JSONObject json);
  }

  public interface SdkContext {
    SkylinkValueService getSkylinkValueService();

    WebRtcStatsCollector createSkylinkBridgeWebRtcStats(WebRtcStatsCollector.WebRtcStatsListener listener);

    String getClientId();
  }

  public enum StatsEvent {
    // Overall client
    CLIENT("client", "client"),

    // Session
    SESSION_JOIN_ROOM("session", "joinRoom"),
    SESSION_IN_ROOM("session", "inRoom"),
    SESSION_REDIRECT("session", "redirect"),
    SESSION_INTRODUCE("session", "introduce"),
    SESSION_INTRODUCE_ERROR("session", "introduceError"),
    SESSION_ENTER("session", "enter"),
    SESSION_APPROACH("session", "approach"),

    AUTH_REQUEST("auth", "request"),
    AUTH_SUCCESS("auth", "success"),
    AUTH_ERROR("auth", "error"),

    // Signaling Sockets
    SIG_CONNECT("sig", "connect"),
    SIG_RECONNECT("sig", "reconnect"),
    SIG_RECONNECT_ERROR("sig", "reconnect_error"),
    SIG_RECONNECT_ATTEMPT("sig", "reconnect_attempt"),
    SIG_DISCONNECT("sig", "disconnect"),
    SIG_ERROR("sig", "error"),

    // Ice Connection
    ICE_CONNECTION_NEW("iceConnection", "new"),
    ICE_CONNECTION_CHECKING("iceConnection", "checking"),
    ICE_CONNECTION_CONNECTING("iceConnection", "connecting"),
    ICE_CONNECTION_CONNECTED("iceConnection", "connected"),
    ICE_CONNECTION_COMPLETE("iceConnection", "completed"),
    ICE_CONNECTION_FAILED("iceConnection", "failed"),
    ICE_CONNECTION_DISCONNECTED("iceConnection", "disconnected"),
    ICE_CONNECTION_CLOSED("iceConnection", "closed"),

    // Ice Candidates
    ICE_CANDIDATE_DROPPED("iceCandidate", "dropped"),
    ICE_CANDIDATE_NON_TRICKLE("iceCandidate", "non_trickle"),
    ICE_CANDIDATE_RECEIVED("iceCandidate", "received"),
    ICE_CANDIDATE_BUFFERED("iceCandidate", "buffered"),
    ICE_CANDIDATE_PROCESSING("iceCandidate", "processing"),
    ICE_CANDIDATE_PROCESSING_SUCCESS("iceCandidate", "process_success"),
    ICE_CANDIDATE_PROCESSING_FAILED("iceCandidate", "process_failed"),

    // Ice Gathering
    ICE_GATHERING_NEW("iceGathering", "new"),
    ICE_GATHERING_GATHERING("iceGathering", "gathering"),
    ICE_GATHERING_COMPLETE("iceGathering", "complete"),

    // Negotiation
    NEGOTIATION_ENTER("negotiation", "enter"),
    NEGOTIATION_WELCOME("negotiation", "welcome"),
    NEGOTIATION_OFFER("negotiation", "offer"),
    NEGOTIATION_ANSWER("negotiation", "answer"),
    NEGOTIATION_CREATE_OFFER("negotiation", "create_offer"),
    NEGOTIATION_CREATE_ANSWER("negotiation", "create_answer"),
    NEGOTIATION_DROPPED_OFFER("negotiation", "dropped_offer"),
    NEGOTIATION_DROPPED_ANSWER("negotiation", "dropped_answer"),
    NEGOTIATION_SET_OFFER("negotiation", "set_offer"),
    NEGOTIATION_SET_ANSWER("negotiation", "set_answer"),
    NEGOTIATION_ERROR_CREATE_OFFER("negotiation", "error_create_offer"),
    NEGOTIATION_ERROR_CREATE_ANSWER("negotiation", "error_create_answer"),
    NEGOTIATION_ERROR_SET_OFFER("negotiation", "error_set_offer"),
    NEGOTIATION_ERROR_SET_ANSWER("negotiation", "error_set_answer"),
    NEGOTIATION_SET_ANSWER_ACK("negotiation", "set_answer_ack"),
    NEGOTIATION_ERROR_SET_ANSWER_ACK("negotiation", "error_set_answer_ack"),

    // Recording.
    RECORDING_REQUEST_START("recording", "request-start"),
    RECORDING_REQUEST_STOP("recording", "request-stop"),
    RECORDING_START("recording", "start"),
    RECORDING_STOP("recording", "stop"),
    RECORDING_MIXIN("recording", "mixin"),
    RECORDING_ERROR("recording", "error"),
    RECORDING_ERROR_NO_MCU_START("recording", "error-no-mcu-start"),
    RECORDING_ERROR_NO_MCU_STOP("recording", "error-no-mcu-stop"),
    RECORDING_ERROR_MIN_STOP("recording", "error-min-stop"),

    // Data Channel
    DATA_CHANNEL_CONNECTING("dataChannel", "connecting"),
    DATA_CHANNEL_OPEN("dataChannel", "open"),
    DATA_CHANNEL_CLOSING("dataChannel", "closing"),
    DATA_CHANNEL_CLOSED("dataChannel", "closed"),

    BANDWIDTH("bandwidth", "bandwidth"),

    ERROR_SESSION("sessionerror", "error");

    // Only the action is kept; the service name is not stored.
    StatsEvent(String service, String action)
    {
      this.action = action;
    }

    /**
     * This null initializer runs before the constructor body, so the action assigned there is the
     * value each constant ends up with.
     */
    public String action = null;
  }

  /**
   * These are the keys of typeStatus. collectAll gathers SDK_VALUES at once, starts an
   * asynchronous bridge for WEBRTC_STATS and does nothing for WEBRTC_STATS_DEPRECATED.
   */
  public enum AssemblerType {
    SDK_VALUES,
    WEBRTC_STATS,
    WEBRTC_STATS_DEPRECATED,
  }

  public StatsCollectedListener statsListener = null;

  public SdkContext context = null;

  public StatsEvent event = null;

  // Collection status
  public StatsReporter.StatsType appInfo;
  /**
   * Maps each registered type to whether it has been collected. It stays empty until resetTypes
   * fills it, so before that collectAll does nothing and no report is sent; being a
   * ConcurrentHashMap, it accepts no null keys or values.
   */
  public Map<AssemblerType, Boolean> typeStatus;

  // Collection Data
  // clientInfo
  public JSONObject clientInfo;

  public boolean enabled = true;
  public JSONObject statsJson = null;
  public String peerId = null;
  public String roomId = null;

  public JSONObject connectionStats = null;
  public String mediaId = null;
  public Long timestamp = null;
  public String channelId = null;
  public IceCandidate iceCandidate = null;
  public String remoteId = null;
  public String bridgeId;

  public String mediaType = null;
  public String trackId = null;
  public String streamId = null;
  public String label = null;
  public String sessionKey = null;
  public int sessionIndex = 0;

  /**
   * Marks one type complete and reports when no entry is still false. For example, with SDK_VALUES
   * and WEBRTC_STATS registered, collectAll marks SDK_VALUES and nothing is sent; when the bridge
   * callback later marks WEBRTC_STATS, the loop finds no false entry and clientInfo is delivered.
   * Marking an unregistered type adds it as true.
   */
  public void markTypeDone(AssemblerType type) {
    typeStatus.put(type, true);

    // Report only once every registered type has been collected.
    boolean statsFinished = true;
    for (AssemblerType assemblerType : typeStatus.keySet()) {
      if (!typeStatus.get(assemblerType)) {
        statsFinished = false;
        break;
      }
    }
    // The path is a fixed prefix plus the path of the StatsType given to the constructor.
    if (statsFinished) {
      statsListener.onStatsCollected("https://api.vendor.example/rest/" + appInfo.path, clientInfo);
    }
  }

  /**
   * The context is stored before addClientInfo runs because that method reads the client id and
   * app key from it.
   */
  public SdkStatsAssembler(StatsReporter.StatsType assemblerParams, StatsCollectedListener listener, SdkContext context) {

    appInfo = assemblerParams;
    this.statsListener = listener;
    this.context = context;
    clientInfo = new JSONObject();

    typeStatus = new ConcurrentHashMap<>();

    addClientInfo();
  }

  /**
   * Walks only the types registered in typeStatus, so the set passed to resetTypes decides what is
   * collected.
   */
  public void collectAll() {
    for (AssemblerType type : typeStatus.keySet()) {
      switch (type) {
        case SDK_VALUES:
          onSkylinkValues(context.getSkylinkValueService());

          // Completion is recorded only while an event is set.
          if (event != null) {
            markTypeDone(AssemblerType.SDK_VALUES);
          }

          break;
        case WEBRTC_STATS_DEPRECATED:
          break;
        case WEBRTC_STATS:
          startBridge();
          break;
      }
    }

  }

  public void addClientInfo() {
    String clientId = context.getClientId();
    String appKey = context.getSkylinkValueService().skylinkConnection.appKey;
    // This is taken at construction, so the report carries the time the assembler was built rather
    // than the time it is sent.
    String timestamp = Utils.getISOTimeStamp(new Date());

    Utils.jsonPut(clientInfo, "client_id", clientId);
    Utils.jsonPut(clientInfo, "app_key", appKey);
    Utils.jsonPut(clientInfo, "timestamp", timestamp);
  }


  /**
   * Empty hook for subclasses to copy SDK values into the report; collectAll marks SDK_VALUES done
   * right after it returns.
   */
  public void onSkylinkValues(SkylinkValueService skylinkValueService) {

  }

  /**
   * Empty hook for subclasses to read WebRTC stats, called from the bridge listener before
   * WEBRTC_STATS is marked done.
   */
  public void onWebRtcStats(WebRtcStatsCollector collector) {

  }


  private void handleWebRtcStats(WebRtcStatsCollector webRtcStatsCollector) {
    onWebRtcStats(webRtcStatsCollector);
    if (event != null) {
      markTypeDone(AssemblerType.WEBRTC_STATS);
    }
  }

  public void setEvent(StatsEvent event) {
    this.event = event;
    if (this.event != null) {
      collectAll();
    }
  }

  /**
   * Sets each given type to pending. Types already in the map but not listed keep their state, and
   * a duplicate in the array just writes false twice.
   */
  public void resetTypes(AssemblerType[] types) {
    for (int x = 0; x < types.length; x++) {
      AssemblerType type = types[x];
      typeStatus.put(type, false);
    }
  }



  public void startBridge()
  {
    // Inside the anonymous listener, this would mean the listener, so the outer instance is kept
    // here to reach the private handleWebRtcStats.
    SdkStatsAssembler assembler=this;
    WebRtcStatsCollector.WebRtcStatsListener listener = new WebRtcStatsCollector.WebRtcStatsListener(){
      @Override
      public void onWebRtcStatsCollected(WebRtcStatsCollector webRtcStatsCollector) {
        assembler.handleWebRtcStats(webRtcStatsCollector);
      }
    };

    // Collection is asynchronous: the result arrives through the listener above, not as a return
    // value.
    context.createSkylinkBridgeWebRtcStats(listener).primeBridge(bridgeId);
  }

  /**
   * Sets the session-error event and stores the key and index, then collects directly without
   * going through setEvent.
   */
  public void startCollecting(String code, JSONObject code1, int code2) {
    event = StatsEvent.ERROR_SESSION;
    sessionKey = code;
    sessionIndex = code2;

    collectAll();
  }
}
