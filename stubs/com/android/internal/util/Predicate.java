// Stand-in for the platform interface com.android.internal.util.Predicate, which Fresco 0.14.1's
// memory caches use and which the Android 35 framework no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
