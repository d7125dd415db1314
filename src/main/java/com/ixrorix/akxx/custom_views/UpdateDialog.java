/*
 * Update prompt built from the server's result. The title appends the version to 发现新版本, the
 * message is the release text, and 立即更新 passes the download URL to AppUtils.downloadAPK.
 */
package com.ixrorix.akxx.custom_views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixrorix.akxx.entity.UpdateEntity;
import com.ixrorix.akxx.utils.AppUtils;

/**
 * Offers the new version: 立即更新 downloads and installs it, 以后再说 closes.
 */
public class UpdateDialog extends DialogFragment {
    private UpdateEntity.ResultBean result;

    /**
     * The result is kept in a field and read both when the dialog is built and when the button is
     * tapped.
     */
    public static UpdateDialog newInstance(UpdateEntity.ResultBean result) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.result = result;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本 " + result.getVersion())
                .setMessage(result.getText())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the activity the dialog is attached to at the moment of the tap.
                        AppUtils.downloadAPK(getActivity(), result.getUrl());
                    }
                })
                .setNegativeButton("以后再说", null)
                .create();
    }
}
