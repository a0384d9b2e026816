/*
 * Wraps one SkylinkConnection in a public field that the constructor sets and any caller can
 * reassign.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class AnswerAckConnectionHolder {
    public SkylinkConnection connection;

    public AnswerAckConnectionHolder(SkylinkConnection connection) {
        this.connection = connection;
    }
}
