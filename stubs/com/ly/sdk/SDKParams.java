/* Stand-in for the framework's SDKParams: the plugin's settings by key. */
package com.ly.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, String> values = new HashMap<>();

    public SDKParams put(String key, Object value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public int getInt(String key) {
        String value = values.get(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
