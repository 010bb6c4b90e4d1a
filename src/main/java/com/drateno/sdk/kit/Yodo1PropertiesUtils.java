package com.drateno.sdk.kit;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's basic configuration, read from the properties file in the app's assets.
 */
public class Yodo1PropertiesUtils {
    private static final String FILE_NAME = "drateno_config.properties";
    private static Yodo1PropertiesUtils instance;
    private final Properties properties = new Properties();

    private Yodo1PropertiesUtils() {
    }

    /**
     * synchronized, so threads racing on first use still share one instance.
     */
    public static synchronized Yodo1PropertiesUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1PropertiesUtils();
        }
        return instance;
    }

    /**
     * Loads the file; loading it again reads the same values.
     */
    public void initProperties(Application application) {
        // A missing or unreadable file is only logged; every key then reads as null.
        try (InputStream in = application.getAssets().open(FILE_NAME)) {
            // load adds to what is already there: a key read again takes the newer value, and no
            // key is ever removed.
            properties.load(in);
        } catch (IOException e) {
            YLog.e("Yodo1PropertiesUtils, cannot read assets/" + FILE_NAME + ": " + e.getMessage());
        }
    }

    /**
     * The value of the key, or null when the file does not hold it.
     */
    public String getBasicConfigValue(String key) {
        return properties.getProperty(key);
    }
}
