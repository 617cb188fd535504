/*
 * Message handler for an elastic list: code 0 turns its vertical scrollbar back on and redraws it,
 * and any other code is ignored.
 */
package com.lannorix.fm.common.widget;

import android.os.Handler;
import android.os.Message;

final class ElasticListHandler extends Handler {
	private final ElasticListViewBase elasticList;

	ElasticListHandler(final ElasticListViewBase elasticList) {
		this.elasticList = elasticList;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			elasticList.setVerticalScrollBarEnabled(true);
			elasticList.invalidate();
			break;
		}
	}
}
