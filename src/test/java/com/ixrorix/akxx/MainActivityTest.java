/*
 * Tests of MainActivity itself. They check the five-tab bar and the tint of the selected tab's
 * icon, and that tab changes move the pager, set the status bar color and report statistics. They
 * check that a deep link in the "intent" extra opens the page of its type, and they check the
 * double back press to exit. They also check that EventBus messages and the bookshelf button
 * switch pages. Each tab color is read from one drawn pixel of its icon through pixel.
 */
package com.ixrorix.akxx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.ixrorix.akxx.activity.MainActivity;
import com.ixrorix.akxx.publics.Constants;
import com.ixrorix.akxx.publics.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {
    /**
     * Compared with the center pixel that pixel() draws from a tab icon.
     */
    private static final int ACCENT = 0xFFF26B3A;
    private static final int GREY = 0xFF9E9E9E;

    @Test
    public void startShowsFiveTabsOnBookListWithItsIconInAccent() {
        MainActivity activity = startMain(null);
        CommonTabLayout tabs = activity.findViewById(R.id.home_tab_layout);
        assertEquals(Arrays.asList("书架", "书单", "书城", "发现", "我的"), texts(tabs));
        // The app opens on index 1, the book list tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(ACCENT, pixel(tabs.getIconView(1)));
        assertEquals(GREY, pixel(tabs.getIconView(0)));
    }

    @Test
    public void tappingATabShowsItsPageTintsItsIconSetsTheStatusBarAndReports() throws Exception {
        MainActivity activity = startMain(null);
        CommonTabLayout tabs = activity.findViewById(R.id.home_tab_layout);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(ACCENT, pixel(tabs.getIconView(3)));
        assertEquals(GREY, pixel(tabs.getIconView(1)));
        // Tab 3 sets a light grey status bar, and tab 0 sets a white one.
        assertEquals(0xFFF5F5F5, activity.getWindow().getStatusBarColor());
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0xFFFFFFFF, activity.getWindow().getStatusBarColor());
        // Each tab chosen above must be counted exactly once.
        waitFor(() -> BackendServer.statistics(1, 3) == 1 && BackendServer.statistics(1, 5) == 1 && BackendServer.statistics(1, 1) == 1);
        // The main pager ignores a DOWN touch, so pages change only through the tab bar or code.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
    }

    @Test
    public void deepLinkOpensThePageOfItsType() {
        // A book_id alone opens book detail; type picks the other pages; "hd" and unknown types
        // start nothing.
        assertEquals(".activity.book.BookDetailActivity", route("book_id", "12").getComponent().getShortClassName());
        assertEquals(".activity.book.TopicDetailActivity", route("type", "zt").getComponent().getShortClassName());
        assertEquals(".activity.book.BookListDetailActivity", route("type", "bl").getComponent().getShortClassName());
        assertEquals(".activity.personal.RechargeActivity", route("type", "pay").getComponent().getShortClassName());
        assertNull(route("type", "hd"));
        assertNull(route("type", "other"));
        // A read link passes its id and chapter -1 in the "intent" map; -1 must be an Integer,
        // since assertEquals compares objects here.
        Intent read = route("type", "read", "id", "12");
        assertEquals(".activity.book.ReadActivity", read.getComponent().getShortClassName());
        Map<?, ?> params = (Map<?, ?>) read.getSerializableExtra("intent");
        assertEquals("12", params.get("id"));
        assertEquals(-1, params.get("chapter"));
    }

    /**
     * Destroys any running activity, starts MainActivity with the pairs as its "intent" map, and
     * returns the intent it started, or null.
     */
    private Intent route(String... pairs) {
        finish();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        // The cast picks the Serializable overload of putExtra.
        startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intent", (HashMap<String, String>) map));
        return nextActivity();
    }

    @Test
    public void backTwiceExitsAndInSettingModeRestoresTheTabBar() {
        MainActivity activity = startMain(null);
        advance(5000);
        // Message 11 hides the tab bar and its bottom line.
        EventBus.getDefault().post(new MessageEvent(11));
        assertEquals(View.GONE, activity.findViewById(R.id.home_tab_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_line).getVisibility());
        // While the bar is hidden, back only restores it and does not finish.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_tab_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_line).getVisibility());
        assertFalse(activity.isFinishing());

        // The next back press only shows the exit prompt toast.
        activity.onBackPressed();
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        advance(500);
        // Another back press 500 ms later finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // isCheckVersioned, which AppTest resets before each test, is still false after exit.
        assertFalse(Constants.isCheckVersioned);
    }

    @Test
    public void events34And35AndTheBookshelfButtonSwitchPages() {
        MainActivity activity = startMain(null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Message 34 shows page 0 and message 35 shows page 2.
        EventBus.getDefault().post(new MessageEvent(34));
        assertEquals(0, pager.getCurrentItem());
        EventBus.getDefault().post(new MessageEvent(35));
        assertEquals(2, pager.getCurrentItem());
        // Page 0 is shown again first, so the button's move to page 2 can be seen.
        EventBus.getDefault().post(new MessageEvent(34));
        activity.findViewById(R.id.go_book_city).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Draws the icon's drawable into a 48 x 48 bitmap and reads pixel (24, 24), so no layout is
     * needed; as a side effect, the drawable's bounds change.
     */
    static int pixel(ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Drawable drawable = view.getDrawable();
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }
}
