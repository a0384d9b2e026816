/*
 * Engine.io listener that receives the outgoing request's header map as its first argument and
 * adds entries to it in place. If the session's cookie list exists, it is put under Cookie.
 * Skylink_SDK_type, Skylink_SDK_version and Skylink_API_version are then set as single-element
 * lists. Each step, and finally the transport, is written to the debug log.
 */
package app.signaling;

import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;

/**
 * Writes the stored cookies and the Skylink SDK identification headers into each request.
 */
@SuppressWarnings("unchecked")
public class RequestHeadersListener implements Emitter.Listener {
    public final Transport transport;
    public final SignalingClient session;


    public RequestHeadersListener(SignalingClient session, Transport transport) {
        this.session = session;
        this.transport = transport;
    }

    @Override public void call(Object... args) {
        // Unchecked cast: the first argument must be a mutable map from header name to value list,
        // or the cast or put fails.
        Map<String, List<String>> headerList = (Map<String, List<String>>) args[0];

        String fullRequestMessage = "";

        List<String> cookies = session.messageQueue;
        // Before any cookie is stored the list is null and no Cookie header is set, but the three
        // SDK headers below are still added.
        if (cookies != null) {

            // Map.put replaces any Cookie entry already in the map.
            headerList.put("Cookie", cookies);

            String logTrimmedMessage = "[SSC][Headers] ";
            logTrimmedMessage += "Cookie(s) written to headers: ";
            // Each cookie is logged between bars, e.g. two cookies give "|a=1| |b=2| ".
            Iterator iterator = session.messageQueue.iterator();
            while (iterator.hasNext()) {
                logTrimmedMessage += "|" + iterator.next() + "| ";
            }

            fullRequestMessage = logTrimmedMessage;
            Logger.debug("a.a.a.a.a.a.c2", fullRequestMessage);
        }

        // Runs before SkylinkConnection.sdkType.typeName is read below.
        SkylinkConnection.SdkType.getTypeKey();
        String skylinkSDKTypeValue = SkylinkConnection.sdkType.typeName;
        // Each header value is a fixed-size list holding exactly one string.
        List<String> skylinkTypeValue = Arrays.asList(skylinkSDKTypeValue);
        headerList.put("Skylink_SDK_type", skylinkTypeValue);

        fullRequestMessage = "[SSC][Headers] "
                + "Skylink SDK type set in header \"Skylink_SDK_type\":"
                + "\"" + skylinkSDKTypeValue + "\"" + ".";
        Logger.debug("a.a.a.a.a.a.c2", fullRequestMessage);

        String skylinkSDKVersionValue = SkylinkConnection.getSkylinkVersion();
        List<String> skylinkVersionValue = Arrays.asList(skylinkSDKVersionValue);
        headerList.put("Skylink_SDK_version", skylinkVersionValue);

        fullRequestMessage = "[SSC][Headers] "
                + "Skylink SDK version set in header \"Skylink_SDK_version\":"
                + "\"" + skylinkSDKVersionValue + "\"" + ".";
        Logger.debug("a.a.a.a.a.a.c2", fullRequestMessage);

        // As with the SDK type, getApiVersionKey is called before API_LATEST.value is read.
        SkylinkConnectionService.ApiVersion.getApiVersionKey();
        String skylinkAPIVersionValue = SkylinkConnectionService.ApiVersion.API_LATEST.value;
        List<String> skylinkApiValue = Arrays.asList(skylinkAPIVersionValue);
        headerList.put("Skylink_API_version", skylinkApiValue);

        fullRequestMessage = "[SSC][Headers] "
                + "Skylink API version set in header \"Skylink_API_version\":"
                + "\"" + skylinkAPIVersionValue + "\"" + ".";
        Logger.debug("a.a.a.a.a.a.c2", fullRequestMessage);

        // The last log line names the transport the headers were written for.
        fullRequestMessage = "[SSC][Headers]" + " Request: " +
                transport.toString() + ".";
        Logger.debug("a.a.a.a.a.a.c2", fullRequestMessage);

    }

}
