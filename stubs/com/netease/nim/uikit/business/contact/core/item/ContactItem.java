// Stand-in for the NetEase UIKit ContactItem: a friend (type 1) or a team (type 2).
package com.netease.nim.uikit.business.contact.core.item;

import com.netease.nim.uikit.business.contact.core.model.IContact;

public class ContactItem extends AbsContactItem implements IContact {

    private final String id;
    private final String name;
    private final int type;

    public ContactItem(String id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public IContact getContact() {
        return this;
    }

    @Override
    public String getContactId() {
        return id;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
