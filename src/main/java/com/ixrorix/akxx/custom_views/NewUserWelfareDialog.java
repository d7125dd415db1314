/*
 * Alert offering the new-user gift. Its only button opens WelfareActivity through SkipActivityUtil
 * with no parameters, and the alert closes on tap like any AlertDialog button.
 */
package com.ixrorix.akxx.custom_views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixrorix.akxx.activity.personal.WelfareActivity;
import com.ixrorix.akxx.utils.SkipActivityUtil;

/**
 * The new-user welfare message; its button opens the welfare page.
 */
public class NewUserWelfareDialog extends DialogFragment {
    public static NewUserWelfareDialog newInstance() {
        return new NewUserWelfareDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("新用户福利")
                .setMessage("新用户专享书币礼包已备好，快去领取吧")
                .setPositiveButton("去领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() is the activity the dialog is attached to when the button
                        // is tapped.
                        SkipActivityUtil.DoSkipToActivityByClass(getActivity(), WelfareActivity.class);
                    }
                })
                .create();
    }
}
