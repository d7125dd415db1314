/*
 * Page titled 分类, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.book;

import com.ixrorix.akxx.activity.TitleActivity;

public class BookClassifyActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "分类";
    }
}
