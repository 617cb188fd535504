package com.lannorix.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannorix.fm.AppConfig;
import com.lannorix.fm.R;
import com.lannorix.fm.model.HistoryInfo;
import com.lannorix.fm.model.Track;
import com.lannorix.fm.util.StringUtils;

public class ResumeDialog extends BaseActivity implements View.OnClickListener {

	private AppConfig historyHelper;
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
			// Without a track, the resume button does nothing and the dialog stays open.
			if (track != null) {
				Intent intent = new Intent(this, PlayerActivity.class);
				intent.putExtra("extra_track", track);
				intent.putExtra("extra_from_type", fromType);
				intent.putExtra("extra_position", position);
				// The dialog finishes before the player starts, so Back from the player doesn't
				// return here.
				finish();
				startActivity(intent);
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
		historyHelper = AppConfig.getInstance(this);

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
				// The stored position is cast to int before use.
				position = (int) info.getPosition();
				extraInfo = info.getExtraInfo();
				fromType = info.getFromType();
				if(track!=null){
					trackName = track.getTitle();	
				}
				// With no extra info the text is the name and formatted position. Otherwise the
				// extra info goes on a second line.
				if (StringUtils.isEmpty(extraInfo)) {
					infoText.setText(trackName + " "
							+ StringUtils.formatTime(position));
				} else {
					infoText.setText(trackName
							+ " "
							+ StringUtils.formatTime(position)
							+ "\n" + extraInfo);
				}
			}
		}
		super.onCreate(savedInstanceState);
	}

}
