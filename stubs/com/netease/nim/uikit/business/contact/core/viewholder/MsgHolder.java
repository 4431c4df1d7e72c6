// Stand-in for the NetEase UIKit MsgHolder: the text of a message that the search found.
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

public class MsgHolder extends AbsContactViewHolder<MsgItem> {

    private TextView content;

    @Override
    public View inflate(LayoutInflater inflater) {
        // Only the message text here; the UIKit holder also shows an avatar.
        content = new TextView(inflater.getContext());
        content.setPadding(40, 30, 40, 30);
        return content;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, MsgItem item) {
        content.setText(item.getRecord().getMessage().getContent());
    }
}
