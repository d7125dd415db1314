// Stand-in for the FlycoTabLayout library (not served by any registry): a strip of title tabs
// that follows a ViewPager, with an indicator drawn under or behind the selected title.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Unlike the library's SlidingTabLayout, a HorizontalScrollView, this strip cannot scroll, and its
 * indicator jumps on page selection instead of following the swipe.
 */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager pager;
    private OnTabSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectColor = Color.parseColor("#333333");
    private int unselectColor = Color.GRAY;
    private int indicatorGravity = Gravity.BOTTOM;
    private float tabWidth = -1, tabPadding = 20, indicatorHeight = 2, indicatorRadius = 0;

    /**
     * attrs reach only LinearLayout; the library reads its tab style attributes from them.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#F26B3A"));
    }

    /**
     * Nothing is checked here, while the library throws IllegalStateException for a null pager or
     * adapter, empty titles, or a title count different from the page count.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        pager = viewPager;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(tabPadding), 0, dp(tabPadding), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager.getCurrentItem() == position) {
                        if (listener != null) listener.onTabReselect(position);
                        return;
                    }
                    pager.setCurrentItem(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(tabWidth > 0 ? dp(tabWidth) : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? selectColor : unselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getCurrentItem() >= getChildCount()) return;
        View tab = getChildAt(pager.getCurrentItem());
        float height = Math.min(dp(indicatorHeight), getHeight());
        float top = indicatorGravity == Gravity.CENTER ? (getHeight() - height) / 2 : getHeight() - height;
        canvas.drawRoundRect(new RectF(tab.getLeft(), top, tab.getRight(), top + height), dp(indicatorRadius), dp(indicatorRadius), paint);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabWidth(float dp) {
        tabWidth = dp;
    }

    public void setTabPadding(float dp) {
        tabPadding = dp;
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
    }

    public void setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
    }

    public void setIndicatorCornerRadius(float dp) {
        indicatorRadius = dp;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
    }

    public void setIndicatorHeight(float dp) {
        indicatorHeight = dp;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
