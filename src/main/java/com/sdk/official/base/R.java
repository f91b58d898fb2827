package com.sdk.official.base;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_header_logo = 0x7f08008c;

        public static int ripple_grey_white = 0x7f080106;

        public static int shape_bg_white = 0x7f080108;

        public static int shape_btn_banner = 0x7f080109;
    }

    public static final class id {
        private id() {
        }

        public static int btn_header_back = 0x7f09004c;

        public static int btn_header_close = 0x7f09004d;

        public static int btn_switch = 0x7f09005a;

        public static int image_logo = 0x7f0900aa;

        public static int root = 0x7f09011c;

        public static int text_header = 0x7f090178;

        public static int text_title = 0x7f090183;
    }

    public static final class layout {
        private layout() {
        }

        public static int layout_header = 0x7f0c0027;

        public static int official_dialog_banner = 0x7f0c004e;
    }

    public static final class string {
        private string() {
        }

        public static int cancel = 0x7f0f003d;

        public static int close = 0x7f0f003e;

        public static int confirm = 0x7f0f0051;

        public static int delete_confirm = 0x7f0f0054;

        public static int delete_content = 0x7f0f0055;

        public static int delete_title = 0x7f0f0056;

        public static int login_banner_msg = 0x7f0f0061;

        public static int login_banner_switch = 0x7f0f0062;
    }
}
