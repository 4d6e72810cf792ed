/* Stand-in for the framework's UToken: the framework's user of this game. */
package com.ly.sdk;

public class UToken {
    private final int userID;

    public UToken(int userID) {
        this.userID = userID;
    }

    public int getUserID() {
        return userID;
    }
}
