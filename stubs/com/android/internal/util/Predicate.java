/*
 * Stand-in for the old platform interface com.android.internal.util.Predicate, which Fresco 1.5.0
 * reads and Android SDK 35 no longer has. Named in README.md.
 */
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
