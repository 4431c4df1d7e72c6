/*
 * Base for tests of the messages tab: it opens MainActivity and finds rows in the recent-contacts
 * list by title. `openMessagesTab` must run before `row`, because `row` reads `tab`.
 */
package com.dravaza.shop.messages;

import android.view.ViewGroup;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.MainActivity;
import com.dravaza.shop.contacts.ContactsTestBase;
import com.dravaza.shop.nim_fragment.SessionListFragment;

/** "Me" logged in, with the messages tab open in the main screen. */
public abstract class MessagesTestBase extends ContactsTestBase {

    /**
     * Both are null until `openMessagesTab` runs.
     */
    protected MainActivity main;
    protected SessionListFragment tab;

    protected void openMessagesTab() {
        main = launch(MainActivity.class);
        tab = (SessionListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_messages);
    }

    /** The recent-contacts row titled name: its lines are name, digest and the unread count. */
    protected ViewGroup row(String name) {
        // A one-element array, so the lambda can store its result. Every row is scanned on each
        // try, so with duplicate titles the last match wins.
        ViewGroup[] found = new ViewGroup[1];
        waitFor(() -> {
            ViewGroup list = (ViewGroup) ((ViewGroup) tab.recentContactsFragment.getView()).getChildAt(0);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(line((ViewGroup) list.getChildAt(i), 0))) {
                    found[0] = (ViewGroup) list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the text of the child view at `index`: 0 for the title, 1 for the digest, 2 for the
     * unread count.
     */
    protected static String line(ViewGroup row, int index) {
        return text(row.getChildAt(index));
    }
}
