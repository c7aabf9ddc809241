/*
 * Login credential handed to the game. The full constructor marks it successful, while the empty
 * constructor leaves suc false until setSuc is called. toString leaves out the token.
 */
package com.zeus.sdk.param;

/**
 * 登录凭证
 */
public class AresToken {
    private boolean suc;
    private long userID;
    private String sdkUserID;
    private String userName;
    private String token;
    private String extension;

    /**
     * All fields keep their default values until the setters are called.
     */
    public AresToken() {
    }

    public AresToken(long userID, String sdkUserID, String sdkUserName, String token, String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        // The sdkUserName argument is stored as userName.
        this.userName = sdkUserName;
        this.token = token;
        this.extension = extension;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "AresToken{suc=" + suc + ", userID=" + userID + ", sdkUserID=" + sdkUserID
                + ", userName=" + userName + ", extension=" + extension + "}";
    }
}
