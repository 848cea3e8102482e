/*
 * Declares a single coroutine-style call b whose only argument is the Continuation.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.Continuation;

public interface e_2 {

    Object b(Continuation continuation);
}
