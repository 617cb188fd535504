package com.lannorix.lib.api2.util;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work may also be written as runInBackground (called by doInBackground) and whose
 * result may also be taken in onResult (called by onPostExecute); cancel() stops it.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    @Override
    protected Result doInBackground(Params... params) {
        return runInBackground(params);
    }

    protected Result runInBackground(Params[] params) {
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        onResult(result);
    }

    protected void onResult(Result result) {
    }

    /** Cancels the task, interrupting its work. */
    public void cancel() {
        cancel(true);
    }
}
