/*
 * Login prompt with two buttons. The positive button reports tag 1 (QQ) and the negative one tag 3
 * (WeChat) to the listener set with setOnLoginListener; these are the same tags LoginActivity
 * passes to loginByThirdParty. Without a listener, a tap only closes the dialog.
 */
package com.ixrorix.akxx.custom_views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks to log in with QQ (tag 1) or WeChat (tag 3).
 */
public class LoginInDialog extends DialogFragment {
    private OnLoginListener onLoginListener;

    public interface OnLoginListener {
        void login(int tag);
    }

    public static LoginInDialog newInstance() {
        return new LoginInDialog();
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("登录")
                .setMessage("登录后书架、阅读记录和书币永不丢失")
                .setPositiveButton("QQ登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check is needed because setting a listener is optional.
                        if (onLoginListener != null) onLoginListener.login(1);
                    }
                })
                .setNegativeButton("微信登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onLoginListener != null) onLoginListener.login(3);
                    }
                })
                .create();
    }
}
