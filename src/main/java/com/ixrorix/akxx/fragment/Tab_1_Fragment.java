/*
 * Bookshelf page that shows its layout at once and posts MessageEvent(35) when go_book_city is
 * clicked, for whichever subscriber handles that code.
 */
package com.ixrorix.akxx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.akxx.R;
import com.ixrorix.akxx.publics.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 书架
 */
public class Tab_1_Fragment extends BaseFragment {

    public static Tab_1_Fragment newInstance() {
        return new Tab_1_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContextView(R.layout.fragment_tab_1);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        // There is no loading step: the content shows as soon as the views exist. Nothing here
        // shows the retry view, and reLoadData does nothing.
        showRootView();
        rootView.findViewById(R.id.go_book_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(35));
            }
        });
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void reLoadData() {
    }
}
