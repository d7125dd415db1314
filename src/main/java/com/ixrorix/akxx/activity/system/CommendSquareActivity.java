/*
 * Page titled 评论广场, showing only the plain shared layout beneath that title.
 */
package com.ixrorix.akxx.activity.system;

import com.ixrorix.akxx.activity.TitleActivity;

public class CommendSquareActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "评论广场";
    }
}
