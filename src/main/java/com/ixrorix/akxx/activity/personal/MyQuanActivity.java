/*
 * Voucher page: two QuanListFragment pages, type "1" then "2", sit in a ViewPager, and its
 * SlidingTabLayout labels them 可使用 and 已过期.
 */
package com.ixrorix.akxx.activity.personal;

import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.BaseActivity;
import com.ixrorix.akxx.adapter.ViewPagerFragmentAdapter;
import com.ixrorix.akxx.fragment.QuanListFragment;

/**
 * 我的书券: usable (type 1) and expired (type 2) vouchers.
 */
public class MyQuanActivity extends BaseActivity {
    @Override
    public void setRootView() {
        initRootView(R.layout.activity_my_quan);
    }

    @Override
    public void doSomethingOnCreate() {
        setTitle("我的书券");
        showRootView();
        ViewPager viewPager = findViewById(R.id.quan_vp);
        // The support FragmentManager is needed because the adapter extends the support
        // FragmentPagerAdapter.
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        // The adapter serves fragments by position, so the tab titles array below must list its
        // labels in the same order as these two calls.
        adapter.addFragment(QuanListFragment.newInstance("1"));
        adapter.addFragment(QuanListFragment.newInstance("2"));
        viewPager.setAdapter(adapter);
        ((SlidingTabLayout) findViewById(R.id.quan_tab)).setViewPager(viewPager, new String[]{"可使用", "已过期"});
    }

    @Override
    public void doSomethingOnResume() {
    }

    @Override
    public void reLoadData() {
    }
}
