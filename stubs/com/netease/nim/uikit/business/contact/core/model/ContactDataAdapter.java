// Stand-in for the NetEase UIKit ContactDataAdapter: runs a query on its provider, drops what the filter
// rejects, orders the results by group with a title row per group, and shows each row with the holder
// registered for its type.
package com.netease.nim.uikit.business.contact.core.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.netease.nim.uikit.business.contact.core.item.LabelItem;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactDataAdapter extends BaseAdapter {

    private final Context context;
    private final ContactGroupStrategy groupStrategy;
    private final ContactDataProvider dataProvider;
    private final SparseArray<Class<? extends AbsContactViewHolder<?>>> viewHolders = new SparseArray<>();
    private final List<AbsContactItem> items = new ArrayList<>();
    private ContactItemFilter filter;

    public ContactDataAdapter(Context context, ContactGroupStrategy groupStrategy, ContactDataProvider dataProvider) {
        this.context = context;
        this.groupStrategy = groupStrategy;
        this.dataProvider = dataProvider;
    }

    public void addViewHolder(int itemType, Class<? extends AbsContactViewHolder<?>> viewHolder) {
        viewHolders.put(itemType, viewHolder);
    }

    public void setFilter(ContactItemFilter filter) {
        this.filter = filter;
    }

    /**
     * A null query lists everything the provider has.
     */
    public void query(String query) {
        // The query runs synchronously on the calling thread in this stub, whereas the UIKit
        // adapter loads the results in a background task and then updates the list.
        List<AbsContactItem> found = new ArrayList<>();
        for (AbsContactItem item : dataProvider.provide(query)) {
            if (filter == null || !filter.filter(item)) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingInt(item -> groupStrategy.order(groupOf(item))));
        items.clear();
        String group = null;
        for (AbsContactItem item : found) {
            if (!groupOf(item).equals(group)) {
                group = groupOf(item);
                String title = groupStrategy.title(group);
                if (!TextUtils.isEmpty(title)) {
                    items.add(new LabelItem(title));
                }
            }
            items.add(item);
        }
        notifyDataSetChanged();
    }

    private String groupOf(AbsContactItem item) {
        String group = groupStrategy.belongs(item);
        return group == null ? "?" : group;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsContactItem item = items.get(position);
        try {
            // The convertView is ignored, so this stub makes a new holder and view for every row,
            // whereas the UIKit adapter reuses the convertView together with its holder.
            AbsContactViewHolder holder = viewHolders.get(item.getItemType()).getDeclaredConstructor().newInstance();
            View view = holder.inflate(LayoutInflater.from(context));
            holder.refresh(this, position, item);
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
