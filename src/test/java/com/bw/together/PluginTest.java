/*
 * Checks how the program list opens plugin APKs through the dynamic-load proxy activity. A file
 * already in the activity's storage folder opens at once; a missing file, a wrong version code or
 * an unreadable file is downloaded first behind a progress dialog. A loopback HTTP server, reached
 * through the HTTP proxy properties, serves bodies from a path-keyed map, and real APKs are built
 * with aapt. setUp gives each test a fresh server, storage folder and list.
 */
package com.bw.together;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.bw.together.ui.ProgramListActivity;
import com.ryg.dynamicload.DLProxyActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Plugins on external storage, and downloaded from a local server standing in for the plugin server. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /**
     * Bodies keyed by request path; a path with no entry gets a 500 with no body, which produces
     * the failed-download case.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    private HttpServer server;
    private File sdCard;
    private ActivityController<ProgramListActivity> controller;
    private ProgramListActivity list;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 means no body follows.
            exchange.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        // With these properties, plain HTTP URL connections go through the local server whatever
        // host the code names, and the handler still sees the request path.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The storage path is read from the activity's private static field, so tests write APKs
        // exactly where it looks; mkdirs creates the folder in the test file system.
        Field field = ProgramListActivity.class.getDeclaredField("SDCard");
        field.setAccessible(true);
        sdCard = new File((String) field.get(null));
        sdCard.mkdirs();
        controller = Robolectric.buildActivity(ProgramListActivity.class).setup();
        list = controller.get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so later tests in the same JVM don't send HTTP through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A plugin APK made by aapt: its package and one activity. */
    private static byte[] plugin(String name, int versionCode) throws Exception {
        // Needs aapt on the PATH and the framework resources at the given path; the version code
        // lets a test make a copy the list rejects, and a non-zero exit fails the test.
        File dir = Files.createTempDirectory("plugin").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example." + name + "\"><application><activity android:name=\".PluginActivity\"/>"
                + "</application></manifest>");
        File apk = new File(dir, name + ".apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "--version-code",
                String.valueOf(versionCode), "-I", "/usr/share/android-framework-res/framework-res.apk", "-F",
                apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return Files.readAllBytes(apk.toPath());
    }

    private void click(int id) {
        list.findViewById(id).performClick();
    }

    /**
     * Polls for up to ten seconds, idling the main looper each round so callbacks posted from
     * background work run; fails with "timed out" past the deadline.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Consumes the next started intent and expects it to target the proxy with the plugin's
     * package and its single activity class as extras.
     */
    private void assertOpened(String name) {
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DLProxyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.example." + name, intent.getStringExtra(DLProxyActivity.EXTRA_PACKAGE));
        assertEquals("com.example." + name + ".PluginActivity", intent.getStringExtra(DLProxyActivity.EXTRA_CLASS));
    }

    private ProgressDialog awaitDownload() throws InterruptedException {
        // A download is over once the latest dialog exists and no longer shows.
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    private void assertBrokenFileDownloadedAgain(String name, int id) throws Exception {
        // A one-byte file is not a valid APK. After pause and resume let the next launch through,
        // the click should fetch the served copy again and open it, which takes background time,
        // hence the wait.
        Files.write(new File(sdCard, name + ".apk").toPath(), new byte[1]);
        controller.pause().resume();
        click(id);
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertOpened(name);
    }

    @Test
    public void pluginOnExternalStorageOpens() throws Exception {
        Files.write(new File(sdCard, "ball.apk").toPath(), plugin("ball", 1));
        click(R.id.ball);
        assertOpened("ball");
        // No dialog at all means nothing was downloaded.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void carOfVersion3OpensAndAnotherVersionIsDownloadedAgain() throws Exception {
        Files.write(new File(sdCard, "car.apk").toPath(), plugin("car", 3));
        click(R.id.car);
        assertOpened("car");
        assertNull(ShadowDialog.getLatestDialog());

        // Version 2 on disk with version 3 served: the test expects 2 to count as outdated and 3
        // to be fetched under the update message.
        Files.write(new File(sdCard, "car.apk").toPath(), plugin("car", 2));
        served.put("/app/car.apk", plugin("car", 3));
        // the plugin's screen showed and the list came back
        controller.pause().resume();
        click(R.id.car);
        ProgressDialog dialog = awaitDownload();
        assertEquals("插件更新中，请稍后", shadowOf((AlertDialog) dialog).getMessage().toString());
        assertOpened("car");
        assertBrokenFileDownloadedAgain("car", R.id.car);
    }

    @Test
    public void missingPluginIsDownloadedSavedAndOpened() throws Exception {
        // Nothing on disk: the download runs under the first-run message, ends at progress 100 and
        // saves exactly the served bytes before opening.
        served.put("/app/ble.apk", plugin("ble", 1));
        click(R.id.ble);
        ProgressDialog dialog = awaitDownload();
        assertEquals("首次运行需下载组件，正在下载，请稍候", shadowOf((AlertDialog) dialog).getMessage().toString());
        assertEquals(100, dialog.getProgress());
        assertArrayEquals(served.get("/app/ble.apk"), Files.readAllBytes(new File(sdCard, "ble.apk").toPath()));
        assertOpened("ble");
        assertBrokenFileDownloadedAgain("ble", R.id.ble);
    }

    @Test
    public void failedDownloadToastsAndClosesTheDialog() throws Exception {
        // Nothing is served for this path, so the server answers 500: the list toasts the failure,
        // leaves no file and opens nothing.
        click(R.id.ball);
        awaitDownload();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(sdCard, "ball.apk").exists());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
