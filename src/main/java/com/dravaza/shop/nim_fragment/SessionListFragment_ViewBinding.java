/*
 * Connects the add button and the search field of SessionListFragment to its onClick through
 * debouncing click listeners. It keeps both views so that unbind can detach their listeners, and
 * unbind may run only once.
 */
package com.dravaza.shop.nim_fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.dravaza.shop.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SessionListFragment_ViewBinding implements Unbinder {
    public SessionListFragment target;
    public View addButton;

    public View searchButton;

    @UiThread
    public SessionListFragment_ViewBinding(final SessionListFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails at bind time if the layout lacks the view, and the message names
        // onClick.
        view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        addButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The listeners are removed so the views no longer call into the fragment.
        addButton.setOnClickListener(null);
        addButton = null;
        searchButton.setOnClickListener(null);
        searchButton = null;
    }
}
