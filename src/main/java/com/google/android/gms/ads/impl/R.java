package com.google.android.gms.ads.impl;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int admob_close_button_black_circle_white_cross = 2131165272;
        public static final int admob_close_button_white_circle_black_cross = 2131165273;
        public static final int admob_close_button_white_cross = 2131165274;
        public static final int offline_dialog_background = 2131165444;
        public static final int offline_dialog_default_icon_42dp = 2131165445;

        private drawable() {}
    }

    public static final class id {
        public static final int offline_dialog_advertiser_name = 2131296679;
        public static final int offline_dialog_image = 2131296680;
        public static final int offline_dialog_text = 2131296681;

        private id() {}
    }

    public static final class layout {
        public static final int offline_ads_dialog = 2131493002;

        private layout() {}
    }

    public static final class string {
        public static final int native_body = 2131820706;
        public static final int native_headline = 2131820707;
        public static final int native_media_view = 2131820708;
        public static final int notifications_permission_confirm = 2131820709;
        public static final int notifications_permission_decline = 2131820710;
        public static final int notifications_permission_title = 2131820711;
        public static final int offline_dialog_image_description = 2131820712;
        public static final int offline_dialog_text = 2131820713;
        public static final int offline_notification_title = 2131820714;
        public static final int offline_notification_title_with_advertiser = 2131820715;
        public static final int offline_opt_in_confirm = 2131820716;
        public static final int offline_opt_in_decline = 2131820717;
        public static final int offline_opt_in_message = 2131820718;
        public static final int offline_opt_in_title = 2131820719;
        public static final int s1 = 2131820727;
        public static final int s2 = 2131820728;
        public static final int s3 = 2131820729;
        public static final int s4 = 2131820730;
        public static final int s5 = 2131820731;
        public static final int s6 = 2131820732;
        public static final int s7 = 2131820733;
        public static final int watermark_label_prefix = 2131820739;

        private string() {}
    }
}
