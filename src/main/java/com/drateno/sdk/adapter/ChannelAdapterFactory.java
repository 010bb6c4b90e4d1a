package com.drateno.sdk.adapter;

import android.app.Application;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one adapter per channel code of "sdk_code" in the properties, of the class
 * com.drateno.sdk.channel.ChannelAdapter + code, keyed by the code.
 */
public class ChannelAdapterFactory {
    private static final String KEY_SDK_CODE = "sdk_code";
    private static final String ADAPTER_CLASS_PREFIX = "com.drateno.sdk.channel.ChannelAdapter";
    private static ChannelAdapterFactory instance;
    /**
     * LinkedHashMap keeps the adapters in sdk_code order.
     */
    private final Map<String, ChannelAdapterBase> channelAdapters = new LinkedHashMap<>();

    private ChannelAdapterFactory() {
    }

    public static synchronized ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    /**
     * Creates the adapters; a second call keeps the ones already made.
     */
    public void initChannelAdapters(Application application) {
        String codes = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_SDK_CODE);
        // Once any adapter exists a later call returns at once, so a changed sdk_code is not read
        // again. An empty or missing key creates nothing.
        if (!channelAdapters.isEmpty() || TextUtils.isEmpty(codes)) {
            return;
        }
        // Codes are comma-separated: "A, B" gives the classes ChannelAdapterA and ChannelAdapterB.
        // A repeated code replaces the earlier adapter but keeps its place.
        for (String code : codes.split(",")) {
            code = code.trim();
            try {
                channelAdapters.put(code, (ChannelAdapterBase) Class.forName(ADAPTER_CLASS_PREFIX + code).getDeclaredConstructor().newInstance());
                YLog.d("ChannelAdapterFactory, channel adapter created: " + code);
            } catch (ReflectiveOperationException | ClassCastException e) {
                YLog.e("ChannelAdapterFactory, no channel adapter for " + code + ": " + e);
            }
        }
    }

    /**
     * This returns the live map, so changes to it change the factory.
     */
    public Map<String, ChannelAdapterBase> getAllChannelAdapter() {
        return channelAdapters;
    }

    /**
     * The adapter of the channel, or null when this build does not bundle it.
     */
    public ChannelAdapterBase getChannelAdapter(String channelCode) {
        return channelAdapters.get(channelCode);
    }
}
