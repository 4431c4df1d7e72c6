/*
 * Checks GlobalSearchActivity against one friend, one team and one received message, all matching
 * "bob". The full search lists them in groups under header rows, and the friends-only mode lists
 * only friends. Rows are read by rendering each adapter view, and taps call onItemClick directly.
 */
package com.dravaza.shop.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.DisplayMessageActivity;
import com.dravaza.shop.activity.GlobalSearchActivity;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;


public class GlobalSearchTest extends ContactsTestBase {

    private GlobalSearchActivity search;

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = search.resultList;
        // Header rows are counted too. In the full search, row 1 is the team, row 3 is bob and row
        // 5 is the message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private Intent tap(int position) {
        // The listener is called directly with a null view and id 0, and the result is the next
        // intent the activity started.
        search.onItemClick(search.resultList, null, position, 0);
        return next(search);
    }

    private void open(boolean friendsOnly) {
        server.befriend(me, bob);
        server.addTeam(bob, "Bob的群", me);
        // The message text contains "bob", so it matches the query just as the team and friend
        // names do.
        ImBackend.deliver(bob.beanId, me.beanId, SessionTypeEnum.P2P, "hi bob here", null);
        search = launch(GlobalSearchActivity.class, new Intent().putExtra("searchFriendOnly", friendsOnly));
        // Setting the text is the only thing that starts the search. idle lets it finish before
        // rows() reads the adapter.
        search.search_txt.setText("bob");
        idle();
    }

    @Test
    public void globalSearchGroupsTeamsFriendsAndMessages() {
        open(false);
        assertEquals("搜索 好友 / 群聊 / 消息记录", search.search_txt.getHint().toString());
        assertEquals(List.of("群组", "Bob的群", "好友", "Bob", "聊天记录", "hi bob here"), rows());
        assertEquals(SessionTypeEnum.Team, tap(1).getSerializableExtra("type"));
        assertEquals(bob.beanId, tap(3).getStringExtra("account"));
        Intent message = tap(5);
        // Opening the message row's intent shows the message body in DisplayMessageActivity.
        DisplayMessageActivity display = launch(DisplayMessageActivity.class, message);
        assertEquals("hi bob here", text(display, R.id.content));
    }

    @Test
    public void friendSearchFindsFriendsOnlyAndClearEmptiesTheBox() {
        open(true);
        assertEquals(List.of("好友", "Bob"), rows());
        // The clear button shows while the box holds text and hides once clicking it empties the
        // box.
        assertEquals(View.VISIBLE, search.clear_input.getVisibility());
        click(search.clear_input);
        assertEquals("", search.search_txt.getText().toString());
        assertEquals(View.GONE, search.clear_input.getVisibility());
    }
}
