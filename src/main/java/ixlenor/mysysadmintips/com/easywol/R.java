package ixlenor.mysysadmintips.com.easywol;

public final class R {

    public static final class anim {
        public static final int rotate = 0x7f010000;
    }


    public static final class array {
        public static final int ports_array = 0x7f020000;
        public static final int tes_devices_ids_array = 0x7f020001;
    }


    public static final class attr {
        public static final int adSize = 0x7f030000;
        public static final int adSizes = 0x7f030001;
        public static final int adUnitId = 0x7f030002;
        public static final int buttonSize = 0x7f030003;
        public static final int circleCrop = 0x7f030004;
        public static final int colorScheme = 0x7f030005;
        public static final int font = 0x7f030006;
        public static final int fontProviderAuthority = 0x7f030007;
        public static final int fontProviderCerts = 0x7f030008;
        public static final int fontProviderFetchStrategy = 0x7f030009;
        public static final int fontProviderFetchTimeout = 0x7f03000a;
        public static final int fontProviderPackage = 0x7f03000b;
        public static final int fontProviderQuery = 0x7f03000c;
        public static final int fontStyle = 0x7f03000d;
        public static final int fontWeight = 0x7f03000e;
        public static final int imageAspectRatio = 0x7f03000f;
        public static final int imageAspectRatioAdjust = 0x7f030010;
        public static final int scopeUris = 0x7f030011;
    }


    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }


    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f050000;
        public static final int common_google_signin_btn_text_dark_default = 0x7f050001;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f050002;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f050003;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f050004;
        public static final int common_google_signin_btn_text_light = 0x7f050005;
        public static final int common_google_signin_btn_text_light_default = 0x7f050006;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f050007;
        public static final int common_google_signin_btn_text_light_focused = 0x7f050008;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f050009;
        public static final int common_google_signin_btn_tint = 0x7f05000a;
        public static final int notification_action_color_filter = 0x7f05000b;
        public static final int notification_icon_bg_color = 0x7f05000c;
        public static final int notification_material_background_media_default_color = 0x7f05000d;
        public static final int primary_text_default_material_dark = 0x7f05000e;
        public static final int ripple_material_light = 0x7f05000f;
        public static final int secondary_text_default_material_dark = 0x7f050010;
        public static final int secondary_text_default_material_light = 0x7f050011;
    }


    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int compat_button_inset_horizontal_material = 0x7f060002;
        public static final int compat_button_inset_vertical_material = 0x7f060003;
        public static final int compat_button_padding_horizontal_material = 0x7f060004;
        public static final int compat_button_padding_vertical_material = 0x7f060005;
        public static final int compat_control_corner_material = 0x7f060006;
        public static final int notification_action_icon_size = 0x7f060007;
        public static final int notification_action_text_size = 0x7f060008;
        public static final int notification_big_circle_margin = 0x7f060009;
        public static final int notification_content_margin_start = 0x7f06000a;
        public static final int notification_large_icon_height = 0x7f06000b;
        public static final int notification_large_icon_width = 0x7f06000c;
        public static final int notification_main_column_padding_top = 0x7f06000d;
        public static final int notification_media_narrow_margin = 0x7f06000e;
        public static final int notification_right_icon_size = 0x7f06000f;
        public static final int notification_right_side_padding_top = 0x7f060010;
        public static final int notification_small_icon_background_padding = 0x7f060011;
        public static final int notification_small_icon_size_as_large = 0x7f060012;
        public static final int notification_subtext_size = 0x7f060013;
        public static final int notification_top_pad = 0x7f060014;
        public static final int notification_top_pad_large_text = 0x7f060015;
    }


    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f070000;
        public static final int common_google_signin_btn_icon_dark = 0x7f070001;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f070002;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f070003;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f070004;
        public static final int common_google_signin_btn_icon_disabled = 0x7f070005;
        public static final int common_google_signin_btn_icon_light = 0x7f070006;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f070007;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f070008;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f070009;
        public static final int common_google_signin_btn_text_dark = 0x7f07000a;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f07000b;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f07000c;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f07000d;
        public static final int common_google_signin_btn_text_disabled = 0x7f07000e;
        public static final int common_google_signin_btn_text_light = 0x7f07000f;
        public static final int common_google_signin_btn_text_light_focused = 0x7f070010;
        public static final int common_google_signin_btn_text_light_normal = 0x7f070011;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f070012;
        public static final int googleg_disabled_color_18 = 0x7f070013;
        public static final int googleg_standard_color_18 = 0x7f070014;
        public static final int ic_action_expand = 0x7f070015;
        public static final int ic_action_new = 0x7f070016;
        public static final int ic_action_sync = 0x7f070017;
        public static final int ic_edit = 0x7f070018;
        public static final int ic_launcher = 0x7f070019;
        public static final int ic_new = 0x7f07001a;
        public static final int ic_power = 0x7f07001b;
        public static final int notification_action_background = 0x7f07001c;
        public static final int notification_bg = 0x7f07001d;
        public static final int notification_bg_low = 0x7f07001e;
        public static final int notification_bg_low_normal = 0x7f07001f;
        public static final int notification_bg_low_pressed = 0x7f070020;
        public static final int notification_bg_normal = 0x7f070021;
        public static final int notification_bg_normal_pressed = 0x7f070022;
        public static final int notification_icon_background = 0x7f070023;
        public static final int notification_template_icon_bg = 0x7f070024;
        public static final int notification_template_icon_low_bg = 0x7f070025;
        public static final int notification_tile_bg = 0x7f070026;
        public static final int notify_panel_notification_icon_bg = 0x7f070027;
    }


    public static final class id {
        public static final int accountsBtnCreateAccount = 0x7f080000;
        public static final int accountsBtnSignIn = 0x7f080001;
        public static final int accountsLoginBtnLogin = 0x7f080002;
        public static final int action0 = 0x7f080003;
        public static final int action_container = 0x7f080004;
        public static final int action_divider = 0x7f080005;
        public static final int action_export = 0x7f080006;
        public static final int action_feedback = 0x7f080007;
        public static final int action_help = 0x7f080008;
        public static final int action_image = 0x7f080009;
        public static final int action_import = 0x7f08000a;
        public static final int action_new = 0x7f08000b;
        public static final int action_sync = 0x7f08000c;
        public static final int action_text = 0x7f08000d;
        public static final int actions = 0x7f08000e;
        public static final int adFragment = 0x7f08000f;
        public static final int adView = 0x7f080010;
        public static final int adjust_height = 0x7f080011;
        public static final int adjust_width = 0x7f080012;
        public static final int async = 0x7f080013;
        public static final int auto = 0x7f080014;
        public static final int blocking = 0x7f080015;
        public static final int cancel_action = 0x7f080016;
        public static final int checkBox = 0x7f080017;
        public static final int chkAutoSync = 0x7f080018;
        public static final int chronometer = 0x7f080019;
        public static final int createAccountBtnCreateAccount = 0x7f08001a;
        public static final int dark = 0x7f08001b;
        public static final int end_padder = 0x7f08001c;
        public static final int etAccountsLoginEmail = 0x7f08001d;
        public static final int etAccountsLoginPassword = 0x7f08001e;
        public static final int etCreateAccountEmail = 0x7f08001f;
        public static final int etCreateAccountName = 0x7f080020;
        public static final int etCreateAccountPassword = 0x7f080021;
        public static final int etInputAddress = 0x7f080022;
        public static final int etInputCustomPort = 0x7f080023;
        public static final int etInputMac = 0x7f080024;
        public static final int etInputName = 0x7f080025;
        public static final int forever = 0x7f080026;
        public static final int helpHyperlink = 0x7f080027;
        public static final int helpHyperlink_2 = 0x7f080028;
        public static final int helpOkButton = 0x7f080029;
        public static final int icon = 0x7f08002a;
        public static final int icon_group = 0x7f08002b;
        public static final int icon_only = 0x7f08002c;
        public static final int imageView = 0x7f08002d;
        public static final int info = 0x7f08002e;
        public static final int italic = 0x7f08002f;
        public static final int light = 0x7f080030;
        public static final int line1 = 0x7f080031;
        public static final int line3 = 0x7f080032;
        public static final int listView1 = 0x7f080033;
        public static final int mac = 0x7f080034;
        public static final int media_actions = 0x7f080035;
        public static final int name = 0x7f080036;
        public static final int none = 0x7f080037;
        public static final int normal = 0x7f080038;
        public static final int notification_background = 0x7f080039;
        public static final int notification_main_column = 0x7f08003a;
        public static final int notification_main_column_container = 0x7f08003b;
        public static final int right_icon = 0x7f08003c;
        public static final int right_side = 0x7f08003d;
        public static final int scrollView = 0x7f08003e;
        public static final int spinner = 0x7f08003f;
        public static final int standard = 0x7f080040;
        public static final int status_bar_latest_event_content = 0x7f080041;
        public static final int text = 0x7f080042;
        public static final int text2 = 0x7f080043;
        public static final int textPort = 0x7f080044;
        public static final int textView2 = 0x7f080045;
        public static final int time = 0x7f080046;
        public static final int title = 0x7f080047;
        public static final int txtAccountsSyncEmail = 0x7f080048;
        public static final int txtAccountsSyncLastSync = 0x7f080049;
        public static final int txtAccountsSyncName = 0x7f08004a;
        public static final int wide = 0x7f08004b;
    }


    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090000;
        public static final int google_play_services_version = 0x7f090001;
        public static final int status_bar_notification_info_maxnum = 0x7f090002;
    }


    public static final class layout {
        public static final int accounts = 0x7f0a0000;
        public static final int accounts_create_account = 0x7f0a0001;
        public static final int accounts_login = 0x7f0a0002;
        public static final int accounts_sync = 0x7f0a0003;
        public static final int action_refresh = 0x7f0a0004;
        public static final int activity_main = 0x7f0a0005;
        public static final int ad_fragment = 0x7f0a0006;
        public static final int devices_list = 0x7f0a0007;
        public static final int help_dialog = 0x7f0a0008;
        public static final int new_entry = 0x7f0a0009;
        public static final int notification_action = 0x7f0a000a;
        public static final int notification_action_tombstone = 0x7f0a000b;
        public static final int notification_media_action = 0x7f0a000c;
        public static final int notification_media_cancel_action = 0x7f0a000d;
        public static final int notification_template_big_media = 0x7f0a000e;
        public static final int notification_template_big_media_custom = 0x7f0a000f;
        public static final int notification_template_big_media_narrow = 0x7f0a0010;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a0011;
        public static final int notification_template_custom_big = 0x7f0a0012;
        public static final int notification_template_icon_group = 0x7f0a0013;
        public static final int notification_template_lines_media = 0x7f0a0014;
        public static final int notification_template_media = 0x7f0a0015;
        public static final int notification_template_media_custom = 0x7f0a0016;
        public static final int notification_template_part_chronometer = 0x7f0a0017;
        public static final int notification_template_part_time = 0x7f0a0018;
    }


    public static final class menu {
        public static final int main = 0x7f0b0000;
    }


    public static final class mipmap {
        public static final int ic_launcher_small = 0x7f0c0000;
        public static final int ic_sync = 0x7f0c0001;
        public static final int user_account = 0x7f0c0002;
    }


    public static final class raw {
        public static final int changelog = 0x7f0d0000;
    }


    public static final class string {
        public static final int accounts_activity_label = 0x7f0e0000;
        public static final int accounts_btn_create_account = 0x7f0e0001;
        public static final int accounts_btn_sign_in = 0x7f0e0002;
        public static final int accounts_connection_failed = 0x7f0e0003;
        public static final int accounts_sync_completed = 0x7f0e0004;
        public static final int accounts_text = 0x7f0e0005;
        public static final int accounts_time_since_last_sync_days = 0x7f0e0006;
        public static final int accounts_time_since_last_sync_hours = 0x7f0e0007;
        public static final int accounts_time_since_last_sync_min = 0x7f0e0008;
        public static final int accounts_time_since_last_sync_sec = 0x7f0e0009;
        public static final int action_settings = 0x7f0e000a;
        public static final int ad_banner_unit_id = 0x7f0e000b;
        public static final int alert_button_no = 0x7f0e000c;
        public static final int alert_button_ok = 0x7f0e000d;
        public static final int alert_button_yes = 0x7f0e000e;
        public static final int alert_delete_device_message = 0x7f0e000f;
        public static final int alert_delete_device_title = 0x7f0e0010;
        public static final int alert_title_error = 0x7f0e0011;
        public static final int alert_title_success = 0x7f0e0012;
        public static final int app_name = 0x7f0e0013;
        public static final int changelog_full_title = 0x7f0e0014;
        public static final int changelog_ok_button = 0x7f0e0015;
        public static final int changelog_show_full = 0x7f0e0016;
        public static final int changelog_title = 0x7f0e0017;
        public static final int common_google_play_services_enable_button = 0x7f0e0018;
        public static final int common_google_play_services_enable_text = 0x7f0e0019;
        public static final int common_google_play_services_enable_title = 0x7f0e001a;
        public static final int common_google_play_services_install_button = 0x7f0e001b;
        public static final int common_google_play_services_install_text = 0x7f0e001c;
        public static final int common_google_play_services_install_title = 0x7f0e001d;
        public static final int common_google_play_services_notification_channel_name = 0x7f0e001e;
        public static final int common_google_play_services_notification_ticker = 0x7f0e001f;
        public static final int common_google_play_services_unknown_issue = 0x7f0e0020;
        public static final int common_google_play_services_unsupported_text = 0x7f0e0021;
        public static final int common_google_play_services_update_button = 0x7f0e0022;
        public static final int common_google_play_services_update_text = 0x7f0e0023;
        public static final int common_google_play_services_update_title = 0x7f0e0024;
        public static final int common_google_play_services_updating_text = 0x7f0e0025;
        public static final int common_google_play_services_wear_update_text = 0x7f0e0026;
        public static final int common_open_on_phone = 0x7f0e0027;
        public static final int common_signin_button_text = 0x7f0e0028;
        public static final int common_signin_button_text_long = 0x7f0e0029;
        public static final int contMenu_Delete = 0x7f0e002a;
        public static final int contMenu_Edit = 0x7f0e002b;
        public static final int contMenu_Send_WOL_Command = 0x7f0e002c;
        public static final int create_account_account_created = 0x7f0e002d;
        public static final int create_account_activity_label = 0x7f0e002e;
        public static final int create_account_btn_create_account = 0x7f0e002f;
        public static final int create_account_edt_email = 0x7f0e0030;
        public static final int create_account_edt_name = 0x7f0e0031;
        public static final int create_account_edt_password = 0x7f0e0032;
        public static final int create_account_email_exists = 0x7f0e0033;
        public static final int create_account_error_occurred = 0x7f0e0034;
        public static final int create_account_input_err_invalid_email = 0x7f0e0035;
        public static final int create_account_input_err_too_short_name = 0x7f0e0036;
        public static final int create_account_input_err_too_short_password = 0x7f0e0037;
        public static final int create_account_progress_message = 0x7f0e0038;
        public static final int export_dialog_export_completed_message = 0x7f0e0039;
        public static final int export_dialog_export_completed_title = 0x7f0e003a;
        public static final int export_dialog_export_message = 0x7f0e003b;
        public static final int export_dialog_export_title = 0x7f0e003c;
        public static final int export_dialog_failed_message = 0x7f0e003d;
        public static final int export_dialog_failed_title = 0x7f0e003e;
        public static final int export_dialog_file_exists_message = 0x7f0e003f;
        public static final int export_dialog_file_exists_title = 0x7f0e0040;
        public static final int help_btn_close = 0x7f0e0041;
        public static final int help_dialog_hyperlink = 0x7f0e0042;
        public static final int help_dialog_hyperlink_2 = 0x7f0e0043;
        public static final int help_dialog_text = 0x7f0e0044;
        public static final int import_dialog_import_completed_message = 0x7f0e0045;
        public static final int import_dialog_import_completed_title = 0x7f0e0046;
        public static final int import_dialog_import_database_message = 0x7f0e0047;
        public static final int import_dialog_import_database_title = 0x7f0e0048;
        public static final int import_dialog_import_failed_message = 0x7f0e0049;
        public static final int import_dialog_import_failed_title = 0x7f0e004a;
        public static final int import_dialog_import_file_not_found_message = 0x7f0e004b;
        public static final int import_dialog_import_file_not_found_title = 0x7f0e004c;
        public static final int inputBroadcast = 0x7f0e004d;
        public static final int inputIpAddress = 0x7f0e004e;
        public static final int inputMac = 0x7f0e004f;
        public static final int inputName = 0x7f0e0050;
        public static final int inputPort = 0x7f0e0051;
        public static final int input_btn_cancel = 0x7f0e0052;
        public static final int input_btn_save = 0x7f0e0053;
        public static final int input_err_Enter_Name = 0x7f0e0054;
        public static final int input_err_Enter_valid_IP_or_DNS_address = 0x7f0e0055;
        public static final int input_err_Enter_valid_MAC_address = 0x7f0e0056;
        public static final int input_err_Enter_valid_Port = 0x7f0e0057;
        public static final int input_title = 0x7f0e0058;
        public static final int input_txt_Port = 0x7f0e0059;
        public static final int login_activity_label = 0x7f0e005a;
        public static final int login_btn_login = 0x7f0e005b;
        public static final int login_error_occurred = 0x7f0e005c;
        public static final int login_incorrect_credentials = 0x7f0e005d;
        public static final int login_progress_message = 0x7f0e005e;
        public static final int login_you_are_signed_in_as = 0x7f0e005f;
        public static final int main_activity_name = 0x7f0e0060;
        public static final int menu_add_new = 0x7f0e0061;
        public static final int menu_export = 0x7f0e0062;
        public static final int menu_feedback = 0x7f0e0063;
        public static final int menu_feedback_email_subject = 0x7f0e0064;
        public static final int menu_help = 0x7f0e0065;
        public static final int menu_import = 0x7f0e0066;
        public static final int menu_sync = 0x7f0e0067;
        public static final int msg_CONNECTION_ERROR = 0x7f0e0068;
        public static final int msg_Command_Successfully_Sent = 0x7f0e0069;
        public static final int msg_ERROR_FAILED_TO_OBTAIN_BROADCAST_ADDRESS = 0x7f0e006a;
        public static final int msg_ERROR_Invalid_IP_or_DNS_address = 0x7f0e006b;
        public static final int msg_ERROR_Please_check_your_connection = 0x7f0e006c;
        public static final int msg_Saved = 0x7f0e006d;
        public static final int msg_Sending = 0x7f0e006e;
        public static final int msg_cancelled = 0x7f0e006f;
        public static final int msg_do_not_have_permissions = 0x7f0e0070;
        public static final int msg_has_been_deleted = 0x7f0e0071;
        public static final int msg_signed_out = 0x7f0e0072;
        public static final int permission_request_dialog_message = 0x7f0e0073;
        public static final int permission_request_dialog_title = 0x7f0e0074;
        public static final int rate_me_dialog_button_never = 0x7f0e0075;
        public static final int rate_me_dialog_button_not_now = 0x7f0e0076;
        public static final int rate_me_dialog_button_yes = 0x7f0e0077;
        public static final int rate_me_dialog_message = 0x7f0e0078;
        public static final int rate_me_dialog_title = 0x7f0e0079;
        public static final int s1 = 0x7f0e007a;
        public static final int s2 = 0x7f0e007b;
        public static final int s3 = 0x7f0e007c;
        public static final int s4 = 0x7f0e007d;
        public static final int s5 = 0x7f0e007e;
        public static final int s6 = 0x7f0e007f;
        public static final int s7 = 0x7f0e0080;
        public static final int status_bar_notification_info_overflow = 0x7f0e0081;
        public static final int sync_activity_label = 0x7f0e0082;
        public static final int sync_alert_signing_out_message = 0x7f0e0083;
        public static final int sync_alert_signing_out_title = 0x7f0e0084;
        public static final int sync_error_generic_error_message = 0x7f0e0085;
        public static final int sync_error_iterating_json_array = 0x7f0e0086;
        public static final int sync_error_parsing_json = 0x7f0e0087;
        public static final int sync_error_processing_http_post = 0x7f0e0088;
        public static final int sync_error_while_syncing = 0x7f0e0089;
        public static final int sync_greeting_email = 0x7f0e008a;
        public static final int sync_greeting_name = 0x7f0e008b;
        public static final int sync_layout_btn_sync_now = 0x7f0e008c;
        public static final int sync_layout_check_auto_sync = 0x7f0e008d;
        public static final int sync_layout_text_last_synced = 0x7f0e008e;
        public static final int sync_link_sign_out = 0x7f0e008f;
        public static final int sync_progress_message_contacting_server = 0x7f0e0090;
        public static final int sync_progress_message_synchronising_data = 0x7f0e0091;
        public static final int wol_web_service_application_key = 0x7f0e0092;
        public static final int wol_web_service_devices_sync_url_http = 0x7f0e0093;
        public static final int wol_web_service_devices_sync_url_https = 0x7f0e0094;
        public static final int wol_web_service_devices_url_http = 0x7f0e0095;
        public static final int wol_web_service_devices_url_https = 0x7f0e0096;
        public static final int wol_web_service_login_url_http = 0x7f0e0097;
        public static final int wol_web_service_login_url_https = 0x7f0e0098;
        public static final int wol_web_service_register_url_http = 0x7f0e0099;
        public static final int wol_web_service_register_url_https = 0x7f0e009a;
        public static final int wol_web_service_test_url_http = 0x7f0e009b;
        public static final int wol_web_service_test_url_https = 0x7f0e009c;
    }


    public static final class style {
        public static final int AppTheme = 0x7f0f0000;
        public static final int MyActionBar = 0x7f0f0001;
        public static final int TextAppearance_Compat_Notification = 0x7f0f0002;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0003;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0f0004;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0005;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0f0006;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0f0007;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f0008;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0f0009;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f000a;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0f000b;
        public static final int Theme_IAPTheme = 0x7f0f000c;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f000d;
        public static final int Widget_Compat_NotificationActionText = 0x7f0f000e;
    }


    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f030000, 0x7f030001, 0x7f030002 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = { 0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c };
        public static final int[] FontFamilyFont = { 0x7f030006, 0x7f03000d, 0x7f03000e };
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = { 0x7f030004, 0x7f03000f, 0x7f030010 };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = { 0x7f030003, 0x7f030005, 0x7f030011 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }


    public static final class xml {
        public static final int app_tracker = 0x7f110000;
        public static final int global_tracker = 0x7f110001;
    }

}
