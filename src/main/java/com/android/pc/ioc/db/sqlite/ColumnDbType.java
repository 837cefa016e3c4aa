/*
 * Column types a converter can report; INTEGER is the only one.
 */
package com.android.pc.ioc.db.sqlite;

/**
 * 数据库列的类型
 */
public enum ColumnDbType {
    INTEGER
}
