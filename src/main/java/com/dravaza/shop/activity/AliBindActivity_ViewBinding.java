/*
 * Attaches AliBindActivity's annotated fields to views found in the given root and routes btn_op
 * clicks to its onClick; unbind() reverses both.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class AliBindActivity_ViewBinding implements Unbinder {
    private AliBindActivity target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View btnOpView;

    @UiThread
    public AliBindActivity_ViewBinding(final AliBindActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a view missing from the layout throws instead of leaving the
        // field null.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.bind_result = Utils.findRequiredViewAsType(source, R.id.bind_result, "field 'bind_result'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_op, "field 'btn_op' and method 'onClick'");
        target.btn_op = Utils.castView(view, R.id.btn_op, "field 'btn_op'", TextView.class);
        btnOpView = view;
        // The debouncing listener drops clicks that arrive before the main thread's next pass, so
        // a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.bind_intro = Utils.findRequiredViewAsType(source, R.id.bind_intro, "field 'bind_intro'", TextView.class);
        target.ali_avater = Utils.findRequiredViewAsType(source, R.id.ali_avater, "field 'ali_avater'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AliBindActivity target = this.target;
        // A second unbind throws, since the first already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.bind_result = null;
        target.btn_op = null;
        target.bind_intro = null;
        target.ali_avater = null;

        // Removing the listener drops the view's reference back to the activity.
        btnOpView.setOnClickListener(null);
        btnOpView = null;
    }
}
