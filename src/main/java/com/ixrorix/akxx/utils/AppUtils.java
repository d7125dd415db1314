/*
 * Reads the app's version code, and downloads and installs an update. downloadAPK fetches the file
 * on the shared OkHttp client and writes it to update.apk in the cache directory. On the main
 * thread it then either installs the file or opens the system screen for allowing installs, tagged
 * with INSTALL_PACKAGES_REQUEST_CODE. installAPKAction hands that same file to the installer
 * through a FileProvider URI.
 */
package com.ixrorix.akxx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class AppUtils {
    public static final int INSTALL_PACKAGES_REQUEST_CODE = 10086;

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields 0.
            return 0;
        }
    }

    private static File apkFile(Context context) {
        return new File(context.getCacheDir(), "update.apk");
    }

    /**
     * Downloads the APK, then installs it; on API 26+ without the permission to install packages
     * it first asks for it, and onActivityResult installs.
     */
    public static void downloadAPK(final Activity activity, String url) {
        // OkHttp calls back on a worker thread, so toasts and activity calls are posted to the
        // main looper.
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (FileOutputStream out = new FileOutputStream(apkFile(activity))) {
                    // The whole body is read into memory and overwrites any earlier update.apk.
                    out.write(response.body().bytes());
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity closed during the download, nothing is started.
                        if (activity.isDestroyed()) return;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:" + activity.getPackageName())), INSTALL_PACKAGES_REQUEST_CODE);
                        } else {
                            installAPKAction(activity);
                        }
                    }
                });
            }
        });
    }

    public static void installAPKAction(Activity activity) {
        // The authority here must match the FileProvider's authority, packageName plus
        // .fileprovider.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile(activity));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is added to the view
        // intent as well.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
