package com.vellelio.imagesearch;

public final class R {
    private R() {
    }

    public static final class array {
        public static int setting_theme = 2130903040;
        public static int setting_theme_value = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static int circulatory = 2130968788;
        public static int indicator_color = 2130969148;
        public static int indicator_corners = 2130969149;
        public static int indicator_gravity = 2130969150;
        public static int indicator_width = 2130969151;
        public static int orientation = 2130969445;
        public static int tab_height = 2130969689;
        public static int tab_margin = 2130969690;
        public static int tab_mode = 2130969691;

        private attr() {
        }
    }

    public static final class color {
        public static int about_bkg = 2131099673;
        public static int action_bar_bkg = 2131099676;
        public static int action_bar_text = 2131099677;
        public static int action_bar_title = 2131099678;
        public static int badge = 2131099685;
        public static int black = 2131099686;
        public static int bottom_nav_color = 2131099687;
        public static int catalog_rv_item_bkg = 2131099700;
        public static int catalog_rv_item_text = 2131099701;
        public static int catalog_rv_item_text_normal = 2131099702;
        public static int catalog_tab_layout_bkg = 2131099703;
        public static int catalog_tab_layout_text_normal = 2131099704;
        public static int catalog_tab_layout_text_selected = 2131099705;
        public static int color_nv_primary = 2131099709;
        public static int dialog_btn1_bkg = 2131099748;
        public static int dialog_btn1_text = 2131099749;
        public static int dialog_btn2_bkg = 2131099750;
        public static int dialog_btn2_text = 2131099751;
        public static int dialog_content_bkg = 2131099752;
        public static int dialog_content_text = 2131099753;
        public static int dialog_title_bkg = 2131099754;
        public static int dialog_title_text = 2131099755;
        public static int dot = 2131099760;
        public static int edit_tag_activity_tag_bkg = 2131099762;
        public static int edit_tag_activity_tag_text = 2131099763;
        public static int fragment_bkg = 2131099768;
        public static int fragment_bkg_bright = 2131099769;
        public static int home_rv_item_ad_text = 2131099772;
        public static int home_tab_layout_text_normal = 2131099773;
        public static int home_tab_layout_text_selected = 2131099774;
        public static int main_status_bar_color = 2131100110;
        public static int search_btn_fill = 2131100310;
        public static int search_btn_stroke = 2131100311;
        public static int search_edit_bkg = 2131100312;
        public static int search_edit_icon = 2131100313;
        public static int search_edit_text = 2131100314;
        public static int search_edit_text_hint = 2131100315;
        public static int search_tag_bkg = 2131100316;
        public static int search_tag_bkg_vip = 2131100317;
        public static int search_tag_text = 2131100318;
        public static int show_image_btn_bkg = 2131100323;
        public static int splash_dot = 2131100324;
        public static int sub_status_bar_color = 2131100325;
        public static int text_bright = 2131100332;
        public static int text_dark = 2131100333;
        public static int user_list_item_bkg = 2131100410;
        public static int user_list_item_icon = 2131100411;
        public static int user_list_item_text = 2131100412;
        public static int user_privacy_policy_dot = 2131100413;
        public static int user_privacy_policy_text = 2131100414;
        public static int white = 2131100415;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int mediation_tool_layer = 2131165674;
        public static int mediation_tool_network = 2131165675;
        public static int splash_app_logo_width = 2131165894;
        public static int splash_button_txt = 2131165895;
        public static int splash_countdown_txt = 2131165896;
        public static int splash_desc_txt = 2131165897;
        public static int splash_holder_text_height = 2131165898;
        public static int splash_holder_text_top = 2131165899;
        public static int splash_holder_text_width = 2131165900;
        public static int splash_title_txt = 2131165901;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int action_bar_clear = 2131230840;
        public static int background_circle = 2131230843;
        public static int baseline_feedback_64 = 2131230844;
        public static int baseline_go_right_24 = 2131230845;
        public static int baseline_info_24 = 2131230846;
        public static int baseline_settings_128 = 2131230847;
        public static int bdp_update_bg_dialog_btn = 2131230848;
        public static int bdp_update_bg_dialog_content = 2131230849;
        public static int bdp_update_bg_dialog_title = 2131230850;
        public static int bdp_update_progress_download = 2131230851;
        public static int bkg_user_privacy_negative = 2131230854;
        public static int bkg_user_privacy_primary = 2131230855;
        public static int dialog_bg = 2131230869;
        public static int dialog_exit_bg_btn = 2131230870;
        public static int dialog_exit_bg_btn2 = 2131230871;
        public static int edit_tag_add_24 = 2131230872;
        public static int flow_item_bkg = 2131230873;
        public static int flow_item_bkg_vip = 2131230874;
        public static int gdt_logo = 2131230875;
        public static int gdt_splash_holder = 2131230876;
        public static int gdt_splash_text = 2131230877;
        public static int home_edit_add_24 = 2131230878;
        public static int ic_catalog_black_24dp = 2131230881;
        public static int ic_home_black_24dp = 2131230884;
        public static int ic_launcher_background = 2131230886;
        public static int ic_launcher_foreground = 2131230887;
        public static int ic_search_black_24dp = 2131230896;
        public static int ic_user_black_24dp = 2131230897;
        public static int main_appbar_bkg = 2131230911;
        public static int mine_list_bkg = 2131230922;
        public static int setting_privacy_policy = 2131230974;
        public static int setting_theme = 2131230975;
        public static int setting_user_agreement = 2131230976;
        public static int shape_search_submit = 2131230977;
        public static int show_image_download = 2131230978;
        public static int show_image_make_bkg = 2131230979;
        public static int show_image_star = 2131230980;
        public static int show_image_unstar = 2131230981;
        public static int tab_indicator = 2131230982;
        public static int user_check_update = 2131231143;

