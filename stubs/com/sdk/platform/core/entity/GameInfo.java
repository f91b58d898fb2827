// Stand-in for the platform host's GameInfo: the player's game-side data.
package com.sdk.platform.core.entity;

public class GameInfo {

    private final String openId;
    private final int serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String ticket;

    public GameInfo(String openId, int serverId, String serverName, String roleId, String roleName,
                    String ticket) {
        this.openId = openId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.ticket = ticket;
    }

    public String getOpenId() {
        return openId;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getTicket() {
        return ticket;
    }
}
