package sg.com.norreto.skylink.sdk;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int sdk_name=0x7f110152;
    }
}
