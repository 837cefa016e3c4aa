/*
 * Drives the app's screens in Robolectric and checks how they navigate: the splash is the launcher
 * entry, ignores back and hands off to the main menu after three seconds of looper time; menu
 * buttons either start a screen or show a fixed toast; a double back press finishes every screen.
 * The helpers read launches from each activity's shadow queue.
 */
package com.bw.together;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.bw.together.ui.MainActivity;
import com.bw.together.ui.ProgramListActivity;
import com.bw.together.ui.ShopActivity;
import com.bw.together.ui.WelcomeActivity;
import com.bw.together.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs the full setup lifecycle, from create through visible, for tests that don't care about
     * startup timing.
     */
    static <T extends Activity> T start(Class<T> clazz) {
        return Robolectric.buildActivity(clazz).setup().get();
    }

    /**
     * Pops the next queued start from the shadow, so each call sees a later launch; returns null
     * when nothing was started.
     */
    static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The first child of the window's content frame is the root view the activity set as its
     * content.
     */
    static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void splashFadesInThenOpensMainMenu() {
        // Resolving the launcher intent against the packaged manifest proves the splash is the
        // entry screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.bw.together");
        assertEquals(WelcomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name);
        // Only create() runs here, so the flags, the animation and back handling are checked
        // before start and resume.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).create();
        WelcomeActivity welcome = controller.get();
        assertTrue((welcome.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(welcome.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(content(welcome).getAnimation() instanceof AlphaAnimation);
        // Back is ignored during the splash: the screen neither finishes nor starts anything.
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());
        assertNull(startedClass(welcome));

        controller.start().resume().visible();
        // Advancing the main looper's clock by three seconds after resume fires the hand-off.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), startedClass(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainMenuOpensProgramsAndShopAndHoldsTheRest() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.start).performClick();
        assertEquals(ProgramListActivity.class.getName(), startedClass(main));
        // BaseUiTest checks that a repeated launch from one screen is dropped until the screen
        // pauses, so the pause here lets the shop click through.
        controller.pause().resume();
        main.findViewById(R.id.shop).performClick();
        assertEquals(ShopActivity.class.getName(), startedClass(main));
        // Each of these four entries is expected to show the same fixed toast; resetting first
        // makes each check see only its own toast.
        for (int id : new int[]{R.id.to_together, R.id.stuck_point, R.id.nine_point, R.id.study}) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backTwiceFinishesEveryScreen() {
        // The shop is opened first, so it is still open when the main menu's second back press
        // finishes every screen; the first press only toasts.
        ShopActivity shop = start(ShopActivity.class);
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void programListBackReturns() {
        ProgramListActivity list = start(ProgramListActivity.class);
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void shopAndWeChatCallbackOpen() {
        ShopActivity shop = start(ShopActivity.class);
        assertEquals("商城", ((TextView) content(shop)).getText());
        // The WeChat callback screen is expected to finish during create.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).create().get().isFinishing());
    }
}
