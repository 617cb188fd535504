/*
 * Asks whether to resume a track from a saved listening position. onCreate reads a HistoryInfo
 * from the "history_info" extra and shows the track title with the formatted position, adding the
 * extra info on a second line when present. Resume writes the position into the track as its
 * history seconds, closes the dialog and opens the player for that track; cancel only closes.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.api2.model.HistoryInfo;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.PlayerHelper;

public class ResumeDialog extends BaseActivity implements View.OnClickListener {

	private AppSettings historyHelper;
	private Button cancelButton;
	private Button resumeButton;
	private TextView infoText;

	private Track track;
	private int position;
	private String extraInfo;
	private String trackName;
	private int fromType;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resume:
			// Without a track from the history extra, resume does nothing and the dialog stays
			// open.
			if (track != null) {
				// The player resumes a track at its history seconds.
				track.setHistorySeconds(position);
				// The dialog finishes first, then the player is opened with this activity as
				// context.
				finish();
				PlayerHelper.showPlayerInAlbum(this, track, null);
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		historyHelper = AppSettings.getInstance();

		setContentView(R.layout.resume_dialog);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		resumeButton = (Button) findViewById(R.id.btn_resume);
		infoText = (TextView) findViewById(R.id.tv_info);
		resumeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			HistoryInfo info = (HistoryInfo) intent
					.getSerializableExtra("history_info");
			if (info != null) {
				track = info.getTrack();
				// The history position is cast to int, and the same value feeds both the label and
				// the resume seconds.
				position = (int) info.getPosition();
				extraInfo = info.getExtraInfo();
				fromType = info.getFromType();
				if(track!=null){
					trackName = track.getTitle();	
				}
				if (StringUtil.isEmpty(extraInfo)) {
					infoText.setText(trackName + " "
							+ StringUtil.formatTime(position));
				} else {
					infoText.setText(trackName
							+ " "
							+ StringUtil.formatTime(position)
							+ "\n" + extraInfo);
				}
			}
		}
		super.onCreate(savedInstanceState);
	}

}
