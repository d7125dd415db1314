/*
 * Lists the signed-in member's vouchers of one type, which is fixed when the fragment is created
 * through `newInstance`. Every visible transition and every retry calls `httpGetVochers`, which
 * posts the request and replaces the whole list the adapter was built with. A relogin response
 * code opens a relogin dialog instead of changing the list. A network error shows the retry view,
 * and a missing or unsuccessful result shows the empty view.
 */
package com.ixrorix.akxx.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrorix.akxx.R;
import com.ixrorix.akxx.adapter.MyQuanListAdapter;
import com.ixrorix.akxx.custom_views.ReLoginDialog;
import com.ixrorix.akxx.entity.MyQuanEntity;
import com.ixrorix.akxx.publics.Constants;
import com.ixrorix.akxx.publics.NetParams;
import com.ixrorix.akxx.publics.StaticKey;
import com.ixrorix.akxx.utils.LogUtils;
import com.ixrorix.akxx.utils.okhttp.EntityCallback;
import com.ixrorix.akxx.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QuanListFragment extends BaseFragment {
    /**
     * Read from the arguments in `onCreateView`; it is sent as the request's "type" and also given
     * to the adapter.
     */
    private String type;
    private List<MyQuanEntity.ResultBean> mResultBean = new ArrayList<>();
    private MyQuanListAdapter mMyQuanListAdapter;

    @NonNull
    public static QuanListFragment newInstance(String type) {
        QuanListFragment fragment = new QuanListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `getArguments()` returns the bundle only when the fragment was built through
        // `newInstance`.
        type = getArguments().getString("type");
        setContextView(R.layout.fragment_quan_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void reLoadData() {
        httpGetVochers();
    }

    @Override
    protected void initAllViews() {
        showLoadView();
        ListView listView = rootView.findViewById(R.id.quan_lv);
        mMyQuanListAdapter = new MyQuanListAdapter(getSoftReferenceContext(), type, mResultBean);
        listView.setAdapter(mMyQuanListAdapter);
    }

    @Override
    protected void onVisible() {
        // There is no first-load guard, so the vouchers are refetched on every visible transition.
        if (isVisible && isPrepared) {
            httpGetVochers();
        }
    }

    @Override
    protected void onInvisible() {

    }

    private void httpGetVochers() {
        String time = String.valueOf(NetParams.getProofReadingTime());
        Map<String, String> params = NetParams.getMap();
        params.put("verify", time);
        params.put("key", NetParams.getKey(time));
        // "uid" and "token" are added only for a logged-in user; otherwise the request goes out
        // without them.
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
            params.put("token", Constants.UserInfo.getResult().getToken());
        }
        params.put("type", type);
        LogUtils.d("https://books.example/p/member_vouchers.php");
        OkHttpUtils.post().url("https://books.example/p/member_vouchers.php").params(params).build().execute(new EntityCallback<MyQuanEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showReDoView();
            }

            @Override
            public void onResponse(MyQuanEntity response, int id) {
                // For the relogin code the dialog is shown if the activity is still alive, and the
                // method returns without touching the list or the current view state.
                if (response != null && response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                    if (getReferenceActivity() != null  && !getReferenceActivity().isDestroyed() && !ReLoginDialog.newInstance().isAdded()) {
                        ReLoginDialog.newInstance().show(getReferenceActivity().getFragmentManager(), "re_login");
                    }
                    return;
                }
                // A missing or unsuccessful result shows the empty view, unlike a network failure,
                // which shows the retry view.
                if (response == null || !response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    showEmptyView();
                    return;
                }

                showRootView();
                // The list is cleared before adding, so each fetch replaces the previous vouchers
                // instead of appending to them.
                mResultBean.clear();
                mResultBean.addAll(response.getResult());
                mMyQuanListAdapter.notifyDataSetChanged();
            }
        });
    }
}