        private drawable() {
        }
    }

    public static final class id {
        public static int about_emil = 2131296270;
        public static int about_logo = 2131296271;
        public static int about_name = 2131296272;
        public static int about_txt = 2131296273;
        public static int about_version = 2131296274;
        public static int action_copy = 2131296322;
        public static int action_refresh = 2131296330;
        public static int ad_view = 2131296334;
        public static int add_tag = 2131296336;
        public static int appBarLayout = 2131296347;
        public static int app_logo_container = 2131296348;
        public static int app_logo_slogan = 2131296349;
        public static int app_logo_title = 2131296350;
        public static int app_logo_vertical = 2131296351;
        public static int appbar = 2131296352;
        public static int bannerContainer = 2131296360;
        public static int browser_progressBar = 2131296372;
        public static int btn_action_1 = 2131296373;
        public static int button_agree = 2131296375;
        public static int button_disagree = 2131296376;
        public static int catalog_name = 2131296383;
        public static int container = 2131296406;
        public static int download = 2131296441;
        public static int download_notice_icon = 2131296442;
        public static int download_notice_name_tv = 2131296443;
        public static int download_notice_speed_tv = 2131296444;
        public static int error_box = 2131296466;
        public static int fill = 2131296471;
        public static int fixed = 2131296480;
        public static int foot_text = 2131296483;
        public static int guideline = 2131296497;
        public static int guideline2 = 2131296498;
        public static int horizontal = 2131296504;
        public static int icon = 2131296506;
        public static int id_flowlayout_history = 2131296509;
        public static int id_flowlayout_hot = 2131296510;
        public static int id_recyclerview = 2131296511;
        public static int image = 2131296515;
        public static int imageView2 = 2131296516;
        public static int image_item = 2131296517;
        public static int image_item_icon = 2131296518;
        public static int item_tag_btn = 2131296526;
        public static int left = 2131296535;
        public static int lin_other_btns = 2131296538;
        public static int linearLayout = 2131296543;
        public static int linearLayout2 = 2131296544;
        public static int linearLayout3 = 2131296545;
        public static int listView_Info = 2131296547;
        public static int listView_User = 2131296548;
        public static int main_find = 2131296555;
        public static int main_search_box = 2131296556;
        public static int main_search_clear = 2131296557;
        public static int main_search_edit = 2131296558;
        public static int main_search_submit = 2131296559;
        public static int main_search_text = 2131296560;
        public static int makeBkg = 2131296561;
        public static int mobile_navigation = 2131296592;
        public static int nav_host_fragment_activity_main = 2131296625;
        public static int nav_view = 2131296627;
        public static int navigation_catalog = 2131296634;
        public static int navigation_home = 2131296636;
        public static int navigation_search = 2131296637;
        public static int navigation_user = 2131296638;
        public static int photoView = 2131296668;
        public static int recyclerView = 2131296687;
        public static int recyclerViewMore = 2131296688;
        public static int recyclerview = 2131296690;
        public static int relativeLayout = 2131296691;
        public static int right = 2131296693;
        public static int scrollable = 2131296709;
        public static int search_box = 2131296713;
        public static int settings = 2131296740;
        public static int splash_container = 2131296761;
        public static int splash_holder = 2131296762;
        public static int star = 2131296773;
        public static int swipeRefreshLayout = 2131296786;
        public static int swipe_refresh_widget = 2131296787;
        public static int tabLayout = 2131296789;
        public static int tag_diy = 2131296795;
        public static int textFrom = 2131296808;
        public static int textPage = 2131296809;
        public static int textView = 2131296814;
        public static int textView2 = 2131296815;
        public static int textViewClear = 2131296816;
        public static int text_home = 2131296817;
        public static int text_icp = 2131296818;
        public static int text_title = 2131296822;
        public static int title = 2131296830;
        public static int toolbar = 2131296835;
        public static int try_box = 2131296847;
        public static int txt_action_2 = 2131296883;
        public static int txt_action_3 = 2131296884;
        public static int txt_cancel = 2131296885;
        public static int txt_confirm = 2131296886;
        public static int txt_empty = 2131296887;
        public static int txt_error = 2131296888;
        public static int txt_main_tip = 2131296889;
        public static int txt_minor_tip = 2131296890;
        public static int txt_msg = 2131296891;
        public static int txt_title = 2131296892;
        public static int upp_scroll = 2131296897;
        public static int upp_txt_content = 2131296898;
        public static int upp_txt_head = 2131296899;
        public static int url = 2131296900;
        public static int vertical = 2131296902;
        public static int view1 = 2131296904;
        public static int view2 = 2131296905;
        public static int viewPager = 2131296906;
        public static int viewpager = 2131296913;
        public static int webView = 2131296916;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131492892;
        public static int activity_browser = 2131492893;
        public static int activity_catalog_photo = 2131492894;
        public static int activity_edit_tag = 2131492895;
        public static int activity_main = 2131492896;
        public static int activity_my_favorite = 2131492897;
        public static int activity_settings = 2131492898;
        public static int activity_show_image = 2131492899;
        public static int activity_splash = 2131492900;
        public static int ad_notification = 2131492901;
        public static int bdp_update_activity_confirm_dialog = 2131492902;
        public static int catalog_list_item = 2131492903;
        public static int catalog_list_item_foot = 2131492904;
        public static int catalog_list_item_head = 2131492905;
        public static int content_search = 2131492906;
        public static int content_splash_logo = 2131492907;
        public static int dialog_exit = 2131492924;
        public static int dialog_user_privacy_policy = 2131492925;
        public static int flow_item = 2131492927;
        public static int fragment_catalog = 2131492928;
        public static int fragment_catalog_tab = 2131492929;
        public static int fragment_home = 2131492930;
        public static int fragment_search = 2131492931;
        public static int fragment_tab = 2131492932;
        public static int fragment_user = 2131492933;
        public static int img_list_item = 2131492935;
        public static int img_list_item_ad = 2131492936;
        public static int img_list_item_fixed = 2131492937;
        public static int img_list_item_myad = 2131492938;
        public static int list_mine_user_item = 2131492939;
        public static int preference_no_icon = 2131493017;
        public static int show_image_item = 2131493028;
        public static int tag_list_item = 2131493030;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;
        public static int menu_browser = 2131623937;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int actionbar_search_icon = 2131689472;
        public static int ic_add = 2131689473;
        public static int ic_launcher = 2131689474;
        public static int ic_launcher_background = 2131689475;
        public static int ic_launcher_foreground = 2131689476;
        public static int ic_launcher_round = 2131689477;
        public static int pic_failed = 2131689480;
        public static int pic_loading = 2131689481;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int mobile_navigation = 2131755008;

