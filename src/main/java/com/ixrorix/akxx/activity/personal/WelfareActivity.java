/*
 * Page titled 福利, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.personal;

import com.ixrorix.akxx.activity.TitleActivity;

public class WelfareActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "福利";
    }
}
