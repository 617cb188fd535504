/*
 * Shows the tracks that the history store holds as not deleted. It rereads them on a background
 * executor each time the screen resumes, and when the empty view's retry button runs onAction.
 * LoadHistoryTask copies the result into tracks, which backs TrackAdapter, then shows either the
 * history list with its clear button or, when there are no rows, an empty-history layout. In that
 * empty case it also requests recommended albums, which RecommendAdapter shows. Deleting one row
 * (DeleteTrackTask) or every row (DeleteAllTask) marks the track IDs deleted in the store and
 * starts LoadHistoryTask again, so the list is rebuilt from the store rather than edited locally.
 * Tapping a row requests that track's info with ListenHistoryPlayCallback.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.fm.modules.home.me.download.DeleteHistoryDialog;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model2.AlbumContentRankEntityList;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

@SuppressWarnings("rawtypes")
public class ListenHistoryActivity extends BasePlayerActivity implements OnClickListener, OnItemClickListener, ActionCallback {

    /**
     * Sent as text with the rank-list request made by the look button; its default value is 0.
     */
    int categoryId;
    private DTActionBar actionBar;

    ListView historyListView;
    Button clearButton;
    private LannoRixApplication app;

    private HistoryStore historyManager;
    EmptyStateView emptyView;

    private TrackAdapter historyAdapter;

    /**
     * Backs TrackAdapter and is refilled in place with clear and addAll, so the adapter keeps the
     * same list object; the delete tasks take their tracks from it when they are built.
     */
    ArrayList<Track> tracks = new ArrayList<Track>();

    /**
     * Shared by both adapters; its drawable matches the placeholder that is set when a cover URL
     * is empty.
     */
    private final ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1, 50, 55);

    View recommendLayout;
    ListView recommendListView;
    RecommendAdapter recommendAdapter;
    List<AlbumContentRankEntityList> recommendCache;
    /**
     * Backs RecommendAdapter; getView reads the content, album and user of the entry at each
     * position.
     */
    List<AlbumContentRankEntityList> recommendations = new ArrayList<AlbumContentRankEntityList>();
    View emptyHistoryLayout;
    private Button lookButton;

    // Randomly removes entries until only five remain.
    static List keepRandomFive(List list) {
        List result = new ArrayList();
        // Lists of five or fewer come back as the same object, untouched. Longer ones are cut in
        // place, so the caller's list loses entries too, and a new ArrayList holding the five
        // survivors is returned. With 8 entries, removeCount is 3 and the picks are drawn from 8,
        // then 7, then 6 positions.
        if (list.size() > 5) {
            int removeCount = list.size() - 5;
            int maxIndex = list.size() - 1;
            for (; removeCount > 0; removeCount--) {
                // nextInt(maxIndex + 1) returns 0 to maxIndex, so any element, the last one
                // included, can be picked. maxIndex is at least 5 here, so nextInt never gets 0.
                int index = new Random().nextInt(maxIndex + 1);
                list.remove(index % (maxIndex + 1));
                // maxIndex is recomputed after each removal so the next pick stays inside the
                // shrunken list; without this, a pick of the old last index would throw
                // IndexOutOfBoundsException.
                maxIndex = list.size() - 1;
            }
            result.addAll(list);
            list = result;
        }
        return list;
    }

    /**
     * Marks the history row at position deleted, then reloads the list.
     */
    static void deleteHistoryItem(ListenHistoryActivity activity, int position) {
        // The DeleteTrackTask constructor takes the Track at position from tracks right away,
        // before the background work starts; each call runs on its own new cached thread pool.
        activity.new DeleteTrackTask(position).executeOnExecutor(Executors.newCachedThreadPool());
    }

    public static void start(Context context) {
        Intent i = new Intent(context, ListenHistoryActivity.class);
        context.startActivity(i);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        app = LannoRixApplication.getInstance();
        historyManager = HistoryStore.getInstance();

        // The store is read once here, on the main thread, so the list has its rows at creation;
        // onResume rereads it in the background.
        tracks.clear();
        app.getUserProfile();
        tracks.addAll(historyManager.getUndeletedTracks());

        setContentView(com.lannorix.fm.R.layout.activity_my_listen_history);
        // The activity itself is the retry listener, so the retry button runs onAction.
        emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, this);
        // The no-network content is set first; the loading state then stays until
        // LoadHistoryTask.onResult hides the layout.
        emptyView.showEmptyContent(R.drawable.blank_nowifi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
        emptyView.showLoading();

        actionBar = (DTActionBar) findViewById(com.lannorix.fm.R.id.header);

        historyListView = (ListView) findViewById(R.id.listview);
        historyListView.setOnItemClickListener(this);
        historyListView.setVerticalScrollBarEnabled(false);

        recommendListView = (ListView) findViewById(R.id.listview_recommend);

        recommendListView.setVerticalScrollBarEnabled(false);

        clearButton = (Button) findViewById(R.id.clear_history);
        clearButton.setOnClickListener(this);

        emptyHistoryLayout = findViewById(R.id.empty_history_layout);
        lookButton = (Button) findViewById(R.id.at_once_to_look);
        lookButton.setOnClickListener(this);
        recommendLayout = findViewById(R.id.ll_recommend);


        historyAdapter = new TrackAdapter();
        historyListView.setAdapter(historyAdapter);

        recommendAdapter = new RecommendAdapter();
        recommendListView.setAdapter(recommendAdapter);


        DTActionBar.ActionBarItem cancelItem = new DTActionBar.ActionBarItem(getString(com.lannorix.fm.R.string.public_back), BitmapFactory.decodeResource(getResources(), com.lannorix.fm.R.drawable.ic_action_bar_back));
        actionBar.setLeftItem(cancelItem, new ListenHistoryBackListener(this));

        actionBar.setTitle("最近收听");


        DiscoveryHelper.setup(this);

    }

    @Override
    protected void onResume() {
        // Reloading on every resume keeps the rows in line with the store whenever the screen
        // comes back; the task is started before super.onResume.
        LoadHistoryTask loadHistoryTask = new LoadHistoryTask();
        loadHistoryTask.executeOnExecutor(Executors.newCachedThreadPool());
        super.onResume();
    }

    @Override
    public final void onAction() {
        // Retry from the empty view shows the loading state again, then runs the same reload as
        // onResume.
        emptyView.showLoading();
        LoadHistoryTask loadHistoryTask = new LoadHistoryTask();
        loadHistoryTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    static final class TrackViewHolder {
        public TextView albumTitle;// 专辑名字
        public TextView title;// 节目名字
        public TextView runtime;// 节目时长
        RoundedImageView cover;
        public ImageView deleteButton;
    }

    /**
     * getItem returns null and getItemId returns 0, so rows are bound straight from tracks by
     * position, as onItemClick also does.
     */
    final class TrackAdapter extends BaseAdapter {
        /**
         * The enclosing activity, kept on the adapter; getView passes the adapter to each delete
         * listener.
         */
        final ListenHistoryActivity activity = ListenHistoryActivity.this;
        private TrackAdapter() {
        }

        @Override
        public final int getCount() {
            return tracks == null ? 0 : tracks.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            TrackViewHolder holder;

            // A row view is inflated only when none is recycled; its child views are found once
            // and kept in a TrackViewHolder tag for reuse.
            if (convertView == null) {
                holder = new TrackViewHolder();
                convertView = View.inflate(ListenHistoryActivity.this, R.layout.item_listen_history, null);

                holder.title = (TextView) convertView.findViewById(R.id.track_title);
                holder.albumTitle = (TextView) convertView.findViewById(R.id.album_title);
                holder.runtime = (TextView) convertView.findViewById(R.id.track_runtime);
                holder.cover = (RoundedImageView) convertView.findViewById(R.id.iv_album);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_single_item);

                convertView.setTag(holder);
            } else {
                holder = (TrackViewHolder) convertView.getTag();
            }

            if (tracks != null && tracks.size() > 0) {
                // A null album or track title is shown as an empty string rather than leaving the
                // text of a recycled row.
                holder.albumTitle.setText(tracks.get(position).getAlbumTitle() == null ? "" : tracks.get(position).getAlbumTitle());
                holder.title.setText(tracks.get(position).getTitle() == null ? "" : tracks.get(position).getTitle());
                String imageUrl = tracks.get(position).getImageUrl();
                // An empty URL sets the placeholder explicitly, so a recycled row does not keep
                // the previous cover.
                if (TextUtils.isEmpty(imageUrl)) {
                    holder.cover.setImageResource(R.drawable.icon_default_1_to_1);
                } else {
                    ImageLoader.displayImage(imageUrl, holder.cover, imageOptions);
                }
                // The played position (stored in milliseconds) is formatted as seconds. The duration
                // is appended as it is, after "/".
                holder.runtime.setText("播放至: " + StringUtil.formatTime(tracks.get(position).getHistorySeconds() / 1000) + "/"
                        + tracks.get(position).getDuration());
            }

            // A new listener is attached on every bind, so a recycled delete button carries this
            // row's position and not the one it was first built for.
            holder.deleteButton.setOnClickListener(new ListenHistoryDeleteListener(this, position));
            return convertView;
        }
    }

    /**
     * Reads the undeleted tracks in runInBackground; onResult then applies them to tracks and to
     * the visible layout.
     */
    private final class LoadHistoryTask extends BaseAsyncTask {
        private LoadHistoryTask() {
        }

        @Override
        protected final Object runInBackground(Object[] objects) {
            LannoRixApplication.getInstance().getUserProfile();
            return historyManager.getUndeletedTracks();
        }

        @Override
        protected final void onResult(Object result) {
            List<Track> historyTracks = (List<Track>) result;
            // Nothing is touched once the activity is finishing, and super.onResult is called only
            // in this branch.
            if (!isFinishing()) {
                // A null result keeps the rows already in tracks; the adapter is still notified
                // and the empty view hidden.
                if (historyTracks != null) {
                    tracks.clear();
                    tracks.addAll(historyTracks);
                }
                historyAdapter.notifyDataSetChanged();
                emptyView.hideLayout();
                // With empty history, every such reload sends a recommendation request, and the
                // history list and clear button give way to the empty-history and recommendation
                // views; with rows, it is the reverse.
                if (tracks.size() == 0) {
                    ApiClientProvider.createClient().getRecommendAlbums(ListenHistoryActivity.this, new ListenHistoryRankCallback(ListenHistoryActivity.this));
                    clearButton.setVisibility(View.GONE);
                    historyListView.setVisibility(View.GONE);
                    emptyHistoryLayout.setVisibility(View.VISIBLE);
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendListView.setVisibility(View.VISIBLE);
                } else {
                    emptyHistoryLayout.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.GONE);
                    recommendListView.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.VISIBLE);
                }
                // The statistics event records whether any history rows were found.
                String isHasData = tracks.size() == 0 ? "无" : "有";
                StatHelper.recordEventParam(ListenHistoryActivity.this, StatHelper.PageEvent.MyHistory, "visit", "AIM", isHasData + "历史记录");
                super.onResult(result);
            }
        }
    }

    /**
     * Removes one row: the Track is fixed when the task is built, and the background step marks
     * only its ID deleted.
     */
    private final class DeleteTrackTask extends BaseAsyncTask {
        private Track track;

        @Override
        protected final Object runInBackground(Object[] objects) {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            ids.add(track.getId());
            return historyManager.markTracksDeleted(ids);
        }

        @Override
        protected final void onResult(Object result) {
            // A null result shows no toast; whatever the result, while the activity is still open,
            // LoadHistoryTask then rereads the store.
            Boolean success = (Boolean) result;
            if (!isFinishing()) {
                if (success != null) {
                    if (success.booleanValue()) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.public_toast_delete_success));
                        // tracks has not changed yet at this point; the deleted row leaves the
                        // list when the reload below refills tracks.
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.public_toast_delete_fail));
                    }
                }
                // 重新检查
                LoadHistoryTask loadHistoryTask = new LoadHistoryTask();
                loadHistoryTask.executeOnExecutor(Executors.newCachedThreadPool());
            }
        }

        public DeleteTrackTask(int pos) {
            // The row at pos is read now, so a later change to tracks does not change which track
            // is deleted.
            track = tracks.get(pos);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's Track comes from tracks by position, since the adapter's getItem returns null.
        Track track = tracks.get(position);

        // The track's info is requested first; ListenHistoryPlayCallback receives the activity,
        // the Track and its position.
        ApiClientProvider.createClient().getTrackInfo(this, track.getId(), new ListenHistoryPlayCallback(this, track, position));
        StatHelper.recordEventParam(this, StatHelper.PageEvent.MyHistory, "ContentClick", "ContentClick", "ContentClick");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_history:
                final DeleteHistoryDialog dialog = new DeleteHistoryDialog(this);
                // The clear-all dialog gets separate cancel and confirm listeners, each holding
                // this activity and the dialog.
                dialog.setCancelListener(new DownloadDialogDismissListener(this,dialog));
                dialog.setOkListener(new DownloadDialogConfirmListener(this,dialog));
                dialog.show();
                StatHelper.recordEventParam(this, StatHelper.PageEvent.MyHistory, "EmptyClick", "EmptyClick","EmptyClick");

                break;
            case R.id.at_once_to_look:
                StatHelper.recordEventParam(this, StatHelper.PageEvent.MyHistory, "LookCilck", "LookCilck","LookCilck");

                int networkType = LannoRixApplication.getInstance().getNetworkType();
                // A network type of 0 takes the no-connection branch, which only shows a toast.
                if (networkType == 0) {
                    Toast.makeText(ListenHistoryActivity.this, "没有连接网络", Toast.LENGTH_SHORT).show();
                } else {
                    // Opens the content-hot rank list, passing categoryId as text along with 1.
                    RankPageAdapter.openRankList(this, "节目热度榜", "contentHot", categoryId + "", 1);
                }
                break;
        }
    }

    static final class RecommendViewHolder {
        RoundedImageView cover;
        public TextView subtitle;// 推荐标题
        public TextView title;// 专辑名字
        public TextView userName;// 用户名
        public ImageView vipImage;// vip标志
    }


    /**
     * Binds recommendations by position; getView reads the content, album and user of each entry
     * without null checks.
     */
    final class RecommendAdapter extends BaseAdapter {


        @Override
        public final int getCount() {
            return recommendations == null ? 0 : recommendations.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {

            RecommendViewHolder holder;

            if (convertView == null) {
                holder = new RecommendViewHolder();
                convertView = View.inflate(ListenHistoryActivity.this, R.layout.item_recommend_history_list, null);

                holder.title = (TextView) convertView.findViewById(R.id.recomment_title);

                holder.subtitle = (TextView) convertView.findViewById(R.id.recommend_sub_title);
                holder.userName = (TextView) convertView.findViewById(R.id.person_name);

                holder.vipImage = (ImageView) convertView.findViewById(R.id.image_vip);
                holder.cover = (RoundedImageView) convertView.findViewById(R.id.iv_album);

                convertView.setTag(holder);
            } else {
                holder = (RecommendViewHolder) convertView.getTag();
            }

            holder.subtitle.setText(recommendations.get(position).getContent().getTitle());
            holder.title.setText(recommendations.get(position).getAlbum().getTitle());
            String userName = recommendations.get(position).getUser().getUsername();
            // An empty user name hides the name view, so a recycled row shows no stale name.
            if (!TextUtils.isEmpty(userName)) {
                holder.userName.setVisibility(View.VISIBLE);
                holder.userName.setText(userName);
            } else {
                holder.userName.setVisibility(View.GONE);
            }

            // The badge is shown only when getIs_v returns 1; any other value hides it.
            if (recommendations.get(position).getUser().getIs_v() == 1) {
                holder.vipImage.setVisibility(View.VISIBLE);
            } else {
                holder.vipImage.setVisibility(View.GONE);
            }

            String coverUrl = recommendations.get(position).getAlbum().getImage_url();

            // Same placeholder rule as TrackAdapter: an empty cover URL sets the default drawable
            // directly.
            if (TextUtils.isEmpty(coverUrl)) {
                holder.cover.setImageResource(R.drawable.icon_default_1_to_1);
            } else {
                ImageLoader.displayImage(coverUrl, holder.cover, imageOptions);
            }
            return convertView;
        }
    }

    /**
     * Marks every track that was listed when the task was built as deleted, in a single store
     * call.
     */
    final class DeleteAllTask extends BaseAsyncTask {
        private final ArrayList<Track> snapshot;

        DeleteAllTask() {
            // The copy lets the background loop read a fixed list even if tracks is refilled while
            // it runs; with no rows, an empty ID list is passed to the store.
            snapshot = new ArrayList<Track>(tracks);
        }

        @Override
        protected final Object runInBackground(Object[] objects) {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = 0; i < snapshot.size(); i++) {
                ids.add(snapshot.get(i).getId());
            }
            return historyManager.markTracksDeleted(ids);
        }

        @Override
        protected final void onResult(Object result) {
            // Handled the same way as DeleteTrackTask: a toast chosen by the result, then a reload
            // from the store while the activity is still open.
            Boolean success = (Boolean) result;
            if (!isFinishing()) {
                if (success != null) {
                    if (success.booleanValue()) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.public_toast_delete_success));
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.public_toast_delete_fail));
                    }
                }
                // 重新检查
                LoadHistoryTask loadHistoryTask = new LoadHistoryTask();
                loadHistoryTask.executeOnExecutor(Executors.newCachedThreadPool());
            }
        }
    }
}
