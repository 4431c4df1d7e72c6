/*
 * Connects BindPhoneStep1Activity's current_phone field and routes clicks on the next button to
 * its onClick; unbind() undoes both.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class BindPhoneStep1Activity_ViewBinding implements Unbinder {
    private BindPhoneStep1Activity target;

    /**
     * Held only so unbind can detach its listener, since the activity has no field for this view.
     */
    private View nextView;

    @UiThread
    public BindPhoneStep1Activity_ViewBinding(final BindPhoneStep1Activity target, View source) {
        this.target = target;

        View view;
        target.current_phone = Utils.findRequiredViewAsType(source, R.id.current_phone, "field 'current_phone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
        nextView = view;
        // Debouncing keeps a rapid double tap from launching step two twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneStep1Activity target = this.target;
        // A second unbind throws because the first already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.current_phone = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
