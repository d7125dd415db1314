/*
 * Page titled 书籍详情, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.book;

import com.ixrorix.akxx.activity.TitleActivity;

public class BookDetailActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "书籍详情";
    }
}
