/*
 * Holds one peer's connection settings, which are read from another peer's message or set up for
 * ourselves from a SkylinkConfig. The JSON constructor falls back to a default for each absent
 * key. The config constructor fixes our agent and versions and derives receiveOnly from what we
 * send. The setters let later steps change the weight and the feature flags after construction.
 */
package app.signaling;

import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * A peer's connection settings as exchanged in "enter", "welcome" and "offer": its weight (the
 * offer tie-breaker), agent and versions, and which connection features it supports.
 */
public class ChannelHandle {
    /**
     * Stays 0 for our own handle until setWeight is called.
     */
    public long weight;
    /**
     * Starts as "" rather than null, so a handle made with the empty constructor still gives a
     * non-null agent.
     */
    public String agent = "";
    public String version;
    public String smProtocolVersion;
    public String dtProtocolVersion;
    public boolean receiveOnly;
    public boolean publishOnly;
    public boolean enableDataChannel;
    public boolean enableIceRestart;
    public boolean enableIceTrickle;

    public ChannelHandle() {
    }

    /**
     * Read from a peer's message (keys as Peer.setPeerInfo writes them); defaultWeight is used
     * when the message carries no weight.
     */
    public ChannelHandle(JSONObject payload, long defaultWeight) {
        // Uses defaultWeight only when "weight" is absent, so the caller chooses how a peer
        // without a weight compares.
        weight = Utils.jsonGetLong(payload, "weight", defaultWeight);
        agent = Utils.jsonGetString(payload, "agent", "");
        version = Utils.jsonGetString(payload, "version", null);
        smProtocolVersion = Utils.jsonGetString(payload, "SMProtocolVersion", null);
        dtProtocolVersion = Utils.jsonGetString(payload, "DTProtocolVersion", null);
        receiveOnly = Utils.jsonGetBoolean(payload, "receiveOnly", false);
        publishOnly = Utils.jsonGetBoolean(payload, "publishOnly", false);
        enableDataChannel = Utils.jsonGetBoolean(payload, "enableDataChannel", false);
        enableIceRestart = Utils.jsonGetBoolean(payload, "enableIceRestart", false);
        // Unlike the other flags, trickle falls back to true, so a peer that does not mention it
        // is treated as trickling candidates.
        enableIceTrickle = Utils.jsonGetBoolean(payload, "enableIceTrickle", true);
    }

    /**
     * Our own settings. The weight is set once the room gives us one.
     */
    public ChannelHandle(SkylinkConfig config) {
        agent = "Android";
        version = SkylinkConnection.getSkylinkVersion();
        smProtocolVersion = SkylinkConnectionService.SmProtocolVersion.getLatestVersion();
        dtProtocolVersion = SkylinkConnectionService.DtProtocolVersion.getLatestVersion();
        // True only when both audio and video sending are off; a config that sends only audio
        // gives false.
        receiveOnly = !config.hasAudioSend() && !config.hasVideoSend();
        enableDataChannel = config.isEnableDataChannel();
        // Our own handle always claims ICE restart and trickle support, whatever the config says;
        // publishOnly stays false until setPublishOnly.
        enableIceRestart = true;
        enableIceTrickle = true;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public String getAgent() {
        return agent;
    }

    public boolean isEnableDataChannel() {
        return enableDataChannel;
    }

    public void setEnableDataChannel(boolean enableDataChannel) {
        this.enableDataChannel = enableDataChannel;
    }

    public boolean isEnableIceRestart() {
        return enableIceRestart;
    }

    public void setEnableIceRestart(boolean enableIceRestart) {
        this.enableIceRestart = enableIceRestart;
    }

    public void setReceiveOnly(boolean receiveOnly) {
        this.receiveOnly = receiveOnly;
    }

    public void setPublishOnly(boolean publishOnly) {
        this.publishOnly = publishOnly;
    }

    @Override
    public String toString() {
        return "ChannelHandle{weight=" + weight + ", agent=" + agent + ", version=" + version
                + ", receiveOnly=" + receiveOnly + ", publishOnly=" + publishOnly
                + ", enableDataChannel=" + enableDataChannel + ", enableIceRestart=" + enableIceRestart + "}";
    }
}
