/*
 * Shows podcast tags in a grid and either hands the tapped tag back to PodcastActivity or opens
 * PodcastActivity with it. start records the caller in "from" and the tag id in "tagId"; onCreate
 * reads both, passes the id to the adapter, and requests the tags only when connected, otherwise
 * showing the no-network empty view. onItemClick marks the tapped tag as selected and picks the
 * result or start path based on "from".
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PodcastTagAdapter;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

/**
 * 播客标签页面
 */

public class PodcastTagsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PlayerEngine dataManager;

    /**
     * Read from the "tagId" extra; it is 0 when the extra is missing or when start received a null
     * tag.
     */
    private int tagType;

    private DTActionBar actionBar;
    /**
     * Set by start to "PodcastActivity" or "OtherActivity"; it can be null if the intent lacks the
     * extra, which the constant-first equals in onItemClick tolerates.
     */
    String from;
    private GridView gridView;

    PodcastTagAdapter tagAdapter;

    ArrayList<Tag> tags = new ArrayList<>();

    TextView recommendButton;

    ImageView backgroundImage;

    ProgressBarText progressBar;

    View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = LannoRixApplication.getInstance().getPlayerControl();

        setContentView(R.layout.activity_podcast_tags);
        actionBar = (DTActionBar) findViewById(R.id.header);
        DTActionBar.ActionBarItem topLeftup = new DTActionBar.ActionBarItem(getString(R.string.public_back)
                ,BitmapFactory.decodeResource(getResources(),R.drawable.ic_action_bar_back));
         actionBar.setTitle(getString(R.string.podcast_actionbar_title));
         actionBar.setLeftItem(topLeftup, new PodcastTagsBackClickListener(this));
        new ActionBarHelper(actionBar,"tag page").updateActionBar();

        Intent intent = getIntent();
        if(intent != null){
            tagType= intent.getIntExtra("tagId",0);
            from = intent.getStringExtra("from");
        }

        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
        backgroundImage = (ImageView) findViewById(R.id.tag_background);
        contentView = findViewById(R.id.tag_content);

        recommendButton = (TextView) findViewById(R.id.tag_all_recomment);
        recommendButton.setOnClickListener(new RecommendAllClickListener(this));

        gridView = (GridView) findViewById(R.id.podcast_gridview_tags);
        tagAdapter = new PodcastTagAdapter(this,tags,tagType);
        gridView.setAdapter(tagAdapter);
        gridView.setOnItemClickListener(this);

        //无网络时的空页面
        AbsListView listView = this.gridView;
        NoNetworkClickListener retryListener = new NoNetworkClickListener(this);
        View noNetworkView = LayoutInflater.from(this).inflate(R.layout.no_netconnect, null);
        ViewParent parent = listView.getParent();
        if(parent != null && parent instanceof ViewGroup){
            ((ViewGroup) listView.getParent()).addView(noNetworkView);
        }
        listView.setEmptyView(noNetworkView);
        noNetworkView.setOnClickListener(retryListener);
        // When offline, no request is sent; the progress bar, background image and recommend
        // button are hidden and the content view is shown.
        if(NetworkUtils.isConnected(this)){
            ApiClientProvider.createClient().getPodcastTags(this, callback);
        }else{
            progressBar.setVisibility(View.INVISIBLE);
            backgroundImage.setVisibility(View.INVISIBLE);
            recommendButton.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void onResume(){
        // Resets the recommend button to its normal orange look each time the page resumes.
        if(null != recommendButton){
            recommendButton.setTextColor(getResources().getColor(R.color.orange));
            recommendButton.setBackgroundResource(R.drawable.bg_podcast_tag_recommend_normal);
        }
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tag tag = tagAdapter.getTag(position);
        // The selected id is updated and the grid refreshed before the tag is returned or opened.
        tagAdapter.setSelectedId(tag.getId());
        tagAdapter.notifyDataSetChanged();
        if(null != tag){

            ArrayList<String> labelList = new ArrayList<>();
            labelList.add(tag.getName());
            StatisticsAgent.onEvent(view.getContext(), "tag page", "tag_click", labelList);

            Intent intent = new Intent(this,PodcastActivity.class);
            // Putting the tag as an extra requires Tag to be Serializable or Parcelable.
            intent.putExtra("podcast_tag",tag);
            // Opened for result by PodcastActivity (request 1): hand the tag back there.
            if ("PodcastActivity".equals(from)) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startActivity(intent);
            }
        }
    }

    ApiCallback callback = new PodcastTagsApiCallback(this);

    /**
     * A null tag sends id 0. The caller is always started for result with request code 1, whether
     * or not it is a PodcastActivity, and enters with a slide-in-from-right animation.
     */
    public static void start(Activity activity,Tag tag){
        Intent intent = new Intent(activity,PodcastTagsActivity.class);

        int tagId = 0;
        if(null != tag){
            tagId = tag.getId();
        }
        if(activity instanceof PodcastActivity){
            intent.putExtra("from", "PodcastActivity");
        }
        else{
            intent.putExtra("from","OtherActivity");
        }
        intent.putExtra("tagId",tagId );
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.activity_slide_in_from_right, android.R.anim.fade_out);
    }

}
