/*
 * Drives the voucher screen, the re-login dialog and the agreement page under Robolectric against
 * the BackendServer test backend. openVouchers reaches MyQuanActivity the way a user does, through
 * the fifth bottom tab and the voucher row, so a test must store a login first; without one that
 * tap opens LoginActivity instead. The first two tests change the backend mid-test, by stopping it
 * or replacing the stored token, to reach the retry and re-login paths. The third checks that
 * AgreementActivity picks a web page or local text from the type in its intent map, and that two
 * callers send the right type.
 */
package com.ixrorix.akxx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrorix.akxx.activity.MainActivity;
import com.ixrorix.akxx.activity.personal.InviteActivity;
import com.ixrorix.akxx.activity.personal.MyQuanActivity;
import com.ixrorix.akxx.activity.system.AgreementActivity;
import com.ixrorix.akxx.activity.system.LoginActivity;
import com.ixrorix.akxx.custom_views.ReLoginDialog;
import com.ixrorix.akxx.publics.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuanTest extends AppTest {

    private MyQuanActivity openVouchers() {
        MainActivity main = startMain(null);
        ((ViewGroup) main.findViewById(R.id.home_tab_layout)).getChildAt(4).performClick();
        main.findViewById(R.id.my_quan).performClick();
        // Builds MyQuanActivity from the intent the tap started rather than a fresh one, so any
        // extras the app puts on it reach the activity.
        return Robolectric.buildActivity(MyQuanActivity.class, nextActivity()).setup().get();
    }

    @Test
    public void vouchersListByTypeForTheLoggedInUser() throws Exception {
        MainActivity main = startMain(null);
        ((ViewGroup) main.findViewById(R.id.home_tab_layout)).getChildAt(4).performClick();
        // Before savedLogin runs, the name row shows the log-in prompt, and both it and my_quan
        // lead to LoginActivity.
        assertEquals("点击登录", texts(main.findViewById(R.id.mine_name)).get(0));
        main.findViewById(R.id.mine_name).performClick();
        assertEquals("LoginActivity", opened());
        main.findViewById(R.id.my_quan).performClick();
        assertEquals("LoginActivity", opened());
        finish();
        savedLogin("t-1001");
        MyQuanActivity vouchers = openVouchers();
        assertEquals(Arrays.asList("可使用", "已过期"), texts(vouchers.findViewById(R.id.quan_tab)));
        View usable = page(vouchers.findViewById(R.id.quan_vp), 0).findViewById(R.id.quan_lv);
        // The list fills asynchronously, so the test waits for the last row before comparing the
        // whole list; comparing at once could see a partial list.
        waitFor(() -> texts(usable).contains("新用户礼包  有效期至 2099-06-30"));
        // Each voucher gives two texts, amount and then source with expiry, so two vouchers give
        // four entries.
        assertEquals(Arrays.asList("100书券", "邀请好友奖励  有效期至 2099-12-31", "50书券", "新用户礼包  有效期至 2099-06-30"), texts(usable));
        ((ViewGroup) vouchers.findViewById(R.id.quan_tab)).getChildAt(1).performClick();
        View expired = page(vouchers.findViewById(R.id.quan_vp), 1).findViewById(R.id.quan_lv);
        waitFor(() -> texts(expired).equals(Arrays.asList("30书券", "签到奖励  有效期至 2020-01-31")));
        // With the backend down, going back to the usable tab must show base_redo, which means
        // that page requests again when it is shown.
        BackendServer.stop();
        ((ViewGroup) vouchers.findViewById(R.id.quan_tab)).getChildAt(0).performClick();
        View redo = page(vouchers.findViewById(R.id.quan_vp), 0).findViewById(R.id.base_redo);
        waitFor(() -> redo.getVisibility() == View.VISIBLE);
        BackendServer.start();
        // The server is started before redo is tapped, and the same usable list view must then
        // show data again.
        redo.performClick();
        waitFor(() -> usable.isShown() && texts(usable).contains("100书券"));
    }

    @Test
    public void aRefusedTokenAsksToLogInAgainOnce() throws Exception {
        savedLogin("t-1001");
        MyQuanActivity vouchers = openVouchers();
        // Replacing the first user's token in the backend data makes the saved t-1001 refused on
        // the next request, which raises ReLoginDialog.
        BackendServer.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-other-phone");
        ((ViewGroup) vouchers.findViewById(R.id.quan_tab)).getChildAt(1).performClick();
        waitFor(() -> ReLoginDialog.newInstance().isAdded());
        ((ViewGroup) vouchers.findViewById(R.id.quan_tab)).getChildAt(0).performClick();
        // A second refused request from the other tab must not stack a second dialog; the sleep
        // and idle let that request finish before the count.
        Thread.sleep(500);
        idle();
        assertEquals(1, vouchers.getFragmentManager().getFragments().stream().filter(f -> f instanceof ReLoginDialog).count());
        ((AlertDialog) ReLoginDialog.newInstance().getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog must clear the login and start LoginActivity.
        assertFalse(Constants.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(vouchers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementShowsTermsGuideOrPrivacyByType() {
        // With no intent map the activity defaults to the terms page.
        assertEquals("https://ap.app.example/h5/about/terms.php?source=10001", url(agreement(null), "服务协议"));
        AgreementActivity guide = agreement(1);
        assertEquals("攻略", guide.getTitle());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.scroll_v).getVisibility());
        assertTrue(texts(guide.findViewById(R.id.agreement_tv)).get(0).contains("邀请好友有什么好处"));
        assertEquals("https://ap.app.example/h5/about/privacy.php?source=10001", url(agreement(2), "隐私保护政策"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.privacy).performClick();
        assertEquals(2, ((HashMap<?, ?>) shadowOf(login).getNextStartedActivity().getSerializableExtra("intent")).get("type"));
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        invite.findViewById(R.id.strategy).performClick();
        assertEquals(1, ((HashMap<?, ?>) shadowOf(invite).getNextStartedActivity().getSerializableExtra("intent")).get("type"));
    }

    /**
     * A null type sends no extra at all, which reaches the default branch; otherwise the type goes
     * in a HashMap under the key intent, the shape the callers above send.
     */
    private static AgreementActivity agreement(Integer type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class);
        if (type != null) intent.putExtra("intent", new HashMap<>(Collections.singletonMap("type", type)));
        return Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
    }

    /**
     * Checks the title and that the local text view is hidden, then returns the URL last loaded
     * into the WebView.
     */
    private static String url(AgreementActivity activity, String title) {
        assertEquals(title, activity.getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_v).getVisibility());
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
