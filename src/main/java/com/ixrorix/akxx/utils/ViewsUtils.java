/*
 * Small view helpers: tinting a drawable, giving a TwinklingRefreshLayout plain centered text
 * views as header and footer, and disabling a view for a second after a tap. The header and footer
 * helpers share the private hint builder, so every one of these hint views gets the same look.
 */
package com.ixrorix.akxx.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ViewsUtils {
    /**
     * A tinted copy whose state is not shared with other users of the drawable.
     */
    public static Drawable changeDrawableColor(Drawable drawable, int color) {
        // mutate() keeps the tint from reaching other drawables loaded from the same resource;
        // DrawableCompat.wrap lets setTint work on older platforms too.
        Drawable copy = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(copy, color);
        return copy;
    }

    public static void setRefreshLayoutHead(Context context, TwinklingRefreshLayout layout) {
        layout.setHeaderView(hint(context, "正在刷新..."));
    }

    public static void initRefreshLayoutFoot(Context context, TwinklingRefreshLayout layout) {
        layout.setBottomView(hint(context, "正在加载..."));
    }

    /**
     * The end-of-list footer.
     */
    public static void setRefreshLayoutFoot(Context context, TwinklingRefreshLayout layout) {
        layout.setBottomView(hint(context, "没有更多了"));
    }

    /**
     * The view takes no second tap for a second.
     */
    public static void setViewNotDoubleClick(final View view) {
        // The view is re-enabled by a runnable posted to its own message queue 1000 ms later, so
        // it runs on the UI thread.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Each call builds a new TextView, so header and footer never share one view; the 30 padding
     * is in pixels, not dp.
     */
    private static TextView hint(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 30, 0, 30);
        view.setBackgroundColor(0xFFF5F5F5);
        return view;
    }
}
