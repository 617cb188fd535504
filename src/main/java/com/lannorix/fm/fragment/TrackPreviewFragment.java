/*
 * Lists the highlight parts of the track on display in PlayerActivity and jumps to one when it is
 * tapped. The view is built once and reused. Each onResume refills wonderfulParts from the display
 * track and refreshes the adapter, which shares that same list. Tapping a part closes the preview
 * by popping the back stack, then posts the part's progress to the player as a string. The cancel
 * view only closes.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.adapters.WonderfulPartAdapter;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.Track.WonderfulPart;

import java.util.ArrayList;

public class TrackPreviewFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    private View cancelView;
    private ListView listView;
    private WonderfulPartAdapter adapter;
    /**
     * The adapter is built on this very list, so the list is changed in place and the field is
     * never reassigned.
     */
    private ArrayList<WonderfulPart> wonderfulParts = new ArrayList<WonderfulPart>();
    private PlayerActivity playerActivity;
    private LannoRixApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = LannoRixApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused as in the detail fragment, so the view lookups,
        // adapter creation and listener setup happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_track_preview, null);
            listView = (ListView) findView(R.id.listview);
            cancelView = findView(R.id.cancel);
            adapter = new WonderfulPartAdapter(getActivity(), wonderfulParts);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            cancelView.setOnClickListener(this);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PlayerActivity)) {
            throw new ClassCastException(activity.toString() + " must be instance of " + PlayerActivity.class.getName());
        }
        playerActivity = (PlayerActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playerActivity = null;
    }

    private View findView(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onResume() {
        Track track = playerActivity.getDisplayTrack();
        if (track != null) {
            wonderfulParts.clear();
            // getWonderfulPartList goes straight into addAll, which needs a non-null list.
            wonderfulParts.addAll(track.getWonderfulPartList());
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                closePreview();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted from the position; with no headers the position is the index.
        int index = position - listView.getHeaderViewsCount();
        WonderfulPart wonderfulPart = wonderfulParts.get(index);
        if (wonderfulPart != null) {
            // The preview closes first, then the progress is posted; a progress of 120 is sent as
            // "120".
            closePreview();
            playerActivity.postTitleUpdate(String.valueOf(wonderfulPart.getProgress()));
        }
    }

    /**
     * Shared by the cancel tap and item taps.
     */
    private void closePreview() {
        playerActivity.getSupportFragmentManager().popBackStack();
    }

}
