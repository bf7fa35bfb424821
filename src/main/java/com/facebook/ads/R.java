package com.facebook.ads;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772001;
        public static final int adSizes = 2130772002;
        public static final int adUnitId = 2130772003;
        public static final int circleCrop = 2130772155;
        public static final int imageAspectRatio = 2130772154;
        public static final int imageAspectRatioAdjust = 2130772153;

        private attr() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837591;
        public static final int common_ic_googleplayservices = 2130837612;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131492893;
        public static final int adjust_width = 2131492894;
        public static final int none = 2131492878;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558403;

        private integer() {
        }
    }

    public static final class raw {
        private raw() {
        }
    }

    public static final class string {
        public static final int accept = 2131165203;
        public static final int common_google_play_services_api_unavailable_text = 2131165204;
        public static final int common_google_play_services_enable_button = 2131165205;
        public static final int common_google_play_services_enable_text = 2131165206;
        public static final int common_google_play_services_enable_title = 2131165207;
        public static final int common_google_play_services_install_button = 2131165208;
        public static final int common_google_play_services_install_text_phone = 2131165209;
        public static final int common_google_play_services_install_text_tablet = 2131165210;
        public static final int common_google_play_services_install_title = 2131165211;
        public static final int common_google_play_services_invalid_account_text = 2131165212;
        public static final int common_google_play_services_invalid_account_title = 2131165213;
        public static final int common_google_play_services_network_error_text = 2131165214;
        public static final int common_google_play_services_network_error_title = 2131165215;
        public static final int common_google_play_services_notification_ticker = 2131165216;
        public static final int common_google_play_services_sign_in_failed_text = 2131165221;
        public static final int common_google_play_services_sign_in_failed_title = 2131165222;
        public static final int common_google_play_services_unknown_issue = 2131165223;
        public static final int common_google_play_services_unsupported_text = 2131165224;
        public static final int common_google_play_services_unsupported_title = 2131165225;
        public static final int common_google_play_services_update_button = 2131165226;
        public static final int common_google_play_services_update_text = 2131165227;
        public static final int common_google_play_services_update_title = 2131165228;
        public static final int common_google_play_services_updating_text = 2131165229;
        public static final int common_google_play_services_updating_title = 2131165230;
        public static final int common_open_on_phone = 2131165232;
        public static final int common_signin_button_text = 2131165233;
        public static final int common_signin_button_text_long = 2131165234;
        public static final int create_calendar_message = 2131165235;
        public static final int create_calendar_title = 2131165236;
        public static final int decline = 2131165237;
        public static final int store_picture_message = 2131165240;
        public static final int store_picture_title = 2131165241;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131296513;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{com.facebook.ads.R.attr.adSize, com.facebook.ads.R.attr.adSizes, com.facebook.ads.R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{com.facebook.ads.R.attr.imageAspectRatioAdjust, com.facebook.ads.R.attr.imageAspectRatio, com.facebook.ads.R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        private styleable() {
        }
    }

    private R() {
    }
}
