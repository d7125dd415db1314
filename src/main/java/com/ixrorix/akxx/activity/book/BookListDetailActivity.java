/*
 * Page titled 书单详情, showing only the plain shared layout beneath that title.
 */
package com.ixrorix.akxx.activity.book;

import com.ixrorix.akxx.activity.TitleActivity;

public class BookListDetailActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "书单详情";
    }
}
