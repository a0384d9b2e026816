package app.signaling;

import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the Set-Cookie response headers and stores the cookies in the session.
 */
public class SetCookieListener implements Emitter.Listener {
    public final SignalingClient session;
    public final Transport transport;

    public SetCookieListener(SignalingClient session, Transport transport) {
        this.session = session;
        this.transport = transport;
    }

    /**
     * args[0] must be the response header map; a missing or non-map argument throws.
     */
    @Override public void call(Object... args) {
        @SuppressWarnings("unchecked")
        List<String> cookieList = ((Map<String, List<String>>) args[0]).get("Set-Cookie");
        // Without a Set-Cookie header nothing is stored and nothing is logged.
        if (cookieList != null) {
            String logTrimmedMessage = "[SSC] Cookie(s) read and added to cookieList: ";
            //Iterate through all cookies and check each one
            for (String cookie : cookieList) {
                // e.g sid=<value>; Path=/; HttpOnly
                // Trim the cookie message by taking substring
                String trimmedCookie = cookie;
                //Extract everything up to the first ';'
                int scIndex = cookie.indexOf(";");
                // Keeps only name=value, e.g. "sid=x; Path=/" becomes "sid=x". A cookie with no
                // ';' is kept whole; one starting with ';' is skipped.
                if (scIndex > 0) {
                    trimmedCookie = cookie.substring(0, scIndex);
                } else if (scIndex >= 0) {
                    //Else ignore non-essential Cookie message, e.g. ;Path=/; ;HttpOnly
                    continue;
                }
                if (trimmedCookie != null) {
                    // Log only the cookie name, never its value
                    int eqIndex = trimmedCookie.indexOf('=');
                    String loggedCookie = eqIndex >= 0 ? trimmedCookie.substring(0, eqIndex) + "=***" : "***";
                    // The list is created on the first cookie. Later cookies are added only if the
                    // exact name=value string is absent, and a new value for an existing name
                    // replaces the stored entry.
                    if (session.messageQueue == null) {
                        session.messageQueue = new ArrayList<>();
                        session.messageQueue.add(trimmedCookie);
                        logTrimmedMessage += "|" + loggedCookie + "| ";
                    } else {
                        if (!session.messageQueue.contains(trimmedCookie)) {
                            if (eqIndex >= 0) {
                                String namePrefix = trimmedCookie.substring(0, eqIndex + 1);
                                Iterator<String> it = session.messageQueue.iterator();
                                while (it.hasNext()) {
                                    if (it.next().startsWith(namePrefix)) {
                                        it.remove();
                                    }
                                }
                            }
                            session.messageQueue.add(trimmedCookie);
                            logTrimmedMessage += "|" + loggedCookie + "| ";
                        } else {
                            logTrimmedMessage += "|" + loggedCookie + "|"
                                    + "(Repeated,NotAdded) ";
                        }
                    }
                }
            }
            // Logged once per response, after all cookies are handled.
            final String fullRequestMessage = logTrimmedMessage + ". Response:" +
                    transport.toString() + ".";

            Logger.debug(SignalingClient.getTag(), fullRequestMessage);
        } //Else do nothing

    }

};
