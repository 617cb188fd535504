/*
 * API callback that copies text from a list of ShareContent entries onto the application. Entries
 * of type 0 go to sessionName and entries of type 1 go to sessionToken. Nothing is read unless the
 * application context and the response are both non-null and the code is 0. Failure changes
 * nothing.
 */
package com.lannorix.fm;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ShareContent;

import java.util.List;

/**
 * 加载分享内容回调
 */
final class ShareContentCallback extends ApiCallback {
    final LannoRixApplication app;

    ShareContentCallback(LannoRixApplication application) {
        app = application;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (app.getApplicationContext() != null && response != null)
            if (response.getCode() == 0) {
                List<ShareContent> sessonInfos = (List) response.getData();
                if (!sessonInfos.isEmpty()) {
                    // Entries are applied in list order, so when two entries share a type, the
                    // later content wins.
                    for (ShareContent content : sessonInfos) {
                        if (content.getType() == 0) {
                            // A field is overwritten only while it already holds a value: if
                            // sessionName is null, type 0 entries are skipped, and the same rule
                            // applies to sessionToken with type 1.
                            if (app.sessionName != null) {
                                app.sessionName = content.getContent();
                                new StringBuilder("Weibo:  ").append(app.sessionName);
                            }
                        } else if (content.getType() == 1 && app.sessionToken != null) {
                            app.sessionToken = content.getContent();
                            new StringBuilder("Weixin:  ").append(app.sessionToken);
                        }
                    }
                }
            }
    }

    @Override
    public void onFailure(ApiResponse response) {
        if (app.getApplicationContext() == null) {
            return;
        }
    }
}
