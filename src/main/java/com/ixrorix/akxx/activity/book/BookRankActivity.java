/*
 * Page titled 排行, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.book;

import com.ixrorix.akxx.activity.TitleActivity;

public class BookRankActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "排行";
    }
}
