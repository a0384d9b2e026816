package sg.com.norreto.skylink.sdk.rtc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Defines the callbacks that can be executed by the SDK.
 */
public interface SkylinkCallback {

  /**
   * Every callback has an empty default, so implementers override only the ones they need.
   */
  default void onError(final SkylinkError error, HashMap<String, Object> errorDetails) {
  }

  /**
   * Each nested interface extends SkylinkCallback, so an implementation of any one of them also
   * receives onError.
   */
  interface WebRtcStats extends SkylinkCallback{
    /**
     * Event fired when the WebRTC stats are obtained.
     *
     * @param webrtcStats stats obtained
     */
    default void onReceiveWebRtcStats(final HashMap<String, String> webrtcStats) {
    }
  }

  interface TransferSpeed extends SkylinkCallback{
    /**
     * Method to be executed when the transfer speed is obtained.
     *
     * @param speed actual speed obtained
     */
    default void onReceiveTransferSpeed(double speed) {
    }
  }

  /**
   * captureFormat keeps its frame rates scaled by 1000. Use its fps getters for whole frames per
   * second.
   */
  interface InputVideoResolution extends SkylinkCallback{
    /**
     * Method to be executed when the input video resolution is obtained.
     * @param width resolution width
     *@param height resolution height
     * @param fps FPS
     * @param captureFormat native capture format
     */
    default void onObtainInputVideoResolution(int width, int height, int fps, SkylinkCaptureFormat captureFormat) {
    }
  }

  interface ReceivedVideoResolution extends SkylinkCallback{
    /**
     * Method to be executed when the received video resolution is obtained.
     * @param width resolution width
     *@param height resolution height
     * @param fps FPS
     */
    default void onObtainReceivedVideoResolution(int width, int height, int fps) {
    }
  }

  interface SentVideoResolution extends SkylinkCallback{
    /**
     * Method to be executed when the sent video resolution is obtained.
     * @param width resolution width
     *@param height resolution height
     * @param fps FPS
     */
    default void onObtainSentVideoResolution(int width, int height, int fps) {
    }
  }

  /**
   * A message may appear under several errors, since each error maps to its own array.
   */
  interface StoredMessages extends SkylinkCallback{
    /**
     * Method to be executed when stored messages have been obtained.
     *
     * @param messages Array containing the stored messages.
     * @param errors   Errors, each mapped to its related messages.
     */
    default void onObtainStoredMessages(JSONArray messages, Map<SkylinkError, JSONArray> errors) {
    }
  }
}
