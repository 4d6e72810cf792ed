/* Stand-in for the framework's UserExtraData: the role data the game submits. */
package com.ly.sdk;

public class UserExtraData {
    private final int serverID;
    private final String serverName, roleID, roleName, roleLevel;
    private final long roleCreateTime, roleLevelUpTime;

    public UserExtraData(int serverID, String serverName, String roleID, String roleName,
                         long roleCreateTime, String roleLevel, long roleLevelUpTime) {
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleCreateTime = roleCreateTime;
        this.roleLevel = roleLevel;
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }
}
