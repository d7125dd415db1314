/*
 * Hosts three `BookListFragment` pages under a styled sliding tab strip. `loadData` fetches the
 * book-list data once and stores it in the `BookListEntity` singleton, and only after that does it
 * attach the pager adapter and bind the tab titles. The request runs from `initAllViews`, from the
 * first visible transition, and from retry. A failed or unsuccessful request leaves the retry view
 * showing.
 */
package com.ixrorix.akxx.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixrorix.akxx.R;
import com.ixrorix.akxx.adapter.ViewPagerFragmentAdapter;
import com.ixrorix.akxx.entity.BookListEntity;
import com.ixrorix.akxx.publics.NetParams;
import com.ixrorix.akxx.publics.StaticKey;
import com.ixrorix.akxx.utils.LogUtils;
import com.ixrorix.akxx.utils.okhttp.CheckParams;
import com.ixrorix.akxx.utils.okhttp.EntityCallback;
import com.ixrorix.akxx.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

public class New_Tab_2_Fragment extends BaseFragment {
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    private ViewPager mViewPager;

    public New_Tab_2_Fragment() {
    }

    public static New_Tab_2_Fragment newInstance() {
        return new New_Tab_2_Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContextView(R.layout.fragment_tab_2_new);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        showLoadView();

        mSlidingTabLayout = rootView.findViewById(R.id.book_list_tab);
        mSlidingTabLayout.setTabWidth(100);
        mSlidingTabLayout.setTextSelectColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.white));
        mSlidingTabLayout.setTextUnselectColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_400));
        mSlidingTabLayout.setTabPadding(15);
        mSlidingTabLayout.setIndicatorGravity(Gravity.CENTER);
        mSlidingTabLayout.setIndicatorCornerRadius(15);
        mSlidingTabLayout.setIndicatorColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent));
        mSlidingTabLayout.setIndicatorHeight(30);

        mViewPager = rootView.findViewById(R.id.book_list_vp);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        // Page arguments "1", "2" and "3" line up, in order, with the three tab titles bound in
        // `loadData`.
        mViewPagerFragmentAdapter.addFragment(BookListFragment.newInstance("1"));
        mViewPagerFragmentAdapter.addFragment(BookListFragment.newInstance("2"));
        mViewPagerFragmentAdapter.addFragment(BookListFragment.newInstance("3"));

        // A limit of 2 keeps both neighbours on each side of the current page, so all three pages
        // stay alive whichever one is showing.
        mViewPager.setOffscreenPageLimit(2);
        // This is the first fetch; `onVisible` may fetch again once, guarded by `isFirstLoadData`.
        loadData();
    }

    @Override
    protected void onVisible() {
        // `isFirstLoadData` is cleared before fetching, so later visible transitions do not
        // refetch; retry goes through `reLoadData` instead.
        if (isPrepared && isVisible && isFirstLoadData){
            isFirstLoadData = false;
            loadData();
        }
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void reLoadData(){
        loadData();
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void loadData() {
        Map<String, String> params = NetParams.getMap();
        String time = String.valueOf(NetParams.getProofReadingTime());
        params.put("key", NetParams.getKey(time));
        params.put("verify", time);
        params.put("type", "bl");
        params = CheckParams.checkNull(params);

        LogUtils.d("https://books.example/special.php");
        LogUtils.d(params);

        OkHttpUtils.post().url("https://books.example/special.php").params(params).build().execute(new EntityCallback<BookListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showReDoView();
            }

            @Override
            public void onResponse(BookListEntity entity, int id) {
                // Drops the result if the activity was destroyed while the request was in flight,
                // so no views of a dead screen are touched.
                if (getReferenceActivity().isDestroyed()) return;
                // A null entity or a non-success status both fall back to the retry view, like a
                // network error.
                if (entity == null || !entity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    showReDoView();
                    return;
                }
                showRootView();

                mViewPager.setVisibility(View.VISIBLE);
                // The result is stored before `setAdapter`, so the pages created by the adapter
                // after this point find the data already in place.
                BookListEntity.getInstance().setResult(entity.getResult());
                mViewPager.setAdapter(mViewPagerFragmentAdapter);
                // One title per page. The array length must match the adapter's three fragments
                // for the tabs to line up with the pages.
                mSlidingTabLayout.setViewPager(mViewPager, new String[]{"本周最热", "最新发布", "最受欢迎"});
            }
        });
    }
}
