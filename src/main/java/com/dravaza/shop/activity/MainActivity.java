/*
 * onCreate registers this activity as the unread badge, adds the messages, contacts and mine
 * fragments to their containers, and wires each tab to selectTab. selectTab shows one container
 * and highlights its tab. The messages tab label carries the unread count pushed through
 * UnreadBadge.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.fragment.ChatFragment;
import com.dravaza.shop.fragment.MineFragment;
import com.dravaza.shop.nim_fragment.SessionListFragment;

import badge.UnreadBadge;

/**
 * The main screen: messages, contacts and me, one page shown at a time.
 */
public class MainActivity extends BaseActivity {

    /**
     * PAGES and TABS run in parallel: index i of each belongs to the same page, and selectTab
     * walks TABS.length over both, so they must keep the same length and order.
     */
    private static final int[] PAGES = {R.id.main_messages, R.id.main_contacts, R.id.main_mine};

    private static final int[] TABS = {R.id.main_tab_messages, R.id.main_tab_contacts, R.id.main_tab_mine};

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnreadBadge.getInstance().setBadge(this::showUnreadCount);
        SessionListFragment messages = new SessionListFragment();
        messages.setContainerId(R.id.main_messages);
        addFragment(messages);
        addPage(R.id.main_contacts, ChatFragment.newInstance());
        addPage(R.id.main_mine, new MineFragment());
        for (int i = 0; i < TABS.length; i++) {
            // Copies i into an effectively final local, so each lambda keeps its own tab index.
            int index = i;
            findViewById(TABS[i]).setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    private void addPage(int containerId, Fragment fragment) {
        // After the activity is recreated, the fragment manager has already restored the fragment;
        // this check stops a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(containerId) == null) {
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
    }

    private void showUnreadCount(int count) {
        // For example, a count of 3 gives the label followed by "(3)"; zero or less shows the
        // label alone.
        String title = getString(R.string.main_tab_messages);
        ((TextView) findViewById(R.id.main_tab_messages)).setText(count > 0 ? title + "(" + count + ")" : title);
    }

    private void selectTab(int index) {
        for (int i = 0; i < TABS.length; i++) {
            findViewById(PAGES[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(TABS[i])).setTextColor(ContextCompat.getColor(this, i == index ? R.color.blue : R.color.tabText));
        }
    }
}
