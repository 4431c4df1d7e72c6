/*
 * Butter Knife binding for BindPhoneStep2Activity: the constructor fills the activity's
 * current_phone, code and get_code fields from the source view and routes clicks on get_code and
 * confirm to the activity's onClick. unbind undoes both the fields and the listeners.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class BindPhoneStep2Activity_ViewBinding implements Unbinder {
    private BindPhoneStep2Activity target;

    private View getCodeView;

    private View confirmView;

    @UiThread
    public BindPhoneStep2Activity_ViewBinding(final BindPhoneStep2Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type, so the
        // layout must hold every one of these views.
        target.current_phone = Utils.findRequiredViewAsType(source, R.id.current_phone, "field 'current_phone'", TextView.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.get_code, "field 'get_code' and method 'onClick'");
        target.get_code = Utils.castView(view, R.id.get_code, "field 'get_code'", TextView.class);
        getCodeView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        confirmView = view;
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
        // A second unbind throws because the first cleared target. Removing the listeners stops
        // the views from keeping the activity reachable.
        BindPhoneStep2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.current_phone = null;
        target.code = null;
        target.get_code = null;

        getCodeView.setOnClickListener(null);
        getCodeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
