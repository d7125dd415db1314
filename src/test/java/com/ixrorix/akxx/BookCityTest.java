/*
 * Robolectric tests of the book city tab of MainActivity. They cover its three channel tabs and
 * bar buttons, the turning banner and channel lists, and the new-books category tags with their
 * saved choice. They also cover pull to refresh and load more, the retry and empty views, and the
 * bar that folds on swipes. Each test reaches the tab through showBookCity, which fills the
 * activity field that the other helpers read. Lists are read through their adapters, and answers
 * from BackendServer are awaited with waitFor.
 */
package com.ixrorix.akxx;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.akxx.activity.MainActivity;
import com.ixrorix.akxx.entity.BookListItemBean;
import com.ixrorix.akxx.publics.StaticKey;
import com.ixrorix.akxx.utils.DpiUtils;
import com.ixrorix.akxx.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A 3000 dp tall screen lets the lists lay out more of their rows as child views, which the tests
 * read by index.
 */
@Config(qualifiers = "h3000dp")
public class BookCityTest extends AppTest {
    private MainActivity activity;

    /**
     * Starts the app with the login dialog already dismissed and clicks index 2 of the home tab
     * bar; it must run before selectCityTab or cityPage, which use the activity field.
     */
    private MainActivity showBookCity() {
        activity = startMain(null);
        ((ViewGroup) activity.findViewById(R.id.home_tab_layout)).getChildAt(2).performClick();
        return activity;
    }

    /**
     * Positions 0 to 2 are the channel buttons whose texts the first test checks.
     */
    private void selectCityTab(int position) {
        ((ViewGroup) activity.findViewById(R.id.book_city_action_bar)).getChildAt(position).performClick();
    }

    /**
     * The pager is looked up again on each call, so the fragment view comes from the adapter's
     * current page.
     */
    private View cityPage(int position) {
        return page(activity.findViewById(R.id.book_city_vp), position);
    }

    @Test
    public void switchingPagesAndTheBarButtonsReportAndOpenTheirPages() throws Exception {
        showBookCity();
        assertEquals(Arrays.asList("男频", "女频", "新书"), texts(activity.findViewById(R.id.book_city_action_bar)));
        selectCityTab(1);
        selectCityTab(2);
        selectCityTab(0);
        activity.findViewById(R.id.classify).performClick();
        assertEquals("BookClassifyActivity", opened());
        activity.findViewById(R.id.search).performClick();
        assertEquals("SearchActivity", opened());
        activity.findViewById(R.id.go_to_fuli).performClick();
        // With no saved login, the welfare button opens the login page instead.
        assertEquals("LoginActivity", opened());
        // Waits until BackendServer has counted exactly one report for each listed pair from the
        // clicks above.
        waitFor(() -> BackendServer.statistics(2, 3) == 1 && BackendServer.statistics(3, 4) == 1 && BackendServer.statistics(4, 3) == 1
                && BackendServer.statistics(2, 2) == 1 && BackendServer.statistics(2, 1) == 1);
    }

    @Test
    public void channelsListTheirBooksUnderABannerThatTurns() throws Exception {
        showBookCity();
        TextView banner = cityPage(0).findViewById(R.id.banner);
        // The banner text stays empty until the channel data arrives.
        waitFor(() -> banner.getText().length() > 0);
        assertEquals("都市最强兵王", banner.getText().toString());
        List<String> male = titles(cityPage(0).findViewById(R.id.list_lv));
        // The first channel lists 13 books, and a title from the new books list is not among them.
        assertEquals(13, male.size());
        assertTrue(male.contains("铁血军魂") && !male.contains("春风十里不如你"));
        // The second channel's list loads as well, with 21 books, even though its tab was never
        // selected.
        waitFor(() -> titles(cityPage(1).findViewById(R.id.list_lv)).size() == 21);
        // After 5000 ms of looper time, the banner has turned to its next entry.
        advance(5000);
        assertEquals("万古神帝", banner.getText().toString());
        banner.performClick();
        // The banner hands its book id on in the "intent" map extra.
        assertEquals("125", ((Map<?, ?>) nextActivity().getSerializableExtra("intent")).get("book_id"));
        ListView list = cityPage(0).findViewById(R.id.list_lv);
        list.getChildAt(1).performClick();
        assertEquals("BookDetailActivity", opened());
    }

