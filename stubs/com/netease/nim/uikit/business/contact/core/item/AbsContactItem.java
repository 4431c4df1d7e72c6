// Stand-in for the NetEase UIKit AbsContactItem: a row of the contact search (-1 label, 1 friend, 2 team, 4 message).
package com.netease.nim.uikit.business.contact.core.item;

public abstract class AbsContactItem {

    public abstract int getItemType();
}
