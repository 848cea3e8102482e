package com.moloco.sdk.internal.services.init;

import kotlin.coroutines.Continuation;

public abstract interface l_2 {

    public abstract Object a(long delayMillis, Continuation continuation);

    /**
     * Takes a state besides the delay; both methods suspend through Continuation.
     */
    public abstract Object b(h_2 state, long delayMillis, Continuation continuation);
}
