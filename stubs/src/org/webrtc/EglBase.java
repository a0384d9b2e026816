// Stand-in for org.webrtc: the shared GL context renderers and codecs are built on.
package org.webrtc;

public class EglBase {

    /** Handle of a GL context. */
    public static class Context {
    }

    private Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    /** Throws once released, as a released context can no longer be shared. */
    public Context getEglBaseContext() {
        if (context == null) {
            throw new RuntimeException("EglBase has been released");
        }
        return context;
    }

    public void release() {
        context = null;
    }
}
