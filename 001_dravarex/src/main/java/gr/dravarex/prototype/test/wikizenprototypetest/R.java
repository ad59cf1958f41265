package gr.dravarex.prototype.test.wikizenprototypetest;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int cameraBearing = 0x7f010004;
        public static final int cameraTargetLat = 0x7f010005;
        public static final int cameraTargetLng = 0x7f010006;
        public static final int cameraTilt = 0x7f010007;
        public static final int cameraZoom = 0x7f010008;
        public static final int mapType = 0x7f010003;
        public static final int uiCompass = 0x7f010009;
        public static final int uiRotateGestures = 0x7f01000a;
        public static final int uiScrollGestures = 0x7f01000b;
        public static final int uiTiltGestures = 0x7f01000c;
        public static final int uiZoomControls = 0x7f01000d;
        public static final int uiZoomGestures = 0x7f01000e;
        public static final int useViewLifecycle = 0x7f01000f;
        public static final int zOrderOnTop = 0x7f010010;
    }
    public static final class bool {
        public static final int use_activity = 0x7f090000;
        public static final int use_provider = 0x7f090001;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f050009;
        public static final int common_signin_btn_dark_text_default = 0x7f050000;
        public static final int common_signin_btn_dark_text_disabled = 0x7f050002;
        public static final int common_signin_btn_dark_text_focused = 0x7f050003;
        public static final int common_signin_btn_dark_text_pressed = 0x7f050001;
        public static final int common_signin_btn_default_background = 0x7f050008;
        public static final int common_signin_btn_light_text_default = 0x7f050004;
        public static final int common_signin_btn_light_text_disabled = 0x7f050006;
        public static final int common_signin_btn_light_text_focused = 0x7f050007;
        public static final int common_signin_btn_light_text_pressed = 0x7f050005;
        public static final int common_signin_btn_text_dark = 0x7f05000b;
        public static final int common_signin_btn_text_light = 0x7f05000c;
        public static final int dravarex_color = 0x7f05000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a0002;
        public static final int activity_vertical_margin = 0x7f0a0003;
        public static final int font_size = 0x7f0a0004;
        public static final int list_item_padding = 0x7f0a0001;
        public static final int list_padding = 0x7f0a0000;
        public static final int tab_host_default_height = 0x7f0a0005;
    }
    public static final class drawable {
        public static final int ab_background_textured_dravarex = 0x7f020000;
        public static final int ab_bottom_solid_dravarex = 0x7f020001;
        public static final int ab_solid_dravarex = 0x7f020002;
        public static final int ab_stacked_solid_dravarex = 0x7f020003;
        public static final int ab_texture_tile_dravarex = 0x7f020004;
        public static final int ab_transparent_dravarex = 0x7f020005;
        public static final int btn_cab_done_default_dravarex = 0x7f020006;
        public static final int btn_cab_done_focused_dravarex = 0x7f020007;
        public static final int btn_cab_done_pressed_dravarex = 0x7f020008;
        public static final int btn_cab_done_dravarex = 0x7f020009;
        public static final int cab_background_bottom_dravarex = 0x7f02000a;
        public static final int cab_background_top_dravarex = 0x7f02000b;
        public static final int common_signin_btn_icon_dark = 0x7f02000c;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f02000d;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02000e;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02000f;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020010;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020011;
        public static final int common_signin_btn_icon_focus_light = 0x7f020012;
        public static final int common_signin_btn_icon_light = 0x7f020013;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020014;
        public static final int common_signin_btn_icon_normal_light = 0x7f020015;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020016;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020017;
        public static final int common_signin_btn_text_dark = 0x7f020018;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020019;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02001a;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f02001b;
        public static final int common_signin_btn_text_disabled_light = 0x7f02001c;
        public static final int common_signin_btn_text_focus_dark = 0x7f02001d;
        public static final int common_signin_btn_text_focus_light = 0x7f02001e;
        public static final int common_signin_btn_text_light = 0x7f02001f;
        public static final int common_signin_btn_text_normal_dark = 0x7f020020;
        public static final int common_signin_btn_text_normal_light = 0x7f020021;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020022;
        public static final int common_signin_btn_text_pressed_light = 0x7f020023;
        public static final int ic_chooser = 0x7f020024;
        public static final int ic_empty = 0x7f020025;
        public static final int ic_error = 0x7f020026;
        public static final int ic_file = 0x7f020027;
        public static final int ic_folder = 0x7f020028;
        public static final int ic_plusone_medium_off_client = 0x7f020029;
        public static final int ic_plusone_small_off_client = 0x7f02002a;
        public static final int ic_plusone_standard_off_client = 0x7f02002b;
        public static final int ic_plusone_tall_off_client = 0x7f02002c;
        public static final int ic_provider = 0x7f02002d;
        public static final int ic_stub = 0x7f02002e;
        public static final int list_focused_dravarex = 0x7f02002f;
        public static final int list_pressed_dravarex = 0x7f020030;
        public static final int menu_dropdown_panel_dravarex = 0x7f020031;
        public static final int my_ic_launcher = 0x7f020032;
        public static final int myimg = 0x7f020033;
        public static final int profile = 0x7f020034;
        public static final int progress_bg_dravarex = 0x7f020035;
        public static final int progress_horizontal_dravarex = 0x7f020036;
        public static final int progress_primary_dravarex = 0x7f020037;
        public static final int progress_secondary_dravarex = 0x7f020038;
        public static final int selectable_background_dravarex = 0x7f020039;
        public static final int spinner_ab_default_dravarex = 0x7f02003a;
        public static final int spinner_ab_disabled_dravarex = 0x7f02003b;
        public static final int spinner_ab_focused_dravarex = 0x7f02003c;
        public static final int spinner_ab_pressed_dravarex = 0x7f02003d;
        public static final int spinner_background_ab_dravarex = 0x7f02003e;
        public static final int tab_indicator_ab_dravarex = 0x7f02003f;
        public static final int tab_selected_focused_dravarex = 0x7f020040;
        public static final int tab_selected_pressed_dravarex = 0x7f020041;
        public static final int tab_selected_dravarex = 0x7f020042;
        public static final int tab_unselected_focused_dravarex = 0x7f020043;
        public static final int tab_unselected_pressed_dravarex = 0x7f020044;
        public static final int tab_unselected_dravarex = 0x7f020045;
        public static final int test = 0x7f020046;
        public static final int dravarex_activated_background_holo_light = 0x7f020047;
        public static final int dravarex_btn_check_holo_light = 0x7f020048;
        public static final int dravarex_btn_check_off_disabled_focused_holo_light = 0x7f020049;
        public static final int dravarex_btn_check_off_disabled_holo_light = 0x7f02004a;
        public static final int dravarex_btn_check_off_focused_holo_light = 0x7f02004b;
        public static final int dravarex_btn_check_off_holo_light = 0x7f02004c;
        public static final int dravarex_btn_check_off_pressed_holo_light = 0x7f02004d;
        public static final int dravarex_btn_check_on_disabled_focused_holo_light = 0x7f02004e;
        public static final int dravarex_btn_check_on_disabled_holo_light = 0x7f02004f;
        public static final int dravarex_btn_check_on_focused_holo_light = 0x7f020050;
        public static final int dravarex_btn_check_on_holo_light = 0x7f020051;
        public static final int dravarex_btn_check_on_pressed_holo_light = 0x7f020052;
        public static final int dravarex_btn_default_disabled_focused_holo_light = 0x7f020053;
        public static final int dravarex_btn_default_disabled_holo_light = 0x7f020054;
        public static final int dravarex_btn_default_focused_holo_light = 0x7f020055;
        public static final int dravarex_btn_default_holo_light = 0x7f020056;
        public static final int dravarex_btn_default_normal_holo_light = 0x7f020057;
        public static final int dravarex_btn_default_pressed_holo_light = 0x7f020058;
        public static final int dravarex_btn_radio_holo_light = 0x7f020059;
        public static final int dravarex_btn_radio_off_disabled_focused_holo_light = 0x7f02005a;
        public static final int dravarex_btn_radio_off_disabled_holo_light = 0x7f02005b;
        public static final int dravarex_btn_radio_off_focused_holo_light = 0x7f02005c;
        public static final int dravarex_btn_radio_off_holo_light = 0x7f02005d;
        public static final int dravarex_btn_radio_off_pressed_holo_light = 0x7f02005e;
        public static final int dravarex_btn_radio_on_disabled_focused_holo_light = 0x7f02005f;
        public static final int dravarex_btn_radio_on_disabled_holo_light = 0x7f020060;
        public static final int dravarex_btn_radio_on_focused_holo_light = 0x7f020061;
        public static final int dravarex_btn_radio_on_holo_light = 0x7f020062;
        public static final int dravarex_btn_radio_on_pressed_holo_light = 0x7f020063;
        public static final int dravarex_btn_rating_star_off_focused_holo_light = 0x7f020064;
        public static final int dravarex_btn_rating_star_off_normal_holo_light = 0x7f020065;
        public static final int dravarex_btn_rating_star_off_pressed_holo_light = 0x7f020066;
        public static final int dravarex_btn_rating_star_on_focused_holo_light = 0x7f020067;
        public static final int dravarex_btn_rating_star_on_normal_holo_light = 0x7f020068;
        public static final int dravarex_btn_rating_star_on_pressed_holo_light = 0x7f020069;
        public static final int dravarex_btn_toggle_holo_light = 0x7f02006a;
        public static final int dravarex_btn_toggle_off_disabled_focused_holo_light = 0x7f02006b;
        public static final int dravarex_btn_toggle_off_disabled_holo_light = 0x7f02006c;
        public static final int dravarex_btn_toggle_off_focused_holo_light = 0x7f02006d;
        public static final int dravarex_btn_toggle_off_normal_holo_light = 0x7f02006e;
        public static final int dravarex_btn_toggle_off_pressed_holo_light = 0x7f02006f;
        public static final int dravarex_btn_toggle_on_disabled_focused_holo_light = 0x7f020070;
        public static final int dravarex_btn_toggle_on_disabled_holo_light = 0x7f020071;
        public static final int dravarex_btn_toggle_on_focused_holo_light = 0x7f020072;
        public static final int dravarex_btn_toggle_on_normal_holo_light = 0x7f020073;
        public static final int dravarex_btn_toggle_on_pressed_holo_light = 0x7f020074;
        public static final int dravarex_edit_text_holo_light = 0x7f020075;
        public static final int dravarex_fastscroll_thumb_default_holo = 0x7f020076;
        public static final int dravarex_fastscroll_thumb_holo = 0x7f020077;
        public static final int dravarex_fastscroll_thumb_pressed_holo = 0x7f020078;
        public static final int dravarex_ic_navigation_drawer = 0x7f020079;
        public static final int dravarex_item_background_holo_light = 0x7f02007a;
        public static final int dravarex_list_activated_holo = 0x7f02007b;
        public static final int dravarex_list_focused_holo = 0x7f02007c;
        public static final int dravarex_list_longpressed_holo = 0x7f02007d;
        public static final int dravarex_list_pressed_holo_light = 0x7f02007e;
        public static final int dravarex_list_selector_background_transition_holo_light = 0x7f02007f;
        public static final int dravarex_list_selector_disabled_holo_light = 0x7f020080;
        public static final int dravarex_list_selector_holo_light = 0x7f020081;
        public static final int dravarex_progress_bg_holo_light = 0x7f020082;
        public static final int dravarex_progress_horizontal_holo_light = 0x7f020083;
        public static final int dravarex_progress_indeterminate_horizontal_holo_light = 0x7f020084;
        public static final int dravarex_progress_primary_holo_light = 0x7f020085;
        public static final int dravarex_progress_secondary_holo_light = 0x7f020086;
        public static final int dravarex_progressbar_indeterminate_holo1 = 0x7f020087;
        public static final int dravarex_progressbar_indeterminate_holo2 = 0x7f020088;
        public static final int dravarex_progressbar_indeterminate_holo3 = 0x7f020089;
        public static final int dravarex_progressbar_indeterminate_holo4 = 0x7f02008a;
        public static final int dravarex_progressbar_indeterminate_holo5 = 0x7f02008b;
        public static final int dravarex_progressbar_indeterminate_holo6 = 0x7f02008c;
        public static final int dravarex_progressbar_indeterminate_holo7 = 0x7f02008d;
        public static final int dravarex_progressbar_indeterminate_holo8 = 0x7f02008e;
        public static final int dravarex_rate_star_big_half_holo_light = 0x7f02008f;
        public static final int dravarex_rate_star_big_off_holo_light = 0x7f020090;
        public static final int dravarex_rate_star_big_on_holo_light = 0x7f020091;
        public static final int dravarex_rate_star_small_half_holo_light = 0x7f020092;
        public static final int dravarex_rate_star_small_off_holo_light = 0x7f020093;
        public static final int dravarex_rate_star_small_on_holo_light = 0x7f020094;
        public static final int dravarex_ratingbar_full_empty_holo_light = 0x7f020095;
        public static final int dravarex_ratingbar_full_filled_holo_light = 0x7f020096;
        public static final int dravarex_ratingbar_full_holo_light = 0x7f020097;
        public static final int dravarex_ratingbar_holo_light = 0x7f020098;
        public static final int dravarex_ratingbar_small_holo_light = 0x7f020099;
        public static final int dravarex_scrubber_control_disabled_holo = 0x7f02009a;
        public static final int dravarex_scrubber_control_focused_holo = 0x7f02009b;
        public static final int dravarex_scrubber_control_normal_holo = 0x7f02009c;
        public static final int dravarex_scrubber_control_pressed_holo = 0x7f02009d;
        public static final int dravarex_scrubber_control_selector_holo_light = 0x7f02009e;
        public static final int dravarex_scrubber_primary_holo = 0x7f02009f;
        public static final int dravarex_scrubber_progress_horizontal_holo_light = 0x7f0200a0;
        public static final int dravarex_scrubber_secondary_holo = 0x7f0200a1;
        public static final int dravarex_scrubber_track_holo_light = 0x7f0200a2;
        public static final int dravarex_spinner_background_holo_light = 0x7f0200a3;
        public static final int dravarex_spinner_default_holo_light = 0x7f0200a4;
        public static final int dravarex_spinner_disabled_holo_light = 0x7f0200a5;
        public static final int dravarex_spinner_focused_holo_light = 0x7f0200a6;
        public static final int dravarex_spinner_pressed_holo_light = 0x7f0200a7;
        public static final int dravarex_switch_bg_disabled_holo_light = 0x7f0200a8;
        public static final int dravarex_switch_bg_focused_holo_light = 0x7f0200a9;
        public static final int dravarex_switch_bg_holo_light = 0x7f0200aa;
        public static final int dravarex_switch_inner_holo_light = 0x7f0200ab;
        public static final int dravarex_switch_thumb_activated_holo_light = 0x7f0200ac;
        public static final int dravarex_switch_thumb_disabled_holo_light = 0x7f0200ad;
        public static final int dravarex_switch_thumb_holo_light = 0x7f0200ae;
        public static final int dravarex_switch_thumb_pressed_holo_light = 0x7f0200af;
        public static final int dravarex_switch_track_holo_light = 0x7f0200b0;
        public static final int dravarex_tab_indicator_holo = 0x7f0200b1;
        public static final int dravarex_tab_selected_focused_holo = 0x7f0200b2;
        public static final int dravarex_tab_selected_holo = 0x7f0200b3;
        public static final int dravarex_tab_selected_pressed_holo = 0x7f0200b4;
        public static final int dravarex_tab_unselected_focused_holo = 0x7f0200b5;
        public static final int dravarex_tab_unselected_holo = 0x7f0200b6;
        public static final int dravarex_tab_unselected_pressed_holo = 0x7f0200b7;
        public static final int dravarex_text_select_handle_left = 0x7f0200b8;
        public static final int dravarex_text_select_handle_middle = 0x7f0200b9;
        public static final int dravarex_text_select_handle_right = 0x7f0200ba;
        public static final int dravarex_textfield_activated_holo_light = 0x7f0200bb;
        public static final int dravarex_textfield_default_holo_light = 0x7f0200bc;
        public static final int dravarex_textfield_disabled_focused_holo_light = 0x7f0200bd;
        public static final int dravarex_textfield_disabled_holo_light = 0x7f0200be;
        public static final int dravarex_textfield_focused_holo_light = 0x7f0200bf;
        public static final int wz_launcher = 0x7f0200c0;
        public static final int wz_launcher_old = 0x7f0200c1;
    }
    public static final class id {
        public static final int All = 0x7f060033;
        public static final int Messages = 0x7f06001b;
        public static final int MessagesListView = 0x7f06001c;
        public static final int SearchListView = 0x7f060031;
        public static final int TotalCheckIns = 0x7f060016;
        public static final int TotalMessages = 0x7f060018;
        public static final int TotalScore = 0x7f06001a;
        public static final int button1 = 0x7f060012;
        public static final int button2 = 0x7f06001d;
        public static final int button3 = 0x7f06001e;
        public static final int chkAll = 0x7f060034;
        public static final int comment = 0x7f060021;
        public static final int email1 = 0x7f060029;
        public static final int email2 = 0x7f06002a;
        public static final int fragment_container = 0x7f060005;
        public static final int gallery = 0x7f06000c;
        public static final int hybrid = 0x7f060004;
        public static final int image_left = 0x7f060037;
        public static final int image_right = 0x7f060038;
        public static final int input = 0x7f060030;
        public static final int listView1 = 0x7f060036;
        public static final int listView2 = 0x7f060035;
        public static final int listViewHistory = 0x7f06002f;
        public static final int listViewTypes = 0x7f060023;
        public static final int mapview = 0x7f060032;
        public static final int none = 0x7f060000;
        public static final int normal = 0x7f060001;
        public static final int pic = 0x7f060009;
        public static final int pic2 = 0x7f06000e;
        public static final int profile = 0x7f06003b;
        public static final int ratingBar = 0x7f06001f;
        public static final int relativeLayout1 = 0x7f06000d;
        public static final int relativeLayout2 = 0x7f06000a;
        public static final int relativeLayout3 = 0x7f060011;
        public static final int relativeLayout4 = 0x7f060014;
        public static final int rl1 = 0x7f060024;
        public static final int rl11 = 0x7f060025;
        public static final int rl12 = 0x7f060028;
        public static final int rl13 = 0x7f06002b;
        public static final int satellite = 0x7f060002;
        public static final int scrollview1 = 0x7f060013;
        public static final int search = 0x7f06003a;
        public static final int selectbutton = 0x7f060022;
        public static final int settings = 0x7f060039;
        public static final int telephone1 = 0x7f06002c;
        public static final int telephone2 = 0x7f06002d;
        public static final int terrain = 0x7f060003;
        public static final int textViewAddress = 0x7f06000f;
        public static final int textViewCheckIn = 0x7f06002e;
        public static final int textViewCheckIns = 0x7f060015;
        public static final int textViewMessages = 0x7f060017;
        public static final int textViewSCore = 0x7f060019;
        public static final int textViewTitle = 0x7f06000b;
        public static final int textViewType = 0x7f060010;
        public static final int title = 0x7f060020;
        public static final int txt1 = 0x7f060006;
        public static final int txt2 = 0x7f060007;
        public static final int txt3 = 0x7f060008;
        public static final int username1 = 0x7f060026;
        public static final int username2 = 0x7f060027;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f080000;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int file = 0x7f030001;
        public static final int mylist = 0x7f030002;
        public static final int mylist2 = 0x7f030003;
        public static final int poi = 0x7f030004;
        public static final int popup = 0x7f030005;
        public static final int popuplist = 0x7f030006;
        public static final int profile = 0x7f030007;
        public static final int search = 0x7f030008;
        public static final int tab = 0x7f030009;
        public static final int tabb = 0x7f03000a;
        public static final int widget = 0x7f03000b;
    }
    public static final class menu {
        public static final int main = 0x7f0c0000;
        public static final int searchmenu = 0x7f0c0001;
    }
    public static final class string {
        public static final int POIid = 0x7f070026;
        public static final int action_settings = 0x7f070020;
        public static final int app_name = 0x7f07001f;
        public static final int auth_client_needs_enabling_title = 0x7f070015;
        public static final int auth_client_needs_installation_title = 0x7f070016;
        public static final int auth_client_needs_update_title = 0x7f070017;
        public static final int auth_client_play_services_err_notification_msg = 0x7f070018;
        public static final int auth_client_requested_by_msg = 0x7f070019;
        public static final int auth_client_using_bad_version_title = 0x7f070014;
        public static final int choose_file = 0x7f07001c;
        public static final int chooser_title = 0x7f070028;
        public static final int common_google_play_services_enable_button = 0x7f070006;
        public static final int common_google_play_services_enable_text = 0x7f070005;
        public static final int common_google_play_services_enable_title = 0x7f070004;
        public static final int common_google_play_services_install_button = 0x7f070003;
        public static final int common_google_play_services_install_text_phone = 0x7f070001;
        public static final int common_google_play_services_install_text_tablet = 0x7f070002;
        public static final int common_google_play_services_install_title = 0x7f070000;
        public static final int common_google_play_services_invalid_account_text = 0x7f07000c;
        public static final int common_google_play_services_invalid_account_title = 0x7f07000b;
        public static final int common_google_play_services_network_error_text = 0x7f07000a;
        public static final int common_google_play_services_network_error_title = 0x7f070009;
        public static final int common_google_play_services_unknown_issue = 0x7f07000d;
        public static final int common_google_play_services_unsupported_date_text = 0x7f070010;
        public static final int common_google_play_services_unsupported_text = 0x7f07000f;
        public static final int common_google_play_services_unsupported_title = 0x7f07000e;
        public static final int common_google_play_services_update_button = 0x7f070011;
        public static final int common_google_play_services_update_text = 0x7f070008;
        public static final int common_google_play_services_update_title = 0x7f070007;
        public static final int common_signin_button_text = 0x7f070012;
        public static final int common_signin_button_text_long = 0x7f070013;
        public static final int empty_directory = 0x7f07001a;
        public static final int error_selecting_file = 0x7f07001d;
        public static final int hello_world = 0x7f070021;
        public static final int internal_storage = 0x7f07001e;
        public static final int lat = 0x7f070024;
        public static final int lng = 0x7f070025;
        public static final int name = 0x7f070023;
        public static final int storage_removed = 0x7f07001b;
        public static final int strAll = 0x7f070027;
        public static final int title_activity_poi = 0x7f070022;
    }
    public static final class style {
        /**  
        Tab themes
         */
        public static final int ActionBarTabStyle_Dravarex = 0x7f0b0013;
        public static final int ActionBar_Solid_Dravarex = 0x7f0b000f;
        public static final int ActionBar_Transparent_Dravarex = 0x7f0b0010;
        public static final int ActionButton_CloseMode_Dravarex = 0x7f0b0016;
        /**  Application theme. 
         */
        public static final int AppBaseTheme = 0x7f0b0001;
        /**  My themes 
         */
        public static final int AutoCompleteTextViewDravarex = 0x7f0b0002;
        public static final int ButtonDravarex = 0x7f0b0003;
        public static final int DropDownListView_Dravarex = 0x7f0b0012;
        public static final int DropDownNav_Dravarex = 0x7f0b0014;
        public static final int ImageButtonDravarex = 0x7f0b0004;
        public static final int PopupMenu_Dravarex = 0x7f0b0011;
        public static final int ProgressBarDravarex = 0x7f0b0008;
        public static final int ProgressBar_Dravarex = 0x7f0b0015;
        public static final int RatingBarBigDravarex = 0x7f0b000b;
        public static final int RatingBarSmallDravarex = 0x7f0b000c;
        public static final int RatingBarDravarex = 0x7f0b000a;
        public static final int SeekBarDravarex = 0x7f0b0009;
        public static final int SpinnerDravarex = 0x7f0b0005;
        public static final int TabTextDravarex = 0x7f0b0007;
        public static final int TabDravarex = 0x7f0b0006;
        public static final int Theme_Dravarex = 0x7f0b000e;
        public static final int Theme_Dravarex_Widget = 0x7f0b0017;
        public static final int ToggleDravarex = 0x7f0b000d;
        public static final int Dravarex = 0x7f0b0018;
        public static final int _Dravarex = 0x7f0b0019;
        public static final int fileChooserName = 0x7f0b0000;
    }
    public static final class styleable {
        /**  Attribute ids of the ad view attributes.
         @see #AdsAttrs_adSize
         @see #AdsAttrs_adSizes
         @see #AdsAttrs_adUnitId
        */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**  Index of the {@link R.attr#adSize} value in the {@link #AdsAttrs} array. */
        public static final int AdsAttrs_adSize = 0;
        /**  Index of the {@link R.attr#adSizes} value in the {@link #AdsAttrs} array. */
        public static final int AdsAttrs_adSizes = 1;
        /**  Index of the {@link R.attr#adUnitId} value in the {@link #AdsAttrs} array. */
        public static final int AdsAttrs_adUnitId = 2;
        /**  Attribute ids of the gallery attributes.
         @see #PicGallery_android_galleryItemBackground
        */
        public static final int[] PicGallery = {
            0x0101004c
        };
        /**  Index of the {@link android.R.attr#galleryItemBackground} value in the {@link #PicGallery} array. */
        public static final int PicGallery_android_galleryItemBackground = 0;
        /**  Index of the {@link R.attr#mapType} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_mapType = 0;
        /**  Index of the {@link R.attr#cameraBearing} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraBearing = 1;
        /**  Index of the {@link R.attr#cameraTargetLat} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**  Index of the {@link R.attr#cameraTargetLng} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**  Index of the {@link R.attr#cameraTilt} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraTilt = 4;
        /**  Index of the {@link R.attr#cameraZoom} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraZoom = 5;
        /**  Index of the {@link R.attr#uiCompass} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiCompass = 6;
        /**  Index of the {@link R.attr#uiRotateGestures} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**  Index of the {@link R.attr#uiScrollGestures} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**  Index of the {@link R.attr#uiTiltGestures} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**  Index of the {@link R.attr#uiZoomControls} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiZoomControls = 10;
        /**  Index of the {@link R.attr#uiZoomGestures} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**  Index of the {@link R.attr#useViewLifecycle} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**  Index of the {@link R.attr#zOrderOnTop} value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_zOrderOnTop = 13;
        /**  Attribute ids of the map view attributes.
         @see #MapAttrs_cameraBearing
         @see #MapAttrs_cameraTargetLat
         @see #MapAttrs_cameraTargetLng
         @see #MapAttrs_cameraTilt
         @see #MapAttrs_cameraZoom
         @see #MapAttrs_mapType
         @see #MapAttrs_uiCompass
         @see #MapAttrs_uiRotateGestures
         @see #MapAttrs_uiScrollGestures
         @see #MapAttrs_uiTiltGestures
         @see #MapAttrs_uiZoomControls
         @see #MapAttrs_uiZoomGestures
         @see #MapAttrs_useViewLifecycle
         @see #MapAttrs_zOrderOnTop
        */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
    }
    public static final class xml {
        public static final int mimetypes = 0x7f040000;
    }
}
