/*
 * Shows a paged list of books for one category, picked from a 5-column grid of 15 tag cells placed
 * as the list's header. The chosen category id `cid` is the tapped cell's 1-based position; it is
 * saved to shared preferences on each tap and read back when the view is created. Every trigger
 * (tag tap, pull-to-refresh, load-more, becoming visible, retry) first sets `pager` and then calls
 * `getClassData`. That method posts the request and writes the books into `mBookListItemBeans`,
 * the list the list adapter was built with: page 1 replaces its contents and later pages append.
 * Each response turns load-more off, and it is turned back on unless the page came back empty.
 */
package com.ixrorix.akxx.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.utils.LogUtil;
import com.ixrorix.akxx.R;
import com.ixrorix.akxx.adapter.TypeFreeLvAdapter;
import com.ixrorix.akxx.custom_views.ScrollGridView;
import com.ixrorix.akxx.entity.BookListItemBean;
import com.ixrorix.akxx.entity.ClassifyTagListEntity;
import com.ixrorix.akxx.publics.Constants;
import com.ixrorix.akxx.publics.NetParams;
import com.ixrorix.akxx.publics.PublicApiUtils;
import com.ixrorix.akxx.publics.StaticKey;
import com.ixrorix.akxx.utils.SharedPreferencesUtil;
import com.ixrorix.akxx.utils.ToastUtils;
import com.ixrorix.akxx.utils.ViewsUtils;
import com.ixrorix.akxx.utils.okhttp.CheckParams;
import com.ixrorix.akxx.utils.okhttp.EntityCallback;
import com.ixrorix.akxx.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewBooksFragment extends BaseFragment {
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private List<BookListItemBean> mBookListItemBeans = new ArrayList<>();
    private TypeFreeLvAdapter mTypeFreeLvAdapter;
    private HeadViewAdapter mHeadViewAdapter;
    private ScrollGridView headView;
    /**
     * Grid labels, one per cell; `getCount` returns their length, so the grid has 15 cells, and
     * the cell at index i stands for `cid` i + 1.
     */
    private static final String[] tags = {"现代言情", "古代言情", "穿越重生", "豪门总裁", "青春校园", "耽美同人", "现代都市", "奇幻玄幻", "仙侠武侠", "惊悚恐怖", "悬疑灵异", "游戏竞技", "历史架空", "军事战争", "科幻末世"};
    /**
     * Category id sent as the request's "cid"; this default is replaced in `onCreateView` by the
     * stored or derived value.
     */
    private String cid = "1";
    /**
     * 1-based page number sent as "p". It is shared by all triggers, so each one sets or adjusts
     * it before calling `getClassData`.
     */
    private int pager = 1;

    @NonNull
    public static NewBooksFragment newInstance() {
        return new NewBooksFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContextView(R.layout.fragment_new_books);
        // "0" is the fallback when nothing is stored, and it is replaced by "7" or "1" depending
        // on whether `Constants.getSex()` equals "1".
        cid = SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.BookCity_NewBook_Cid, "0");
        if (cid.equals("0")) {
            if (Constants.getSex().equals("1")) {
                cid = "7";
            } else {
                cid = "1";
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void reLoadData() {
        getClassData();
    }

    @Override
    protected void initAllViews() {
        showLoadView();

        ListView listView = rootView.findViewById(R.id.new_books_lv);
        //headView
        headView = new ScrollGridView(getContext());
        headView.setNumColumns(5);
        mHeadViewAdapter = new HeadViewAdapter(getSoftReferenceContext());
        headView.setAdapter(mHeadViewAdapter);
        headView.setVerticalSpacing(0);
        headView.setHorizontalSpacing(0);
        headView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives cid "1" and position 6 gives cid "7"; the page resets to 1 so
                // the new category starts from its first page.
                cid = String.valueOf((position + 1));
                pager = 1;
                getClassData();
                // Redraws the grid so the highlight moves, since `getView` compares each cell's
                // position + 1 with `cid`.
                mHeadViewAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.BookCity_NewBook_Cid, cid);

                // The second argument runs from 7 for the first cell to 21 for the fifteenth (7 +
                // 14).
                PublicApiUtils.STATISTICS(10,(7+position));
            }
        });

        // The header is added before `setAdapter`, which older `ListView` versions require.
        listView.addHeaderView(headView);

        // `mBookListItemBeans` is handed in here and later filled in place by `getClassData`,
        // which is followed by `notifyDataSetChanged`.
        mTypeFreeLvAdapter = new TypeFreeLvAdapter(getSoftReferenceContext(), 0, mBookListItemBeans);
        mTypeFreeLvAdapter.setSTATISTICS(10, 22, -1);
        listView.setAdapter(mTypeFreeLvAdapter);

        //init twinklingRefreshLayout
        mTwinklingRefreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        // Load-more fires only on an explicit pull at the bottom, not when the list is merely
        // scrolled to its end.
        mTwinklingRefreshLayout.setAutoLoadMore(false);
        ViewsUtils.setRefreshLayoutHead(getContext(), mTwinklingRefreshLayout);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // An earlier response may have disabled load-more (for example at the end of the
                // data), so a refresh turns it back on before refetching page 1.
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                pager = 1;
                getClassData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advanced before the fetch; `onError` rolls it back if the request fails while
                // the list already has items.
                pager++;
                getClassData();
                PublicApiUtils.STATISTICS(10, 23);
            }
        });
    }

    @Override
    protected void onVisible() {
        // headView is only assigned in initAllViews, so that must have run first. Page 1 is fetched
        // on every visible transition, not just the first one.
        headView.setBackgroundColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_100));
        if (isPrepared && isVisible) {
            pager = 1;
            getClassData();
        }
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Reads `cid` and `pager` at call time. The "verify" value is the current proof-reading time
     * and "key" is derived from that same time, so both must come from one `time` value.
     * `tag(this)` labels the request with this fragment.
     */
    private void getClassData() {
        String time = String.valueOf(NetParams.getProofReadingTime());
        Map<String, String> params = NetParams.getMap();
        params.put("key", NetParams.getKey(time));
        params.put("verify", time);
        params.put("type", "u");
        params.put("cid", cid);
        params.put("p", String.valueOf(pager));
        params.put("o", "utime");
        params = CheckParams.checkNull(params);
        LogUtil.i(params.toString());
        LogUtil.i("https://books.example/class.php");
        OkHttpUtils.post().url("https://books.example/class.php").tag(this).params(params).build().execute(new EntityCallback<ClassifyTagListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mTwinklingRefreshLayout.finishLoadmore();
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.setEnableRefresh(true);
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                // With nothing shown yet, the retry screen appears. Otherwise a toast is shown and
                // the page is stepped back: a failed page 3 sets `pager` to 2, so the next
                // load-more asks for page 3 again.
                if (mBookListItemBeans.isEmpty()) {
                    showReDoView();
                } else {
                    ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    if (pager != 1) pager--;
                }
            }

            @Override
            public void onResponse(ClassifyTagListEntity response, int id) {
                if (response == null) return;
                // Page 1 came from a refresh, tag tap or visibility change, so the refresh
                // animation is stopped; any other page came from load-more.
                if (pager == 1) {
                    mTwinklingRefreshLayout.finishRefreshing();
                } else {
                    mTwinklingRefreshLayout.finishLoadmore();
                }
                // Load-more is switched off for every response, and only the empty-page and error
                // branches below leave it off.
                mTwinklingRefreshLayout.setEnableLoadmore(false);
                mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                    showRootView();
                    if (pager == 1) {
                        // Clearing only on page 1 makes a refresh or tag switch replace the list,
                        // while later pages append to it.
                        mBookListItemBeans.clear();
                    }
                    if (response.getResult().getBook_list() != null) {
                        mBookListItemBeans.addAll(response.getResult().getBook_list());
                    }
                    // An empty page means either that the category has no books (empty view) or
                    // that the end was reached after earlier pages (end-of-list footer, load-more
                    // stays off).
                    if (response.getResult().getBook_list() != null && response.getResult().getBook_list().isEmpty()) {
                        if (mBookListItemBeans.isEmpty()) {
                            mTypeFreeLvAdapter.notifyDataSetChanged();
                            showEmptyView();
                        } else {
                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                            ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                        }
                    } else {
                        // A non-empty page, or one with a null list, leaves room for more, so
                        // load-more and the normal footer are restored.
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                    }
                } else {
                    // A non-success status is treated like an empty page: the empty view if
                    // nothing is shown yet, otherwise the end-of-list footer.
                    if (mBookListItemBeans.isEmpty()) {
                        showEmptyView();
                    } else {
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                        ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                    }
                }
                // The adapter refresh and the bottom over-scroll, both switched off earlier in
                // this callback, are applied 300 ms later on the thread that created this
                // `Handler`.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTypeFreeLvAdapter.notifyDataSetChanged();
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                    }
                }, 300);
            }
        });

    }

    /**
     * An `ArrayAdapter` with no items of its own: the count comes from `tags`, and each `getView`
     * call builds a new `TextView` without reusing `convertView`.
     */
    private class HeadViewAdapter extends ArrayAdapter {

        public HeadViewAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public int getCount() {
            return tags.length;
        }

        @Override
        public
        @NonNull
        View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            TextView textView = new TextView(getSoftReferenceContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            textView.setTextSize(13);
            textView.setPadding(0, 25, 0, 25);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tags[position]);

            // Highlights the selected tag. For example, with cid "1" only position 0 gets the
            // accent colour and the rest get the dark text colour.
            if ((position + 1) == Integer.valueOf(cid)) {
                textView.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent));
            } else {
                textView.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.light_black));
            }

            return textView;
        }
    }
}
