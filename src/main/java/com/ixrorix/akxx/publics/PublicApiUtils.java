/*
 * Every request takes its fields from params(), which adds uid and token when logged in, and is
 * sent through post. Login state lives in Constants.UserInfo and is mirrored as JSON under
 * USER_INFO in the local settings. saveUser and logout change both copies together, and autoLogin
 * reads the saved copy back. A confirmed login posts MessageEvent 21009 so pages can refresh. isFc
 * and skipToMainActivity are one-shot flags: they are set from outside and cleared by the call
 * that uses them.
 */
package com.ixrorix.akxx.publics;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixrorix.akxx.activity.BaseActivity;
import com.ixrorix.akxx.activity.MainActivity;
import com.ixrorix.akxx.entity.UpdateEntity;
import com.ixrorix.akxx.entity.UserInfoEntity;
import com.ixrorix.akxx.utils.LogUtils;
import com.ixrorix.akxx.utils.SharedPreferencesUtil;
import com.ixrorix.akxx.utils.ToastUtils;
import com.ixrorix.akxx.utils.okhttp.CheckParams;
import com.ixrorix.akxx.utils.okhttp.EntityCallback;
import com.ixrorix.akxx.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import okhttp3.Call;

/**
 * Calls to the server that several pages share: login and session, balance, version,
 * statistics and message status.
 */
public class PublicApiUtils {
    private static boolean isFc = false;
    private static boolean skipToMainActivity = false;

    /**
     * verify and key come from one time string, so the key matches what is sent. uid and token are
     * added only while Constants.isLogin holds.
     */
    private static Map<String, String> params() {
        String time = String.valueOf(NetParams.getProofReadingTime());
        Map<String, String> params = NetParams.getMap();
        params.put("verify", time);
        params.put("key", NetParams.getKey(time));
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
            params.put("token", Constants.UserInfo.getResult().getToken());
        }
        return params;
    }

    private static void post(String url, Map<String, String> params, EntityCallback<?> callback) {
        LogUtils.d(url);
        // Parameters pass through CheckParams.checkNull before the request is built.
        OkHttpUtils.post().url(url).params(CheckParams.checkNull(params)).build().execute(callback);
    }

    private static void saveUser(UserInfoEntity user) {
        Constants.UserInfo = user;
        // The whole entity is stored so that autoLogin can rebuild it with Gson.
        SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.USER_INFO, new Gson().toJson(user));
    }

    /**
     * Forgets the login, here and in the saved settings.
     */
    public static void logout() {
        Constants.UserInfo = null;
        // autoLogin treats this empty string as no saved login.
        SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.USER_INFO, "");
    }

    /**
     * Restores the saved login at once, then checks it on the server: a refused token logs out.
     */
    public static void autoLogin(Activity activity) {
        String saved = SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.USER_INFO, "");
        // With nothing saved, the user stays logged out and no request is sent.
        if (saved.isEmpty()) return;
        Constants.UserInfo = new Gson().fromJson(saved, UserInfoEntity.class);
        // A parsed entity without a token is never checked on the server.
        if (Constants.isLogin()) memberInfo(true);
    }

    /**
     * Refreshes the balance; a first-open flag set before it asks for the new-user welfare (71003).
     */
    public static void refreshMoney(Activity activity) {
        memberInfo(false);
    }

    private static void memberInfo(final boolean restored) {
        // Errors are ignored, so a restored login stays as saved when the server is unreachable.
        post("https://api.example/p/member_info.php", params(), new EntityCallback<UserInfoEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(UserInfoEntity response, int id) {
                // Code Relogin_CODE_INT logs out first. After that, any status other than
                // SUCCESS_CODE ends here without saving.
                if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) logout();
                if (!StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) return;
                // A successful answer replaces the whole user, so the new balance and token are
                // kept in memory and in the settings.
                saveUser(response);
                // A restored session posts 21009. A balance refresh posts 71003 only once after
                // setIsFc(true), because the flag is cleared here.
                if (restored) {
                    EventBus.getDefault().post(new MessageEvent(21009));
                } else if (isFc) {
                    isFc = false;
                    EventBus.getDefault().post(new MessageEvent(71003));
                }
            }
        });
    }

    public static void loginByThirdParty(final Activity activity, int cid, String openId, String uid, String name, String picUrl,
                                         String gender, final boolean finishAfter, final boolean showToast) {
        Map<String, String> params = params();
        params.put("cid", String.valueOf(cid));
        params.put("openid", openId);
        params.put("unionid", uid);
        params.put("nickname", name);
        params.put("pic", picUrl);
        params.put("gender", gender);
        post("https://api.example/login.php", params, new EntityCallback<UserInfoEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress(activity);
                if (showToast) ToastUtils.showToast("登录失败");
            }

            @Override
            public void onResponse(UserInfoEntity response, int id) {
                // The progress dialog is closed on every answer, whether it succeeded or not.
                dismissProgress(activity);
                if (!StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                    if (showToast) ToastUtils.showToast("登录失败");
                    return;
                }
                saveUser(response);
                if (showToast) ToastUtils.showToast("登录成功");
                // 21009 is posted whether or not the activity is finished afterwards, so open
                // pages update either way.
                EventBus.getDefault().post(new MessageEvent(21009));
                if (finishAfter) {
                    // The flag is cleared before use, so it applies to one login only. CLEAR_TOP
                    // with SINGLE_TOP brings an existing MainActivity forward and closes the
                    // activities above it.
                    if (skipToMainActivity) {
                        skipToMainActivity = false;
                        activity.startActivity(new Intent(activity, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                    activity.finish();
                }
            }
        });
    }

    private static void dismissProgress(Activity activity) {
        // Callbacks can arrive after the activity is destroyed or from a caller that is not a
        // BaseActivity, so both are checked before progressDialog is touched.
        if (activity instanceof BaseActivity && !activity.isDestroyed()) ((BaseActivity) activity).progressDialog.dismiss();
    }

    public static void setIsFc(boolean fc) {
        isFc = fc;
    }

    public static void checkVersion(final VersionResult versionResult) {
        post("https://api.example/version.php", params(), new EntityCallback<UpdateEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(UpdateEntity response, int id) {
                // The answer is passed on unchecked; on an error newVersion is never called.
                versionResult.newVersion(response);
            }
        });
    }

    public static void STATISTICS(int ptype, int type) {
        Map<String, String> params = params();
        params.put("ptype", String.valueOf(ptype));
        params.put("type", String.valueOf(type));
        // Sent without waiting for a result: IgnoredCallback drops both outcomes.
        post("https://api.example/statistics.php", params, new IgnoredCallback());
    }

    public static void updateMassageStatus(String status, String rid) {
        Map<String, String> params = params();
        params.put("status", status);
        params.put("rid", rid);
        post("https://api.example/p/member_notify_status.php", params, new IgnoredCallback());
    }

    /**
     * The next login from LoginActivity returns to MainActivity.
     */
    public static void IsSkipToMainActivity() {
        skipToMainActivity = true;
    }

    /**
     * Parses any answer into a generic map and discards it.
     */
    private static class IgnoredCallback extends EntityCallback<Map<String, Object>> {
        IgnoredCallback() {
            super(new JsonGenericsSerializable());
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Map<String, Object> response, int id) {
        }
    }
}
