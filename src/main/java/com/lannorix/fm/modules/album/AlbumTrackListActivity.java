/*
 * Shows an album page in a single AlbumFragment, built from the Album passed in the launching
 * Intent under the "album" extra. The static start helpers all write that extra, with
 * startWithSubCategory first stamping the category ids onto the album. onCreate and onNewIntent
 * read the extra back and hand it to showFragment, which swaps the fragment into
 * fragment_container. Opening the page also records a page event and, when an album is present, an
 * album_open event carrying its id.
 */
package com.lannorix.fm.modules.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

public class AlbumTrackListActivity extends BasePlayerActivity {

    private AlbumFragment fragment;
    /**
     * Starts as an empty Album. onCreate replaces it with the extra, which leaves it null when the
     * Intent carries no "album" extra.
     */
    private Album album = new Album();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableFitsSystemWindows();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        // Adds the translucent status bar flag only when DisplayUtil.isKitKatOrLater reports true.
        if(DisplayUtil.isKitKatOrLater()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // If the cast fails, the exception is caught and the default empty Album stays in place. A
        // missing extra yields null instead.
        try {
            album = (Album) getIntent().getSerializableExtra("album");
        } catch (Exception e) {
            e.printStackTrace();
        }
        showFragment();

        StatHelper.recordEvent(this, StatHelper.PageEvent.AlbumTrackListPage,
                "AlbumTrackListPage");


        if (album != null) {
            ArrayList<String> eventValue = new ArrayList<String>();
            eventValue.add("albumId");
            eventValue.add("" + album.getId());
            StatisticsAgent.logEvent(this, "album list", "album_open", eventValue);
        }

    }

    private void showFragment() {
        // An existing fragment is reused here; onNewIntent clears the field so that a new album
        // gets a new fragment. commitAllowingStateLoss lets the replace run even after the
        // activity state has been saved, but the change may then be lost on restore.
        if (fragment == null) {
            fragment = AlbumFragment.newInstance(album);
        }

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    public static void startWithSubCategory(Context context, Album album, int catgoryId, int subCategoryId) {
        if (album != null) {
            Intent intent = new Intent(context, AlbumTrackListActivity.class);
            // Sets the ids on the caller's own Album object before it is serialized into the
            // Intent.
            album.setCategoryId(catgoryId);
            album.setSubCategoryId(subCategoryId);
            intent.putExtra("album", album);
            context.startActivity(intent);
        }

    }

    public static void start(Context context, Album album) {
        if (album != null) {
            Intent intent = new Intent(context, AlbumTrackListActivity.class);
            if (album != null) {
                intent.putExtra("album", album);
            }
            context.startActivity(intent);
        }
    }

    public static void startFromList(Context context, Album album) {
        if (album != null) {
            Intent intent = new Intent(context, AlbumTrackListActivity.class);
            if (album != null) {
                intent.putExtra("album", album);
            }
            context.startActivity(intent);
        }
    }

    /**
     * A null album starts nothing. Results come back under request code 9834, which callers must
     * match in onActivityResult.
     */
    public static void startForResult(Activity activity, Album album) {
        if (album != null) {
            Intent intent = new Intent(activity, AlbumTrackListActivity.class);
            if (album != null) {
                intent.putExtra("album", album);
            }
            activity.startActivityForResult(intent, 9834);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        album = (Album) intent.getSerializableExtra("album");
        // Cleared so that showFragment builds a fresh AlbumFragment for the new album instead of
        // re-adding the old one.
        fragment = null;
        showFragment();
        super.onNewIntent(intent);
    }
}
