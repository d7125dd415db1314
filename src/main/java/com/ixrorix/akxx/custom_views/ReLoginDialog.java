/*
 * Expired-login alert: 重新登录 calls PublicApiUtils.logout and then opens LoginActivity, and 取消 only
 * closes it. A static field keeps one instance for the whole process.
 */
package com.ixrorix.akxx.custom_views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixrorix.akxx.activity.system.LoginActivity;
import com.ixrorix.akxx.publics.PublicApiUtils;
import com.ixrorix.akxx.utils.SkipActivityUtil;

/**
 * The login has expired. newInstance() always gives the one shared dialog, so that callers can
 * ask isAdded() and show it at most once.
 */
public class ReLoginDialog extends DialogFragment {
    private static ReLoginDialog instance;

    public static ReLoginDialog newInstance() {
        // Created on the first call; later calls return that same object, so isAdded() on it tells
        // whether any caller is already showing it.
        if (instance == null) instance = new ReLoginDialog();
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("登录已失效")
                .setMessage("您的登录已过期，请重新登录")
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order: logout runs first, then the login page opens.
                        PublicApiUtils.logout();
                        SkipActivityUtil.DoSkipToActivityByClass(getActivity(), LoginActivity.class);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