        private navigation() {
        }
    }

    public static final class string {
        public static int about_txt = 2131951643;
        public static int activity_user_privacy_policy = 2131951644;
        public static int app_name = 2131951646;
        public static int app_slogan = 2131951647;
        public static int bdp_update_action_download = 2131951649;
        public static int bdp_update_action_install = 2131951650;
        public static int bdp_update_as_action_cancel = 2131951651;
        public static int bdp_update_as_action_install = 2131951652;
        public static int bdp_update_as_download_complete = 2131951653;
        public static int bdp_update_as_install_tip = 2131951654;
        public static int bdp_update_as_notify_tip = 2131951655;
        public static int bdp_update_as_notify_title = 2131951656;
        public static int bdp_update_download_complete = 2131951657;
        public static int bdp_update_download_main_tip = 2131951658;
        public static int bdp_update_ignore = 2131951659;
        public static int bdp_update_install_file_not_exist = 2131951660;
        public static int bdp_update_install_main_tip = 2131951661;
        public static int bdp_update_minor_tip = 2131951662;
        public static int bdp_update_new_download = 2131951663;
        public static int bdp_update_not_now = 2131951664;
        public static int bdp_update_request_net_error = 2131951665;
        public static int bdp_update_tip_waiting = 2131951666;
        public static int bdp_update_title_as = 2131951667;
        public static int bdp_update_title_download = 2131951668;
        public static int bdp_update_title_install = 2131951669;
        public static int button_agree = 2131951676;
        public static int button_disagree = 2131951677;
        public static int icp = 2131951691;
        public static int title_activity_about = 2131951809;
        public static int title_activity_edit_tag = 2131951810;
        public static int title_activity_my_favorite = 2131951811;
        public static int title_activity_setting = 2131951812;
        public static int title_activity_show_image = 2131951813;
        public static int title_catalog = 2131951814;
        public static int title_home = 2131951815;
        public static int title_search = 2131951816;
        public static int title_user = 2131951818;
        public static int upp_txt_content = 2131951990;
        public static int upp_txt_head = 2131951991;

