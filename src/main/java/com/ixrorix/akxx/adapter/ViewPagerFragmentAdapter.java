/*
 * Pager adapter over a list of fragments. Callers fill it with addFragment before giving it to a
 * ViewPager, and position n returns the nth fragment added.
 */
package com.ixrorix.akxx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void removeAllFragment() {
        fragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position past the list, so getCount has to match
        // what the pager asks for.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
