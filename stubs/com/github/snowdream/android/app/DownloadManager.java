/*
 * Stand-in for the downloader (com.github.snowdream.android.app), which is not served. It really
 * downloads the task's URL over HTTP to the task's path on a background thread. Named in README.md.
 */
package com.github.snowdream.android.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadManager(Context context) {
    }

    /**
     * Calls, each on the main thread, onStart, onProgressUpdate with the percent, then onSuccess
     * or onError, then onFinish. A failed download leaves no file behind.
     */
    public void start(final DownloadTask task, final DownloadListener<Integer, DownloadTask> listener) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {

            @Override
            public void run() {
                download(task, listener);
            }
        }).start();
    }

    private void download(final DownloadTask task, final DownloadListener<Integer, DownloadTask> listener) {
        File file = new File(task.getPath());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                task.setSize(connection.getContentLengthLong());
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                int percent = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (task.getSize() > 0 && done * 100 / task.getSize() != percent) {
                        percent = (int) (done * 100 / task.getSize());
                        final int value = percent;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onProgressUpdate(value);
                            }
                        });
                    }
                }
            } finally {
                connection.disconnect();
            }
            handler.post(new Runnable() {

                @Override
                public void run() {
                    listener.onSuccess(task);
                }
            });
        } catch (final IOException e) {
            file.delete();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                listener.onFinish();
            }
        });
    }
}