    @Test
    public void newBooksTagsLoadTheirCategoryAndKeepTheChoice() throws Exception {
        showBookCity();
        selectCityTab(2);
        ListView list = cityPage(2).findViewById(R.id.new_books_lv);
        // The default category lists 10 books.
        waitFor(() -> titles(list).size() == 10);
        assertEquals("春风十里不如你", titles(list).get(0));
        // The tag grid is the list's first child; the selected tag shows in the accent color
        // 0xFFF26B3A.
        GridView tags = (GridView) list.getChildAt(0);
        assertEquals(15, tags.getCount());
        assertEquals(0xFFF26B3A, ((TextView) tags.getChildAt(0)).getCurrentTextColor());
        // Tag 6 loads a category of 3 books.
        tags.performItemClick(tags.getChildAt(6), 6, 6);
        waitFor(() -> titles(list).size() == 3);
        assertEquals(Arrays.asList("都市最强兵王", "神级医生在都市", "超级保安"), titles(list));
        // After 300 ms of looper time, the accent color has moved from tag 0 to tag 6 and tag 0 is
        // back to 0xFF333333.
        advance(300);
        assertEquals(0xFFF26B3A, ((TextView) tags.getChildAt(6)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) tags.getChildAt(0)).getCurrentTextColor());
        // Position 6 is stored as "7" under BookCity_NewBook_Cid, so the choice outlives the
        // activity.
        assertEquals("7", SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.BookCity_NewBook_Cid, "0"));
        waitFor(() -> BackendServer.statistics(10, 13) == 1);
        list.getChildAt(1).performClick();
        assertEquals("BookDetailActivity", opened());
        waitFor(() -> BackendServer.statistics(10, 22) == 1);
    }

    @Test
    public void aMaleReaderStartsOnCategory7() throws Exception {
        // With a saved login, the new books tab starts on the same 3-book category that tag 6
        // shows, not the 10-book default.
        savedLogin("t-1001");
        showBookCity();
        selectCityTab(2);
        waitFor(() -> titles(cityPage(2).findViewById(R.id.new_books_lv)).size() == 3);
    }

    @Test
    public void pullsRefreshAppendEndTheListAndRollBackAFailedPage() throws Exception {
        showBookCity();
        selectCityTab(2);
        View refresh = cityPage(2).findViewById(R.id.twinklingRefreshLayout);
        ListView list = cityPage(2).findViewById(R.id.new_books_lv);
        waitFor(() -> titles(list).size() == 10);
        // Each pull here starts only after 300 ms of looper time has passed since the last load.
        advance(300);
        // Pulling up from y 400 to y 100 loads the next page: 10 + 2 = 12 books.
        pull(refresh, 400, 100);
        waitFor(() -> titles(list).size() == 12);
        assertEquals("余生请多指教", titles(list).get(11));
        advance(300);
        // Pulling down from 100 to 400 refreshes back to the first 10.
        pull(refresh, 100, 400);
        waitFor(() -> titles(list).size() == 10);
        advance(300);

        // With the server stopped, a load-more pull only shows the network error toast, and the
        // list keeps 10 books.
        BackendServer.stop();
        pull(refresh, 400, 100);
        waitFor(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, titles(list).size());
        // Once the server runs again, the same pull yields 12 again, so the failed page was rolled
        // back rather than skipped.
        BackendServer.start();
        pull(refresh, 400, 100);
        waitFor(() -> titles(list).size() == 12);
        // Leaving and reopening the new books tab reloads the first 10.
        selectCityTab(0);
        selectCityTab(2);
        waitFor(() -> titles(list).size() == 10);
        advance(300);
        pull(refresh, 400, 100);
        // Keeps pulling up until the footer text "没有更多了" appears; the list stays at 12, so no
        // third page is added.
        waitFor(() -> {
            advance(100);
            pull(refresh, 400, 100);
            return texts(refresh).contains("没有更多了");
        });
        assertEquals(12, titles(list).size());
    }

    @Test
    public void aFailureShowsTheRetryViewAndAnEmptyCategoryKeepsItsTags() throws Exception {
        // Category "15" is saved before start, so the new books tab opens on it.
        SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.BookCity_NewBook_Cid, "15");
        showBookCity();
        // The server stops only after start, so the first load of the new books tab fails and
        // shows the retry view.
        BackendServer.stop();
        selectCityTab(2);
        View redo = cityPage(2).findViewById(R.id.base_redo);
        waitFor(() -> redo.getVisibility() == View.VISIBLE);
        BackendServer.start();
        // The retry succeeds, but category 15 has no books, so the empty view shows.
        redo.performClick();
        View empty = cityPage(2).findViewById(R.id.base_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        ListView list = cityPage(2).findViewById(R.id.new_books_lv);
        GridView tags = (GridView) list.getChildAt(0);
        // The tag grid stays shown above the empty view, so another category can still be picked.
        assertTrue(tags.isShown());
        // Tag 0 brings back 10 books and hides the empty view.
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        waitFor(() -> titles(list).size() == 10);
        assertTrue(!empty.isShown());
        advance(300);
        // Tag 14, the last of 15, shows the empty view again with only the tag row left as a list
        // child.
        tags.performItemClick(tags.getChildAt(14), 14, 0);
        waitFor(() -> empty.isShown() && list.getChildCount() == 1);
    }

    @Test
    public void swipesOnTheBookCityFoldAndUnfoldItsBar() {
        showBookCity();
        View bar = activity.findViewById(R.id.custom_action_bar_layout);
        View pager = activity.findViewById(R.id.book_city_vp);
        // Swiping up from y 300 to 230 folds the bar to height 0 and leaves the pager 40 dp of top
        // padding.
        swipe(300, 290, 260, 230);
        advance(300);
        assertEquals(0, bar.getLayoutParams().height);
        assertEquals(DpiUtils.dipTopx(40), pager.getPaddingTop());
        // Swiping down restores the 30 dp bar and 70 dp of padding, that is 40 + 30.
        swipe(300, 310, 340, 365);
        advance(300);
        assertEquals(DpiUtils.dipTopx(30), bar.getLayoutParams().height);
        assertEquals(DpiUtils.dipTopx(70), pager.getPaddingTop());
    }

    /**
     * Sends DOWN at the first y, a MOVE for each later y and UP at the last, all at x 100, through
     * the activity's own dispatch.
     */
    private void swipe(float... ys) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    /**
     * One DOWN, one MOVE at the midpoint and one UP, sent straight to the refresh layout at x 50.
     * A from greater than to pulls up to load more; a to greater than from pulls down to refresh.
     */
    private static void pull(View layout, float from, float to) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** The books the list holds, after its header. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Indices below getHeaderViewsCount are header rows such as the tag grid; every item from
        // there on must be a BookListItemBean.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            titles.add(((BookListItemBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
