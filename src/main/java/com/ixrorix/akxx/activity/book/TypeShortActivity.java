/*
 * Page titled 热门短篇, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.book;

import com.ixrorix.akxx.activity.TitleActivity;

public class TypeShortActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "热门短篇";
    }
}
