// Stand-in for the NetEase UIKit LabelItem: the title row of a result group.
package com.netease.nim.uikit.business.contact.core.item;

public class LabelItem extends AbsContactItem {

    public final String text;

    public LabelItem(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return -1;
    }
}
