package com.dravaza.shop.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.dravaza.shop.activity.AccountManageActivity;
import com.dravaza.shop.activity.GlobalSearchActivity;
import com.dravaza.shop.activity.TeamBriefInfoActivity;
import com.dravaza.shop.bean.UserBean;
import com.dravaza.shop.nim_activity.ContactSearchActivity;
import com.dravaza.shop.nim_activity.UserProfileActivity;
import com.lxg.scan.activity.CaptureActivity;
import com.dravaza.shop.R;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.support.ActionItem;
import com.netease.nim.uikit.support.TitlePopup;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import widget.TabViewHolder;
import dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.EventBusMessage;

import format.ListFormatter;

import io.reactivex.functions.Consumer;

import toast.ToastUtils;

/**
 * Hosts the friend and team tabs, the add popup, and the handling of scanner and team-creation
 * results. It registers with EventBus once in initViews and unregisters in onDestroy.
 */
public class ChatFragment extends Fragment {
    public View rootView;
    @BindView(R.id.tl_tab)
    public TabLayout tablayout;
    @BindView(R.id.view_pager)
    public ViewPager nimViewpager;
    public TitlePopup titlePopup;
    public static final String[] permissions = new String[]{Manifest.permission.CAMERA};

    public RxPermissions rxPermissions;
    public final String[] tabTitles = new String[]{"好友", "群组"};
    public LoadingDialog loadingDialog;

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, bound and initialised only once, then reused when the view is
        // requested again. initViews registers with EventBus, and EventBus rejects a second
        // registration of the same subscriber, so this guard must stay.
        if (rootView == null) {
            rootView = inflater.inflate(2131558548, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    @Subscribe
    public void clearNewFriendComing(EventBusMessage message) {
        if (message.getMessage().equals("MESSAGE_CLEAR_NEW_FRIEND")) {
            // The badge sits in the custom view that initTabs gives tab 1, so this needs initTabs
            // to have run first.
            TextView tv_badge = tablayout.getTabAt(1).getCustomView().findViewById(R.id.tv_badge);
            tv_badge.setText("");
            tv_badge.setVisibility(View.GONE);
        }
    }

    public final void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ContactsFragment());
        fragments.add(new TeamListFragment());
        // The fragments are built once and getItem hands back the same instances. With this
        // behavior flag only the visible page is resumed.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        nimViewpager.setAdapter(pagerAdapter);
        nimViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes. onTabSelected then calls setCurrentItem
                // for the page that is already current, so the two listeners do not keep
                // triggering each other.
                tablayout.getTabAt(position).select();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void initTitlePopup() {
        titlePopup = new TitlePopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.TitlePopUpAnimation);
        titlePopup.addAction(new ActionItem(getContext(), "添加朋友", 2131623946, R.color.color_ffffa4ac));
        titlePopup.addAction(new ActionItem(getContext(), "添加群聊", 2131623947, R.color.color_ffffa4ac));
        titlePopup.addAction(new ActionItem(getContext(), "创建群聊", 2131623964, R.color.color_ffffa4ac));
        titlePopup.addAction(new ActionItem(getContext(), "扫 一 扫", 2131624002, R.color.color_ffffa4ac));
        titlePopup.addAction(new ActionItem(getContext(), "切换账号", 2131624008, R.color.color_ffffa4ac));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions follow the order of the addAction calls above, so reordering the
                // actions means updating these cases. Positions 0 and 1 both open contact search.
                switch (position) {
                    case 0:
                    case 1:
                        ContactSearchActivity.start(getContext());
                        break;
                    case 2: {
                        ContactSelectActivity.Option option = TeamHelper.getCreateContactSelectOption(null, 2000);
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_DATA", option);
                        intent.setClass(getActivity(), ContactSelectActivity.class);
                        // Request code 10002 is matched in onActivityResult, which creates the
                        // team.
                        startActivityForResult(intent, TeamListFragment.CONTACT_REQUEST);
                    }
                    break;
                    case 3: {
                        // The camera permission is requested before the scanner opens. On denial
                        // only a toast is shown, and only while the fragment still has a context.
                        ChatFragment.this.rxPermissions.request(permissions)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            Intent intent = new Intent();
                                            intent.setClass(ChatFragment.this.getContext(), CaptureActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            // Request code 11002 is matched in onActivityResult,
                                            // which parses the scan result.
                                            ChatFragment.this.startActivityForResult(intent, 11002);
                                        } else {
                                            if (ChatFragment.this.getContext() != null) {
                                                ToastUtils.warning(ChatFragment.this.getContext(), "缺少相机权限，无法扫一扫").show();
                                            }
                                        }
                                    }
                                });
                    }
                    break;
                    case 4:
                        //切换
                        AccountManageActivity.start(getContext());
                        break;

                }
            }
        });
    }

    public final void initTabs() {
        tablayout.addTab(tablayout.newTab().setText("好友"));
        tablayout.addTab(tablayout.newTab().setText("群组"));
        // Relies on the two tabs added just above. If tabTitles gets longer than the tab count,
        // getTabAt returns null here.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            // A custom view is needed because tv_title and tv_badge are looked up inside it later.
            tab.setCustomView(2131558612);
            TabViewHolder holder = new TabViewHolder(tab.getCustomView());
            holder.titleView.setText(tabTitles[i]);
            // The first tab is styled by hand because the selection listener is added after the
            // tabs exist. No onTabSelected fires for the initial tab.
            if (i == 0) {
                holder.titleView.setTextSize(17);
                holder.titleView.setTextColor(getResources().getColor(2131099764));
            }
        }
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LinearLayout linearLayout = (LinearLayout) tab.getCustomView();
                TextView title = linearLayout.findViewById(R.id.tv_title);
                title.setTextSize(17);
                title.setTextColor(getResources().getColor(2131099764));
                // false switches pages without the scroll animation.
                nimViewpager.setCurrentItem(tab.getPosition(), false);
                updateNewFriendBadge();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout linearLayout = (LinearLayout) tab.getCustomView();
                TextView title = linearLayout.findViewById(R.id.tv_title);
                title.setTextSize(17);
                title.setTextColor(getResources().getColor(2131099743));
                updateNewFriendBadge();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                updateNewFriendBadge();
            }
        });

    }

    /**
     * initTabs must run before initViewPager, because the pager's page listener selects tabs by
     * position.
     */
    public final void initViews() {
        loadingDialog = new LoadingDialog(getContext(), "请稍等");
        EventBus.getDefault().register(this);
        rxPermissions = new RxPermissions(this);
        initTabs();
        initViewPager();
        initTitlePopup();
    }

    @Subscribe
    public void newFriendComing(EventBusMessage message) {
        if (message.getMessage().equals("MESSAGE_NEW_FRIEND")) {
            // Reselecting the current tab refreshes the badge
            tablayout.selectTab(tablayout.getTabAt(tablayout.getSelectedTabPosition()));
        }
    }

    @OnClick({R.id.add, R.id.search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                titlePopup.show(view);
                break;
            case R.id.search:
                GlobalSearchActivity.start(getActivity(), true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11002) {
            if (data != null) {
                try {
                    // Expected shape is "<anything>?<base64>&...", and only the first query
                    // parameter is decoded. Missing extras or a missing result string throw and
                    // land in the catch below.
                    String[] urls = data.getExtras().getString("qr_scan_result").split("\\?");
                    if (urls.length < 2 || TextUtils.isEmpty(urls[1])) {
                        ToastUtils.warning(getContext(), "非星禾内部二维码").show();
                        return;
                    }

                    String[] params = urls[1].split("\\&");
                    // The decoded bytes become a String with the platform default charset.
                    String payload = new String(Base64.decode(params[0].getBytes(), Base64.DEFAULT));
                    // Decoded payload: **user_<id>_<search key> or **group_<team id>[_<extra>]
                    if (payload.startsWith("**user_")) {
                        // Split on "_": "**user_42_abc" gives ["**user", "42", "abc"]. parts[1] is
                        // the id and parts[2] the search key. Parts past the third are ignored.
                        String[] parts = payload.split("_");
                        if (parts.length < 3 || TextUtils.isEmpty(parts[1]) || TextUtils.isEmpty(parts[2])) {
                            ToastUtils.warning(getContext(), "错误的二维码").show();
                            return;
                        }

                        // Parsed here, inside the try, so a non-numeric id shows the error toast.
                        Long userId = Long.valueOf(parts[1]);
                        HttpClient.searchUser(parts[2], new HttpInterface() {
                            @Override
                            public void onFailure(String api, String errorMsg, String errorCode) {
                                ToastUtils.error(getContext(), errorMsg).show();
                            }

                            @Override
                            public void onSuccess(String api, BaseResponseData response) {
                                // The response data is reserialized to JSON and parsed as a
                                // UserBean list. Only the first user's aesId is used, and an empty
                                // or null list does nothing.
                                List<UserBean> users = JSON.parseArray(JSON.toJSONString(response.getData()), UserBean.class);
                                if (users != null && users.size() > 0) {
                                    UserProfileActivity.start(getContext(), userId, users.get(0).getAesId());
                                }
                            }
                        });
                    } else if (payload.startsWith("**group_")) {
                        // "**group_7" gives 2 parts and opens the team. "**group_7_x" gives 3
                        // parts and passes "x" as the extra. A non-numeric id throws inside the
                        // try and shows the error toast, and so does any other part count.
                        String[] parts = payload.split("_");
                        if (parts.length == 2 || parts.length == 3) {
                            if (parts.length == 2) {
                                TeamBriefInfoActivity.start(getContext(), Long.valueOf(parts[1]), 3);
                            } else if (parts.length == 3) {
                                TeamBriefInfoActivity.startWithExtra(getContext(), Long.valueOf(parts[1]), parts[2], 3);
                            }

                        } else {
                            ToastUtils.warning(getContext(), "错误的二维码").show();
                            return;
                        }
                    } else {
                        ToastUtils.warning(getContext(), "非星禾内部二维码").show();
                        return;
                    }
                } catch (Exception ex) {
                    ToastUtils.warning(getContext(), "错误的二维码").show();
                }

            }
        } else if (requestCode == TeamListFragment.CONTACT_REQUEST) {
            if (data != null) {
                ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                // A null list is treated as a cancel and ignored silently. An empty list gets a
                // warning instead.
                if (selected == null) {
                    return;
                }
                if (selected.size() == 0) {
                    ToastUtils.warning(getContext(), "至少选择一个联系人").show();
                    return;
                }
                loadingDialog.show();
                // The selected ids are sent as one joined string.
                String beanIds = ListFormatter.join(selected);
                HttpClient.createTeam(beanIds, new HttpInterface() {
                    @Override
                    public void onFailure(String api, String errorMsg, String errorCode) {
                        ToastUtils.warning(getContext(), errorMsg).show();
                        // The dialog is dismissed in both callbacks, so it closes on success and
                        // on failure.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String api, BaseResponseData response) {
                        String tid = String.valueOf(response.getData());
                        NimUIKitImpl.startTeamSession(getContext(), tid);
                        loadingDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count can change while the fragment is away, so the badge is refreshed every
        // time it resumes.
        updateNewFriendBadge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register call in initViews. Because the view is cached, each
        // instance registers only once.
        EventBus.getDefault().unregister(this);
    }

    public final void updateNewFriendBadge() {
        TextView tv_badge = tablayout.getTabAt(1).getCustomView().findViewById(R.id.tv_badge);
        // The badge shows the unread count of one fixed P2P session. A missing session is treated
        // like zero unread.
        RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(URLConstant.NEW_FRIEND, SessionTypeEnum.P2P);
        if (recentContact != null) {
            int count = recentContact.getUnreadCount();
            if (count != 0) {
                // Counts above 99 are capped in the text: 42 shows "42", 150 shows "99+".
                if (count <= 99) {
                    tv_badge.setText(String.valueOf(count));
                } else {
                    tv_badge.setText("99+");
                }
                tv_badge.setVisibility(View.VISIBLE);
            } else {
                tv_badge.setText("");
                tv_badge.setVisibility(View.GONE);
            }
        } else {
            tv_badge.setText("");
            tv_badge.setVisibility(View.GONE);
        }
    }
}
