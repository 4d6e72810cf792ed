/* Stand-in for the framework's array helper. */
package com.ly.sdk.utils;

public class Arrays {
    public static boolean contain(String[] values, String value) {
        return java.util.Arrays.asList(values).contains(value);
    }
}
