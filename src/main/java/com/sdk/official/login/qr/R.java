package com.sdk.official.login.qr;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static int qr_in = 2130772002;
        public static int qr_out = 2130772003;

    }

    public static final class drawable {

        private drawable() {
        }

        public static int ic_qr_btn_back = 2131230900;
        public static int ic_qr_btn_image = 2131230901;
        public static int ic_qr_btn_refresh = 2131230902;
        public static int ic_qr_frame = 2131230903;
        public static int ic_qr_line = 2131230904;

    }

    public static final class id {

        private id() {
        }

        public static int btn_header_back = 2131296332;
        public static int btn_pick = 2131296336;
        public static int button_timeout = 2131296350;
        public static int cancel_button = 2131296353;
        public static int close_button = 2131296365;
        public static int confirm_button = 2131296370;
        public static int image_icon = 2131296425;
        public static int image_qr = 2131296427;
        public static int ivFlashlight = 2131296433;
        public static int layout_panel = 2131296443;
        public static int layout_qrcode = 2131296444;
        public static int previewView = 2131296517;
        public static int root = 2131296540;
        public static int text_app_name = 2131296630;
        public static int text_header = 2131296632;
        public static int text_tips = 2131296642;
        public static int viewfinderView = 2131296678;

    }

    public static final class layout {

        private layout() {
        }

        public static int activity_qrcode_scan = 2131492894;
        public static int official_dialog_qrcode_authorized = 2131492949;
        public static int official_dialog_qrcode_show = 2131492950;

    }

    public static final class string {

        private string() {
        }

        public static int qr_agree = 2131689701;
        public static int qr_authorized_1 = 2131689702;
        public static int qr_authorized_2 = 2131689703;
        public static int qr_authorized_success = 2131689704;
        public static int qr_authorized_use = 2131689705;
        public static int qr_cancel = 2131689706;
        public static int qr_format_invalid = 2131689707;
        public static int qr_msg_no_camera_permissions = 2131689708;
        public static int qr_refuse = 2131689709;
        public static int qr_select_form_pick = 2131689710;
        public static int qr_setting_camera_permissions = 2131689711;
        public static int qr_tips_panel_1 = 2131689712;
        public static int qr_tips_panel_2 = 2131689713;
        public static int qr_tips_panel_3 = 2131689714;
        public static int qr_tips_scan_qr_code = 2131689715;
        public static int qr_tips_scanned = 2131689716;
        public static int qr_tips_timeout = 2131689717;
        public static int qr_title = 2131689718;

    }

}
