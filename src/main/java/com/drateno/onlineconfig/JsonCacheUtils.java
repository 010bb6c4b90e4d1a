/*
 * Saves a JSONObject's text as UTF-8 in a file named after the given name plus ".json" in the
 * app's private files directory, and reads it back as a string. Failures are logged and never
 * thrown; a missing or unreadable file reads as an empty string.
 */
package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps a JSON object in a file of the app's files directory, one file per name.
 */
public class JsonCacheUtils {

    private static File file(Context context, String name) {
        return new File(context.getFilesDir(), name + ".json");
    }

    /**
     * The stored JSON text, or "" when nothing was stored.
     */
    public static String readJson(Context context, String name) {
        File file = file(context, name);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the file in 4 KB chunks until read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes the whole content at once, so a multi-byte character split across two chunks
            // still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            YLog.e("JsonCacheUtils, cannot read " + file + ": " + e.getMessage());
            return "";
        }
    }

    public static void writeJson(Context context, JSONObject json, String name) {
        // FileOutputStream truncates an existing file, so each write replaces the old JSON. A
        // write that fails partway can leave a partial file.
        try (OutputStream out = new FileOutputStream(file(context, name))) {
            out.write(json.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            YLog.e("JsonCacheUtils, cannot write " + name + ": " + e.getMessage());
        }
    }
}
