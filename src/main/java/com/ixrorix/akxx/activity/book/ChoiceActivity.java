/*
 * Page titled 精选, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.book;

import com.ixrorix.akxx.activity.TitleActivity;

public class ChoiceActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "精选";
    }
}
