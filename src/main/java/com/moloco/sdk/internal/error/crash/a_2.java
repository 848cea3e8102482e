/*
 * Declares one coroutine-style call whose only argument is the Continuation that receives its
 * result.
 */
package com.moloco.sdk.internal.error.crash;

import kotlin.coroutines.Continuation;

public interface a_2 {

    Object a(Continuation continuation);
}
