/*
 * Immutable value: every field is final and set once by the constructor, and it is Serializable so
 * it can be placed in an Intent or Bundle. UserProfileActivity builds one with a null alias and
 * its accid as beanId. Any field may be null, including the boxed beanId.
 */
package com.dravaza.shop.bean;

import java.io.Serializable;

/**
 * The user that AddFriendActivity sends a request to.
 */
public class TargetUserBean implements Serializable {
    private final String aesId;
    private final String avatar;
    private final String alias;
    private final String nickName;
    private final String searchId;
    private final Long beanId;

    public TargetUserBean(String aesId, String avatar, String alias, String nickName, String searchId, Long beanId) {
        this.aesId = aesId;
        this.avatar = avatar;
        this.alias = alias;
        this.nickName = nickName;
        this.searchId = searchId;
        this.beanId = beanId;
    }

    public String getAesId() {
        return aesId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAlias() {
        return alias;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSearchId() {
        return searchId;
    }

    public Long getBeanId() {
        return beanId;
    }
}
