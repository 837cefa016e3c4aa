/*
 * Stand-in for the downloader's listener (com.github.snowdream.android.app), which is not served;
 * see DownloadManager. Named in README.md.
 */
package com.github.snowdream.android.app;

/** The download's callbacks, each on the main thread; all do nothing by default. */
public abstract class DownloadListener<V, T> {

    public void onAdd(T task) {
    }

    public void onDelete(T task) {
    }

    public void onStop(T task) {
    }

    public void onStart() {
    }

    @SuppressWarnings("unchecked")
    public void onProgressUpdate(V... values) {
    }

    public void onSuccess(T task) {
    }

    public void onCancelled() {
    }

    public void onError(Throwable thr) {
    }

    public void onFinish() {
    }
}
