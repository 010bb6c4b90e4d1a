package com.drateno.plugin.dmp.drateno_analytics_umeng;

public final class R {
    public static final class string {
        public static final int app_name=0x7f070003;
    }
}
