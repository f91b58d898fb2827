package com.sdk.official.pay.wx;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int root = 2131296540;

        public static int btn_title_back = 2131296347;

        public static int image_qr = 2131296427;
    }

    public static final class layout {
        private layout() {}

        public static int official_dialog_wx_qr = 2131492956;
    }

    public static final class string {
        private string() {}

        public static int wx_pay_qr = 2131689772;
    }
}
