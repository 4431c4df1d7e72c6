// Stand-in for the NetEase UIKit IContact: a friend or a team found by the contact search.
package com.netease.nim.uikit.business.contact.core.model;

public interface IContact {

    String getContactId();
}
