package com.welrilia.soccerstarpush;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int ic_launcher_background = 2131099761;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int padding_large = 2131165443;
        public static int padding_medium = 2131165444;
        public static int padding_small = 2131165445;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ad_detail_text_bg = 2131230815;
        public static int adlist_bg_1 = 2131230816;
        public static int adlist_bg_2 = 2131230817;
        public static int adlist_bg_on = 2131230818;
        public static int az_list_bt_free = 2131230952;
        public static int az_list_bt_install = 2131230953;
        public static int az_list_bt_pay = 2131230954;
        public static int az_list_bt_web = 2131230955;
        public static int bg = 2131230956;
        public static int bg_default = 2131230957;
        public static int bg_default_pattern = 2131230958;
        public static int black_bottom_bg = 2131230959;
        public static int black_middle_bg = 2131230960;
        public static int black_upper_bg = 2131230961;
        public static int bt_close = 2131230962;
        public static int bt_close_off = 2131230963;
        public static int bt_close_on = 2131230964;
        public static int btn_top_navi = 2131230973;
        public static int btn_top_navi_n = 2131230974;
        public static int btn_top_navi_p = 2131230975;
        public static int coin_icon = 2131230976;
        public static int free_cookie_01 = 2131231002;
        public static int free_cookie_01_480 = 2131231003;
        public static int ic_action_search = 2131231006;
        public static int icon = 2131231010;
        public static int icon_36 = 2131231011;
        public static int icon_48 = 2131231012;
        public static int icon_72 = 2131231013;
        public static int icon_close = 2131231014;
        public static int icon_new_item = 2131231015;
        public static int icon_new_triangle = 2131231016;
        public static int list_item = 2131231017;
        public static int list_item_bg = 2131231018;
        public static int list_item_bg2 = 2131231019;
        public static int list_item_divider = 2131231020;
        public static int list_item_down = 2131231021;
        public static int list_item_normal = 2131231022;
        public static int logo = 2131231023;
        public static int myofferwall_ad_icon_frame = 2131231026;
        public static int myofferwall_title_bg = 2131231027;
        public static int pop_bg = 2131231041;
        public static int popup = 2131231042;
        public static int popup_black_bg = 2131231043;
        public static int popup_black_box = 2131231044;
        public static int popup_brown_bg = 2131231045;
        public static int popup_close = 2131231046;
        public static int popup_green_bg = 2131231047;
        public static int sachun_bg = 2131231048;
        public static int tnk_logo = 2131231051;
    }

    public static final class id {
        private id() {
        }

        public static int ad_action = 2131361852;
        public static int ad_cancel = 2131361853;
        public static int ad_desc = 2131361856;
        public static int ad_icon = 2131361857;
        public static int ad_icon_frame = 2131361858;
        public static int ad_image = 2131361859;
        public static int ad_layout = 2131361860;
        public static int ad_ok = 2131361861;
        public static int ad_tag = 2131361863;
        public static int ad_title = 2131361864;
        public static int adlist = 2131361869;
        public static int banner_container = 2131361938;
        public static int bottom_buttons = 2131361946;
        public static int btn1 = 2131361952;
        public static int btn2 = 2131361953;
        public static int btn3 = 2131361954;
        public static int btn4 = 2131361955;
        public static int close_button = 2131361967;
        public static int event_button = 2131361994;
        public static int header_layout = 2131362019;
        public static int main_layout = 2131362044;
        public static int my_text = 2131362056;
        public static int native_ad_container = 2131362057;
        public static int offerwall_adlist = 2131362071;
        public static int offerwall_title = 2131362072;
        public static int prog = 2131362083;
        public static int web = 2131362194;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131558428;
        public static int activity_with_offerwall = 2131558429;
        public static int intro_activity = 2131558461;
        public static int myofferwall_adlist = 2131558483;
        public static int myofferwall_detail = 2131558484;
        public static int myofferwall_item = 2131558485;
        public static int myofferwall_popup = 2131558486;
        public static int native_ad_item = 2131558487;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_adaptive_back = 2131689473;
        public static int ic_launcher_adaptive_fore = 2131689474;
        public static int ic_launcher_background = 2131689475;
        public static int ic_launcher_foreground = 2131689476;
        public static int ic_launcher_round = 2131689477;
    }

    public static final class string {
        private string() {
        }

        public static int ad_unit_id = 2131886107;
        public static int app_alert = 2131886163;
        public static int app_chgErrMsg = 2131886164;
        public static int app_errMsg = 2131886165;
        public static int app_exit = 2131886166;
        public static int app_full = 2131886167;
        public static int app_name = 2131886168;
        public static int app_no = 2131886169;
        public static int app_reward = 2131886170;
        public static int app_yes = 2131886171;
        public static int gcm_defaultSenderId = 2131886213;
        public static int google_api_key = 2131886214;
        public static int google_app_id = 2131886215;
        public static int google_crash_reporting_api_key = 2131886216;
        public static int google_storage_bucket = 2131886217;
        public static int kakao_app_key = 2131886219;
        public static int project_id = 2131886226;
        public static int webview_url = 2131886227;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131951655;
    }
}
