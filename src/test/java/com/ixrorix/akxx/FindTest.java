/*
 * Tests of the find tab entries. They check that each entry opens its page and is disabled right
 * after the tap. They check that the entries are enabled again after 1000 ms and that each tap
 * reports a statistics pair to BackendServer. They also check that invite and welfare send a
 * reader without a login to the login page. tap checks the disabled state on every click, so a
 * broken double-click guard fails any entry.
 */
package com.ixrorix.akxx;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.akxx.activity.MainActivity;
import com.ixrorix.akxx.activity.book.BookRankActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FindTest extends AppTest {
    private MainActivity activity;

    /**
     * Clicks an entry, asserts the click disabled it and returns the intent it started.
     */
    private Intent tap(int id) {
        View entry = activity.findViewById(id);
        entry.performClick();
        assertFalse(entry.isEnabled());
        return nextActivity();
    }

    private String opened(int id) {
        // The regex strips the package, leaving the simple class name.
        return tap(id).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void everyEntryReportsLogsAndOpensItsPage() throws Exception {
        activity = startMain(null);
        ((ViewGroup) activity.findViewById(R.id.home_tab_layout)).getChildAt(3).performClick();
        Intent rank = tap(R.id.rank);
        // Builds the rank page from the very intent it received and checks its title.
        assertEquals("排行", Robolectric.buildActivity(BookRankActivity.class, rank).setup().get().getTitle());
        assertEquals("ShareForFreeActivity", opened(R.id.free));
        Intent hot = tap(R.id.hot);
        // The hot entry passes sex "1" in its "intent" map.
        assertEquals("1", ((Map<?, ?>) hot.getSerializableExtra("intent")).get("sex"));
        assertEquals("SpecialTopicActivity", opened(R.id.topic));
        assertEquals("ChoiceActivity", opened(R.id.choice));
        assertEquals("QuestionAnswerActivity", opened(R.id.question));
        assertEquals("CommendSquareActivity", opened(R.id.comment_square));
        assertEquals("SearchActivity", opened(R.id.fm_find_search_iv));
        // The hot entry also logs v2_find_hot under the MobclickAgent tag, read back through
        // ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.equals("v2_find_hot")));
        // After 1000 ms of looper time, the disabled entry is enabled again.
        advance(1000);
        assertTrue(activity.findViewById(R.id.rank).isEnabled());
        // Each of the nine pairs tapped above must be counted exactly once.
        waitFor(() -> BackendServer.statistics(6, 0) == 1 && BackendServer.statistics(6, 5) == 1 && BackendServer.statistics(6, 6) == 1
                && BackendServer.statistics(6, 8) == 1 && BackendServer.statistics(6, 9) == 1 && BackendServer.statistics(6, 10) == 1
                && BackendServer.statistics(6, 4) == 1 && BackendServer.statistics(6, 3) == 1 && BackendServer.statistics(6, 1) == 1);
    }

    @Test
    public void inviteAndWelfareAskForALoginFirst() throws Exception {
        activity = startMain(null);
        assertEquals("LoginActivity", opened(R.id.invite));
        assertEquals("LoginActivity", opened(R.id.welfare));
        // Destroys the first activity before the second start, which has a saved login.
        finish();
        savedLogin("t-1001");
        activity = startMain(null);
        assertEquals("InviteActivity", opened(R.id.invite));
        assertEquals("WelfareActivity", opened(R.id.welfare));
        // Both starts tapped invite and welfare, so each of their pairs reaches 2.
        waitFor(() -> BackendServer.statistics(6, 7) == 2 && BackendServer.statistics(6, 2) == 2);
    }
}
