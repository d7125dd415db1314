/*
 * Builds the book-store screen, a ViewPager of three child fragments tied to a SlidingTabLayout,
 * with a collapsible custom action bar above it. It registers on EventBus in onCreateView and
 * unregisters in onDestroy. MessageEvent codes 21007 and 21008 animate the bar's height between 0
 * and 30dp, and the pager's top padding follows the bar. A Handler loop posts MessageEvent(2)
 * every five seconds from initAllViews until onDestroyView clears it. Tab switches and button taps
 * report page and action codes to PublicApiUtils.STATISTICS, using the static PTYPE to remember
 * the tab being left.
 */
package com.ixrorix.akxx.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.book.BookClassifyActivity;
import com.ixrorix.akxx.activity.book.SearchActivity;
import com.ixrorix.akxx.activity.personal.WelfareActivity;
import com.ixrorix.akxx.activity.system.LoginActivity;
import com.ixrorix.akxx.adapter.ViewPagerFragmentAdapter;
import com.ixrorix.akxx.publics.Constants;
import com.ixrorix.akxx.publics.MessageEvent;
import com.ixrorix.akxx.publics.PublicApiUtils;
import com.ixrorix.akxx.utils.DpiUtils;
import com.ixrorix.akxx.utils.LogUtils;
import com.ixrorix.akxx.utils.SkipActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书城
 */
