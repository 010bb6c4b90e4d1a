package com.drateno.sdk.kit;

import android.content.Context;

/**
 * Finds resources by name in the context's package; an unknown id or layout name gives 0,
 * an unknown string throws Resources.NotFoundException.
 */
public class RR {

    private static int get(Context context, String name, String type) {
        // The lookup is by name at runtime, so a renamed or removed resource shows up only here,
        // as 0, and not at compile time.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    /**
     * The text of the string resource with this name.
     */
    public static String stringTo(Context context, String name) {
        // An unknown name gives id 0 here, and getString(0) throws.
        return context.getString(get(context, name, "string"));
    }
}
