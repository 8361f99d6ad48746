package com.drarelio.api.iminect;

import android.os.AsyncTask;

/**
 * Stand-in for the IMI SDK's background task: runs doTask off the caller's thread and logs a
 * non-zero result.
 */
public abstract class ImiLoaderTask extends AsyncTask<Void, Void, Integer> {

    public abstract int doTask();

    @Override
    protected Integer doInBackground(Void... params) {
        return doTask();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result != null && result != 0) {
            ImiLog.w("ImiLoaderTask result " + result);
        }
    }
}
