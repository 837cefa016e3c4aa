/*
 * Checks what the library's base activity, base action-bar activity and base fragment give app
 * screens. It covers dropping a repeated launch until the screen pauses, leaving the screen
 * registry on recreation, building dialogs, toasts with an optional configured layout, injected
 * fragment views with an optional header, and the first-install check. Two small subclasses cover
 * the action-bar and fragment bases; the shop and welcome screens cover the rest.
 */
package com.zallevan.library.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bw.together.R;
import com.bw.together.ui.MainActivity;
import com.bw.together.ui.ShopActivity;
import com.bw.together.ui.WelcomeActivity;
import com.zallevan.library.app.config.ToastConfig;
import com.zallevan.library.util.BWActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseUiTest {

    /**
     * Empty subclass so the action-bar base can be built and driven on its own.
     */
    public static class Bar extends BaseActionBarActivity {
    }

    public static class Page extends BaseFragment {
        /**
         * Header layout handed to the base; left at 0, the fragment is expected to have no header.
         */
        int header;
        @InjectView(R.id.ball)
        Button ball;
        View clicked;

        /**
         * Private method bound as the car click listener through method injection.
         */
        @InjectMethod(@InjectListener(ids = R.id.car, listeners = OnClick.class))
        private void onClick(View view) {
            clicked = view;
        }

        @Override
        protected int getViewLayout() {
            return R.layout.activity_program_list;
        }

        @Override
        protected int getHeaderLayout() {
            return header;
        }
    }

    /**
     * Two identical starts in a row queue only one launch, and after pause a third goes through;
     * each getNextStartedActivity call consumes the launch it returns.
     */
    private static void assertOneLaunchUntilPause(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.startActivity(intent);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause();
        activity.startActivity(intent);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void oneLaunchAtATimeUntilPause() {
        assertOneLaunchUntilPause(Robolectric.buildActivity(ShopActivity.class).setup());
        assertOneLaunchUntilPause(Robolectric.buildActivity(Bar.class).setup());
    }

    @Test
    public void aRecreatedScreenLeavesTheRegistry() {
        for (Class<? extends Activity> type : List.of(ShopActivity.class, Bar.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            Activity destroyed = controller.get();
            // Recreation replaces the instance. Exiting the app finishes the new one but not the
            // destroyed one, which shows the old instance left the registry.
            controller.recreate();
            BWActivityManager.getInstance().AppExit(destroyed);
            assertFalse(destroyed.isFinishing());
            assertTrue(controller.get().isFinishing());
        }
    }

    @Test
    public void dialogsTakeButtonsInOrderAndLeaveOutABlankTitle() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        DialogInterface.OnClickListener listener = (dialog, which) -> clicked.add(0);
        DialogInterface.OnClickListener third = (dialog, which) -> clicked.add(2);
        // A blank title counts as none, so the title panel is hidden; the three listeners map in
        // order to the positive, negative and neutral buttons with fixed captions.
        AlertDialog dialog = shop.showDialog(" ", "message", listener, listener, third);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(android.support.v7.appcompat.R.id.topPanel).getVisibility());
        assertEquals("message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        String[] words = {"确定", "取消", "其他"};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int i = 0; i < 3; i++) {
            assertEquals(words[i], dialog.getButton(buttons[i]).getText().toString());
        }
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // createDialog builds without showing, and a null second listener leaves the negative
        // button hidden.
        AlertDialog created = shop.createDialog("title", null, listener);
        assertFalse(created.isShowing());
        created.show();
        assertEquals(View.VISIBLE, created.findViewById(android.support.v7.appcompat.R.id.topPanel).getVisibility());
        assertEquals(View.GONE, created.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any button callbacks still queued on the main looper, so both clicks are
        // recorded, neutral first.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(2, 0), clicked);
    }

    @Test
    public void toastsShowTextResourcesAndTheConfiguredLayout() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // A string resource id is resolved to its text.
        shop.showToast(R.string.shop);
        assertEquals("商城", ShadowToast.getTextOfLatestToast());
        // ToastConfig fields are static, so they affect every later toast in this JVM; the custom
        // layout must contain the configured text view id.
        ToastConfig.TOAST_LAYOUT = R.layout.activity_program_list;
        ToastConfig.TOAST_TEXT_VIEW_ID = R.id.back;
        try {
            shop.showToast("hi");
            View view = ShadowToast.getLatestToast().getView();
            assertEquals("hi", ((TextView) view.findViewById(R.id.back)).getText().toString());
        } finally {
            // Set back to 0 so other tests don't inherit the custom toast layout.
            ToastConfig.TOAST_LAYOUT = 0;
        }
    }

    @Test
    public void fragmentInjectsItsViewWithOrWithoutHeaderAndReusesIt() {
        FragmentManager manager = Robolectric.buildActivity(ShopActivity.class).setup().get().getSupportFragmentManager();
        Page plain = new Page();
        Page headed = new Page();
        headed.header = R.layout.activity_shop;
        // commitNow runs the transaction at once, so the views exist for the checks below.
        manager.beginTransaction().add(android.R.id.content, plain).add(android.R.id.content, headed).commitNow();

        // Without a header, the content view holds the injected button; with one, the header is
        // the shop layout's title text and findViewById still reaches the content.
        assertNull(plain.getHeader());
        assertSame(plain.getContentView().findViewById(R.id.ball), plain.ball);
        assertEquals("商城", ((TextView) headed.getHeader()).getText().toString());
        assertSame(headed.findViewById(R.id.ball), headed.ball);
        headed.findViewById(R.id.car).performClick();
        assertSame(headed.findViewById(R.id.car), headed.clicked);

        // Detach and re-attach must give back the same view object, so the fragment keeps its view
        // rather than inflating it again.
        View view = headed.getView();
        manager.beginTransaction().detach(headed).commitNow();
        manager.beginTransaction().attach(headed).commitNow();
        assertSame(view, headed.getView());
    }

    @Test
    public void firstInstallUntilIsFirstIsStored() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        // The check stays true until a boolean false is stored under isFirst; a string value there
        // doesn't count.
        assertTrue(welcome.firstsInstall());
        PreferenceManager.getDefaultSharedPreferences(welcome).edit().putString("isFirst", "no").commit();
        assertTrue(welcome.firstsInstall());
        PreferenceManager.getDefaultSharedPreferences(welcome).edit().putBoolean("isFirst", false).commit();
        assertFalse(welcome.firstsInstall());
    }
}
