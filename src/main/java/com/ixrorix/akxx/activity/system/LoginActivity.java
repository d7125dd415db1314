/*
 * Login page. The QQ and WeChat buttons ask the Umeng share SDK for the platform's user info, and
 * on completion the profile fields go to PublicApiUtils.loginByThirdParty with tag 1 for QQ or 3
 * for WeChat. The two links open AgreementActivity with type 0 or 2. The wait dialog opened by a
 * login tap is dismissed here only on error or cancel; onComplete does not close it.
 * onActivityResult forwards to the SDK, which reads the result of the platform's own screen.
 */
package com.ixrorix.akxx.activity.system;

import android.content.Intent;
import android.view.View;

import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.BaseActivity;
import com.ixrorix.akxx.publics.PublicApiUtils;
import com.ixrorix.akxx.utils.SkipActivityUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.Map;

/**
 * Login with QQ or WeChat; returns when logged in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private UMShareAPI mUMShareAPI;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_login);
        // Taken in setRootView so the handle exists before the click handlers set in
        // doSomethingOnCreate can use it.
        mUMShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void doSomethingOnCreate() {
        setTitle("登录");
        showRootView();
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_login:
                progressDialog.show();
                mUMShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.wx_login:
                progressDialog.show();
                mUMShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.agreement:
                SkipActivityUtil.DoSkipToActivityByClass(this, AgreementActivity.class, Collections.singletonMap("type", 0));
                break;
            case R.id.privacy:
                SkipActivityUtil.DoSkipToActivityByClass(this, AgreementActivity.class, Collections.singletonMap("type", 2));
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the platform screen's result to the SDK, which reports the outcome through
        // authListener.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A field initializer, so the listener exists before any click passes it to the SDK.
     */
    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The keys differ by platform: QQ's id comes from uid and WeChat's from unionid, while
            // openid, name, avatar and gender share keys. For example, a WeChat login sends tag 3
            // with data.get("unionid").
            boolean qq = platform == SHARE_MEDIA.QQ;
            PublicApiUtils.loginByThirdParty(LoginActivity.this, qq ? 1 : 3, data.get("openid"), data.get(qq ? "uid" : "unionid"),
                    data.get("screen_name"), data.get("profile_image_url"), data.get("gender"), true, true);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only the dialog is closed, so the page stays open for another try.
            progressDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressDialog.dismiss();
        }
    };

    @Override
    public void doSomethingOnResume() {
    }

    @Override
    public void reLoadData() {
    }
}
