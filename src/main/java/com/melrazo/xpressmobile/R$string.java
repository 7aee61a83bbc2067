package com.melrazo.xpressmobile;

/**
 * Each constant is an Android string resource ID. It is passed to Context.getString or
 * Resources.getString and is never meant to be used as a plain number. An ID packs three fields as
 * 0xPPTTEEEE: package, type and entry index. For example, 2131165184 is 0x7F070000, which gives
 * package 0x7F, type 0x07 and entry 0. Every value in this class shares the 0x7F07 prefix. The 293
 * fields fill entry indices 0 through 292 with no gaps and no duplicates. The values must match
 * the resource table packaged with the app. An ID with no matching entry compiles fine, but
 * getString then throws Resources.NotFoundException at run time. Each field is a static final int
 * with a constant initializer, so Java copies its value into every class that reads it. If a
 * number here changes and those classes are not recompiled, they keep the old ID, which may now
 * name a different string.
 */
public final class R$string {
    /**
     * Fields are declared in alphabetical order, but their IDs are not. This _format entry is
     * index 1, while the shorter name on the next line is index 0. Never work out an ID from a
     * field's position in this file.
     */
    public static final int abc_action_bar_home_description_format = 2131165185;
    public static final int abc_action_bar_home_description = 2131165184;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
    public static final int abc_action_bar_up_description = 2131165187;
    public static final int abc_action_menu_overflow_description = 2131165188;
    public static final int abc_action_mode_done = 2131165189;
    public static final int abc_activity_chooser_view_see_all = 2131165190;
    public static final int abc_activitychooserview_choose_application = 2131165191;
    public static final int abc_search_hint = 2131165192;
    public static final int abc_searchview_description_clear = 2131165193;
    public static final int abc_searchview_description_query = 2131165194;
    public static final int abc_searchview_description_search = 2131165195;
    public static final int abc_searchview_description_submit = 2131165196;
    public static final int abc_searchview_description_voice = 2131165197;
    /**
     * The order is inverted here too. This entry is index 15 (0x7F07000F), and share_with on the
     * next line is index 14.
     */
    public static final int abc_shareactionprovider_share_with_application = 2131165199;
    public static final int abc_shareactionprovider_share_with = 2131165198;
    public static final int abc_toolbar_collapse_description = 2131165200;
    /**
     * This field starts the third run of indices. accept_label is index 173 (0x7F0700AD), and the
     * run continues to index 292.
     */
    public static final int accept_label = 2131165357;
    public static final int accept_load_label = 2131165358;
    public static final int acceptance_status_flag_description = 2131165359;
    public static final int app_name = 2131165360;
    /**
     * This is index 50 (0x7F070032), yet it sits next to app_name, which is index 176. Indices
     * fall into three runs instead of following name order: 0 to 49 holds the abc_, common_ and
     * status_bar_ entries, 50 to 172 holds one group, and 173 to 292 holds the rest. A name prefix
     * therefore says nothing about which run an entry is in.
     */
    public static final int app_picker_name = 2131165234;
    public static final int appointment_label = 2131165361;
    public static final int appointment_number_ = 2131165362;
    public static final int auth_google_play_services_client_facebook_display_name = 2131165363;
    public static final int auth_google_play_services_client_google_display_name = 2131165364;
    public static final int authentication_DriverIDValidation = 2131165365;
    public static final int authentication_Last4SSNErrorText = 2131165366;
    public static final int bookmark_picker_name = 2131165235;
    public static final int button_add_calendar = 2131165236;
    public static final int button_add_contact = 2131165237;
    public static final int button_back = 2131165238;
    public static final int button_book_search = 2131165239;
    public static final int button_cancel = 2131165240;
    public static final int button_custom_product_search = 2131165241;
    public static final int button_dial = 2131165242;
    public static final int button_done = 2131165243;
    public static final int button_email = 2131165244;
    public static final int button_get_directions = 2131165245;
    public static final int button_google_shopper = 2131165246;
    public static final int button_mms = 2131165247;
    public static final int button_ok = 2131165248;
    public static final int button_open_browser = 2131165249;
    public static final int button_product_search = 2131165250;
    public static final int button_search_book_contents = 2131165251;
    public static final int button_share_app = 2131165252;
    public static final int button_share_bookmark = 2131165253;
    public static final int button_share_by_email = 2131165254;
    public static final int button_share_by_sms = 2131165255;
    public static final int button_share_clipboard = 2131165256;
    public static final int button_share_contact = 2131165257;
    public static final int button_show_map = 2131165258;
    public static final int button_sms = 2131165259;
    public static final int button_web_search = 2131165260;
    public static final int button_wifi = 2131165261;
    public static final int callback_cancel_call_request = 2131165367;
    public static final int callback_cancel_title1 = 2131165368;
    public static final int callback_cancel_title2 = 2131165369;
    public static final int callback_request_call = 2131165370;
    public static final int callback_title1 = 2131165371;
    public static final int callback_title2 = 2131165372;
    public static final int cancel = 2131165373;
    public static final int common_android_wear_notification_needs_update_text = 2131165201;
    public static final int common_android_wear_update_text = 2131165202;
    public static final int common_android_wear_update_title = 2131165203;
    public static final int common_google_play_services_api_unavailable_text = 2131165204;
    public static final int common_google_play_services_enable_button = 2131165205;
    public static final int common_google_play_services_enable_text = 2131165206;
    public static final int common_google_play_services_enable_title = 2131165207;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131165208;
    public static final int common_google_play_services_install_button = 2131165209;
    public static final int common_google_play_services_install_text_phone = 2131165210;
    public static final int common_google_play_services_install_text_tablet = 2131165211;
    public static final int common_google_play_services_install_title = 2131165212;
    public static final int common_google_play_services_invalid_account_text = 2131165213;
    public static final int common_google_play_services_invalid_account_title = 2131165214;
    public static final int common_google_play_services_needs_enabling_title = 2131165215;
    public static final int common_google_play_services_network_error_text = 2131165216;
    public static final int common_google_play_services_network_error_title = 2131165217;
    public static final int common_google_play_services_notification_needs_update_title = 2131165218;
    public static final int common_google_play_services_notification_ticker = 2131165219;
    public static final int common_google_play_services_sign_in_failed_text = 2131165220;
    public static final int common_google_play_services_sign_in_failed_title = 2131165221;
    public static final int common_google_play_services_unknown_issue = 2131165222;
    public static final int common_google_play_services_unsupported_text = 2131165223;
    public static final int common_google_play_services_unsupported_title = 2131165224;
    public static final int common_google_play_services_update_button = 2131165225;
    public static final int common_google_play_services_update_text = 2131165226;
    public static final int common_google_play_services_update_title = 2131165227;
    public static final int common_google_play_services_updating_text = 2131165228;
    public static final int common_google_play_services_updating_title = 2131165229;
    public static final int common_open_on_phone = 2131165230;
    /**
     * The order is inverted again. text_long is index 48, and common_signin_button_text on the
     * next line is index 47.
     */
    public static final int common_signin_button_text_long = 2131165232;
    public static final int common_signin_button_text = 2131165231;
    public static final int confirmed_label_ = 2131165374;
    public static final int contact_image_description = 2131165375;
    public static final int contents_contact = 2131165262;
    public static final int contents_email = 2131165263;
    public static final int contents_location = 2131165264;
    public static final int contents_phone = 2131165265;
    public static final int contents_sms = 2131165266;
    public static final int contents_text = 2131165267;
    public static final int contextHelp = 2131165376;
    public static final int customer_comments_description = 2131165377;
    public static final int customer_comments_placeholder = 2131165378;
    public static final int decline_label = 2131165379;
    public static final int decline_status_flag_description = 2131165380;
    public static final int details_label = 2131165381;
    public static final int disclaimer_text = 2131165382;
    public static final int done_label = 2131165383;
    public static final int driver_id_label = 2131165384;
    public static final int early_label = 2131165385;
    public static final int empty_label_ = 2131165386;
    public static final int eta_label_ = 2131165387;
    public static final int eta_to_shipper_label_ = 2131165388;
    public static final int exit_number_label_ = 2131165389;
    public static final int from_label_ = 2131165390;
    public static final int gallons_of_fuel_label_ = 2131165391;
    public static final int handle_description = 2131165392;
    public static final int hazardous_content_description = 2131165393;
    public static final int header_placeholder = 2131165394;
    public static final int high_value_content_description = 2131165395;
    public static final int history_clear_one_history_text = 2131165268;
    public static final int history_clear_text = 2131165269;
    public static final int history_email_title = 2131165270;
    public static final int history_empty = 2131165271;
    public static final int history_empty_detail = 2131165272;
    public static final int history_send = 2131165273;
    public static final int history_title = 2131165274;
    public static final int html_requirement_text_placeholder = 2131165396;
    public static final int hvp_standard_requirements_text = 2131165397;
    public static final int i_need_directions_label_ = 2131165398;
    public static final int in_motion = 2131165399;
    public static final int in_motion_text = 2131165400;
    public static final int incomplete_or_innacurate_signin_information = 2131165401;
    public static final int last_4_ssn_label = 2131165402;
    public static final int last_or_current_order_number_hint = 2131165403;
    public static final int last_refresh_ = 2131165404;
    public static final int late_label = 2131165405;
    public static final int load_accept_error_text = 2131165406;
    public static final int load_accept_instructions_text = 2131165407;
    public static final int load_accept_pending_text = 2131165408;
    public static final int load_accepted_text = 2131165409;
    public static final int load_assignment_for_trip_label_ = 2131165410;
    public static final int load_unload_label_ = 2131165411;
    public static final int loaded_label_ = 2131165412;
    public static final int location_settings_label = 2131165413;
    public static final int menu_encode_mecard = 2131165275;
    public static final int menu_encode_vcard = 2131165276;
    public static final int menu_help = 2131165277;
    public static final int menu_history = 2131165278;
    public static final int menu_settings = 2131165279;
    public static final int menu_share = 2131165280;
    public static final int module_icon_description = 2131165414;
    public static final int msg_bulk_mode_scanned = 2131165281;
    public static final int msg_camera_framework_bug = 2131165282;
    public static final int msg_default_format = 2131165283;
    public static final int msg_default_meta = 2131165284;
    public static final int msg_default_mms_subject = 2131165285;
    public static final int msg_default_status = 2131165286;
    public static final int msg_default_time = 2131165287;
    public static final int msg_default_type = 2131165288;
    public static final int msg_encode_contents_failed = 2131165289;
    public static final int msg_google_books = 2131165290;
    public static final int msg_google_product = 2131165291;
    public static final int msg_google_shopper_missing = 2131165292;
    public static final int msg_install_google_shopper = 2131165293;
    public static final int msg_intent_failed = 2131165294;
    public static final int msg_redirect = 2131165295;
    public static final int msg_sbc_book_not_searchable = 2131165296;
    public static final int msg_sbc_failed = 2131165297;
    public static final int msg_sbc_no_page_returned = 2131165298;
    public static final int msg_sbc_page = 2131165299;
    public static final int msg_sbc_results = 2131165300;
    public static final int msg_sbc_searching_book = 2131165301;
    public static final int msg_sbc_snippet_unavailable = 2131165302;
    public static final int msg_sbc_unknown_page = 2131165303;
    public static final int msg_share_explanation = 2131165304;
    public static final int msg_share_subject_line = 2131165305;
    public static final int msg_share_text = 2131165306;
    public static final int msg_sure = 2131165307;
    public static final int msg_unmount_usb = 2131165308;
    public static final int network_status_tag = 2131165415;
    public static final int newDriver_hyperlink = 2131165416;
    public static final int newDriver_moreInfo_line1 = 2131165417;
    public static final int newDriver_moreInfo_line2 = 2131165418;
    public static final int newsletter_noitems = 2131165419;
    public static final int newsletter_retrieving = 2131165420;
    public static final int newsletter_title = 2131165421;
    public static final int no = 2131165422;
    public static final int no_connection = 2131165423;
    public static final int no_current_dispatch_to_view_text = 2131165424;
    public static final int no_gps_message = 2131165425;
    public static final int no_gps_title = 2131165426;
    public static final int no_preassignments = 2131165427;
    public static final int not_applicable_text_ = 2131165428;
    public static final int ok = 2131165429;
    public static final int order_accept_state_description = 2131165430;
    public static final int order_label_ = 2131165431;
    public static final int phone_number_label = 2131165432;
    public static final int pickup_number_label_ = 2131165433;
    public static final int please_wait_text = 2131165434;
    public static final int pre_assignment_title = 2131165435;
    public static final int preassignment_accept = 2131165436;
    public static final int preassignment_decline = 2131165437;
    public static final int preassignment_reject_cancelled_message = 2131165438;
    public static final int preassignment_reject_reason_title = 2131165439;
    public static final int preferences_actions_title = 2131165309;
    public static final int preferences_auto_focus_title = 2131165310;
    public static final int preferences_bulk_mode_summary = 2131165311;
    public static final int preferences_bulk_mode_title = 2131165312;
    public static final int preferences_copy_to_clipboard_title = 2131165313;
    public static final int preferences_custom_product_search_summary = 2131165314;
    public static final int preferences_custom_product_search_title = 2131165315;
    public static final int preferences_decode_1D_title = 2131165316;
    public static final int preferences_decode_Data_Matrix_title = 2131165317;
    public static final int preferences_decode_QR_title = 2131165318;
    public static final int preferences_device_bug_workarounds_title = 2131165319;
    public static final int preferences_disable_continuous_focus_summary = 2131165320;
    public static final int preferences_disable_continuous_focus_title = 2131165321;
    public static final int preferences_disable_exposure_title = 2131165322;
    public static final int preferences_front_light_summary = 2131165323;
    public static final int preferences_front_light_title = 2131165324;
    public static final int preferences_general_title = 2131165325;
    public static final int preferences_name = 2131165326;
    public static final int preferences_play_beep_title = 2131165327;
    public static final int preferences_remember_duplicates_summary = 2131165328;
    public static final int preferences_remember_duplicates_title = 2131165329;
    public static final int preferences_result_title = 2131165330;
    public static final int preferences_scanning_title = 2131165331;
    public static final int preferences_search_country = 2131165332;
    public static final int preferences_supplemental_summary = 2131165333;
    public static final int preferences_supplemental_title = 2131165334;
    /**
     * preferences_title is index 256 (0x7F070100) and lies in the third run. The other
     * preferences_ entries all lie in the 50 to 172 run, so a shared prefix does not mean adjacent
     * IDs.
     */
    public static final int preferences_title = 2131165440;
    public static final int preferences_try_bsplus = 2131165335;
    public static final int preferences_try_bsplus_summary = 2131165336;
    public static final int preferences_vibrate_title = 2131165337;
    public static final int reason_label = 2131165441;
    public static final int reject = 2131165442;
    public static final int repower_location_label_ = 2131165443;
    public static final int repower_not_found = 2131165444;
    public static final int repower_title = 2131165445;
    public static final int required_label_ = 2131165446;
    public static final int requirements_dialog_text = 2131165447;
    public static final int requirements_label = 2131165448;
    public static final int result_address_book = 2131165338;
    public static final int result_calendar = 2131165339;
    public static final int result_email_address = 2131165340;
    public static final int result_geo = 2131165341;
    public static final int result_isbn = 2131165342;
    public static final int result_product = 2131165343;
    public static final int result_sms = 2131165344;
    public static final int result_tel = 2131165345;
    public static final int result_text = 2131165346;
    public static final int result_uri = 2131165347;
    public static final int result_wifi = 2131165348;
    public static final int retrieving_current_order_text = 2131165449;
    public static final int retrieving_current_repower_text = 2131165450;
    public static final int retrieving_pre_assignments_text = 2131165451;
    public static final int satellite_label = 2131165452;
    public static final int sbc_name = 2131165349;
    public static final int select_a_payroll_date = 2131165453;
    public static final int sending_accept_macro_text = 2131165454;
    public static final int share_name = 2131165350;
    public static final int show_map_of_stops_description = 2131165455;
    public static final int signInHelp_message = 2131165456;
    public static final int signInHelp_title = 2131165457;
    public static final int sign_in_label = 2131165458;
    public static final int signin_unexpected_error = 2131165459;
    public static final int space_hyphen_space_label = 2131165460;
    /**
     * Declared far down by name, this is index 49, the last entry of the first run.
     */
    public static final int status_bar_notification_info_overflow = 2131165233;
    public static final int status_label = 2131165461;
    public static final int stop_type_description = 2131165462;
    public static final int stops_label = 2131165463;
    public static final int submit_label = 2131165464;
    public static final int too_many_signin_attempts = 2131165465;
    public static final int traffic_label = 2131165466;
    public static final int trailer_license_number_label_ = 2131165467;
    public static final int trailer_number_label_ = 2131165468;
    public static final int truck_number_label_ = 2131165469;
    public static final int user_profile_retrieval_failure = 2131165470;
    public static final int user_profile_retrieval_failure_error = 2131165471;
    public static final int view_map_link = 2131165472;
    public static final int view_settlement_sheet = 2131165473;
    public static final int wifi_changing_network = 2131165351;
    public static final int wifi_ssid_label = 2131165352;
    public static final int wifi_type_label = 2131165353;
    /**
     * window_label and window_label_ are separate entries, index 290 and index 291. Their names
     * differ only by the trailing underscore, so mixing one up for the other still compiles and
     * silently shows the other string.
     */
    public static final int window_label = 2131165474;
    public static final int window_label_ = 2131165475;
    /**
     * yes carries the largest ID in this class, 2131165476 (0x7F070124, index 292).
     */
    public static final int yes = 2131165476;
    /**
     * Although these three are declared last, they belong to the middle run, at indices 170, 171
     * and 172. _hyphen at 172 is the highest index in that run.
     */
    public static final int _0_text = 2131165354;
    public static final int _10_text = 2131165355;
    public static final int _hyphen = 2131165356;

}
