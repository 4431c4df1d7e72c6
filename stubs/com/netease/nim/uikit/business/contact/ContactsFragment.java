// Stand-in for the NetEase UIKit ContactsFragment: the IM's friends, reloaded on resume; a tap opens the chat.
package com.netease.nim.uikit.business.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;

public class ContactsFragment extends TFragment {

    private ContactDataAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        // With the base strategy every item falls into one untitled group, so no letter headers
        // appear, unlike the UIKit contacts list, which groups friends by initial.
        adapter = new ContactDataAdapter(getContext(), new ContactGroupStrategy(), new ContactDataProvider(1));
        adapter.addViewHolder(1, ContactHolder.class);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                NimUIKitImpl.startP2PSession(getContext(), ((ContactItem) adapter.getItem(position)).getContactId()));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.query(null);
    }
}
