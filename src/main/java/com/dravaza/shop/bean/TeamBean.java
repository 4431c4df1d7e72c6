package com.dravaza.shop.bean;

/**
 * One team of the team list.
 */
public class TeamBean {
    public String teamId;
    public String name;
    public String icon;
}
