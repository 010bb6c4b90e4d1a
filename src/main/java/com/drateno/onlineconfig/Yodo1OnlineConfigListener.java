package com.drateno.onlineconfig;

/**
 * End of an online-config fetch: the result code (0 new or CDN data, 10 cache current, -1 no
 * data) and the config JSON.
 */
public interface Yodo1OnlineConfigListener {

    /**
     * code tells where json came from; with -1 there is no config data.
     */
    void getDataFinish(int code, String json);
}
