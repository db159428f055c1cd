/*
 * Holds the parameters of one payment request, which ship_Psy receives. Every field is a public
 * String with a plain getter and setter, so callers may set fields either way. Nothing is
 * validated or parsed on set, and an unset field stays null.
 */
package com.telvavio.ship.sdk.bean;

public class ShipPsyBean {
    public String description;
    /**
     * Kept as text; getLaAmount converts it on each call.
     */
    public String amount;
    public String notifyUrl;
    public String sign;
    public String zfType;
    public String gameId;
    public String gameOrderId;

    public String appExt1;
    public String appExt2;
    public String appUserId;
    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String roleLevel;
    public String timeStamp;
    public String purchaseSerial;
    public String goodsId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setPurchaseSerial(String purchaseSerial) {
        this.purchaseSerial = purchaseSerial;
    }

    public String getPurchaseSerial() {
        return purchaseSerial;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppExt2() {
        return appExt2;
    }

    public void setAppExt2(String appExt2) {
        this.appExt2 = appExt2;
    }

    public String getAppExt1() {
        return appExt1;
    }

    public void setAppExt1(String appExt1) {
        this.appExt1 = appExt1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Parses amount each time, so "4.99" gives 4.99f. A null amount throws NullPointerException
     * and non-numeric text throws NumberFormatException, since nothing here catches either.
     */
    public float getLaAmount(){
        return Float.parseFloat(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getZfType() {
        return zfType;
    }

    public void setZfType(String zfType) {
        this.zfType = zfType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }
}
