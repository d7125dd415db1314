/*
 * Shows a discovery screen of entry buttons, each of which opens another activity. initAllViews
 * tints the search icon, switches off both gestures of the TwinklingRefreshLayout, and routes the
 * search icon and nine entries to a single onClick. Every time the tab becomes visible it reports
 * STATISTICS(6, 0). Every tap reports STATISTICS(6, code) and a MobclickAgent event before
 * navigating. Invite and welfare require a logged-in user.
 */
package com.ixrorix.akxx.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.book.BookRankActivity;
import com.ixrorix.akxx.activity.book.ChoiceActivity;
import com.ixrorix.akxx.activity.book.SearchActivity;
import com.ixrorix.akxx.activity.book.SpecialTopicActivity;
import com.ixrorix.akxx.activity.book.TypeShortActivity;
import com.ixrorix.akxx.activity.personal.InviteActivity;
import com.ixrorix.akxx.activity.personal.WelfareActivity;
import com.ixrorix.akxx.activity.system.CommendSquareActivity;
import com.ixrorix.akxx.activity.system.LoginActivity;
import com.ixrorix.akxx.activity.system.QuestionAnswerActivity;
import com.ixrorix.akxx.activity.system.ShareForFreeActivity;
import com.ixrorix.akxx.publics.Constants;
import com.ixrorix.akxx.publics.PublicApiUtils;
import com.ixrorix.akxx.utils.SkipActivityUtil;
import com.ixrorix.akxx.utils.ViewsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 发现
 */
public class Tab_4_Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page code for this tab in STATISTICS.
     */
    public static final int PTYPE = 6;

    public static Tab_4_Fragment newInstance() {
        return new Tab_4_Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContextView(R.layout.fragment_tab_4);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        showRootView();

        ImageView lImageView = rootView.findViewById(R.id.fm_find_search_iv);
        lImageView.setOnClickListener(this);

        // Same wrap-and-mutate tinting as the book-store tab, giving the search icon its own
        // grey-tinted drawable state.
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(getSoftReferenceContext(),R.drawable.icon_search));
        icon.mutate();
        DrawableCompat.setTint(icon, ContextCompat.getColor(getSoftReferenceContext(),R.color.md_grey_94));
        lImageView.setImageDrawable(icon);

        TwinklingRefreshLayout twinklingRefreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        // Both gestures are switched off, so this layout never triggers a refresh or a load-more
        // here.
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableRefresh(false);

        // All nine entries, plus the search icon above, share one listener; onClick tells them
        // apart by view id.
        rootView.findViewById(R.id.rank).setOnClickListener(this);
        rootView.findViewById(R.id.free).setOnClickListener(this);
        rootView.findViewById(R.id.invite).setOnClickListener(this);
        rootView.findViewById(R.id.hot).setOnClickListener(this);
        rootView.findViewById(R.id.topic).setOnClickListener(this);
        rootView.findViewById(R.id.choice).setOnClickListener(this);
        rootView.findViewById(R.id.welfare).setOnClickListener(this);
        rootView.findViewById(R.id.question).setOnClickListener(this);
        rootView.findViewById(R.id.comment_square).setOnClickListener(this);

    }



    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {
        // Reports the page code with action 0 each time this tab becomes visible, not just once.
        PublicApiUtils.STATISTICS(PTYPE, 0);
    }

    @Override
    public void reLoadData() {

    }

    @Override
    public void onClick(View v) {
        // Runs on every tap, before any reporting or navigation in the switch.
        ViewsUtils.setViewNotDoubleClick(v);
        // Every branch reports STATISTICS(6, code) and logs a MobclickAgent event string before
        // opening a screen. The codes are: search 1, welfare 2, comment square 3, question 4, rank
        // 5, free 6, invite 7, hot 8, topic 9 and choice 10.
        switch (v.getId()) {
            case R.id.invite://邀请有礼
                PublicApiUtils.STATISTICS(PTYPE, 7);
                MobclickAgent.onEvent(getContext(),"v2_find_invited");
                // Only a logged-in user reaches InviteActivity. Otherwise IsSkipToMainActivity
                // runs and the login screen opens instead. The welfare branch below follows the
                // same rule.
                if (Constants.isLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), InviteActivity.class);
                } else {
                    PublicApiUtils.IsSkipToMainActivity();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                }
                break;
            case R.id.free://免费赚能量
                PublicApiUtils.STATISTICS(PTYPE, 6);
                MobclickAgent.onEvent(getContext(),"v2_find_share_free");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ShareForFreeActivity.class);
                break;
            case R.id.hot:
            {
                PublicApiUtils.STATISTICS(PTYPE, 8);
                MobclickAgent.onEvent(getContext(),"v2_find_hot");

                // The surrounding braces scope params to this case. The map passes sex = "1" to
                // TypeShortActivity as its only parameter.
                Map<String, String> params = new HashMap<>();
                params.put("sex", "1");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), TypeShortActivity.class, params);
            }
                break;
            case R.id.rank://排行
                PublicApiUtils.STATISTICS(PTYPE, 5);
                MobclickAgent.onEvent(getContext(),"v2_find_rank");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookRankActivity.class);
                break;
            case R.id.fm_find_search_iv://搜索
                MobclickAgent.onEvent(getContext(),"v2_find_find");
                PublicApiUtils.STATISTICS(PTYPE, 1);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), SearchActivity.class);
                break;
            case R.id.welfare://书币领取
                // This branch logs the Umeng event before the STATISTICS call, the reverse of most
                // other branches; both calls still happen before the login check.
                MobclickAgent.onEvent(getContext(),"v2_find_welfare");
                PublicApiUtils.STATISTICS(PTYPE, 2);
                if (Constants.isLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), WelfareActivity.class);
                } else {
                    PublicApiUtils.IsSkipToMainActivity();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                }
                break;
            case R.id.comment_square:
                PublicApiUtils.STATISTICS(PTYPE, 3);
                MobclickAgent.onEvent(getContext(),"v2_find_comment_square");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), CommendSquareActivity.class);
                break;
            case R.id.question://问答
                PublicApiUtils.STATISTICS(PTYPE, 4);
                MobclickAgent.onEvent(getContext(),"v2_find_question");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), QuestionAnswerActivity.class);
                break;
            case R.id.topic:
                PublicApiUtils.STATISTICS(PTYPE, 9);
                MobclickAgent.onEvent(getContext(),"v2_find_topic");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), SpecialTopicActivity.class);
                break;
            case R.id.choice:
                PublicApiUtils.STATISTICS(PTYPE, 10);
                MobclickAgent.onEvent(getContext(),"v2_find_choice");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ChoiceActivity.class);
                break;
            default:
        }

    }

}
