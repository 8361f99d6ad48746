/*
 * Hosts the setup guide pages as fragments in one full-screen container and switches between them
 * by tag. A page's tag is its fragment class name, so one string both names the class to
 * instantiate and finds an existing instance in the FragmentManager. start builds the launching
 * intent and picks the front or back screen. onCreate either keeps the page that was visible
 * before recreation or routes from the intent's "guide_intent_tag" extra, falling back to the
 * welcome page. Each switch adds or shows the target, hides the previous page and commits in one
 * transaction.
 */
package com.tencent.belvelio.guidelines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.belvelio.utils.ActivityUtil;

import app.session.BaseActivity;
import app.guide.CompleteFragment;
import app.guide.ConnectPosFragment;
import app.guide.GuideBaseFragment;
import app.guide.NetConnectionFragment;
import app.guide.WelcomeFragment;
import app.appinit.ui.AppInitFragment;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.ViewIds;

public class GuideActivity extends BaseActivity {


    // fragment tag
    public static final String defaultFragmentName = WelcomeFragment.class.getName();
    /**
     * Each tag is a fully qualified class name, so it works as a FragmentManager tag and as the
     * class name for Fragment.instantiate; callers pass one in the guide_intent_tag extra.
     */
    public static final String scanFragmentName = NetConnectionFragment.class.getName();
    public static final String inputFragmentName = ConnectPosFragment.class.getName();
    public static final String resultFragmentName = CompleteFragment.class.getName();
    public static final String captureFragmentName = AppInitFragment.class.getName();

    // 当前Fragment
    public GuideBaseFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XlogHelper.logInfo("NAppInit-GuideActivity", "[onCreate]");
        // The full-screen flag is set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.activity_boot);
        // A recreated activity keeps the page that was visible before it was recreated.
        if (savedInstanceState != null) {
            // After recreation the FragmentManager restores the fragments itself, so the loop
            // adopts a non-hidden GuideBaseFragment instead of adding a new one; if several are
            // visible, the last one in the list wins.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof GuideBaseFragment && !fragment.isHidden()) {
                    currentFragment = (GuideBaseFragment) fragment;
                }
            }
        }
        // Routing runs only when nothing was restored, so the intent does not add a second page on
        // top of a restored one.
        if (currentFragment == null) {
            routeFromIntent(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only logs; a new intent delivered to a running instance does not change the page.
        super.onNewIntent(intent);
        XlogHelper.logInfo("NAppInit-GuideActivity", "[onNewIntent]");
    }


    @Override
    public void onDestroy() {
        XlogHelper.logInfo("NAppInit-GuideActivity", "[onDestroy]");
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        XlogHelper.logInfo("NAppInit-GuideActivity", "[onStop]");
    }

    public final void routeFromIntent(Intent intent) {
        // A null intent is treated as an empty bundle, which has no tag and so leads to the
        // welcome page.
        if (intent != null) {
            routeFromBundle(intent.getExtras());
        } else {
            routeFromBundle(new Bundle());
        }
    }

    /**
     * 路由到指定的页面
     */
    public final void routeFromBundle(Bundle bundle) {
        // 路由到默认界面
        if (bundle == null) {
            switchTo(defaultFragmentName, null);
            return;
        }
        String currentTag = bundle.getString("guide_intent_tag");
        XlogHelper.logFormatted("NAppInit-GuideActivity", "[routerPage] tag:%s", currentTag);
        // A missing or empty tag opens the welcome page with no arguments; otherwise the whole
        // bundle, tag included, becomes the new fragment's arguments.
        if (TextUtils.isEmpty(currentTag)) {
            switchTo(defaultFragmentName, null);
        } else {
            switchTo(currentTag, bundle);
        }
    }

    public void switchTo(final String targetTag, final Bundle arguments) {
        if (TextUtils.isEmpty(targetTag)) {
            return;
        }

        XlogHelper.logFormatted("NAppInit-GuideActivity", "[switchTo] fragment:%s", targetTag);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The tag must name a GuideBaseFragment subclass for these casts to hold. For example, the
        // first switchTo(resultFragmentName, b) creates a CompleteFragment and adds it under that
        // tag; a later call finds it and only shows it.
        GuideBaseFragment targetFragment = (GuideBaseFragment) fragmentManager.findFragmentByTag(targetTag);
        if (targetFragment == null) {
            targetFragment = (GuideBaseFragment) Fragment.instantiate(this, targetTag);
            // Arguments are set only on first creation; switching back to an existing page ignores
            // the new bundle.
            targetFragment.setArguments(arguments);
            fragmentTransaction.add(ViewIds.container, targetFragment, targetTag);
        } else {
            fragmentTransaction.show(targetFragment);
        }

        if (currentFragment != null) {
            final String currentTag = currentFragment.getTag();
            // When the target is already the current page it is shown and not hidden.
            if (!TextUtils.equals(currentTag, targetFragment.getTag())) {
                fragmentTransaction.hide(currentFragment);
            }
        }
        currentFragment = targetFragment;

        // Allows a switch after the activity state has been saved without throwing; such a switch
        // may be missing if the activity is later recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void start(Context context, Bundle extra, boolean showOnFrontScreen) {
        Intent intent = new Intent(context, GuideActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        // Needed when starting from a non-Activity context, as in BootUpActivity.launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Front or back screen is chosen only through the ActivityUtil helper used.
        if (showOnFrontScreen) {
            ActivityUtil.startActivityOnFrontScreen(context, intent);
        } else {
            ActivityUtil.startActivityOnBackScreen(context, intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The release of the delete key is consumed so the base activity never sees it; every
        // other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
