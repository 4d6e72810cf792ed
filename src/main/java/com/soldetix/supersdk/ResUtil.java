/*
 * Resolves layout and view ids at run time from their names, always searching the resource table
 * of the given context's package.
 */
package com.soldetix.supersdk;

import android.content.Context;

/**
 * Looks up resource ids by name in the context's package, so the plugin's layouts and views are
 * found in whatever app it is packed into.
 */
public class ResUtil {
    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    private static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has this name and type, so callers receive 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
