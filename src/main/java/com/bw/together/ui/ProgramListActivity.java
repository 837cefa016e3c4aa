/*
 * Lists three plugin programs; tapping one checks for its APK on external storage, downloads it
 * when missing or unusable, then loads and launches it as a plugin. The click handler chooses
 * between download and open. download hands the file path and one shared listener to a download
 * manager, and the listener's success callback calls open on that path. The progress dialog and
 * listener are built in the injected init method and must exist before any click. The listener's
 * message is set just before each download, so the dialog shows either first-run or update text.
 */
package com.bw.together.ui;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.bw.together.R;
import com.zallevan.library.app.ui.BaseActivity;
import com.github.snowdream.android.app.DownloadListener;
import com.github.snowdream.android.app.DownloadManager;
import com.github.snowdream.android.app.DownloadTask;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.utils.DLUtils;

import java.io.File;

/**
 * 程序列表
 */
@InjectLayer(R.layout.activity_program_list)
public class ProgramListActivity extends BaseActivity {

    /**
     * Shared by every download; it is horizontal and not cancelable, so the user waits until
     * onFinish closes it.
     */
    private ProgressDialog dialog;
    /**
     * One listener is reused for all downloads, and its file path and message are overwritten for
     * each one.
     */
    private MyDownloadListener listener;

