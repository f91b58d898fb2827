package com.sdk.platform;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int platform_color_background = 2131099760;
        public static int platform_color_banner = 2131099761;
        public static int platform_color_black = 2131099762;
        public static int platform_color_black_light = 2131099763;
        public static int platform_color_cancel = 2131099764;
        public static int platform_color_cancel_press = 2131099765;
        public static int platform_color_divider = 2131099766;
        public static int platform_color_grey = 2131099767;
        public static int platform_color_grey_dark = 2131099768;
        public static int platform_color_orange = 2131099769;
        public static int platform_color_primary = 2131099770;
        public static int platform_color_primary_press = 2131099771;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_platform_back = 2131230877;
        public static int ic_platform_cd_key = 2131230878;
        public static int ic_platform_checkbox_checked = 2131230879;
        public static int ic_platform_checkbox_uncheck = 2131230880;
        public static int ic_platform_click_enter = 2131230881;
        public static int ic_platform_close = 2131230882;
        public static int ic_platform_float_cdkey = 2131230883;
        public static int ic_platform_float_customer = 2131230884;
        public static int ic_platform_float_home = 2131230885;
        public static int ic_platform_float_main = 2131230886;
        public static int ic_platform_float_placard = 2131230887;
        public static int ic_platform_float_qr = 2131230888;
        public static int ic_platform_float_survey = 2131230889;
        public static int ic_platform_img = 2131230890;
        public static int ic_platform_lock = 2131230891;
        public static int ic_platform_radio_normal = 2131230892;
        public static int ic_platform_radio_selected = 2131230893;
        public static int ic_platform_update = 2131230894;
        public static int ic_platform_user = 2131230895;

        public static int platform_progress_bar = 2131230964;

        public static int platform_selector_btn_cancel = 2131230965;
        public static int platform_selector_btn_confirm = 2131230966;
        public static int platform_selector_checkbox = 2131230967;

        public static int platform_shape_background = 2131230968;
        public static int platform_shape_background_white = 2131230969;
        public static int platform_shape_btn_cancel = 2131230970;
        public static int platform_shape_btn_cancel_disable = 2131230971;
        public static int platform_shape_btn_cancel_press = 2131230972;
        public static int platform_shape_btn_confirm = 2131230973;
        public static int platform_shape_btn_confirm_disable = 2131230974;
        public static int platform_shape_btn_confirm_press = 2131230975;
        public static int platform_shape_divider = 2131230976;
        public static int platform_shape_float_bg = 2131230977;
        public static int platform_shape_input_box = 2131230978;
    }

    public static final class id {
        private id() {}

        public static int root = 2131296540;

        public static int layout_button = 2131296442;
        public static int confirm_button = 2131296370;
        public static int cancel_button = 2131296353;

        public static int btn_header_back = 2131296332;
        public static int text_header = 2131296632;

        public static int text_msg = 2131296633;
        public static int text_speed = 2131296640;
        public static int text_size = 2131296639;
        public static int text_msg_warn = 2131296634;
        public static int progress_bar = 2131296524;
        public static int text_progress = 2131296638;

        public static int edit_code = 2131296383;
        public static int ok_button = 2131296506;
        public static int close_button = 2131296365;
    }

    public static final class layout {
        private layout() {}

        public static int platform_dialog_cd_key = 2131492960;
        public static int platform_dialog_privacy_mainland = 2131492961;
        public static int platform_dialog_update = 2131492962;
        public static int platform_dialog_updating = 2131492963;
    }

    public static final class string {
        private string() {}

        public static int platform_exit = 2131689661;

        public static int platform_game_maintenance = 2131689671;

        public static int platform_information = 2131689672;

        public static int platform_ok = 2131689679;

        public static int platform_retry = 2131689686;

        public static int platform_login_first_please = 2131689673;
        public static int platform_login_verifying = 2131689674;

        public static int platform_activate_enter = 2131689649;
        public static int platform_activate_format_error = 2131689650;
        public static int platform_activate_ing = 2131689651;
        public static int platform_activate_need = 2131689652;
        public static int platform_activate_success = 2131689653;

        public static int platform_cd_key = 2131689654;
        public static int platform_cd_key_error = 2131689655;
        public static int platform_cd_key_placeholder = 2131689656;
        public static int platform_cd_key_submit = 2131689657;
        public static int platform_cd_key_success = 2131689658;

        public static int platform_continue = 2131689659;

        public static int platform_del_dialog_msg = 2131689660;

        public static int platform_exit_game = 2131689662;

        public static int platform_first_dialog_agree = 2131689663;
        public static int platform_first_dialog_disagree = 2131689664;
        public static int platform_first_dialog_retry = 2131689670;
        public static int platform_first_dialog_msg_mainland = 2131689665;
        public static int platform_first_dialog_msg_mainland2 = 2131689666;
        public static int platform_first_dialog_msg_oversea = 2131689667;
        public static int platform_first_dialog_oversea_terms_of_use = 2131689669;
        public static int platform_first_dialog_oversea_privacy_policy = 2131689668;

        public static int platform_network_connection = 2131689675;
        public static int platform_network_parser = 2131689676;
        public static int platform_network_server = 2131689677;
        public static int platform_network_timeout = 2131689678;

        public static int platform_operation_frequent = 2131689680;

        public static int platform_pay_verifying = 2131689685;
        public static int platform_pay_failed = 2131689681;
        public static int platform_pay_handling = 2131689682;
        public static int platform_pay_no_dispatch = 2131689683;
        public static int platform_pay_not_available_product = 2131689684;

        public static int platform_update_downloading = 2131689693;
        public static int platform_update_start = 2131689698;
        public static int platform_update_restart_download = 2131689697;
        public static int platform_update_download_error = 2131689692;
        public static int platform_update_already_downloaded = 2131689687;
        public static int platform_update_download_complete = 2131689691;
        public static int platform_update_click_continue = 2131689688;
        public static int platform_update_current_speed = 2131689690;
        public static int platform_update_current_size = 2131689689;
        public static int platform_update_exit = 2131689694;
        public static int platform_update_next_time = 2131689696;
        public static int platform_update_new_version = 2131689695;
        public static int platform_update_wifi_tips = 2131689700;
        public static int platform_update_traffic_tips = 2131689699;


    }

    public static final class style {
        private style() {}

        public static int platform = 2131755391;
        public static int platform_btn = 2131755392;
        public static int platform_btn_cancel = 2131755393;
        public static int platform_btn_cancel_half = 2131755394;
        public static int platform_btn_confirm = 2131755396;
        public static int platform_btn_confirm_half = 2131755397;
        public static int platform_btn_orange = 2131755399;
        public static int platform_btn_small = 2131755400;
        public static int platform_btn_social = 2131755401;
        public static int platform_dialog = 2131755402;
        public static int platform_text = 2131755403;
        public static int platform_text_black = 2131755404;
        public static int platform_text_grey_dark = 2131755405;
        public static int platform_text_orange = 2131755406;

    }

    public static final class xml {
        private xml() {}

        public static int platform_provider_paths = 2131886082;
    }
}
