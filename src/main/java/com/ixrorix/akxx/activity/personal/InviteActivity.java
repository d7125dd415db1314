/*
 * Invite page. It sets the title 邀请有礼, shows its layout at once, and opens AgreementActivity with
 * type 1 when the strategy view is tapped.
 */
package com.ixrorix.akxx.activity.personal;

import android.view.View;

import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.BaseActivity;
import com.ixrorix.akxx.activity.system.AgreementActivity;
import com.ixrorix.akxx.utils.SkipActivityUtil;

import java.util.Collections;

public class InviteActivity extends BaseActivity {
    @Override
    public void setRootView() {
        initRootView(R.layout.activity_invite);
    }

    @Override
    public void doSomethingOnCreate() {
        setTitle("邀请有礼");
        showRootView();
        findViewById(R.id.strategy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft reference gives null once the activity has been collected; type 1 sits
                // beside the 0 and 2 that the login page passes to the same activity.
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), AgreementActivity.class, Collections.singletonMap("type", 1));
            }
        });
    }

    @Override
    public void doSomethingOnResume() {
    }

    @Override
    public void reLoadData() {
    }
}
