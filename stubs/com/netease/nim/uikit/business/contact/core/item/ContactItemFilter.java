// Stand-in for the NetEase UIKit ContactItemFilter: true leaves the item out of the results.
package com.netease.nim.uikit.business.contact.core.item;

public interface ContactItemFilter {

    boolean filter(AbsContactItem item);
}
