/*
 * Page titled 专题, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.book;

import com.ixrorix.akxx.activity.TitleActivity;

public class SpecialTopicActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "专题";
    }
}
