/*
 * Drives the add-friend flow from contact search to the add screen. Search leads to a profile, the
 * profile's add button leads to AddFriendActivity, and each test checks what pressing send does.
 * The tests share the bob user and server from the base class. Setting bob.friendCheck in a test
 * changes whether sending waits for approval or makes the two friends at once.
 */
package com.dravaza.shop.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.AddFriendActivity;
import com.dravaza.shop.activity.FeedbackActivity;
import com.dravaza.shop.bean.TargetUserBean;
import com.dravaza.shop.nim_activity.ContactSearchActivity;
import com.dravaza.shop.nim_activity.UserProfileActivity;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;

public class AddFriendTest extends ContactsTestBase {

    /**
     * Opens AddFriendActivity straight away with the target under the "targetUserBean" extra,
     * skipping the search and profile screens.
     */
    private AddFriendActivity addFriend(TargetUserBean user) {
        return launch(AddFriendActivity.class, new Intent().putExtra("targetUserBean", user));
    }

    @Test
    public void searchOpensProfileWhoseRequestWaitsForApproval() {
        ContactSearchActivity search = launch(ContactSearchActivity.class);
        type(search, R.id.search_txt, bob.searchId);
        click(search.findViewById(R.id.search_btn));
        ListView results = search.findViewById(R.id.result_list);
        // The search result arrives asynchronously, so the item click waits until the adapter
        // exists and holds exactly one row, bob's.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        Intent profileIntent = next(search);
        assertEquals(UserProfileActivity.class.getName(), nameOf(profileIntent));

        UserProfileActivity profile = launch(UserProfileActivity.class, profileIntent);
        assertEquals("Bob", text(profile, R.id.name));
        click(profile.findViewById(R.id.report));
        Intent report = next(profile);
        assertEquals(FeedbackActivity.class.getName(), nameOf(report));
        assertEquals(bob.beanId, report.getStringExtra("beanId"));
        click(profile.findViewById(R.id.add_friend));
        Intent addIntent = next(profile);

        AddFriendActivity add = launch(AddFriendActivity.class, addIntent);
        assertEquals("Bob", text(add, R.id.name));
        // The reason is typed with spaces around it, and the assertion on the APPLY_ADD_FRIEND
        // body shows the server receives it trimmed.
        type(add, R.id.input_reason, " 我是小明 ");
        click(add.btnSend);
        waitForToast("添加请求已发送，等待对方同意");
        // A request that waits for approval leaves the send button disabled, and FriendService
        // does not yet count bob as a friend.
        assertFalse(add.btnSend.isEnabled());
        assertEquals("我是小明", server.received(URLConstant.APPLY_ADD_FRIEND).getString("reason"));
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend(bob.beanId));
    }

    @Test
    public void withoutFriendCheckTheyAreFriendsAtOnce() {
        bob.friendCheck = false;
        // The bean is built by hand from bob's aesId, name, searchId and beanId parsed to a Long.
        AddFriendActivity add = addFriend(new TargetUserBean(bob.aesId, "", null, "Bob", bob.searchId, Long.valueOf(bob.beanId)));
        click(add.btnSend);
        // With friend check off, the activity finishes itself. The first P2P message between me
        // and bob is then the notice that they are friends.
        waitFor(add::isFinishing);
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend(bob.beanId));
        assertEquals("你与对方已添加为好友",
                ImBackend.messages(me.beanId, bob.beanId, SessionTypeEnum.P2P).get(0).getContent());
    }

    @Test
    public void addingMyselfShowsTheServerError() {
        // Targeting me's own ids makes the server refuse. The test expects the server's error text
        // as a toast, and the send button enabled again.
        AddFriendActivity add = addFriend(new TargetUserBean(me.aesId, "", null, "小明", me.searchId, Long.valueOf(me.beanId)));
        click(add.btnSend);
        waitForToast("不能添加自己为好友");
        assertTrue(add.btnSend.isEnabled());
    }
}
