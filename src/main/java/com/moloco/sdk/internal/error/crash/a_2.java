package com.moloco.sdk.internal.error.crash;

import kotlin.coroutines.Continuation;

public abstract interface a_2 {

    /**
     * Kotlin suspend function; the result comes back through the Continuation.
     */
    public abstract Object a(Continuation continuation);
}
