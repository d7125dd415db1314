/*
 * Page titled 免费赚能量, showing only the plain shared layout beneath that title.
 */
package com.ixrorix.akxx.activity.system;

import com.ixrorix.akxx.activity.TitleActivity;

public class ShareForFreeActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "免费赚能量";
    }
}
