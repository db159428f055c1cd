/*
 * Plain holder of a player's server and role details, each a public string.
 */
package com.telvavio.ship.sdk.bean;

public class ShipRoleBean {
    public String uId;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleVip;
}
