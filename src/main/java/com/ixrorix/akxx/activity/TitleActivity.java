package com.ixrorix.akxx.activity;

import com.ixrorix.akxx.R;

/**
 * A page that shows its title over the plain shared layout.
 */
public abstract class TitleActivity extends BaseActivity {

    protected abstract String getPageTitle();

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_plain);
    }

    @Override
    public void doSomethingOnCreate() {
        setTitle(getPageTitle());
        showRootView();
    }

    @Override
    public void doSomethingOnResume() {
    }

    @Override
    public void reLoadData() {
    }
}
