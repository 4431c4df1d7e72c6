/*
 * Finds the title TextView of a tab's custom view once and keeps it for later updates.
 */
package widget;

import android.view.View;
import android.widget.TextView;

import com.dravaza.shop.R;

/**
 * Holds the views of a tab's custom view.
 */
public class TabViewHolder {

    public final TextView titleView;

    public TabViewHolder(View tabView) {
        titleView = tabView.findViewById(R.id.tv_title);
    }
}
