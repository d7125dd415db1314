/*
 * Page titled 专题详情, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.book;

import com.ixrorix.akxx.activity.TitleActivity;

public class TopicDetailActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "专题详情";
    }
}
