/*
 * Hosts the app's five-tab home screen: a pager that cannot be swiped, kept in step with a bottom
 * tab bar, where tab taps switch pages and page changes re-highlight the matching tab. On creation
 * it routes a serialized "intent" map to a detail, reader or pay screen, and may offer a one-time
 * third-party login dialog whose result flows through authListener into
 * PublicApiUtils.loginByThirdParty. It builds the pager before the tab bar. On resume it runs a
 * delayed version check guarded by a static flag and shows the update dialog either at once or at
 * the next resume. EventBus events switch pages, toggle a settings mode that hides the tab bar,
 * and fetch notifications that set dots on the tabs.
 */
package com.ixrorix.akxx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.book.BookDetailActivity;
import com.ixrorix.akxx.activity.book.BookListDetailActivity;
import com.ixrorix.akxx.activity.book.ReadActivity;
import com.ixrorix.akxx.activity.book.TopicDetailActivity;
import com.ixrorix.akxx.adapter.ViewPagerFragmentAdapter;
import com.ixrorix.akxx.custom_views.BookCaseMassageDialog;
import com.ixrorix.akxx.custom_views.CustomScrollViewPager;
import com.ixrorix.akxx.custom_views.LoginInDialog;
import com.ixrorix.akxx.custom_views.NewUserWelfareDialog;
import com.ixrorix.akxx.custom_views.TabEntity;
import com.ixrorix.akxx.custom_views.UpdateDialog;
import com.ixrorix.akxx.entity.SystemNotifyEntity;
import com.ixrorix.akxx.entity.UpdateEntity;
import com.ixrorix.akxx.fragment.New_Tab_2_Fragment;
import com.ixrorix.akxx.fragment.Tab_1_Fragment;
import com.ixrorix.akxx.fragment.Tab_3_Fragment;
import com.ixrorix.akxx.fragment.Tab_4_Fragment;
import com.ixrorix.akxx.fragment.Tab_5_Fragment;
import com.ixrorix.akxx.publics.Constants;
import com.ixrorix.akxx.publics.MessageEvent;
import com.ixrorix.akxx.publics.NetParams;
import com.ixrorix.akxx.publics.PublicApiUtils;
import com.ixrorix.akxx.publics.StaticKey;
import com.ixrorix.akxx.publics.VersionResult;
import com.ixrorix.akxx.utils.AppUtils;
import com.ixrorix.akxx.utils.DpiUtils;
import com.ixrorix.akxx.utils.LogUtils;
import com.ixrorix.akxx.utils.SharedPreferencesUtil;
import com.ixrorix.akxx.utils.SkipActivityUtil;
import com.ixrorix.akxx.utils.StatusBarCompat;
import com.ixrorix.akxx.utils.ToastUtils;
import com.ixrorix.akxx.utils.ViewsUtils;
import com.ixrorix.akxx.utils.okhttp.CheckParams;
import com.ixrorix.akxx.utils.okhttp.EntityCallback;
import com.ixrorix.akxx.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {

    /**
     * Dialog showing the bookshelf notice picture; while it is visible, tab taps only recolor the
     * icon and do not change the page.
     */
    private BookCaseMassageDialog bookCaseMassageDialog;
    private CommonTabLayout mCommonTabLayout;
    private CustomScrollViewPager mViewPager;

    /**
     * Time of the last back press that showed the exit toast, in milliseconds; a second press less
     * than 2000 ms after it exits.
     */
    private long clickTime;
    /**
     * Built by the version check callback and kept so doSomethingOnResume can show it if the
     * activity was not resumed when the check finished.
     */
    private UpdateDialog mUpdateDialog;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Set once this instance has shown the bookshelf notice dialog, so the dialog appears at most
     * once per activity and the bookshelf dot stays hidden afterwards.
     */
    private boolean haveShowSystemMassage = false;
    // ui
    private boolean needShowUpdateDialog = false;
    /**
     * Selected icons in tab order; the index must match both the pager fragment order and the tab
     * entries, because onPageSelected and onTabSelect tint icon_ids[position] for the icon at that
     * same position.
     */
    private int[] icon_ids = {R.drawable.tabbar_bookshelf_sele, R.drawable.tabbar_recommend_sele, R.drawable.tabbar_jx_sele, R.drawable.tabbar_find_sele, R.drawable.tabbar_mine_sele};
    //logic
    private LoginInDialog mLoginInDialog;
    private UMShareAPI mUMShareAPI;
    /**
     * Platform code chosen in the login dialog (1 for QQ, 3 for WEIXIN), stored here because
     * authListener.onComplete runs later and passes it to loginByThirdParty.
     */
    private int cid;//使用第三方的类型

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_main);
        mUMShareAPI = UMShareAPI.get(this);
        // Registered here so onEvent receives MessageEvent on the main thread; events this
        // activity posts itself, such as 12 from onBackPressed, come back to it as well.
        EventBus.getDefault().register(this);
    }

    /**
     * Current vertical drag direction used by dispatchTouchEvent; it is not reset on a new press,
     * so a new gesture keeps the last direction until the finger reverses.
     */
    private int isUpOrDown = 0;//0 起始位置, 1 向下滑, -1 向上滑
    /**
     * True while event 11 has hidden the tab bar; back presses then post event 12 instead of
     * counting toward exit.
     */
    boolean isSettingMode = false;

    @Override
    public void doSomethingOnCreate() {
        Constants.isExit = false;//只要显示出来就设为否
        PublicApiUtils.autoLogin(this);
        // The extra must be a Serializable Map<String, String>; a non-empty book_id with no type
        // opens the book detail, otherwise a non-empty type picks the screen, and a map with
        // neither opens nothing.
        if (getIntent().getSerializableExtra("intent") != null) {
            Map<String, String> intentMap = (Map<String, String>) getIntent().getSerializableExtra("intent");
            String bookId = intentMap.get("book_id");
            String type = intentMap.get("type");
            if (!TextUtils.isEmpty(bookId) && TextUtils.isEmpty(type)) {
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, intentMap);
            } else if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "zt":
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), TopicDetailActivity.class, intentMap);
                        break;
                    case "bl":
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookListDetailActivity.class, intentMap);
                        break;
                    case "hd":

                        break;
                    case "read":
                        // The reader is given the "id" entry of the map, not "book_id".
                        ReadActivity.startActivity(this, intentMap.get("id"), -1);
                        break;
                    case "pay":
                        SkipActivityUtil.skipToPayActivity(this);
                        break;
                }
            }
        }
        //if to show click login dialog
        if (SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.FIRST_SHOW_LOGIN_DIALOG, true)
                && !Constants.isLogin()) {//first open the app && not login
            // The flag is cleared before the dialog is shown, so the dialog appears only on the
            // first launch without login, even if the user dismisses it.
            SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.FIRST_SHOW_LOGIN_DIALOG, false);//first show Done
            mLoginInDialog = LoginInDialog.newInstance();
            mLoginInDialog.show(getFragmentManager(), "login_in_dialog");
            mLoginInDialog.setOnLoginListener(new LoginInDialog.OnLoginListener() {
                @Override
                public void login(int tag) {
                    switch (tag) {
                        case 1:
                            cid = 1;
                            // The progress dialog is shown only while the activity is alive;
                            // authListener dismisses it on error or cancel.
                            if (!isDestroyed()) progressDialog.show();
                            mUMShareAPI.getPlatformInfo(MainActivity.this, SHARE_MEDIA.QQ, authListener);
                            break;
                        case 3:
                            cid = 3;
                            if (!isDestroyed()) progressDialog.show();
                            mUMShareAPI.getPlatformInfo(MainActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                            break;
                    }
                }
            });
        }
        // Runs when FIRST_SHOW_LOGIN_DIALOG is false and SECOND_OPEN_APP is still true; on a first
        // launch without login, the block above has just cleared the first flag, so this branch
        // runs in the same pass and clears SECOND_OPEN_APP.
        if (!SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.FIRST_SHOW_LOGIN_DIALOG, true)//1 if clicked the login
                && SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.SECOND_OPEN_APP, true)) {//2 if is second open the app
            if (!Constants.isLogin()) {//when not login
                SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.SECOND_OPEN_APP, false);
            } else {//for compat ,when login
                // A logged-in user keeps SECOND_OPEN_APP unchanged and instead gets setIsFc(true)
                // and a money refresh.
                PublicApiUtils.setIsFc(true);
                PublicApiUtils.refreshMoney(getSoftReferenceActivity());
            }
        }
        // The pager must be built first: initTabLayout changes pages through mViewPager, and the
        // page listener calls into mCommonTabLayout, which initTabLayout assigns before its first
        // setCurrentItem.
        initViewPage();
        initTabLayout();
        showRootView();
        isShowActionBar(false);
    }

    @Override
    public void doSomethingOnResume() {
        // Constants.isCheckVersioned is static, so after the first check, later resumes skip it
        // while the flag stays true.
        if (!Constants.isCheckVersioned) {
            checkVersion(this);
            Constants.isCheckVersioned = true;
        }
        // Shows an update that was found while the activity was not resumed.
        if (needShowUpdateDialog) {
            if (mUpdateDialog != null) {
                mUpdateDialog.show(getFragmentManager(), "version dialog");
                needShowUpdateDialog = false;
            }
        }
    }

    private void checkVersion(final Activity pActivity) {
        // Waits 3000 ms on a Handler of the calling thread, then asks for the latest version and
        // compares vcode_last, parsed as an int, with the installed version code; for example,
        // "12" against an installed 11 builds the dialog, while "11" or an empty value does
        // nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PublicApiUtils.checkVersion(new VersionResult() {
                    @Override
                    public void newVersion(UpdateEntity updateEntity) {
                        if (updateEntity != null && updateEntity.getResult() != null) {
                            // Checked because the answer can arrive after the activity has been
                            // destroyed.
                            if (!pActivity.isDestroyed()) {
                                String vCode = updateEntity.getResult().getVcode_last();
                                if (!TextUtils.isEmpty(vCode) && Integer.parseInt(vCode) > AppUtils.getVersionCode(pActivity)) {
                                    mUpdateDialog = UpdateDialog.newInstance(updateEntity.getResult());
                                    // isResume comes from the base class; when it is false the
                                    // dialog waits in mUpdateDialog until doSomethingOnResume
                                    // shows it.
                                    if (isResume) {
                                        mUpdateDialog.show(getFragmentManager(), "version dialog");
                                    } else {
                                        needShowUpdateDialog = true;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }, 3000);
    }

    @Override
    public void reLoadData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViewPage() {
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setScroll(false);//禁止左右滚动

        // The order fragments are added here fixes the indices used throughout this class and must
        // match the order of the tab entries in initTabLayout.
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPagerFragmentAdapter.addFragment(Tab_1_Fragment.newInstance());
        mViewPagerFragmentAdapter.addFragment(New_Tab_2_Fragment.newInstance());
        mViewPagerFragmentAdapter.addFragment(Tab_3_Fragment.newInstance());
        mViewPagerFragmentAdapter.addFragment(Tab_4_Fragment.newInstance());
        mViewPagerFragmentAdapter.addFragment(Tab_5_Fragment.newInstance());
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        // A limit of 4 with five pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the page changes from code, such as events 34 and
                // 35 or the initial setCurrentItem(1).
                mCommonTabLayout.setCurrentTab(position);
                // Tints the selected icon with colorAccent on top of the icon the tab layout
                // itself set.
                mCommonTabLayout.getIconView(position).setImageDrawable(ViewsUtils.changeDrawableColor(ContextCompat.getDrawable(getSoftReferenceContext(), icon_ids[position]), ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabLayout() {
        mCommonTabLayout = findViewById(R.id.home_tab_layout);
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity("书架", R.drawable.tabbar_bookshelf_sele, R.drawable.tabbar_bookshelf));
        mTabEntities.add(new TabEntity("书单", R.drawable.tabbar_recommend_sele, R.drawable.tabbar_recommend));
        mTabEntities.add(new TabEntity("书城", R.drawable.tabbar_jx_sele, R.drawable.tabbar_jx));
        mTabEntities.add(new TabEntity("发现", R.drawable.tabbar_find_sele, R.drawable.tabbar_find));
        mTabEntities.add(new TabEntity("我的", R.drawable.tabbar_mine_sele, R.drawable.tabbar_mine));
        mCommonTabLayout.setTextSelectColor(ContextCompat.getColor(this, R.color.colorAccent));
        mCommonTabLayout.setTextUnselectColor(ContextCompat.getColor(this, R.color.gray));
        mCommonTabLayout.setIconHeight(25);
        mCommonTabLayout.setIconWidth(25);
        mCommonTabLayout.setTextsize(10);
        mCommonTabLayout.setTabData(mTabEntities);

        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 3 gets a grey status bar; all other tabs get white.
                if (position == 3) {
                    StatusBarCompat.compat(getSoftReferenceActivity(), ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_100));
                } else {
                    StatusBarCompat.compat(getSoftReferenceActivity(), ContextCompat.getColor(getSoftReferenceContext(), R.color.md_white_1000));
                }
                mCommonTabLayout.getIconView(position).setImageDrawable(ViewsUtils.changeDrawableColor(ContextCompat.getDrawable(getSoftReferenceContext(), icon_ids[position]), ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent)));
                // While the notice dialog is visible, the tap stops after the icon tint, leaving
                // the pager on its current page.
                if (bookCaseMassageDialog != null) {
                    if (bookCaseMassageDialog.isVisible()) {
                        return;
                    }
                }
                mViewPager.setCurrentItem(position, false);
                // The statistics code remaps indices: tab 1 reports 5, tab 0 reports 1, and tabs
                // 2, 3 and 4 report their own index.
                PublicApiUtils.STATISTICS(1, position == 1 ? 5 : (position == 0 ? 1 : position));
                if (position == 0) {//点击的是书架
                    // Nothing more happens until getBookCaseMassage has stored a notification.
                    if (Constants.systemNotifyEntity == null) {
                        return;
                    }
                    if (Constants.systemNotifyEntity.getResult().getBookshelf() != null) {
                        if (Constants.systemNotifyEntity.getResult().getBookshelf().getRd() == 1) {
                            if (haveShowSystemMassage) {
                                return;
                            }
                            if (!TextUtils.isEmpty(Constants.systemNotifyEntity.getResult().getBookshelf().getRid())) {
                                // When the bookshelf message has an id, it is marked with status
                                // "2"; then the bookshelf dot is hidden and the picture dialog is
                                // shown, once per instance.
                                PublicApiUtils.updateMassageStatus("2", Constants.systemNotifyEntity.getResult().getBookshelf().getRid());
                            }
                            hideMsg(0);
                            haveShowSystemMassage = true;
                            bookCaseMassageDialog = BookCaseMassageDialog.newInstance(Constants.systemNotifyEntity.getResult().getBookshelf().getPic());
                            bookCaseMassageDialog.show(getFragmentManager(), "book_case_massage");
                        }
                    }
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The screen opens on tab 1; the pager, the tab bar and the icon tint are each set
        // directly.
        mViewPager.setCurrentItem(1);
        mCommonTabLayout.setCurrentTab(1);
        mCommonTabLayout.getIconView(1).setImageDrawable(ViewsUtils.changeDrawableColor(ContextCompat.getDrawable(getSoftReferenceContext(), icon_ids[1]), ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent)));
    }

    /**
     * Start point of the current drag leg in raw screen pixels, moved to the latest point whenever
     * the drag reverses direction.
     */
    private float downY;
    /**
     * Raw Y of the previous touch event, used to tell the direction of each move.
     */
    private float nextY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //第一次按下
                nextY = downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //第二次之后的移动
                final float move = ev.getRawY();
                // A drag that starts within 50 of the value DpiUtils.getHeight() returns only
                // updates downY, so presses near the bottom edge never post scroll events.
                if (downY > (DpiUtils.getHeight()) - 50) {
                    downY = move;
                    break;
                }
                if (mViewPager.getCurrentItem() == 2) {//当位于书城的时候
                    // On a reversal, downY jumps to the current point, so distance is counted from
                    // the turning point. For example, a press at 500 moves to 520 (direction
                    // becomes down, downY becomes 520), then to 575: 575 - 520 = 55 > 50 posts
                    // 21007, and each later move still more than 50 below 520 posts it again.
                    if (move > nextY) {
                        if (isUpOrDown != 1) {
                            downY = move;
                        }
                        isUpOrDown = 1;
                    } else if (move < nextY) {
                        if (isUpOrDown != -1) {
                            downY = move;
                        }
                        isUpOrDown = -1;
                    }
                    nextY = move;//改变 主 nextY
                    if (isUpOrDown == 1 && move - downY > 50) {
                        EventBus.getDefault().post(new MessageEvent(21007));
                    } else if (isUpOrDown == -1 && move - downY < -50) {
                        EventBus.getDefault().post(new MessageEvent(21008));
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (!isSettingMode) {
            long backTime = System.currentTimeMillis();
            // Example: a back press at t=10000 stores clickTime and shows the toast; another at
            // t=11500 is 1500 ms later, under 2000, so the app exits, while one at t=12500 would
            // only restart the window.
            if (backTime - clickTime < 2000) {
                // Constants.init runs before leaving; needKillProcess then chooses between killing
                // the process and finishing only this activity.
                Constants.init();
                if (Constants.needKillProcess) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else
                    finish();
            } else {
                clickTime = backTime;
                ToastUtils.showToast("再次点击退出");
            }
        } else {//如果在设置页
            // Event 12 comes back to this activity's own onEvent, which shows the tab bar again
            // and leaves settings mode.
            EventBus.getDefault().post(new MessageEvent(12));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter and drops its fragments so the pager and adapter no longer hold the
        // fragments after destruction.
        mViewPager.setAdapter(null);
        mViewPager = null;
        mViewPagerFragmentAdapter.removeAllFragment();
        mViewPagerFragmentAdapter = null;
    }

    /**
     * Codes 34 and 35 switch pages, 21009 refreshes notifications for a logged-in user, 71003 may
     * show the welfare dialog, and 11 and 12 enter and leave settings mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msg) {
        switch (msg.getMessage()) {
            case 34:
                mViewPager.setCurrentItem(0);
                break;
            case 35:
                // With five tabs, getTabCount() - 3 is 2; the page change then updates the tab bar
                // through onPageSelected.
                mViewPager.setCurrentItem(mCommonTabLayout.getTabCount() - 3);
                break;
            case 21009:
                if (Constants.isLogin())
                    getBookCaseMassage();
                break;
            case 71003:
                // Same flag pair as in doSomethingOnCreate; SECOND_OPEN_APP is cleared after
                // showing, so the welfare dialog appears at most once.
                if (!SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.FIRST_SHOW_LOGIN_DIALOG, true)//1 if clicked the login
                        && SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.SECOND_OPEN_APP, true)) {//2 if is second open the app
                    NewUserWelfareDialog.newInstance().show(getFragmentManager(), "new_user_welfare");
                    SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.SECOND_OPEN_APP, false);
                }
                break;
            case 11:
                mCommonTabLayout.setVisibility(View.GONE);
                // bottom_line is hidden and shown together with the tab bar.
                findViewById(R.id.bottom_line).setVisibility(View.GONE);
                isSettingMode = true;
                break;
            case 12:
                mCommonTabLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                isSettingMode = false;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can finish the QQ or WEIXIN authorization started from the
        // login dialog.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
        boolean havePermission = true;
        // Below Android O the check is skipped; from O on, installing continues only if the app
        // may request package installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            havePermission = getPackageManager().canRequestPackageInstalls();
        }
        if (requestCode == AppUtils.INSTALL_PACKAGES_REQUEST_CODE && havePermission) {
            AppUtils.installAPKAction(this);
        }
    }

    /**
     * Receives platform login results: onComplete reads the keys for each platform from data and
     * passes them, together with cid, to loginByThirdParty, while error and cancel only dismiss
     * progressDialog.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.d("授权开始的回调");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openId = "";
            String uid = "";
            String userName = "";
            String picUrl = "";
            String gender = "";
            switch (platform) {
                case QQ:
                    uid = data.get("uid");
                    openId = data.get("openid");
                    userName = data.get("screen_name");
                    picUrl = data.get("profile_image_url");
                    gender = data.get("gender");
                    break;
                case WEIXIN:
                    // WEIXIN supplies unionid as the uid, where QQ uses uid.
                    uid = data.get("unionid");
                    openId = data.get("openid");
                    userName = data.get("screen_name");
                    picUrl = data.get("profile_image_url");
                    gender = data.get("gender");
                    break;
                case SINA:
                    uid = data.get("uid");
                    userName = data.get("screen_name");
                    picUrl = data.get("profile_image_url");
                    openId = "openId";
                    gender = data.get("gender");
                    break;
            }
            PublicApiUtils.loginByThirdParty(MainActivity.this, cid, openId, uid, userName, picUrl, gender, false, true);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressDialog.dismiss();
        }
    };

    /**
     * Sends a signed POST: verify is a time value from NetParams and key is derived from it; uid
     * and token are added only when logged in, and request errors are ignored.
     */
    private void getBookCaseMassage() {
        String upVerify = String.valueOf(NetParams.getProofReadingTime());
        Map<String, String> params = NetParams.getMap();
        params.put("verify", upVerify);
        params.put("key", NetParams.getKey(upVerify));
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
            params.put("token", Constants.UserInfo.getResult().getToken());
        }
        String url = "https://api.example/p/member_notify.php";
        LogUtils.d(url);
        OkHttpUtils.post().url(url).params(CheckParams.checkNull(params)).build().execute(new EntityCallback<SystemNotifyEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(SystemNotifyEntity systemNotifyEntity, int id) {
                // A null entity, a null result or a non-success status leaves every dot and
                // Constants.systemNotifyEntity unchanged.
                if (systemNotifyEntity == null) return;
                if (systemNotifyEntity.getResult() == null) return;
                if (systemNotifyEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    // Stored globally so onTabSelect can show the bookshelf notice later.
                    Constants.systemNotifyEntity = systemNotifyEntity;
                    // The last tab gets a dot when the system message id differs from the id saved
                    // under local_system_massage_id (default "0"); this method never writes that
                    // key.
                    if (SharedPreferencesUtil.getLocalInstance().getString("local_system_massage_id", "0").equals(systemNotifyEntity.getResult().getSystemmessage().getId())) {
                        //相等
                        mCommonTabLayout.hideMsg(mCommonTabLayout.getTabCount() - 1);
                    } else {
                        //不相等
                        mCommonTabLayout.showDot(mCommonTabLayout.getTabCount() - 1);
                        EventBus.getDefault().post(new MessageEvent(51002));//右下角
                    }
                    // The bookshelf dot shows only when there is a bookshelf message, getRd() is 1
                    // and it has not yet been shown by this activity.
                    if (systemNotifyEntity.getResult().getBookshelf() != null && systemNotifyEntity.getResult().getBookshelf().getRd() == 1) {
                        if (!haveShowSystemMassage) mCommonTabLayout.showDot(0);
                        else mCommonTabLayout.hideMsg(0);
                    } else {
                        mCommonTabLayout.hideMsg(0);
                    }
                }
            }
        });
    }

    /**
     * Public wrapper that clears the dot or message badge on the tab at index; onTabSelect uses it
     * for tab 0.
     */
    public void hideMsg(int index) {
        mCommonTabLayout.hideMsg(index);
    }
}
