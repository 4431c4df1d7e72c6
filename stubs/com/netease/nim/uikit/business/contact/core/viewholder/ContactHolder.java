// Stand-in for the NetEase UIKit ContactHolder: a friend's or a team's name.
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

public class ContactHolder extends AbsContactViewHolder<ContactItem> {

    private TextView name;

    @Override
    public View inflate(LayoutInflater inflater) {
        // Only a name TextView here; the UIKit holder also shows an avatar.
        name = new TextView(inflater.getContext());
        name.setTextSize(16);
        name.setPadding(40, 30, 40, 30);
        return name;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        name.setText(item.getDisplayName());
    }
}
