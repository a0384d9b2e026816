/*
 * Fetches room parameters from the App Server over HTTP on a background AsyncTask and passes the
 * response text to a RoomParameterProcessor and the AppServerListener. The constructor gives the
 * listener to the processor, so both report to the same callbacks. A later
 * setAppServerClientListener call changes only this class's reference, not the processor's.
 * getAppParams sends a GET with SDK type, SDK version and API version headers and reads the whole
 * body. It then calls processRoomParameters before onObtainedServerResponse. Connection failures
 * and a missing response go to onErrorAppServer and end the task early.
 */
package app.signaling;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Client that fetches room parameters from the App Server.
 *
 */
public class AppServerClient {

  public AppServerListener listener;
  public RoomParameterProcessor roomParameterProcessor;

  public static String getLogTag() {
    return "a.a.a.a.a.a.a";
  }

  /**
   * The processor must be non-null, because its listener is set here and callers need not set it
   * separately.
   */
  public AppServerClient(AppServerListener listener
          , RoomParameterProcessor processor) {
    this.listener = listener;
    this.roomParameterProcessor = processor;
    this.roomParameterProcessor.setRoomParameterListener(listener);
  }

  /**
   * Returns at once. The network work and every listener callback it causes run on the AsyncTask's
   * background thread, not on the caller's thread.
   */
  public void getAppParams(final String url) {
    AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {
      @Override
      protected Void doInBackground(String... params) {
        final InputStream stream;
        String urlStr = params[0];
        String fullLogTag = "[ASC][getAppParams]<" + SkylinkConnection.getThreadName() + ">";
        Logger.debug(getLogTag(), fullLogTag + " Connecting to App Server with: " + urlStr);

        try {
          URL appServerUrl = new URL(urlStr);
          HttpURLConnection appServerConn = (HttpURLConnection) appServerUrl.openConnection();
          appServerConn.setRequestMethod("GET");
          String logSdkType = fullLogTag + "[Headers] ";
          String sdkType = SkylinkConnection.sdkType.typeName;
          appServerConn.setRequestProperty("Skylink_SDK_type", sdkType);
          Logger.debug(getLogTag(), logSdkType +
                  "Skylink SDK type set in header \"Skylink_SDK_type\":\"" + sdkType + "\".");
          String sdkVersion = SkylinkConnection.getSkylinkVersion();
          appServerConn.setRequestProperty("Skylink_SDK_version", sdkVersion);
          Logger.debug(getLogTag(), logSdkType +
                  "Skylink SDK version set in header \"Skylink_SDK_version\":\"" + sdkVersion + "\".");
          SkylinkConnectionService.ApiVersion.getApiVersionKey();
          String apiLevel = SkylinkConnectionService.ApiVersion.API_LATEST.value;
          appServerConn.setRequestProperty("Skylink_API_version", apiLevel);
          Logger.debug(getLogTag(), logSdkType +
                  "Skylink API version set in header \"Skylink_API_version\":\"" + apiLevel + "\".");
          appServerConn.connect();
          // getErrorStream is non-null when the server answered with an error status and sent a
          // body. That error body is then read and processed exactly like a success body; the
          // normal input stream is used only when it is null.
          InputStream errorstream = appServerConn.getErrorStream();
          if (errorstream == null) {
            errorstream = appServerConn.getInputStream();
          }

          stream = errorstream;
        } catch (Exception e) {
          String errorMessage = "[ERROR:34] Unable to connect to Server!\n" +
                  "Exception: " + e.getMessage();
          listener.onErrorAppServer(errorMessage);
          Logger.error(getLogTag(),
                  "[ERROR:34] Unable to connect to Server!");
          Logger.debug(getLogTag(), errorMessage);
          return null;
        }

        // Guards the case where neither stream was obtained; it reports ERROR:40 and the processor
        // is not called.
        if (stream == null) {
          String errorMessage = "[ERROR:40] Unable to get response from the Server!"
                  + "\nCould not obtain Room Parameters: App Server did not return a response!";
          listener.onErrorAppServer(errorMessage);
          Logger.error(getLogTag(),
                  "[ERROR:40] Unable to get response from the Server!");
          Logger.debug(getLogTag(), errorMessage);
          return null;
        }

        // Convert InputStream to String
        String msg = Utils.convertInputStreamToString(stream);
        // The processor runs before the raw-response callback, so onObtainedServerResponse fires
        // only after the room parameters have been handled.
        roomParameterProcessor.processRoomParameters(msg);
        listener.onObtainedServerResponse(msg);
        // A failure to close is only logged as WARN:42, since the response has already been
        // delivered to both consumers.
        try {
          stream.close();
        } catch (IOException e) {
          String warningMessage = "[WARN:42] There are some minor connectivity issue with the Server.\n" +
                  "Unable to close InputStream from App Server.\n" +
                  "Exception: " + e.getMessage();
          Logger.warn(getLogTag(),
                  "[WARN:42] There are some minor connectivity issue with the Server.");
          Logger.debug(getLogTag(), warningMessage);
        }

        return null;
      }
    };

    task.execute(url);
  }

  public void setAppServerClientListener(AppServerListener listener) {
    this.listener = listener;
  }

}
