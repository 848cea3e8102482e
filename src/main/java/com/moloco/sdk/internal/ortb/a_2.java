/*
 * Declares one coroutine-style call that takes a bid request string and delivers its result
 * through the Continuation.
 */
package com.moloco.sdk.internal.ortb;

import kotlin.coroutines.Continuation;

public interface a_2 {

    Object a(String bidRequest, Continuation continuation);
}
