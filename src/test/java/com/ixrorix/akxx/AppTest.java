package com.ixrorix.akxx;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorix.akxx.activity.MainActivity;
import com.ixrorix.akxx.publics.Constants;
import com.ixrorix.akxx.publics.StaticKey;
import com.ixrorix.akxx.utils.SharedPreferencesUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for each test and the app as Android does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        BackendServer.start();
        Constants.UserInfo = null;
        Constants.systemNotifyEntity = null;
        Constants.isCheckVersioned = false;
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) UMShareAPI.setPlatformProfile(media, null);
    }

    @After
    public void finish() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Starts MainActivity after an earlier start, so no login dialog shows. */
    protected MainActivity startMain(Intent intent) {
        SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.FIRST_SHOW_LOGIN_DIALOG, false);
        return launch(intent);
    }

    protected MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Saves the login of the data's user 1001, as an earlier session of the app would have. */
    protected void savedLogin(String token) {
        SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.USER_INFO,
                "{\"result\":{\"id\":\"1001\",\"token\":\"" + token + "\",\"nickname\":\"书虫小王\",\"sex\":\"1\",\"money\":\"0\"}}");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, as answers of the stand-in arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** The view of the fragment on a page of the pager. */
    protected static View page(View pager, int position) {
        return ((FragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(position).getView();
    }

    protected Intent nextActivity() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** The simple name of the page started next. */
    protected String opened() {
        return nextActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The texts shown under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
