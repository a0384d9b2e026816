// Stand-in for org.webrtc: an SDP text and its type.
package org.webrtc;

import java.util.Locale;

public class SessionDescription {

    /** SDP type; canonicalForm is the lower-case wire name. */
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    @Override
    public String toString() {
        return type.canonicalForm() + ":\n" + description;
    }
}
