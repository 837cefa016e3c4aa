/*
 * Maps a field type T to and from a column: it reads a Cursor cell or a string, writes a column
 * value and names its column type.
 */
package com.android.pc.ioc.db.converter;

import android.database.Cursor;

import com.android.pc.ioc.db.sqlite.ColumnDbType;

/**
 * 字段类型与数据库列之间的转换
 */
public interface ColumnConverter<T> {

    T getFieldValue(Cursor cursor, int index);

    T getFieldValue(String fieldStringValue);

    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
