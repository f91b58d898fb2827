package com.sdk.official.login.wx;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int btn_title_back = 0x7f09005b;
        public static int image_qr = 0x7f0900ab;
        public static int root = 0x7f09011c;
        public static int text_tips = 0x7f090182;
    }

    public static final class layout {
        private layout() {}

        public static int official_dialog_wx = 0x7f0c005b;
    }

    public static final class string {
        private string() {}

        public static int wx_qr = 0x7f0f012d;
    }
}
