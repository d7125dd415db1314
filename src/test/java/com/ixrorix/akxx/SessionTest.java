/*
 * Covers sign-in and session handling in MainActivity and LoginActivity: the first-start dialog
 * offering QQ or WeChat, restoring a saved login, a refused token, and notification dots. Sign-in
 * goes through UMShareAPI, whose profile for each platform a test presets with setPlatformProfile
 * before tapping; the app then logs in with that profile against BackendServer. Some tests post
 * MessageEvent codes on EventBus to make the app act at once, and edit BackendServer.data to
 * change what later requests return.
 */
package com.ixrorix.akxx;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.akxx.activity.MainActivity;
import com.ixrorix.akxx.activity.system.LoginActivity;
import com.ixrorix.akxx.custom_views.BookCaseMassageDialog;
import com.ixrorix.akxx.publics.Constants;
import com.ixrorix.akxx.publics.MessageEvent;
import com.ixrorix.akxx.publics.PublicApiUtils;
import com.ixrorix.akxx.publics.StaticKey;
import com.ixrorix.akxx.utils.SharedPreferencesUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTest {

    /**
     * idKey differs by platform: the QQ tests pass uid and the WeChat test unionid. openid, name,
     * avatar and gender are filled the same way for both.
     */
    private static Map<String, String> profile(String idKey, String id, String openId, String name) {
        Map<String, String> profile = new HashMap<>();
        profile.put(idKey, id);
        profile.put("openid", openId);
        profile.put("screen_name", name);
        profile.put("profile_image_url", "https://img.example/head.png");
        // The WeChat test expects this gender to be stored as sex "2".
        profile.put("gender", "女");
        return profile;
    }

    /**
     * Looks the dialog up by the tag the app shows it with; null means it is not shown.
     */
    private static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        // idle lets the work posted by the click run before the caller asserts.
        idle();
    }

    @Test
    public void firstStartAsksToLogInWithQqOrWeChatAndNoLaterStartDoes() throws Exception {
        MainActivity activity = launch(null);
        // No QQ profile is set yet, so this first attempt must fail: there is no login, and the
        // progress dialog shown for it is closed again.
        click(dialog(activity, "login_in_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(Constants.isLogin());
        assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());
        assertFalse(activity.progressDialog.isShowing());

        UMShareAPI.setPlatformProfile(SHARE_MEDIA.QQ, profile("uid", "Q-UID", "QQ-OPENID-1001", "书虫小王"));
        finish();
        // Setting the flag back to true lets the second launch offer the dialog again.
        SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.FIRST_SHOW_LOGIN_DIALOG, true);
        activity = launch(null);
        click(dialog(activity, "login_in_dialog"), DialogInterface.BUTTON_POSITIVE);
        waitFor(Constants::isLogin);
        // The QQ profile maps to backend user 1001, and the login is saved to preferences as
        // USER_INFO for later starts.
        assertEquals("1001", Constants.UserInfo.getResult().getId());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.USER_INFO, "").contains("1001"));

        finish();
        activity = launch(null);
        assertNull(dialog(activity, "login_in_dialog"));
    }

    @Test
    public void weChatLogsInANewUserByItsUnionId() throws Exception {
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.WEIXIN, profile("unionid", "W-UNION", "WX-OPENID-9", "微信读者"));
        MainActivity activity = launch(null);
        // The negative button is the WeChat choice; its unionid gives a new user, 1002.
        click(dialog(activity, "login_in_dialog"), DialogInterface.BUTTON_NEGATIVE);
        waitFor(Constants::isLogin);
        assertEquals("微信读者", Constants.UserInfo.getResult().getNickname());
        assertEquals("2", Constants.getSex());
        assertEquals("1002", Constants.UserInfo.getResult().getId());
    }

    @Test
    public void loginPageReturnsToMainActivityWhenAsked() throws Exception {
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.QQ, profile("uid", "Q-UID", "QQ-OPENID-1001", "书虫小王"));
        // Called before LoginActivity is built so that, on success, the page starts MainActivity
        // as it finishes.
        PublicApiUtils.IsSkipToMainActivity();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.qq_login).performClick();
        waitFor(() -> login.get().isFinishing());
        Intent main = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(Constants.isLogin());
    }

    @Test
    public void restartRestoresTheLoginAndTheSecondOpenRefreshesMoneyAndWelcomesOnce() throws Exception {
        // With the backend stopped, the first start can only take the login from the saved
        // USER_INFO, so restoring needs no network.
        BackendServer.stop();
        savedLogin("t-1001");
        startMain(null);
        assertTrue(Constants.isLogin());
        finish();
        BackendServer.start();
        // The second start, with the server up, refreshes the account: money becomes 260 from the
        // backend data, and the new-user welfare dialog appears.
        MainActivity activity = startMain(null);
        waitFor(() -> dialog(activity, "new_user_welfare") != null);
        assertEquals("260", Constants.UserInfo.getResult().getMoney());
        click(dialog(activity, "new_user_welfare"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("WelfareActivity", opened());
        idle();
        // Posting event 71003 must remove the welfare dialog.
        EventBus.getDefault().post(new MessageEvent(71003));
        idle();
        assertNull(dialog(activity, "new_user_welfare"));
    }

    @Test
    public void aRefusedTokenLogsOut() throws Exception {
        savedLogin("expired");
        startMain(null);
        waitFor(() -> !Constants.isLogin());
        // The default x shows the key was set to an empty string, not just missing.
        assertEquals("", SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.USER_INFO, "x"));
    }

    @Test
    public void notificationsMarkMineAndTheBookshelfOnce() throws Exception {
        savedLogin("t-1001");
        MainActivity activity = startMain(null);
        ViewGroup tabs = activity.findViewById(R.id.home_tab_layout);
        View rowDot = activity.findViewById(R.id.msg_dot);
        // The notification row dot appears once the notice request returns, and the dots of bar
        // tabs 4 and 0 must appear with it.
        waitFor(() -> rowDot.getVisibility() == View.VISIBLE);
        assertTrue(dot(tabs, 4) && dot(tabs, 0));

        tabs.getChildAt(4).performClick();
        assertTrue(texts(activity.findViewById(R.id.mine_name).getRootView()).contains("书虫小王"));
        activity.findViewById(R.id.system_msg).performClick();
        assertEquals("系统通知", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Opening system notices records the newest id, 3, as seen, which must clear both the tab
        // 4 dot and the row dot.
        assertEquals("3", SharedPreferencesUtil.getLocalInstance().getString("local_system_massage_id", "0"));
        assertFalse(dot(tabs, 4) || rowDot.getVisibility() == View.VISIBLE);

        tabs.getChildAt(0).performClick();
        idle();
        // Selecting tab 0 with an unread bookshelf notice shows it in a dialog and clears that
        // tab's dot.
        BookCaseMassageDialog shelf = (BookCaseMassageDialog) dialog(activity, "book_case_massage");
        assertTrue(shelf.isAdded());
        assertFalse(dot(tabs, 0));
        ((ViewGroup) shelf.getDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Each poll posts 21009 again, so the app refetches notices until the backend reports the
        // bookshelf notice read (rd 0).
        waitFor(() -> {
            EventBus.getDefault().post(new MessageEvent(21009));
            return Constants.systemNotifyEntity.getResult().getBookshelf().getRd() == 0;
        });
        // Leaving tab 0 and coming back must not show the read notice again.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        idle();
        assertNull(dialog(activity, "book_case_massage"));
        // Removing bookshelf from the backend data checks that a reply without it leaves null
        // rather than the old value.
        BackendServer.data.remove("bookshelf");
        waitFor(() -> {
            EventBus.getDefault().post(new MessageEvent(21009));
            return Constants.systemNotifyEntity.getResult().getBookshelf() == null;
        });
    }

    /**
     * The second child of each bar tab is its dot, as CommonTabLayout builds them.
     */
    private static boolean dot(ViewGroup tabs, int index) {
        return ((ViewGroup) tabs.getChildAt(index)).getChildAt(1).getVisibility() == View.VISIBLE;
    }
}
