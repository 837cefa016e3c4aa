/*
 * Exercises the library's list, recycler and fragment-tab adapters. Small holder classes declare
 * injected views and click bindings. The adapters are expected to inflate a layout, inject the
 * holder and fill each named view from the row item, whether it is an object or a string map. The
 * tab tests build radio groups by hand, pass them with a fragment array to the adapters, and check
 * which fragment is attached after each check change, including when a listener vetoes the change.
 */
package com.zallevan.library.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bw.together.R;
import com.bw.together.ui.ShopActivity;
import com.zallevan.library.widget.NestRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /**
     * Row object exposing its value only through a getter; the list test expects that value in the
     * ball view.
     */
    public static class Item {
        private final String ball;

        Item(String ball) {
            this.ball = ball;
        }

        public String getBall() {
            return ball;
        }
    }

    public static class RowHolder {
        @InjectView
        Button ball;
        /**
         * Explicit id plus a click binder that calls onCar by name with the clicked view.
         */
        @InjectView(value = R.id.car, binders = @InjectBinder(listeners = OnClick.class, method = "onCar"))
        Button car;
        /**
         * Set by onCar; the list test compares it with the clicked car button.
         */
        View clicked;

        public RowHolder(Context context) {
        }

        public void onCar(View view) {
            clicked = view;
        }
    }

    /**
     * Generic over the row type so one holder serves both object and map rows; the program-list
     * layout provides the ball and car buttons.
     */
    public static class Rows<DATA> extends BwAdapter<DATA, RowHolder> {
        Rows(Context context) {
            super(context, R.layout.activity_program_list);
        }
    }

    /**
     * Unlike RowHolder it has no Context constructor, so Balls checks that the implicit
     * no-argument constructor also works.
     */
    public static class BallHolder {
        @InjectView
        Button ball;
    }

    public static class Balls extends BwAdapter<Item, BallHolder> {
        Balls(Context context) {
            super(context, R.layout.activity_program_list);
        }
    }

    /**
     * Recycler holder whose ball field is injected from the item view by explicit id.
     */
    public static class Holder extends BaseRecyclerAdapter.ViewHolder {
        @InjectView(R.id.ball)
        Button ball;

        Holder(View itemView) {
            super(itemView);
        }
    }

    public static class Recycler extends BaseRecyclerAdapter<Object, Holder> {
        /**
         * One-item list with the layout chosen per instance, so two instances can use different
         * layouts.
         */
        Recycler(int layout, Object item) {
            super(List.of(item), layout);
        }

        @Override
        protected Holder createViewHolder(View view) {
            return new Holder(view);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listRowsAreFilledFromGettersAndMaps() {
        // Inflation needs a themed activity, so a set-up shop screen serves as the context.
        Context context = Robolectric.buildActivity(ShopActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(context);
        Rows<Item> items = new Rows<>(context);
        // Trace: [a, b]; c goes first, giving [c, a, b]; removing position 2 drops b; setting the
        // adapter's own list back must keep [c, a], so the count is 2.
        items.setData(List.of(new Item("a"), new Item("b")));
        items.addDataFirst(new Item("c"));
        items.removeData(items.getItem(2));
        items.setData(items.getData());
        assertEquals(2, items.getCount());
        View row = items.getView(1, null, parent);
        assertEquals("a", text(row, R.id.ball));
        // The item has no car value, so the button keeps its text from the layout.
        assertEquals("小车", text(row, R.id.car));
        row.findViewById(R.id.car).performClick();
        assertSame(row.findViewById(R.id.car), ((RowHolder) row.getTag()).clicked);
        // Passing the row back as convertView reuses it and rebinds it to position 0, which is c.
        assertSame(row, items.getView(0, row, parent));
        assertEquals("c", text(row, R.id.ball));

        Rows<Map<String, String>> maps = new Rows<>(context);
        maps.addData(Map.of("ball", "m"));
        assertEquals(1, maps.getCount());
        row = maps.getView(0, null, parent);
        assertEquals("m", text(row, R.id.ball));
        // A map without a car key is expected to clear the car view rather than keep the layout
        // text.
        assertEquals("", text(row, R.id.car));
        // a null value clears its view and the next ones are still filled
        Map<String, String> nulls = new HashMap<>(Map.of("car", "n"));
        nulls.put("ball", null);
        maps.setData(List.of(nulls));
        assertSame(row, maps.getView(0, row, parent));
        assertEquals("", text(row, R.id.ball));
        assertEquals("n", text(row, R.id.car));

        Balls balls = new Balls(context);
        balls.addData(new Item("s"));
        assertEquals("s", text(balls.getView(0, null, parent), R.id.ball));
    }

    @Test
    public void recyclerAdaptersKeepTheirOwnLayouts() {
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(ShopActivity.class).setup().get());
        // The menu layout has no ball view, so that holder's field stays null, while the program
        // holder gets the button.
        Recycler programs = new Recycler(R.layout.activity_program_list, new Item("a"));
        Recycler menu = new Recycler(R.layout.activity_main, new Item("a"));
        Holder holder = programs.onCreateViewHolder(parent, 0);
        assertNull(menu.onCreateViewHolder(parent, 0).itemView.findViewById(R.id.ball));
        assertEquals(1, programs.getItemCount());
        programs.onBindViewHolder(holder, 0);
        assertEquals("a", holder.ball.getText().toString());

        Map<String, String> nulls = new HashMap<>();
        nulls.put("ball", null);
        // A null map value binds as empty text.
        new Recycler(R.layout.activity_program_list, nulls).onBindViewHolder(holder, 0);
        assertEquals("", holder.ball.getText().toString());
    }

    /**
     * Two fragments keyed by tab positions 0 and 1.
     */
    private static SparseArray<Fragment> fragments() {
        SparseArray<Fragment> fragments = new SparseArray<>();
        fragments.put(0, new Fragment());
        fragments.put(1, new Fragment());
        return fragments;
    }

    @Test
    public void radioButtonsSwitchFragmentsUnlessVetoed() {
        FragmentActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        RadioGroup group = new RadioGroup(activity);
        RadioButton first = new RadioButton(activity);
        RadioButton second = new RadioButton(activity);
        first.setId(View.generateViewId());
        second.setId(View.generateViewId());
        group.addView(first);
        group.addView(second);
        SparseArray<Fragment> fragments = fragments();
        // Fragment commits run through the main looper, so each check idles it first; the first
        // fragment is attached on construction.
        FragmentTabAdapter adapter = new FragmentTabAdapter(activity, fragments, android.R.id.content, group, activity);
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.get(0).isAdded());

        second.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getCurrentTab());
        assertTrue(fragments.get(1).isAdded());
        // Switching tabs detaches the old fragment instead of removing it.
        assertTrue(fragments.get(0).isDetached());

        // The listener returns whether to allow the change; refusing position 0 keeps tab 1 and
        // re-checks the second button.
        adapter.setOnRgsExtraCheckedChangedListener((radioGroup, checkedId, position) -> position != 0);
        first.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getCurrentTab());
        assertTrue(second.isChecked());
        assertTrue(fragments.get(0).isDetached());
    }

    @Test
    public void nestedRadioButtonsSwitchFragments() {
        FragmentActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        NestRadioGroup group = new NestRadioGroup(activity);
        RadioButton first = new RadioButton(activity);
        RadioButton nested = new RadioButton(activity);
        RadioButton third = new RadioButton(activity);
        group.addView(first);
        group.addView(wrapped(nested, new LinearLayout(activity)));
        group.addView(wrapped(third, new LinearLayout(activity)));
        SparseArray<Fragment> fragments = fragments();
        fragments.put(2, new Fragment());
        FragmentNestTabAdapter adapter = new FragmentNestTabAdapter(activity, fragments, android.R.id.content, group, activity);
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.get(0).isAdded());

        // The nest group is expected to treat buttons inside wrapper layouts as members, so
        // checking the wrapped one unchecks the direct child.
        nested.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertFalse(first.isChecked());
        assertEquals(1, adapter.getCurrentTab());
        assertTrue(fragments.get(1).isAdded());
        assertTrue(fragments.get(0).isDetached());

        // A veto re-checks the current tab's wrapped button.
        third.setChecked(true);
        ShadowLooper.idleMainLooper();
        // Refuses only index 1; tab 2 was made current just above.
        adapter.setOnRgsExtraCheckedChangedListener((radioGroup, checkedId, index) -> index != 1);
        nested.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertTrue(third.isChecked());
        assertFalse(nested.isChecked());
        assertEquals(2, adapter.getCurrentTab());
        // The refused switch leaves fragment 2 attached.
        assertTrue(fragments.get(2).isAdded() && !fragments.get(2).isDetached());

        // A wrapped first button starts on the first fragment.
        NestRadioGroup wrappedGroup = new NestRadioGroup(activity);
        RadioButton wrappedFirst = new RadioButton(activity);
        RadioButton wrappedSecond = new RadioButton(activity);
        wrappedGroup.addView(wrapped(wrappedFirst, new FrameLayout(activity)));
        wrappedGroup.addView(wrapped(wrappedSecond, new FrameLayout(activity)));
        SparseArray<Fragment> wrappedFragments = fragments();
        adapter = new FragmentNestTabAdapter(activity, wrappedFragments, android.R.id.content, wrappedGroup, activity);
        ShadowLooper.idleMainLooper();
        assertTrue(wrappedFirst.isChecked());
        assertTrue(wrappedFragments.get(0).isAdded());
        wrappedSecond.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getCurrentTab());
        assertTrue(wrappedFragments.get(0).isDetached());
    }

    /**
     * Nests the button one level down and returns the wrapper for adding to the group.
     */
    private static View wrapped(RadioButton button, ViewGroup wrapper) {
        wrapper.addView(button);
        return wrapper;
    }
}
