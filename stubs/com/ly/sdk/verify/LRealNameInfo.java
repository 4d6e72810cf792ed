/* Stand-in for the framework's LRealNameInfo: whether the player is real-named, and the age. */
package com.ly.sdk.verify;

public class LRealNameInfo {
    private final boolean realName;
    private final int age;

    public LRealNameInfo(boolean realName, int age) {
        this.realName = realName;
        this.age = age;
    }

    @Override
    public String toString() {
        return realName + "," + age;
    }
}
