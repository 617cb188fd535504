/*
 * Channel tab that loads two kinds of data from the server: columns of recommended links and teams
 * of categories. onCreateView inflates the layout once, puts the empty-state view into loading and
 * sends both requests. The team results come back through ChannelTeamCallback into showTeams,
 * which rebuilds one two-column category grid per non-empty team. addColumn builds one card per
 * recommend column, with a tappable chip for each item. Pull-to-refresh and the retry button send
 * requests again through the same shared callback objects. Every resume after the first switches
 * between content and the empty view, depending on whether columns or teams hold data.
 */
package com.lannorix.fm.modules.home.channel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.adapters.CategoryGridAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.widget.HeightAtMostGridView;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model2.Team;
import com.lannorix.lib.api2.model2.TeamData;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.DeepLinkRouter;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道Fragment
 */
public class ChannelFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Kept across view recreation. Once set, onCreateView returns it directly, without sending new
     * requests.
     */
    private View rootView;

    /** 热门推荐布局 */
    LinearLayout hotRecommendLayout;

    /** 热点评论布局 */
    private RelativeLayout hotCommentLayout;

    /**
     * Latest team list from the server. It is reset to empty in onCreate and again in the first
     * onCreateView, and replaced by each team response.
     */
    ArrayList<Team> teams;

    LinearLayout teamContainer;

    /** 下拉刷新scrollview */
    PullToRefreshScrollView refreshView;

    /** 频道主页容器 */
    private RelativeLayout contentLayout;

    /** 空布局封装类 */
    EmptyStateView emptyView;

    /**
     * Read by onResume, together with teams, to choose between content and the empty state.
     */
    List<Column> columns = new ArrayList();

    private LannoRixApplication app;

    /** True until the first onResume after the requests are started in onCreateView. */
    private boolean firstResume = true;

    private PlayerEngine appSettings;

    /**
     * Created once per fragment and reused by refresh and retry, so responses always reach this
     * instance.
     */
    ApiCallback teamCallback = new ChannelTeamCallback(ChannelFragment.this);

    ApiCallback categoryCallback = new ChannelDataCallback(ChannelFragment.this);

    /**
     * 根据返回的分组数据生成分类网格
     */
    void showTeams(ApiResponse response)
    {
        // Responses that arrive while the fragment is inactive are dropped, and no views are
        // touched.
        if (isActive()) {
            teams = ((TeamData) response.getData()).getTeam();
            // Clears the earlier grids so a repeated response replaces them instead of adding
            // more.
            teamContainer.removeAllViews();
            if (!DisplayUtil.isListEmpty(teams)) {
                for (int i = 0; i < teams.size(); i++) {
                    Team team = teams.get(i);
                    // Null teams and teams with no categories get no grid. isLastGrid skips them
                    // in the same way, so the bottom margin goes to the last grid actually shown.
                    if (team == null || DisplayUtil.isListEmpty(team.getData_list())) {
                        continue;
                    }
                    List<Category> dataList = team.getData_list();
                    HeightAtMostGridView gridView = new HeightAtMostGridView(LannoRixApplication.getInstance().getApplicationContext());
                    gridView.setNumColumns(2);
                    gridView.setAdapter(new CategoryGridAdapter(teamContainer.getContext(), dataList));
                    gridView.setBackgroundColor(teamContainer.getContext().getResources()
                            .getColor(R.color.fm30_content_background));
                    gridView.setOnItemClickListener(new CategoryClickListener(this, dataList));
                    gridView.setBackgroundResource(R.color.white);
                    // Example: for teams [A, empty, B, empty], grids are built for A and B. At
                    // i=2, isLastGrid finds only an empty team after B and returns true, so B gets
                    // 12dp top and bottom margins, while A gets only the top margin.
                    if (isLastGrid(i)) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        getActivity();
                        int topMargin = CommonUtils.dpToPx(12.0F);
                        getActivity();
                        params.setMargins(0, topMargin, 0, CommonUtils.dpToPx(12.0F));
                        gridView.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        getActivity();
                        params.setMargins(0, CommonUtils.dpToPx(12.0F), 0, 0);
                        gridView.setLayoutParams(params);
                    }
                    teamContainer.addView(gridView);
                    // Content is shown as soon as one grid is added. If every team is empty, this
                    // never runs, and onDataFinished decides what to show.
                    emptyView.hideLayout();
                    refreshView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 打开推荐项的链接
     */
    void openRecommend(HomeRecommend recommend)
    {
        // The href and title go to DeepLinkRouter as they are, and the router chooses the
        // destination.
        String href = recommend.getHref();
        String title = recommend.getTitle();
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(getActivity(), href, title);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so teams is not null when views are built.
        teams = new ArrayList();
        this.app = LannoRixApplication.getInstance();
        this.appSettings = this.app.getPlayerControl();
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Stats and visit logging are enabled on every view creation, including when the cached
        // root is returned.
        enableUmengStat();
        enableVisitLog();

        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_channel_three, container, false);

        hotRecommendLayout = ((LinearLayout)rootView.findViewById(R.id.hot_recommend_layout));
        refreshView = (PullToRefreshScrollView)rootView.findViewById(R.id.pull_to_refresh_scrollView);
        contentLayout = ((RelativeLayout)rootView.findViewById(R.id.rlContentChannel));
        teams = new ArrayList();
        teamContainer = ((LinearLayout)rootView.findViewById(R.id.channel_page_child_layout));
        emptyView = new EmptyStateView(rootView.findViewById(R.id.layoutEmpty), getActivity(), new ChannelRetryListener(this));
        // The no-network empty content is set up first, then hidden behind the loading state until
        // a callback decides what to show.
        emptyView.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
        emptyView.showLoading();
        // The columns request is always sent on first build. The teams request is sent only when
        // teams is empty, which holds here because teams was reset just above.
        ApiClientProvider.createClient().getColumns(getActivity(), "category-fm", categoryCallback);
        if ((this.teams == null) || (this.teams.size() == 0))
        {
            emptyView.showLoading();
            ApiClientProvider.createClient().loadTeams(getActivity(), teamCallback);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.channel_page_child_layout);
        // Pull-to-refresh reloads only the columns, not the teams.
        refreshView.setOnRefreshListener(new ChannelRefreshListener(this));

        return rootView;

    }

    public void onResume()
    {
        super.onResume();
        // The first resume keeps the loading state set in onCreateView; the callbacks change it.
        if (firstResume)
            firstResume = false;
        else if (((this.columns != null) && (this.columns.size() != 0)) || ((this.teams != null) && (this.teams.size() != 0)))
            this.emptyView.hideLayout();
        else
            this.emptyView.showEmpty();
    }

    public void onPause()
    {
        super.onPause();
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            default: break;
        }
    }

    public final void addColumn(final Column column, LinearLayout layout)
    {
        // A null or empty recommend list adds nothing to layout.
        List<HomeRecommend> recommends = column.getDataList();
        if (recommends != null) {
            int size = recommends.size();
            try {
                if (size > 0) {
                    // Inflated without a parent, so the layout params are set explicitly before
                    // the view is added.
                    final View columnView = LayoutInflater.from(getActivity()).inflate(R.layout.channel_recommond_grid_layout, null, false);
                    // Overwritten by each column that is built, so it ends up pointing at the most
                    // recent card.
                    hotCommentLayout = ((RelativeLayout)columnView.findViewById(R.id.hot_comment_layout));
                    TextView columnTitleTextView = (TextView)columnView.findViewById(R.id.hot_recommend_title);
                    TextView columnHotMoreTextView = (TextView)columnView.findViewById(R.id.hot_recommend_more);
                    ImageView columnImageView = (ImageView)columnView.findViewById(R.id.iv_ico);
                    Drawable moreIcon = getResources().getDrawable(R.drawable.next_ico);
                    // The bounds are raw pixels (35 by 35), so the arrow icon does not scale with
                    // screen density.
                    moreIcon.setBounds(0, 0, 35, 35);
                    columnHotMoreTextView.setCompoundDrawables(null, null, moreIcon, null);
                    ThreeColumnLayout columnContainer = (ThreeColumnLayout)columnView.findViewById(R.id.tcl_channel);

                    columnTitleTextView.setText(column.getTitle());
                    // Each chip is inflated with the ThreeColumnLayout as parent so it receives
                    // MarginLayoutParams, which that layout casts to during measure.
                    for (int i = 0; i < recommends.size(); i++) {
                        final HomeRecommend homeRecommend = recommends.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hot_recommend_flowlayout_item, columnContainer, false);
                        TextView columnTextView = (TextView)view.findViewById(R.id.tv);
                        LinearLayout columnLinearLayout = (LinearLayout)view.findViewById(R.id.ll_item);
                        // An empty title leaves the item layout's default text, but the chip is
                        // still added and clickable.
                        if (!TextUtils.isEmpty(homeRecommend.getTitle()))
                            columnTextView.setText(homeRecommend.getTitle());
                        columnLinearLayout.setOnClickListener(new RecommendClickListener(this, homeRecommend));
                        columnContainer.addView(view);
                    }
                    // The icon is shown only when the column has an image URL. Otherwise GONE
                    // removes it from the layout entirely.
                    if (!TextUtils.isEmpty(column.getImageUrl())) {
                        columnImageView.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(column.getImageUrl(), columnImageView, ImageSizes.getThumbOptions());
                    }
                    else {
                        columnImageView.setVisibility(View.GONE);
                    }
                    columnView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    getActivity();
                    // A 12dp top margin separates consecutive column cards.
                    params.setMargins(0, CommonUtils.dpToPx(12.0F), 0, 0);
                    columnView.setLayoutParams(params);
                    // The more link opens the whole column, while each chip opens a single
                    // recommend.
                    columnHotMoreTextView.setOnClickListener(new ColumnClickListener(this, column));
                    layout.addView(columnView);
                }
            }
            catch (Exception e){
                // 栏目构建失败时忽略该栏目
            }
        }
    }

    protected final void dispatchVisibility(boolean visible)
    {
        super.dispatchVisibility(visible);
        // Records the page event every time the fragment becomes visible, not once per creation.
        if (visible)
            StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.ChannelPage, "ChannelPage");
    }
    
    private static final SparseIntArray iconMap = new SparseIntArray();

    /**
     * Returns true when no later team has categories, meaning index i is the last grid actually
     * added. Each call scans the rest of the list, so showTeams does quadratic work in the number
     * of teams.
     */
    private boolean isLastGrid(int i)
    {
        for (int j = i + 1; j < teams.size(); j++) {
            Team next = teams.get(j);
            if (next != null && !DisplayUtil.isListEmpty(next.getData_list())) {
                return false;
            }
        }
        return true;
    }
}
