/*
 * Creates the view bindings for MyWalletActivity. The constructor looks up every required view in
 * source and writes the two view fields straight into the target. It wraps each clickable view in
 * a listener that forwards to target.onClick. Each clickable view is also kept in its own field,
 * so unbind can later detach its listener. unbind reverses all of this once and then refuses to
 * run again.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

/**
 * Binds MyWalletActivity's two view fields and routes twelve click targets to its onClick. Each
 * view id must exist in the layout.
 */
public class MyWalletActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    public MyWalletActivity target;

    /**
     * One field per click target, holding the view whose listener unbind must remove.
     */
    public View backView;
    public View rechargeButtonView;
    public View withdrawView;
    public View realNameButtonView;
    public View bankCardButtonView;
    public View aliBindButtonView;
    public View recentBillButtonView;
    public View certificateButtonView;
    public View payPasswordButtonView;
    public View changePasswordButtonView;
    public View bindPhoneButtonView;
    public View collectionView;

    /**
     * Touches views, so it must run on the main thread. A missing id or a wrong view type makes
     * the lookup throw, and the description string names the field or method in the error.
     */
    @UiThread
    public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
        this.target = target;

        // Reused for each click target in turn; the field assignment right after each lookup keeps
        // the reference.
        View view;
        target.current_bean_count = Utils.findRequiredViewAsType(source, R.id.current_bean_count, "field 'current_bean_count'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        // The debouncing listener drops a click that follows another too quickly. Otherwise it
        // passes the view to onClick, which switches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recharge_button, "method 'onClick'");
        rechargeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdraw, "method 'onClick'");
        withdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.real_name_button, "method 'onClick'");
        realNameButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_card_button, "method 'onClick'");
        bankCardButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ali_bind_button, "method 'onClick'");
        aliBindButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recent_bill_button, "method 'onClick'");
        recentBillButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.certificate_button, "method 'onClick'");
        certificateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_password_button, "method 'onClick'");
        payPasswordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_password_button, "method 'onClick'");
        changePasswordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_phone_button, "method 'onClick'");
        bindPhoneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last of the twelve click targets. A new target needs a lookup, a stored field and a
        // listener here, and a matching release in unbind.
        view = Utils.findRequiredView(source, R.id.collection, "method 'onClick'");
        collectionView = view;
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
        // Copied to a local so the field can be nulled before the cleanup below.
        MyWalletActivity target = this.target;
        // A second call throws here instead of dereferencing the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's view fields stops the activity from holding the views after
        // unbinding.
        target.current_bean_count = null;
        target.refreshLayout = null;

        // Removing each listener drops the anonymous class that captures target, so the views no
        // longer reach the activity.
        backView.setOnClickListener(null);
        backView = null;
        rechargeButtonView.setOnClickListener(null);
        rechargeButtonView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;
        realNameButtonView.setOnClickListener(null);
        realNameButtonView = null;
        bankCardButtonView.setOnClickListener(null);
        bankCardButtonView = null;
        aliBindButtonView.setOnClickListener(null);
        aliBindButtonView = null;
        recentBillButtonView.setOnClickListener(null);
        recentBillButtonView = null;
        certificateButtonView.setOnClickListener(null);
        certificateButtonView = null;
        payPasswordButtonView.setOnClickListener(null);
        payPasswordButtonView = null;
        changePasswordButtonView.setOnClickListener(null);
        changePasswordButtonView = null;
        bindPhoneButtonView.setOnClickListener(null);
        bindPhoneButtonView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
    }
}