public class Tab_3_Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * These flags gate the two bar animations. The bar starts expanded, so only a collapse (21008)
     * can run first. Each animation clears its own flag as it starts and sets the opposite flag
     * when it ends, so a repeated or opposite event that arrives mid-animation is ignored.
     */
    private boolean isDoAnimUp = true;
    private boolean isDoAnimDown = false;
    /**
     * Expanded bar height in pixels. The pager's top padding is always this value, or the animated
     * value, plus 40dp, which gives 30dp + 40dp = 70dp while the bar is expanded.
     */
    private int height = DpiUtils.dipTopx(30);
    private View actionBarLayout;
    private ViewPager mViewPager;
    /**
     * Shared with the animator update listeners. Each animation reloads it from actionBarLayout
     * before starting and writes the animated height into it on every frame.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Holds position + 2 of the last selected tab and is reported as the page being left. Each new
     * pager sets it to 2, matching tab 0.
     */
    public static int PTYPE = 2;
    public static Tab_3_Fragment newInstance() {
        return new Tab_3_Fragment();
    }


    /**
     * The runnable reposts itself every 5000 ms, posting MessageEvent(2) each time, until
     * removeCallbacksAndMessages(null) clears it in initAllViews or onDestroyView.
     */
    private Handler mBannerHandler = new Handler();
    private Runnable bannerRunnable = new Runnable() {//每五秒执行一次runnable.
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(2));
            mBannerHandler.postDelayed(this, 5000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The check keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContextView(R.layout.fragment_tab_3);

        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {
    }

    @Override
    public void reLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView, so events stop reaching this fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initAllViews() {
        showRootView();
        actionBarLayout = rootView.findViewById(R.id.custom_action_bar_layout);
        mViewPager = rootView.findViewById(R.id.book_city_vp);
        // Starts laid out for the expanded bar, matching isDoAnimUp = true.
        mViewPager.setPadding(0, height + DpiUtils.dipTopx(40), 0, 0);

        // With only three pages, a limit of 3 keeps every child fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(3);

//        去掉阴影
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The child fragment manager nests the pages inside this fragment. The add order fixes
        // positions 0, 1 and 2, which must match the title order given to the tab layout below.
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        mViewPagerFragmentAdapter.addFragment(BookCityManOrWomanFragment.newInstance("1"));
        mViewPagerFragmentAdapter.addFragment(BookCityManOrWomanFragment.newInstance("2"));
        mViewPagerFragmentAdapter.addFragment( NewBooksFragment.newInstance());
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        // PTYPE is static and outlives this instance, so it is reset here to match the pager
        // starting at position 0.
        PTYPE = 2;

        // Clearing first keeps a repeated initAllViews from running two parallel five-second
        // loops. The first tick is posted straight away.
        mBannerHandler.removeCallbacksAndMessages(null);
        mBannerHandler.post(bannerRunnable);

        SlidingTabLayout lSlidingTabLayout = rootView.findViewById(R.id.book_city_action_bar);
        lSlidingTabLayout.setViewPager(mViewPager, new String[]{"男频", "女频","新书"});

        lSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // PTYPE still holds the tab being left, so the switch derives the action code from
                // the old and new tab. From tab 0 (PTYPE 2) the code is position + 2. From PTYPE
                // 3, positions 0, 2 and 3 give 3, 4 and 5. From PTYPE 4, positions 0, 1 and 3 give
                // 3, 4 and 5. From PTYPE 5 the code is position + 3, and any other combination
                // leaves 0. Example: leaving tab 2 for tab 0 reports (4, 3).
                LogUtils.e(PTYPE);
                int type = 0;
                switch (PTYPE) {
                    case 2:
                        type = position + 2;
                        break;
                    case 3:
                        if (position == 0) {
                            type = 3;
                        } else if (position == 2) {
                            type = 4;
                        } else if (position == 3) {
                            type = 5;
                        } else {
                            type = 0;
                        }
                        break;
                    case 4:
                        if (position == 0) {
                            type = 3;
                        } else if (position == 1) {
                            type = 4;
                        } else if (position == 3) {
                            type = 5;
                        } else {
                            type = 0;
                        }
                        break;
                    case 5:
                        type = position + 3;
                        break;
                }

                PublicApiUtils.STATISTICS(PTYPE, type);
                // Updated only after reporting, so the call above receives the tab being left.
                // Selecting tab 1 stores 3.
                PTYPE = position + 2;

            }

            @Override
            public void onTabReselect(int position) {

            }
        });



        ImageView lImageView = rootView.findViewById(R.id.classify);
        lImageView.setOnClickListener(this);

        // Wrapping and mutating give this view its own drawable state, so the grey tint does not
        // spread to other users of the same resource.
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(getSoftReferenceContext(),R.drawable.bookstore_class));
        icon.mutate();
        DrawableCompat.setTint(icon, ContextCompat.getColor(getSoftReferenceContext(),R.color.md_grey_94));
        lImageView.setImageDrawable(icon);
        rootView.findViewById(R.id.search).setOnClickListener(this);
        rootView.findViewById(R.id.go_to_fuli).setOnClickListener(this);

    }

    /**
     * Runs on the main thread because the animators and layout changes below must touch views
     * there. 21007 expands the bar from 0 to height, and 21008 collapses it from height to 0, each
     * over 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event){
        switch (event.getMessage()) {
            case 21007:
                if (isDoAnimDown) {
                    ValueAnimator lValueAnimator = ValueAnimator.ofInt(0, height);
                    mLayoutParams = actionBarLayout.getLayoutParams();// 取actionBarLayout当前的布局参数
                    lValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int animatedValue = (Integer) animation.getAnimatedValue();

                            // Each frame sets the bar height and shifts the pager padding by the
                            // same amount. For example, at half of height the padding is that half
                            // plus 40dp, so the content stays just below the bar.
                            mLayoutParams.height = animatedValue;
                            actionBarLayout.setLayoutParams(mLayoutParams);
                            actionBarLayout.requestLayout();

                            mViewPager.setPadding(0, animatedValue + DpiUtils.dipTopx(40), 0, 0);
                        }
                    });
                    lValueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isDoAnimUp = true;
                        }
                    });
                    lValueAnimator.setDuration(200);
                    lValueAnimator.start();

                    // Cleared right after start rather than at the end, so further 21007 events
                    // are ignored while this expansion runs. 21008 stays blocked until
                    // onAnimationEnd sets isDoAnimUp.
                    isDoAnimDown = false;
                }
                break;
            case 21008:
                if (isDoAnimUp) {

                    ValueAnimator lValueAnimator = ValueAnimator.ofInt(height, 0);
                    mLayoutParams = actionBarLayout.getLayoutParams();
                    lValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int animatedValue = (Integer) animation.getAnimatedValue();
                            mLayoutParams.height = animatedValue;
                            actionBarLayout.setLayoutParams(mLayoutParams);
                            actionBarLayout.requestLayout();

                            mViewPager.setPadding(0, animatedValue + DpiUtils.dipTopx(40), 0, 0);
                        }
                    });

                    lValueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isDoAnimDown = true;
                        }
                    });
                    lValueAnimator.setDuration(200);
                    lValueAnimator.start();

                    // Mirrors the expansion branch: further 21008 events are ignored during the
                    // collapse, and 21007 waits until onAnimationEnd sets isDoAnimDown.
                    isDoAnimUp = false;
                }
                break;
            default:
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classify:
                // The page code uses the same position + 2 scheme as PTYPE. For example, tapping
                // classify on the second tab reports (3, 2), and search reports action 1.
                PublicApiUtils.STATISTICS(mViewPager.getCurrentItem() + 2, 2);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookClassifyActivity.class);
                break;
            case R.id.search:
                PublicApiUtils.STATISTICS(mViewPager.getCurrentItem() + 2, 1);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), SearchActivity.class);
                break;
            case R.id.go_to_fuli:
                // Welfare opens only for a logged-in user. Otherwise IsSkipToMainActivity runs
                // first and then the login screen opens.
                if (Constants.isLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), WelfareActivity.class);
                } else {
                    PublicApiUtils.IsSkipToMainActivity();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                }
                break;
            default:
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the child fragments and the adapter; initAllViews creates a fresh adapter.
        mViewPagerFragmentAdapter.removeAllFragment();
        mViewPagerFragmentAdapter = null;

        // Stops the five-second loop, so no further MessageEvent(2) is posted after the view is
        // gone.
        mBannerHandler.removeCallbacksAndMessages(null);
    }
}
