/*
 * Lists the albums of one category passed in the intent, loading them page by page through
 * LoadClassifyAlbumsTask with {category, page}. Pulling from the start reloads page 1. Pulling
 * from the end, or tapping the row past the last album, goes through loadNextPage, which asks for
 * currentPage + 1. onLastItemVisible compares albums.getNumPages() with currentPage to show or
 * remove the load-more footer and set the pull mode. Tapping an album opens AlbumActivity with
 * that album under the extra key AlbumActivity reads.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumListAdapter;
import com.lannorix.fm.model.AlbumList;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;
import com.lannorix.lib.api2.model.Category;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.concurrent.Executors;

public class ClassifyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener {

	private PullToRefreshListView listView;
	private Category classify;
	AlbumListAdapter adapter;
	private TitleBar titleBar;
	private View footerView;
	/**
	 * Shared with AlbumListAdapter. It is indexed as list position minus 1 and supplies the page
	 * total that onLastItemVisible compares.
	 */
	AlbumList albums = new AlbumList();
	/**
	 * Starts at 1. loadNextPage requests the page after it.
	 */
	int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		findViewById(android.R.id.content).setBackgroundResource(
				R.color.type_a_background);

		setContentView(R.layout.activity_classify);
		titleBar = new TitleBar(this, TitleBarStyle.Back_Title, getTitle(),
				0, 0);

		Intent i = getIntent();
		if (i != null) {
			// The category comes from the EXTRA_CLASSIFY extra, and its title replaces the
			// activity title in the title bar.
			classify = (Category) i.getSerializableExtra("EXTRA_CLASSIFY");
			String classifyLog = "mClassify ==" + classify + " id = "+ classify.getId();
			titleBar.setTitle(classify.getTitle());
		}

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new AlbumListAdapter(this, albums);
		listView.setOnItemClickListener(this);
		((ListView) listView.getRefreshableView())
				.setBackgroundDrawable(getResources().getDrawable(
						R.color.type_a_background));
		((ListView) listView.getRefreshableView()).setDivider(getResources().getDrawable(
				R.drawable.list_divider));
		ImageView img = (ImageView) findViewById(R.id.no_data);
		// The no_data image stands in for the list when the adapter has no rows.
		listView.setEmptyView(img);
		listView.setAdapter(adapter);
		listView.setMode(Mode.BOTH);
		((ListView) listView.getRefreshableView()).setFooterDividersEnabled(false);
		footerView = View.inflate(this, R.layout.footer_load_more, null);
		footerView.setVisibility(View.GONE);
		((ListView) listView.getRefreshableView()).addFooterView(footerView);

		listView.r();
		listView.a(new ClassifyListListener(this));
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) this);
		listView.setOnLastItemVisibleListener((PullToRefreshBase.OnLastItemVisibleListener) this);

		// The first load requests page 1 of this category.
		new LoadClassifyAlbumsTask(this,listView).executeOnExecutor(Executors.newCachedThreadPool(),
				new Object[] { classify, 1 });

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {

		// Shifts the list position down by one, so list position 1 is album index 0.
		int position = listPosition - 1;

		// Worked case: with 20 albums, list position 21 gives index 20, which is not below 20, so
		// the else branch loads the next page.
		if (position < albums.size()) {
			Intent i = new Intent(this, AlbumActivity.class);
			String albumLog = "position is " + position
					+ " (position) album = " + albums.get(position);
			// EXTRA_DATA_ALBUM is the key that AlbumActivity.onCreate reads its album from.
			i.putExtra("EXTRA_DATA_ALBUM", (Serializable) albums.get(position));
			startActivity(i);

		} else {

			// Only hides the footer here, leaving it attached, unlike hideFooter.
			footerView.setVisibility(View.GONE);
			// Manual mode is set before loadNextPage, which requests the page directly instead of
			// going through onRefresh.
			listView.setMode(Mode.MANUAL_REFRESH_ONLY);
			listView.setRefreshing();
			loadNextPage(listView);
		}

	}

	/**
	 * 加载后续页
	 */
	private void loadNextPage(PullToRefreshBase refreshView) {
		String refreshLog = "onRefresh   mode  =" + refreshView.getCurrentMode()+ refreshView.getChildCount();

		// With currentPage 2, this requests {classify, 3}.
		new LoadClassifyAlbumsTask(this,refreshView).executeOnExecutor(Executors.newCachedThreadPool(),new Object[] { classify, (currentPage + 1) });
	}

	final void hideFooter() {
		footerView.setVisibility(View.GONE);
		((ListView) listView.getRefreshableView()).removeFooterView(footerView);
	}

	public final void showFooter() {

		footerView.setVisibility(View.VISIBLE);
		String footerLog = "onLastItemVisible  getFooterViewsCount = "
				+ ((ListView) listView.getRefreshableView()).getFooterViewsCount();
		// The footer is re-attached only while the ListView reports at most one footer, so a
		// footer removed by hideFooter returns when more pages exist.
		if (((ListView) listView.getRefreshableView()).getFooterViewsCount() <= 1) {
			((ListView) listView.getRefreshableView()).addFooterView(footerView);
		}

	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {

		// MANUAL_REFRESH_ONLY falls to default and loads nothing here, which is why a footer tap
		// calls loadNextPage directly.
		switch (refreshView.getCurrentMode()) {

		case PULL_FROM_START:

			String refreshLog = "onRefresh   mode  ="+ listView.getCurrentMode() + listView.getChildCount();

			new LoadClassifyAlbumsTask(this,listView).executeOnExecutor(Executors.newCachedThreadPool(),new Object[] { classify, 1 });
			break;

		case PULL_FROM_END:

			loadNextPage(listView);
			break;

		default:
			break; 

		}
	}

	@Override
	public final void onLastItemVisible() {

		String pageLog = "onLastItemVisible  Num_pages = "+ albums.getNumPages() + " mloadPage ==  "+ currentPage;

		// With 4 pages and currentPage 1, both pull directions stay on and the footer shows. With
		// 4 and 4, the footer is removed and only pull-from-start remains.
		if (albums.getNumPages() > currentPage) {

			listView.setMode(Mode.BOTH);
			showFooter();
		} else if (albums.getNumPages() == currentPage) {

			hideFooter();
			listView.setMode(Mode.PULL_FROM_START);
		}
	}

}
