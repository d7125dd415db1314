/*
 * initAllViews uses the type argument to pick one list from the BookListEntity.getInstance()
 * result. It then shows either the empty view or a two-line list of title and intro. A row click
 * opens BookListDetailActivity with that entry's id. No request is made here, so the data must
 * already be held there when the view is created.
 */
package com.ixrorix.akxx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.book.BookListDetailActivity;
import com.ixrorix.akxx.entity.BookListEntity;
import com.ixrorix.akxx.utils.SkipActivityUtil;

import java.util.Collections;
import java.util.List;

/**
 * One page of 书单: "1" 本周最热, "2" 最新发布, "3" 最受欢迎, from BookListEntity.getInstance().
 */
public class BookListFragment extends BaseFragment {
    private List<BookListEntity.ListBean> lists;

    public static BookListFragment newInstance(String type) {
        BookListFragment fragment = new BookListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContextView(R.layout.fragment_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        BookListEntity.ResultBean result = BookListEntity.getInstance().getResult();
        String type = getArguments().getString("type");
        // Any type other than "1" or "2", null included, selects the like list.
        lists = "1".equals(type) ? result.getHot() : "2".equals(type) ? result.getNews() : result.getLike();
        // An empty or missing list leaves the list view with no adapter and no click listener.
        if (lists == null || lists.isEmpty()) {
            showEmptyView();
            return;
        }
        showRootView();
        ListView listView = rootView.findViewById(R.id.list_lv);
        // Resource 0 is never inflated, because getView inflates simple_list_item_2 itself
        // whenever no view is recycled.
        listView.setAdapter(new ArrayAdapter<BookListEntity.ListBean>(getSoftReferenceContext(), 0, lists) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).getIntro());
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lists directly, the same list the adapter shows.
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookListDetailActivity.class,
                        Collections.singletonMap("id", lists.get(position).getId()));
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
