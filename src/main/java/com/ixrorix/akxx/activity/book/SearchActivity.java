/*
 * Page titled 搜索, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.book;

import com.ixrorix.akxx.activity.TitleActivity;

public class SearchActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "搜索";
    }
}
