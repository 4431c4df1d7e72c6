/*
 * Plain bean whose setters store values as given, null included, with no checks.
 */
package model;

/**
 * The logged-in user as stored in the local user database.
 */
public class UserInfo {
    /**
     * token and imToken are separate fields; setting one never changes the other.
     */
    private String token;
    private String beanId;
    private String nickName;
    private String avatar;
    private String imToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }
}
