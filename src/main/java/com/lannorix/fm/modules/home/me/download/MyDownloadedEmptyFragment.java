/*
 * Shows the empty my-downloads page with a short list of recommended albums. onCreateView builds
 * the layout with an empty RecommendAdapter. Each onResume asks the API client for recommended
 * albums, passing a RecommendRequestCallback that holds this fragment. The adapter's setAlbums
 * cuts the list to at most five entries and shows the recommend section when there are any. The
 * button click goes to EmptyLookClickListener and row clicks go to RankItemClickListener, each
 * given this fragment.
 */
package com.lannorix.fm.modules.home.me.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model2.AlbumContentRankEntityList;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyDownloadedEmptyFragment extends BaseFragment{

	private View rootView;
	ListView listView;
	LinearLayout 	emptyLayout,
					recommendLayout;
	private Button atOnceButton;
    RecommendAdapter adapter;
	List<AlbumContentRankEntityList> albums;
	int index;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_have_download, null);
		listView = (ListView) rootView.findViewById(R.id.listview);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_download_layout);
		recommendLayout  = (LinearLayout) rootView.findViewById(R.id.ll_recommend);
		atOnceButton = (Button) rootView.findViewById(R.id.at_once_to_look);
		
		atOnceButton.setOnClickListener(new EmptyLookClickListener(this));

		adapter = new RecommendAdapter();
		listView.setAdapter(adapter);
		listView.setFocusable(false);
		listView.setOnItemClickListener(new RankItemClickListener(this));
		return rootView;
	}
	
	final class RecommendAdapter extends BaseAdapter{
		
		private List<AlbumContentRankEntityList> albums = new ArrayList<AlbumContentRankEntityList>();
		
		public  RecommendAdapter(){}
		
		/**
		 * A null list is ignored and the current rows stay. A non-empty list makes the recommend
		 * section visible, and this method never hides it again.
		 */
		public final void setAlbums(List<AlbumContentRankEntityList> albums){
			if(albums != null){
				if(albums.size() > 0) recommendLayout.setVisibility(View.VISIBLE);
				this.albums.clear();
				
				List<AlbumContentRankEntityList> newAlbum = albums;
				// keep five albums, dropping the others at random
				if(albums.size() > 5){
					newAlbum = new ArrayList<AlbumContentRankEntityList>();
					int start = 0;
					int remain = albums.size() - 5;
					int limit = albums.size() -1;
					int j;
					while(remain > 0 ){
						j =  new Random().nextInt(limit);
						albums.remove(start +  j%(limit+1));
						limit = albums.size() - 1;
						remain--;
					}
					newAlbum.addAll(albums);
				}
				
				this.albums.addAll(newAlbum);
				notifyDataSetChanged();
			}
		}

		@Override
		public final int getCount() {
			return albums.size();
		}

		@Override
		public final Object getItem(int position) {
			return getAlbumItem(position);
		}
		
		public final AlbumContentRankEntityList getAlbumItem(int position){
			return albums.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh row is inflated for every position and convertView is not reused, so no
			// visibility or text carries over from an earlier row.
			convertView = View.inflate(getActivity(), R.layout.item_recommend_download_list, null);
			
			RoundedImageView albumIV = (RoundedImageView) convertView.findViewById(R.id.iv_album);
			TextView albumTV = (TextView) convertView.findViewById(R.id.tv_album);
			TextView trackTV = (TextView) convertView.findViewById(R.id.tv_track);
			TextView podTV = (TextView) convertView.findViewById(R.id.tv_podcastor_name);
			ImageView vipIV = (ImageView) convertView.findViewById(R.id.iv_vip);
			
			AlbumContentRankEntityList record = getAlbumItem(position);

			// Each part is filled only when its object is present; a missing album, content or
			// user leaves those views at their layout defaults.
			if(record.getAlbum() != null){
				albumTV.setText(record.getAlbum().getTitle());
				ImageLoader.displayImage(record.getAlbum().getImage_url(), albumIV, ImageSizes.getThumbOptions());
			}
			if(record.getContent() != null){
				if (TextUtils.isEmpty(record.getContent().getTitle())) {
					trackTV.setVisibility(View.GONE);
				} else {
					trackTV.setVisibility(View.VISIBLE);
					// Shows the latest content title after an "updated to:" prefix; an empty title
					// hides the line instead.
					trackTV.setText("更新至: " + record.getContent().getTitle());
					
				}
			}
			if(record.getUser() != null){
				if (TextUtils.isEmpty(record.getUser().getUsername())) {
					podTV.setVisibility(View.GONE);
				} else {
					podTV.setVisibility(View.VISIBLE);
					podTV.setText(record.getUser().getUsername());
				}
				// The VIP badge shows only when getIs_v() returns 1.
				vipIV.setVisibility(record.getUser().getIs_v() == 1? View.VISIBLE:View.GONE);
			}
			
			return convertView;
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads recommendations on every resume; the results arrive through
		// RecommendRequestCallback.
		ApiClientProvider.createClient().getRecommendAlbums(getContext(), new RecommendRequestCallback(this));
	}
}
