// Stand-in for org.webrtc: native log level; kept so it can be read back in tests.
package org.webrtc;

public class Logging {

    /** Native log levels. */
    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    static Severity severity = Severity.LS_NONE;

    public static synchronized void enableLogToDebugOutput(Severity logSeverity) {
        severity = logSeverity;
    }
}
