/*
 * Holds one role report from the game as plain fields, each with a getter and setter, handed whole
 * to the channel through UniuPlatform.submitExtraData. No value is checked or converted here: int
 * fields read 0 and text fields read null until set.
 */
package com.bellanex.sdk;

/**
 * The role's data from the game, handed to the channel; event is the game's funcType.
 */
public class RoleInfoBean {

    /**
     * Kept as an int with no range check; any value the game passes, including 0 when never set,
     * reaches the channel unchanged.
     */
    private int event;
    /**
     * excString is free text passed through as given; it is null when never set.
     */
    private String excString;
    /**
     * Server and role ids are ints here, so a caller holding them as text must parse them before
     * calling the setter.
     */
    private int serverId;
    private String serverName;
    private int roleId;
    private String roleName;
    private int roleLevel;
    /**
     * createRoleTime stays text, so a value such as "1700000000" is not read as a number or a time
     * here.
     */
    private String createRoleTime;
    private String professionId;
    /**
     * The getter and setter follow this field's spelling (getPorfessionName), so callers must use
     * that exact name.
     */
    private String porfessionName;
    private String gender;
    /**
     * power and vipLevel are unbounded ints; negative values are stored as given.
     */
    private int power;
    private int vipLevel;
    /**
     * balanceId, balanceName and balanceNum are three separate fields; no link between them is
     * enforced.
     */
    private int balanceId;
    private String balanceName;
    private int balanceNum;
    private int partyId;
    private String partyName;
    private int partyRoleId;
    private String partyRoleName;
    private String accountId;
    /**
     * Read back through getDevideId, spelled as the field is.
     */
    private String devideId;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getExcString() {
        return excString;
    }

    public void setExcString(String excString) {
        this.excString = excString;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getPorfessionName() {
        return porfessionName;
    }

    public void setPorfessionName(String porfessionName) {
        this.porfessionName = porfessionName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getBalanceId() {
        return balanceId;
    }

    public void setBalanceId(int balanceId) {
        this.balanceId = balanceId;
    }

    public String getBalanceName() {
        return balanceName;
    }

    public void setBalanceName(String balanceName) {
        this.balanceName = balanceName;
    }

    public int getBalanceNum() {
        return balanceNum;
    }

    public void setBalanceNum(int balanceNum) {
        this.balanceNum = balanceNum;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(int partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDevideId() {
        return devideId;
    }

    public void setDevideId(String devideId) {
        this.devideId = devideId;
    }
}
