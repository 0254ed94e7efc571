package com.bellanex.sdk;

/**
 * An order from the game, handed to the channel's IPay.
 */
public class PayParams {

    private String openGooglePay;
    private String openMolPay;
    private String money;
    private String productId;
    private String productName;
    private String orderId;
    private String accountId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String danceClubName;
    private int gemsCount;
    private int vipLevel;
    private String deviceId;
    private String extString;

    public void setOpenGooglePay(String openGooglePay) {
        this.openGooglePay = openGooglePay;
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

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setDanceClubName(String danceClubName) {
        this.danceClubName = danceClubName;
    }

    public void setGemsCount(int gemsCount) {
        this.gemsCount = gemsCount;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }
}
