package com.gravatar.quickeditor;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int available_languages = 2130903040;

        private array() {
        }
    }

    public static final class drawable {
        public static final int gravatar_alt_text_help = 2131230922;
        public static final int gravatar_avatar_more_options_alt_text = 2131230923;
        public static final int gravatar_avatar_more_options_delete = 2131230924;
        public static final int gravatar_avatar_more_options_dots = 2131230925;
        public static final int gravatar_avatar_more_options_download = 2131230926;
        public static final int gravatar_avatar_more_options_rating = 2131230927;
        public static final int gravatar_capture_photo = 2131230929;
        public static final int gravatar_face_image = 2131230932;
        public static final int gravatar_photo_library = 2131230939;
        public static final int ic_checkmark = 2131230967;

        private drawable() {
        }
    }

    public static final class string {
        public static final int gravatar_qe_alert_banner_close_content_description = 2132017663;
        public static final int gravatar_qe_alert_banner_no_avatar_selected = 2132017664;
        public static final int gravatar_qe_avatar_alt_text_cancel_button = 2132017665;
        public static final int gravatar_qe_avatar_alt_text_save_button = 2132017666;
        public static final int gravatar_qe_avatar_alt_text_section_placeholder = 2132017667;
        public static final int gravatar_qe_avatar_alt_text_section_title = 2132017668;
        public static final int gravatar_qe_avatar_alt_text_section_what_is = 2132017669;
        public static final int gravatar_qe_avatar_delete_avatar_error = 2132017670;
        public static final int gravatar_qe_avatar_delete_confirmation_cancel = 2132017671;
        public static final int gravatar_qe_avatar_delete_confirmation_confirm = 2132017672;
        public static final int gravatar_qe_avatar_delete_confirmation_message = 2132017673;
        public static final int gravatar_qe_avatar_delete_confirmation_title = 2132017674;
        public static final int gravatar_qe_avatar_picker_alt_text_update_error = 2132017675;
        public static final int gravatar_qe_avatar_picker_choose_a_photo = 2132017676;
        public static final int gravatar_qe_avatar_picker_description = 2132017677;
        public static final int gravatar_qe_avatar_picker_error_retry_cta = 2132017678;
        public static final int gravatar_qe_avatar_picker_network_error_message = 2132017679;
        public static final int gravatar_qe_avatar_picker_network_error_title = 2132017680;
        public static final int gravatar_qe_avatar_picker_rating_update_error = 2132017681;
        public static final int gravatar_qe_avatar_picker_rating_update_success = 2132017682;
        public static final int gravatar_qe_avatar_picker_server_error_message = 2132017683;
        public static final int gravatar_qe_avatar_picker_server_error_title = 2132017684;
        public static final int gravatar_qe_avatar_picker_session_error_close_cta = 2132017685;
        public static final int gravatar_qe_avatar_picker_session_error_cta = 2132017686;
        public static final int gravatar_qe_avatar_picker_session_error_message = 2132017687;
        public static final int gravatar_qe_avatar_picker_session_error_no_login_message = 2132017688;
        public static final int gravatar_qe_avatar_picker_session_error_title = 2132017689;
        public static final int gravatar_qe_avatar_picker_take_photo = 2132017690;
        public static final int gravatar_qe_avatar_picker_title = 2132017691;
        public static final int gravatar_qe_avatar_picker_title_empty_state = 2132017692;
        public static final int gravatar_qe_avatar_picker_unknown_error_message = 2132017693;
        public static final int gravatar_qe_avatar_picker_upload_image = 2132017694;
        public static final int gravatar_qe_avatar_rating_g = 2132017695;
        public static final int gravatar_qe_avatar_rating_pg = 2132017696;
        public static final int gravatar_qe_avatar_rating_r = 2132017697;
        public static final int gravatar_qe_avatar_rating_selected_content_description = 2132017698;
        public static final int gravatar_qe_avatar_rating_x = 2132017699;
        public static final int gravatar_qe_avatar_selected_confirmation_v2 = 2132017700;
        public static final int gravatar_qe_avatar_selection_error = 2132017701;
        public static final int gravatar_qe_avatar_upload_error_action = 2132017702;
        public static final int gravatar_qe_avatar_upload_failure_dialog_remove_upload = 2132017703;
        public static final int gravatar_qe_avatar_upload_failure_dialog_title = 2132017704;
        public static final int gravatar_qe_avatar_upload_failure_image_too_big = 2132017705;
        public static final int gravatar_qe_bottom_sheet_done = 2132017706;
        public static final int gravatar_qe_camera_permission_rationale_message = 2132017707;
        public static final int gravatar_qe_capture_photo_icon_description = 2132017708;
        public static final int gravatar_qe_dismiss = 2132017709;
        public static final int gravatar_qe_download_manager_disabled_title = 2132017710;
        public static final int gravatar_qe_download_manager_not_available = 2132017711;
        public static final int gravatar_qe_failed_to_load_avatar_content_description = 2132017712;
        public static final int gravatar_qe_gravatar = 2132017713;
        public static final int gravatar_qe_happy_face_image_content_description = 2132017714;
        public static final int gravatar_qe_image_download_queued = 2132017715;
        public static final int gravatar_qe_login_required_cta = 2132017716;
        public static final int gravatar_qe_login_required_message_v2 = 2132017717;
        public static final int gravatar_qe_oauth_email_associated_error_message = 2132017718;
        public static final int gravatar_qe_oauth_page_message = 2132017719;
        public static final int gravatar_qe_oauth_page_title = 2132017720;
        public static final int gravatar_qe_oauth_wrong_email_authenticated_error_message = 2132017721;
        public static final int gravatar_qe_permission_rationale_open_settings = 2132017722;
        public static final int gravatar_qe_permission_required_alert_title = 2132017723;
        public static final int gravatar_qe_photo_library_icon_description = 2132017724;
        public static final int gravatar_qe_picker_submenu_icon_description = 2132017725;
        public static final int gravatar_qe_selectable_avatar_content_description = 2132017726;
        public static final int gravatar_qe_selectable_avatar_more_options_alt_text = 2132017727;
        public static final int gravatar_qe_selectable_avatar_more_options_alt_text_content_description = 2132017728;
        public static final int gravatar_qe_selectable_avatar_more_options_content_description = 2132017729;
        public static final int gravatar_qe_selectable_avatar_more_options_delete = 2132017730;
        public static final int gravatar_qe_selectable_avatar_more_options_delete_content_description = 2132017731;
        public static final int gravatar_qe_selectable_avatar_more_options_download_image = 2132017732;
        public static final int gravatar_qe_selectable_avatar_more_options_rating_v2 = 2132017733;
        public static final int gravatar_qe_upload_image_content_description = 2132017734;
        public static final int gravatar_qe_write_external_storage_permission_rationale_message = 2132017735;

        private string() {
        }
    }

    public static final class style {
        public static final int GravatarQETheme_Transparent = 2132082999;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132213760;
        public static final int data_extraction_rules = 2132213761;
        public static final int quickeditor_filepaths = 2132213764;

        private xml() {
        }
    }
}
