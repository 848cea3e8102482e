/*
 * Holds one s_2 value created from a_2.a_6.a() when the class loads, and a() returns that same
 * instance on every call.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import sj.s_2;

public abstract class g_2 {

    public static final s_2 a = a_2.a_6.a();

    public static final s_2 a() {
        return a;
    }
}
