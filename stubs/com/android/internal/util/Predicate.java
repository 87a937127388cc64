package com.android.internal.util;

/**
 * Stand-in for the platform's hidden Predicate interface, which ACRA 4.9.2 (the crash reporter that App starts)
 * uses. Platforms keep it for apps that target API 29 or lower; the SDK 35 framework that Robolectric runs here
 * no longer carries it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
