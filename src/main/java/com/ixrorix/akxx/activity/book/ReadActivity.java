/*
 * Reading page titled 阅读. startActivity packs the book id and the chapter into the map that
 * BaseActivity reads back into mMap, under the keys id and chapter.
 */
package com.ixrorix.akxx.activity.book;

import android.app.Activity;

import com.ixrorix.akxx.activity.TitleActivity;
import com.ixrorix.akxx.utils.SkipActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class ReadActivity extends TitleActivity {

    /**
     * Opens the book at the chapter; -1 is where the reader left off.
     */
    public static void startActivity(Activity activity, String bookId, int chapter) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", bookId);
        // The int is boxed to an Integer, so -1 reaches the page unchanged.
        params.put("chapter", chapter);
        SkipActivityUtil.DoSkipToActivityByClass(activity, ReadActivity.class, params);
    }

    @Override
    protected String getPageTitle() {
        return "阅读";
    }
}
