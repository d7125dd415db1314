/*
 * Page titled 充值, showing the plain shared layout and nothing more.
 */
package com.ixrorix.akxx.activity.personal;

import com.ixrorix.akxx.activity.TitleActivity;

public class RechargeActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "充值";
    }
}
