// Stand-in for the NetEase UIKit ContactGroupStrategy: names the group of each result, with its order and title.
package com.netease.nim.uikit.business.contact.core.model;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;

import java.util.HashMap;
import java.util.Map;

public class ContactGroupStrategy {

    private final Map<String, Integer> orders = new HashMap<>();
    private final Map<String, String> titles = new HashMap<>();

    protected void add(String group, int order, String title) {
        orders.put(group, order);
        titles.put(group, title);
    }

    public String belongs(AbsContactItem item) {
        return null;
    }

    int order(String group) {
        Integer order = orders.get(group);
        return order == null ? 0 : order;
    }

    String title(String group) {
        return titles.get(group);
    }
}
