// Stand-in for the NetEase UIKit contact selector: ticks friends of the IM and returns their accounts
// in "RESULT_DATA".
package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectActivity extends Activity {

    public static class Option implements Serializable {
        public String title;
        public int maxSelectNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Option option = (Option) getIntent().getSerializableExtra("EXTRA_DATA");
        setTitle(option.title);
        // Only friends are listed here, unlike the UIKit selector, which can also list teams or
        // team members by option type.
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        List<String> names = new ArrayList<>();
        for (NimUserInfo user : NIMClient.getService(UserService.class).getUserInfoList(accounts)) {
            names.add(user.getName());
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > option.maxSelectNum) {
                list.setItemChecked(position, false);
            }
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            ArrayList<String> selected = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < accounts.size(); i++) {
                if (checked.get(i)) {
                    selected.add(accounts.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", selected));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }
}
