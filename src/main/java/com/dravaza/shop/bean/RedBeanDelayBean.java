/*
 * Row data for RedBeanDelayItemAdapter; id is the value its grant request sends.
 */
package com.dravaza.shop.bean;

/**
 * A red bean whose grant to a team member is held back.
 */
public class RedBeanDelayBean {
    public String id;
    public String nickName;
    public String amount;
    public String grantTime;
}
