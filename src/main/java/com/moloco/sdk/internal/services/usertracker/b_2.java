/*
 * Declares two coroutine-style calls: b takes no input, and a takes a user-data string.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.Continuation;

public interface b_2 {

    Object b(Continuation continuation);

    Object a(String userData, Continuation continuation);
}
