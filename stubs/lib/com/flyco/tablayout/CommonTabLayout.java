// Stand-in for the FlycoTabLayout library (not served by any registry): a bottom bar of tabs,
// each an icon over a title with an optional dot.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends LinearLayout {
    private final List<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current;
    private int selectColor = Color.BLACK;
    private int unselectColor = Color.GRAY;
    private float iconWidth = 24, iconHeight = 24, textSize = 12;

    /**
     * Only LinearLayout reads attrs here; the library's CommonTabLayout takes its tab style
     * attributes from XML, while this stub takes colors and sizes only from setters.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty list just leaves the bar empty here, whereas the library throws
     * IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> data) {
        tabs.clear();
        tabs.addAll(data);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            column.addView(new ImageView(getContext()), new LayoutParams(dp(iconWidth), dp(iconHeight)));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setTextSize(textSize);
            column.addView(title);
            tab.addView(column, new FrameLayout.LayoutParams(-1, -1));
            View dot = new View(getContext());
            dot.setBackgroundColor(Color.RED);
            dot.setVisibility(GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            dotParams.leftMargin = dp(iconWidth);
            dotParams.topMargin = dp(4);
            tab.addView(dot, dotParams);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current) {
                        if (listener != null) listener.onTabReselect(position);
                        return;
                    }
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, -1, 1));
        }
        setCurrentTab(current);
    }

    public void setCurrentTab(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            CustomTabEntity entity = tabs.get(i);
            getIconView(i).setImageResource(i == index ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            getTitleView(i).setTextColor(i == index ? selectColor : unselectColor);
        }
    }

    public ImageView getIconView(int index) {
        return (ImageView) column(index).getChildAt(0);
    }

    private TextView getTitleView(int index) {
        return (TextView) column(index).getChildAt(1);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void showDot(int index) {
        ((FrameLayout) getChildAt(index)).getChildAt(1).setVisibility(VISIBLE);
    }

    public void hideMsg(int index) {
        ((FrameLayout) getChildAt(index)).getChildAt(1).setVisibility(GONE);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * This only stores the color, which shows at the next setCurrentTab; the library restyles its
     * tabs at once.
     */
    public void setTextSelectColor(int color) {
        selectColor = color;
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
    }

    public void setIconWidth(float dp) {
        iconWidth = dp;
    }

    public void setIconHeight(float dp) {
        iconHeight = dp;
    }

    public void setTextsize(float sp) {
        textSize = sp;
    }

    private LinearLayout column(int index) {
        return (LinearLayout) ((FrameLayout) getChildAt(index)).getChildAt(0);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
