/*
 * Stores a nullable Character as its integer code in an INTEGER column and reads it back, with
 * null passing through unchanged.
 */
package com.android.pc.ioc.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.pc.ioc.db.sqlite.ColumnDbType;

public class CharColumnConverter implements ColumnConverter<Character> {

    @Override
    public Character getFieldValue(final Cursor cursor, final int index) {
        // The cast keeps the low 16 bits of the stored int, so 65 reads back as 'A'.
        return cursor.isNull(index) ? null : (char) cursor.getInt(index);
    }

    @Override
    public Character getFieldValue(final String fieldStringValue) {
        // Only the first character counts, so "AB" gives 'A'.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue
                .charAt(0);
    }

    @Override
    public Object fieldValue2ColumnValue(final Character fieldValue) {
        return fieldValue == null ? null : (int) (fieldValue);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

}
