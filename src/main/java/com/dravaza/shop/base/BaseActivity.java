/*
 * Abstract base for the app's activities. It locks portrait, inflates the layout the subclass
 * names, binds views and sets status-bar flags. It also registers with ActivityTracker and
 * EventBus and undoes both in onDestroy. Font size is scaled from a stored level: through the
 * context on newer API levels and through getResources on older ones. It offers fragment attaching
 * that reuses a fragment already in its container, and it logs out to the login screen when a
 * token-invalid event is posted.
 */
package com.dravaza.shop.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dravaza.shop.activity.PwdLoginActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.ArrayList;
import java.util.List;

import util.AccountHelper;

import app.alipay.ActivityTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import toast.ToastUtils;
import event.EventBusMessage;

/**
 * 基类，沉浸式状态栏代码实现
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily by getHandler on the main looper; it stays null until then.
     */
    public Handler handler;

    /**
     * 直接通过代码，添加一个Fragment到Activity容器中
     */
    public TFragment addFragment(TFragment tFragment) {
        List<TFragment> tFragments = new ArrayList<>(1);
        tFragments.add(tFragment);
        // Wraps the single fragment in a list so it follows the same reuse rule; the returned
        // fragment may be one already in the container rather than the argument.
        return addFragments(tFragments).get(0);
    }

    public List<TFragment> addFragments(List<TFragment> tFragments) {
        List<TFragment> selectedFragments = new ArrayList<>(tFragments.size());
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean needCommit = false;
        for (int i = 0; i < tFragments.size(); i++) {
            TFragment fragment = tFragments.get(i);
            int containerId = fragment.getContainerId();
            // When a container already holds a fragment, that fragment is kept: the passed one is
            // not added and the existing one takes its slot in the result. The result therefore
            // has one entry per input, in the same order.
            TFragment fragmentInContainer = (TFragment) fragmentManager.findFragmentById(containerId);
            if (fragmentInContainer == null) {
                transaction.add(containerId, fragment);
                needCommit = true;
            } else {
                fragment = fragmentInContainer;
            }
            selectedFragments.add(i, fragment);
        }

        // A commit happens only if something was added. commitAllowingStateLoss lets it run after
        // state is saved; any exception it throws is dropped and the list is still returned.
        if (needCommit) {
            try {
                transaction.commitAllowingStateLoss();
            }catch (Exception e){
            }
        }

        return selectedFragments;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Above API 24 the scale is applied by building a context from the changed configuration;
        // getResources handles 24 and below, so each API level is covered by exactly one of the
        // two.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            //修改调整因子值
            int fontSizeLevel=AccountHelper.getFontSizeLevel();
            // Each level above 1 adds 0.1 to the scale: level 1 gives 1.0, level 3 about 1.2, and
            // level 0 gives 0.9.
            float fontScale=(float) 1+((float) 0.1*(fontSizeLevel-1));
            configuration.fontScale = fontScale;
            Context context = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration config = resources.getConfiguration();
            //修改调整因子值
            int fontSizeLevel=AccountHelper.getFontSizeLevel();
            float fontScale=(float) 1+((float) 0.1*(fontSizeLevel-1));
            config.fontScale = fontScale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setContentView must come before ButterKnife.bind, which looks up views in the inflated
        // layout.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        // 沉浸式状态栏
        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            View decorView = window.getDecorView();
            // This sets only the light-status-bar flag, replacing any other system UI flags, and
            // requests dark status icons.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        ActivityTracker.addActivity(this);
        // Paired with unregister in onDestroy; subclasses overriding either method must call
        // super.
        EventBus.getDefault().register(this);
    }

    public abstract int getLayoutResId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first live activity that receives this event logs out for all of them: stored credentials
     * are cleared before all activities finish, so the login screen opens once.
     */
    @Subscribe
    public void onTokenInvalid(EventBusMessage eventBusMessage) {
        if (eventBusMessage.getMessage().equals("MESSAGE_TOKEN_INVALID") && !isFinishing()) {
            ToastUtils.warning(this, "登录已过期, 请重新登陆").show();
            NimUIKit.logout();
            NIMClient.getService(AuthService.class).logout();
            NimUIKit.setAccount("");
            AccountHelper.setAccount("");
            AccountHelper.setToken("");
            AccountHelper.setUserId("");
            ActivityTracker.finishAll();
            PwdLoginActivity.start(this);
        }
    }
}
