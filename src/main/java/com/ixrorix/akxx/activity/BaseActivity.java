/*
 * Base of every page. onCreate reads the caller's extras map into mMap, builds the wait dialog,
 * then calls setRootView and doSomethingOnCreate in that order, and onResume sets isResume before
 * calling doSomethingOnResume. initRootView nests the page's layout in activity_base's
 * base_content and hides it, and showRootView hides the loading view and shows the layout.
 * Subclasses must therefore call initRootView before showRootView or setTitle. onDestroy closes
 * the dialog and ends any EventBus registration the page made.
 */
package com.ixrorix.akxx.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorix.akxx.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Base of every page: a title bar with a back arrow over the page's layout, which stays hidden
 * behind a loading view until showRootView.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Map<String, Object> mMap;
    public ProgressDialog progressDialog;
    /**
     * True from onResume until onPause, so subclasses can tell whether the page is in front.
     */
    protected boolean isResume;
    /**
     * Read by the getSoftReference methods; get() returns null once the activity has been
     * collected.
     */
    private SoftReference<BaseActivity> softReference;

    public abstract void setRootView();

    public abstract void doSomethingOnCreate();

    public abstract void doSomethingOnResume();

    public abstract void reLoadData();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        softReference = new SoftReference<>(this);
        // Callers put their parameters under the key "intent" as a Serializable map; without that
        // extra getSerializableExtra returns null, so mMap is null.
        mMap = (Map<String, Object>) getIntent().getSerializableExtra("intent");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        // Must run before doSomethingOnCreate, which looks up views that exist only after
        // initRootView has set the content.
        setRootView();
        doSomethingOnCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        doSomethingOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
        // Pages subscribe to EventBus themselves; the check lets every page share this teardown
        // whether it subscribed or not.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    public void initRootView(int layout) {
        setContentView(R.layout.activity_base);
        ViewGroup content = findViewById(R.id.base_content);
        getLayoutInflater().inflate(layout, content);
        // Index 1 expects base_content to hold one child before the inflate, so the page layout
        // becomes the second child; INVISIBLE keeps its space until showRootView.
        content.getChildAt(1).setVisibility(View.INVISIBLE);
        findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showRootView() {
        findViewById(R.id.base_loading).setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.base_content)).getChildAt(1).setVisibility(View.VISIBLE);
    }

    public void isShowActionBar(boolean show) {
        findViewById(R.id.base_action_bar).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also writes into the custom title bar, which only exists once initRootView has set
        // activity_base.
        super.setTitle(title);
        ((TextView) findViewById(R.id.base_title)).setText(title);
    }

    public Context getSoftReferenceContext() {
        return softReference.get();
    }

    public Activity getSoftReferenceActivity() {
        return softReference.get();
    }
}
