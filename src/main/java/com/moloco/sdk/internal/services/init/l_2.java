/*
 * Declares two coroutine-style calls that both take a delay in milliseconds; b also receives an
 * h_2 state.
 */
package com.moloco.sdk.internal.services.init;

import kotlin.coroutines.Continuation;

public interface l_2 {

    Object a(long delayMillis, Continuation continuation);

    Object b(h_2 state, long delayMillis, Continuation continuation);
}
