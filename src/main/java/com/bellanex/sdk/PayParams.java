/*
 * Holds one order as the game sends it, filled field by field through plain setters and read back
 * by the channel's IPay, to which UniuPlatform.pay hands it unchanged. Nothing here checks, parses
 * or converts a value: money, ids and levels stay as the text given, and every setter accepts
 * null.
 */
package com.bellanex.sdk;

/**
 * An order from the game, handed to the channel's IPay.
 */
public class PayParams {

    /**
     * openGooglePay and openMolPay are free text like most fields here; any meaning of their
     * values is up to the IPay that reads them.
     */
    private String openGooglePay;
    private String openMolPay;
    /**
     * Money is text, not a number, so a value such as "6" reaches IPay exactly as written, with no
     * rounding or currency handling here.
     */
    private String money;
    private String productId;
    private String productName;
    /**
     * No uniqueness check is made on orderId; a repeated value passes through as is.
     */
    private String orderId;
    private String accountId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String danceClubName;
    /**
     * gemsCount and vipLevel are the only int fields: unset, they read 0, while every unset text
     * field reads null, so IPay cannot tell an unset count from a real 0.
     */
    private int gemsCount;
    private int vipLevel;
    private String deviceId;
    /**
     * extString is passed on untouched; an empty string and null stay distinct.
     */
    private String extString;

    public String getOpenGooglePay() {
        return openGooglePay;
    }

    public void setOpenGooglePay(String openGooglePay) {
        this.openGooglePay = openGooglePay;
    }

    public String getOpenMolPay() {
        return openMolPay;
    }

    public void setOpenMolPay(String openMolPay) {
        this.openMolPay = openMolPay;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getDanceClubName() {
        return danceClubName;
    }

    public void setDanceClubName(String danceClubName) {
        this.danceClubName = danceClubName;
    }

    public int getGemsCount() {
        return gemsCount;
    }

    public void setGemsCount(int gemsCount) {
        this.gemsCount = gemsCount;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExtString() {
        return extString;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }
}
