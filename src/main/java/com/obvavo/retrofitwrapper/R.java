package com.obvavo.retrofitwrapper;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int LoginProcessDialog = 2131886304;

        private style() {
        }
    }

    public static final class raw {
        public static final int ubuntumemberslinodecom1 = 2131755013;

        private raw() {
        }
    }

    public static final class layout {
        public static final int dialog_webrequest_response_invalid = 2131558576;

        private layout() {
        }
    }

    public static final class id {
        public static final int tv_dismiss_btn = 2131363301;
        public static final int tv_message     = 2131363377;

        private id() {
        }
    }

    public static final class drawable {
        public static final int bg_error_dialog = 2131230858;

        private drawable() {
        }
    }

    public static final class anim {
        public static final int screen_enter_from_bottom = 2130772007;
        public static final int screen_exit_to_bottom    = 2130772008;

        private anim() {
        }
    }
}
