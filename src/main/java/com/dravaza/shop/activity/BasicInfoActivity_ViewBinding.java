/*
 * Binds BasicInfoActivity's avatar, layout and text-field views from the given root and sends
 * clicks on four views to its onClick; unbind() clears the fields and listeners. Two of the
 * clickable views (select_avater, submit) have no field and are tracked only so their listeners
 * can be removed later.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class BasicInfoActivity_ViewBinding implements Unbinder {
    private BasicInfoActivity target;

    /**
     * Each clickable view is held here because unbind must remove its listener; the activity
     * fields alone do not cover select_avater or submit.
     */
    private View ivAvaterView;
    private View layoutSelectAvaterView;
    private View selectAvaterView;
    private View submitView;

    @UiThread
    public BasicInfoActivity_ViewBinding(final BasicInfoActivity target, View source) {
        this.target = target;

        View view;
        // A missing view throws at bind time; the description string names the field and method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.iv_avater, "field 'ivAvater' and method 'onClick'");
        target.ivAvater = Utils.castView(view, R.id.iv_avater, "field 'ivAvater'", ImageView.class);
        ivAvaterView = view;
        // Every clickable view uses a debouncing listener, so a rapid double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_select_avater, "field 'layoutSelectAvater' and method 'onClick'");
        target.layoutSelectAvater = Utils.castView(view, R.id.layout_select_avater, "field 'layoutSelectAvater'", LinearLayout.class);
        layoutSelectAvaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The text fields take no clicks, so they are only looked up and cast.
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.select_avater, "method 'onClick'");
        selectAvaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
        submitView = view;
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
        BasicInfoActivity target = this.target;
        // Unbinding twice throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvater = null;
        target.layoutSelectAvater = null;
        target.user_name = null;
        target.etPwd = null;

        // Detaching the listeners drops the views' references back to the activity.
        ivAvaterView.setOnClickListener(null);
        ivAvaterView = null;
        layoutSelectAvaterView.setOnClickListener(null);
        layoutSelectAvaterView = null;
        selectAvaterView.setOnClickListener(null);
        selectAvaterView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
