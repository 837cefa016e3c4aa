/*
 * Robolectric tests of the injection framework and of two column converters. One test checks that
 * creating an Activity fills its InjectView fields, binds InjectMethod clicks and runs InjectInit
 * afterwards. The other fixes how the converters map cursor cells, strings and column values.
 */
package com.android.pc;

import android.app.Activity;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.db.converter.BooleanColumnConverter;
import com.android.pc.ioc.db.converter.CharColumnConverter;
import com.android.pc.ioc.db.sqlite.ColumnDbType;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bw.together.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IocTest {

    @InjectLayer(R.layout.activity_program_list)
    public static class InjectedActivity extends Activity {
        @InjectView(R.id.back)
        Button byId;
        /**
         * No id is given, so the view is found by the field name ball.
         */
        @InjectView
        Button ball;
        View clicked;
        boolean viewsBeforeInit;

        /**
         * One method is bound to two ids, so car and ble each get their own OnClick.
         */
        @InjectMethod(@InjectListener(ids = {R.id.car, R.id.ble}, listeners = OnClick.class))
        private void onClick(View view) {
            clicked = view;
        }

        @InjectInit
        private void init() {
            // Records whether the fields and a listener were already set when init ran, which
            // checks that InjectInit comes last.
            viewsBeforeInit = byId != null && ball != null && findViewById(R.id.car).hasOnClickListeners();
        }
    }

    @Test
    public void activityIsInjectedThroughTheApp() {
        // The test calls no injector itself, so injection must happen while setup creates the
        // Activity.
        InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.back), activity.byId);
        assertSame(activity.findViewById(R.id.ball), activity.ball);
        assertTrue(activity.viewsBeforeInit);
        activity.findViewById(R.id.ble).performClick();
        assertSame(activity.findViewById(R.id.ble), activity.clicked);
    }

    @Test
    public void convertersMapColumnsAndStrings() {
        BooleanColumnConverter bool = new BooleanColumnConverter();
        CharColumnConverter chars = new CharColumnConverter();
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        // The rows hold null, 1 and the code of 'x' (120), read in that order.
        cursor.addRow(new Object[]{null});
        cursor.addRow(new Object[]{1});
        cursor.addRow(new Object[]{(int) 'x'});
        cursor.moveToFirst();
        assertNull(bool.getFieldValue(cursor, 0));
        assertNull(chars.getFieldValue(cursor, 0));
        cursor.moveToNext();
        assertEquals(true, bool.getFieldValue(cursor, 0));
        cursor.moveToNext();
        // The boolean converter is expected to read 120 as false, while the char converter turns
        // it back into 'x'.
        assertEquals(false, bool.getFieldValue(cursor, 0));
        assertEquals(Character.valueOf('x'), chars.getFieldValue(cursor, 0));

        assertEquals(true, bool.getFieldValue("1"));
        assertEquals(false, bool.getFieldValue("0"));
        assertEquals(true, bool.getFieldValue("true"));
        assertEquals(false, bool.getFieldValue("false"));
        // An empty string gives null for both converters; for chars, only the first character of a
        // longer string is kept.
        assertNull(bool.getFieldValue(""));
        assertNull(chars.getFieldValue(""));
        assertEquals(Character.valueOf('a'), chars.getFieldValue("abc"));

        // Writing stores booleans as 1 or 0 and chars as their code, with 'a' as 97; null stays
        // null.
        assertEquals(1, bool.fieldValue2ColumnValue(true));
        assertEquals(0, bool.fieldValue2ColumnValue(false));
        assertNull(bool.fieldValue2ColumnValue(null));
        assertEquals(97, chars.fieldValue2ColumnValue('a'));
        assertNull(chars.fieldValue2ColumnValue(null));
        assertEquals(ColumnDbType.INTEGER, bool.getColumnDbType());
        assertEquals(ColumnDbType.INTEGER, chars.getColumnDbType());
    }
}
