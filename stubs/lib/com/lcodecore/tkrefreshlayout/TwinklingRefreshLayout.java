// Stand-in for the TwinklingRefreshLayout library (not served by any registry): a pull down while
// its content is at the top refreshes, a pull up while it is at the bottom loads more. The header
// shows while refreshing; the footer while loading, and, after a pull up at the end with load-more
// off and bottom overscroll shown, as the end-of-list footer.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private View header, footer;
    private boolean enableRefresh = true, enableLoadmore = true, bottomShow = true;
    private boolean refreshing, loading, ended;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Refresh or load starts only when the finger lifts after a pull beyond the touch slop, with
     * no drag motion; the library moves its header or footer with the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            ended = false;
            updateViews();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            View content = getChildAt(0);
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && enableRefresh && !content.canScrollVertically(-1)) {
                refreshing = true;
                updateViews();
                listener.onRefresh(this);
            } else if (dy < -slop && !content.canScrollVertically(1)) {
                loading = enableLoadmore;
                ended = !loading;
                updateViews();
                if (loading) listener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(View view) {
        if (header != null) removeView(header);
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        updateViews();
    }

    public void setBottomView(View view) {
        if (footer != null) removeView(footer);
        footer = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateViews();
    }

    public void finishRefreshing() {
        refreshing = false;
        updateViews();
    }

    public void finishLoadmore() {
        loading = false;
        updateViews();
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        updateViews();
    }

    public void setOverScrollBottomShow(boolean show) {
        bottomShow = show;
        updateViews();
    }

    /**
     * The flag is ignored, so load more starts only from a pull up; in the library, turning it on
     * loads more once the content reaches its bottom.
     */
    public void setAutoLoadMore(boolean auto) {
    }

    private void updateViews() {
        if (header != null) header.setVisibility(refreshing ? VISIBLE : GONE);
        if (footer != null) footer.setVisibility(loading || (ended && bottomShow && !enableLoadmore) ? VISIBLE : GONE);
    }
}
