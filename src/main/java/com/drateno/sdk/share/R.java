package com.drateno.sdk.share;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f070003;
        public static final int alert_fb = 0x7f070024;
        public static final int alert_uninstalled = 0x7f070025;
        public static final int drateno_sharefailure = 0x7f070026;
    }
    public static final class drawable {
        public static final int drateno_sdk_share_icon_facebook = 0x7f02033b;
        public static final int drateno_sdk_share_icon_instagram = 0x7f02033c;
        public static final int drateno_sdk_share_icon_qq = 0x7f02033d;
        public static final int drateno_sdk_share_icon_qzon = 0x7f02033e;
        public static final int drateno_sdk_share_icon_sinaweibo = 0x7f02033f;
        public static final int drateno_sdk_share_icon_twitter = 0x7f020340;
        public static final int drateno_sdk_share_icon_wechat = 0x7f020341;
        public static final int drateno_sdk_share_icon_wechatmoments = 0x7f020342;
    }
    public static final class xml {
        public static final int drateno_provider_paths = 0x7f050007;
    }
}
