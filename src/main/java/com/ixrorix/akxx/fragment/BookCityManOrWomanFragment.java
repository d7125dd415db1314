/*
 * The channel id from newInstance is sent as sex in the channel request. The answer fills books
 * for the list adapter and banner for the one-line banner text. initAllViews shows the loading
 * view and starts the first request. A failed request shows the retry view, whose click reaches
 * loadData again through reLoadData. MessageEvent 2 steps bannerIndex through banner, and a banner
 * click opens BookDetailActivity for the book at that index.
 */
package com.ixrorix.akxx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.book.BookDetailActivity;
import com.ixrorix.akxx.adapter.TypeFreeLvAdapter;
import com.ixrorix.akxx.entity.BookListItemBean;
import com.ixrorix.akxx.entity.ClassifyTagListEntity;
import com.ixrorix.akxx.publics.MessageEvent;
import com.ixrorix.akxx.publics.NetParams;
import com.ixrorix.akxx.publics.StaticKey;
import com.ixrorix.akxx.utils.SkipActivityUtil;
import com.ixrorix.akxx.utils.okhttp.EntityCallback;
import com.ixrorix.akxx.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 男频 ("1") or 女频 ("2"): a banner of the channel's featured books, turned by MessageEvent(2),
 * over the channel's books.
 */
public class BookCityManOrWomanFragment extends BaseFragment {
    private String sex;
    private final List<BookListItemBean> books = new ArrayList<>();
    private final List<BookListItemBean> banner = new ArrayList<>();
    /**
     * Index into banner of the title shown; reset to 0 whenever banner is replaced.
     */
    private int bannerIndex;
    private TypeFreeLvAdapter adapter;
    private TextView bannerView;

    public static BookCityManOrWomanFragment newInstance(String sex) {
        BookCityManOrWomanFragment fragment = new BookCityManOrWomanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here because initAllViews, called from super.onCreateView, already sends it in the
        // request.
        sex = getArguments().getString("sex");
        // The guard prevents a second registration when the view is created again;
        // BaseFragment.onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContextView(R.layout.fragment_book_city);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        showLoadView();
        bannerView = rootView.findViewById(R.id.banner);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // banner is empty until the first successful answer, so clicks before then do
                // nothing.
                if (banner.isEmpty()) return;
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class,
                        Collections.singletonMap("book_id", banner.get(bannerIndex).getId()));
            }
        });
        // The adapter works on the books list itself, so clearing it, refilling it and calling
        // notifyDataSetChanged refreshes the list.
        adapter = new TypeFreeLvAdapter(getSoftReferenceContext(), 0, books);
        ((ListView) rootView.findViewById(R.id.list_lv)).setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        String time = String.valueOf(NetParams.getProofReadingTime());
        Map<String, String> params = NetParams.getMap();
        // verify and key are both built from the same time string; the key is NetParams.getKey of
        // it, so the two must match.
        params.put("verify", time);
        params.put("key", NetParams.getKey(time));
        params.put("sex", sex);
        OkHttpUtils.post().url("https://books.example/channel.php").params(params).build().execute(new EntityCallback<ClassifyTagListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showReDoView();
            }

            @Override
            public void onResponse(ClassifyTagListEntity response, int id) {
                // Any status other than SUCCESS_CODE is handled like a network error.
                if (!StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                    showReDoView();
                    return;
                }
                showRootView();
                books.clear();
                books.addAll(response.getResult().getBook_list());
                adapter.notifyDataSetChanged();
                banner.clear();
                banner.addAll(response.getResult().getBanner());
                // A new banner may be shorter than the old one, so keeping the old index could
                // point past its end.
                bannerIndex = 0;
                showBanner();
            }
        });
    }

    private void showBanner() {
        bannerView.setText(banner.isEmpty() ? "" : banner.get(bannerIndex).getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // The emptiness check also keeps size() from being 0 in the modulo. With 3 items the index
        // runs 0, 1, 2, 0.
        if (event.getMessage() == 2 && !banner.isEmpty()) {
            bannerIndex = (bannerIndex + 1) % banner.size();
            showBanner();
        }
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void reLoadData() {
        loadData();
    }
}
