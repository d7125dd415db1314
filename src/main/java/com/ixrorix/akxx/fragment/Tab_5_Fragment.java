/*
 * Profile page that mirrors the login state held in Constants.UserInfo. Each time the page becomes
 * visible, onVisible writes the nickname and balance, or a login prompt. The page re-renders on
 * MessageEvent 21009, which PublicApiUtils posts after a login or a confirmed restored session,
 * and it shows the message dot on 51002. Clicks open LoginActivity, show the stored system
 * message, or open MyQuanActivity; when logged out, that last one opens LoginActivity instead.
 */
package com.ixrorix.akxx.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.MainActivity;
import com.ixrorix.akxx.activity.personal.MyQuanActivity;
import com.ixrorix.akxx.activity.system.LoginActivity;
import com.ixrorix.akxx.entity.SystemNotifyEntity;
import com.ixrorix.akxx.publics.Constants;
import com.ixrorix.akxx.publics.MessageEvent;
import com.ixrorix.akxx.utils.SharedPreferencesUtil;
import com.ixrorix.akxx.utils.SkipActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class Tab_5_Fragment extends BaseFragment implements View.OnClickListener {

    public static Tab_5_Fragment newInstance() {
        return new Tab_5_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the view is built and unregistered in BaseFragment.onDestroy; the
        // guard stops a second registration when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContextView(R.layout.fragment_tab_5);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        showRootView();
        rootView.findViewById(R.id.mine_name).setOnClickListener(this);
        rootView.findViewById(R.id.system_msg).setOnClickListener(this);
        rootView.findViewById(R.id.my_quan).setOnClickListener(this);
    }

    @Override
    protected void onVisible() {
        TextView name = rootView.findViewById(R.id.mine_name);
        TextView money = rootView.findViewById(R.id.mine_money);
        // isLogin needs a non-empty token in the result, so a parsed user without a token still
        // sees the login prompt.
        if (Constants.isLogin()) {
            name.setText(Constants.UserInfo.getResult().getNickname());
            money.setText("余额：" + Constants.UserInfo.getResult().getMoney() + " 书币");
            money.setVisibility(View.VISIBLE);
        } else {
            name.setText("点击登录");
            money.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void reLoadData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Events that arrive while no view exists are dropped.
        if (rootView == null) return;
        if (event.getMessage() == 51002) rootView.findViewById(R.id.msg_dot).setVisibility(View.VISIBLE);
        if (event.getMessage() == 21009) onVisible();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_name:
                // A click on the name does nothing for a user who is already logged in.
                if (!Constants.isLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                }
                break;
            case R.id.system_msg:
                // Without a fetched notification the click is ignored and the dot stays as it is.
                if (Constants.systemNotifyEntity == null) return;
                SystemNotifyEntity.SystemmessageBean message = Constants.systemNotifyEntity.getResult().getSystemmessage();
                new AlertDialog.Builder(getReferenceActivity()).setTitle(message.getTitle()).setMessage(message.getText())
                        .setPositiveButton("知道了", null).show();
                // Stores the shown message's id under local_system_massage_id, hides the dot here,
                // and calls hideMsg(4) on the host. That cast requires the host activity to be
                // MainActivity.
                SharedPreferencesUtil.getLocalInstance().putString("local_system_massage_id", message.getId());
                rootView.findViewById(R.id.msg_dot).setVisibility(View.GONE);
                ((MainActivity) getReferenceActivity()).hideMsg(4);
                break;
            case R.id.my_quan:
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), Constants.isLogin() ? MyQuanActivity.class : LoginActivity.class);
                break;
            default:
        }
    }
}
