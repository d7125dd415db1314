/*
 * Tests of the book list tab that MainActivity shows first. They check its three order tabs and
 * their lists, and opening a list's detail page. They also cover the retry view when the server is
 * down and an answer that arrives after the activity is destroyed.
 */
package com.ixrorix.akxx;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixrorix.akxx.activity.MainActivity;
import com.ixrorix.akxx.activity.book.BookListDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

public class BookListTest extends AppTest {

    @Test
    public void bookListsShowInThreeOrdersAndOpenTheirDetail() throws Exception {
        MainActivity activity = startMain(null);
        View pages = activity.findViewById(R.id.book_list_vp);
        // The pager stays hidden until the lists arrive.
        waitFor(() -> pages.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("本周最热", "最新发布", "最受欢迎"), texts(activity.findViewById(R.id.book_list_tab)));
        // Each of the three tabs orders the same three lists differently.
        assertEquals(Arrays.asList("热血玄幻精选", "夏日必读甜宠文", "烧脑悬疑推荐"), titles(pages, 0));
        assertEquals(Arrays.asList("烧脑悬疑推荐", "夏日必读甜宠文", "热血玄幻精选"), titles(pages, 1));
        assertEquals(Arrays.asList("烧脑悬疑推荐", "热血玄幻精选", "夏日必读甜宠文"), titles(pages, 2));
        ListView hot = page(pages, 0).findViewById(R.id.list_lv);
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        Intent detail = nextActivity();
        assertEquals(BookListDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the list id in the "intent" map; the first hot list has id "2".
        assertEquals("2", ((Map<?, ?>) detail.getSerializableExtra("intent")).get("id"));
    }

    @Test
    public void withTheServerDownTheRetryViewReloadsOnceItRuns() throws Exception {
        BackendServer.stop();
        MainActivity activity = startMain(null);
        // Page 1 of the main pager is the book list tab.
        View redo = page(activity.findViewById(R.id.viewpager), 1).findViewById(R.id.base_redo);
        waitFor(() -> redo.getVisibility() == View.VISIBLE);
        BackendServer.start();
        redo.performClick();
        waitFor(() -> activity.findViewById(R.id.book_list_vp).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, redo.getVisibility());
    }

    @Test
    public void anAnswerThatArrivesAfterTheAppIsClosedIsDropped() throws Exception {
        // Start and destroy run while this thread holds the BackendServer class monitor, so any
        // server code that synchronizes on that class waits until the activity is gone.
        synchronized (BackendServer.class) {
            startMain(null);
            controller.pause().stop().destroy();
        }
        // Cleared so that AppTest's finish does not destroy the activity a second time.
        controller = null;
        // Once OkHttp has no running calls, idle() runs any late callbacks against the destroyed
        // activity; the test fails only if one throws.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    private static List<String> titles(View pages, int position) {
        ListView list = page(pages, position).findViewById(R.id.list_lv);
        List<String> titles = new ArrayList<>();
        // Takes the first text of each row laid out as a child.
        for (int i = 0; i < list.getChildCount(); i++) titles.add(texts(list.getChildAt(i)).get(0));
        return titles;
    }
}