        private string() {
        }
    }

    public static final class style {
        public static int ExitDialog = 2132017451;
        public static int Theme_Base_NoActionBar = 2132017740;
        public static int Theme_Base_NoStatusBar = 2132017741;
        public static int Theme_ImageSearch = 2132017750;
        public static int bdp_update_dialog_style = 2132018308;
        public static int bdp_update_dialog_style_fullscreen = 2132018309;
        public static int bdp_update_progress_download = 2132018310;

        private style() {
        }
    }

    public static final class styleable {
        public static int VerticalTabLayout_indicator_color;

        public static int VerticalTabLayout_indicator_corners = 1;

        public static int VerticalTabLayout_indicator_gravity = 2;

        public static int VerticalTabLayout_indicator_width = 3;

        public static int VerticalTabLayout_tab_height = 4;

        public static int VerticalTabLayout_tab_margin = 5;

        public static int VerticalTabLayout_tab_mode = 6;

        public static int YViewPager_circulatory;

        public static int YViewPager_orientation = 1;

        /**
         * Attributes that can be used with a VerticalTabLayout.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #VerticalTabLayout_indicator_color com.vellelio.imagesearch:indicator_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_indicator_corners com.vellelio.imagesearch:indicator_corners}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_indicator_gravity com.vellelio.imagesearch:indicator_gravity}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_indicator_width com.vellelio.imagesearch:indicator_width}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_tab_height com.vellelio.imagesearch:tab_height}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_tab_margin com.vellelio.imagesearch:tab_margin}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_tab_mode com.vellelio.imagesearch:tab_mode}</code></td><td></td></tr>
         * </table>
         *
         * @see #VerticalTabLayout_indicator_color
         * @see #VerticalTabLayout_indicator_corners
         * @see #VerticalTabLayout_indicator_gravity
         * @see #VerticalTabLayout_indicator_width
         * @see #VerticalTabLayout_tab_height
         * @see #VerticalTabLayout_tab_margin
         * @see #VerticalTabLayout_tab_mode
         */
        public static int[] VerticalTabLayout = {
                2130969148, 2130969149, 2130969150, 2130969151, 2130969689,
                2130969690, 2130969691
        };

        /**
         * Attributes that can be used with a YViewPager.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #YViewPager_circulatory com.vellelio.imagesearch:circulatory}</code></td><td></td></tr>
         * <tr><td><code>{@link #YViewPager_orientation com.vellelio.imagesearch:orientation}</code></td><td></td></tr>
         * </table>
         *
         * @see #YViewPager_circulatory
         * @see #YViewPager_orientation
         */
        public static int[] YViewPager = {
                2130968788, 2130969445
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int gdt_file_path = 2132148226;
        public static int pref_general = 2132148227;

        private xml() {
        }
    }
}
