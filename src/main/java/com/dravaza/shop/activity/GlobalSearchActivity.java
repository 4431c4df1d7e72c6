/*
 * Searches friends, teams and chat history as the user types, and opens the chosen result. An
 * intent flag chooses friends-only mode, with item type 1, or full mode, with types 1, 2 and 4.
 * Each type gets a view holder, and SearchGroupStrategy sorts results into labelled sections. Each
 * non-empty text change sets a filter and queries the adapter again, and item clicks dispatch on
 * the same type codes to open a chat, a team session or a message view.
 */
package com.dravaza.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import session.ChatLauncher;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.view.TitleBar;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.LabelHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.MsgHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 全局搜索页
 */
public class GlobalSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.search_txt)
    public EditText search_txt;

    @BindView(R.id.clear_input)
    public ImageView clear_input;
    @BindView(R.id.search_btn)
    public AppCompatButton searchBtn;

    @BindView(R.id.result_list)
    public ListView resultList;

    @BindView(R.id.title_bar)
    public TitleBar titleBar;

    private ContactDataAdapter contactAdapter;

    /**
     * 启动
     */
    public static void start(Activity context, boolean searchFriendOnly) {
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        intent.putExtra("searchFriendOnly", searchFriendOnly);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_global_list_search;
    }

    public final void initView() {

        // A missing extra falls back to full search.
        boolean searchFriendOnly = getIntent().getBooleanExtra("searchFriendOnly", false);
        if (searchFriendOnly) {
            search_txt.setHint("搜索好友");
            titleBar.setTitle("搜索好友");
        } else {
            search_txt.setHint("搜索 好友 / 群聊 / 消息记录");
            titleBar.setTitle("全局搜索");
        }

        // The search button stays hidden in both modes, and the clear button appears only once
        // text is present.
        searchBtn.setVisibility(View.GONE);
        clear_input.setVisibility(View.GONE);
        clear_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_txt.setText("");
            }
        });

        if (searchFriendOnly) {
            SearchGroupStrategy searchGroupStrategy = new SearchGroupStrategy();
            // The provider gets the same type codes that receive view holders below, and
            // LabelHolder is registered for type -1.
            ContactDataProvider searchProvider = new ContactDataProvider(1);
            contactAdapter = new ContactDataAdapter(this, searchGroupStrategy, searchProvider);
            contactAdapter.addViewHolder(-1, LabelHolder.class);
            contactAdapter.addViewHolder(1, ContactHolder.class);
        } else {
            SearchGroupStrategy searchGroupStrategy = new SearchGroupStrategy();
            ContactDataProvider searchProvider = new ContactDataProvider(1, 2, 4);
            contactAdapter = new ContactDataAdapter(this, searchGroupStrategy, searchProvider);
            contactAdapter.addViewHolder(-1, LabelHolder.class);
            contactAdapter.addViewHolder(1, ContactHolder.class);
            contactAdapter.addViewHolder(2, ContactHolder.class);
            contactAdapter.addViewHolder(4, MsgHolder.class);
        }
        resultList.setAdapter(contactAdapter);
        resultList.setOnItemClickListener(this);

        // 搜索过滤
        search_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Clearing the box hides the clear button and the results, and issues no query.
                // Whitespace-only text passes the length check and queries an empty string after
                // the trim.
                if (text != null && text.length() > 0) {
                    clear_input.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.VISIBLE);
                    // Returns false for every item, and the same filter is set again before each
                    // query.
                    ContactItemFilter trivialFilter = new ContactItemFilter() {
                        @Override
                        public boolean filter(AbsContactItem item) {
                            return false;
                        }
                    };
                    contactAdapter.setFilter(trivialFilter);

                    contactAdapter.query(editable.toString().trim());
                } else {
                    clear_input.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Maps item types to section keys: 1 to FRIEND, 2 to TEAM, 4 to MSG, and any other type to
     * null. The constructor registers the sections with orders 0 to 3 and their titles, with "?"
     * left untitled. Example: a type 2 item lands under "TEAM", titled 群组.
     */
    public static class SearchGroupStrategy extends ContactGroupStrategy {
        public SearchGroupStrategy() {
            add("?", 0, "");
            add("TEAM", 1, "群组");
            add("FRIEND", 2, "好友");
            add("MSG", 3, "聊天记录");
        }

        @Override
        public String belongs(AbsContactItem item) {
            int type = item.getItemType();
            switch (type) {
                case 1:
                    return "FRIEND";
                case 4:
                    return "MSG";
                case 2:
                    return "TEAM";
                default:
                    break;
            }

            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsContactItem item = (AbsContactItem) contactAdapter.getItem(position);
        int type = item.getItemType();
        // The casts rely on types 1 and 2 being ContactItem and type 4 being MsgItem, the same
        // codes used for the view holders; any other type does nothing.
        switch (type) {
            case 1:
                // A friend opens through ChatLauncher.startP2PSession with the contact's account ID, while a
                // team opens a team session with its ID.
                String account = ((ContactItem) item).getContact().getContactId();
                ChatLauncher.startP2PSession(this, account);
                break;
            case 4:
                // A message hit opens DisplayMessageActivity with the record's IMMessage.
                IMMessage message = ((MsgItem) item).getRecord().getMessage();
                DisplayMessageActivity.start(this, message);
                break;
            case 2:
                NimUIKitImpl.startTeamSession(this, ((ContactItem) item).getContact().getContactId());
                break;
            default:
                break;
        }
    }
}
