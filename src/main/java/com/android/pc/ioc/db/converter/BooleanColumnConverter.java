/*
 * Converts between a nullable Boolean field and an SQLite INTEGER column holding 1 for true and 0
 * for false, with null kept as null in both directions.
 */
package com.android.pc.ioc.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.pc.ioc.db.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public Boolean getFieldValue(final Cursor cursor, final int index) {
        // Any stored number other than 1, such as 2 or -1, reads back as false.
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    /**
     * @see ColumnConverter#getFieldValue(String)
     */
    @Override
    public Boolean getFieldValue(final String fieldStringValue) {
        // A one-character string is read as a digit, so "1" gives true and "0" or "t" give false;
        // longer strings go through Boolean.valueOf, so "TRUE" gives true and "yes" gives false.
        return TextUtils.isEmpty(fieldStringValue) ? null : (fieldStringValue
                .length() == 1 ? "1".equals(fieldStringValue) : Boolean
                .valueOf(fieldStringValue));
    }

    /**
     * @see ColumnConverter#fieldValue2ColumnValue(Object)
     */
    @Override
    public Object fieldValue2ColumnValue(final Boolean fieldValue) {
        return fieldValue == null ? null : (fieldValue ? 1 : 0);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
