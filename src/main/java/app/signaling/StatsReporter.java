/*
 * Sends SDK statistics over HTTP. Each send method asks a fresh StatsAssemblerFactory for the
 * assembler of one StatsType and returns silently if none is given. It then fills the assembler's
 * fields from its arguments and starts collection, with this reporter serving as both the
 * collected-stats listener and the SdkContext. Results come back through onStatsCollected, which
 * posts them as JSON on the Volley requestQueue. getClientId supplies one random id per reporter,
 * created lazily.
 */
package app.signaling;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.UUID;

import org.json.JSONObject;
import org.webrtc.IceCandidate;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkStatsService;

public class StatsReporter implements SdkStatsAssembler.StatsCollectedListener
        , SdkStatsAssembler.SdkContext
{

    public final String tag = StatsReporter.class.getName();

    /**
     * Each constant carries a relative path for its category of stats, such as
     * "stats/client/icecandidate" for ICE_CANDIDATE, and is the key used to pick an assembler.
     */
    public enum StatsType
    {
        CLIENT("stats/client")
        , SESSION("stats/session")
        , AUTH("stats/auth")
        , SIGNALING("stats/client/signaling")
        , ICE_CONNECTION("stats/client/iceconnection")
        , ICE_CANDIDATE("stats/client/icecandidate")
        , ICE_GATHERING("stats/client/icegathering")
        , NEGOTIATION("stats/client/negotiation")
        , CLIENT_BANDWIDTH("stats/client/bandwidth")
        , CLIENT_RECORDING("stats/client/recording")
        , CLIENT_DATA_CHANNEL("stats/client/datachannel")
        , SESSION_ERROR("stats/client/sessionerror")
        ;
        public String path;

        StatsType(String path)
        {
            this.path = path;
        }
    }



    //Context
    public Context context;
    /**
     * Returned to assemblers through getSkylinkValueService.
     */
    public SkylinkValueService valueService;
    /**
     * Null until getClientId first runs, then fixed for this reporter's lifetime.
     */
    public String clientId;
    public SkylinkStatsService statsService;
    /**
     * Starts null and must be set before any stats are collected, because onStatsCollected adds to
     * it without a check.
     */
    public RequestQueue requestQueue = null;

    public StatsReporter(SkylinkConnection c, SkylinkStatsService statsService,
                         SkylinkValueService valueService)
    {
        this.statsService = statsService;
        this.valueService = valueService;
    }



        /**
         * Posts data-channel stats for one bridge, track and stream; all three ids and the event
         * go straight into assembler fields.
         */
        public void sendClientData(final SdkStatsAssembler.StatsEvent event, final String bridgeId
            , final String trackId, final String streamId)
    {
        // A new factory is built on every call, with this reporter passed as both the
        // StatsCollectedListener and the SdkContext.
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.CLIENT_DATA_CHANNEL);
        if(assembler == null)
        {
            return;
        }

        assembler.event = event;
        assembler.bridgeId = bridgeId;
        assembler.trackId = trackId;
        assembler.streamId = streamId;
        // label is always cleared for client data-channel stats.
        assembler.label = null;


        assembler.collectAll();
    }


    public void sendSession(final JSONObject statsJson, final boolean enabled)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.SESSION);
        if(assembler == null)
        {
            return;
        }

        assembler.statsJson = statsJson;
        assembler.enabled = enabled;
        assembler.collectAll();
    }



    /**
     * Client HTTP post
     * @param url
     * @param jsonBody
     */
    @Override
    public void onStatsCollected(String url, JSONObject jsonBody)
    {
        // Success responses go to an EmptyJsonResponseListener and failures go to a
        // StatsPostErrorListener, both tied to this reporter.
        StatsPostRequest statsPostRequest =
                new StatsPostRequest(this, Request.Method.POST, url, jsonBody
                        , new EmptyJsonResponseListener(this),
                        new StatsPostErrorListener(this));
        // Volley sends the request asynchronously, so the log below records the url when the
        // request is queued, not when it is posted.
        requestQueue.add(statsPostRequest);


        String message = "\n" + "[SSdkS][sendPost] " + "\n" +
                "For url: " + url;
        Logger.debug(tag, message);

    }



    public void sendIceCandidate(final SdkStatsAssembler.StatsEvent event, final String bridgeId
            , final String mediaType, final IceCandidate iceCandidate, final boolean enabled)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.ICE_CANDIDATE);
        if(assembler == null)
        {
            return;
        }

        assembler.event = event;
        assembler.bridgeId = bridgeId;
        assembler.mediaType = mediaType;
        assembler.iceCandidate = iceCandidate;
        assembler.enabled = enabled;
        assembler.collectAll();
    }

    /**
     * Posts ICE connection stats for one bridge; a non-null event is required for anything to be
     * sent.
     */
    public void sendIceConnection(final SdkStatsAssembler.StatsEvent event, final String bridgeId)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.ICE_CONNECTION);
        if(assembler == null)
        {
            return;
        }

        assembler.event = event;
        assembler.bridgeId = bridgeId;
        // The event is checked only after the assembler's fields are set, and with a null event
        // nothing is collected or posted.
        if (event == null){
            return;
        }
        assembler.collectAll();
    }

    /**
     * Posts ICE gathering stats; unlike sendIceConnection, it still collects when event is null.
     */
    public void sendIceGathering(final SdkStatsAssembler.StatsEvent event, final boolean enabled
            , final String bridgeId)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.ICE_GATHERING);
        if(assembler == null)
        {
            return;
        }

        assembler.event = event;
        assembler.enabled = enabled;
        assembler.bridgeId = bridgeId;
        assembler.collectAll();
    }

    /**
     * Posts negotiation stats from a ready JSON object. sendNegotiationDetail and
     * sendNegotiationFlagged use the same NEGOTIATION assembler but with per-field values instead.
     */
    public void sendNegotiation(final JSONObject statsJson, final boolean enabled)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.NEGOTIATION);
        if(assembler == null)
        {
            return;
        }
        assembler.statsJson = statsJson;
        assembler.enabled = enabled;
        assembler.collectAll();
    }

    public void sendNegotiationDetail(final SdkStatsAssembler.StatsEvent event, final String bridgeId
            , final String mediaId, final Long timestamp, final String channelId)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.NEGOTIATION);
        if(assembler == null)
        {
            return;
        }

         // enabled is always false here.
         assembler.event = event;
         assembler.bridgeId = bridgeId;
         assembler.mediaId = mediaId;
         assembler.enabled = false;
         assembler.timestamp = timestamp;
         assembler.channelId = channelId;
         assembler.collectAll();
    }

    /**
     * Same as sendNegotiationDetail, except that the caller chooses enabled.
     */
    public void sendNegotiationFlagged(final SdkStatsAssembler.StatsEvent event, final String bridgeId
            , final String mediaId, final boolean enabled, final Long timestamp
            , final String channelId)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.NEGOTIATION);
        if(assembler == null)
        {
            return;
        }

        assembler.event = event;
        assembler.bridgeId = bridgeId;
        assembler.mediaId = mediaId;
        assembler.enabled = enabled;
        assembler.timestamp = timestamp;
        assembler.channelId = channelId;
        assembler.collectAll();
    }


    /**
     * Posts recording stats for one peer. connectionState is an Object so that one method covers
     * both a room id and a stats JSON.
     */
    public void sendClientRecording(final SdkStatsAssembler.StatsEvent event
            , final String peerId, final Object connectionState)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.CLIENT_RECORDING);
        if(assembler == null)
        {
            return;
        }

        assembler.event = event;
        assembler.peerId = peerId;
        // A String state is taken as the room id and a JSONObject as connection stats; any other
        // type, or null, sets neither, and collection still runs.
        if (connectionState != null && connectionState instanceof String)
        {
            assembler.roomId = (String) connectionState;
        }
        else if (connectionState != null && connectionState instanceof JSONObject)
        {
            assembler.connectionStats = (JSONObject) connectionState;
        }
        assembler.collectAll();
    }

    public void sendSignaling(final SdkStatsAssembler.StatsEvent event)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.SIGNALING);
        if(assembler == null)
        {
            return;
        }

        assembler.event = event;
        // As in sendIceConnection, a null event ends the call with nothing collected.
        if (event == null){
            return;
        }
        assembler.collectAll();
    }

    /**
     * Stats {Send Session Error} dispatching.
     */
    public void sendSessionError(final String section, final JSONObject json, final int code)
    {
        SdkStatsAssembler assembler = new StatsAssemblerFactory(this, this, statsService)
                .getSdkStatsAssembler(StatsType.SESSION_ERROR);
        if(assembler == null)
        {
            return;
        }

        // Unlike the other send methods, session errors are started through startCollecting with
        // the section, json and code, not through fields and collectAll.
        assembler.startCollecting(section, json, code);
    }




    /**
     * Creates a WebRtcStatsCollector.
     * @param statsListener listener that receives the collected stats.
     * @return instance of WebRtcStatsCollector.
     */
    @Override
    public WebRtcStatsCollector createSkylinkBridgeWebRtcStats(final WebRtcStatsCollector.WebRtcStatsListener statsListener) {
        // Bypasses the factory path: the collector receives the stats service and the given
        // listener directly.
        return new WebRtcStatsCollector(statsService,statsListener);
    }

    // ---------------------- SdkContext Interface Implementation----------------------


    /** @return  ClientId, created on first use */
    @Override
    public String getClientId()
    {
        // Creates a random UUID string once, and later calls return the same id.
        if(clientId == null)
        {
            clientId = UUID.randomUUID().toString();
        }
        return clientId;
    }

    @Override
    public SkylinkValueService getSkylinkValueService()
    {
        return valueService;
    }
}