    /**
     * Runs through injection; onClick uses both fields, so a click before this runs would hit
     * null.
     */
    @InjectInit
    private void init() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        listener = new MyDownloadListener();
    }

    /**
     * Read once when the class loads; each plugin file sits directly in this directory, for
     * example ball.apk at its root.
     */
    private final static String SDCard = Environment.getExternalStorageDirectory().getAbsolutePath();

    @InjectMethod(
            @InjectListener(
                    ids = {R.id.back, R.id.ball, R.id.car, R.id.ble},
                    listeners = OnClick.class))
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The ball plugin is opened whenever its file exists, with no check of the archive or
            // its version.
            case R.id.ball: {
                try {
                    String filePath = SDCard + "/ball.apk";
                    File f = new File(filePath);
                    if (!f.exists()) {
                        listener.setFirstRunMessage();
                        download("ball.apk");
                    } else {
                        open(filePath);
                    }
                } catch (Exception e) {
                    // Any failure from download or open lands here and also shows an open-failed
                    // toast.
                    Ioc.getIoc().getLogger().e(e);
                    showToast("打开失败");
                }
            }
            break;
            // The car plugin is opened only when the archive parses and its versionCode is exactly
            // 3; otherwise it is downloaded again to the same path.
            case R.id.car: {
                try {
                    String filePath = SDCard + "/car.apk";
                    File f = new File(filePath);
                    if (!f.exists()) {
                        listener.setFirstRunMessage();
                        download("car.apk");
                    } else {
                        PackageManager pm = this.getPackageManager();
                        PackageInfo pkgInfo = null;
                        try {
                            pkgInfo = pm.getPackageArchiveInfo(filePath, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A broken or partial file has no package info and is downloaded again.
                        Ioc.getIoc().getLogger().e("" + (pkgInfo != null ? pkgInfo.versionCode : null));
                        // Any other version, such as 2 or 4, leads to a re-download with the
                        // update message.
                        if (pkgInfo != null && pkgInfo.versionCode == 3) {
                            open(filePath);
                        } else {
                            listener.setUpdateMessage();
                            download("car.apk");
                        }
                    }
                } catch (Exception e) {
                    // Unlike the ball case, a failure here is only logged and shows no toast.
                    Ioc.getIoc().getLogger().e(e);
                }
            }
            break;
            // The ble plugin accepts any version and is downloaded again only when the archive
            // cannot be parsed.
            case R.id.ble: {
                try {
                    String filePath = SDCard + "/ble.apk";
                    File f = new File(filePath);
                    if (!f.exists()) {
                        listener.setFirstRunMessage();
                        download("ble.apk");
                    } else {
                        PackageManager pm = this.getPackageManager();
                        PackageInfo pkgInfo = null;
                        try {
                            pkgInfo = pm.getPackageArchiveInfo(filePath, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (pkgInfo != null) {
                            open(filePath);
                        } else {
                            listener.setUpdateMessage();
                            download("ble.apk");
                        }
                    }
                } catch (Exception e) {
                    Ioc.getIoc().getLogger().e(e);
                }
            }
            break;
        }
    }

    /**
     * Builds a task whose URL and local path both end in fileName, records that path on the shared
     * listener so onSuccess opens the same file, then starts the download. A new DownloadManager
     * is created on each call.
     */
    private void download(String fileName) {
        String urlStr = "http://apps.example/app/" + fileName;
        String pathName = SDCard + "/" + fileName;
        DownloadTask task = new DownloadTask(this);
        task.setUrl(urlStr);
        task.setName(fileName);
        task.setPath(pathName);
        DownloadManager downloadManager = new DownloadManager(this);
        // Set before start so that onSuccess receives this path and not the one from the previous
        // download.
        listener.setFilePath(pathName);
        downloadManager.start(task, listener);
    }

    /**
     * Reads the APK's package info, takes its first declared activity as the one to launch, loads
     * the APK into the plugin manager and starts that activity inside it.
     */
    private void open(String filePath) {
        File myPlug = new File(filePath);
        // 插件路径，将其他地方下载好的插件APK放入该路径
        String dexPath = myPlug.getAbsolutePath();
        PackageInfo packageInfo = DLUtils.getPackageInfo(ProgramListActivity.this, dexPath);
        String launcherActivityName = null;
        // When the APK declares no activities, the name stays null and the intent is built with
        // only the package name set.
        if (packageInfo.activities != null && packageInfo.activities.length > 0) {
            launcherActivityName = packageInfo.activities[0].name;
        }
        DLPluginManager dlPluginManager = DLPluginManager.getInstance(ProgramListActivity.this);
        dlPluginManager.loadApk(dexPath);
        dlPluginManager.startPluginActivity(ProgramListActivity.this, new DLIntent(packageInfo.packageName, launcherActivityName));
    }

    /**
     * Download callbacks drive the shared dialog: onStart shows it with the current message,
     * progress values move its bar, onSuccess opens the downloaded file, onFinish closes it and
     * onError shows a toast.
     */
    private class MyDownloadListener extends DownloadListener<Integer, DownloadTask> {
        private String filePath;
        /**
         * Starts as the first-run text; the two setters below switch it between the first-run and
         * update wording.
         */
        private String message = "首次运行需下载组件，正在下载，请稍候";

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setUpdateMessage() {
            this.message = "插件更新中，请稍后";
        }

        public void setFirstRunMessage() {
            this.message = "首次运行需下载组件，正在下载，请稍候";
        }

        @Override
        public void onAdd(DownloadTask downloadTask) {
            Ioc.getIoc().getLogger().i("onAdd()" + downloadTask.getSize());
        }

        @Override
        public void onDelete(DownloadTask downloadTask) {
            super.onDelete(downloadTask);
            Ioc.getIoc().getLogger().i("onDelete()");
        }

        @Override
        public void onStop(DownloadTask downloadTask) {
            super.onStop(downloadTask);
            Ioc.getIoc().getLogger().i("onStop()");
        }

        @Override
        public void onStart() {
            super.onStart();
            Ioc.getIoc().getLogger().i("onStart()");
            // The message is read when the download starts, so whichever setter onClick called
            // last decides the text.
            dialog.setMessage(message);
            dialog.setProgress(0);
            dialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Ioc.getIoc().getLogger().i("onProgressUpdate()");
            for (Integer value : values) {
                // When several values arrive in one call, only the last stays on screen.
                dialog.setProgress(value);
            }
        }

        @Override
        public void onSuccess(DownloadTask downloadTask) {
            super.onSuccess(downloadTask);
            Ioc.getIoc().getLogger().i("onSuccess()");
            // Opens the file whose path download() recorded, so the plugin launches right after
            // its download completes.
            open(filePath);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            Ioc.getIoc().getLogger().i("onCancelled()");
        }

        @Override
        public void onError(Throwable thr) {
            super.onError(thr);
            // The dialog is not closed here; only onFinish cancels it.
            showToast("下载失败");
            Ioc.getIoc().getLogger().i("onError()");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            Ioc.getIoc().getLogger().i("onFinish()");
            // Closes the dialog that onStart showed.
            dialog.cancel();
        }
    }

    @Override
    protected void onPause() {
        // Adds nothing beyond the superclass behaviour.
        super.onPause();
    }
}
