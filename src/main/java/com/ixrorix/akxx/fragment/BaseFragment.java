/*
 * Subclasses set a layout with setContextView, then call super.onCreateView. That call wraps the
 * layout in fragment_base, runs initAllViews, and calls onVisible if the fragment is already
 * visible. The show methods switch between the content, loading, retry and empty views, and a
 * click on the retry view shows loading and calls reLoadData. isVisible and isPrepared track the
 * visibility hint and whether the views exist, so onVisible and onInvisible fire only on a change
 * while views are present.
 */
package com.ixrorix.akxx.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.akxx.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;

/**
 * Base of every page fragment: the fragment's layout beside a loading, a retry and an empty view.
 * The empty view shows over the layout, so a list's header stays; the others replace it.
 * onVisible and onInvisible follow the user-visible hint once the views are ready.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected boolean isVisible;
    protected boolean isPrepared;
    protected boolean isFirstLoadData = true;
    /**
     * Layout id given by setContextView; it must be set before onCreateView inflates it.
     */
    private int contextView;
    private View contentView;
    private SoftReference<FragmentActivity> softReference;

    protected abstract void initAllViews();

    protected abstract void onVisible();

    protected abstract void onInvisible();

    public abstract void reLoadData();

    protected void setContextView(int layout) {
        contextView = layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        softReference = new SoftReference<>(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup base = (ViewGroup) inflater.inflate(R.layout.fragment_base, container, false);
        contentView = inflater.inflate(contextView, base, false);
        // Index 0 puts the content first, so the loading, retry and empty views of fragment_base
        // draw above it.
        base.addView(contentView, 0);
        rootView = base;
        rootView.findViewById(R.id.base_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadView();
                reLoadData();
            }
        });
        // initAllViews runs after rootView is set, so subclasses can find their views and start
        // loading there.
        initAllViews();
        isPrepared = true;
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The same hint twice does nothing. A hint that arrives before the view exists is only
        // recorded in isVisible; onCreateView delivers the callback later.
        if (isVisible == isVisibleToUser) return;
        isVisible = isVisibleToUser;
        if (!isPrepared) return;
        if (isVisibleToUser) onVisible();
        else onInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is gone, hint changes only update isVisible until the view is created
        // again.
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclasses that register in their onCreateView are unregistered here.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    protected void showLoadView() {
        show(R.id.base_loading);
    }

    protected void showReDoView() {
        show(R.id.base_redo);
    }

    protected void showEmptyView() {
        show(R.id.base_empty);
    }

    protected void showRootView() {
        show(0);
    }

    private void show(int id) {
        if (rootView == null) return;
        // INVISIBLE rather than GONE keeps the content's space in the layout; id 0 means content
        // alone.
        contentView.setVisibility(id == 0 || id == R.id.base_empty ? View.VISIBLE : View.INVISIBLE);
        rootView.findViewById(R.id.base_loading).setVisibility(id == R.id.base_loading ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.base_redo).setVisibility(id == R.id.base_redo ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.base_empty).setVisibility(id == R.id.base_empty ? View.VISIBLE : View.GONE);
    }

    public Context getSoftReferenceContext() {
        // softReference is set in onAttach. get() can return null once the activity has been
        // collected.
        return softReference.get();
    }

    public FragmentActivity getReferenceActivity() {
        return softReference.get();
    }
}
