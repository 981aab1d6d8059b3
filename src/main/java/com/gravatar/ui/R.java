package com.gravatar.ui;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int available_languages = 2130903040;

        private array() {
        }
    }

    public static final class drawable {
        public static final int gravatar_calendly_icon = 2131230928;
        public static final int gravatar_empty_profile_avatar = 2131230930;
        public static final int gravatar_empty_profile_avatar_dark = 2131230931;
        public static final int gravatar_fediverse_icon = 2131230933;
        public static final int gravatar_foursquare_icon = 2131230934;
        public static final int gravatar_github_icon = 2131230935;
        public static final int gravatar_gravatar_icon = 2131230936;
        public static final int gravatar_instagram_icon = 2131230937;
        public static final int gravatar_mastodongeneric_icon = 2131230938;
        public static final int gravatar_stackoverflow_icon = 2131230940;
        public static final int gravatar_tiktok_icon = 2131230941;
        public static final int gravatar_tripit_icon = 2131230942;
        public static final int gravatar_tumblr_icon = 2131230943;
        public static final int gravatar_twitch_icon = 2131230944;
        public static final int gravatar_twitter_icon = 2131230945;
        public static final int gravatar_vimeo_icon = 2131230946;
        public static final int gravatar_wordpress_icon = 2131230947;

        private drawable() {
        }
    }

    public static final class integer {
        public static final int gravatar_skeleton_animation_duration = 2131427338;

        private integer() {
        }
    }

    public static final class string {
        public static final int gravatar_ui_avatar_content_description = 2132017736;
        public static final int gravatar_ui_empty_state_about_me = 2132017737;
        public static final int gravatar_ui_empty_state_display_name = 2132017738;
        public static final int gravatar_ui_empty_state_user_info = 2132017739;
        public static final int gravatar_ui_empty_state_view_profile_button = 2132017740;
        public static final int gravatar_ui_location_empty_state = 2132017741;
        public static final int gravatar_ui_view_profile_button = 2132017742;

        private string() {
        }
    }
}
