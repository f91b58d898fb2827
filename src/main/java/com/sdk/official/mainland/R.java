package com.sdk.official.mainland;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_btn_apple = 0x7f080081;
        public static int ic_btn_qq = 0x7f080082;
        public static int ic_btn_qr = 0x7f080083;
        public static int ic_btn_tap = 0x7f080084;
        public static int ic_btn_wx = 0x7f080085;
        public static int ic_history_apple = 0x7f08008d;
        public static int ic_history_del = 0x7f08008e;
        public static int ic_history_phone = 0x7f08008f;
        public static int ic_history_qq = 0x7f080090;
        public static int ic_history_tap = 0x7f080091;
        public static int ic_history_triangle = 0x7f080092;
        public static int ic_history_wx = 0x7f080093;
        public static int ic_input_card = 0x7f080094;
        public static int ic_input_passwd = 0x7f080095;
        public static int ic_input_phone = 0x7f080096;
        public static int ic_input_user = 0x7f080097;
        public static int ic_pay_ali = 0x7f08009a;
        public static int ic_pay_enter = 0x7f08009b;
        public static int ic_pay_wx = 0x7f08009c;
        public static int ic_share_more = 0x7f0800b9;
        public static int ic_share_qq_friend = 0x7f0800ba;
        public static int ic_share_qq_zone = 0x7f0800bb;
        public static int ic_share_tap_tap = 0x7f0800bc;
        public static int ic_share_weibo = 0x7f0800bd;
        public static int ic_share_wx_friend = 0x7f0800be;
        public static int ic_share_wx_timeline = 0x7f0800bf;
        public static int ic_share_xhs = 0x7f0800c0;
        public static int shape_bg_share = 0x7f080107;
        public static int shape_input_box = 0x7f08010a;
    }

    public static final class id {
        private id() {}

        public static int bottom_container = 0x7f09004b;
        public static int btn_header_close = 0x7f09004d;
        public static int btn_img = 0x7f09004e;
        public static int btn_new_account = 0x7f09004f;
        public static int btn_privacy = 0x7f090051;
        public static int btn_privacy_policy = 0x7f0901c8;
        public static int btn_share_more = 0x7f090052;
        public static int btn_share_qq_friend = 0x7f090053;
        public static int btn_share_qq_zone = 0x7f090054;
        public static int btn_share_tap_tap = 0x7f090055;
        public static int btn_share_weibo = 0x7f090056;
        public static int btn_share_wx_friend = 0x7f090057;
        public static int btn_share_wx_timeline = 0x7f090058;
        public static int btn_share_xhs = 0x7f090059;
        public static int btn_terms_of_use = 0x7f0901c9;
        public static int cancel_button = 0x7f090061;
        public static int checkbox_privacy = 0x7f090066;
        public static int close_button = 0x7f09006d;
        public static int confirm_button = 0x7f090072;
        public static int edit_id_card = 0x7f090080;
        public static int edit_id_name = 0x7f090081;
        public static int edit_passwd = 0x7f090082;
        public static int edit_phone = 0x7f090083;
        public static int edit_text = 0x7f090085;
        public static int edit_username = 0x7f090087;
        public static int ic_img = 0x7f0900a2;
        public static int ic_triangle = 0x7f0900a3;
        public static int image_icon = 0x7f0900a9;
        public static int input_view = 0x7f0900ad;
        public static int list = 0x7f0900c2;
        public static int list_pay = 0x7f0900c5;
        public static int next_button = 0x7f0900f1;
        public static int other_button = 0x7f0900fd;
        public static int qq_button = 0x7f090111;
        public static int qr_button = 0x7f090112;
        public static int retry_button = 0x7f090117;
        public static int root = 0x7f09011c;
        public static int sms_code_input_view = 0x7f09014f;
        public static int tap_button = 0x7f09016f;
        public static int text_desc = 0x7f090177;
        public static int text_header = 0x7f090178;
        public static int text_msg = 0x7f090179;
        public static int text_name = 0x7f09017b;
        public static int text_phone = 0x7f09017c;
        public static int text_price = 0x7f09017d;
        public static int text_time = 0x7f090181;
        public static int text_view = 0x7f090184;
        public static int this_button = 0x7f090185;
        public static int this_line = 0x7f090186;
        public static int view_pop = 0x7f0901a1;
        public static int wx_button = 0x7f0901b2;
    }

    public static final class layout {
        private layout() {}

        public static int layout_input = 0x7f0c0028;
        public static int layout_input_custom_passwd = 0x7f0c0029;
        public static int layout_input_custom_username = 0x7f0c002a;
        public static int layout_input_id_card = 0x7f0c002b;
        public static int layout_input_id_name = 0x7f0c002c;
        public static int layout_input_phone = 0x7f0c002d;
        public static int official_dialog_login_custom = 0x7f0c004f;
        public static int official_dialog_login_main = 0x7f0c0050;
        public static int official_dialog_login_pop = 0x7f0c0051;
        public static int official_dialog_msg = 0x7f0c0052;
        public static int official_dialog_pay = 0x7f0c0053;
        public static int official_dialog_privacy = 0x7f0c0054;
        public static int official_dialog_real_name = 0x7f0c0057;
        public static int official_dialog_share = 0x7f0c0058;
        public static int official_dialog_sms_code = 0x7f0c0059;
        public static int official_dialog_tap_review = 0x7f0c005a;
        public static int official_pay_item = 0x7f0c005d;
        public static int official_pop_history = 0x7f0c005e;
        public static int official_pop_item = 0x7f0c005f;
    }

    public static final class string {
        private string() {}

        public static int cancel = 0x7f0f003d;
        public static int close = 0x7f0f003e;
        public static int confirm = 0x7f0f0051;
        public static int login = 0x7f0f005e;
        public static int login_agree_login = 0x7f0f0060;
        public static int login_click_sms = 0x7f0f0063;
        public static int login_click_sms_again = 0x7f0f0064;
        public static int login_click_sms_unit = 0x7f0f0065;
        public static int login_custom_passwd_format_error = 0x7f0f0066;
        public static int login_custom_username_format_error = 0x7f0f0067;
        public static int login_enter_game = 0x7f0f0068;
        public static int login_expired = 0x7f0f0069;
        public static int login_id_card = 0x7f0f006a;
        public static int login_id_card_input = 0x7f0f006b;
        public static int login_id_card_name = 0x7f0f006c;
        public static int login_id_card_name_format_error = 0x7f0f006d;
        public static int login_id_card_num_format_error = 0x7f0f006e;
        public static int login_input_custom_passwd = 0x7f0f006f;
        public static int login_input_custom_username = 0x7f0f0070;
        public static int login_input_phone = 0x7f0f0071;
        public static int login_input_sms = 0x7f0f0072;
        public static int login_last = 0x7f0f0073;
        public static int login_msg_send_to = 0x7f0f0074;
        public static int login_msg_sms = 0x7f0f0075;
        public static int login_next_step = 0x7f0f0076;
        public static int login_other_type = 0x7f0f0077;
        public static int login_phone_format_error = 0x7f0f0078;
        public static int login_please = 0x7f0f0079;
        public static int login_privacy_dialog = 0x7f0f007a;
        public static int login_privacy_start = 0x7f0f007b;
        public static int login_privacy_terms = 0x7f0f007c;
        public static int login_sms_format_error = 0x7f0f007d;
        public static int login_tap_review_button = 0x7f0f007e;
        public static int login_tap_review_text = 0x7f0f007f;
        public static int login_this_phone = 0x7f0f0080;
        public static int next_time = 0x7f0f00a5;
        public static int pay_cancel = 0x7f0f00aa;
        public static int pay_title = 0x7f0f00ab;
        public static int pay_way_ali = 0x7f0f00ac;
        public static int pay_way_ali_desc = 0x7f0f00ad;
        public static int pay_way_wx = 0x7f0f00ae;
        public static int pay_way_wx_desc = 0x7f0f00af;
        public static int pay_way_wx_limit = 0x7f0f00b0;
        public static int refuse = 0x7f0f00f9;
    }

    public static final class style {
        private style() {}

        public static int Btn_Share = 0x7f1000a1;
        public static int text_privacy = 0x7f10018f;
    }

    public static final class xml {
        private xml() {}

        public static int qq_paths = 0x7f120003;
    }
}
