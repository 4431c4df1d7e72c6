// Stand-in for the NetEase UIKit LabelHolder: the title row of a result group.
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.LabelItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

public class LabelHolder extends AbsContactViewHolder<LabelItem> {

    private TextView label;

    @Override
    public View inflate(LayoutInflater inflater) {
        label = new TextView(inflater.getContext());
        label.setBackgroundColor(Color.LTGRAY);
        label.setPadding(40, 10, 40, 10);
        return label;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, LabelItem item) {
        label.setText(item.text);
    }
}
