/*
 * An id paired with its display text: content is what is shown, and id identifies the chosen
 * reason.
 */
package com.dravaza.shop.bean;

/**
 * A report reason offered by the server for the report form.
 */
public class ReportItemBean {
    public String id;
    public String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
