/*
 * Runs an AsyncTask on the shared thread pool on Honeycomb and later, so several tasks can
 * overlap, and uses plain execute on older releases.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.os.AsyncTask;
import android.os.Build;

public class AsyncExecuter
{

    public static <P, T extends AsyncTask<P, ?, ?>> void execute(T mTask, P... params)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        else
            mTask.execute(params);
    }
}
