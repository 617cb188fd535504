package com.lannorix.fm.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Folder row of the storage location screen: opens the shown storage folder in a file manager, or,
 * when none can open it, copies its path.
 */
final class OpenFolderClickListener implements View.OnClickListener {
    final StorgeLoactionActivity activity;

    OpenFolderClickListener(StorgeLoactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String path = activity.currentLocationView.getText().toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "resource/folder");
        try {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return;
            }
        } catch (RuntimeException e) {
            // a file: link may be refused; the path is copied instead
        }
        activity.copyToClipboard(path);
    }
}
