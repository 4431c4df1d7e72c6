/*
 * Binds NewFriendActivity's list and empty label from source by id, and fails fast if either is
 * missing or of the wrong type. unbind nulls both fields once and throws on a second call.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class NewFriendActivity_ViewBinding implements Unbinder {
    public NewFriendActivity target;

    @UiThread
    public NewFriendActivity_ViewBinding(NewFriendActivity target, View source) {
        this.target = target;

        target.newFriends = Utils.findRequiredViewAsType(source, R.id.new_friends, "field 'newFriends'", RecyclerView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewFriendActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newFriends = null;
        target.empty = null;
    }
}
